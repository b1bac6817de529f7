/*
 * Drives the older find-people screens under Robolectric against a server started once for the
 * class. Each test registers fresh peers, logs one in through InApp.login, builds
 * SeekFriendsActivity and then acts on its list rows or header buttons. Results are checked on the
 * server through a Peer (a follower count), or by taking each intent a screen starts and building
 * the next activity from it. rowOf and waitForRow find a user's row by uid, skipping header and
 * footer positions, and waitForRow keeps polling until that row has loaded.
 */
package com.norrebex.android.people;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.norrebex.android.Activity.BindWeiboActivity;
import com.norrebex.android.Activity.SearchShareFriendsActivity;
import com.norrebex.android.Activity.SearchWeiboFriendsActivity;
import com.norrebex.android.Activity.WebViewAcivity;
import com.norrebex.android.Activity.SeekFriendsActivity;
import com.norrebex.android.Bean.UserInfo;
import com.norrebex.android.R;
import com.norrebex.android.testutil.Idle;
import com.norrebex.android.testutil.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Finding people (older screens): recommended users with a follow button, and search by name. */
@RunWith(RobolectricTestRunner.class)
public class FindFriendsTest {

    /**
     * Runs once before the first test of the class, so every test here works against the same
     * server state and registers its own peers.
     */
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /** Position in the list (headers counted) of the user with this uid, or -1. */
    static int rowOf(ListView lv, String uid) {
        // Scans only the positions between headers and footers, so the result is an adapter
        // position that getView and performItemClick can use directly. For example, one header,
        // five users and one footer give a count of 7, and the loop checks positions 1 to 5. Every
        // non-header item is cast to UserInfo.
        ListAdapter a = lv.getAdapter();
        for (int i = lv.getHeaderViewsCount(); i < a.getCount() - lv.getFooterViewsCount(); i++) {
            if (uid.equals(((UserInfo) a.getItem(i)).getUid())) {
                return i;
            }
        }
        // Returns -1 both when the uid is absent and when the list holds only headers and footers.
        return -1;
    }

    private static int waitForRow(final ListView lv, final String uid) {
        // The list fills from a server response after setup returns, so this polls first and then
        // looks the row up once more to return its position.
        Idle.until(new Callable<Boolean>() {
            public Boolean call() {
                return rowOf(lv, uid) >= 0;
            }
        });
        return rowOf(lv, uid);
    }

    /**
     * The freshly registered other peer is expected to appear among the recommendations, and
     * waitForRow waits for that row rather than asserting it.
     */
    @Test
    public void followARecommendedUser() {
        Peer me = Peer.register("sa");
        final Peer other = Peer.register("sb");
        InApp.login(me);

        SeekFriendsActivity seek = Robolectric.buildActivity(SeekFriendsActivity.class).setup().get();
        ListView lv = (ListView) seek.findViewById(R.id.seek_friends_lv);
        int row = waitForRow(lv, other.uid);
        // getView builds a detached row with no convertView, so its follow button can be clicked
        // without laying out the ListView. Success is judged only from the server's follower count
        // below.
        lv.getAdapter().getView(row, null, lv).findViewById(R.id.suggest_friends_focusbtn).performClick();
        // Polls the server rather than the UI because the follow request completes asynchronously.
        Idle.until(new Callable<Boolean>() {
            public Boolean call() {
                return other.followersCount() == 1;
            }
        });
    }

    @Test
    public void weiboFriendsNeedABoundAccount() {
        Peer me = Peer.register("se");
        InApp.login(me);
        SeekFriendsActivity seek = Robolectric.buildActivity(SeekFriendsActivity.class).setup().get();
        ListView seekList = (ListView) seek.findViewById(R.id.seek_friends_lv);
        // The list is never laid out, so the entry buttons are reached by building header 0
        // through the adapter.
        InApp.header(seekList, 0).findViewById(R.id.header_seek_weibo).performClick();

        // Not bound yet: the prompt leads to the binding page, which goes on to the Weibo friends.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // For an unbound account, accepting the prompt should start the web binding page, which is
        // captured as the next started intent.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Intent bindPage = shadowOf(seek).getNextStartedActivity();
        assertEquals(WebViewAcivity.class.getName(), bindPage.getComponent().getClassName());
        WebViewAcivity web = Robolectric.buildActivity(WebViewAcivity.class, bindPage).setup().get();
        // The binding page starts BindWeiboActivity for a result. Feeding RESULT_OK back with no
        // data stands for a successful bind, which makes the page forward to the friends screen
        // and finish itself.
        Intent bind = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals(BindWeiboActivity.class.getName(), bind.getComponent().getClassName());
        shadowOf(web).receiveResult(bind, android.app.Activity.RESULT_OK, null);
        Intent friends = shadowOf(web).getNextStartedActivity();
        assertEquals(SearchWeiboFriendsActivity.class.getName(), friends.getComponent().getClassName());
        assertTrue(web.isFinishing());

        // Without a Weibo account on the server the friends screen says so.
        final SearchWeiboFriendsActivity list = Robolectric.buildActivity(SearchWeiboFriendsActivity.class, friends).setup().get();
        // Waits because the empty state appears only after the friends request returns.
        Idle.until(new Callable<Boolean>() {
            public Boolean call() {
                return list.findViewById(R.id.no_content_layout).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("请先绑定微博帐号", ((TextView) list.findViewById(R.id.no_ccontent_hint_top)).getText().toString());
    }

    @Test
    public void searchPeopleByName() {
        Peer me = Peer.register("sc");
        Peer other = Peer.register("sd");
        InApp.login(me);

        SeekFriendsActivity seek = Robolectric.buildActivity(SeekFriendsActivity.class).setup().get();
        ListView seekList = (ListView) seek.findViewById(R.id.seek_friends_lv);
        // Unlike the Weibo button, the name-search button opens SearchShareFriendsActivity
        // directly, with no dialog.
        InApp.header(seekList, 0).findViewById(R.id.header_seek_name).performClick();
        Intent next = shadowOf(seek).getNextStartedActivity();
        assertEquals(SearchShareFriendsActivity.class.getName(), next.getComponent().getClassName());

        // Keeps the controller, not just the activity, because the query arrives later through
        // newIntent.
        ActivityController<SearchShareFriendsActivity> search =
                Robolectric.buildActivity(SearchShareFriendsActivity.class, next).setup();
        // The search box delivers the query as a SEARCH intent to this singleTop screen.
        search.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra("query", other.uname));
        ListView lv = (ListView) search.get().findViewById(R.id.seek_share_friends_lv);
        // The results fill asynchronously; the assertion fails if the other peer's uid never
        // appears in a row.
        int row = waitForRow(lv, other.uid);
        assertTrue(row >= 0);
    }
}
