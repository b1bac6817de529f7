/*
 * Holds a login flag and a Serializable list of AnonymousCookie values, and converts between that
 * list and Apache HttpClient cookies. setCookies2AnonymousCookies copies HttpClient cookies field
 * by field into AnonymousCookie objects for storage. getCookieStore goes the other way: it
 * rebuilds BasicClientCookie objects through AnonymousCookies2Cookies and loads them into a new
 * BasicCookieStore. A null list stays null through each conversion rather than becoming empty.
 */
package com.norrebex.android.Bean;

import com.norrebex.android.NetWork.AnonymousCookie;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * 匿名Cookie实体
 */
public class AnonymousCookieBean implements Serializable {

    private boolean isLogined;
    /**
     * Null until set. While it is null, AnonymousCookies2Cookies and getCookieStore return null
     * instead of empty results.
     */
    private List<AnonymousCookie> cookies;

    public AnonymousCookieBean() {
        super();
    }

    public AnonymousCookieBean(boolean isLogined) {
        super();
        this.isLogined = isLogined;
    }

    public AnonymousCookieBean(boolean isLogined, List<AnonymousCookie> cookies) {
        super();
        this.isLogined = isLogined;
        this.cookies = cookies;
    }

    public boolean isLogined() {
        return isLogined;
    }

    public void setLogined(boolean logined) {
        isLogined = logined;
    }

    public List<AnonymousCookie> getCookies() {
        return cookies;
    }

    public void setCookies(List<AnonymousCookie> cookies) {
        this.cookies = cookies;
    }

    /**
     * Replaces the stored list with fresh copies of the given cookies; passing null sets the
     * stored list to null.
     */
    public void setCookies2AnonymousCookies(List<org.apache.http.cookie.Cookie> cookies) {
        this.cookies = Cookies2AnonymousCookies(cookies);
    }

    /**
     * Builds a new store on each call, so changes to the returned store do not reach the stored
     * list. An empty list gives an empty store, and a cookie equivalent to an earlier one (same
     * name, domain and path) replaces it in the store.
     */
    public CookieStore getCookieStore() {
        CookieStore cookieStore;
        List<org.apache.http.cookie.Cookie> cookies = AnonymousCookies2Cookies();
        if (cookies == null) {
            cookieStore = null;
        } else {
            cookieStore = new BasicCookieStore();
            for (org.apache.http.cookie.Cookie cookie : cookies) {
                cookieStore.addCookie(cookie);
            }
        }
        return cookieStore;
    }

    /**
     * Only name, value, domain, comment, expiry date, path and version are set on each
     * BasicClientCookie, and the result follows the order of the stored list.
     */
    public List<org.apache.http.cookie.Cookie> AnonymousCookies2Cookies() {
        List<org.apache.http.cookie.Cookie> cookies;
        if (this.cookies == null) {
            cookies = null;
        } else {
            cookies = new ArrayList<org.apache.http.cookie.Cookie>();
            BasicClientCookie cookie;
            for (AnonymousCookie anonymousCookie : this.cookies) {
                cookie = new BasicClientCookie(anonymousCookie.getName(), anonymousCookie.getValue());
                cookie.setDomain(anonymousCookie.getDomain());
                cookie.setComment(anonymousCookie.getComment());
                cookie.setExpiryDate(anonymousCookie.getExpiryDate());
                cookie.setPath(anonymousCookie.getPath());
                cookie.setVersion(anonymousCookie.getVersion());
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    /**
     * Reads all nine fields of each cookie, including comment URL and ports, into a new
     * AnonymousCookie. The result keeps input order and does not touch this.cookies.
     */
    public List<AnonymousCookie> Cookies2AnonymousCookies(List<org.apache.http.cookie.Cookie> cookies) {
        List<AnonymousCookie> cookies2;
        if (cookies == null) {
            cookies2 = null;
        } else {
            cookies2 = new ArrayList<AnonymousCookie>();
            for (org.apache.http.cookie.Cookie cookie : cookies) {
                String name = cookie.getName();
                String value = cookie.getValue();
                String comment = cookie.getComment();
                String commentURL = cookie.getCommentURL();
                String domain = cookie.getDomain();
                String path = cookie.getPath();
                Date expiryDate = cookie.getExpiryDate();
                int[] ports = cookie.getPorts();
                int version = cookie.getVersion();
                AnonymousCookie cookie2 = new AnonymousCookie(name, value, comment, commentURL, domain, path, expiryDate, ports, version);
                cookies2.add(cookie2);
            }
        }
        return cookies2;
    }
}
