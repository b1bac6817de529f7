/*
 * Makes one of the app's AsyncHttpClient instances see a server outage on chosen paths during a
 * test. The constructor takes the client from a static field by reflection, starts an HttpServer
 * on a free loopback port and makes it the client's proxy, so every request the client sends
 * arrives in handle. A request whose path equals a given path gets an empty 503 and is counted.
 * Any other request is replayed against ShareInApi.BASE_URL and the reply is copied back. close
 * drops the proxy setting and stops the server; until it runs, the client stays routed through the
 * proxy.
 */
package com.norrebex.android.testutil;

import com.loopj.android.http.AsyncHttpClient;
import com.norrebex.android.Vendor.ShareInApi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.conn.params.ConnRoutePNames;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A server fault for one of the app's HTTP clients: until closed, the client sends its requests
 * through a proxy on 127.0.0.1 that answers 503 to the given paths and passes every other request
 * on to the server replacement.
 */
public final class Outage implements AutoCloseable {

    private final AsyncHttpClient client;
    private final HttpServer proxy;
    private final List<String> paths;
    /**
     * Incremented on the server's handler thread and read from the test thread, hence atomic.
     */
    private final AtomicInteger refused = new AtomicInteger();

    /**
     * @param owner the class whose static field "client" is the client (HttpUtil, AsyncHttpUtils)
     */
    public Outage(Class<?> owner, String... paths) throws Exception {
        Field field = owner.getDeclaredField("client");
        field.setAccessible(true);
        // Passing null works only if the owner's field is static and holds an AsyncHttpClient;
        // otherwise this throws.
        client = (AsyncHttpClient) field.get(null);
        this.paths = Arrays.asList(paths);
        // Port 0 lets the system pick a free port, which is read back when the client's proxy is
        // set.
        proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.createContext("/", this::handle);
        proxy.start();
        client.setProxy("127.0.0.1", proxy.getAddress().getPort());
    }

    /** How many requests were answered 503. */
    public int refused() {
        return refused.get();
    }

    private void handle(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        byte[] body = readAll(ex.getRequestBody());
        // The match is exact on the decoded path without the query. For example, "/api/x?y=1"
        // matches "/api/x", but "/api/x/" does not.
        if (paths.contains(uri.getPath())) {
            refused.incrementAndGet();
            ex.sendResponseHeaders(503, -1);
            ex.close();
            return;
        }
        String query = uri.getRawQuery();
        // The forward ignores the host named in the proxied request and always targets BASE_URL.
        // NO_PROXY keeps this connection from going through any JVM-wide proxy.
        HttpURLConnection c = (HttpURLConnection) new URL(ShareInApi.BASE_URL + uri.getRawPath()
                + (query == null ? "" : "?" + query)).openConnection(Proxy.NO_PROXY);
        c.setRequestMethod(ex.getRequestMethod());
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            for (String v : h.getValue()) {
                c.addRequestProperty(h.getKey(), v);
            }
        }
        if (body.length > 0) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
        }
        int status = c.getResponseCode();
        // getErrorStream can return null when there is no body, which the next line turns into an
        // empty reply.
        InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
        byte[] reply = in == null ? new byte[0] : readAll(in);
        for (Map.Entry<String, List<String>> h : c.getHeaderFields().entrySet()) {
            // The null key holds the status line. Length and transfer headers are skipped because
            // sendResponseHeaders sets the framing from the reply length, with -1 meaning no body.
            if (h.getKey() != null && !h.getKey().equalsIgnoreCase("Transfer-Encoding")
                    && !h.getKey().equalsIgnoreCase("Content-Length")) {
                ex.getResponseHeaders().put(h.getKey(), h.getValue());
            }
        }
        ex.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
        ex.getResponseBody().write(reply);
        ex.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream s = in) {
            return s.readAllBytes();
        }
    }

    @Override
    public void close() {
        // Undoes the constructor's setProxy by removing the default-proxy route parameter from the
        // client.
        client.getHttpClient().getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
        proxy.stop(0);
    }
}
