package com.norrebex.android.people;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.norrebex.android.Activity.SearchShareFriendsActivity;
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

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Finding people (older screens): recommended users with a follow button, and search by name. */
@RunWith(RobolectricTestRunner.class)
public class FindFriendsTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /** Position in the list (headers counted) of the user with this uid, or -1. */
    static int rowOf(ListView lv, String uid) {
        ListAdapter a = lv.getAdapter();
        for (int i = lv.getHeaderViewsCount(); i < a.getCount() - lv.getFooterViewsCount(); i++) {
            if (uid.equals(((UserInfo) a.getItem(i)).getUid())) {
                return i;
            }
        }
        return -1;
    }

    private static int waitForRow(final ListView lv, final String uid) {
        Idle.until(new Callable<Boolean>() {
            public Boolean call() {
                return rowOf(lv, uid) >= 0;
            }
        });
        return rowOf(lv, uid);
    }

    @Test
    public void followARecommendedUser() {
        Peer me = Peer.register("sa");
        final Peer other = Peer.register("sb");
        InApp.login(me);

        SeekFriendsActivity seek = Robolectric.buildActivity(SeekFriendsActivity.class).setup().get();
        ListView lv = (ListView) seek.findViewById(R.id.seek_friends_lv);
        int row = waitForRow(lv, other.uid);
        lv.getAdapter().getView(row, null, lv).findViewById(R.id.suggest_friends_focusbtn).performClick();
        Idle.until(new Callable<Boolean>() {
            public Boolean call() {
                return other.followersCount() == 1;
            }
        });
    }

    @Test
    public void searchPeopleByName() {
        Peer me = Peer.register("sc");
        Peer other = Peer.register("sd");
        InApp.login(me);

        SeekFriendsActivity seek = Robolectric.buildActivity(SeekFriendsActivity.class).setup().get();
        ListView seekList = (ListView) seek.findViewById(R.id.seek_friends_lv);
        InApp.header(seekList, 0).findViewById(R.id.header_seek_name).performClick();
        Intent next = shadowOf(seek).getNextStartedActivity();
        assertEquals(SearchShareFriendsActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<SearchShareFriendsActivity> search =
                Robolectric.buildActivity(SearchShareFriendsActivity.class, next).setup();
        // The search box delivers the query as a SEARCH intent to this singleTop screen.
        search.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra("query", other.uname));
        ListView lv = (ListView) search.get().findViewById(R.id.seek_share_friends_lv);
        int row = waitForRow(lv, other.uid);
        assertTrue(row >= 0);
    }
}
