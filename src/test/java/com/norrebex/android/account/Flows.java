package com.norrebex.android.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norrebex.android.testutil.Idle;
import com.norrebex.android.testutil.TestServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicLong;

/**
 * What the account tests share: talking to the server replacement directly (to seed a user and to
 * read the result back), typing and clicking on screens, and waiting for the loopers.
 */
final class Flows {

    private static final AtomicLong SEQ = new AtomicLong(System.currentTimeMillis() % 100000000L);

    private Flows() {
    }

    static String unique() {
        return String.valueOf(SEQ.incrementAndGet());
    }

    static String newEmail() {
        return "u" + unique() + "@example.com";
    }

    /** A fresh stand-in Weibo account (the Weibo stand-in reads the uid from this property). */
    static String newWeiboUid() {
        String uid = "9" + unique();
        System.setProperty("weibo.stub.uid", uid);
        return uid;
    }

    /** POSTs form fields to the server; the reply envelope, plus "cookie" when one was set. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> post(String path, String cookie, String... kv) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < kv.length; i += 2) {
                if (body.length() > 0) body.append('&');
                body.append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(TestServer.start() + path).openConnection();
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            if (cookie != null) c.setRequestProperty("Cookie", cookie);
            OutputStream out = c.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            InputStream in = c.getInputStream();
            String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            in.close();
            Map<String, Object> reply = new Gson().fromJson(text, Map.class);
            String set = c.getHeaderField("Set-Cookie");
            if (set != null) reply.put("cookie", set.split(";")[0]);
            return reply;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static int code(Map<String, Object> reply) {
        return ((Number) reply.get("code")).intValue();
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> data(Map<String, Object> reply) {
        return (Map<String, Object>) reply.get("data");
    }

    /** Registers an email account on the server; returns its user. */
    static Map<String, Object> seedUser(String email, String password, String uname) {
        Map<String, Object> reply = post("/api/oauth/localRegister", null, "email", email, "password", password,
                "uname", uname, "sex", "1");
        if (code(reply) != 200) throw new IllegalStateException("seed failed: " + reply);
        return data(reply);
    }

    /** The server's answer to an email login with these credentials. */
    static Map<String, Object> serverLogin(String email, String password) {
        return post("/api/oauth/localLogin", null, "email", email, "password", password);
    }

    /** The server's state object when this sandbox started the server, else null. */
    static server.State state() {
        Object s = TestServer.server();
        return s == null ? null : ((server.ShareInServer) s).state();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        v.performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void until(Callable<Boolean> condition) {
        Idle.until(condition, 15000);
    }

    /** Lets time pass on the main looper (delayed posts run) until the condition holds. */
    static void untilWithTime(final Callable<Boolean> condition) {
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
                return condition.call();
            }
        }, 15000);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The started activity of this class: started intents are taken off the queue until one of
     * this class comes (null when none has been started yet).
     */
    static Intent started(Class<?> cls) {
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                return i;
            }
        }
        return null;
    }

    /** Waits until an activity of this class is started; returns its intent. */
    static Intent waitStarted(final Class<?> cls) {
        final Intent[] found = new Intent[1];
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                found[0] = started(cls);
                return found[0] != null;
            }
        });
        return found[0];
    }
}
