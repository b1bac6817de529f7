/*
 * Checks the favourite star on AppDetailsActivity against the server's favourites map and against
 * the favourites list opened from HomeActivity's drawer. It also covers how the page behaves for a
 * package the server lacks and for an intent with no package at all. The page helper only builds
 * the activity; each test then polls the server state or the views through Idle.until.
 */
package com.norrebex.android.apps;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norrebex.android.Activity.AppDetailsActivity;
import com.norrebex.android.Activity.FavoriteAppActivity;
import com.norrebex.android.Activity.HomeActivity;
import com.norrebex.android.Adapter.FavoriteAppAdapter;
import com.norrebex.android.R;
import com.norrebex.android.testutil.Idle;
import com.norrebex.android.testutil.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The app page (AppDetailsActivity): favouriting an app there puts it into the favourites list
 * that the home drawer opens (FavoriteAppActivity), and a second tap takes it out; pages of apps
 * the server doesn't know.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouriteTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /**
     * Builds and resumes the page without waiting for any answer; callers wait for the title or
     * the list themselves.
     */
    private static AppDetailsActivity page(String packageName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppDetailsActivity.class);
        intent.putExtra("package_name", packageName);
        return Robolectric.buildActivity(AppDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void favouritedAppIsInTheFavouritesList() {
        State.AppRec app = Apps.addApp(Apps.unique("心愿"));
        State.User me = Apps.login();

        AppDetailsActivity details = page(app.packageName);
        TextView name = (TextView) details.findViewById(R.id.app_name);
        // The star is pressed only after the title shows, so the page already holds the app's data
        // when it sends the favourite.
        Idle.until(() -> app.title.equals(name.getText().toString()));
        details.findViewById(R.id.app_details_collect_layout).performClick();
        // containsKey comes first because a user with no favourites has no entry, and get would
        // return null.
        Idle.until(() -> Apps.state().favourites.containsKey(me.uid)
                && Apps.state().favourites.get(me.uid).contains(app.packageName));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.drawer_favorite_layout).performClick();
        FavoriteAppActivity favourites = Apps.next(home, FavoriteAppActivity.class);
        ListView list = (ListView) favourites.findViewById(R.id.favorite_list);
        // Exactly one row is expected: the user was just created and has favourited only this app.
        Idle.until(() -> list.getAdapter().getCount() == 1);
        assertEquals(app.packageName, ((FavoriteAppAdapter) list.getAdapter()).getItem(0).getPackage_name());

        // a second tap on the page's star takes it out again
        details.findViewById(R.id.app_details_collect_layout).performClick();
        // The original page is reused after the home and list screens were built; its second tap
        // must remove the package from the user's set.
        Idle.until(() -> !Apps.state().favourites.get(me.uid).contains(app.packageName));
    }

    @Test
    public void unknownAppShowsNoPage() {
        State.User me = Apps.login();
        // This package was never added to the catalogue.
        AppDetailsActivity details = page("org.test.nobody.knows");
        ListView list = (ListView) details.findViewById(R.id.content_listview);
        // the server answers 4009: the list's footer ends and nothing of an app is shown
        Idle.until(() -> Apps.shows(((HeaderViewListAdapter) list.getAdapter()).getView(
                list.getAdapter().getCount() - 1, null, list), "没有更多了"));
        // For the unknown package, the name stays empty and the page stays open.
        assertEquals("", ((TextView) details.findViewById(R.id.app_name)).getText().toString());
        assertFalse(details.isFinishing());
        details.findViewById(R.id.app_details_collect_layout).performClick();
        // This user favourited nothing before, so a star tap on the empty page must leave no
        // favourites entry for the uid.
        assertFalse(Apps.state().favourites.containsKey(me.uid));
    }

    @Test
    public void pageWithoutAnAppCloses() {
        // With no package_name extra, the activity finishes during setup but is not yet destroyed
        // when setup returns.
        AppDetailsActivity details = Robolectric.buildActivity(AppDetailsActivity.class).setup().get();
        assertTrue(details.isFinishing());
        assertFalse(details.isDestroyed());
    }
}
