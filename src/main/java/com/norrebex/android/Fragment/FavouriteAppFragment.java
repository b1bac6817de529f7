/*
 * Lists the user's favourite apps and opens an app's details on tap. It reuses
 * DefaultListFragment's paging but overrides processData. Each raw list element is converted into
 * a GetUserFavoriteAppsItem and wrapped in a UserFavouriteAppItem off the UI thread. The page
 * number and the adapter are then applied on the UI thread. The list loads as soon as the view is
 * created rather than waiting for a lazy-load trigger.
 */
package com.norrebex.android.Fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;

import com.norrebex.android.Activity.AppDetailsActivity;
import com.norrebex.android.Adapter.FavouriteAppAdapter;
import com.norrebex.android.Bean.ArrayListBaseResp;
import com.norrebex.android.Bean.BaseResp;
import com.norrebex.android.Bean.GetUserFavoriteAppsItem;
import com.norrebex.android.Bean.UserFavouriteAppItem;
import com.norrebex.android.R;
import com.norrebex.android.Util.AsyncUtil;
import com.norrebex.android.Util.JsonUtil;
import com.norrebex.android.Vendor.ShareInApi;
import com.norrebex.android.View.LoadingFooter;

import java.util.ArrayList;

public class FavouriteAppFragment extends DefaultListFragment {
    private static final String TAG = "FavouriteAppFragment";

    @Override protected void ItemLongOnClick(int position) {

    }

    @Override protected void ItemOnClick(int position) {
        UserFavouriteAppItem item = getAdapter().getItem(position);
        Intent intent = new Intent(activity, AppDetailsActivity.class);
        // Only the package name is passed; AppDetailsActivity receives it under "package_name".
        intent.putExtra("package_name", item.getAppsItem().getPackage_name());
        startActivity(intent);
    }

    @Override protected void initUI() {
        // Only the list view is set up here.
        initListView();
    }

    @Override protected int getLayoutResId() {
        return R.layout.fragment_favourite_app;
    }

    @Override protected String getUrl() {
        return ShareInApi.USER_GET_USER_FAVOURITE_APPS;
    }

    @Override protected BaseAdapter newAdapter() {
        return new FavouriteAppAdapter(activity);
    }

    @Override public FavouriteAppAdapter getAdapter() {
        return (FavouriteAppAdapter) super.getAdapter();
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the first fetch right away; the inherited check skips it when the adapter already
        // has rows.
        doingLazyLoad();
    }

    /**
     * Delegates unchanged, so the fetch still happens only while the adapter is null or empty.
     */
    @Override protected void doingLazyLoad() {
        super.doingLazyLoad();
    }

    /**
     * Unlike the inherited version, an empty list still succeeds: on page 1 it clears the adapter.
     * A null list throws inside the loop and ends as false.
     */
    @Override protected void processData(final BaseResp baseResp) {
        AsyncUtil.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
            private String page;
            private ArrayList items;

            @Override protected Object doInBackground(Object... params) {
                try {
                    ArrayListBaseResp arrayListBaseResp = JsonUtil.objToBean(baseResp.getData(),
                        ArrayListBaseResp.class);
                    ArrayList listItems = arrayListBaseResp.getList();
                    ArrayList list = new ArrayList();
                    for (Object o : listItems) {
                        GetUserFavoriteAppsItem appsItem = JsonUtil.objToBean(o,
                            GetUserFavoriteAppsItem.class);
                        UserFavouriteAppItem item = new UserFavouriteAppItem();
                        // setAppsItem receives the activity as well as the parsed item, so the
                        // wrapping needs a live activity.
                        item.setAppsItem(activity, appsItem);
                        list.add(item);
                    }
                    page = arrayListBaseResp.getPage();
                    items = list;
                } catch (Exception e) {
                    return false;
                }
                return true;
            }

            @Override protected void onPostExecute(Object o) {
                Log.i(TAG, "onPostExecute----------->>" + o);
                if (swipe_ly != null && swipe_ly.isRefreshing()) swipe_ly.setRefreshing(false);
                if (Boolean.TRUE.equals(o)) {
                    try {
                        // Parsed here on the UI thread, not in doInBackground. A page of "1"
                        // replaces the list, and an unreadable page advances mPage by one.
                        mPage = Integer.parseInt(page);
                    } catch (Exception e) {
                        mPage++;
                    }
                    if (mPage == 1)
                        getAdapter().setList(items);
                    else
                        getAdapter().addList(items);
                }
                // Runs even after a failed parse, which only redraws the current rows.
                getAdapter().notifyDataSetChanged();
                loadingFooter.setState(LoadingFooter.State.Idle);
            }
        });
    }
}
