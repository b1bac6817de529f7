/*
 * Checks the question screens against the test server. QuestionActivity posts a question.
 * QuestionDetailsActivity loads one by its question_id into a list whose header holds the question
 * and whose rows hold the answers. Tapping the header or a row starts the answer or reply screen,
 * which the test opens itself from the recorded intent. Accounts are registered over HTTP and one
 * logs in through Screens.login; after each step the test waits for the list to change and reads
 * the comment count from the service.
 */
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
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.norrebex.android.Activity.QuestionActivity;
import com.norrebex.android.Activity.QuestionDetailsActivity;
import com.norrebex.android.Activity.ReplyQuestionActivity;
import com.norrebex.android.Activity.ReplyQuestionCommentActivity;
import com.norrebex.android.R;
import com.norrebex.android.testutil.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

/** Asking (QuestionActivity), reading a question with its answers, answering, replying, liking, deleting. */
@RunWith(RobolectricTestRunner.class)
public class QuestionTest {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    private static ListView list(Activity d) {
        return (ListView) d.findViewById(R.id.content_listview);
    }

    private static View header(Activity d) {
        // Position 0 is the question header, rebuilt from the adapter on each call so waits read
        // current data.
        return list(d).getAdapter().getView(0, null, list(d));
    }

    /**
     * Returns only after the header shows the content, so callers search the list of a loaded
     * screen.
     */
    private static QuestionDetailsActivity details(String questionId, final String content) {
        final QuestionDetailsActivity d = open(QuestionDetailsActivity.class,
                intent(QuestionDetailsActivity.class).putExtra("question_id", questionId));
        Screens.until(new Callable<Boolean>() {
            public Boolean call() {
                return content.equals(text(header(d), R.id.main_content));
            }
        });
        return d;
    }

    /**
     * A send screen finishing is taken as the sign that its send has completed.
     */
    private static void sent(final Activity screen) {
        Screens.until(new Callable<Boolean>() {
            public Boolean call() {
                return screen.isFinishing();
            }
        });
    }

    @Test
    public void aQuestionIsAskedAndAnEmptyOneRefused() {
        Account me = Account.register("asker");
        Screens.login(me);

        final QuestionActivity empty = open(QuestionActivity.class, intent(QuestionActivity.class));
        // Sending with no text shows the failure toast, which is awaited rather than read at once,
        // and the screen stays open.
        Screens.menu(empty, R.id.send);
        Screens.until(new Callable<Boolean>() {
            public Boolean call() {
                return "发送失败".equals(Screens.lastToast());
            }
        });
        assertFalse(empty.isFinishing());

        // A fresh screen is opened for the real question instead of reusing the refused one.
        QuestionActivity ask = open(QuestionActivity.class, intent(QuestionActivity.class));
        String content = "有什么好用的记账应用? " + System.nanoTime();
        type(ask, R.id.send_main_text, content);
        Screens.menu(ask, R.id.send);
        sent(ask);
        String id = null;
        // The screen does not return the new id, so the question is looked up by its unique
        // content in the asker's question feed.
        for (JsonElement e : me.list("/api/statuses/questionTimeLine")) {
            if (content.equals(e.getAsJsonObject().get("content").getAsString())) {
                id = e.getAsJsonObject().get("question_id").getAsString();
            }
        }
        assertTrue("the question is in the question feed", id != null);
        // Opening the details by that id and seeing the content shows the posted question can be
        // loaded.
        details(id, content);
    }

    @Test
    public void answerWithAnAppReplyLikeAndDelete() {
        Account me = Account.register("asker");
        Account friend = Account.register("friend");
        String content = "求推荐笔记应用 " + System.nanoTime();
        String questionId = me.ask(content);
        final String first = "朋友的回答 " + System.nanoTime();
        // The friend's answer exists on the server before the asker logs in and opens the screen.
        friend.answer(questionId, me.uid, first);
        Screens.login(me);
        final QuestionDetailsActivity d = details(questionId, content);
        Screens.waitForRow(list(d), first);

        // answer, recommending an app
        header(d).performClick();
        // Tapping the question header starts the answer screen.
        Intent answerIntent = shadowOf(d).getNextStartedActivity();
        assertEquals(ReplyQuestionActivity.class.getName(), answerIntent.getComponent().getClassName());
        final ReplyQuestionActivity answer = open(ReplyQuestionActivity.class, answerIntent);
        String mine = "我推荐这个 " + System.nanoTime();
        type(answer, R.id.send_main_text, mine);
        // The add-app control starts a picker for a result. Instead of running the picker, the
        // test hands back an intent carrying ShareTest.notes() under "app", as if the user had
        // picked it.
        answer.findViewById(R.id.send_add_app_layout).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(answer).getNextStartedActivityForResult();
        Intent picked = new Intent().putExtra("app", ShareTest.notes());
        shadowOf(answer).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        Screens.menu(answer, R.id.send);
        sent(answer);
        int row = Screens.waitForRow(list(d), mine);
        // The new answer's row shows the picked app's name.
        assertEquals("每日笔记", text(Screens.rowView(list(d), row), R.id.app_name));
        // 2: the friend's answer and this one.
        assertEquals("2", me.detail("1", questionId).getAsJsonObject("weibo").get("comment").getAsString());

        // reply to the friend's answer
        list(d).performItemClick(null, Screens.row(list(d), first), 0);
        // The friend's row is looked up again, since the new answer may have moved it.
        final ReplyQuestionCommentActivity reply = open(ReplyQuestionCommentActivity.class, shadowOf(d).getNextStartedActivity());
        String back = "谢谢 " + System.nanoTime();
        type(reply, R.id.send_main_text, back);
        Screens.menu(reply, R.id.send);
        sent(reply);
        Screens.waitForRow(list(d), back);

        // like the friend's answer
        Screens.rowView(list(d), Screens.row(list(d), first)).findViewById(R.id.do_praise_layout).performClick();
        // The row view is rebuilt inside the wait, so the praise count is read from current
        // adapter data.
        Screens.until(new Callable<Boolean>() {
            public Boolean call() {
                return "1".equals(text(Screens.rowView(list(d), Screens.row(list(d), first)), R.id.praise_count));
            }
        });

        // the asker deletes the friend's answer
        list(d).getOnItemLongClickListener().onItemLongClick(list(d), null, Screens.row(list(d), first), 0);
        // The asker deletes an answer that is not theirs; the long-click listener is invoked
        // directly with the row's position.
        Screens.confirm("是否删除该项?");
        Screens.until(new Callable<Boolean>() {
            public Boolean call() {
                return Screens.row(list(d), first) < 0;
            }
        });
        // The count is read from the service after the row leaves the list, so the deletion is
        // checked on the server as well.
        assertEquals("2", me.detail("1", questionId).getAsJsonObject("weibo").get("comment").getAsString());
    }
}
