/*
 * Runs InitActivity under Robolectric against the test server, first with the anonymous-session
 * call working and then with it refused through Outage. Each test builds the activity with
 * setup(), then idles until it either starts another activity or finishes. On success,
 * MainActivity comes next and the anonymous flag, the ANONYMOUS cookies and the ANONYMOUS status
 * are all stored. On refusal, a toast is shown, nothing starts and the flag stays false.
 */
package com.norrebex.android.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.norrebex.android.Activity.InitActivity;
import com.norrebex.android.Activity.MainActivity;
import com.norrebex.android.Bean.UserStatus;
import com.norrebex.android.IO.ShareInCookieStore;
import com.norrebex.android.Util.HttpUtil;
import com.norrebex.android.Util.PrefUtil;
import com.norrebex.android.testutil.Idle;
import com.norrebex.android.testutil.Outage;
import com.norrebex.android.testutil.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The launcher on a first start: it gets an anonymous session from the server and opens home.
 */
@RunWith(RobolectricTestRunner.class)
public class InitActivityTest {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @Test
    public void getsAnAnonymousSessionAndMovesOn() {
        final InitActivity activity = Robolectric.buildActivity(InitActivity.class).setup().get();
        // peek leaves the Intent in place so getNextStartedActivity can still read it below.
        Idle.until(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(PrefUtil.getIsHasAnonymousCookies());
        assertFalse(new ShareInCookieStore(activity, UserStatus.ANONYMOUS).getCookies().isEmpty());
        assertEquals(UserStatus.ANONYMOUS, PrefUtil.getUserStatus());
    }

    @Test
    public void aRefusedAnonymousSessionSaysSoAndClosesTheSplash() throws Exception {
        // try-with-resources closes the Outage even when an assertion fails.
        try (Outage outage = new Outage(HttpUtil.class, "/api/oauth/oauthAnonymous")) {
            final InitActivity activity = Robolectric.buildActivity(InitActivity.class).setup().get();
            Idle.until(activity::isFinishing);

            // One refusal means the launcher called the endpoint exactly once and did not retry.
            assertEquals(1, outage.refused());
            assertEquals("网络不给力...", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertFalse(PrefUtil.getIsHasAnonymousCookies());
        }
    }
}
