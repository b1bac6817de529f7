/*
 * Shared steps for the home tests. state() reaches the test server's State so tests can seed
 * users, shares and letters directly, and login runs the app's oauth_local_login call and stores
 * the returned user the way the app's login does. startMain, showRoot and open bring up
 * MainActivity and walk its root pager and then a root's inner pager to one tab, waiting at each
 * step for the fragment or view to be attached. Root pages are told apart by fragment class name,
 * mapped onto TIMELINE, MSG and PERSON.
 */
package com.norrebex.android.home;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.norrebex.android.Activity.MainActivity;
import com.norrebex.android.Bean.BaseResp;
import com.norrebex.android.Bean.UserInfo;
import com.norrebex.android.Bean.UserStatus;
import com.norrebex.android.Dao.UserInfoHelper;
import com.norrebex.android.Fragment.BaseFragment;
import com.norrebex.android.Fragment.RootFragment;
import com.norrebex.android.IO.GsonHttpResponseHandler;
import com.norrebex.android.IO.RequestParams.BaseRequestParams;
import com.norrebex.android.IO.ShareInCookieStore;
import com.norrebex.android.R;
import com.norrebex.android.Util.ApiUtil;
import com.norrebex.android.Util.JsonUtil;
import com.norrebex.android.Util.PrefUtil;
import com.norrebex.android.testutil.Idle;
import com.norrebex.android.testutil.TestServer;

import org.apache.http.Header;
import org.robolectric.Robolectric;

import server.ShareInServer;
import server.State;

/**
 * Steps of the home tests: the server's state to seed, a login through the app's API, MainActivity
 * and its pages.
 */
final class Home {

    /**
     * Positions of the root pages in MainActivity's view_pager; rootIndex maps fragments back to
     * these values.
     */
    static final int TIMELINE = 0, MSG = 1, PERSON = 2;

    /**
     * Raised only inside the synchronized unique, so two names still differ when their nanoTime
     * remainders match.
     */
    private static int serial;

    private Home() {
    }

    static State state() {
        return ((ShareInServer) TestServer.server()).state();
    }

    /** A unique word, so a test finds its own rows in the server's shared state. */
    static synchronized String unique(String prefix) {
        // For example, a nanoTime ending in 123456 with serial reaching 3 turns "Owner" into
        // "Owner123456x3".
        return prefix + System.nanoTime() % 1000000 + "x" + (++serial);
    }

    static State.User addUser(String name) {
        // The email is the lower-cased name at home.test and every user gets password 123456,
        // which login sends back.
        return state().addUser(name.toLowerCase() + "@home.test", "123456", name);
    }

    /** Logs in as user through oauth_local_login, as LoginActivity does, and stores the user. */
    static void login(final Context context, State.User user) {
        BaseRequestParams params = new BaseRequestParams();
        params.setEmail(user.email);
        params.setPassword(user.password);
        // A one-element array lets the anonymous handler report completion to this method.
        final boolean[] done = {false};
        ApiUtil.oauth_local_login(params, new ShareInCookieStore(context, UserStatus.VIP),
                new GsonHttpResponseHandler<BaseResp>(BaseResp.class) {
                    @Override
                    public void Methods200(int statusCode, Header[] headers, BaseResp baseResp) {
                        super.Methods200(statusCode, headers, baseResp);
                        // The user row is stored and both preferences are set before done is
                        // raised, so once login returns the app sees a logged-in VIP user.
                        new UserInfoHelper(context).insert(JsonUtil.objToBean(baseResp.getData(), UserInfo.class));
                        PrefUtil.setIsHasUserInfo(true);
                        PrefUtil.setUserStatus(UserStatus.VIP);
                        done[0] = true;
                    }
                });
        // Only the 200 path raises done, so this wait ends only after a successful login.
        Idle.until(() -> done[0]);
    }

    static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The timeline root is page 0, so its presence means MainActivity has attached its first
        // root page.
        Idle.untilAdvancing(() -> root(activity, TIMELINE) != null);
        return activity;
    }

    static RootFragment root(MainActivity activity, int index) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof RootFragment && index == rootIndex((RootFragment) f)) {
                return (RootFragment) f;
            }
        }
        return null;
    }

    private static int rootIndex(RootFragment f) {
        // Any RootFragment other than TimeLineFragment and MsgFragment counts as PERSON.
        switch (f.getClass().getSimpleName()) {
            case "TimeLineFragment":
                return TIMELINE;
            case "MsgFragment":
                return MSG;
            default:
                return PERSON;
        }
    }

    /** Shows root page rootIndex and its tab tabIndex, as swipes or tab taps do, and returns the tab's fragment. */
    static BaseFragment open(MainActivity activity, int rootIndex, int tabIndex) {
        RootFragment root = showRoot(activity, rootIndex);
        root.viewPager.setCurrentItem(tabIndex);
        BaseFragment tab = (BaseFragment) root.fragmentAdapter.getItem(tabIndex);
        // The tab's view exists only after the pager attaches the fragment, so callers can look up
        // views in it once open returns.
        Idle.untilAdvancing(() -> tab.getView() != null);
        return tab;
    }

    /** Shows root page rootIndex (a tap on its tab) and returns its fragment. */
    static RootFragment showRoot(MainActivity activity, int rootIndex) {
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) activity.findViewById(R.id.view_pager);
        pager.setCurrentItem(rootIndex);
        // root can be found before its viewPager field is set, so both are awaited before open
        // uses root.viewPager.
        Idle.untilAdvancing(() -> root(activity, rootIndex) != null && root(activity, rootIndex).viewPager != null);
        return root(activity, rootIndex);
    }

    static ListView list(BaseFragment tab) {
        // Every tab these tests read keeps its rows in content_listview.
        return tab.getView().findViewById(R.id.content_listview);
    }
}
