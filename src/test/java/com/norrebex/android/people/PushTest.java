/*
 * Drives the app's push path under Robolectric. Each test hands PushManager.deliverMessage a JSON
 * message, and the badge in its custom_content decides what kind of notice it is. The test then
 * reads the shadow NotificationManager to see what was posted and which screen the notification's
 * content intent opens. The badge picks both the target screen and the extra that screen receives,
 * and an unknown badge posts nothing. The test server is started once for the class.
 */
package com.norrebex.android.people;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushManager;
import com.norrebex.android.Activity.FocusAndFansActivity;
import com.norrebex.android.Activity.InformationActivity;
import com.norrebex.android.R;
import com.norrebex.android.SharedPreferences.InformationTagKeeper;
import com.norrebex.android.View.TabIndicator;
import com.norrebex.android.testutil.Idle;
import com.norrebex.android.testutil.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A pushed message raises a notification that opens the message centre, and a red dot. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    private static String message(String badge) {
        // Only the badge varies, and it is spliced into custom_content as a JSON string, so
        // message("2") yields a quoted "2", not a number.
        return "{\"title\":\"ShareIn\",\"description\":\"有新消息\",\"custom_content\":{\"badge\":\"" + badge + "\"}}";
    }

    private static ShadowNotificationManager notifications() {
        // Looked up anew on every call, so the callables and lambdas below read the notification
        // manager of the current test's application.
        Context ctx = RuntimeEnvironment.getApplication();
        return shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void pushedCommentRaisesNotificationAndRedDot() {
        final Context ctx = RuntimeEnvironment.getApplication();
        // The comment flag must start cleared, or the assertTrue after the delivery would prove
        // nothing about it.
        assertFalse(InformationTagKeeper.readInformationTag(ctx).isComments());
        // The message centre is open on its first tab (@) when a comment notice arrives.
        InformationActivity centre = Robolectric.buildActivity(InformationActivity.class).setup().get();
        // Final so the anonymous Callable can read it; the wait below expects the icon of tab 1 to
        // be rebuilt from the dot drawable.
        final TabIndicator tabs = (TabIndicator) centre.findViewById(R.id.information_tabs);
        PushManager.deliverMessage(ctx, message("2"), null);
        // One condition covers both the notification and the tab icon, so the assertions run only
        // after both effects have happened, whichever comes first.
        Idle.until(new Callable<Boolean>() {
            public Boolean call() {
                return notifications().size() == 1 && shadowOf(tabs.getIconTab(1).getDrawable())
                        .getCreatedFromResId() == R.drawable.msgcenter_comment_normal_dot;
            }
        });
        assertTrue(InformationTagKeeper.readInformationTag(ctx).isComments());
        Notification n = notifications().getAllNotifications().get(0);
        // The shadow of the content PendingIntent gives back the Intent it wraps, that is, what a
        // tap on the notification would start.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(InformationActivity.class.getName(), open.getComponent().getClassName());
        // Badge "2" arrives as the int extra 1, and in aLaterNoticeLeavesTheEarlierOnesTab badge
        // "1" arrives as 0: in both, the extra is one below the badge.
        assertEquals(1, open.getIntExtra("badge", -1));
    }

    @Test
    public void pushedFollowerOpensFans() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Badge "5" opens the fans list instead of the message centre, selected by the string
        // extra checked below.
        PushManager.deliverMessage(ctx, message("5"), null);
        Idle.until(new Callable<Boolean>() {
            public Boolean call() {
                return notifications().size() == 1;
            }
        });
        Intent open = shadowOf(notifications().getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(FocusAndFansActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Fans", open.getStringExtra("FocusAndFansActivity"));
    }

    @Test
    public void aLaterNoticeLeavesTheEarlierOnesTab() {
        Context ctx = RuntimeEnvironment.getApplication();
        PushManager.deliverMessage(ctx, message("1"), null);
        Idle.until(() -> notifications().size() == 1);
        PushManager.deliverMessage(ctx, message("4"), null);
        // A count of 2 shows the second notice was posted as a notification of its own and did not
        // replace the first.
        Idle.until(() -> notifications().size() == 2);
        // the @ notice (id 0, the badge's ordinal) still opens the @ tab
        assertEquals(0, shadowOf(notifications().getNotification(0).contentIntent).getSavedIntent().getIntExtra("badge", -1));
    }

    @Test
    public void messageWithoutValidBadgeIsDropped() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        PushManager.deliverMessage(ctx, message("9"), null);
        // Nothing should appear, so there is no condition to wait on. The main looper is drained
        // 30 times with 10 ms pauses, about 300 ms, so a wrongly posted notification would have
        // time to show up before the count is read.
        for (int i = 0; i < 30; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(0, notifications().size());
    }
}
