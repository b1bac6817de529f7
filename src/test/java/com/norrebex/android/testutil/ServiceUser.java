package com.norrebex.android.testutil;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A user of the service talking to the server replacement over plain HTTP with a session of its
 * own (the far side of a follow or a letter, or whoever's posts the app shows).
 */
public class ServiceUser {
    private static final AtomicInteger SEQ = new AtomicInteger();

    public final String email;
    public final String password = "secret123";
    public final String uname;
    public String uid;
    private String cookie;

    protected ServiceUser(String name) {
        String tag = name + System.nanoTime() % 100000 + "u" + SEQ.incrementAndGet();
        this.email = tag + "@example.com";
        this.uname = tag;
    }

    /** Registers this new account (which also opens its session); returns it. */
    protected <T extends ServiceUser> T register() {
        JsonObject r = post("/api/oauth/localRegister", "email", email, "password", password, "uname", uname);
        if (r.get("code").getAsInt() != 200) {
            throw new IllegalStateException("register failed: " + r);
        }
        uid = r.getAsJsonObject("data").get("uid").getAsString();
        @SuppressWarnings("unchecked") T self = (T) this;
        return self;
    }

    /** The data of a call that must succeed (an empty object when it has none). */
    public JsonObject data(String path, String... kv) {
        JsonObject r = post(path, kv);
        if (r.get("code").getAsInt() != 200) {
            throw new IllegalStateException(path + " failed: " + r);
        }
        JsonElement d = r.get("data");
        return d != null && d.isJsonObject() ? d.getAsJsonObject() : new JsonObject();
    }

    /** POSTs form fields with this user's session cookie; the reply envelope. */
    public JsonObject post(String path, String... kv) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < kv.length; i += 2) {
                if (body.length() > 0) body.append('&');
                body.append(URLEncoder.encode(kv[i], "UTF-8")).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(TestServer.start() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            if (cookie != null) c.setRequestProperty("Cookie", cookie);
            OutputStream out = c.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            String set = c.getHeaderField("Set-Cookie");
            if (set != null) cookie = set.split(";", 2)[0];
            InputStream in = c.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            in.close();
            return new JsonParser().parse(buf.toString("UTF-8")).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException(path, e);
        }
    }
}
