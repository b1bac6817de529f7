/*
 * Exercises HomeActivity for a logged-in user against seeded server state. Its three ViewPager
 * tabs are found by fragment class, and their lists are scanned for unique texts. The drawer rows,
 * floating buttons and email menu item are each checked by the activity class of the intent they
 * start, and the back key by its toast and the finishing state. One test empties the shared
 * specials map to count the select tab's banner requests, then restores it for the other tests.
 */
package com.norrebex.android.apps;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norrebex.android.Activity.AppDetailsActivity;
import com.norrebex.android.Activity.FeedBackActivity;
import com.norrebex.android.Activity.HomeActivity;
import com.norrebex.android.Activity.InformationActivity;
import com.norrebex.android.Activity.PersonHomeActivity;
import com.norrebex.android.Activity.QuestionActivity;
import com.norrebex.android.Activity.SeekFriendsActivity;
import com.norrebex.android.Activity.SettingActivity;
import com.norrebex.android.Activity.ShareActivity;
import com.norrebex.android.Fragment.PublicTimeLineFragment;
import com.norrebex.android.Fragment.QuestionTimeLineFragment;
import com.norrebex.android.Fragment.SelectTimeLineFragment;
import com.norrebex.android.R;
import com.norrebex.android.testutil.Idle;
import com.norrebex.android.testutil.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The M home (HomeActivity): its three feeds, drawer, floating buttons, messages menu, DAU report and back key. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    private static boolean rowShows(Fragment tab, String text) {
        return row(tab, text) >= 0;
    }

    /** The list position of the row showing the text, or -1. */
    private static int row(Fragment tab, String text) {
        // A missing tab or one whose view isn't inflated yet gives -1 instead of failing, so the
        // polling waits can call this before the fragment exists.
        if (tab == null || tab.getView() == null) {
            return -1;
        }
        ListView lv = (ListView) tab.getView().findViewById(R.id.listview);
        ListAdapter adapter = lv.getAdapter();
        // The loop condition covers a list that has no adapter yet; each position is inflated
        // fresh with no recycled view.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (Apps.shows(adapter.getView(i, null, lv), text)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void theThreeFeedsShowWhatWasPosted() {
        State.User me = Apps.login();
        State.AppRec app = Apps.addApp(Apps.unique("精选"));
        String selected = Apps.unique("精选的分享");
        String shared = Apps.unique("普通的分享");
        String asked = Apps.unique("一个问题");
        // The first share is featured by its id for the select feed, the second stays ordinary for
        // discover, and the question is for the question tab.
        Apps.state().feature(Apps.state().addShare(me.uid, app.packageName, selected, new ArrayList<String>()).id, true);
        Apps.state().addShare(me.uid, app.packageName, shared, new ArrayList<String>());
        Apps.state().addQuestion(me.uid, asked);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        // The select feed is read on the starting page; the pager is then moved to 1 for discover
        // and to 2 for questions.
        Idle.untilAdvancing(() -> rowShows(Apps.fragment(home, SelectTimeLineFragment.class), selected));
        pager.setCurrentItem(1);
        Fragment discover = Apps.fragment(home, PublicTimeLineFragment.class);
        Idle.untilAdvancing(() -> rowShows(discover, shared));
        // a tap on the discover row opens the app's page
        ((ListView) discover.getView().findViewById(R.id.listview)).performItemClick(null, row(discover, shared), 0);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(AppDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(app.packageName, next.getStringExtra("package_name"));
        pager.setCurrentItem(2);
        Idle.untilAdvancing(() -> rowShows(Apps.fragment(home, QuestionTimeLineFragment.class), asked));
    }

    @Test
    public void anEmptySpecialListIsAskedForAgainOnlyOnce() {
        Apps.login();
        // The specials are copied and the map is emptied so the select tab gets no banner; the
        // finally block puts the entries back even if an assertion fails.
        Map<String, State.Special> specials = new LinkedHashMap<>(Apps.state().specials);
        Apps.state().specials.clear();
        try {
            Robolectric.buildActivity(HomeActivity.class).setup();
            // without a banner the select tab asks on create, on resume and once more, then waits
            Idle.untilAdvancing(() -> bannerReplies() >= 3);
            int[] rounds = {0};
            // Then runs 50 more advancing rounds, since the counter returns true only above 50,
            // and requires the count to still be exactly 3.
            Idle.untilAdvancing(() -> ++rounds[0] > 50);
            assertEquals(3, bannerReplies());
        } finally {
            Apps.state().specials.putAll(specials);
        }
    }

    /** The special lists the select tab received (it logs each reply). */
    private static long bannerReplies() {
        // Counts log lines under the tag SelectTimeLineFragment whose message starts with the
        // loadBannerData prefix.
        return ShadowLog.getLogsForTag("SelectTimeLineFragment").stream()
                .filter(l -> l.msg.startsWith("loadBannerData---------------->")).count();
    }

    @Test
    public void drawerButtonsMenuDayReportAndBack() {
        State.User me = Apps.login();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // a user without an introduction keeps the drawer's fixed line after the screen resumes
        assertEquals("警察蜀黍就是这个人，不写简介",
                ((TextView) home.findViewById(R.id.drawer_user_operation)).getText().toString());
        // the day's active-user report is sent when the screen resumes
        Idle.until(() -> {
            // Any set in dau that holds the uid ends the wait, whatever key it is filed under.
            for (Set<String> day : Apps.state().dau.values()) {
                if (day.contains(me.uid)) {
                    return true;
                }
            }
            return false;
        });

        // rows and screens pair by index, so a click on rows[i] must start screens[i]; each
        // getNextStartedActivity removes the intent it returns, so every check sees only the
        // newest one.
        int[] rows = {R.id.drawer_user_layout, R.id.drawer_favorite_layout, R.id.drawer_feedback_layout,
                R.id.drawer_setting_layout, R.id.drawer_searchfriend_layout};
        Class<?>[] screens = {PersonHomeActivity.class, com.norrebex.android.Activity.FavoriteAppActivity.class,
                FeedBackActivity.class, SettingActivity.class, SeekFriendsActivity.class};
        for (int i = 0; i < rows.length; i++) {
            home.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        home.findViewById(R.id.fab_share).performClick();
        assertEquals(ShareActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.fab_question).performClick();
        assertEquals(QuestionActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // clickMenuItem fires the options item with the id email through the shadow activity.
        shadowOf(home).clickMenuItem(R.id.email);
        assertEquals(InformationActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The first back press only shows the toast and keeps the screen; a second press right
        // after it finishes the screen.
        home.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
