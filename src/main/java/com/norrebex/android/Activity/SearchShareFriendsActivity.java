/*
 * Searches users by a query taken from the platform's search intent and shows the paged results in
 * a list with a loading footer. A search intent arriving in onNewIntent stores the query and calls
 * loadFirstData, which restores the list view and requests page 1. Scrolling to the bottom calls
 * loadNextData, which requests mPage + 1. doSearch sends the request, parses the JSON off the main
 * thread, and then replaces or appends the adapter data depending on the page the server reports.
 * The footer state gates paging: Loading and TheEnd block further requests, while Idle allows the
 * next one.
 */
package com.norrebex.android.Activity;

import android.app.ActionBar;
import android.app.Dialog;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norrebex.android.Adapter.SuggestiveFriendsAdapter;
import com.norrebex.android.Bean.SuggestiveData;
import com.norrebex.android.Bean.SuggestiveUsersResp;
import com.norrebex.android.Bean.UserInfo;
import com.norrebex.android.Database.Code;
import com.norrebex.android.Database.DataUtils;
import com.norrebex.android.MyApplication;
import com.norrebex.android.R;
import com.norrebex.android.Utils.AsyncHttpUtils;
import com.norrebex.android.Utils.DialogUtils;
import com.norrebex.android.Utils.JsonUtils;
import com.norrebex.android.Utils.ParamsUtils;
import com.norrebex.android.View.LoadingFooter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 搜索分享朋友界面
 */
public class SearchShareFriendsActivity extends BasicActivity {

    private static final String TAG = "SearchShareFriendsActivity";
    private ActionBar actionbar;
    private SearchView searchView;

    protected LinearLayout no_content_layout;
    private ListView seek_share_friends_lv;
    /**
     * The last page number reported by the server, or, when the server's page can't be parsed,
     * 1 for a first-page search and the previous value plus one otherwise; loadNextData requests
     * one past it.
     */
    private int mPage = 0;
    private LoadingFooter loadingFooter;
    private SuggestiveFriendsAdapter adapter;
    private static final int WAIT_DIALOG_ID = 1;
    /**
     * The current query, set by handleIntent and reused for every later page so paging stays on
     * the same search.
     */
    private String q;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_share_friends);
        initToolbar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        no_content_layout = (LinearLayout) findViewById(R.id.no_content_layout);

        loadingFooter = new LoadingFooter(this);
        // The footer starts in TheEnd so the scroll listener cannot request a page before any
        // search has run.
        loadingFooter.setState(LoadingFooter.State.TheEnd);

        seek_share_friends_lv = (ListView) findViewById(R.id.seek_share_friends_lv);
        seek_share_friends_lv.addFooterView(loadingFooter.getView());//add footerView
        // Starting with an empty adapter means later results go through onRefresh or addData
        // rather than creating a new adapter.
        adapter = new SuggestiveFriendsAdapter(SearchShareFriendsActivity.this, new ArrayList<UserInfo>());
        seek_share_friends_lv.setAdapter(adapter);

        seek_share_friends_lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // onScroll fires repeatedly, so returning while Loading prevents duplicate
                // requests for the same page, and TheEnd stops paging after an error or an empty
                // result.
                if (loadingFooter.getState() == LoadingFooter.State.Loading) {
                    return;
                } else if (loadingFooter.getState() == LoadingFooter.State.TheEnd) {
                    return;

                } else if (firstVisibleItem + visibleItemCount >= totalItemCount
                        && totalItemCount != 0
                        && totalItemCount != seek_share_friends_lv.getHeaderViewsCount() + seek_share_friends_lv.getFooterViewsCount()
                        && seek_share_friends_lv.getCount() > 0){

                    // This runs only when the last row is visible and the list holds more than its
                    // header and footer rows. For example, with no header and one footer an empty
                    // result gives totalItemCount 1, which equals 0 + 1, so paging never starts.
                    loadNextData();
                }
            }
        });
    }

    @Override
    protected String getTAG() {
        return TAG;
    }


/**
 * search_share_friends菜单中加入search action
 */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_share_friends, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        searchView = (SearchView) menu.findItem(R.id.search).getActionView();

        // Assumes current activity is the searchable activity
        SearchableInfo searchableInfo = searchManager.getSearchableInfo(getComponentName());
        // Binding the searchable info to this activity makes submitted queries come back as
        // ACTION_SEARCH intents through onNewIntent.
        searchView.setSearchableInfo(searchableInfo);
        // Expands the search view at once so the field is open for typing when the screen appears.
        searchView.onActionViewExpanded();
        searchView.setFocusable(true);
        searchView.setIconifiedByDefault(true);

        return true;
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // Only ACTION_SEARCH intents start a search. The query is stored in the field first
        // because loadFirstData and loadNextData both read the field rather than taking an
        // argument.
        if (intent.getAction().equals(Intent.ACTION_SEARCH) ) {
            String q = intent.getStringExtra("query");
            SearchShareFriendsActivity.this.q = q;
            loadFirstData();
        }

    }


    private void doSearch(final String q, int page){
        // Page 1 is treated as a fresh search. It shows the blocking wait dialog and, on errors,
        // the no-content layout, while later pages only change the footer.
        final boolean isFromTop = page == 1 ? true : false;
        if (isFromTop) {//第一页采取手动触发进度动画
            showDialog(WAIT_DIALOG_ID);
        }
        // Setting Loading before the request keeps the scroll listener from sending another
        // request while this one is in flight.
        loadingFooter.setState(LoadingFooter.State.Loading);
        // The base parameters carry the page number, and the query is added under "key".
        RequestParams params = ParamsUtils.getCount21Params(ParamsUtils.getBaseParams() , page);
        params.put("key", q);
        Log.i(TAG, "page---->>" + page);
        // A PersistentCookieStore over the application context sends the stored cookies with the
        // request.
        PersistentCookieStore cookieStore = new PersistentCookieStore(getApplicationContext());
        AsyncHttpUtils.asyncGet("https://www.app-host.example/api/search/searchuser", params, cookieStore, new AsyncHttpResponseHandler(){

            @Override
            public void onStart() {
                super.onStart();


            }

            @Override
            public void onSuccess(int statusCode, final String content) {
                // A non-200 HTTP status ends paging, shows the empty layout for page 1, and shows
                // the status code in a toast.
                if (statusCode != 200) {
                    replaceLayout(isFromTop);
                    removeDialog(WAIT_DIALOG_ID);
                    loadingFooter.setState(LoadingFooter.State.TheEnd);
                    Toast.makeText(MyApplication.getContext(),"statusCode--->>"+statusCode, Toast.LENGTH_SHORT).show();
                }else {
                    Log.i(TAG, "onSuccess---------->>" + content);
                    try {
                        // JSON parsing runs in doInBackground, and onPostExecute then updates the
                        // views on the UI thread.
                        DataUtils.executeAsyncTask(new AsyncTask<Object, Object, SuggestiveUsersResp>() {
                            @Override
                            protected SuggestiveUsersResp doInBackground(Object... params) {
                                SuggestiveUsersResp suggestiveUsersResp = JsonUtils.JsonToBean(content, SuggestiveUsersResp.class);
                                return suggestiveUsersResp;
                            }

                            @Override
                            protected void onPostExecute(SuggestiveUsersResp suggestiveUsersResp) {
                                super.onPostExecute(suggestiveUsersResp);
                                // The dialog is dismissed only for page 1 because only page 1
                                // showed it.
                                if (isFromTop) {//只有第一页采取移除手动触发的进度.
                                    removeDialog(WAIT_DIALOG_ID);
                                }
                                if(suggestiveUsersResp != null){
                                    int code = suggestiveUsersResp.getCode();
                                    // The response's own code picks the branch: 200 carries data,
                                    // and any other code ends paging.
                                    switch(code){
                                        case 200:
                                            SuggestiveData s = suggestiveUsersResp.getData();
                                            try{
                                                // The server's page string becomes mPage. If it is
                                                // missing or not a number, mPage becomes 1 for a
                                                // first-page search and is otherwise advanced by one
                                                // (for example from 2 to 3), so the next request
                                                // still moves forward.
                                                mPage = Integer.parseInt(s.getPage());
                                            }catch (Exception e){
                                                Log.i(TAG, "Exception e" + e.toString());
                                                MobclickAgent.reportError(SearchShareFriendsActivity.this, e);
                                                mPage = isFromTop ? 1 : mPage + 1;
                                            }
                                            ArrayList<UserInfo> userInfos = s.getList();
                                            if(adapter == null){
                                                adapter = new SuggestiveFriendsAdapter(SearchShareFriendsActivity.this, userInfos);
                                                seek_share_friends_lv.setAdapter(adapter);
                                            } else if(mPage == 1) { //刷新第一页
                                                adapter.onRefresh(userInfos);
                                            }else {//请求下一页的数据
                                                adapter.addData(userInfos);
                                            }

                                            // Idle re-enables the scroll listener so that reaching
                                            // the bottom fetches the next page.
                                            loadingFooter.setState(LoadingFooter.State.Idle);
                                            break;
                                        default:
                                            replaceLayout(isFromTop);
                                            Code.getLogToast(TAG, MyApplication.getContext(), code);
                                            loadingFooter.setState(LoadingFooter.State.TheEnd);
                                            // Code 201 on the first page is treated as no results,
                                            // as the toast shows. The list is cleared, or given an
                                            // empty adapter, so rows from a previous query don't
                                            // remain.
                                            if (code == 201&& isFromTop) {
                                                if(adapter != null){
                                                    adapter.clearData();
                                                }else {
                                                    adapter = new SuggestiveFriendsAdapter(SearchShareFriendsActivity.this, new ArrayList<UserInfo>());//设置空数据.
                                                    seek_share_friends_lv.setAdapter(adapter);
                                                }

                                                Toast.makeText(MyApplication.getContext(), "未搜索到任何结果...", Toast.LENGTH_SHORT).show();
                                            }

                                            break;

                                    }
                                    //无论成功与否都清空焦点
                                    searchView.clearFocus();
                                } else {
                                    replaceLayout(isFromTop);
                                    loadingFooter.setState(LoadingFooter.State.TheEnd);
                                    Toast.makeText(MyApplication.getContext(),"出错啦...", Toast.LENGTH_SHORT).show();
                                }

                            }
                        });
                    } catch (Exception e) {
                        // This catches exceptions thrown while starting the parse task. It resets
                        // the view the same way as a bad status and reports the error to
                        // analytics.
                        replaceLayout(isFromTop);
                        if (isFromTop) {
                            removeDialog(WAIT_DIALOG_ID);
                        }
                        loadingFooter.setState(LoadingFooter.State.TheEnd);
                        Log.i(TAG, "Exception e" + e.toString());
                        MobclickAgent.reportError(SearchShareFriendsActivity.this, e);
                        Toast.makeText(MyApplication.getContext(),"出错啦...", Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onFailure(int statusCode,Throwable error, String content) {
                super.onFailure(statusCode,error, content);
                // A network failure on page 1 swaps in the no-content layout and dismisses the
                // wait dialog; the toast appears only when the status is not 200.
                replaceLayout(isFromTop);
                if (isFromTop) {
                    removeDialog(WAIT_DIALOG_ID);
                }
                loadingFooter.setState(LoadingFooter.State.Idle);
                if (statusCode != 200){
                    Toast.makeText(MyApplication.getContext(), "网络不给力,请稍后再试~~", Toast.LENGTH_LONG).show();

                }
            }
        });

    }

    private void loadFirstData() {
        // Restores the list and hides the placeholder, which replaceLayout may have swapped in
        // after a failed earlier search, before requesting page 1.
        if (seek_share_friends_lv.getVisibility() == View.GONE) {
            seek_share_friends_lv.setVisibility(View.VISIBLE);
        }
        if (no_content_layout.getVisibility() == View.VISIBLE) {
            no_content_layout.setVisibility(View.GONE);
        }
        doSearch(q, 1);

    }

    private void loadNextData() {
        doSearch(q, mPage + 1);
    }

    /**
     * Acts only for page 1, so a failed later page leaves the results already loaded visible.
     */
    private void replaceLayout(boolean isRefreshFromTop){
        //只有第一页时才显示占位符
        if (isRefreshFromTop) {
            seek_share_friends_lv.setVisibility(View.GONE);
            no_content_layout.setVisibility(View.VISIBLE);
        }
    }
    @Override
    protected Dialog onCreateDialog(int id) {
        // Unknown ids return null, so only WAIT_DIALOG_ID produces a dialog, which showDialog and
        // removeDialog then create and discard.
        MaterialDialog dialog = null;
        switch (id) {
            case WAIT_DIALOG_ID:
                dialog = DialogUtils.getWaitDialog( this, "正在搜索...", true);
                break;
        }
        return dialog;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home/up button closes the activity.
                finish();break;
        }
        return super.onOptionsItemSelected(item);
    }


}
