/*
 * Shows the public timeline of shared apps and opens the details screen of the shared app when a
 * row is tapped. The base class drives loading through getUrl, newAdapter and newHelper. The
 * helper is scoped to the Public category so that this list's stored rows stay separate.
 */
package com.norrebex.android.Fragment;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.norrebex.android.Activity.AppDetailsActivity;
import com.norrebex.android.Adapter.PublicTimelineAdapter;
import com.norrebex.android.Bean.App;
import com.norrebex.android.Bean.FriendPublicTimeLineItem;
import com.norrebex.android.Dao.BaseDataHelper;
import com.norrebex.android.Dao.FriendPublicHelper;
import com.norrebex.android.DataBase.Category;
import com.norrebex.android.R;
import com.norrebex.android.ShareInApplication;
import com.norrebex.android.Vendor.ShareInApi;

public class PublicFragment extends CursorListFragment {
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_public;
    }

    @Override
    protected void ItemOnClick(int position) {
        FriendPublicTimeLineItem item = getAdapter().getItem(position);
        // Items flagged as unknown apps cannot be opened, so the user only gets a toast message.
        if(item.isAppUnknow())
            ShareInApplication.showToast("该应用是未知应用，暂时无法打开...");
        else {
            Intent intent = new Intent(activity, AppDetailsActivity.class);
            // Only the first app of the item is opened, keyed by its package name. The cast to App
            // suggests getApps() returns a less specific list type, and the call expects that list
            // to hold at least one entry.
            intent.putExtra("package_name", ((App) item.getApps().get(0)).getPackage_name());
            startActivity(intent);
        }
    }

    @Override
    protected String getUrl() {
        return ShareInApi.STATUSES_PUBLIC_TIMELINE3;
    }

    @Override
    protected BaseAdapter newAdapter() {
        return new PublicTimelineAdapter(activity);
    }

    @Override
    protected BaseDataHelper newHelper() {
        // The category argument selects which stored timeline this helper reads and writes.
        return new FriendPublicHelper(activity, Category.Public);
    }

    @Override
    public PublicTimelineAdapter getAdapter() {
        return (PublicTimelineAdapter) super.getAdapter();
    }
}
