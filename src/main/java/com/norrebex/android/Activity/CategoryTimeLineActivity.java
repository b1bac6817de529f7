/*
 * Shows a paged list of posts for one category, chosen by the special_id passed in the intent.
 * Pulling to refresh loads page 1 and replaces the list, and scrolling to the bottom loads the
 * next page and appends it. The footer state acts as a lock, so only one next-page request runs at
 * a time. Tapping an item opens the details of the first app in that post. While the screen lives,
 * praise and unpraise broadcasts update the matching item in place.
 */
package com.norrebex.android.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norrebex.android.Adapter.CategoryTimeLineAdapter;
import com.norrebex.android.Bean.App;
import com.norrebex.android.Bean.ArrayListBaseResp;
import com.norrebex.android.Bean.BaseResp;
import com.norrebex.android.Bean.FriendPublicTimeLineItem;
import com.norrebex.android.Bean.RefreshUi;
import com.norrebex.android.Broadcast.RefreshUiBroadcast;
import com.norrebex.android.IO.GsonHttpResponseHandler;
import com.norrebex.android.IO.RequestParams.BaseRequestParams;
import com.norrebex.android.IO.ShareInCookieStore;
import com.norrebex.android.R;
import com.norrebex.android.ShareInApplication;
import com.norrebex.android.Util.ApiUtil;
import com.norrebex.android.Util.AsyncUtil;
import com.norrebex.android.Util.JsonUtil;
import com.norrebex.android.Util.PrefUtil;
import com.norrebex.android.View.LoadingFooter;

import java.util.ArrayList;

import org.apache.http.Header;

public class CategoryTimeLineActivity extends BaseActivity {
    private SwipeRefreshLayout swipe_ly;
    /**
     * Sent as the count parameter with every page request.
     */
    public String defaultLoadCount = "27";
    private CategoryTimeLineAdapter adapter;
    private ListView listView;
    private LoadingFooter loadingFooter;
    private String special_id;
    /**
     * Last page number taken from the server; the next-page request asks for mPage + 1.
     */
    private int mPage;
    private static final String TAG = "CategoryTimeLineActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        special_id = getIntent().getStringExtra("special_id");
        // Without a category id no request can be built, so the screen closes. The return keeps
        // the rest of onCreate from running after finish.
        if (TextUtils.isEmpty(special_id)) {
            finish();
            return;
        }
        String special_name = getIntent().getStringExtra("special_name");
        setContentView(R.layout.activity_category_timeline);
        if (!TextUtils.isEmpty(special_name)) {
            getSupportActionBar().setTitle(special_name);
        }

        swipe_ly = (SwipeRefreshLayout) findViewById(R.id.swipe_ly);
        swipe_ly.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light, android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
        swipe_ly.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFirstData();
            }
        });

        loadingFooter = new LoadingFooter(activity);
        listView = (ListView) findViewById(R.id.content_listview);
        listView.addFooterView(loadingFooter.getView());
        adapter = new CategoryTimeLineAdapter(activity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions include header views, so they are shifted to get the adapter index. A
                // negative result means a header was tapped, and the tap is ignored.
                int p = position - listView.getHeaderViewsCount();
                if (p >= 0) {
                    FriendPublicTimeLineItem item = adapter.getItem(p);
                    // Items marked unknown show a toast; otherwise only the first app of the item
                    // is opened.
                    if (item.isAppUnknow()) {
                        ShareInApplication.showToast("该应用是未知应用，暂时无法打开...");
                    } else {
                        Intent intent = new Intent(activity, AppDetailsActivity.class);
                        intent.putExtra("package_name", ((App) item.getApps().get(0)).getPackage_name());
                        startActivity(intent);
                    }
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Loads more only when the footer is Idle, the last row is visible and the list
                // holds more than its header and footer rows. With 28 rows (27 items plus the
                // footer) and 8 rows visible from row 20, 20 + 8 >= 28 triggers a load. An empty
                // adapter leaves only the footer row, so no load starts.
                if (loadingFooter != null && loadingFooter.getState() == LoadingFooter.State.Idle && (firstVisibleItem + visibleItemCount >= totalItemCount) && totalItemCount != 0 && totalItemCount != listView.getHeaderViewsCount() + listView.getFooterViewsCount() && listView.getCount() > 0) {
                    loadNextData();
                }
            }
        });

        loadFirstData();
    }

    private void loadFirstData() {
        loadData(1);
    }

    private void loadNextData() {
        // Setting Loading before the request stops onScroll from firing again until a reply resets
        // the footer.
        loadingFooter.setState(LoadingFooter.State.Loading);
        loadData(mPage + 1);
    }

    private void loadData(final int page) {
        // Only page 1 shows the swipe spinner; later pages show progress in the footer.
        boolean isFromTop = page == 1;
        if (isFromTop) {
            swipe_ly.setRefreshing(true);
        }
        BaseRequestParams params = new BaseRequestParams();
        params.setPage(String.valueOf(page));
        params.setCount(defaultLoadCount);

        // special_id "-1" sends type 2 with no category. Any other id is sent as the category with
        // type 1.
        if (special_id.equals("-1")) {
            params.setType("2");
        } else {
            params.setCategory(special_id);
            params.setType("1");
        }
        Log.i(TAG, "params---------->>" + params);
        ApiUtil.statuses_category_timeline(params, new ShareInCookieStore(activity, PrefUtil.getUserStatus()), new GsonHttpResponseHandler<BaseResp>(BaseResp.class) {
            @Override
            public void Methods200(int statusCode, Header[] headers, final BaseResp baseResp) {
                super.Methods200(statusCode, headers, baseResp);
                AsyncUtil.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
                    @Override
                    protected Object doInBackground(Object... params) {
                        // The reply's data field is converted to a page object that holds the page
                        // number and the item list.
                        final ArrayListBaseResp arrayListBaseResp = JsonUtil.objToBean(baseResp.getData(), ArrayListBaseResp.class);
                        try {
                            // The page number comes from the reply. If it is missing or not a
                            // number, the requested page is used, so a reply with no page
                            // after page 2 is treated as page 3.
                            mPage = Integer.parseInt(arrayListBaseResp.getPage());
                        } catch (Exception e) {
                            mPage = page;
                        }
                        return arrayListBaseResp.getList();
                    }

                    @Override
                    protected void onPostExecute(Object o) {
                        super.onPostExecute(o);
                        ArrayList listItems = (ArrayList) o;
                        // Page 1 replaces the adapter's list, so a refresh drops older pages; any
                        // other page is appended.
                        if (mPage == 1) {
                            adapter.setList(listItems);
                        } else {
                            adapter.addList(listItems);
                        }
                        // The list is changed, the view redrawn and the footer freed on the main
                        // thread.
                        adapter.notifyDataSetChanged();
                        loadingFooter.setState(LoadingFooter.State.Idle);
                    }
                });

            }

            @Override
            public void MethodsDefault(int statusCode, Header[] headers, BaseResp baseResp) {
                super.MethodsDefault(statusCode, headers, baseResp);
                // A non-200 reply or a failed request sets the footer to TheEnd. Scroll loads then
                // stop until a later successful reply sets the footer back to Idle.
                swipe_ly.setRefreshing(false);
                loadingFooter.setState(LoadingFooter.State.TheEnd);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                swipe_ly.setRefreshing(false);
                loadingFooter.setState(LoadingFooter.State.TheEnd);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs on every outcome, so the spinner always stops. On success the list
                // may still be updating in the background at this point.
                swipe_ly.setRefreshing(false);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag stops the receiver from being registered again each time the screen resumes; it
        // is unregistered only in onDestroy.
        if (!isRefreshUiBroadcast_start) {
            Log.i(TAG, "onResume");
            refreshUiBroadcast = new RefreshUiBroadcast(refreshUi);
            IntentFilter filter = new IntentFilter();
            filter.addAction("action_praise_weibo");
            filter.addAction("action_unpraise_weibo");
            registerReceiver(refreshUiBroadcast, filter);
            isRefreshUiBroadcast_start = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isRefreshUiBroadcast_start && refreshUiBroadcast != null) {
            unregisterReceiver(refreshUiBroadcast);
        }
    }

    /**
     * Both handlers find the item whose weibo_id matches the broadcast, change its praise state,
     * write it back at the same index and redraw. Only the first match is changed.
     */
    private RefreshUi refreshUi = new RefreshUi() {
        @Override
        public void praiseWeibo(Context context, Intent intent) {
            if (!adapter.getList().isEmpty()) {
                String weibo_id = intent.getStringExtra("weibo_id");
                for (int i = 0; i < adapter.getCount(); i ++) {
                    final FriendPublicTimeLineItem item = adapter.getItem(i);
                    if (item.getWeibo_id().equals(weibo_id)) {
                        item.doPraise();
                        adapter.getList().set(i, item);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }

        @Override
        public void unPraiseWeibo(Context context, Intent intent) {
            if (!adapter.getList().isEmpty()) {
                String weibo_id = intent.getStringExtra("weibo_id");
                for (int i = 0; i < adapter.getCount(); i ++) {
                    final FriendPublicTimeLineItem item = adapter.getItem(i);
                    if (item.getWeibo_id().equals(weibo_id)) {
                        item.doUnPraise();
                        adapter.getList().set(i, item);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    };
}
