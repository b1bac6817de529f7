/*
 * Holds list rows in memory in a DefaultBaseAdapter instead of a database. A lazy load fetches the
 * first page only when nothing is shown yet. processData parses each response off the UI thread
 * and records the page number. It then replaces or extends the adapter's list on the UI thread.
 */
package com.norrebex.android.Fragment;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.BaseAdapter;

import com.norrebex.android.Adapter.DefaultBaseAdapter;
import com.norrebex.android.Bean.ArrayListBaseResp;
import com.norrebex.android.Bean.BaseResp;
import com.norrebex.android.Util.AsyncUtil;
import com.norrebex.android.Util.JsonUtil;
import com.norrebex.android.View.LoadingFooter;

import java.util.ArrayList;

public abstract class DefaultListFragment extends ListFragment {

    private static final String TAG = "DefaultListFragment";

    @Override protected void doingLazyLoad() {
        // Skips the fetch when rows are already shown, so returning to the fragment does not
        // reload the list.
        if (getAdapter() == null || getAdapter().getCount() == 0) {
            Log.i(TAG, "doingLazyLoad");
            loadFirstData();
        }
    }

    @Override protected void ItemLongOnClick(int position) {

    }

    @Override protected abstract void ItemOnClick(int position);

    @Override protected void processData(final BaseResp baseResp) {
        AsyncUtil.executeAsyncTask(new AsyncTask<Object, Object, Boolean>() {
            // Carries the parsed rows from the background thread to onPostExecute.
            private ArrayList listItems;

            @Override protected Boolean doInBackground(Object... params) {
                try {
                    ArrayListBaseResp arrayListBaseResp = JsonUtil.objToBean(baseResp.getData(),
                        ArrayListBaseResp.class);
                    listItems = arrayListBaseResp.getList();
                    // A missing or empty list returns false before mPage is touched, so the
                    // current page and contents stay as they were.
                    if (listItems == null || listItems.isEmpty()) return false;
                    try {
                        // For example, a page of "2" sets mPage to 2; an unreadable page moves
                        // mPage up by one.
                        mPage = Integer.parseInt(arrayListBaseResp.getPage());
                    } catch (Exception e) {
                        mPage++;
                    }
                } catch (Exception e) {
                    return false;
                }
                return true;
            }

            @Override protected void onPostExecute(Boolean b) {
                Log.i(TAG, "onPostExecute----------->>" + b);
                if (swipe_ly != null && swipe_ly.isRefreshing()) swipe_ly.setRefreshing(false);
                // The adapter's list changes here, on the UI thread that the ListView reads it on.
                // Page 1 replaces the contents, as after a pull to refresh; any other page is
                // appended.
                if (b) {
                    if (mPage == 1)
                        getAdapter().setList(listItems);
                    else
                        getAdapter().addList(listItems);
                    getAdapter().notifyDataSetChanged();
                }
                loadingFooter.setState(LoadingFooter.State.Idle);
            }
        });
    }

    @Override protected abstract BaseAdapter newAdapter();

    @Override protected abstract String getUrl();

    @Override protected abstract int getLayoutResId();

    /**
     * Subclasses' newAdapter must return a DefaultBaseAdapter, or this cast throws
     * ClassCastException.
     */
    @Override public DefaultBaseAdapter getAdapter() {
        return (DefaultBaseAdapter) super.getAdapter();
    }
}
