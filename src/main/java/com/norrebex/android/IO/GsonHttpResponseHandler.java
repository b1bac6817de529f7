/*
 * Turns raw HTTP replies from the async client into callbacks at three levels: decoded text, an
 * object parsed from JSON, and, for a parsed object that is a BaseResp, a hook chosen by the
 * body's own code field. On success a new worker thread decodes the bytes with the handler's
 * charset and, when a target class was given, parses them with JsonUtil. The results of each stage
 * are sent back through postRunnable, text first and then the typed result. A 204 reply skips the
 * thread and goes straight to the typed callback with null. Failures are decoded to text and
 * passed down to onFailure(String, Throwable). The public hooks either do nothing or only forward
 * to other empty methods, so subclasses override just the ones they need.
 */
package com.norrebex.android.IO;

import android.util.Log;

import com.norrebex.android.Bean.BaseResp;
import com.norrebex.android.Util.JsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

public class GsonHttpResponseHandler<T> extends AsyncHttpResponseHandler implements RespErrorMethods {
    /**
     * The tag comes from the class literal, so anonymous subclasses still log under the simple
     * name GsonHttpResponseHandler.
     */
    private static final String TAG = GsonHttpResponseHandler.class.getSimpleName();
    /**
     * Target type for JSON parsing. When it is null, the text callbacks still run, but no parsing
     * happens and neither the typed callbacks nor the code dispatch in doMethods run.
     */
    private Class<T> aClass;

    public GsonHttpResponseHandler(Class<T> aClass) {
        this.aClass = aClass;
        // getCharset() then returns UTF-8 for both the success decoding and the failure decoding
        // below, unless a subclass changes it later.
        setCharset("UTF-8");
    }

    @Override
    public void onSuccess(final int statusCode, final Header[] headers, final byte[] responseBody) {
        // This log uses the platform default charset, not getCharset(), and prints the whole body,
        // so it can differ from the text the callbacks receive.
        Log.i(TAG, "onSuccess-------->>" + (responseBody == null ? null : new String(responseBody)));
        Log.i(TAG, "statusCode------------>>" + statusCode);
        // A 204 reply carries no content, so nothing is decoded or parsed. The typed callback is
        // called directly on the current thread with null, and the String onSuccess and
        // onSuccess200 are not called at all.
        if (statusCode == 204) {
            // The (T) cast picks the typed overload. An uncast null would match the byte[], String
            // and T overloads alike.
            onSuccess(statusCode, headers, (T) null);
        } else {
            // A fresh thread is started for each response so that decoding and JSON parsing happen
            // off the thread that delivered the bytes. Every callback from here on is handed back
            // with postRunnable instead of being called on this worker.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A null body stays null, so the String callbacks may get null. Decoding
                        // uses the charset set in the constructor. If the charset is unsupported,
                        // the catch below reports a failure and neither success callback is
                        // posted.
                        final String response = responseBody == null ? null : new String(responseBody, getCharset());
                        /**
                         * 无论什么情况下，都回调该方法
                         */
                        postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                // This runnable is posted before parsing starts. On a single
                                // message queue it therefore runs before the typed callbacks
                                // below.
                                onSuccess(statusCode, headers, response);
                                // For a 200 reply the string also goes to onSuccess200(Header[],
                                // String), which is empty by default.
                                if (statusCode == 200) {
                                    onSuccess200(headers, response);
                                }
                            }
                        });
                        // With no target class the work ends after the text callback.
                        if (aClass != null) {
                            // Parsing runs on the worker thread. t is final so the posted runnable
                            // can capture it.
                            final T t = JsonUtil.JsonToBean(response, aClass);
                            postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    onSuccess(statusCode, headers, t);
                                    // This checks the HTTP status, while doMethods switches on the
                                    // code inside the parsed body. The two are independent, so a
                                    // 200 reply can still carry an error code such as 4005.
                                    if (statusCode == 200) {
                                        onSuccess200(statusCode, headers, t);
                                    }
                                    /**
                                     * 处理相应错误码的解决方案
                                     */
                                    if (t instanceof BaseResp) {
                                        // Only a BaseResp result reaches the code dispatch. A null
                                        // t fails the instanceof test and skips it. Dispatch
                                        // happens after both typed onSuccess callbacks in the same
                                        // runnable.
                                        doMethods(statusCode, headers, t);
                                    }
                                }
                            });
                        }
                    } catch (final UnsupportedEncodingException e) {
                        // Only an unsupported charset is caught here; it ends the success path
                        // before anything is parsed.
                        Log.i(TAG, "UnsupportedEncodingException----------->>" + e.toString());
                        postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                // Status 0 and a null body mark a local decoding failure rather
                                // than a server reply. The encoding exception is passed as the
                                // error.
                                onFailure(0, headers, (String) null, e);
                            }
                        });
                    }
                }
            }).start();
        }
    }

    /**
     * This is called for 200 replies after the string onSuccess has already run. It is empty by
     * default.
     */
    public void onSuccess200(Header[] headers, String response) {
    }

    /**
     * Receives the decoded text, or null for an empty body, for every non-204 success. It runs
     * whether or not a target class was given.
     */
    public void onSuccess(int statusCode, Header[] headers, String response) {

    }

    /**
     * Splits on baseResp.getCode(), not on the HTTP status. A body code of 200 goes only to
     * Methods200. Any other code first goes to MethodsDefault and then to its own hook if one is
     * listed. For example, code 4005 calls MethodsDefault and then Methods4005, while an unlisted
     * code such as 4040 calls only MethodsDefault.
     */
    private void doMethods(final int statusCode, final Header[] headers, T t) {
        // The cast cannot fail here, because the only caller checks instanceof BaseResp first.
        final BaseResp baseResp = (BaseResp) t;
        int code = baseResp.getCode();
        switch (code) {
            case 200:
                // Code 200 is the only case that bypasses MethodsDefault.
                Methods200(statusCode, headers, baseResp);
                break;
            default:
                // MethodsDefault runs before the specific hook, so any handling common to all
                // non-200 codes happens first.
                MethodsDefault(statusCode, headers, baseResp);
                // Each case here must keep matching a method in RespErrorMethods. A code that is
                // added to the interface but not added here would reach only MethodsDefault.
                switch (code) {
                    case 201:
                        Methods201(statusCode, headers, baseResp);
                        break;
                    case 202:
                        Methods202(statusCode, headers, baseResp);
                        break;
                    case 4000:
                        Methods4000(statusCode, headers, baseResp);
                        break;
                    case 4001:
                        Methods4001(statusCode, headers, baseResp);
                        break;
                    case 4002:
                        Methods4002(statusCode, headers, baseResp);
                        break;
                    case 4003:
                        Methods4003(statusCode, headers, baseResp);
                        break;
                    case 4004:
                        Methods4004(statusCode, headers, baseResp);
                        break;
                    case 4005:
                        Methods4005(statusCode, headers, baseResp);
                        break;
                    case 4006:
                        Methods4006(statusCode, headers, baseResp);
                        break;
                    case 4007:
                        Methods4007(statusCode, headers, baseResp);
                        break;
                    case 4008:
                        Methods4008(statusCode, headers, baseResp);
                        break;
                    case 4009:
                        Methods4009(statusCode, headers, baseResp);
                        break;
                    case 4010:
                        Methods4010(statusCode, headers, baseResp);
                        break;
                    case 4011:
                        Methods4011(statusCode, headers, baseResp);
                        break;
                    case 4012:
                        Methods4012(statusCode, headers, baseResp);
                        break;
                    case 4013:
                        Methods4013(statusCode, headers, baseResp);
                        break;
                    case 4014:
                        Methods4014(statusCode, headers, baseResp);
                        break;
                    case 4015:
                        Methods4015(statusCode, headers, baseResp);
                        break;
                    case 4016:
                        Methods4016(statusCode, headers, baseResp);
                        break;
                    case 4017:
                        Methods4017(statusCode, headers, baseResp);
                        break;
                    case 4018:
                        Methods4018(statusCode, headers, baseResp);
                        break;
                    case 4019:
                        Methods4019(statusCode, headers, baseResp);
                        break;
                    case 4020:
                        Methods4020(statusCode, headers, baseResp);
                        break;
                    case 4021:
                        Methods4021(statusCode, headers, baseResp);
                        break;
                    case 4022:
                        Methods4022(statusCode, headers, baseResp);
                        break;
                    case 4023:
                        Methods4023(statusCode, headers, baseResp);
                        break;
                    case 4024:
                        Methods4024(statusCode, headers, baseResp);
                        break;
                    case 4025:
                        Methods4025(statusCode, headers, baseResp);
                        break;
                    case 4026:
                        Methods4026(statusCode, headers, baseResp);
                        break;
                    case 4027:
                        Methods4027(statusCode, headers, baseResp);
                        break;
                    case 4028:
                        Methods4028(statusCode, headers, baseResp);
                        break;
                    case 4029:
                        Methods4029(statusCode, headers, baseResp);
                        break;
                    case 4030:
                        Methods4030(statusCode, headers, baseResp);
                        break;
                    case 4031:
                        Methods4031(statusCode, headers, baseResp);
                        break;
                    case 4032:
                        Methods4032(statusCode, headers, baseResp);
                        break;
                    case 4033:
                        Methods4033(statusCode, headers, baseResp);
                        break;
                    case 4034:
                        Methods4034(statusCode, headers, baseResp);
                        break;
                    case 4035:
                        Methods4035(statusCode, headers, baseResp);
                        break;
                    case 4036:
                        Methods4036(statusCode, headers, baseResp);
                        break;
                    case 4037:
                        Methods4037(statusCode, headers, baseResp);
                        break;
                    case 4038:
                        Methods4038(statusCode, headers, baseResp);
                        break;
                    // The listed codes jump from 4038 to 4051. Codes 4039 to 4050 fall to the
                    // inner default and get only MethodsDefault.
                    case 4051:
                        Methods4051(statusCode, headers, baseResp);
                        break;
                    case 4052:
                        Methods4052(statusCode, headers, baseResp);
                        break;
                    case 4053:
                        Methods4053(statusCode, headers, baseResp);
                        break;
                    case 4054:
                        Methods4054(statusCode, headers, baseResp);
                        break;
                    case 4055:
                        Methods4055(statusCode, headers, baseResp);
                        break;
                    case 4100:
                        Methods4100(statusCode, headers, baseResp);
                        break;
                    case 4101:
                        Methods4101(statusCode, headers, baseResp);
                        break;
                    case 4102:
                        Methods4102(statusCode, headers, baseResp);
                        break;
                    case 4103:
                        Methods4103(statusCode, headers, baseResp);
                        break;
                    case 4104:
                        Methods4104(statusCode, headers, baseResp);
                        break;
                    case 4105:
                        Methods4105(statusCode, headers, baseResp);
                        break;
                    case 4106:
                        Methods4106(statusCode, headers, baseResp);
                        break;
                    case 4107:
                        Methods4107(statusCode, headers, baseResp);
                        break;
                    case 4108:
                        Methods4108(statusCode, headers, baseResp);
                        break;
                    case 4109:
                        Methods4109(statusCode, headers, baseResp);
                        break;
                    case 4110:
                        Methods4110(statusCode, headers, baseResp);
                        break;
                    case 4111:
                        Methods4111(statusCode, headers, baseResp);
                        break;
                    case 4112:
                        Methods4112(statusCode, headers, baseResp);
                        break;
                    case 4113:
                        Methods4113(statusCode, headers, baseResp);
                        break;
                    // 4199 is listed on its own. 4114 to 4198 and 4200 to 4299 reach only
                    // MethodsDefault.
                    case 4199:
                        Methods4199(statusCode, headers, baseResp);
                        break;
                    case 4300:
                        Methods4300(statusCode, headers, baseResp);
                        break;
                    case 4301:
                        Methods4301(statusCode, headers, baseResp);
                        break;
                    case 4302:
                        Methods4302(statusCode, headers, baseResp);
                        break;
                    case 4303:
                        Methods4303(statusCode, headers, baseResp);
                        break;
                    case 4304:
                        Methods4304(statusCode, headers, baseResp);
                        break;
                    case 4305:
                        Methods4305(statusCode, headers, baseResp);
                        break;
                    case 4306:
                        Methods4306(statusCode, headers, baseResp);
                        break;
                    case 4500:
                        Methods4500(statusCode, headers, baseResp);
                        break;
                    case 4900:
                        Methods4900(statusCode, headers, baseResp);
                        break;
                    case 4901:
                        Methods4901(statusCode, headers, baseResp);
                        break;
                    case 5000:
                        Methods5000(statusCode, headers, baseResp);
                        break;
                    case 5001:
                        Methods5001(statusCode, headers, baseResp);
                        break;
                    case 5002:
                        Methods5002(statusCode, headers, baseResp);
                        break;
                    // Unlisted codes end here after MethodsDefault has already run, so they still
                    // get the general handling.
                    default:
                        break;
                }
                // Without this break the outer default would fall out of the switch anyway, since
                // it is the last label. The break keeps the inner switch's end explicit.
                break;
        }
    }

    /**
     * Called with the parsed object for any non-204 success when a target class is set, and with
     * null for a 204. It forwards to the private empty onSuccess(int, T), so by default nothing
     * happens.
     */
    public void onSuccess(int statusCode, Header[] headers, T t) {
        onSuccess(statusCode, t);
    }

    /**
     * Called only for HTTP 200, right after onSuccess(int, Header[], T) in the same runnable. With
     * the default bodies both reach the same empty private method, so overriding one does not
     * change the other.
     */
    public void onSuccess200(int statusCode, Header[] headers, T t) {
        onSuccess(statusCode, t);
    }

    /**
     * Being private and empty, this cannot be overridden. Subclasses see typed results only by
     * overriding the public overloads above.
     */
    private void onSuccess(int statusCode, T t) {

    }

    /**
     * Receives either a decoded server error body or, with status 0 and a null body, a local
     * decoding failure. The default forwards only the body and error.
     */
    public void onFailure(final int statusCode, final Header[] headers, final String responseBody, final Throwable error) {
        onFailure(responseBody, error);
    }

    /**
     * Last stop of the failure chain. The status and headers are dropped before it is reached.
     */
    public void onFailure(String responseBody, Throwable error) {
    }

    @Override
    public void onFailure(final int statusCode, final Header[] headers, final byte[] responseBody, final Throwable error) {
        Log.i(TAG, "onFailure--------->>" + statusCode);
        try {
            // A null body is passed as null rather than decoded.
            onFailure(statusCode, headers, responseBody == null ? null : new String(responseBody, getCharset()), error);
        } catch (UnsupportedEncodingException e) {
            Log.v(TAG, "String encoding failed, calling onFailure(int, Header[], String, Throwable)");
            // When decoding fails, the encoding exception replaces the original network error and
            // the status becomes 0, so the server's status is lost for this callback.
            onFailure(0, headers, (String) null, e);
        }
    }

    /**
     * Runs only for body code 200. It is the one code hook that is not preceded by MethodsDefault.
     */
    @Override
    public void Methods200(int statusCode, Header[] headers, BaseResp baseResp) {

    }

    /**
     * Like every non-200 code hook, this runs after MethodsDefault has already been called for the
     * same response.
     */
    @Override
    public void Methods201(int statusCode, Header[] headers, BaseResp baseResp) {

    }

    @Override
    public void Methods202(int statusCode, Header[] headers, BaseResp baseResp) {

    }

    /**
     * From here on each hook receives the same HTTP status and headers as the response. Only the
     * body code decides which hook runs, so these can fire even when the HTTP status is 200.
     */
    @Override
    public void Methods4000(int statusCode, Header[] headers, BaseResp baseResp) {

    }

    @Override
    public void Methods4001(int statusCode, Header[] headers, BaseResp baseResp) {

    }

    @Override
    public void Methods4002(int statusCode, Header[] headers, BaseResp baseResp) {

    }

    @Override
    public void Methods4003(int statusCode, Header[] headers, BaseResp baseResp) {

    }

    @Override
    public void Methods4004(int statusCode, Header[] headers, BaseResp baseResp) {

    }

    @Override
    public void Methods4005(int statusCode, Header[] headers, BaseResp baseResp) {

    }

    @Override
    public void Methods4006(int statusCode, Header[] headers, BaseResp baseResp) {

    }

    @Override
    public void Methods4007(int statusCode, Header[] headers, BaseResp baseResp) {

    }

    @Override
    public void Methods4008(int statusCode, Header[] headers, BaseResp baseResp) {

    }

    @Override
    public void Methods4009(int statusCode, Header[] headers, BaseResp baseResp) {

    }

    @Override
    public void Methods4010(int statusCode, Header[] headers, BaseResp baseResp) {

    }

    @Override
    public void Methods4011(int statusCode, Header[] headers, BaseResp baseResp) {

    }

    @Override
    public void Methods4012(int statusCode, Header[] headers, BaseResp baseResp) {

    }

    @Override
    public void Methods4013(int statusCode, Header[] headers, BaseResp baseResp) {

    }

    @Override
    public void Methods4014(int statusCode, Header[] headers, BaseResp baseResp) {

    }

    @Override
    public void Methods4015(int statusCode, Header[] headers, BaseResp baseResp) {

    }

    @Override
    public void Methods4016(int statusCode, Header[] headers, BaseResp baseResp) {

    }

    @Override
    public void Methods4017(int statusCode, Header[] headers, BaseResp baseResp) {

    }

    @Override
    public void Methods4018(int statusCode, Header[] headers, BaseResp baseResp) {

    }

    @Override
    public void Methods4019(int statusCode, Header[] headers, BaseResp baseResp) {

    }

    @Override
    public void Methods4020(int statusCode, Header[] headers, BaseResp baseResp) {

    }

    @Override
    public void Methods4021(int statusCode, Header[] headers, BaseResp baseResp) {

    }

    @Override
    public void Methods4022(int statusCode, Header[] headers, BaseResp baseResp) {

    }

    @Override
    public void Methods4023(int statusCode, Header[] headers, BaseResp baseResp) {

    }

    @Override
    public void Methods4024(int statusCode, Header[] headers, BaseResp baseResp) {

    }

    @Override
    public void Methods4025(int statusCode, Header[] headers, BaseResp baseResp) {

    }

    @Override
    public void Methods4026(int statusCode, Header[] headers, BaseResp baseResp) {

    }

    @Override
    public void Methods4027(int statusCode, Header[] headers, BaseResp baseResp) {

    }

    @Override
    public void Methods4028(int statusCode, Header[] headers, BaseResp baseResp) {

    }

    @Override
    public void Methods4029(int statusCode, Header[] headers, BaseResp baseResp) {

    }

    @Override
    public void Methods4030(int statusCode, Header[] headers, BaseResp baseResp) {

    }

    @Override
    public void Methods4031(int statusCode, Header[] headers, BaseResp baseResp) {

    }

    @Override
    public void Methods4032(int statusCode, Header[] headers, BaseResp baseResp) {

    }

    @Override
    public void Methods4033(int statusCode, Header[] headers, BaseResp baseResp) {

    }

    @Override
    public void Methods4034(int statusCode, Header[] headers, BaseResp baseResp) {

    }

    @Override
    public void Methods4035(int statusCode, Header[] headers, BaseResp baseResp) {

    }

    @Override
    public void Methods4036(int statusCode, Header[] headers, BaseResp baseResp) {

    }

    @Override
    public void Methods4037(int statusCode, Header[] headers, BaseResp baseResp) {

    }

    @Override
    public void Methods4038(int statusCode, Header[] headers, BaseResp baseResp) {

    }

    /**
     * These hooks cover codes 4051 to 4055. The codes between 4038 and 4051 have no hook and end
     * in MethodsDefault.
     */
    @Override
    public void Methods4051(int statusCode, Header[] headers, BaseResp baseResp) {

    }

    @Override
    public void Methods4052(int statusCode, Header[] headers, BaseResp baseResp) {

    }

    @Override
    public void Methods4053(int statusCode, Header[] headers, BaseResp baseResp) {

    }

    @Override
    public void Methods4054(int statusCode, Header[] headers, BaseResp baseResp) {

    }

    @Override
    public void Methods4055(int statusCode, Header[] headers, BaseResp baseResp) {

    }

    /**
     * The 41xx hooks run only for the exact codes 4100 to 4113, plus 4199 below.
     */
    @Override
    public void Methods4100(int statusCode, Header[] headers, BaseResp baseResp) {

    }

    @Override
    public void Methods4101(int statusCode, Header[] headers, BaseResp baseResp) {

    }

    @Override
    public void Methods4102(int statusCode, Header[] headers, BaseResp baseResp) {

    }

    @Override
    public void Methods4103(int statusCode, Header[] headers, BaseResp baseResp) {

    }

    @Override
    public void Methods4104(int statusCode, Header[] headers, BaseResp baseResp) {

    }

    @Override
    public void Methods4105(int statusCode, Header[] headers, BaseResp baseResp) {

    }

    @Override
    public void Methods4106(int statusCode, Header[] headers, BaseResp baseResp) {

    }

    @Override
    public void Methods4107(int statusCode, Header[] headers, BaseResp baseResp) {

    }

    @Override
    public void Methods4108(int statusCode, Header[] headers, BaseResp baseResp) {

    }

    @Override
    public void Methods4109(int statusCode, Header[] headers, BaseResp baseResp) {

    }

    @Override
    public void Methods4110(int statusCode, Header[] headers, BaseResp baseResp) {

    }

    @Override
    public void Methods4111(int statusCode, Header[] headers, BaseResp baseResp) {

    }

    @Override
    public void Methods4112(int statusCode, Header[] headers, BaseResp baseResp) {

    }

    @Override
    public void Methods4113(int statusCode, Header[] headers, BaseResp baseResp) {

    }

    @Override
    public void Methods4199(int statusCode, Header[] headers, BaseResp baseResp) {

    }

    /**
     * The 43xx hooks cover codes 4300 to 4306 only.
     */
    @Override
    public void Methods4300(int statusCode, Header[] headers, BaseResp baseResp) {

    }

    @Override
    public void Methods4301(int statusCode, Header[] headers, BaseResp baseResp) {

    }

    @Override
    public void Methods4302(int statusCode, Header[] headers, BaseResp baseResp) {

    }

    @Override
    public void Methods4303(int statusCode, Header[] headers, BaseResp baseResp) {

    }

    @Override
    public void Methods4304(int statusCode, Header[] headers, BaseResp baseResp) {

    }

    @Override
    public void Methods4305(int statusCode, Header[] headers, BaseResp baseResp) {

    }

    @Override
    public void Methods4306(int statusCode, Header[] headers, BaseResp baseResp) {

    }

    /**
     * 4500, 4900 and 4901 are single codes with no neighbouring range listed in the dispatch.
     */
    @Override
    public void Methods4500(int statusCode, Header[] headers, BaseResp baseResp) {

    }

    @Override
    public void Methods4900(int statusCode, Header[] headers, BaseResp baseResp) {

    }

    @Override
    public void Methods4901(int statusCode, Header[] headers, BaseResp baseResp) {

    }

    /**
     * The 5000 to 5002 hooks are the highest codes the dispatch knows. A larger code goes only to
     * MethodsDefault.
     */
    @Override
    public void Methods5000(int statusCode, Header[] headers, BaseResp baseResp) {

    }

    @Override
    public void Methods5001(int statusCode, Header[] headers, BaseResp baseResp) {

    }

    @Override
    public void Methods5002(int statusCode, Header[] headers, BaseResp baseResp) {

    }

    /**
     * Called for every BaseResp whose body code is not 200, whether or not a specific hook exists.
     * Overriding this alone handles all error codes, and the specific hook then runs after it.
     */
    @Override
    public void MethodsDefault(int statusCode, Header[] headers, BaseResp baseResp) {

    }
}
