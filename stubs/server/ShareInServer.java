// Replaces the ShareIn HTTP service the app was written against (which can't be had), together
// with the two outside APIs the app reaches over HTTP: the app-store search and app lookup
// (/v1/search/<key>, /v1/apps/<package>) and the Weibo profile call (/2/users/show.json, answered
// from the Weibo stand-in token "wb-" + uid). JDK HttpServer + Gson, in-memory state (State),
// endpoints in Api. Image URLs the data names (/face/, /icon/, /shot/, /img/) are served as small
// one-colour PNGs. Run: java -cp <classes>:<gson.jar> server.ShareInServer [port] [--empty]
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class ShareInServer {

    public static final String COOKIE = "sharein_sid";

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Pattern WEIBO_TOKEN = Pattern.compile("wb-(\\d+)");

    private final int requestedPort;
    private final State state;
    private final Api api;
    private HttpServer http;
    private int boundPort;

    /** A server on the port (0 = any free port) with the catalogue loaded and no users yet. */
    public ShareInServer(int port) {
        this(port, new State());
    }

    public ShareInServer(int port, State state) {
        this.requestedPort = port;
        this.state = state;
        this.api = new Api(state);
    }

    /** The in-memory state, for tests to seed and inspect (synchronize on it while reading). */
    public State state() {
        return state;
    }

    /** Binds 127.0.0.1 and starts serving. */
    public synchronized void start() {
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", requestedPort), 50);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "sharein-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        boundPort = http.getAddress().getPort();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    public int getPort() {
        return boundPort != 0 ? boundPort : requestedPort;
    }

    /** The base URL to give the app as the "sharein.api" setting. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ShareInServer server = new ShareInServer(port);
        if (!(args.length > 1 && "--empty".equals(args[1]))) {
            server.state().seedDemo();
        }
        server.start();
        System.out.println("ShareIn server replacement on " + server.getBaseUrl()
                + " (start the app with -Dsharein.api=" + server.getBaseUrl() + ")");
    }

    // ------------------------------------------------------------------ request handling

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = decodePath(ex.getRequestURI().getRawPath());
            Api.Req req = new Api.Req();
            String host = ex.getRequestHeaders().getFirst("Host");
            req.base = "http://" + (host != null ? host : "127.0.0.1:" + getPort());
            parseQuery(ex.getRequestURI().getRawQuery(), req.params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                parseMultipart(body, type, req);
            } else if (body.length > 0) {
                parseQuery(new String(body, StandardCharsets.ISO_8859_1), req.params);
            }
            String sid = cookie(ex.getRequestHeaders().get("Cookie"));
            synchronized (state) {
                req.session = sid == null ? null : state.sessions.get(sid);
            }
            Api.Reply reply = api.handle(path, req);
            if (reply != null) {
                if (req.setCookie != null) {
                    // the Netscape form ("dd-MMM-yyyy"): the client's cookie spec (httpclient 4.0 best match) parses no other
                    SimpleDateFormat f = new SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss zzz", Locale.US);
                    f.setTimeZone(TimeZone.getTimeZone("GMT"));
                    String expires = f.format(new Date(System.currentTimeMillis() + 365L * 86400000));
                    ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + req.setCookie + "; Path=/; Expires=" + expires);
                }
                sendJson(ex, 200, Api.m("code", reply.code, "message", reply.message, "msg", reply.message,
                        "data", reply.data));
            } else if (path.startsWith("/v1/search/")) {
                wdjSearch(ex, path.substring("/v1/search/".length()), req);
            } else if (path.startsWith("/v1/apps/")) {
                wdjApp(ex, path.substring("/v1/apps/".length()), req);
            } else if (path.equals("/2/users/show.json")) {
                weiboShow(ex, req);
            } else if (path.matches("/(face|icon|shot|img)/.+") || path.matches(".+\\.(png|jpe?g|gif)")) {
                image(ex, path);
            } else if (path.startsWith("/api/") || path.startsWith("/info/")) {
                sendJson(ex, 200, Api.m("code", 5000, "message", "访问不存在的接口", "msg", "访问不存在的接口",
                        "data", null));
            } else {
                sendJson(ex, 404, Api.m("error", "not found", "path", path));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            // still the envelope under HTTP 200: the app reads any other status as a network failure
            sendJson(ex, 200, Api.m("code", 4300, "message", String.valueOf(e), "msg", String.valueOf(e), "data", null));
        } finally {
            ex.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Percent-decodes a path as UTF-8 ("+" stays); raw UTF-8 bytes read as Latin-1 are mended. */
    static String decodePath(String raw) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < raw.length(); i++) {
            char c = raw.charAt(i);
            if (c == '%' && i + 2 < raw.length()) {
                try {
                    out.write(Integer.parseInt(raw.substring(i + 1, i + 3), 16));
                    i += 2;
                    continue;
                } catch (RuntimeException e) {
                    // not an escape: keep the '%'
                }
            }
            if (c < 0x100) {
                out.write(c);
            } else {
                byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                out.write(b, 0, b.length);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Adds the fields of a form-encoded string (UTF-8) to the map. */
    private static void parseQuery(String q, Map<String, String> into) {
        if (q == null || q.isEmpty()) {
            return;
        }
        for (String pair : q.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(formDecode(k), formDecode(v));
        }
    }

    private static String formDecode(String s) {
        // a Latin-1 string holding raw bytes: re-read as UTF-8 before decoding the escapes
        String utf = new String(s.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        try {
            return URLDecoder.decode(utf, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return utf;
        }
    }

    /** multipart/form-data: text parts become fields, file parts go to req.files. */
    private static void parseMultipart(byte[] body, String type, Api.Req req) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!bm.find()) {
            return;
        }
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String delim = "--" + bm.group(1);
        for (String part : all.split(Pattern.quote(delim))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            Matcher nm = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!nm.find()) {
                continue;
            }
            String name = nm.group(1);
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                Matcher ct = Pattern.compile("(?i)Content-Type:\\s*(\\S+)").matcher(head);
                req.files.put(name, bytes);
                req.fileTypes.put(name, ct.find() ? ct.group(1) : "application/octet-stream");
            } else {
                req.params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String cookie(List<String> headers) {
        if (headers == null) {
            return null;
        }
        String found = null;
        for (String h : headers) {
            for (String c : h.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(COOKIE)) {
                    found = kv[1].trim();
                }
            }
        }
        return found;
    }

    private static void sendJson(HttpExchange ex, int status, Object body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    // ------------------------------------------------------------------ app store (WanDouJia shape)

    /** The AppListItem shape of a catalogue app. */
    private static Map<String, Object> appListItem(State.AppRec a, String base) {
        String icon = a.icon.startsWith("/") ? base + a.icon : a.icon;
        List<String> shots = new ArrayList<>();
        for (String s : a.screenshots) {
            shots.add(s.startsWith("/") ? base + s : s);
        }
        List<Object> tags = new ArrayList<>();
        for (String t : a.tags) {
            tags.add(Api.m("tag", t, "weight", 1));
        }
        // The md5 and signature here are hex hash codes of the package name and title, not digests
        // of any apk file as a real store gives, and downloadUrl leads back to this server's JSON
        // app lookup rather than to a package file.
        Map<String, Object> apk = Api.m("adsType", "NONE", "bytes", a.bytes, "creation", a.creation,
                "downloadUrl", Api.m("url", base + "/v1/apps/" + a.packageName, "market", a.market),
                "language", List.of("中文"), "md5", Integer.toHexString(a.packageName.hashCode()),
                "minSdkVersion", 9, "paidType", "NONE", "permissions", List.of("android.permission.INTERNET"),
                "securityStatus", "SAFE", "signature", Integer.toHexString(a.title.hashCode()), "superior", 1,
                "verified", 1, "versionCode", a.versionCode, "versionName", a.versionName);
        return Api.m("apks", List.of(apk),
                "categories", List.of(Api.m("alias", a.genreId, "name", a.genreName, "type", "SOFTWARE")),
                "changelog", a.changelog, "description", a.description,
                "developer", Api.m("id", Math.abs(a.developer.hashCode()), "name", a.developer, "verified", 1),
                "downloadCount", a.downloadCount, "downloadCountStr", a.downloadCount + "次",
                "icons", Api.m("px256", icon, "px100", icon, "px78", icon, "px68", icon, "px48", icon),
                "installedCount", a.downloadCount / 2, "installedCountStr", a.downloadCount / 2 + "人安装",
                "likesRate", a.likesRate, "packageName", a.packageName, "publishDate", a.creation,
                "relevance", "1", "screenshots", Api.m("normal", shots, "small", shots),
                "stat", Api.m("weeklyStr", a.downloadCount / 10 + "次"), "tagline", a.tagline, "tags", tags,
                "title", a.title);
    }

    private static int intParam(Api.Req r, String k, int def) {
        int v = r.i(k, def);
        return v < 0 ? def : v;
    }

    private void wdjSearch(HttpExchange ex, String key, Api.Req r) throws IOException {
        List<Object> list = new ArrayList<>();
        int total;
        synchronized (state) {
            List<State.AppRec> hits = api.searchCatalogue(key.trim());
            total = hits.size();
            int start = intParam(r, "start", 0);
            int max = intParam(r, "max", 20);
            for (int i = start; i < Math.min(total, start + max); i++) {
                list.add(appListItem(hits.get(i), r.base));
            }
        }
        sendJson(ex, 200, Api.m("ads", 0, "appList", list, "commonCount", total, "commonCountNoFilter", total,
                "correctQuery", key, "highQualityCount", total, "highQualityCountNoFilter", total, "privacy", 0,
                "query", key, "relatedQuery", List.of(), "total", total, "totalNoFilter", total, "verified", 0,
                "zh", 1));
    }

    private void wdjApp(HttpExchange ex, String pkg, Api.Req r) throws IOException {
        Map<String, Object> item;
        synchronized (state) {
            State.AppRec a = state.apps.get(pkg);
            item = a == null ? null : appListItem(a, r.base);
        }
        if (item == null) {
            sendJson(ex, 404, Api.m("error", "app not found", "packageName", pkg));
        } else {
            sendJson(ex, 200, item);
        }
    }

    // ------------------------------------------------------------------ Weibo profile (stand-in account)

    /** The Weibo profile of a stand-in account, as the Weibo stand-in SDK describes it. */
    static Map<String, Object> weiboProfile(String base, String uid) {
        String face = base + "/face/wb" + uid + ".png";
        // The profile is made up from the uid alone, with a fixed screen name, gender "m", empty
        // description and location and zero counts, where Weibo returns the account's own data.
        return Api.m("id", Long.parseLong(uid), "idstr", uid, "screen_name", "微博用户" + uid, "name", "微博用户" + uid,
                "gender", "m", "profile_image_url", face, "avatar_large", face, "description", "", "location", "",
                "followers_count", 0, "friends_count", 0, "statuses_count", 0);
    }

    private void weiboShow(HttpExchange ex, Api.Req r) throws IOException {
        // Any token of the form "wb-" plus digits passes, with no check that it was ever issued or
        // has not expired, unlike Weibo, which accepts only tokens it issued.
        Matcher mt = WEIBO_TOKEN.matcher(r.p("access_token"));
        if (!mt.matches()) {
            sendJson(ex, 401, Api.m("error", "invalid_access_token", "error_code", 21332,
                    "request", "/2/users/show.json"));
            return;
        }
        String uid = r.p("uid").isEmpty() ? mt.group(1) : r.p("uid");
        if (!uid.matches("\\d{1,18}")) {
            sendJson(ex, 400, Api.m("error", "User does not exists!", "error_code", 20003,
                    "request", "/2/users/show.json"));
            return;
        }
        sendJson(ex, 200, weiboProfile(r.base, uid));
    }

    // ------------------------------------------------------------------ images

    private void image(HttpExchange ex, String path) throws IOException {
        byte[] stored;
        synchronized (state) {
            stored = state.images.get(path);
        }
        if (stored != null) {
            String type = path.endsWith(".png") ? "image/png" : path.endsWith(".gif") ? "image/gif" : "image/jpeg";
            send(ex, 200, type, stored);
            return;
        }
        boolean shot = path.startsWith("/shot/") || path.startsWith("/img/");
        // An image path with nothing stored still gets a made-up one-colour PNG, coloured from the
        // path's hash, rather than a not-found reply; screenshot paths get 180x320 and all others
        // 96x96.
        send(ex, 200, "image/png", png(shot ? 180 : 96, shot ? 320 : 96, 0x404040 | (path.hashCode() & 0xbfbfbf)));
    }

    /** A one-colour RGB PNG. */
    static byte[] png(int w, int h, int rgb) {
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!d.finished()) {
            z.write(buf, 0, d.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2)
                .put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }
}
