package com.norrebex.android.IO;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

import com.loopj.android.http.PersistentCookieStore;
import com.norrebex.android.Bean.UserStatus;
import com.norrebex.android.MyApplication;
import com.norrebex.android.Util.PrefUtil;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;

import java.util.Date;
import java.util.List;

/**
 * The persistent cookie store of one user status. The VIP store is the one the older screens use
 * (MyApplication.getCookieStore()), so a login through either generation's screens gives both the
 * same server session. The ANONYMOUS store is kept in a preference file of its own.
 */
public class ShareInCookieStore implements CookieStore {

    private static PersistentCookieStore anonymousStore;
    private static Context anonymousContext;

    private final CookieStore store;

    public ShareInCookieStore(Context context, UserStatus status) {
        store = status == UserStatus.VIP ? getVipStore(context) : getAnonymousStore(context);
    }

    private static CookieStore getVipStore(Context context) {
        // The same store object the older screens use, so neither holds stale cookies in memory.
        PersistentCookieStore shared = MyApplication.getCookieStore();
        return shared != null ? shared : new PersistentCookieStore(context.getApplicationContext());
    }

    private static synchronized CookieStore getAnonymousStore(final Context context) {
        if (anonymousStore == null || anonymousContext != context.getApplicationContext()) {
            anonymousContext = context.getApplicationContext();
            // PersistentCookieStore names its preference file itself; the wrapper gives it another.
            anonymousStore = new PersistentCookieStore(new ContextWrapper(context.getApplicationContext()) {
                @Override
                public SharedPreferences getSharedPreferences(String name, int mode) {
                    return super.getSharedPreferences(name + "_anonymous", mode);
                }
            });
        }
        return anonymousStore;
    }

    /**
     * True when this store holds a session cookie and a logged-in user is stored (by a screen of
     * either generation).
     */
    public boolean isHasLoggedUser() {
        return !getCookies().isEmpty() && (PrefUtil.getIsHasUserInfo() || MyApplication.getUserInfo() != null);
    }

    @Override
    public void addCookie(Cookie cookie) {
        store.addCookie(cookie);
    }

    @Override
    public List<Cookie> getCookies() {
        return store.getCookies();
    }

    @Override
    public boolean clearExpired(Date date) {
        return store.clearExpired(date);
    }

    @Override
    public void clear() {
        store.clear();
    }
}
