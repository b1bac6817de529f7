/*
 * Checks the newer share screens against the test server. Shares, comments and extra accounts are
 * made over HTTP through Account, and the reader logs in through Screens.login.
 * ShareDetailsActivity or ShareInteractActivity is then opened with a weibo_id; its list header
 * holds the share and its rows the comments. Tapping the header or a comment starts a reply
 * screen, which the test opens from the recorded intent, types into and sends. Each step waits for
 * the list and then checks the comment or praise counter on the server through Account.detail.
 */
package com.norrebex.android.post;

import static com.norrebex.android.post.Screens.intent;
import static com.norrebex.android.post.Screens.open;
import static com.norrebex.android.post.Screens.text;
import static com.norrebex.android.post.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.norrebex.android.Activity.ReplyWeiboActivity;
import com.norrebex.android.Activity.ReplyWeiboCommentActivity;
import com.norrebex.android.Activity.ShareDetailsActivity;
import com.norrebex.android.Activity.ShareInteractActivity;
import com.norrebex.android.R;
import com.norrebex.android.testutil.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * Reading a share with its comments (ShareDetailsActivity), commenting and replying on the reply
 * screens, liking, and deleting.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareDetailsTest {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    private static ShareDetailsActivity details(final String weiboId, final String content) {
        // Only the weibo_id is passed, so the screen fetches the share itself; the wait on the
        // header's content marks it as loaded.
        final ShareDetailsActivity d = open(ShareDetailsActivity.class,
                intent(ShareDetailsActivity.class).putExtra("weibo_id", weiboId));
        Screens.until(new Callable<Boolean>() {
            public Boolean call() {
                return content.equals(text(header(d), R.id.main_content));
            }
        });
        return d;
    }

    private static android.view.View header(ShareDetailsActivity d) {
        ListView lv = (ListView) d.findViewById(R.id.content_listview);
        // Position 0 is the share header, built through the adapter on each call.
        return lv.getAdapter().getView(0, null, lv);
    }

    private static ListView list(ShareDetailsActivity d) {
        return (ListView) d.findViewById(R.id.content_listview);
    }

    @Test
    public void commentsAndRepliesShowInTheListAndCountOnTheServer() {
        Account author = Account.register("author");
        Account friend = Account.register("friend");
        String content = "分享内容 " + System.nanoTime();
        String weiboId = author.share(ShareTest.NOTES, content);
        String first = "第一条评论 " + System.nanoTime();
        friend.comment(weiboId, author.uid, first);

        // The reader is neither the author nor the commenter.
        Screens.login(Account.register("reader"));
        final ShareDetailsActivity d = details(weiboId, content);
        int friendsRow = Screens.waitForRow(list(d), first);

        // the loading row below the comments is no comment: selecting it opens nothing
        Intent before = shadowOf(d).peekNextStartedActivity();
        // The last adapter position is the loading row. peekNextStartedActivity leaves the
        // recorded intent in place, so comparing before and after shows whether the click started
        // anything.
        list(d).performItemClick(null, list(d).getAdapter().getCount() - 1, 0);
        assertEquals(before, shadowOf(d).peekNextStartedActivity());

        // comment on the share: the header opens the reply screen
        header(d).performClick();
        // Tapping the header is how a comment on the share begins.
        Intent replyIntent = shadowOf(d).getNextStartedActivity();
        assertEquals(ReplyWeiboActivity.class.getName(), replyIntent.getComponent().getClassName());
        final ReplyWeiboActivity reply = open(ReplyWeiboActivity.class, replyIntent);
        String mine = "我的评论 " + System.nanoTime();
        type(reply, R.id.send_main_text, mine);
        Screens.menu(reply, R.id.send);
        // The reply screen finishing is taken as the sign that sending has completed.
        Screens.until(new Callable<Boolean>() {
            public Boolean call() {
                return reply.isFinishing();
            }
        });
        Screens.waitForRow(list(d), mine);
        // 2: the friend's comment and the reader's.
        assertEquals("2", author.detail("0", weiboId).getAsJsonObject("weibo").get("comment").getAsString());

        // reply to the friend's comment: tapping it opens the reply-to-comment screen
        friendsRow = Screens.row(list(d), first);
        // The friend's row is looked up again, since the new comment may have moved it.
        list(d).performItemClick(null, friendsRow, 0);
        Intent replyCommentIntent = shadowOf(d).getNextStartedActivity();
        final ReplyWeiboCommentActivity replyComment = open(ReplyWeiboCommentActivity.class, replyCommentIntent);
        String answer = "回复朋友 " + System.nanoTime();
        type(replyComment, R.id.send_main_text, answer);
        Screens.menu(replyComment, R.id.send);
        Screens.until(new Callable<Boolean>() {
            public Boolean call() {
                return replyComment.isFinishing();
            }
        });
        // This screen writes a reply as 回复, the name, a full-width colon and the text, with no
        // spaces, unlike the older screen in InteractiveTest.
        Screens.waitForRow(list(d), "回复 " + friend.uname + "：" + answer);
        // 3: the friend's comment, the reader's comment and the reply.
        assertEquals("3", author.detail("0", weiboId).getAsJsonObject("weibo").get("comment").getAsString());
    }

    @Test
    public void anEmptyCommentIsRefused() {
        Account author = Account.register("author");
        String content = "分享内容 " + System.nanoTime();
        String weiboId = author.share(ShareTest.NOTES, content);
        Screens.login(Account.register("reader"));
        ShareDetailsActivity d = details(weiboId, content);
        header(d).performClick();
        final ReplyWeiboActivity reply = open(ReplyWeiboActivity.class, shadowOf(d).getNextStartedActivity());
        // Sending with an empty text shows the failure toast, and the screen stays open; the
        // server's comment count then confirms nothing was posted.
        Screens.menu(reply, R.id.send);
        Screens.until(new Callable<Boolean>() {
            public Boolean call() {
                return "发送失败".equals(Screens.lastToast());
            }
        });
        assertFalse(reply.isFinishing());
        assertEquals("0", author.detail("0", weiboId).getAsJsonObject("weibo").get("comment").getAsString());
    }

    @Test
    public void likeUnlikeAndLikingTwice() {
        Account author = Account.register("author");
        String content = "分享内容 " + System.nanoTime();
        final String weiboId = author.share(ShareTest.NOTES, content);
        Screens.login(Account.register("fan"));
        final ShareDetailsActivity d = details(weiboId, content);
        // a second copy of the screen, opened before the like, still offers to like
        final ShareDetailsActivity stale = details(weiboId, content);

        // The waits below read this captured layout, so they rely on header(d) returning the view
        // the screen itself updates.
        final LinearLayout likers = (LinearLayout) header(d).findViewById(R.id.praise_user_layout);
        header(d).findViewById(R.id.praise_icon).performClick();
        Screens.until(new Callable<Boolean>() {
            public Boolean call() {
                return likers.getChildCount() == 1;
            }
        });
        // One liker shown on screen and praise 1 on the server.
        assertEquals("1", author.detail("0", weiboId).getAsJsonObject("weibo").get("praise").getAsString());

        // liking again from the stale screen: the service refuses, nothing changes
        final LinearLayout staleLikers = (LinearLayout) header(stale).findViewById(R.id.praise_user_layout);
        // The stale copy still shows the share as unliked, so this click sends a second like by
        // the same account.
        header(stale).findViewById(R.id.praise_icon).performClick();
        // No row appears or leaves here, so the wait ends when the header's progress wheel stops
        // showing.
        Screens.until(new Callable<Boolean>() {
            public Boolean call() {
                return header(stale).findViewById(R.id.progress_wheel).getVisibility() != android.view.View.VISIBLE;
            }
        });
        // staleLikers was captured before the click, so a liker added by the refused request would
        // show up here.
        assertEquals(0, staleLikers.getChildCount());
        assertEquals("1", author.detail("0", weiboId).getAsJsonObject("weibo").get("praise").getAsString());

        // unlike
        header(d).findViewById(R.id.praise_icon).performClick();
        // On d, which knows of the like, the same icon removes it; the wait watches the layout
        // captured before the like.
        Screens.until(new Callable<Boolean>() {
            public Boolean call() {
                return likers.getChildCount() == 0;
            }
        });
        assertEquals("0", author.detail("0", weiboId).getAsJsonObject("weibo").get("praise").getAsString());
    }

    @Test
    public void theAuthorDeletesACommentAndThenTheShare() {
        Account me = Account.register("owner");
        Account friend = Account.register("friend");
        String content = "要删除的分享 " + System.nanoTime();
        String weiboId = me.share(ShareTest.NOTES, content);
        final String first = "要删除的评论 " + System.nanoTime();
        friend.comment(weiboId, me.uid, first);
        Screens.login(me);
        final ShareDetailsActivity d = details(weiboId, content);
        int row = Screens.waitForRow(list(d), first);

        // The share's owner long-presses the friend's comment; the listener is invoked directly
        // with its position.
        list(d).getOnItemLongClickListener().onItemLongClick(list(d), null, row, 0);
        Screens.confirm("是否删除该项?");
        Screens.until(new Callable<Boolean>() {
            public Boolean call() {
                return Screens.row(list(d), first) < 0;
            }
        });
        // The friend's only comment is gone, so the server's count is 0.
        assertEquals("0", me.detail("0", weiboId).getAsJsonObject("weibo").get("comment").getAsString());

        // the owner's menu offers to delete the share itself
        Screens.menu(d, R.id.delete);
        // The delete item is in the owner's menu; confirming it deletes the whole share.
        Screens.confirm("是否删除?");
        Screens.until(new Callable<Boolean>() {
            public Boolean call() {
                return d.isFinishing();
            }
        });
        // The screen finishes and shows the success toast once the share is deleted.
        assertEquals("删除成功", Screens.lastToast());
        // The content no longer appears in the owner's timeline on the server.
        assertFalse(ShareTest.contains(me.list("/api/statuses/userTimeLine", "user_id", me.uid), content));
    }

    /** The copy of the share screen that the app page opens (ShareInteractActivity). */
    @Test
    public void theSharePageOfTheAppPageTakesCommentsAndLikes() {
        Account author = Account.register("author");
        final String content = "应用页上的分享 " + System.nanoTime();
        String weiboId = author.share(ShareTest.NOTES, content);
        // another share's page is open too, its comment loaded
        String otherId = author.share(ShareTest.NOTES, "另一条分享 " + System.nanoTime());
        // This comment is loaded into a second screen of the same class, which stays open while
        // the other share's screen is used.
        String otherComment = "另一条的评论 " + System.nanoTime();
        author.comment(otherId, author.uid, otherComment);
        Screens.login(Account.register("visitor"));
        ShareInteractActivity other = open(ShareInteractActivity.class,
                intent(ShareInteractActivity.class).putExtra("weibo_id", otherId));
        ListView otherList = (ListView) other.findViewById(R.id.content_listview);
        Screens.waitForRow(otherList, otherComment);
        final ShareInteractActivity d = open(ShareInteractActivity.class,
                intent(ShareInteractActivity.class).putExtra("weibo_id", weiboId));
        final ListView lv = (ListView) d.findViewById(R.id.content_listview);
        // The header is captured once and used for the content wait, the comment tap and the like.
        final android.view.View header = lv.getAdapter().getView(0, null, lv);
        Screens.until(new Callable<Boolean>() {
            public Boolean call() {
                return content.equals(text(header, R.id.main_content));
            }
        });

        header.performClick();
        final ReplyWeiboActivity reply = open(ReplyWeiboActivity.class, shadowOf(d).getNextStartedActivity());
        String mine = "应用页评论 " + System.nanoTime();
        type(reply, R.id.send_main_text, mine);
        Screens.menu(reply, R.id.send);
        Screens.until(new Callable<Boolean>() {
            public Boolean call() {
                return reply.isFinishing();
            }
        });
        // The other page's list is searched for the new comment right after it appears here; -1
        // means the two screens do not share comment rows.
        Screens.waitForRow(lv, mine);
        // the comment shows on its own share's page only
        assertEquals(-1, Screens.row(otherList, mine));

        final LinearLayout likers = (LinearLayout) header.findViewById(R.id.praise_user_layout);
        header.findViewById(R.id.praise_icon).performClick();
        Screens.until(new Callable<Boolean>() {
            public Boolean call() {
                return likers.getChildCount() == 1;
            }
        });
        // Praise and comment counts of 1 are this visitor's like and comment.
        assertEquals("1", author.detail("0", weiboId).getAsJsonObject("weibo").get("praise").getAsString());
        assertEquals("1", author.detail("0", weiboId).getAsJsonObject("weibo").get("comment").getAsString());
    }
}
