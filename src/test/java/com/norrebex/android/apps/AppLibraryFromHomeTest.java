/*
 * Registers two packages with Robolectric's package manager, logs a user in, opens the app library
 * from the home drawer and polls the server until that user's app list holds both names. The
 * unique suffixes keep these package names apart from other tests' apps.
 */
package com.norrebex.android.apps;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.norrebex.android.Activity.AppLibraryActivity;
import com.norrebex.android.Activity.HomeActivity;
import com.norrebex.android.R;
import com.norrebex.android.testutil.Idle;
import com.norrebex.android.testutil.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import server.State;

import static org.robolectric.Shadows.shadowOf;

/** The home drawer's app library: the phone's installed apps are sent to the user's app list on the server. */
@RunWith(RobolectricTestRunner.class)
public class AppLibraryFromHomeTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /**
     * Sets the name on both the PackageInfo and its ApplicationInfo before passing it to the
     * shadow package manager.
     */
    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void libraryOpenedFromTheDrawerSendsTheInstalledApps() {
        String first = "org.test.installed.notes" + Apps.unique("");
        String second = "org.test.installed.weather" + Apps.unique("");
        install(first);
        install(second);
        // Both packages are installed before the home screen is built, so they are already present
        // when the library screen is opened.
        State.User me = Apps.login();

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.drawer_applibrary_layout).performClick();
        Apps.next(home, AppLibraryActivity.class);
        // The user's map stays null until the server receives a list for that uid, so the null
        // check must come before containsKey.
        Idle.untilAdvancing(() -> {
            Map<String, Boolean> mine = Apps.state().userApps.get(me.uid);
            return mine != null && mine.containsKey(first) && mine.containsKey(second);
        });
    }
}
