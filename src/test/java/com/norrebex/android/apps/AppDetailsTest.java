/*
 * Drives AppDetailsActivity under Robolectric against the test server, which is started once for
 * the class. Each test seeds apps, users and shares through Apps, opens the page with a
 * package_name extra and waits with Idle.until for the server's answer before acting. Menu entries
 * are reached through chooseMore. Results are read from ShadowDialog, ShadowToast, the activity's
 * started-intent queue, and the last requests that Tencent and WXAPIFactory record. Every test
 * shares the server's state, so titles and share texts go through Apps.unique and a test matches
 * only its own rows.
 */
package com.norrebex.android.apps;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.norrebex.android.Activity.AppDetailsActivity;
import com.norrebex.android.Activity.BindWeiboActivity;
import com.norrebex.android.Activity.ShowMoreImgActivity;
import com.norrebex.android.R;
import com.norrebex.android.testutil.Idle;
import com.norrebex.android.testutil.TestServer;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app page (AppDetailsActivity): the app and its discussion, its screenshots, the market
 * download, the description, and sharing the page to QQ and WeChat through the stand-ins; Weibo
 * sharing without a bound Weibo account.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDetailsTest {

    /**
     * Runs before any test of the class; the activity's network calls then reach this server, and
     * Apps.state() seeds it and reads it back.
     */
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /**
     * Builds a fresh view for each position with no recycled view and returns true at the first
     * row that shows the exact text, in the row itself or in one of its children; an empty adapter
     * gives false.
     */
    private static boolean listShows(ListView lv, String text) {
        ListAdapter adapter = lv.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (Apps.shows(adapter.getView(i, null, lv), text)) {
                return true;
            }
        }
        return false;
    }

    private static AppDetailsActivity openShowingName(State.AppRec app) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppDetailsActivity.class);
        intent.putExtra("package_name", app.packageName);
        AppDetailsActivity details = Robolectric.buildActivity(AppDetailsActivity.class, intent).setup().get();
        // Blocks until the name view shows the seeded title, passing 20000 to Idle.until, so that
        // later menu taps act on a loaded page.
        Idle.until(() -> app.title.equals(((TextView) details.findViewById(R.id.app_name)).getText().toString()), 20000);
        return details;
    }

    /**
     * Clicks the page's more button, then calls the listener of the popup Robolectric recorded
     * last with the menu item of the given id, as a tap on that entry would; getLatestPopupMenu
     * only returns it if the click showed a popup.
     */
    private static void chooseMore(AppDetailsActivity details, int item) {
        details.findViewById(R.id.app_details_more_layout).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    @Test
    public void pageShowsTheAppItsDiscussionScreenshotsAndShares() {
        State.User me = Apps.login();
        State.AppRec app = Apps.addApp(Apps.unique("详情"));
        String said = Apps.unique("这个应用很好用");
        // A share by the logged-in user gives the discussion list a row that the test can wait
        // for.
        Apps.state().addShare(me.uid, app.packageName, said, new ArrayList<String>());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppDetailsActivity.class);
        intent.putExtra("package_name", app.packageName);
        AppDetailsActivity details = Robolectric.buildActivity(AppDetailsActivity.class, intent).setup().get();
        ListView list = (ListView) details.findViewById(R.id.content_listview);
        // The title and the share row must both be shown before the list's first view is taken as
        // the screenshot header.
        Idle.until(() -> app.title.equals(((TextView) details.findViewById(R.id.app_name)).getText().toString()));
        Idle.until(() -> listShows(list, said));

        // the screenshot header opens the screenshots full screen
        list.getAdapter().getView(0, null, list).performClick();
        // Apps.next drops queued intents until it reaches ShowMoreImgActivity and starts it;
        // addApp seeds exactly one screenshot, hence a pager with one page.
        ShowMoreImgActivity shots = Apps.next(details, ShowMoreImgActivity.class);
        assertEquals(1, ((ViewPager) shots.findViewById(R.id.view_pager)).getAdapter().getCount());

        // download goes to the market
        details.findViewById(R.id.app_details_download_layout).performClick();
        // The screenshot intent was already taken off the queue, so the next started intent is the
        // one from the download tap.
        Intent market = shadowOf(details).getNextStartedActivity();
        assertEquals("market://details?id=" + app.packageName, market.getDataString());

        // the description
        chooseMore(details, R.id.app_describe);
        // The latest dialog after the describe entry must be showing and must hold a text view
        // with the seeded description.
        Dialog describe = ShadowDialog.getLatestDialog();
        assertTrue(describe.isShowing());
        assertTrue(Apps.shows(describe.getWindow().getDecorView(), app.description));

        // share the page to QQ
        chooseMore(details, R.id.app_share_other_platform);
        Dialog share = ShadowDialog.getLatestDialog();
        share.getWindow().getDecorView().findViewById(R.id.share_qq_btn).performClick();
        // The success toast marks the end of the QQ share; Tencent then reports the target and the
        // bundle it was handed.
        Idle.until(() -> "发送成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("qq", Tencent.getLastShareTarget());
        assertEquals(app.title, Tencent.getLastShare().getString("title"));

        // and to WeChat moments
        chooseMore(details, R.id.app_share_other_platform);
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.share_wxpyq_btn).performClick();
        // Polls until WXAPIFactory holds a request whose message carries the app's title, then
        // checks that it was aimed at the timeline scene (moments) and not at a chat.
        Idle.until(() -> WXAPIFactory.getLastSentReq() != null && app.title.equals(WXAPIFactory.getLastSentReq().message.title));
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, WXAPIFactory.getLastSentReq().scene);
    }

    @Test
    public void qqShareOfAnAppNobodyDiscussed() {
        // No share is seeded for this app, so the QQ share must still carry the title when the
        // discussion is empty.
        State.AppRec app = Apps.addApp(Apps.unique("无讨论"));
        AppDetailsActivity details = openShowingName(app);
        chooseMore(details, R.id.app_share_other_platform);
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.share_qq_btn).performClick();
        Idle.until(() -> "发送成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(app.title, Tencent.getLastShare().getString("title"));
    }

    @Test
    public void weiboShareAsksToBindWeiboFirst() {
        State.User me = Apps.login();
        State.AppRec app = Apps.addApp(Apps.unique("微博"));
        // A second screenshot is added to the record before the page loads, so this page has two
        // screenshots where the last test's page has one.
        app.screenshots.add("/shot/" + app.packageName + "_2.png");
        String said = Apps.unique("分享到微博");
        Apps.state().addShare(me.uid, app.packageName, said, new ArrayList<String>());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppDetailsActivity.class);
        intent.putExtra("package_name", app.packageName);
        AppDetailsActivity details = Robolectric.buildActivity(AppDetailsActivity.class, intent).setup().get();
        ListView list = (ListView) details.findViewById(R.id.content_listview);
        // Only the discussion row is awaited here; once it is shown, the page has loaded.
        Idle.until(() -> listShows(list, said));
        chooseMore(details, R.id.app_share_other_platform);
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.share_wb_btn).performClick();
        // the user has no Weibo account bound: the binding screen opens
        Idle.until(() -> {
            // peekNextStartedActivity leaves the intent queued, so the loop can poll repeatedly;
            // only the head of the queue is compared with BindWeiboActivity.
            Intent next = shadowOf(details).peekNextStartedActivity();
            return next != null && BindWeiboActivity.class.getName().equals(next.getComponent().getClassName());
        });
        // and the wait shown for the share is gone
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void weiboShareOfAnAppWithOneScreenshotEndsItsWait() {
        Apps.login();
        State.AppRec app = Apps.addApp(Apps.unique("一张图"));
        AppDetailsActivity details = openShowingName(app);
        chooseMore(details, R.id.app_share_other_platform);
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.share_wb_btn).performClick();
        // The dialog that is latest right after the Weibo tap is taken as the wait. It must close
        // while the page stays open, for an app with the single screenshot addApp seeds and no
        // discussion.
        Dialog wait = ShadowDialog.getLatestDialog();
        Idle.until(() -> !wait.isShowing());
        assertFalse(details.isFinishing());
    }
}
