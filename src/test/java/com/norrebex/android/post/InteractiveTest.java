/*
 * Exercises the older generation of post screens against the test server. Accounts are registered
 * and their shares, questions and comments are made over HTTP through Account. A separate account
 * then logs in on the app's screens, opens the post with the bean a feed would pass, and acts
 * through list clicks, menus and dialogs. Each step waits until the screen shows the result and
 * then checks the server's own counters through Account.detail. Contents carry System.nanoTime()
 * so the substring search in Screens.row finds only this test's rows on a server shared by every
 * test of the class.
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
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norrebex.android.Activity.InteractiveDetailsActivity;
import com.norrebex.android.Activity.InteractiveQuestionActivity;
import com.norrebex.android.Activity.InteractiveShareActivity;
import com.norrebex.android.Activity.ReplyCommentActivity;
import com.norrebex.android.Activity.ReplyQuestionActivity;
import com.norrebex.android.Activity.ReplyWeiboActivity;
import com.norrebex.android.Bean.ContentAndTime;
import com.norrebex.android.Bean.ForumItem;
import com.norrebex.android.Bean.QuestionTimeLineItem;
import com.norrebex.android.Bean.SelectPublicTimeLineItem;
import com.norrebex.android.MyApplication;
import com.norrebex.android.R;
import com.norrebex.android.SharedPreferences.ShieldingKeeper;
import com.norrebex.android.testutil.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import server.ShareInServer;

/**
 * The older generation's post screen (InteractiveDetailsActivity, opened from its feeds) and its
 * reply-to-comment screen (ReplyCommentActivity) with the posting record it keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class InteractiveTest {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    /** The share as the older feeds hold it and pass it on. */
    private static <T> T feedItem(Account a, String weiboId, Class<T> type) {
        // Only page 1 of the public feed is searched, since Account.list asks for 100 rows. The
        // matching JSON row is mapped by Gson onto the bean class the caller names, so the screen
        // receives the same shape a feed would hand it.
        for (JsonElement e : a.list("/api/statuses/publicTimeLine")) {
            JsonObject o = e.getAsJsonObject();
            if (weiboId.equals(o.get("weibo_id").getAsString())) {
                return new Gson().fromJson(o, type);
            }
        }
        // Failing here makes a share missing from the feed show up as its own error instead of at
        // the screen.
        throw new AssertionError("share " + weiboId + " is not in the public feed");
    }

    private static ListView list(android.app.Activity d) {
        return (ListView) d.findViewById(R.id.interactive_base_lv);
    }

    private static View header(android.app.Activity d) {
        // Position 0 is built through the adapter on each call, so a wait that calls header again
        // and again sees the header as it is now, not as it was first drawn.
        return list(d).getAdapter().getView(0, null, list(d));
    }

    private static void gone(final android.app.Activity a) {
        Screens.until(new Callable<Boolean>() {
            public Boolean call() {
                // A reply screen finishing is taken as the sign that its send has completed,
                // before the list is searched.
                return a.isFinishing();
            }
        });
    }

    /** Deletes one's own comment by a long press: its row goes and the header counts one less. */
    private static void deleteOwn(final android.app.Activity a, final String comment, final int countId, final String count) {
        // The long-click listener is invoked directly, with no row view, using the position
        // Screens.row returns (headers counted).
        list(a).getOnItemLongClickListener().onItemLongClick(list(a), null, Screens.row(list(a), comment), 0);
        Screens.confirm("是否删除本评论?");
        // Both the row's absence and the header's count text must hold. For example, after
        // replyToACommentAndCommentOnThePost deletes its own comment, the header must read 2条评论,
        // which matches the server's count of 2.
        Screens.until(() -> Screens.row(list(a), comment) < 0 && count.equals(text(header(a), countId)));
    }

    @Test
    public void replyToACommentAndCommentOnThePost() {
        Account author = Account.register("author");
        final Account friend = Account.register("friend");
        final String content = "旧版的分享 " + System.nanoTime();
        String weiboId = author.share(ShareTest.NOTES, content);
        final String first = "朋友的评论 " + System.nanoTime();
        friend.comment(weiboId, author.uid, first);
        // The viewer is a third account, neither the author nor the commenter.
        Screens.login(Account.register("reader"));

        // The screen gets only the feed bean and loads the rest itself; the header showing the
        // content marks it as loaded.
        final InteractiveDetailsActivity d = open(InteractiveDetailsActivity.class,
                intent(InteractiveDetailsActivity.class).putExtra("SelectPublicTimeLineItem", feedItem(author, weiboId, SelectPublicTimeLineItem.class)));
        Screens.until(new Callable<Boolean>() {
            public Boolean call() {
                return content.equals(text(header(d), R.id.interaction_content));
            }
        });
        // The friend's comment was posted over HTTP before login and must be in the list before it
        // can be tapped.
        int row = Screens.waitForRow(list(d), first);

        // reply to the friend's comment; the screen checks the text first
        list(d).performItemClick(null, row, 0);
        // Tapping a comment does not reply in place. It records a start of ReplyCommentActivity,
        // which the test checks and then opens itself from that intent.
        Intent replyIntent = shadowOf(d).getNextStartedActivity();
        assertEquals(ReplyCommentActivity.class.getName(), replyIntent.getComponent().getClassName());
        final ReplyCommentActivity reply = open(ReplyCommentActivity.class, replyIntent);
        Screens.menu(reply, R.id.reply_send);
        // With the input untouched, sending is refused with the empty-reply toast.
        assertEquals("回复不能为空...", Screens.lastToast());
        StringBuilder tooLong = new StringBuilder();
        // 141 characters draw the too-long toast, and the screen stays open.
        for (int i = 0; i < 141; i++) {
            tooLong.append('字');
        }
        type(reply, R.id.share_input, tooLong.toString());
        Screens.menu(reply, R.id.reply_send);
        assertEquals("字数超过限制哦...", Screens.lastToast());
        assertFalse(reply.isFinishing());

        final String answer = "旧版回复 " + System.nanoTime();
        type(reply, R.id.share_input, answer);
        Screens.menu(reply, R.id.reply_send);
        gone(reply);
        // This older screen shows a reply as 回复, the commenter's name, a spaced ASCII colon and
        // the text. ShareDetailsTest expects a full-width colon with no spaces.
        Screens.waitForRow(list(d), "回复 " + friend.uname + " : " + answer);
        // the posting record of the user holds the reply
        ArrayList<ContentAndTime> record = ShieldingKeeper.readSheied(MyApplication.getContext(),
                MyApplication.getUserInfo()).getList();
        // The reply is the newest entry in the posting record kept for the logged-in user.
        assertEquals(answer, record.get(record.size() - 1).getContent());

        // comment on the post from the input bar: the comment screen of the newer generation opens
        d.findViewById(R.id.letter_input).performClick();
        // The input bar does not post here; it starts the newer ReplyWeiboActivity.
        Intent commentIntent = shadowOf(d).getNextStartedActivity();
        assertEquals(ReplyWeiboActivity.class.getName(), commentIntent.getComponent().getClassName());
        final ReplyWeiboActivity comment = open(ReplyWeiboActivity.class, commentIntent);
        final String mine = "从旧版评论 " + System.nanoTime();
        type(comment, R.id.send_main_text, mine);
        Screens.menu(comment, R.id.send);
        gone(comment);
        Screens.waitForRow(list(d), mine);
        // 3 counts the friend's comment, the reply to it and this comment.
        assertEquals("3", author.detail("0", weiboId).getAsJsonObject("weibo").get("comment").getAsString());

        // like the post from its header
        header(d).findViewById(R.id.interaction_praise_icon).performClick();
        // The header's praise count is awaited first; the server's praise counter then confirms
        // the like was stored.
        Screens.until(new Callable<Boolean>() {
            public Boolean call() {
                return "1".equals(text(header(d), R.id.interaction_praise_count));
            }
        });
        assertEquals("1", author.detail("0", weiboId).getAsJsonObject("weibo").get("praise").getAsString());

        // delete my own comment: it leaves the list
        deleteOwn(d, mine, R.id.interaction_comment_count, "2条评论");
        // Deleting the reader's own comment takes the server's count from 3 to 2, matching the
        // header text awaited in deleteOwn.
        assertEquals("2", author.detail("0", weiboId).getAsJsonObject("weibo").get("comment").getAsString());
    }

    @Test
    public void aQuestionThreadIsAnsweredOnTheAnswerScreen() {
        Account asker = Account.register("asker");
        final String content = "旧版的问题 " + System.nanoTime();
        String questionId = asker.ask(content);
        Screens.login(Account.register("helper"));
        // The question-feed row with this id is mapped onto QuestionTimeLineItem, the bean this
        // screen takes.
        QuestionTimeLineItem item = null;
        for (JsonElement e : asker.list("/api/statuses/questionTimeLine")) {
            if (questionId.equals(e.getAsJsonObject().get("question_id").getAsString())) {
                item = new Gson().fromJson(e, QuestionTimeLineItem.class);
            }
        }
        final InteractiveQuestionActivity q = open(InteractiveQuestionActivity.class,
                intent(InteractiveQuestionActivity.class).putExtra("QuestionTimeLineItem", item));
        Screens.until(new Callable<Boolean>() {
            public Boolean call() {
                return content.equals(text(header(q), R.id.content));
            }
        });

        // As on the share screen, the input bar starts a separate answer screen, here
        // ReplyQuestionActivity.
        q.findViewById(R.id.letter_input).performClick();
        Intent answerIntent = shadowOf(q).getNextStartedActivity();
        assertEquals(ReplyQuestionActivity.class.getName(), answerIntent.getComponent().getClassName());
        ReplyQuestionActivity answer = open(ReplyQuestionActivity.class, answerIntent);
        String mine = "试试每日笔记 " + System.nanoTime();
        type(answer, R.id.send_main_text, mine);
        Screens.menu(answer, R.id.send);
        gone(answer);
        Screens.waitForRow(list(q), mine);
        assertEquals("1", asker.detail("1", questionId).getAsJsonObject("weibo").get("comment").getAsString());
        // The answer is the only comment, so deleting it leaves the header at 0条评论.
        deleteOwn(q, mine, R.id.comment_count, "0条评论");
    }

    /** A comment by an account the service no longer knows (no name) reuses a row: no name stays. */
    @Test
    public void aRecycledCommentRowShowsNoEarlierName() {
        Account author = Account.register("author");
        String weiboId = author.share(ShareTest.NOTES, "旧版的分享 " + System.nanoTime());
        String named = "有名字的评论 " + System.nanoTime();
        author.comment(weiboId, author.uid, named);
        // The comment built here is written straight into the server's state under a uid no
        // registered account has, so it comes back without a name.
        String nameless = "无名的评论 " + System.nanoTime();
        ((ShareInServer) TestServer.server()).state().addComment("9999999", "0", weiboId, nameless, null, null);
        Screens.login(Account.register("reader"));
        InteractiveDetailsActivity d = open(InteractiveDetailsActivity.class,
                intent(InteractiveDetailsActivity.class).putExtra("SelectPublicTimeLineItem", feedItem(author, weiboId, SelectPublicTimeLineItem.class)));
        // The named comment's row is built first and shows the author's name; that same view is
        // reused below.
        View row = Screens.rowView(list(d), Screens.waitForRow(list(d), named));
        assertEquals(author.uname, text(row, R.id.interaction_name));
        // Passing the old row as convertView makes the adapter refill a recycled view. The empty
        // name asserted next shows the adapter clears the name field and does not leave the
        // author's name in place.
        list(d).getAdapter().getView(Screens.row(list(d), nameless), row, list(d));
        assertEquals(nameless, text(row, R.id.interaction_content));
        assertEquals("", text(row, R.id.interaction_name));
    }

    /** The older discussion screen of a share (InteractiveShareActivity): one's own comment is deleted. */
    @Test
    public void ownCommentIsDeletedOnTheDiscussionScreen() {
        Account author = Account.register("author");
        String weiboId = author.share(ShareTest.NOTES, "讨论区的分享 " + System.nanoTime());
        Account me = Account.register("talker");
        String mine = "讨论区的评论 " + System.nanoTime();
        // The comment is made over HTTP before login, by the same account that then deletes it on
        // screen.
        me.comment(weiboId, author.uid, mine);
        Screens.login(me);
        // The discussion screen takes a ForumItem, mapped from the same public-feed row.
        InteractiveShareActivity s = open(InteractiveShareActivity.class,
                intent(InteractiveShareActivity.class).putExtra("ForumItem", feedItem(author, weiboId, ForumItem.class)));
        Screens.waitForRow(list(s), mine);
        // That comment is the only one, so the count falls to 0条评论.
        deleteOwn(s, mine, R.id.comment_count, "0条评论");
    }
}
