/*
 * Checks the comment, like and mention tabs of the message centre. Each test has two peers create
 * a share and an interaction through Peer.data, logs in the receiver, and builds
 * InformationActivity with a badge extra that picks the tab. The tab's list is found by fragment
 * type through the fragment manager and its single row is clicked. Comments and mentions first
 * show a MaterialDialog of choices, while likes open the share directly. Each test ends by
 * checking that the captured intent targets the expected details screen and carries the share's
 * weibo_id.
 */
package com.norrebex.android.people;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norrebex.android.Activity.InformationActivity;
import com.norrebex.android.Activity.InteractiveDetailsActivity;
import com.norrebex.android.Activity.ShareDetailsActivity;
import com.norrebex.android.Bean.SelectPublicTimeLineItem;
import com.norrebex.android.Fragment.MentionsFragment;
import com.norrebex.android.Fragment.PraiseFragment;
import com.norrebex.android.Fragment.CommentFragment;
import com.norrebex.android.R;
import com.norrebex.android.testutil.Idle;
import com.norrebex.android.testutil.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Comments addressed to me, in the message centre, and the dialog of a comment. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * Runs once for the class; tests use distinct peer names on the shared server.
     */
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Test
    public void commentToMeShowsAndOpensTheShare() {
        Peer me = Peer.register("ma");
        Peer other = Peer.register("mb");
        String weiboId = me.data("/api/statuses/update", "way", "0", "from_data", "android",
                "package_name", "com.example.notes", "content", "好用的笔记应用").get("weibo_id").getAsString();
        // a percent sign in the comment is shown as written, not read as a format
        final String comment = "100%同感 " + System.nanoTime();
        // The comment is sent before login, so the centre's first load already includes it.
        other.data("/api/statuses/comment", "way", "0", "weibo_id", weiboId, "weibo_uid", me.uid,
                "comment_content", comment);
        InApp.login(me);

        InformationActivity centre = Robolectric.buildActivity(InformationActivity.class,
                new Intent().putExtra("badge", 1)).setup().get();
        final ListView comments = list(centre, CommentFragment.class);
        // Waits for exactly one real row whose main_content text equals the comment. The nanoTime
        // suffix makes the expected text unique to this run.
        Idle.until(new Callable<Boolean>() {
            public Boolean call() {
                int row = comments.getHeaderViewsCount();
                return comments.getAdapter().getCount() - row - comments.getFooterViewsCount() == 1
                        && comment.equals(((TextView) comments.getAdapter().getView(row, null, comments)
                        .findViewById(R.id.main_content)).getText().toString());
            }
        });
        int row = comments.getHeaderViewsCount();
        comments.performItemClick(comments.getAdapter().getView(row, null, comments), row, row);

        // No app in the comment: 查看原文 / 回复 / 取消; the first opens the share.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ListView items = dialog.getListView();
        assertEquals(3, items.getAdapter().getCount());
        // Clicking position 0 of the dialog's own list fires its item callback, which starts
        // ShareDetailsActivity from the centre.
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        Intent open = shadowOf(centre).getNextStartedActivity();
        assertEquals(ShareDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(weiboId, open.getStringExtra("weibo_id"));
    }

    @Test
    public void likeOfMyShareOpensTheShare() {
        Peer me = Peer.register("me");
        Peer other = Peer.register("mf");
        String weiboId = me.data("/api/statuses/update", "way", "0", "from_data", "android",
                "package_name", "com.example.notes", "content", "记账就用它").get("weibo_id").getAsString();
        other.data("/api/statuses/praise", "way", "0", "weibo_id", weiboId, "weibo_uid", me.uid);
        InApp.login(me);

        InformationActivity centre = Robolectric.buildActivity(InformationActivity.class,
                new Intent().putExtra("badge", 2)).setup().get();
        final ListView likes = list(centre, PraiseFragment.class);
        Idle.until(new Callable<Boolean>() {
            public Boolean call() {
                return likes.getAdapter().getCount() - likes.getHeaderViewsCount() - likes.getFooterViewsCount() == 1;
            }
        });
        // A like row opens the share on a plain item click, with no dialog in between.
        int row = likes.getHeaderViewsCount();
        likes.performItemClick(likes.getAdapter().getView(row, null, likes), row, row);
        Intent open = shadowOf(centre).getNextStartedActivity();
        assertEquals(ShareDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(weiboId, open.getStringExtra("weibo_id"));
    }

    @Test
    public void mentionOfMeOpensItsDetails() {
        Peer me = Peer.register("mc");
        Peer other = Peer.register("md");
        // The mention is carried both by the atUids field and by the @name in the text.
        String weiboId = other.data("/api/statuses/update", "way", "0", "from_data", "android",
                "package_name", "com.example.notes", "atUids", me.uid, "content", "@" + me.uname + " 试试这个")
                .get("weibo_id").getAsString();
        InApp.login(me);

        // The @ tab (the older MentionsFragment) is the first tab of the message centre.
        InformationActivity centre = Robolectric.buildActivity(InformationActivity.class,
                new Intent().putExtra("badge", 0)).setup().get();
        // Unlike list(), this reads R.id.listview and keeps the last match. It stays null if no
        // MentionsFragment has a view.
        ListView mentions = null;
        for (Fragment f : centre.getSupportFragmentManager().getFragments()) {
            if (f instanceof MentionsFragment && f.getView() != null) {
                mentions = (ListView) f.getView().findViewById(R.id.listview);
            }
        }
        final ListView lv = mentions;
        Idle.until(new Callable<Boolean>() {
            public Boolean call() {
                return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == 1;
            }
        });
        int row = lv.getHeaderViewsCount();
        lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ListView items = dialog.getListView();
        // The first dialog item opens InteractiveDetailsActivity, which receives the whole
        // timeline item as a serializable extra rather than just an id.
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        Intent open = shadowOf(centre).getNextStartedActivity();
        assertEquals(InteractiveDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(weiboId, ((SelectPublicTimeLineItem) open.getSerializableExtra("SelectPublicTimeLineItem")).getWeibo_id());
    }

    /**
     * Shared lookup: the content_listview of the first fragment of the given type that has a view.
     * The failure message names the type.
     */
    static ListView list(InformationActivity centre, Class<? extends Fragment> type) {
        for (Fragment f : centre.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return (ListView) f.getView().findViewById(R.id.content_listview);
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }
}
