/*
 * Exercises following and the person profile screen. Tests open PersonHomeActivity for a uid and
 * wait until its header has loaded, then use the follow button, follower count, share rows, footer
 * and menu. Changes are checked against server state through Peer (follower counts, praise on a
 * share) and against the intents the profile starts. Some peers are set up through the app after
 * InApp.login, others directly through Peer.data calls to API paths, so some tests have no
 * logged-in app user. The profile's ListView is never laid out, so header, rows and footer are
 * built by adapter position through InApp.header.
 */
package com.norrebex.android.people;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norrebex.android.Activity.ChangeDataActivity;
import com.norrebex.android.Activity.FollowersActivity;
import com.norrebex.android.Activity.PersonHomeActivity;
import com.norrebex.android.R;
import com.norrebex.android.testutil.Idle;
import com.norrebex.android.testutil.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Following someone from their profile (PersonHomeActivity), and what anonymous users get. */
@RunWith(RobolectricTestRunner.class)
public class FollowTest {

    /**
     * Runs once, so all tests share one server and rely on distinct peer names instead of a reset.
     */
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    private PersonHomeActivity openProfile(String uid) {
        // Passing the logged-in user's own uid gives the own-profile layout checked in
        // ownProfileMenuOpensChangeData.
        final PersonHomeActivity home = Robolectric.buildActivity(PersonHomeActivity.class,
                new Intent().putExtra("uid", uid)).setup().get();
        // Setup returns before the profile data arrives. The name turning visible is taken as the
        // sign that the header holds server data, so counts and buttons can be read afterwards.
        Idle.until(new Callable<Boolean>() {
            public Boolean call() {
                return header(home).findViewById(R.id.person_name).getVisibility() == View.VISIBLE;
            }
        });
        return home;
    }

    /**
     * Position 0 of the content list is the profile header.
     */
    private static View header(PersonHomeActivity home) {
        return InApp.header((ListView) home.findViewById(R.id.content_listview), 0);
    }

    @Test
    public void followThenFollowersListAndCountsChange() {
        Peer me = Peer.register("fa");
        final Peer other = Peer.register("fb");
        InApp.login(me);

        PersonHomeActivity home = openProfile(other.uid);
        View header = header(home);
        // A newly registered peer starts with no followers.
        assertEquals("粉丝 0", ((TextView) header.findViewById(R.id.followers_count)).getText().toString());
        // On another user's profile this button sends the follow; the server count confirms it.
        header.findViewById(R.id.user_add_friend).performClick();
        Idle.until(new Callable<Boolean>() {
            public Boolean call() {
                return other.followersCount() == 1;
            }
        });

        // The count on the profile opens the followers list, which now holds me.
        header.findViewById(R.id.followers_count).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(FollowersActivity.class.getName(), next.getComponent().getClassName());
        // The captured intent is replayed into FollowersActivity, whose adapter fills
        // asynchronously.
        final FollowersActivity followers = Robolectric.buildActivity(FollowersActivity.class, next).setup().get();
        Idle.until(new Callable<Boolean>() {
            public Boolean call() {
                return followers.getAdapter().getCount() == 1;
            }
        });
        assertEquals(me.uid, followers.getAdapter().getItem(0).getUid());

        // Opened again, the profile counts the new follower and offers to unfollow.
        home = openProfile(other.uid);
        assertEquals("粉丝 1", ((TextView) header(home).findViewById(R.id.followers_count)).getText().toString());
        header(home).findViewById(R.id.user_add_friend).performClick();
        Idle.until(new Callable<Boolean>() {
            public Boolean call() {
                return other.followersCount() == 0;
            }
        });
    }

    @Test
    public void aFollowerWithoutIntroductionDoesNotShowAnothersInRecycledRow() {
        final Peer other = Peer.register("fi");
        Peer withIntro = Peer.register("fj");
        Peer without = Peer.register("fk");
        // Set up entirely through the API: one follower has an introduction, the other has none,
        // and both follow the third peer. No app login is needed to view the list.
        withIntro.data("/api/user/setUserInfo", "introduce", "只用好应用");
        withIntro.data("/api/user/dofollow", "user_id", other.uid);
        without.data("/api/user/dofollow", "user_id", other.uid);

        final FollowersActivity followers = Robolectric.buildActivity(FollowersActivity.class,
                new Intent().putExtra("uid", other.uid)).setup().get();
        Idle.until(() -> followers.getAdapter().getCount() == 2, 30000);
        ListView lv = (ListView) followers.findViewById(R.id.content_listview);
        // The server order is not assumed. a is the position holding withIntro and 1 - a is the
        // other, so if withIntro is at 1, a is 1 and the other row is at 0.
        int a = withIntro.uid.equals(followers.getAdapter().getItem(0).getUid()) ? 0 : 1;
        View row = followers.getAdapter().getView(a, null, lv);
        assertEquals("只用好应用", ((TextView) row.findViewById(R.id.person_introduce)).getText().toString());
        // The row recycled for the follower without an introduction shows what a new row shows.
        String fresh = ((TextView) followers.getAdapter().getView(1 - a, null, lv)
                .findViewById(R.id.person_introduce)).getText().toString();
        // Passing row as convertView makes the adapter rebind the view that held withIntro's text;
        // the assertion fails if that old text is left in place.
        followers.getAdapter().getView(1 - a, row, lv);
        assertEquals(fresh, ((TextView) row.findViewById(R.id.person_introduce)).getText().toString());
    }

    @Test
    public void secondTapOnTheButtonUnfollows() {
        InApp.login(Peer.register("fe"));
        final Peer other = Peer.register("ff");
        final ImageView button = (ImageView) header(openProfile(other.uid)).findViewById(R.id.user_add_friend);
        // The first tap follows. The second tap waits for the followed icon so that it acts as an
        // unfollow on the answered state rather than racing the first request.
        button.performClick();
        // the app has the answer when the icon turns
        Idle.until(() -> shadowOf(button.getDrawable()).getCreatedFromResId() == R.drawable.profile_followed);
        button.performClick();
        Idle.until(() -> other.followersCount() == 0);
    }

    @Test
    public void aShareIsLikedOnTheProfile() {
        InApp.login(Peer.register("fg"));
        final Peer other = Peer.register("fh");
        // The share is created through the API for the other peer, and its weibo_id is kept to
        // read the praise count from the server.
        final String id = other.data("/api/statuses/update", "way", "0", "from_data", "android",
                "package_name", "org.sampleapps.dailynotes", "content", "主页的分享").get("weibo_id").getAsString();
        final ListView lv = (ListView) openProfile(other.uid).findViewById(R.id.content_listview);
        // Waits until at least one real row lies between the headers and footers.
        Idle.until(() -> lv.getAdapter().getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount());
        // The first position after the headers is the share row, and its praise layout sends the
        // like.
        InApp.header(lv, lv.getHeaderViewsCount()).findViewById(R.id.do_praise_layout).performClick();
        Idle.until(() -> other.data("/api/statuses/getTimeLineDetail", "way", "0", "weibo_id", id)
                .getAsJsonObject("weibo").get("praise").getAsInt() == 1);
        // the page after the only share holds nothing: the list ends
        Idle.until(() -> "没有更多了".equals(footerText(lv)));
    }

    @Test
    public void aProfileWithoutSharesShowsTheEmptyHint() {
        // No one is logged in, and the profile belongs to a peer with no shares.
        final ListView lv = (ListView) openProfile(Peer.register("fl").uid).findViewById(R.id.content_listview);
        // A second header appears for the empty hint, so two headers show the empty page was
        // handled.
        Idle.until(() -> lv.getHeaderViewsCount() == 2);
        assertEquals(lv.getContext().getString(R.string.personhome_other_share_no_content_hint),
                ((TextView) InApp.header(lv, 1).findViewById(R.id.no_ccontent_hint_top)).getText().toString());
        // The empty page also ends the list: the footer says there is no more to load.
        assertEquals("没有更多了", footerText(lv));
    }

    /**
     * The footer is the last adapter position. Its second child is read as the text view, so this
     * depends on the child order of the footer layout.
     */
    private static String footerText(ListView lv) {
        ViewGroup footer = (ViewGroup) InApp.header(lv, lv.getAdapter().getCount() - 1);
        return ((TextView) footer.getChildAt(1)).getText().toString();
    }

    @Test
    public void ownProfileMenuOpensChangeData() {
        Peer me = Peer.register("fd");
        InApp.login(me);
        PersonHomeActivity home = openProfile(me.uid);
        // One's own profile offers no follow button, but the edit menu item.
        assertEquals(View.GONE, header(home).findViewById(R.id.user_add_friend).getVisibility());
        // A RoboMenuItem carrying the menu id is handed straight to onOptionsItemSelected, so the
        // menu itself never has to be shown.
        org.robolectric.fakes.RoboMenuItem item = new org.robolectric.fakes.RoboMenuItem(R.id.go_change_user_info);
        home.onOptionsItemSelected(item);
        assertEquals(ChangeDataActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anonymousUserCannotFollow() throws Exception {
        Peer other = Peer.register("fc");
        PersonHomeActivity home = openProfile(other.uid);
        // There is no InApp.login here, so the tap happens as an anonymous user.
        header(home).findViewById(R.id.user_add_friend).performClick();
        // Give a request that should not exist the time to arrive.
        for (int i = 0; i < 30; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // This only shows that no follow had reached the server within the waits above.
        assertEquals(0, other.followersCount());
    }
}
