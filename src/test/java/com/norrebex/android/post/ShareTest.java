package com.norrebex.android.post;

import static com.norrebex.android.post.Screens.intent;
import static com.norrebex.android.post.Screens.open;
import static com.norrebex.android.post.Screens.text;
import static com.norrebex.android.post.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.norrebex.android.Activity.AtPersonActivity;
import com.norrebex.android.Activity.CategoryTimeLineActivity;
import com.norrebex.android.Activity.ShareActivity;
import com.norrebex.android.Activity.ShareSearchAppActivity;
import com.norrebex.android.Bean.App;
import com.norrebex.android.R;
import com.norrebex.android.apps.Apps;
import com.norrebex.android.testutil.TestServer;
import com.tencent.tauth.Tencent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.Callable;

/** Posting a share about an app (ShareActivity), with @mentions and an app picked on its screens. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    static final String NOTES = "org.sampleapps.dailynotes";   // in topic 1 of the catalogue

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    /** The app as AppDetailsActivity passes it to the share screen. */
    static App notes() {
        App app = new App();
        app.setPackage_name(NOTES);
        app.setTrack_name("每日笔记");
        return app;
    }

    @Test
    public void aShareWithAMentionShowsInTheTopicFeedAndReachesQq() {
        Account me = Account.register("sharer");
        final Account friend = Account.register("friend");
        Screens.login(me);

        final ShareActivity share = open(ShareActivity.class, intent(ShareActivity.class).putExtra("app", notes()));
        assertEquals("每日笔记", text(share, R.id.app_name));

        // @mention a user picked on the mention screen
        share.findViewById(R.id.send_at_btn).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(share).getNextStartedActivityForResult();
        assertEquals(6, pick.requestCode);
        final AtPersonActivity at = open(AtPersonActivity.class, pick.intent);
        type(at, R.id.search_view, friend.uname);
        final ListView found = (ListView) at.findViewById(R.id.floating_content_listview);
        int row = Screens.waitForRow(found, friend.uname);
        found.performItemClick(null, row, 0);
        at.findViewById(R.id.finish).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(at).getResultCode());
        shadowOf(share).receiveResult(pick.intent, Activity.RESULT_OK, null);
        assertEquals("(1)", text(share, R.id.send_at_num_text));

        final String content = "好用的笔记应用 " + System.nanoTime();
        type(share, R.id.send_main_text, content);
        share.findViewById(R.id.share_qq_btn).performClick();
        Screens.menu(share, R.id.send);
        Screens.until(new Callable<Boolean>() {
            public Boolean call() {
                return share.isFinishing();
            }
        });

        // forwarded through the QQ stand-in
        assertEquals(content, Tencent.getLastShare().getString("summary"));
        // on the server, with the mention: the friend finds it among the posts that mention him
        assertTrue(contains(friend.list("/api/message/mentions"), content));
        // and in the feed of the app's topic
        CategoryTimeLineActivity feed = open(CategoryTimeLineActivity.class,
                intent(CategoryTimeLineActivity.class).putExtra("special_id", "1").putExtra("special_name", "效率必备"));
        Screens.waitForRow((ListView) feed.findViewById(R.id.content_listview), content);
    }

    /** Opened from a floating button no app is attached: sending must not crash the screen. */
    @Test
    public void fromTheFloatingButtonTheAppIsPickedOnTheSearchScreen() {
        Account me = Account.register("fab");
        Screens.login(me);
        final ShareActivity share = open(ShareActivity.class, intent(ShareActivity.class));
        final String content = "没带应用的分享 " + System.nanoTime();
        type(share, R.id.send_main_text, content);
        Screens.menu(share, R.id.send);
        Screens.until(new Callable<Boolean>() {
            public Boolean call() {
                return "发送失败".equals(Screens.lastToast());
            }
        });
        assertFalse("the share stays open to attach an app", share.isFinishing());

        share.findViewById(R.id.send_add_app_layout).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(share).getNextStartedActivityForResult();
        assertEquals(2, pick.requestCode);
        ShareSearchAppActivity search = open(ShareSearchAppActivity.class, pick.intent);
        EditText box = (EditText) search.findViewById(R.id.share_search_app_edittext);
        box.setText("笔记");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView results = (ListView) search.findViewById(R.id.content_listview);
        int row = Screens.waitForRow(results, "每日笔记");
        results.performItemClick(null, row, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        Intent picked = shadowOf(search).getResultIntent();
        shadowOf(share).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        assertEquals("每日笔记", text(share, R.id.app_name));

        Screens.menu(share, R.id.send);
        Screens.until(new Callable<Boolean>() {
            public Boolean call() {
                return share.isFinishing();
            }
        });
        assertTrue(contains(me.list("/api/statuses/userTimeLine", "user_id", me.uid), content));
    }

    /** Over 140 characters the counter turns red and negative; the text kept is the last one that fit. */
    @Test
    public void aPostOverTheLimitIsCountedDown() {
        Screens.login(Account.register("long"));
        ShareActivity share = open(ShareActivity.class, intent(ShareActivity.class).putExtra("app", notes()));
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 150; i++) {
            sb.append('长');
        }
        type(share, R.id.send_main_text, sb.toString());
        TextView counter = (TextView) share.findViewById(R.id.send_main_text_size_text);
        assertEquals("-10", counter.getText().toString());
        assertEquals(share.getResources().getColor(android.R.color.holo_red_light), counter.getCurrentTextColor());
    }

    /** The app-store search on the picker ends its list on the store's empty page; its row picks the app. */
    @Test
    public void theStoreSearchOnThePickerEndsAndPicksTheApp() {
        Screens.login(Account.register("store"));
        ShareSearchAppActivity search = open(ShareSearchAppActivity.class, intent(ShareSearchAppActivity.class));
        EditText box = (EditText) search.findViewById(R.id.share_search_app_edittext);
        box.setText("笔记");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final ListView results = (ListView) search.findViewById(R.id.content_listview);
        Screens.waitForRow(results, "每日笔记");
        search.findViewById(R.id.strong_search_btn).performClick();
        // the store's one result, then one empty page that ends the list
        Screens.until(() -> Screens.shows(Screens.rowView(results, results.getAdapter().getCount() - 1), "没有更多了"));
        assertEquals(2, ShadowLog.getLogsForTag("ShareSearchAppActivity").stream().filter(l -> l.msg.startsWith("params")).count());
        results.performItemClick(null, 0, 0);
        assertEquals(NOTES, ((App) shadowOf(search).getResultIntent().getSerializableExtra("app")).getPackage_name());
    }

    /** Text typed on but not searched leaves paging on the key last searched. */
    @Test
    public void pagingAfterAnUnsearchedEditKeepsTheSearchedKey() {
        String key = "Paged" + System.nanoTime() + "p";
        for (int i = 0; i < 30; i++) {
            Apps.addApp(key + i);   // one page holds 27
        }
        ShareSearchAppActivity search = open(ShareSearchAppActivity.class, intent(ShareSearchAppActivity.class));
        EditText box = (EditText) search.findViewById(R.id.share_search_app_edittext);
        box.setText(key);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // typed on, not searched, while the results load
        box.setText("无此应用" + System.nanoTime());
        final ListView results = (ListView) search.findViewById(R.id.content_listview);
        Screens.until(() -> results.getAdapter().getCount() >= 27 + 1);   // and the footer row

        // the next page is the searched key's last 3 apps, not a page of the new text
        results.setSelection(results.getAdapter().getCount() - 1);
        Screens.until(() -> results.getAdapter().getCount() == 30 + 1);
    }

    static boolean contains(JsonArray list, String content) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().has("content") && content.equals(e.getAsJsonObject().get("content").getAsString())) {
                return true;
            }
        }
        return false;
    }
}
