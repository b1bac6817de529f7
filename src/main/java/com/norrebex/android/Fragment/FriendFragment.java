/*
 * Shows the friends' timeline from a local table filled through CursorListFragment, stored under
 * Category.Friend. A tap opens the details of the item's first app. It shows a toast instead when
 * the item is flagged as an unknown app.
 */
package com.norrebex.android.Fragment;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.norrebex.android.Activity.AppDetailsActivity;
import com.norrebex.android.Adapter.FriendTimelineAdapter;
import com.norrebex.android.Bean.App;
import com.norrebex.android.Bean.FriendPublicTimeLineItem;
import com.norrebex.android.Dao.BaseDataHelper;
import com.norrebex.android.Dao.FriendPublicHelper;
import com.norrebex.android.DataBase.Category;
import com.norrebex.android.R;
import com.norrebex.android.ShareInApplication;
import com.norrebex.android.Vendor.ShareInApi;

public class FriendFragment extends CursorListFragment {

    @Override protected int getLayoutResId() {
        return R.layout.fragment_friend_timeline;
    }

    @Override protected void ItemOnClick(int position) {
        FriendPublicTimeLineItem item = getAdapter().getItem(position);
        // Unknown apps get a toast instead of the details screen.
        if (item.isAppUnknow()) {
            ShareInApplication.showToast("该应用是未知应用，暂时无法打开...");
        } else {
            Intent intent = new Intent(activity, AppDetailsActivity.class);
            // Uses only the first entry of getApps(), cast to App; the item must hold at least one
            // app.
            intent.putExtra("package_name", ((App) item.getApps().get(0)).getPackage_name());
            startActivity(intent);
        }
    }

    /**
     * Both callbacks are empty, so this listener reacts to no scroll state or position.
     */
    @Override public AbsListView.OnScrollListener getOnScrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override public void onScroll(AbsListView view, int firstVisibleItem,
                int visibleItemCount, int totalItemCount) {
            }
        };
    }

    @Override protected String getUrl() {
        return ShareInApi.STATUSES_FRIENDS_TIMELINE;
    }

    @Override protected BaseAdapter newAdapter() {
        return new FriendTimelineAdapter(activity);
    }

    @Override protected BaseDataHelper newHelper() {
        // Category.Friend makes this helper's table and loader use the friends' timeline category.
        return new FriendPublicHelper(activity, Category.Friend);
    }

    /**
     * The cast holds because newAdapter returns a FriendTimelineAdapter.
     */
    @Override public FriendTimelineAdapter getAdapter() {
        return (FriendTimelineAdapter) super.getAdapter();
    }
}
