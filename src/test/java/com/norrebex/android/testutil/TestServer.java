package com.norrebex.android.testutil;

import com.norrebex.android.Vendor.ShareInApi;

import server.ShareInServer;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;

/**
 * Starts the server replacement (server.ShareInServer) once per JVM on a free port of 127.0.0.1
 * and sets the app's server address setting (system property "sharein.api") to it. Call start()
 * before app classes run, e.g. in @BeforeClass. Robolectric loads the classes once per sandbox;
 * a later sandbox finds the setting made and the server up, and uses it (server() is then null).
 */
public final class TestServer {

    private static ShareInServer server;
    private static String url;

    private TestServer() {
    }

    /**
     * @return the base URL the app talks to, e.g. http://127.0.0.1:40123
     */
    public static synchronized String start() {
        if (url != null) {
            return url;
        }
        try {
            if (System.getProperty(ShareInApi.SETTING) == null) {
                System.setProperty(ShareInApi.SETTING, "http://127.0.0.1:" + freePort());
            }
            // Serve where ShareInApi points (it reads the setting once, when first used).
            int port = URI.create(ShareInApi.BASE_URL).getPort();
            if (!isListening(port)) {
                server = new ShareInServer(port);
                server.start();
            }
            url = ShareInApi.BASE_URL;
            return url;
        } catch (Exception e) {
            throw new IllegalStateException("could not start server.ShareInServer", e);
        }
    }

    /**
     * The server started here (seed it through server().state()), or null if another sandbox
     * started it.
     */
    public static synchronized ShareInServer server() {
        start();
        return server;
    }

    private static int freePort() throws Exception {
        ServerSocket socket = new ServerSocket(0, 0, InetAddress.getByName("127.0.0.1"));
        try {
            return socket.getLocalPort();
        } finally {
            socket.close();
        }
    }

    private static boolean isListening(int port) {
        try {
            new Socket("127.0.0.1", port).close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
