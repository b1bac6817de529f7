/*
 * Shows a paged timeline of question items: server responses are parsed into a local table, and a
 * cursor loader feeds that table to the list adapter. processData takes the raw response string,
 * reads the page number and writes the items through the QuestionDataHelper from newHelper. The
 * loader started in onCreateView then hands each new cursor to the adapter in onLoadFinished. An
 * empty cursor triggers lazyLoad to fetch from the server. Tapping an item opens
 * InteractiveQuestionActivity with that item attached.
 */
package com.norrebex.android.Fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norrebex.android.Activity.HomeActivity;
import com.norrebex.android.Activity.InteractiveQuestionActivity;
import com.norrebex.android.Adapter.QuestionTimeLineAdapter;
import com.norrebex.android.Bean.QuestionTimeLineItem;
import com.norrebex.android.Bean.QuestionTimeLineList;
import com.norrebex.android.Bean.QuestionTimeLineResp;
import com.norrebex.android.Dao.BaseDataHelper;
import com.norrebex.android.Dao.QuestionDataHelper;
import com.norrebex.android.MyApplication;
import com.norrebex.android.R;
import com.norrebex.android.Utils.JsonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class QuestionTimeLineFragment extends BasePageListFragment implements LoaderManager.LoaderCallbacks<Cursor>{

    private static final String TAG = "QuestionFragment";

    public static QuestionTimeLineFragment newInstance() {
        QuestionTimeLineFragment fragment = new QuestionTimeLineFragment();
        return fragment;
    }

    public QuestionTimeLineFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Loader id 0 with this fragment as callbacks; the list always shows the local table
        // through getCursorLoader, never the network response directly.
        getLoaderManager().initLoader(0, null, this);
        initVipView();
        return rootView;
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_questiontime;
    }

    @Override
    protected BaseAdapter newAdapter() {
        return new QuestionTimeLineAdapter(getActivity());
    }

    @Override
    protected String getUrl() {
        return "http://www.appserver.example/api/statuses/questionTimeLine";
    }

    @Override
    protected synchronized void processData(String response) {
        QuestionTimeLineResp resp= JsonUtils.JsonToBean(response,QuestionTimeLineResp.class);
        QuestionTimeLineList questionTimeLineList=resp.getData();

        try {
            // If the page value is missing or not a number, parsing throws; the error is reported
            // and mPage is advanced by one instead, e.g. 2 becomes 3.
            mPage=Integer.parseInt(questionTimeLineList.getPage());
        }catch (Exception e){
            Log.i(TAG, "Exception e" + e.toString());
            MobclickAgent.reportError(MyApplication.getContext(), e);
            mPage++;
        }

        // Page 1 is a fresh start, so the cached table is wiped first and rows from earlier
        // fetches do not mix with the new first page.
        if(mPage==1){
            getQuestionDataHelper().delectAll();
        }

        ArrayList<QuestionTimeLineItem> list=questionTimeLineList.getList();
        // A null list leaves the table untouched, or empty if page 1 just cleared it.
        if(list!=null){
            getQuestionDataHelper().bulkInsert(list);
        }
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected BaseDataHelper newHelper() {
        return new QuestionDataHelper(getActivity());
    }

    @Override
    protected String getActivityTag() {
        HomeActivity activity=(HomeActivity)getActivity();
        return "HomeActivity";
    }

    @Override
    protected int getNoContentImg() {
        return 0;
    }

    @Override
    protected String getNoContentHint_top() {
        return null;
    }

    @Override
    protected String getNoContentHint_btm() {
        return null;
    }

    @Override
    protected void ItemOnClick(Object bean) {
        QuestionTimeLineItem item=(QuestionTimeLineItem)bean;

        context.startActivity(new Intent(context, InteractiveQuestionActivity.class)
                .putExtra("QuestionTimeLineItem", item));
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        return getQuestionDataHelper().getCursorLoader();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        Log.i(TAG, "onLoadFinished");
        // changeCursor swaps in the new cursor and closes the previous one.
        getAdapter().changeCursor(data);
        // Only an empty cursor starts a load; a null cursor does not.
        if (data!=null&&data.getCount()==0) lazyLoad();
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // Drops the cursor the loader is about to invalidate, so the adapter holds no reference to
        // it.
        getAdapter().changeCursor(null);
    }

    @Override
    protected CursorAdapter getAdapter() {
        return (CursorAdapter) super.getAdapter();
    }

    /**
     * Valid because newHelper always returns a QuestionDataHelper.
     */
    protected QuestionDataHelper getQuestionDataHelper() {
        return (QuestionDataHelper) super.getHelper();
    }

}
