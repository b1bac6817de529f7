/*
 * Routes every HTTP GET and POST in the app through one shared AsyncHttpClient, set up once with
 * an 8 second timeout and a User-Agent that describes the device. The overloads differ only in
 * which optional inputs they take: request parameters, either as RequestParams or as
 * RequestParamsInterface, a URL encoding switch, and a cookie store. URL encoding and the cookie
 * store are set on the shared client and stay in effect. An overload that leaves them out
 * therefore uses whatever an earlier call set, and the order of calls affects what a later request
 * sends.
 */
package com.norrebex.android.Util;

import android.os.Build;
import android.util.Log;

import com.norrebex.android.Interface.RequestParamsInterface;
import com.loopj.android.http.AsyncHttpClient;
import com.norrebex.android.Vendor.ShareInApi;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.CookieStore;

public class HttpUtil {

    /**
     * Built once and shared by all callers and threads; settings changed by one call stay in
     * effect for later requests.
     */
    private static final AsyncHttpClient client = new ShareInApi.ServerClient();
    private final static String TAG = HttpUtil.class.getSimpleName();
    /**
     * AsyncHttpClient takes the timeout in milliseconds, so 8000 gives an 8 second limit.
     */
    private final static int TIME_OUT = 8000;

    static {
        client.setTimeout(TIME_OUT);
        // Builds the User-Agent as "Android" followed by model, device, release, incremental build
        // and SDK level, separated by spaces; for example, "Android Pixel 7 panther 14 1234567
        // 34".
        StringBuilder sb = new StringBuilder();
        sb.append("Android ");
        sb.append(Build.MODEL);
        sb.append(" ");
        sb.append(Build.DEVICE);
        sb.append(" ");
        sb.append(Build.VERSION.RELEASE);
        sb.append(" ");
        sb.append(Build.VERSION.INCREMENTAL);
        sb.append(" ");
        sb.append(Build.VERSION.SDK_INT);
        client.addHeader("User-Agent", sb.toString());
    }

    /**
     * Post 封装函数
     */

    public static void doPost(String urlString, RequestParams params, boolean isEncoding, CookieStore cookies, ResponseHandlerInterface responseHandler) {
        // Changes URL encoding for every later request on the shared client, not only for this
        // one.
        client.setURLEncodingEnabled(isEncoding);
        // Installs this cookie store on the shared client; later calls without a cookie store
        // still send and save cookies through it.
        client.setCookieStore(cookies);
        client.post(urlString, params, responseHandler);
    }

    public static void doPost(String urlString, RequestParams params, boolean isEncoding, ResponseHandlerInterface responseHandler) {
        client.setURLEncodingEnabled(isEncoding);
        client.post(urlString, params, responseHandler);
    }

    public static void doPost(String urlString, RequestParams params, CookieStore cookies, ResponseHandlerInterface responseHandler) {
        client.setCookieStore(cookies);
        client.post(urlString, params, responseHandler);
    }

    /**
     * Sends with whatever encoding and cookie settings earlier calls left on the shared client.
     */
    public static void doPost(String urlString, RequestParams params, ResponseHandlerInterface responseHandler) {
        client.post(urlString, params, responseHandler);
    }

    public static void doPost(String urlString, boolean isEncoding, CookieStore cookies, ResponseHandlerInterface responseHandler) {
        client.setURLEncodingEnabled(isEncoding);
        client.setCookieStore(cookies);
        client.post(urlString, responseHandler);
    }

    public static void doPost(String urlString, boolean isEncoding, ResponseHandlerInterface responseHandler) {
        client.setURLEncodingEnabled(isEncoding);
        client.post(urlString, responseHandler);
    }

    public static void doPost(String urlString, CookieStore cookies, ResponseHandlerInterface responseHandler) {
        client.setCookieStore(cookies);
        client.post(urlString, responseHandler);
    }

    /**
     * Posts with no body parameters, under the encoding and cookies already set on the client.
     */
    public static void doPost(String urlString, ResponseHandlerInterface responseHandler) {
        client.post(urlString, responseHandler);

    }

    /**
     * GET 封装函数
     */

    public static void doGet(String urlString, RequestParams params, boolean isEncoding, CookieStore cookies, ResponseHandlerInterface responseHandler) {
        client.setURLEncodingEnabled(isEncoding);
        client.setCookieStore(cookies);
        // For GET, the RequestParams are added to the URL as a query string, so the URL encoding
        // setting changes how they appear.
        client.get(urlString, params, responseHandler);
    }

    public static void doGet(String urlString, RequestParams params, boolean isEncoding, ResponseHandlerInterface responseHandler) {
        client.setURLEncodingEnabled(isEncoding);
        client.get(urlString, params, responseHandler);
    }

    public static void doGet(String urlString, RequestParams params, CookieStore cookies, ResponseHandlerInterface responseHandler) {
        client.setCookieStore(cookies);
        client.get(urlString, params, responseHandler);
    }

    public static void doGet(String urlString, RequestParams params, ResponseHandlerInterface responseHandler) {
        client.get(urlString, params, responseHandler);
    }

    public static void doGet(String urlString, boolean isEncoding, CookieStore cookies, ResponseHandlerInterface responseHandler) {
        client.setURLEncodingEnabled(isEncoding);
        client.setCookieStore(cookies);
        client.get(urlString, responseHandler);
    }

    public static void doGet(String urlString, boolean isEncoding, ResponseHandlerInterface responseHandler) {
        client.setURLEncodingEnabled(isEncoding);
        client.get(urlString, responseHandler);
    }

    public static void doGet(String urlString, CookieStore cookies, ResponseHandlerInterface responseHandler) {
        client.setCookieStore(cookies);
        client.get(urlString, responseHandler);
    }

    /**
     * Uses the URL unchanged, with encoding and cookie settings left over from earlier calls.
     */
    public static void doGet(String urlString, ResponseHandlerInterface responseHandler) {
        client.get(urlString, responseHandler);
    }

    /**
     * Post 封装函数
     */

    public static void doPost(String urlString, RequestParamsInterface params, boolean isEncoding, CookieStore cookies, ResponseHandlerInterface responseHandler) {
        client.setURLEncodingEnabled(isEncoding);
        client.setCookieStore(cookies);
        // getParams() on the interface object builds the RequestParams that are sent; it is called
        // each time a request is made.
        client.post(urlString, params.getParams(), responseHandler);
    }

    public static void doPost(String urlString, RequestParamsInterface params, boolean isEncoding, ResponseHandlerInterface responseHandler) {
        client.setURLEncodingEnabled(isEncoding);
        client.post(urlString, params.getParams(), responseHandler);
    }

    public static void doPost(String urlString, RequestParamsInterface params, CookieStore cookies, ResponseHandlerInterface responseHandler) {
        client.setCookieStore(cookies);
        // Logs the parameters, and getParams() is called a second time for the post below.
        Log.i(TAG, "params--------->>" + params.getParams().toString());
        client.post(urlString, params.getParams(), responseHandler);
    }

    public static void doPost(String urlString, RequestParamsInterface params, ResponseHandlerInterface responseHandler) {
        client.post(urlString, params.getParams(), responseHandler);
    }

    /**
     * GET 封装函数
     */

    public static void doGet(String urlString, RequestParamsInterface params, boolean isEncoding, CookieStore cookies, ResponseHandlerInterface responseHandler) {
        client.setURLEncodingEnabled(isEncoding);
        client.setCookieStore(cookies);
        // Same as the RequestParams GET overloads, except that the parameters come from
        // params.getParams().
        client.get(urlString, params.getParams(), responseHandler);
    }

    public static void doGet(String urlString, RequestParamsInterface params, boolean isEncoding, ResponseHandlerInterface responseHandler) {
        client.setURLEncodingEnabled(isEncoding);
        client.get(urlString, params.getParams(), responseHandler);
    }

    public static void doGet(String urlString, RequestParamsInterface params, CookieStore cookies, ResponseHandlerInterface responseHandler) {
        client.setCookieStore(cookies);
        client.get(urlString, params.getParams(), responseHandler);
    }

    public static void doGet(String urlString, RequestParamsInterface params, ResponseHandlerInterface responseHandler) {
        // The result is delivered only through responseHandler, since the request runs without
        // blocking the caller.
        client.get(urlString, params.getParams(), responseHandler);
    }

}
