package com.norrebex.android.post;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norrebex.android.testutil.TestServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A user of the service talking to the server replacement over plain HTTP with a session of its
 * own: the one who logs in on the app's screens, or another user whose posts the app shows.
 */
final class Account {
    private static final AtomicInteger SEQ = new AtomicInteger();

    final String email;
    final String password = "secret123";
    final String uname;
    String uid;
    private String cookie;

    private Account(String name) {
        String tag = name + System.nanoTime() % 100000 + "p" + SEQ.incrementAndGet();
        this.email = tag + "@example.com";
        this.uname = tag;
    }

    /** Registers a new account (which also opens its session). */
    static Account register(String name) {
        Account a = new Account(name);
        JsonObject r = a.post("/api/oauth/localRegister", "email", a.email, "password", a.password, "uname", a.uname);
        if (r.get("code").getAsInt() != 200) {
            throw new IllegalStateException("register failed: " + r);
        }
        a.uid = r.getAsJsonObject("data").get("uid").getAsString();
        return a;
    }

    /** Shares an app; returns the new weibo_id. */
    String share(String packageName, String content) {
        return data("/api/statuses/update", "way", "0", "from_data", "android", "package_name", packageName,
                "content", content).get("weibo_id").getAsString();
    }

    /** Asks a question; returns the new question_id. */
    String ask(String content) {
        return data("/api/statuses/update", "way", "1", "from_data", "android", "content", content)
                .get("question_id").getAsString();
    }

    /** Comments on a share; returns the comment_id. */
    String comment(String weiboId, String weiboUid, String content) {
        return data("/api/statuses/comment", "way", "0", "weibo_id", weiboId, "weibo_uid", weiboUid,
                "comment_content", content).get("comment_id").getAsString();
    }

    /** Answers a question; returns the comment_id. */
    String answer(String questionId, String questionUid, String content) {
        return data("/api/statuses/comment", "way", "1", "question_id", questionId, "question_uid", questionUid,
                "comment_content", content).get("comment_id").getAsString();
    }

    /** The post (way 0: share, 1: question) as the detail endpoint shows it now. */
    JsonObject detail(String way, String id) {
        return data("/api/statuses/getTimeLineDetail", "way", way, "0".equals(way) ? "weibo_id" : "question_id", id);
    }

    /** The rows of a paged list endpoint (page 1). */
    JsonArray list(String path, String... kv) {
        String[] all = new String[kv.length + 4];
        System.arraycopy(kv, 0, all, 0, kv.length);
        all[kv.length] = "page";
        all[kv.length + 1] = "1";
        all[kv.length + 2] = "count";
        all[kv.length + 3] = "100";
        JsonObject d = data(path, all);
        return d.has("list") ? d.getAsJsonArray("list") : new JsonArray();
    }

    JsonObject data(String path, String... kv) {
        JsonObject r = post(path, kv);
        if (r.get("code").getAsInt() != 200) {
            throw new IllegalStateException(path + " failed: " + r);
        }
        JsonElement d = r.get("data");
        return d != null && d.isJsonObject() ? d.getAsJsonObject() : new JsonObject();
    }

    JsonObject post(String path, String... kv) {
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
