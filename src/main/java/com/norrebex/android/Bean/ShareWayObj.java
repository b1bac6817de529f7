/*
 * Sends share requests for one Activity through the QQ, Qzone, WeChat and Weibo SDKs. The
 * constructor creates the Tencent and WeChat API objects once and registers the WeChat app id, and
 * every later QQ, Qzone and WeChat share goes through those instances. QQ and Qzone shares build a
 * Bundle of title, summary, target URL and an optional image URL. WeChat shares build a webpage
 * message with a 150-pixel square thumbnail and pick the chat or timeline scene. Weibo shares
 * create a new StatusesAPI on each call and post either text alone or text with an image.
 */
package com.norrebex.android.Bean;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import com.norrebex.android.Util.BitmapUtils;
import com.norrebex.android.Vendor.weibosdk.StatusesAPI;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class ShareWayObj {
    private static final String TAG = "ShareWayObj";

    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    /**
     * Chooses the WeChat scene in makeWXRequest: Session maps to WXSceneSession and TimeLine maps
     * to WXSceneTimeline.
     */
    private static enum WX_Way {
        Session,
        TimeLine
    }

    /**
     * Chooses the QQ or Qzone target when a bundle is built; both values set the same request type
     * of 1.
     */
    private static enum Q_Way {
        QQ,
        Qzone;
    }


    /**
     * Edge of the thumbnail in pixels. The bitmap is scaled to 150 by 150 whatever its aspect
     * ratio, so a non-square image is stretched.
     */
    private static final int THUMB_SIZE = 150;

    private Activity activity;
    private Tencent tencent;
    private IWXAPI iwxapi;

    public ShareWayObj(Activity activity) {
        this.activity = activity;
        // The activity is also kept for later QQ and Weibo calls, and these SDK objects are
        // created here once so that every share method can use them.
        this.tencent = Tencent.createInstance(QQ_APP_ID, activity);
        this.iwxapi = WXAPIFactory.createWXAPI(activity, WX_APP_ID, true);
        // 将应用的appId注册到微信
        iwxapi.registerApp(WX_APP_ID);
    }

    public Tencent getTencent() {
        return tencent;
    }

    public IWXAPI getIwxapi() {
        return iwxapi;
    }

    public void shareToQQ_msg(String title, String summary, String target_url, String img_url, IUiListener listener) {

        Bundle bundle = makeQQBundle(Q_Way.QQ, title, summary, target_url, img_url);
        // A null bundle skips the share, so the listener receives no callback from this call.
        if (bundle != null) {
            tencent.shareToQQ(activity, bundle, listener);
        }
    }

    public void shareToQQ_msg(String title, String summary, String target_url, IUiListener listener) {

        // This overload leaves imageUrl out of the bundle rather than storing a null value.
        Bundle bundle = makeQQBundle(Q_Way.QQ, title, summary, target_url);
        if (bundle != null) {
            tencent.shareToQQ(activity, bundle, listener);
        }
    }

    public void shareToQzone_msg(String title, String summary, String target_url, String img_url, IUiListener listener) {

        Bundle bundle = makeQQBundle(Q_Way.Qzone, title, summary, target_url, img_url);
        if (bundle != null) {
            tencent.shareToQzone(activity, bundle, listener);
        }
    }

    public void shareToQzone_msg(String title, String summary, String target_url, IUiListener listener) {

        Bundle bundle = makeQQBundle(Q_Way.Qzone, title, summary, target_url);
        if (bundle != null) {
            tencent.shareToQzone(activity, bundle, listener);
        }
    }


    private Bundle makeQQBundle(Q_Way q_way, String title, String summary, String target_url, String img_url) {
        Bundle bundle = new Bundle();
        // Both targets use request type 1; what tells them apart is which Tencent method receives
        // the bundle, shareToQQ or shareToQzone.
        switch (q_way) {
            case QQ:
                bundle.putInt("req_type", 1);
                break;
            case Qzone:
                bundle.putInt("req_type", 1);
                break;

            default:
                return null;
        }

        // Each argument is stored as given, null included, under its key.
        bundle.putString("title", title);
        bundle.putString("summary", summary);
        bundle.putString("targetUrl", target_url);
        bundle.putString("imageUrl", img_url);

        return bundle;
    }

    private Bundle makeQQBundle(Q_Way q_way, String title, String summary, String target_url) {
        Bundle bundle = new Bundle();
        switch (q_way) {
            case QQ:
                bundle.putInt("req_type", 1);
                break;
            case Qzone:
                bundle.putInt("req_type", 1);
                break;

            default:
                return null;
        }

        bundle.putString("title", title);
        bundle.putString("summary", summary);
        bundle.putString("targetUrl", target_url);

        return bundle;
    }

    public void shareToWxSession(String webUrl, String title, String description, Bitmap bitmap) {

        Log.i(TAG, "shareToWxSession------------------start");
        SendMessageToWX.Req request = makeWXRequest(webUrl, title, description, bitmap, WX_Way.Session);
        // A null request means no scene was chosen, so nothing is sent and the success log is
        // skipped. The success log records only that sendReq was called, not whether WeChat
        // accepted the request.
        if (request != null) {
            iwxapi.sendReq(request);
            Log.i(TAG, "shareToWxSession------------------success");
        }
    }

    public void shareToWxTimeline(String webUrl, String title, String description, Bitmap bitmap) {

        Log.i(TAG, "shareToWxTimeline------------------start");
        SendMessageToWX.Req request = makeWXRequest(webUrl, title, description, bitmap, WX_Way.TimeLine);
        if (request != null) {
            iwxapi.sendReq(request);
            Log.i(TAG, "shareToWxTimeline------------------success");
        }
    }

    private SendMessageToWX.Req makeWXRequest(String webUrl, String title, String description, Bitmap bitmap, WX_Way wx_way) {
        WXWebpageObject webpage = new WXWebpageObject(webUrl);
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // The caller's bitmap must not be null, and it is consumed here. When a scaled copy is
        // made, the original is recycled, so the caller cannot draw it afterwards. Example: a
        // 600x400 image becomes a 150x150 thumbnail, and the 600x400 bitmap is freed.
        Bitmap newBtp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        // createScaledBitmap may return the source itself when no scaling is needed
        if (newBtp != bitmap) {
            bitmap.recycle();
        }
        msg.thumbData = BitmapUtils.bmpToByteArray(newBtp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is "webpage" followed by the current time in milliseconds, such as
        // "webpage123456", so requests made in different milliseconds get different ids.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        switch (wx_way) {
            case Session:
                req.scene = SendMessageToWX.Req.WXSceneSession;
                break;
            case TimeLine:
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;

            default:
                // A null request makes both WeChat share methods skip sendReq.
                req = null;
                break;
        }
        return req;
    }

    private String buildTransaction(final String type) {
        // With a null type, the id is just the millisecond time as text.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public void shareToWb(Oauth2AccessToken mAccessToken, String status, RequestListener requestListener) {
        // A new StatusesAPI is built on each call with the given token, and update posts the text
        // with null passed for its other two arguments.
        StatusesAPI statusesAPI = new StatusesAPI(activity, "YOUR_WEIBO_APP_KEY", mAccessToken);
        statusesAPI.update(status, null, null, requestListener);
    }

    public void shareToWbImg(Oauth2AccessToken mAccessToken, String status, Bitmap bitmap, RequestListener requestListener) {
        StatusesAPI statusesAPI = new StatusesAPI(activity, "YOUR_WEIBO_APP_KEY", mAccessToken);
        // upload sends the bitmap along with the status text; unlike the WeChat path, this method
        // does not scale or recycle the bitmap.
        statusesAPI.upload(status, bitmap, null, null, requestListener);
    }
}
