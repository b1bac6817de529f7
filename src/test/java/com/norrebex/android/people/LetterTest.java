/*
 * Drives private letters end to end. The message centre InformationActivity is built with a badge
 * extra choosing its tab, and conversation and letter lists are found through the fragment
 * manager. Each screen's next intent is captured and replayed into the following activity. Peers
 * exchange follows and letters directly through Peer.data on message API paths, and results are
 * checked both in the list adapters and in server responses for either side.
 * deleteALetterThenTheConversation also edits the server's stored letters in place to set their
 * creation times before the app reads them. Small helpers count real rows, send letters,
 * long-press and confirm a dialog, and read private fields by reflection.
 */
package com.norrebex.android.people;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norrebex.android.Activity.InformationActivity;
import com.norrebex.android.Activity.LetterActivity;
import com.norrebex.android.Activity.SelectPersonForLetter;
import com.norrebex.android.Bean.ConversationsItem;
import com.norrebex.android.Bean.LettersItem;
import com.norrebex.android.Bean.User;
import com.norrebex.android.Fragment.ConversationFragment;
import com.norrebex.android.R;
import com.norrebex.android.testutil.Idle;
import com.norrebex.android.testutil.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Private letters: start one from the message centre, send it, and what the other side sees. */
@RunWith(RobolectricTestRunner.class)
public class LetterTest {

    /**
     * Runs once for the class, so every test registers its own peers on the shared server.
     */
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /**
     * Server responses keep their items under "list". With Gson this returns null if the member is
     * absent.
     */
    private static JsonArray list(JsonObject data) {
        return data.getAsJsonArray("list");
    }

    @Test
    public void sentLetterShowsInConversationAndOnTheOtherSide() throws Exception {
        Peer me = Peer.register("la");
        final Peer other = Peer.register("lb");
        // The follow is set up before login, so the picker's first load already includes the other
        // peer.
        other.data("/api/user/dofollow", "user_id", me.uid);
        InApp.login(me);

        // Message centre, letters tab: the header of the conversation list starts a new letter.
        InformationActivity centre = Robolectric.buildActivity(InformationActivity.class,
                new Intent().putExtra("badge", 3)).setup().get();
        // Fails with an AssertionError if no ConversationFragment has created its view.
        final ListView conversations = conversationList(centre);
        // The click goes to header 0 itself, not to a child view, to start the picker.
        InApp.header(conversations, 0).performClick();
        Intent pick = shadowOf(centre).getNextStartedActivity();
        assertEquals(SelectPersonForLetter.class.getName(), pick.getComponent().getClassName());

        // The picker lists the people I can write to: my follower is there.
        final SelectPersonForLetter picker = Robolectric.buildActivity(SelectPersonForLetter.class, pick).setup().get();
        final ListView people = (ListView) picker.findViewById(R.id.content_listview);
        Idle.until(new Callable<Boolean>() {
            public Boolean call() {
                return people.getAdapter().getCount() > people.getHeaderViewsCount() + people.getFooterViewsCount();
            }
        });
        // row is the first non-header position. performItemClick is given it as both position and
        // id to reach the picker's item listener.
        int row = people.getHeaderViewsCount();
        people.performItemClick(people.getAdapter().getView(row, null, people), row, row);
        Intent open = shadowOf(picker).getNextStartedActivity();
        assertEquals(LetterActivity.class.getName(), open.getComponent().getClassName());
        // The chosen person reaches LetterActivity as a serializable User extra.
        assertEquals(other.uid, ((User) open.getSerializableExtra("user")).getUid());

        final LetterActivity letter = Robolectric.buildActivity(LetterActivity.class, open).setup().get();
        ((EditText) letter.findViewById(R.id.input_text)).setText("你好，推荐个应用");
        letter.findViewById(R.id.send).performClick();

        // The letter shows in the conversation at once, and reaches the other user.
        final ListView letters = (ListView) letter.findViewById(R.id.content_listview);
        // Both sides must agree: one local row, and one conversation on the server for the
        // receiver.
        Idle.until(new Callable<Boolean>() {
            public Boolean call() {
                return letters.getAdapter() != null && letters.getAdapter().getCount() == 1
                        && list(other.data("/api/message/conversations", "page", "1", "count", "27")).size() == 1;
            }
        });
        // After a successful send the input is cleared.
        assertEquals("", ((EditText) letter.findViewById(R.id.input_text)).getText().toString());
        JsonObject conversation = list(other.data("/api/message/conversations", "page", "1", "count", "27")).get(0).getAsJsonObject();
        assertEquals("你好，推荐个应用", conversation.get("content").getAsString());
        // The receiver fetches that conversation's letters by its list_id and finds exactly one,
        // sent from me.
        JsonArray received = list(other.data("/api/message/letters", "list_id",
                conversation.get("list_id").getAsString(), "page", "1"));
        assertEquals(1, received.size());
        assertEquals(me.uid, received.get(0).getAsJsonObject().get("from_uid").getAsString());

        // Once the send has given the conversation its id, pulling to refresh loads its first
        // page: the letter stays and the other side's answer joins it.
        Idle.until(() -> !"-1".equals(field(letter, "list_id")));
        // The answer is sent through the API only once the conversation has an id, so the refresh
        // can fetch it for that conversation.
        other.data("/api/message/sentLetter", "user_id", me.uid, "content", "好的");
        ((SwipeRefreshLayout.OnRefreshListener) field(letter.findViewById(R.id.swipe_ly), "mListener")).onRefresh();
        // SwipeRefreshLayout's private mListener is read by reflection and called directly, so no
        // swipe gesture is needed. Two rows means the sent letter was kept and the answer was
        // added.
        Idle.until(() -> letters.getAdapter().getCount() == 2);
    }

    /**
     * Looks only at fields declared by the object's runtime class itself; getDeclaredField does
     * not search superclasses.
     */
    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void emptyLetterIsNotSent() throws Exception {
        Peer me = Peer.register("lc");
        Peer other = Peer.register("ld");
        InApp.login(me);
        User to = new User(other.uid, other.uname, "");
        // The recipient User is built locally from the peer's uid and name, so no picker is
        // needed.
        LetterActivity letter = Robolectric.buildActivity(LetterActivity.class,
                new Intent().putExtra("user", to)).setup().get();
        ((EditText) letter.findViewById(R.id.input_text)).setText("x");
        ((EditText) letter.findViewById(R.id.input_text)).setText("");
        letter.findViewById(R.id.send).performClick();
        // Runs the main looper repeatedly for a while, giving any request time to reach the server
        // before the check.
        for (int i = 0; i < 30; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(0, list(other.data("/api/message/conversations", "page", "1", "count", "27")).size());
        ListView letters = (ListView) letter.findViewById(R.id.content_listview);
        // If nothing was sent the adapter may never have been set, so both null and empty pass.
        assertTrue(letters.getAdapter() == null || letters.getAdapter().getCount() == 0);
    }

    @Test
    public void deleteALetterThenTheConversation() {
        Peer me = Peer.register("le");
        Peer other = Peer.register("lf");
        // Three letters go from the other peer to me through the API, and their letter ids are
        // kept so their stored times can be edited.
        String first = send(other, me, "第一封"), second = send(other, me, "第二封"), third = send(other, me, "第三封");
        // the first ten seconds earlier, the last two in the same second
        Map<String, State.Letter> sent = TestServer.server().state().letters;
        // Mutates the server's stored letters before the app loads them, so the lists see the
        // second and third letters with the same ctime.
        sent.get(first).ctime -= 10;
        sent.get(third).ctime = sent.get(second).ctime;
        InApp.login(me);

        InformationActivity centre = Robolectric.buildActivity(InformationActivity.class,
                new Intent().putExtra("badge", 3)).setup().get();
        final ListView conversations = conversationList(centre);
        // All three letters belong to one conversation, so exactly one row appears.
        Idle.until(new Callable<Boolean>() {
            public Boolean call() {
                return rows(conversations) == 1;
            }
        });
        int row = conversations.getHeaderViewsCount();
        conversations.performItemClick(conversations.getAdapter().getView(row, null, conversations), row, row);
        Intent open = shadowOf(centre).getNextStartedActivity();
        assertEquals(LetterActivity.class.getName(), open.getComponent().getClassName());

        // The conversation's letters load; a long press on the newest deletes it.
        LetterActivity letter = Robolectric.buildActivity(LetterActivity.class, open).setup().get();
        final ListView letters = (ListView) letter.findViewById(R.id.content_listview);
        Idle.until(new Callable<Boolean>() {
            public Boolean call() {
                return rows(letters) == 3;
            }
        });
        // The third letter's position is found by its content because no fixed position is assumed
        // for it.
        int newest = letters.getHeaderViewsCount();
        while (!"第三封".equals(((LettersItem) letters.getAdapter().getItem(newest)).getContent())) newest++;
        longPressAndConfirm(letters, newest);
        // The conversation's list_id is read from my side on the server, so the deletion can be
        // checked there.
        final Peer self = me;
        final String listId = list(me.data("/api/message/conversations", "page", "1", "count", "27"))
                .get(0).getAsJsonObject().get("list_id").getAsString();
        Idle.until(new Callable<Boolean>() {
            public Boolean call() {
                return list(self.data("/api/message/letters", "list_id", listId, "page", "1")).size() == 2;
            }
        });
        // The conversation's preview is now the newest letter left.
        Idle.until(() -> "第二封".equals(((ConversationsItem) conversations.getAdapter()
                .getItem(conversations.getHeaderViewsCount())).getContent()));

        // Back in the list, a long press deletes the whole conversation.
        longPressAndConfirm(conversations, conversations.getHeaderViewsCount());
        // Deletion is complete only once both the server and the local list are empty.
        Idle.until(new Callable<Boolean>() {
            public Boolean call() {
                return list(self.data("/api/message/conversations", "page", "1", "count", "27")).size() == 0
                        && rows(conversations) == 0;
            }
        });
    }

    /**
     * Counts real rows: for example, one header, three letters and one footer give 5 - 1 - 1 = 3.
     */
    private static int rows(ListView lv) {
        return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    /**
     * Sends from one peer to the other through the API and returns the new letter_id from the
     * response.
     */
    private static String send(Peer from, Peer to, String content) {
        return from.data("/api/message/sentLetter", "user_id", to.uid, "content", content).get("letter_id").getAsString();
    }

    private static void longPressAndConfirm(ListView lv, int row) {
        // Calls the long-click listener directly with a freshly built row, then accepts the dialog
        // shown most recently.
        lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getAdapter().getView(row, null, lv), row, row);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    private static ListView conversationList(InformationActivity centre) {
        // Fragments that have not yet created their view are skipped; the first
        // ConversationFragment with a view wins.
        for (Fragment f : centre.getSupportFragmentManager().getFragments()) {
            if (f instanceof ConversationFragment && f.getView() != null) {
                return (ListView) f.getView().findViewById(R.id.content_listview);
            }
        }
        throw new AssertionError("no conversation tab");
    }
}
