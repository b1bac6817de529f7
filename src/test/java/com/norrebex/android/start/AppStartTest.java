/*
 * Checks the start of the app: the Application object is ShareInApplication, both static context
 * accessors share it and a cookie store exists, and the launcher inflates its layout.
 */
package com.norrebex.android.start;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.norrebex.android.Activity.InitActivity;
import com.norrebex.android.MyApplication;
import com.norrebex.android.R;
import com.norrebex.android.ShareInApplication;
import com.norrebex.android.testutil.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The one Application object sets up both generations' statics, and the launcher shows its layout. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @Test
    public void applicationStartsAndLauncherShowsItsLayout() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ShareInApplication);
        // Identity rather than equality: code using either accessor must get the very same context
        // object.
        assertSame(ShareInApplication.getContext(), MyApplication.getContext());
        assertNotNull(MyApplication.getCookieStore());

        // setup() runs create, start and resume, so the layout is inflated before its view is
        // looked up.
        InitActivity activity = Robolectric.buildActivity(InitActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.init_invisible_layout));
    }
}
