/*
 * Runs app search end to end. search builds HomeActivity, taps its search menu item, starts the
 * SearchAppActivity that opens and submits the key in the toolbar's SearchView. results waits
 * until a result fragment of the given class is visible and returns its list, and indexOf finds an
 * App row by package name. Each test reads the ShareIn results first, then taps strongSearch to
 * reach the store fragment, checking the match, that the whole key was sent, or the empty-result
 * toast.
 */
package com.norrebex.android.apps;

import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.norrebex.android.Activity.HomeActivity;
import com.norrebex.android.Activity.SearchAppActivity;
import com.norrebex.android.Bean.App;
import com.norrebex.android.Fragment.SearchAppOurFragment;
import com.norrebex.android.Fragment.SearchAppWDJFragment;
import com.norrebex.android.R;
import com.norrebex.android.testutil.Idle;
import com.norrebex.android.testutil.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.State;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * App search of the M home (SearchAppActivity): the ShareIn search, then the app-store search
 * ("strong search"); a key nothing matches.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchAppTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /** Opens the search from the home's menu and submits the key in its search view. */
    private static SearchAppActivity search(String key) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.search);
        SearchAppActivity s = Apps.next(home, SearchAppActivity.class);
        Toolbar toolbar = (Toolbar) s.findViewById(R.id.my_toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.search).getActionView()).setQuery(key, true);
        return s;
    }

    private static ListView results(SearchAppActivity s, Class<? extends Fragment> type) {
        // The fragment must exist, be visible and have a view; both result fragments live in the
        // same activity, so visibility shows which one is on screen.
        Idle.until(() -> {
            Fragment f = Apps.fragment(s, type);
            return f != null && f.isVisible() && f.getView() != null;
        });
        return (ListView) Apps.fragment(s, type).getView().findViewById(R.id.search_lv);
    }

    /**
     * Items that are not App objects are skipped; -1 means that no row has the package name.
     */
    private static int indexOf(ListAdapter adapter, String packageName) {
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof App && packageName.equals(((App) item).getPackage_name())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void searchFindsTheAppInBothSearches() {
        State.AppRec app = Apps.addApp(Apps.unique("寻找"));
        SearchAppActivity s = search(app.title);
        ListView our = results(s, SearchAppOurFragment.class);
        // 20000 is passed to Idle.until for the first search's wait.
        Idle.until(() -> indexOf(our.getAdapter(), app.packageName) >= 0, 20000);
        assertEquals(View.VISIBLE, our.getVisibility());

        Apps.fragment(s, SearchAppOurFragment.class).getView().findViewById(R.id.strongSearch).performClick();
        ListView store = results(s, SearchAppWDJFragment.class);
        Idle.until(() -> indexOf(store.getAdapter(), app.packageName) >= 0);
        assertEquals(View.VISIBLE, store.getVisibility());
        // getKey must still return the submitted title after the switch to the store search.
        assertEquals(app.title, s.getKey());
    }

    @Test
    public void storeSearchSendsTheWholeKey() {
        String base = Apps.unique("Sharp");
        // Two titles that differ only by '#': a key cut at '#', where a URL's fragment part
        // starts, would also match the second app, so a single store row shows that the whole key
        // was sent.
        State.AppRec sharp = Apps.addApp(base + "#C");
        Apps.addApp(base + "C");
        SearchAppActivity s = search(sharp.title);
        results(s, SearchAppOurFragment.class);
        Apps.fragment(s, SearchAppOurFragment.class).getView().findViewById(R.id.strongSearch).performClick();
        ListView store = results(s, SearchAppWDJFragment.class);
        Idle.until(() -> indexOf(store.getAdapter(), sharp.packageName) >= 0);
        // only the app named by the whole key, not the one matching the key cut at "#"
        assertEquals(1, store.getAdapter().getCount() - store.getFooterViewsCount());
    }

    @Test
    public void searchThatFindsNothing() {
        String key = Apps.unique("无此应用");
        SearchAppActivity s = search(key);
        ListView our = results(s, SearchAppOurFragment.class);
        // the ShareIn search answers with an empty page: the list stays empty
        Idle.until(() -> Apps.state().searchKeys.containsKey(key));
        // Only footer views remain, meaning no result rows.
        Idle.until(() -> our.getAdapter().getCount() == our.getFooterViewsCount());

        Apps.fragment(s, SearchAppOurFragment.class).getView().findViewById(R.id.strongSearch).performClick();
        results(s, SearchAppWDJFragment.class);
        // An empty store answer shows up only as this toast.
        Idle.until(() -> "搜索不到相似应用".equals(ShadowToast.getTextOfLatestToast()));
    }
}
