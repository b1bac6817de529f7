/*
 * Keeps a list in step with a local table through a cursor loader and refills that table from the
 * server. The loader starts on the first lazy load. When a cursor comes back empty it asks for the
 * first page. processData parses each page off the UI thread, clears the table on page 1 and
 * bulk-inserts the rows. The insert then reaches the list through the loader rather than through
 * the adapter directly.
 */
package com.norrebex.android.Fragment;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.util.Log;
import android.view.View;

import com.norrebex.android.Bean.ArrayListBaseResp;
import com.norrebex.android.Bean.BaseResp;
import com.norrebex.android.Dao.BaseDataHelper;
import com.norrebex.android.Util.AsyncUtil;
import com.norrebex.android.Util.JsonUtil;
import com.norrebex.android.View.LoadingFooter;

import java.util.ArrayList;

public abstract class CursorListFragment extends ListFragment
    implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Set from newHelper in onViewCreated; both the loader and processData go through it.
     */
    protected BaseDataHelper dataHelper;

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        // Assigned before super.onViewCreated, so getHelper already returns the helper during the
        // superclass's setup.
        dataHelper = newHelper();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override protected void doingLazyLoad() {
        // Loader id 0 is reused, so calling this again keeps the existing loader and its cursor
        // instead of starting a new query.
        getLoaderManager().initLoader(0, null, this);
    }

    protected BaseDataHelper getHelper() {
        return dataHelper;
    }

    abstract protected BaseDataHelper newHelper();

    @Override protected abstract void ItemOnClick(int position);

    @Override protected void ItemLongOnClick(int position) {

    }

    @Override public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Log.i(TAG, "onCreateLoader---------->>" + getHelper());
        return getHelper().getCursorLoader();
    }

    /**
     * changeCursor closes the previous cursor. An empty table triggers a fetch of the first page,
     * but a null cursor does not.
     */
    @Override public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        Log.i(TAG, "onLoadFinished------------->>" + getAdapter());
        ((CursorAdapter) getAdapter()).changeCursor(cursor);
        if (cursor != null && cursor.getCount() == 0) {
            loadFirstData();
        }
    }

    @Override public void onLoaderReset(Loader<Cursor> loader) {
        Log.i(TAG, "onLoaderReset");
        ((CursorAdapter) getAdapter()).changeCursor(null);
    }

    @Override protected void processData(final BaseResp baseResp) {
        AsyncUtil.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
            @Override protected Object doInBackground(Object... params) {
                try {
                    ArrayListBaseResp arrayListBaseResp = JsonUtil.objToBean(baseResp.getData(),
                        ArrayListBaseResp.class);
                    try {
                        // The server's page number wins, so "3" sets mPage to 3. If it is missing
                        // or not a number, mPage just advances, for example from 2 to 3.
                        mPage = Integer.parseInt(arrayListBaseResp.getPage());
                    } catch (Exception e) {
                        mPage++;
                    }
                    // Page 1 clears the table first, so a refresh replaces the stored rows instead
                    // of adding to them.
                    if (mPage == 1) getHelper().delectAll();
                    ArrayList listItems = arrayListBaseResp.getList();
                    // An empty page inserts nothing: the insert's change notice would reload the
                    // empty table, which loads page 1 again, without end.
                    if (listItems != null && !listItems.isEmpty()) getHelper().bulkInsert(listItems);
                } catch (Exception e) {
                    // Any parse or database error gives up on this page; the table keeps whatever
                    // was already written.
                    return false;
                }
                return true;
            }

            // The result is ignored: the refresh spinner and footer are reset whether or not the
            // page was stored.
            @Override protected void onPostExecute(Object o) {
                Log.i(TAG, "onPostExecute---------->>" + o);
                if (swipe_ly.isRefreshing()) swipe_ly.setRefreshing(false);
                loadingFooter.setState(LoadingFooter.State.Idle);
            }
        });
    }
}
