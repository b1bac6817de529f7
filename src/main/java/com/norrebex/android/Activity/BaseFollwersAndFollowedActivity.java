/*
 * Follower/followed list screen that pages through a user's list from getUrl, using the uid passed
 * in the intent. setContentView builds the list, footer and pull-to-refresh, then requests page 1
 * at once. Reaching the end of the list requests mPage + 1, and pulling down reloads page 1. Each
 * 200 response is parsed on a background task; the main thread then sets mPage from the server's
 * page value, either replaces or appends the adapter's data, refreshes the list and sets the footer
 * back to Idle, or to TheEnd if the response could not be parsed.
 */
package com.norrebex.android.Activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norrebex.android.Adapter.DefaultBaseAdapter;
import com.norrebex.android.Bean.ArrayListBaseResp;
import com.norrebex.android.Bean.BaseResp;
import com.norrebex.android.IO.GsonHttpResponseHandler;
import com.norrebex.android.IO.RequestParams.BaseRequestParams;
import com.norrebex.android.IO.ShareInCookieStore;
import com.norrebex.android.R;
import com.norrebex.android.Util.AsyncUtil;
import com.norrebex.android.Util.HttpUtil;
import com.norrebex.android.Util.JsonUtil;
import com.norrebex.android.Util.PrefUtil;
import com.norrebex.android.View.LoadingFooter;

import java.util.ArrayList;

import org.apache.http.Header;

public abstract class BaseFollwersAndFollowedActivity extends BaseActivity {
    private final static String TAG = "BaseFollwersAndFollowedActivity";

    protected abstract String getUrl();

    /**
     * Value of the "uid" intent extra; sent as user_id in every page request.
     */
    private String user_id;
    /**
     * Last page loaded, taken from the server response; 0 until the first page arrives.
     */
    private int mPage = 0;
    /**
     * Sent with every request as the second BaseRequestParams argument, next to the page number.
     */
    public String defaultLoadCount = "27";

    private SwipeRefreshLayout swipe_ly;
    private ListView listView;
    private LoadingFooter loadingFooter;
    private DefaultBaseAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        user_id = getIntent().getStringExtra("uid");

        if (TextUtils.isEmpty(user_id)) finish();

        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        Log.i(TAG,"setContentView");
        initView();
        loadData(1);
    }

    private void initView() {
        Log.i(TAG,"initView");
        swipe_ly = (SwipeRefreshLayout) findViewById(R.id.swipe_ly);
        listView = (ListView) findViewById(R.id.content_listview);
        Log.i(TAG,"listView-------->>"+listView);
        loadingFooter = new LoadingFooter(activity);
        listView.addFooterView(loadingFooter.getView());

        adapter = newAdapter();

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new ItemClickListener());

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Loads only when the footer is Idle, the last row is visible, and there are rows
                // besides the footer. The footer returns to Idle only after a successful page, so
                // a non-200 response leaves it at TheEnd and stops scroll loads until a refresh
                // succeeds.
                if (loadingFooter != null &&
                        loadingFooter.getState() == LoadingFooter.State.Idle &&
                        firstVisibleItem + visibleItemCount >= totalItemCount &&
                        totalItemCount != 0 &&
                        totalItemCount != listView.getHeaderViewsCount() + listView.getFooterViewsCount() &&
                        listView.getCount() > 0) {
                    loadNextData();
                }
            }
        });

        swipe_ly.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
        swipe_ly.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.i(TAG,"onRefresh");
                loadFirst();
            }
        });
    }

    private void loadNextData() {
        loadingFooter.setState(LoadingFooter.State.Loading);
        loadData(mPage + 1);
    }

    private void loadFirst() {
        loadData(1);
    }

    private void loadData( final int page) {
        Log.i(TAG,"loadData");
        // Only the first page shows the refresh spinner; later pages rely on the footer's Loading
        // state.
        boolean isFirst = page == 1;

        if (isFirst) swipe_ly.setRefreshing(true);
        BaseRequestParams params = new BaseRequestParams(String.valueOf(page), defaultLoadCount);
        params.setUser_id(user_id);

        HttpUtil.doPost(getUrl(), params, new ShareInCookieStore(activity, PrefUtil.getUserStatus()),
                new GsonHttpResponseHandler<BaseResp>(BaseResp.class) {
                    @Override
                    public void Methods200(int statusCode, Header[] headers, final BaseResp baseResp) {
                        super.Methods200(statusCode, headers, baseResp);
                        AsyncUtil.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
                            @Override
                            protected Object doInBackground(Object... params) {
                                try {
                                    ArrayListBaseResp arrayListBaseResp = JsonUtil.objToBean(baseResp.getData(),
                                            ArrayListBaseResp.class);
                                    return arrayListBaseResp;
                                } catch (Exception e) {
                                    return false;
                                }
                            }

                            @Override
                            protected void onPostExecute(Object o) {
                                Log.i(TAG,"onPostExecute----------->>"+o);
                                if (swipe_ly != null && swipe_ly.isRefreshing()) swipe_ly.setRefreshing(false);

                                boolean loaded = false;
                                if (o instanceof ArrayListBaseResp) {
                                    try {
                                        ArrayListBaseResp arrayListBaseResp = (ArrayListBaseResp) o;

                                        ArrayList listItems = arrayListBaseResp.getList();

                                        try {
                                            // The server's page value wins; if it is missing or not a
                                            // number, the requested page is used.
                                            mPage = Integer.parseInt(arrayListBaseResp.getPage());
                                        } catch (Exception e) {
                                            mPage = page;
                                        }

                                        // Page 1 replaces the adapter's data so a refresh does not
                                        // duplicate rows; every other page is appended.
                                        if (mPage == 1) {
                                            adapter.setList(listItems);
                                        } else {
                                            adapter.addList(listItems);
                                        }
                                        loaded = true;
                                    } catch (Exception e) {
                                        Log.e(TAG, "page data not applied", e);
                                    }
                                }

                                // The adapter's data changes and the ListView is notified here,
                                // on the main thread.
                                adapter.notifyDataSetChanged();
                                Log.i(TAG,"listView.getAdapter()------------->>"+listView.getAdapter());
                                Log.i(TAG,"adapter.getCount()"+adapter.getCount());
                                loadingFooter.setState(loaded ? LoadingFooter.State.Idle : LoadingFooter.State.TheEnd);
                            }
                        });
                    }

                    @Override
                    public void MethodsDefault(int statusCode, Header[] headers, BaseResp baseResp) {
                        super.MethodsDefault(statusCode, headers, baseResp);
                        // A non-200 response stops the spinner and sets the footer to TheEnd, so
                        // scrolling triggers no further loads.
                        if (swipe_ly != null && swipe_ly.isRefreshing()) swipe_ly.setRefreshing(false);
                        if (loadingFooter != null) loadingFooter.setState(LoadingFooter.State.TheEnd);
                    }
                });
    }

    public DefaultBaseAdapter getAdapter() {
        return adapter;
    }

    protected class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The header count is subtracted so subclasses receive adapter indices; a header row
            // gives a negative index and is ignored.
            int index = position - listView.getHeaderViewsCount();
            if (index >= 0) ItemOnClick(index);
        }
    }

    protected abstract void ItemOnClick(int position);

    protected abstract DefaultBaseAdapter newAdapter();
}
