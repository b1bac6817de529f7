/*
 * Stand-in for the QQ SDK's com.tencent.tauth.Tencent (QQ and Qzone share). shareToQQ and
 * shareToQzone record what was shared (a test reads getLastShareTarget() and getLastShare(): the
 * Bundle with title, summary, targetUrl, imageUrl) and answer the listener with success
 * ({"ret":0}) on the main thread, without QQ or the network.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    private static String lastShareTarget;
    private static Bundle lastShare;

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Activity activity) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share("qq", params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share("qzone", params, listener);
    }

    /** The real SDK receives the QQ client's answer here; the stand-in has already answered. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static void share(String target, Bundle params, final IUiListener listener) {
        synchronized (Tencent.class) {
            lastShareTarget = target;
            lastShare = new Bundle(params);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                JSONObject response = new JSONObject();
                try {
                    response.put("ret", 0);
                } catch (JSONException e) {
                    // not reached: the key is not null
                }
                listener.onComplete(response);
            }
        });
    }

    /** "qq" or "qzone" for the last share through the stand-in, or null. */
    public static synchronized String getLastShareTarget() {
        return lastShareTarget;
    }

    /** The parameters of the last share through the stand-in, or null. */
    public static synchronized Bundle getLastShare() {
        return lastShare;
    }
}
