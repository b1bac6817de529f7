/*
 * Persists a single anonymous-cookie bean as JSON under one fixed SharedPreferences key, and
 * converts between HttpClient Cookie objects and AnonymousCookie objects that can be serialized. A
 * caller converts live cookies with Cookies2AnonymousCookies and stores the bean with
 * writeCookies. Later it loads the bean with readCookies and rebuilds cookies with
 * AnonymousCookies2Cookies. Because the key never changes, each write replaces the bean stored
 * before it.
 */
package com.norrebex.android.NetWork;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.norrebex.android.Bean.AnonymousCookieBean;
import com.norrebex.android.Utils.JsonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

public class AnonymousShapf {
    private static final String TAG = "MyCookieShapf";
    private static final String COOKIE_FILE = "anonymous_cookie_file";
    private static final String ANONYMOUS_KEY = "anonymous_key";
    /**
     * Gson type token for a list of AnonymousCookie, built once when the class loads.
     */
    private static final Type type = new TypeToken<List<AnonymousCookie>>() {}.getType();

    //把cookie写入Shapf
    public static synchronized void writeCookies(Context context , AnonymousCookieBean anonymousCookieBean) {
        // A null context or bean is ignored without any error. Otherwise the whole bean is
        // overwritten, and synchronized stops two writers from interleaving their edits.
        if ( context == null || anonymousCookieBean == null)
            return;
        SharedPreferences sharedPreferences = context.getSharedPreferences( COOKIE_FILE , Context.MODE_APPEND);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString( ANONYMOUS_KEY , JsonUtils.BeanToJson(anonymousCookieBean) );
        // commit saves synchronously before it returns; CookieUtils calls this method from a
        // background task's doInBackground.
        editor.commit();
    }

    //把 Cookie 转为 AnonymousCookie
    public static List<AnonymousCookie> Cookies2AnonymousCookies ( List<Cookie> cookies ) {
        // Null input returns null rather than an empty list, and an empty input yields an empty
        // list. Each cookie's name, value, comment, comment URL, domain, path, expiry, ports and
        // version are copied one-to-one.
        if ( cookies == null)
            return null;
        List<AnonymousCookie> list = new ArrayList<AnonymousCookie>();
        for ( Cookie cookie : cookies ) {
            String name = cookie.getName();
            String value = cookie.getValue();
            String comment = cookie.getComment();
            String commentUrl = cookie.getCommentURL();
            String domain = cookie.getDomain();
            String path = cookie.getPath();
            Date expiryDate = cookie.getExpiryDate();
            int[] ports = cookie.getPorts();
            int version = cookie.getVersion();
            AnonymousCookie anonymousCookie = new AnonymousCookie( name , value , comment , commentUrl , domain , path , expiryDate , ports , version);
            Log.i( TAG , "writeCookies---------->>" + anonymousCookie.getName());
            list.add(anonymousCookie);
        }
        return list;
    }

    //获得AnonymousCookieBean对象
    public static AnonymousCookieBean readCookies(Context context) {
        AnonymousCookieBean anonymousCookieBean = null;
        if (context == null)
            return null;
        SharedPreferences sharedPreferences = context.getSharedPreferences(COOKIE_FILE, Context.MODE_APPEND);
        // The empty default stands for nothing stored yet. So the method returns null both for a
        // null context and for a key that was never written.
        String str = sharedPreferences.getString(ANONYMOUS_KEY, "");
        if (!TextUtils.isEmpty(str))
            anonymousCookieBean = JsonUtils.JsonToBean( str , AnonymousCookieBean.class);
        return anonymousCookieBean;
    }

    //AnonymousCookies 转成 Cookies
    public static List<Cookie> AnonymousCookies2Cookies( List<AnonymousCookie> list ) {
        // Null input returns null. Each rebuilt BasicClientCookie gets its name, value, domain,
        // comment, expiry, path and version from the matching AnonymousCookie.
        if (list == null)
            return null;
        List<Cookie> cookies = new ArrayList<Cookie>();
        for ( AnonymousCookie anonymousCookie : list ) {
            BasicClientCookie nowCookie = new BasicClientCookie( anonymousCookie.getName() , anonymousCookie.getValue());
            nowCookie.setDomain( anonymousCookie.getDomain() );
            nowCookie.setComment( anonymousCookie.getComment() );
            nowCookie.setExpiryDate( anonymousCookie.getExpiryDate() );
            nowCookie.setPath( anonymousCookie.getPath() );
            nowCookie.setVersion( anonymousCookie.getVersion() );
            cookies.add(nowCookie);
        }
        return cookies;
    }
}
