package com.norrebex.android.apps;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.norrebex.android.Bean.BaseResp;
import com.norrebex.android.Bean.UserInfo;
import com.norrebex.android.Bean.UserStatus;
import com.norrebex.android.Dao.UserInfoHelper;
import com.norrebex.android.IO.GsonHttpResponseHandler;
import com.norrebex.android.IO.RequestParams.BaseRequestParams;
import com.norrebex.android.IO.ShareInCookieStore;
import com.norrebex.android.MyApplication;
import com.norrebex.android.Util.ApiUtil;
import com.norrebex.android.Util.JsonUtil;
import com.norrebex.android.Util.PrefUtil;
import com.norrebex.android.testutil.Idle;
import com.norrebex.android.testutil.TestServer;

import org.apache.http.Header;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.ShareInServer;
import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Steps of the apps tests: the server's state to seed, a logged-in user, the next screen opened. */
public final class Apps {

    private static int serial;

    private Apps() {
    }

    static State state() {
        return ((ShareInServer) TestServer.server()).state();
    }

    /** A word no other test uses, so a test finds its own rows in the server's shared state. */
    static synchronized String unique(String prefix) {
        return prefix + System.nanoTime() % 1000000 + "a" + (++serial);
    }

    /** Puts an app into the server's catalogue (the ShareIn search and the app-store search both serve it). */
    public static State.AppRec addApp(String title) {
        State.AppRec a = new State.AppRec();
        a.packageName = "org.test." + title.replaceAll("[^A-Za-z0-9]", "").toLowerCase() + (++serial);
        a.title = title;
        a.versionName = "2.0";
        a.description = "测试用的应用";
        a.screenshots.add("/shot/" + a.packageName + "_1.png");
        return state().addApp(a);
    }

    /**
     * A new user, logged in through the app's login call (oauth_local_login), stored as the login
     * screen stores it. (The login screen itself races with its own user-table observer.)
     */
    static State.User login() {
        String name = unique("apps");
        State.User u = state().addUser(name + "@apps.test", "123456", name);
        final Context context = RuntimeEnvironment.getApplication();
        BaseRequestParams params = new BaseRequestParams();
        params.setEmail(u.email);
        params.setPassword(u.password);
        final boolean[] done = {false};
        ApiUtil.oauth_local_login(params, new ShareInCookieStore(context, UserStatus.VIP),
                new GsonHttpResponseHandler<BaseResp>(BaseResp.class) {
                    @Override
                    public void Methods200(int statusCode, Header[] headers, BaseResp baseResp) {
                        super.Methods200(statusCode, headers, baseResp);
                        UserInfoHelper users = new UserInfoHelper(context);
                        users.delectAllNotifyChange();
                        users.insert(JsonUtil.objToBean(baseResp.getData(), UserInfo.class));
                        PrefUtil.setIsHasUserInfo(true);
                        PrefUtil.setUserStatus(UserStatus.VIP);
                        done[0] = true;
                    }
                });
        Idle.until(() -> done[0]);
        assertEquals(MyApplication.UserStatus.VIP, MyApplication.getStatus());
        return u;
    }

    /** Starts the screen the given activity opened last (the way the system would). */
    static <T extends android.app.Activity> T next(android.app.Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen opened", intent);
        while (!type.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(from).getNextStartedActivity();
            assertNotNull(type.getSimpleName() + " not opened", intent);
        }
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        return c.setup().get();
    }

    /** Whether the view or one of its children is a TextView showing the text. */
    static boolean shows(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (shows(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }
}
