/*
 * Runs MsgFragment's four tabs against the test server. The anonymous test goes from
 * InitActivity's splash to MainActivity, finds the conversation tab showing a login prompt in
 * place of the list, and follows to_login back to InitActivity's login choices. The logged-in
 * tests seed letters, comments, praises and mentions for a fresh user in the server state, log in
 * through Home, open each tab by index and wait for exactly the seeded rows. The last test strips
 * the package name from one mention and checks that a recycled row hides the app name and that the
 * row's app-page action starts nothing.
 */
package com.norrebex.android.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norrebex.android.Activity.InitActivity;
import com.norrebex.android.Activity.LetterActivity;
import com.norrebex.android.Activity.MainActivity;
import com.norrebex.android.Fragment.BaseFragment;
import com.norrebex.android.Fragment.CommentFragment;
import com.norrebex.android.Fragment.ConversationFragment;
import com.norrebex.android.Fragment.MentionFragment;
import com.norrebex.android.Fragment.PraiseFragment;
import com.norrebex.android.R;
import com.norrebex.android.testutil.Idle;
import com.norrebex.android.testutil.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The message page (MsgFragment): its four tabs for a logged-in user, and the login prompt an
 * anonymous user gets instead.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgTabsTest {

    /**
     * Tab positions in MsgFragment's inner pager, passed to Home.open.
     */
    private static final int CONVERSATION = 0, COMMENT = 1, PRAISE = 2, MENTION = 3;
    /**
     * Package name given to every seeded share.
     */
    private static final String NOTES_APP = "org.sampleapps.dailynotes";

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Test
    public void anonymousUserIsAskedToLogInAndGetsTheLoginChoices() {
        // the splash takes an anonymous session and opens the home
        ActivityController<InitActivity> splash = Robolectric.buildActivity(InitActivity.class).setup();
        // Waiting for isFinishing makes sure the splash has started its next activity before it is
        // read.
        Idle.untilAdvancing(() -> splash.get().isFinishing());
        // The intent the splash started is reused to build MainActivity, so the home gets whatever
        // the splash put into it.
        Intent home = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        BaseFragment tab = Home.open(activity, Home.MSG, CONVERSATION);
        View prompt = tab.getView().findViewById(R.id.anonymous_content_layout);
        Idle.untilAdvancing(() -> prompt.getVisibility() == View.VISIBLE);
        // The list's swipe layout is hidden while the prompt shows.
        assertEquals(View.GONE, tab.getView().findViewById(R.id.swipe_ly).getVisibility());

        prompt.findViewById(R.id.to_login).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(InitActivity.class.getName(), login.getComponent().getClassName());
        InitActivity init = Robolectric.buildActivity(InitActivity.class, login).setup().get();
        // The wait passes once InitActivity, built from the login intent, makes
        // init_invisible_layout visible.
        View choices = init.findViewById(R.id.init_invisible_layout);
        Idle.untilAdvancing(() -> choices.getVisibility() == View.VISIBLE);
    }

    @Test
    public void conversationsListLettersAndOpenTheConversation() {
        State.User me = Home.addUser(Home.unique("Reader"));
        State.User writer = Home.addUser(Home.unique("Writer"));
        // The unique letter text ties the single row to this test.
        String letter = Home.unique("周末一起试试新应用");
        Home.state().sendLetter(writer.uid, me.uid, letter);
        MainActivity activity = loggedInMain(me);
        ConversationFragment tab = (ConversationFragment) Home.open(activity, Home.MSG, CONVERSATION);
        // A fresh reader has only this letter, so the count is exactly 1.
        Idle.untilAdvancing(() -> tab.getAdapter().getCount() == 1);
        assertEquals(letter, tab.getAdapter().getItem(0).getContent());
        assertEquals(writer.uid, tab.getAdapter().getItem(0).getUser().getUid());

        ListView list = Home.list(tab);
        // ListView positions include header views, so getHeaderViewsCount() is the first data row.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LetterActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.hasExtra("conversationItem"));
    }

    @Test
    public void commentsPraisesAndMentionsOfTheUserAreListed() {
        State.User me = Home.addUser(Home.unique("Poster"));
        State.User other = Home.addUser(Home.unique("Other"));
        State.Share mine = Home.state().addShare(me.uid, NOTES_APP, Home.unique("我的分享"), null);
        String comment = Home.unique("说得对");
        // The other user's comment and praise target the poster's share, and the later share names
        // the poster, so each tab holds exactly one row for this user.
        Home.state().addComment(other.uid, "0", mine.id, comment, null, null);
        Home.state().praise(other.uid, "0", mine.id);
        String mention = Home.unique("推荐给你");
        Home.state().addShare(other.uid, NOTES_APP, mention, Collections.singletonList(me.uid));
        MainActivity activity = loggedInMain(me);

        CommentFragment comments = (CommentFragment) Home.open(activity, Home.MSG, COMMENT);
        Idle.untilAdvancing(() -> comments.getAdapter().getCount() == 1);
        assertEquals(comment, comments.getAdapter().getItem(0).getContent());

        PraiseFragment praises = (PraiseFragment) Home.open(activity, Home.MSG, PRAISE);
        Idle.untilAdvancing(() -> praises.getAdapter().getCount() == 1);
        assertEquals(other.uid, praises.getAdapter().getItem(0).getFrom_user().getUid());

        MentionFragment mentions = (MentionFragment) Home.open(activity, Home.MSG, MENTION);
        Idle.untilAdvancing(() -> mentions.getAdapter().getCount() == 1);
        assertEquals(mention, mentions.getAdapter().getItem(0).getContent());
    }

    @Test
    public void aMentionWithoutAnAppShowsNoAppAndOpensNoAppPage() {
        State.User me = Home.addUser(Home.unique("Mentioned"));
        State.User other = Home.addUser(Home.unique("Mentioner"));
        Home.state().addShare(other.uid, NOTES_APP, Home.unique("有应用"), Collections.singletonList(me.uid));
        State.Share bare = Home.state().addShare(other.uid, NOTES_APP, Home.unique("没应用"), Collections.singletonList(me.uid));
        // The empty package name makes this the mention without an app.
        bare.packageName = "";
        MainActivity activity = loggedInMain(me);
        MentionFragment mentions = (MentionFragment) Home.open(activity, Home.MSG, MENTION);
        try {
            Idle.untilAdvancing(() -> mentions.getAdapter().getCount() == 2);
        } finally {
            // The server state is shared across tests, so the apps entry under the empty key is
            // removed even if the wait fails.
            Home.state().apps.remove("");
        }
        // Row order is not assumed: noApp is the position whose getApps is empty, 1 - noApp the
        // other; if item 0 has apps, noApp is 1 and the app row is 0.
        int noApp = mentions.getAdapter().getItem(0).getApps().isEmpty() ? 0 : 1;

        // a row recycled from the mention with an app shows no app for the one without
        ListView list = Home.list(mentions);
        // The row built for the mention with an app is passed back as convertView for the one
        // without, so the adapter has to reset app_name rather than keep the earlier visibility.
        View row = mentions.getAdapter().getView(1 - noApp, null, list);
        row = mentions.getAdapter().getView(noApp, row, list);
        assertNotEquals(View.VISIBLE, row.findViewById(R.id.app_name).getVisibility());

        // its action "进入应用页面" opens nothing instead of crashing
        shadowOf(activity).clearNextStartedActivities();
        list.performItemClick(row, list.getHeaderViewsCount() + noApp, 0);
        // The row click opens a MaterialDialog of actions; the item at position 1 is tapped.
        ListView items = ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(items.getAdapter().getView(1, null, items), 1, 1);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Logs in through Home before starting MainActivity, so every tab loads as that user.
     */
    private static MainActivity loggedInMain(State.User user) {
        Context context = RuntimeEnvironment.getApplication();
        Home.login(context, user);
        return Home.startMain();
    }
}
