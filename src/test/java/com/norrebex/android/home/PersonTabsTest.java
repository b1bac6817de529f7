/*
 * Exercises the five tabs of the people page against the test server, each test with a fresh
 * logged-in viewer. Search types a unique name, sends the search action and opens the profile;
 * nearby seeds a user's location and checks the listed distance and the viewer's uploaded
 * location; recommended, popular and new users are seeded with follows and praises. The page is
 * checked to open on the recommended tab. indexOf finds a uid in any tab's adapter, and most waits
 * rest on it.
 */
package com.norrebex.android.home;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.norrebex.android.Activity.MainActivity;
import com.norrebex.android.Activity.PersonHomeActivity;
import com.norrebex.android.Adapter.DefaultBaseAdapter;
import com.norrebex.android.Bean.UserInfo;
import com.norrebex.android.Fragment.ActivePersonFragment;
import com.norrebex.android.Fragment.NearPersonFragment;
import com.norrebex.android.Fragment.PopularPersonFragment;
import com.norrebex.android.Fragment.RecommendPersonFragment;
import com.norrebex.android.Fragment.SearchPersonFragment;
import com.norrebex.android.R;
import com.norrebex.android.testutil.Idle;
import com.norrebex.android.testutil.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The people page (PersonFragment): search, nearby, recommended, popular and new users.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonTabsTest {

    /**
     * Tab positions in the people page's inner pager, passed to Home.open.
     */
    private static final int SEARCH = 0, NEAR = 1, RECOMMEND = 2, POPULAR = 3, ACTIVE = 4;
    private static final String NOTES_APP = "org.sampleapps.dailynotes";

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Test
    public void searchFindsPeopleByNameAndOpensTheProfile() {
        State.User found = Home.addUser(Home.unique("Searched"));
        MainActivity activity = loggedInMain(Home.addUser(Home.unique("Seeker")));
        SearchPersonFragment tab = (SearchPersonFragment) Home.open(activity, Home.PERSON, SEARCH);
        EditText search = tab.getView().findViewById(R.id.search_view);
        search.setText(found.uname);
        // The keyboard's search action on the field starts the query.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Unique names make exactly one match.
        Idle.untilAdvancing(() -> tab.getAdapter().getCount() == 1);

        ListView list = Home.list(tab);
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonHomeActivity.class.getName(), next.getComponent().getClassName());
        // The profile intent carries the clicked user's uid.
        assertEquals(found.uid, next.getStringExtra("uid"));
    }

    @Test
    public void nearbyUploadsTheLocationAndListsPeopleAround() {
        State.User me = Home.addUser(Home.unique("Here"));
        State.User near = Home.addUser(Home.unique("Near"));
        // the Baidu location stand-in reports 39.9042, 116.4074; about 1.4 km from here
        Home.state().setLocation(near.uid, "39.9142", "116.4174");
        MainActivity activity = loggedInMain(me);
        NearPersonFragment tab = (NearPersonFragment) Home.open(activity, Home.PERSON, NEAR);
        // The seeded point is 0.01 degrees north and east of the reported one.
        Idle.untilAdvancing(() -> indexOf(tab.getAdapter(), near.uid) >= 0);
        UserInfo item = tab.getAdapter().getItem(indexOf(tab.getAdapter(), near.uid));
        // The 1000 to 2000 bounds bracket the expected distance.
        assertTrue(item.getDistance() > 1000 && item.getDistance() < 2000);
        // The viewer's stored latitude equals the reported one, so the tab uploaded the location
        // to the server.
        assertEquals("39.9042", Home.state().users.get(me.uid).lat);
    }

    @Test
    public void recommendedPeopleIsTheFirstPeopleTab() {
        // likes and followers put a user among the recommended
        State.User other = Home.addUser(Home.unique("Star"));
        State.Share share = Home.state().addShare(other.uid, NOTES_APP, Home.unique("推荐"), null);
        // Each of three fresh fans follows the user and praises the share.
        for (int i = 0; i < 3; i++) {
            State.User fan = Home.addUser(Home.unique("Fan"));
            Home.state().follow(fan.uid, other.uid);
            Home.state().praise(fan.uid, "0", share.id);
        }
        MainActivity activity = loggedInMain(Home.addUser(Home.unique("Viewer")));
        // the people page opens on the recommended tab
        assertEquals(RECOMMEND, Home.showRoot(activity, Home.PERSON).viewPager.getCurrentItem());
        RecommendPersonFragment tab = (RecommendPersonFragment) Home.open(activity, Home.PERSON, RECOMMEND);
        Idle.untilAdvancing(() -> indexOf(tab.getAdapter(), other.uid) >= 0);
    }

    @Test
    public void popularAndNewPeopleAreListed() {
        State.User liked = Home.addUser(Home.unique("Liked"));
        State.User liker = Home.addUser(Home.unique("Liker"));
        State.Share share = Home.state().addShare(liked.uid, NOTES_APP, Home.unique("好应用"), null);
        Home.state().praise(liker.uid, "0", share.id);
        MainActivity activity = loggedInMain(Home.addUser(Home.unique("Viewer")));

        // The list's adapter can still be unset when open returns, so the wait below checks it
        // before searching.
        PopularPersonFragment popular = (PopularPersonFragment) Home.open(activity, Home.PERSON, POPULAR);
        // week and month sections; the liked user is in both
        Idle.untilAdvancing(() -> Home.list(popular).getAdapter() != null && indexOf(popular.getAdapter(), liked.uid) >= 0);

        ActivePersonFragment active = (ActivePersonFragment) Home.open(activity, Home.PERSON, ACTIVE);
        // liker was freshly added, and the new-users tab must list it.
        Idle.untilAdvancing(() -> indexOf(active.getAdapter(), liker.uid) >= 0);
    }

    /**
     * Searches any DefaultBaseAdapter whose items are UserInfo; returns the position of uid, or
     * -1.
     */
    private static int indexOf(DefaultBaseAdapter adapter, String uid) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (uid.equals(((UserInfo) adapter.getItem(i)).getUid())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Logs in through Home before starting MainActivity, so the tabs load as that user.
     */
    private static MainActivity loggedInMain(State.User user) {
        Home.login(RuntimeEnvironment.getApplication(), user);
        return Home.startMain();
    }
}
