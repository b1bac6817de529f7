/*
 * Completion callback with two overloads: a plain one, and one that receives the resulting cookie
 * store.
 */
package com.norrebex.android.NetWork;

import org.apache.http.client.CookieStore;

public interface AsyncListenerInterface {
    public abstract void asyncAfter();
    public abstract void asyncAfter( CookieStore cookies );
}
