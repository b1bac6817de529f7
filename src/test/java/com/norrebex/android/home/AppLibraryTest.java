/*
 * Drives AppLibraryActivity against the test server started once for the class. One test installs
 * a package through the package manager shadow, logs in, and waits until the local tab lists it,
 * the server records it under the user's uid, and the server tab lists it. The other refuses
 * /api/user/getUserApps through Outage and checks that the server tab's refresh spinner stops.
 * Waits go through Idle.untilAdvancing; tab and the two index helpers find fragments by type and
 * adapter rows by package name.
 */
package com.norrebex.android.home;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;

import com.norrebex.android.Activity.AppLibraryActivity;
import com.norrebex.android.Adapter.AppLocalAdapter;
import com.norrebex.android.Adapter.AppServerAdapter;
import com.norrebex.android.Fragment.AppLocalFragment;
import com.norrebex.android.Fragment.AppServerFragment;
import com.norrebex.android.R;
import com.norrebex.android.Util.HttpUtil;
import com.norrebex.android.testutil.Idle;
import com.norrebex.android.testutil.Outage;
import com.norrebex.android.testutil.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.State;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app library's two tabs (AppLibraryActivity): the phone's own apps, which are recorded on
 * the server, and the apps the server holds for the user.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLibraryTest {

    /**
     * Package name the test installs and then looks for in both adapters and in the server's
     * userApps map.
     */
    private static final String INSTALLED = "org.sampleapps.sunnyweather";

    /**
     * One server serves every test in the class; tests keep apart by using fresh users from
     * Home.unique.
     */
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Test
    public void installedAppsAreListedRecordedAndShownFromTheServer() {
        PackageInfo info = new PackageInfo();
        info.packageName = INSTALLED;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = INSTALLED;
        info.applicationInfo.name = "晴天天气";
        // Installing through the shadow puts the package on the application's PackageManager,
        // which is where the local tab must find it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        State.User me = Home.addUser(Home.unique("Owner"));
        Home.login(RuntimeEnvironment.getApplication(), me);

        AppLibraryActivity activity = Robolectric.buildActivity(AppLibraryActivity.class).setup().get();
        // The pager attaches its fragments asynchronously, so tab returns null until that happens.
        Idle.untilAdvancing(() -> tab(activity, AppLocalFragment.class) != null);
        AppLocalFragment local = tab(activity, AppLocalFragment.class);
        Idle.untilAdvancing(() -> indexOfLocal(local.getAdapter()) >= 0);
        // the phone's apps are recorded as the user's apps on the server
        Idle.untilAdvancing(() -> Home.state().userApps.containsKey(me.uid)
                && Home.state().userApps.get(me.uid).containsKey(INSTALLED));

        // the second tab loads when shown
        AppServerFragment server = tab(activity, AppServerFragment.class);
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        // Selecting the second page starts the server tab's load; the wait ends once the installed
        // package shows up in its rows, which come from the record the server made above.
        Idle.untilAdvancing(() -> indexOfServer((AppServerAdapter) server.getAdapter()) >= 0);
    }

    @Test
    public void aRefusedServerListStopsTheSpinner() throws Exception {
        Home.login(RuntimeEnvironment.getApplication(), Home.addUser(Home.unique("Owner")));
        // Try-with-resources closes the Outage, so the refusal lasts only for this block.
        try (Outage outage = new Outage(HttpUtil.class, "/api/user/getUserApps")) {
            AppLibraryActivity activity = Robolectric.buildActivity(AppLibraryActivity.class).setup().get();
            Idle.untilAdvancing(() -> tab(activity, AppServerFragment.class) != null);
            AppServerFragment server = tab(activity, AppServerFragment.class);
            ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
            SwipeRefreshLayout swipe = (SwipeRefreshLayout) server.getView().findViewById(R.id.swipe_ly);
            // Requiring refused() > 0 shows the request was made and refused, so a spinner that
            // never started cannot pass the check on its own.
            Idle.untilAdvancing(() -> outage.refused() > 0 && !swipe.isRefreshing());
        }
    }

    /**
     * Returns the first attached fragment of the given type, or null while none is attached.
     */
    private static <T extends Fragment> T tab(AppLibraryActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /**
     * Position of INSTALLED in the local adapter, or -1; the BaseAdapter argument is cast to
     * AppLocalAdapter.
     */
    private static int indexOfLocal(android.widget.BaseAdapter adapter) {
        AppLocalAdapter a = (AppLocalAdapter) adapter;
        for (int i = 0; i < a.getCount(); i++) {
            if (INSTALLED.equals(a.getItem(i).getPackage_name())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same search in the server adapter, whose items wrap the app record in getAppsItem.
     */
    private static int indexOfServer(AppServerAdapter adapter) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (INSTALLED.equals(adapter.getItem(i).getAppsItem().getPackage_name())) {
                return i;
            }
        }
        return -1;
    }
}
