package com.norrebex.android.net;

import static org.junit.Assert.assertNull;

import com.norrebex.android.Bean.BaseResp;
import com.norrebex.android.IO.GsonHttpResponseHandler;
import com.norrebex.android.testutil.Idle;

import org.apache.http.Header;

/**
 * A GsonHttpResponseHandler<BaseResp> as the screens make it, keeping what Methods200 or
 * MethodsDefault got; await() idles the main looper until one of them (or onFailure) ran.
 */
class Reply extends GsonHttpResponseHandler<BaseResp> {

    BaseResp resp;
    boolean ok;
    Throwable failure;

    Reply() {
        super(BaseResp.class);
    }

    @Override
    public void Methods200(int statusCode, Header[] headers, BaseResp baseResp) {
        ok = true;
        resp = baseResp;
    }

    @Override
    public void MethodsDefault(int statusCode, Header[] headers, BaseResp baseResp) {
        resp = baseResp;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        failure = error == null ? new Exception("HTTP " + statusCode) : error;
    }

    Reply await() {
        Idle.until(() -> resp != null || failure != null);
        assertNull("request failed: " + failure, failure);
        return this;
    }

    int code() {
        return resp.getCode();
    }
}
