/*
 * Runs cookie-store updates on background AsyncTasks started through DataUtils.executeAsyncTask,
 * then reports completion to an AsyncListenerInterface on the main thread. changeCookie fills a
 * freshly built PersistentCookieStore with the given cookies. writeAnonymousCookies saves the
 * cookies as an AnonymousCookieBean through AnonymousShapf and loads them into the application's
 * shared store from MyApplication. getAnonymousPersistentCookieStore works the other way,
 * restoring the saved cookies into that shared store.
 */
package com.norrebex.android.NetWork;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.norrebex.android.Bean.AnonymousCookieBean;
import com.norrebex.android.Database.DataUtils;
import com.norrebex.android.MyApplication;
import com.loopj.android.http.PersistentCookieStore;

import java.util.List;

import org.apache.http.cookie.Cookie;

public class CookieUtils {
    private static final String TAG = "CookieUtils";

    //更换Cookie
    public static void changeCookie( final Context context , final List<Cookie> cookies , final AsyncListenerInterface listener) {
        // The cookies list must not be null, because doInBackground iterates it and a null list
        // throws there. Clearing first means the store ends up holding only the given cookies.
        DataUtils.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... params) {
                PersistentCookieStore cookieStore = new PersistentCookieStore(context);
                cookieStore.clear();
                for ( Cookie cookie : cookies ) {
                    cookieStore.addCookie(cookie);
                }
                for ( Cookie cookie : cookieStore.getCookies() ) {
                    Log.i( TAG , "name--------->>" + cookie.getName());
                }
                return cookieStore;
            }
            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                // Both overloads fire: first the no-argument one, then the one that receives the
                // filled store.
                if ( listener != null ) {
                    listener.asyncAfter();
                    listener.asyncAfter((PersistentCookieStore)o);
                }
            }
        });
    }

    public static void writeAnonymousCookies(final Context context, final List<Cookie> cookies , final AsyncListenerInterface listener){
        DataUtils.executeAsyncTask( new AsyncTask<Object,Object,Object>(){
            @Override
            protected Object doInBackground(Object... params) {
                Log.i( TAG , "cookies.size--------------->>" + cookies.size());
                AnonymousCookieBean anonymousCookieBean = new AnonymousCookieBean( false );
                anonymousCookieBean.setCookies2AnonymousCookies(cookies);
                // The cookies are saved to preferences before the shared store is replaced, so a
                // later getAnonymousPersistentCookieStore can restore the same set.
                AnonymousShapf.writeCookies( context , anonymousCookieBean);
                PersistentCookieStore cookieStore = MyApplication.getCookieStore();
                cookieStore.clear();
                for ( Cookie cookie : cookies ) {
                    cookieStore.addCookie(cookie);
                }
                return null;
            }
            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                // Only the no-argument callback fires here, because this task returns null instead
                // of a store.
                if ( listener != null )
                    listener.asyncAfter();
            }
        });
    }

    public static void getAnonymousPersistentCookieStore( final Context context , final AsyncListenerInterface listenerInterface ) {
        DataUtils.executeAsyncTask( new AsyncTask<Object,Object,Object>(){
            @Override
            protected Object doInBackground(Object... params) {
                AnonymousCookieBean bean = AnonymousShapf.readCookies( context );
                // When no bean was saved, list stays null and the shared store is returned as it
                // is, not cleared.
                List<Cookie> list = bean == null ? null : bean.AnonymousCookies2Cookies();
                PersistentCookieStore myCookieStore = MyApplication.getCookieStore();
                if ( list != null ) {
                    myCookieStore.clear();
                    for ( Cookie cookie : list ) {
                        myCookieStore.addCookie( cookie );
                    }
                }
                return myCookieStore;
            }
            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                if ( listenerInterface != null ) {
                    // The order is the reverse of changeCookie: the callback that receives the
                    // store fires before the no-argument one.
                    listenerInterface.asyncAfter((PersistentCookieStore)o);
                    listenerInterface.asyncAfter();
                }
            }
        });
    }
}
