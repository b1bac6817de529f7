/*
 * No-op implementation of both callbacks, so a caller can override only the overload it needs.
 */
package com.norrebex.android.NetWork;

import org.apache.http.client.CookieStore;

public class AsyncLisener implements AsyncListenerInterface {
    @Override
    public void asyncAfter() {

    }

    @Override
    public void asyncAfter(CookieStore cookieStore) {

    }
}
