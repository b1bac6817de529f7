/*
 * Drives each tab of the home timeline under Robolectric against the in-process test server. Each
 * test seeds server data through Home.state() or Apps.addApp, using names from Home.unique. It
 * then starts MainActivity and opens a tab by index. Idle.untilAdvancing waits until the tab's
 * adapter or views show that data. Clicks are checked through the next Intent that Robolectric's
 * activity shadow recorded, by target class and extras. The private helpers read the list footer,
 * count logged app-store requests, scan the public adapter, query the provider table, and fetch
 * the SwipeRefreshLayout listener by reflection.
 */
package com.norrebex.android.home;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.norrebex.android.Activity.AppDetailsActivity;
import com.norrebex.android.Activity.BannerSpecialActivity;
import com.norrebex.android.Activity.CategoryTimeLineActivity;
import com.norrebex.android.Activity.MainActivity;
import com.norrebex.android.Activity.QuestionDetailsActivity;
import com.norrebex.android.Bean.App;
import com.norrebex.android.Bean.WanDouJia.AppListItem;
import com.norrebex.android.Dao.FriendPublicHelper;
import com.norrebex.android.DataBase.Category;
import com.norrebex.android.Fragment.BaseFragment;
import com.norrebex.android.Fragment.FriendFragment;
import com.norrebex.android.Fragment.PublicFragment;
import com.norrebex.android.Fragment.QuestionFragment;
import com.norrebex.android.Fragment.SearchAppFragment;
import com.norrebex.android.R;
import com.norrebex.android.apps.Apps;
import com.norrebex.android.testutil.Idle;
import com.norrebex.android.testutil.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;

import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The pages of the first home page (TimeLineFragment): app search, friends, public, questions,
 * specials.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeLineTabsTest {

    /**
     * Tab positions passed to Home.open together with Home.TIMELINE, in the order the class
     * comment lists them.
     */
    private static final int SEARCH_APP = 0, FRIEND = 1, PUBLIC = 2, QUESTION = 3, SPECIAL = 4;
    /**
     * Package seeded on shares and expected back in the package_name extra when a row opens
     * AppDetailsActivity.
     */
    private static final String NOTES_APP = "org.sampleapps.dailynotes";

    /**
     * Started once before any test, since every tab loads its rows from this server.
     */
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /**
     * Only the followed friend's share may reach this feed. The stranger's share is the control:
     * it would raise the count to 2 if the feed were not limited to follows.
     */
    @Test
    public void friendFeedShowsFollowedSharesAndOpensTheApp() {
        Context context = RuntimeEnvironment.getApplication();
        State.User me = Home.addUser(Home.unique("Me"));
        State.User friend = Home.addUser(Home.unique("Friend"));
        State.User stranger = Home.addUser(Home.unique("Stranger"));
        Home.state().follow(me.uid, friend.uid);
        String shared = Home.unique("好用的笔记");
        Home.state().addShare(friend.uid, NOTES_APP, shared, null);
        Home.state().addShare(stranger.uid, NOTES_APP, Home.unique("陌生人"), null);
        // Login comes after the server-side follow and before startMain, so the activity's first
        // requests already carry this user's session.
        Home.login(context, me);

        MainActivity activity = Home.startMain();
        // the friends tab is the one the home opens on
        FriendFragment tab = (FriendFragment) Home.open(activity, Home.TIMELINE, FRIEND);
        // The condition demands exactly one row, so the stranger's share must not appear alongside
        // the friend's.
        Idle.untilAdvancing(() -> tab.getAdapter().getCount() == 1);
        assertEquals(shared, tab.getAdapter().getItem(0).getContent());

        ListView list = Home.list(tab);
        // Position getHeaderViewsCount() is the first data row. With one header, position 1 is
        // adapter item 0. A null view is enough to reach the item click listener.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        // getNextStartedActivity pops the Intent recorded from startActivity. If the click started
        // nothing it returns null, and the next line throws.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(NOTES_APP, next.getStringExtra("package_name"));

        // back from the home leaves the app
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * 30 shares are more than one 27-row page, so there is a second page to fetch. Page 2 is
     * checked with > 27 rather than an exact total.
     */
    @Test
    public void publicFeedPagesRefreshesAndIsCached() throws Exception {
        State.User author = Home.addUser(Home.unique("Author"));
        for (int i = 0; i < 30; i++) {
            Home.state().addShare(author.uid, NOTES_APP, Home.unique("分享"), null);
        }
        MainActivity activity = Home.startMain();
        PublicFragment tab = (PublicFragment) Home.open(activity, Home.TIMELINE, PUBLIC);
        // first page: 27 rows, kept in the provider's friend_public table
        Idle.untilAdvancing(() -> tab.getAdapter().getCount() == 27);
        // count reads the helper's rows whose category is Public. 27 shows the first page was
        // stored in the provider as well as shown.
        assertEquals(27, count(new FriendPublicHelper(activity, Category.Public)));

        // scrolling to the end asks for page 2
        ListView list = Home.list(tab);
        // Selecting the last position, the footer row, is what makes the fragment request the next
        // page.
        list.setSelection(list.getCount() - 1);
        Idle.untilAdvancing(() -> tab.getAdapter().getCount() > 27);

        // pull to refresh starts again from page 1, which now holds the newest share
        String newest = Home.unique("最新分享");
        Home.state().addShare(author.uid, NOTES_APP, newest, null);
        SwipeRefreshLayout swipe = tab.getView().findViewById(R.id.swipe_ly);
        // Calls the listener the fragment registered on the layout, the same call a pull gesture
        // ends in, without simulating the gesture.
        refreshListener(swipe).onRefresh();
        // The count must fall back to exactly 27, so page 1 replaces the loaded rows rather than
        // adding to them, and it must hold the share added just now.
        Idle.untilAdvancing(() -> tab.getAdapter().getCount() == 27 && contains(tab, newest));
    }

    @Test
    public void questionFeedOpensTheQuestion() {
        State.User asker = Home.addUser(Home.unique("Asker"));
        String content = Home.unique("有什么好用的记账应用");
        // The question's id kept here must reach QuestionDetailsActivity as the question_id extra.
        State.Question question = Home.state().addQuestion(asker.uid, content);
        MainActivity activity = Home.startMain();
        QuestionFragment tab = (QuestionFragment) Home.open(activity, Home.TIMELINE, QUESTION);
        Idle.untilAdvancing(() -> tab.getAdapter().getCount() > 0);
        // Item 0 is expected to be the question just added, so the feed lists newest first.
        assertEquals(content, tab.getAdapter().getItem(0).getContent());

        ListView list = Home.list(tab);
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuestionDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(question.id, next.getStringExtra("question_id"));
    }

    @Test
    public void specialsShowBannersAndOpenTheirPages() {
        MainActivity activity = Home.startMain();
        // Kept as a plain BaseFragment; only its view is used.
        BaseFragment tab = Home.open(activity, Home.TIMELINE, SPECIAL);
        View banner = tab.getView().findViewById(R.id.special_banner_first);
        // a banner opens its special once the list has arrived
        Idle.untilAdvancing(banner::hasOnClickListeners);
        // performClick does nothing without a listener. The wait above guarantees the banner has
        // one.
        banner.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BannerSpecialActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.hasExtra("specialnameItem"));

        // special_layout_1 opens CategoryTimeLineActivity with its special's id and name as String
        // extras.
        tab.getView().findViewById(R.id.special_layout_1).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategoryTimeLineActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5", next.getStringExtra("special_id"));
        assertEquals("学习充电", next.getStringExtra("special_name"));
    }

    @Test
    public void searchAppShowsKeysFindsAppsAndOpensOne() {
        MainActivity activity = Home.startMain();
        SearchAppFragment tab = (SearchAppFragment) Home.open(activity, Home.TIMELINE, SEARCH_APP);
        LinearLayout keys = tab.getView().findViewById(R.id.real_group_layout);
        // The key group fills from the server when the tab opens. A child count above zero shows
        // the keys arrived before any search was made.
        Idle.untilAdvancing(() -> keys.getChildCount() > 0);

        EditText search = tab.getView().findViewById(R.id.search_view);
        search.setText("笔记");
        // Takes the same path as the keyboard's search key.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Idle.untilAdvancing(() -> tab.getAdapter().getCount() > 0);
        // Local results appear in content_listview_parent_layout, which must be VISIBLE once rows
        // exist.
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.content_listview_parent_layout).getVisibility());

        ListView list = Home.list(tab);
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(NOTES_APP, next.getStringExtra("package_name"));

        // the strong search asks the app store (the server's replacement) instead
        tab.getView().findViewById(R.id.strong_search_btn).performClick();
        // The local search fills the adapter with App rows. Waiting for an AppListItem at item 0
        // shows the store results have replaced them.
        Idle.untilAdvancing(() -> tab.getAdapter().getCount() > 0 && tab.getAdapter().getItem(0) instanceof AppListItem);
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        next = shadowOf(activity).getNextStartedActivity();
        // The expected package is whatever the store returned first, not NOTES_APP.
        assertEquals(((AppListItem) tab.getAdapter().getItem(0)).getPackageName(), next.getStringExtra("package_name"));
    }

    @Test
    public void strongSearchStopsAtTheStoresEndAndANewSearchShowsItsRows() {
        // Two apps with distinct titles. solo is strong-searched, and other shows that a later
        // plain search replaces the store list.
        State.AppRec solo = Apps.addApp(Home.unique("Solo")), other = Apps.addApp(Home.unique("Other"));
        MainActivity activity = Home.startMain();
        SearchAppFragment tab = (SearchAppFragment) Home.open(activity, Home.TIMELINE, SEARCH_APP);
        EditText search = tab.getView().findViewById(R.id.search_view);
        search.setText(solo.title);
        tab.getView().findViewById(R.id.strong_search_btn).performClick();
        // the store's one result, then one empty page that ends the list
        Idle.untilAdvancing(() -> ended(Home.list(tab)));
        // storeRequests counts logged requests carrying start=: one for the result page and one
        // for the empty page that stops paging, and no more.
        assertEquals(2, storeRequests());
        // The empty page added no rows, so only the single store result remains.
        assertEquals(1, tab.getAdapter().getCount());

        search.setText(other.title);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The single row must be an App, a local result rather than an AppListItem, and must be
        // the other app, so the stopped store list is gone.
        Idle.untilAdvancing(() -> tab.getAdapter().getCount() == 1 && tab.getAdapter().getItem(0) instanceof App
                && other.packageName.equals(((App) tab.getAdapter().getItem(0)).getPackage_name()));
    }

    @Test
    public void strongSearchSendsTheWholeKey() {
        String base = Home.unique("Sharp");
        // The two titles differ only by the "#", so the second is the app a key cut at "#" would
        // find.
        State.AppRec sharp = Apps.addApp(base + "#C");
        Apps.addApp(base + "C");
        MainActivity activity = Home.startMain();
        SearchAppFragment tab = (SearchAppFragment) Home.open(activity, Home.TIMELINE, SEARCH_APP);
        ((EditText) tab.getView().findViewById(R.id.search_view)).setText(sharp.title);
        tab.getView().findViewById(R.id.strong_search_btn).performClick();
        Idle.untilAdvancing(() -> tab.getAdapter().getCount() > 0 && tab.getAdapter().getItem(0) instanceof AppListItem);
        // only the app named by the whole key, not the one matching the key cut at "#"
        assertEquals(1, tab.getAdapter().getCount());
        assertEquals(sharp.packageName, ((AppListItem) tab.getAdapter().getItem(0)).getPackageName());
    }

    @Test
    public void pagingAfterAnUnsearchedEditKeepsTheSearchedKey() {
        String key = Home.unique("Paged");
        for (int i = 0; i < 30; i++) {
            // Key "P" gives titles "Pp0" to "Pp29", all matching the key.
            Apps.addApp(key + "p" + i);   // one page holds 27
        }
        MainActivity activity = Home.startMain();
        SearchAppFragment tab = (SearchAppFragment) Home.open(activity, Home.TIMELINE, SEARCH_APP);
        EditText search = tab.getView().findViewById(R.id.search_view);
        search.setText(key);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // typed on, not searched, while the results load
        search.setText(Home.unique("Nothing"));
        // Waits for at least the first page of 27 before scrolling.
        Idle.untilAdvancing(() -> tab.getAdapter().getCount() >= 27);

        // the next page is the searched key's last 3 apps, not a page of the new text
        ListView list = Home.list(tab);
        // Scrolling to the last position asks for the next page, using whichever key the fragment
        // holds.
        list.setSelection(list.getCount() - 1);
        // The wait also ends on the footer, so an empty second page fails the count below instead
        // of stalling.
        Idle.untilAdvancing(() -> tab.getAdapter().getCount() > 27 || ended(list));
        // 27 from page 1 plus the remaining 3 from page 2 gives 30, the searched key's full set.
        assertEquals(30, tab.getAdapter().getCount());
    }

    /** Whether the list's footer row says the list has ended. */
    private static boolean ended(ListView list) {
        // With headers or footers, list.getAdapter() is the wrapping adapter, so its last position
        // is the footer view. A null convertView makes it return that view rather than a recycled
        // one.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT collects views whose text contains the string, ignoring case.
        footer.findViewsWithText(found, "没有更多了", View.FIND_VIEWS_WITH_TEXT);
        // A footer that holds the text while hidden does not count as ended.
        return footer.getVisibility() == View.VISIBLE && !found.isEmpty();
    }

    /** The app-store requests the app made (it logs each one's parameters). */
    private static long storeRequests() {
        // Each matching log line under the SearchAppFragment tag is one store request.
        return ShadowLog.getLogsForTag("SearchAppFragment").stream().filter(l -> l.msg.contains("start=")).count();
    }

    private static boolean contains(PublicFragment tab, String content) {
        for (int i = 0; i < tab.getAdapter().getCount(); i++) {
            // content.equals keeps rows with null content from throwing.
            if (content.equals(tab.getAdapter().getItem(i).getContent())) {
                return true;
            }
        }
        return false;
    }

    private static int count(FriendPublicHelper helper) {
        // Filters the category column by the enum's ordinal, bound as a String argument.
        android.database.Cursor c = helper.query(null, "category=?",
                new String[]{String.valueOf(Category.Public.ordinal())}, null);
        // finally closes the cursor even if getCount throws.
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }

    private static SwipeRefreshLayout.OnRefreshListener refreshListener(SwipeRefreshLayout swipe) throws Exception {
        // mListener is the private field holding the listener given to setOnRefreshListener.
        // setAccessible is required to read it.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        return (SwipeRefreshLayout.OnRefreshListener) f.get(swipe);
    }
}
