/*
 * Shows a paged list of users to pick from and hands the chosen one to LetterActivity. On creation
 * it loads page 1 of the default list through loadData, and submitted searches arrive as
 * ACTION_SEARCH intents that go through handleIntent to doSearch. Both requests parse JSON on a
 * background task, then replace the adapter contents for page 1 or append for later pages.
 * Scrolling to the bottom requests page mPage + 1 from whichever source last loaded successfully,
 * as chosen by isSearch. The footer state acts as a guard: Loading or TheEnd stops further
 * requests, and Idle allows the next one.
 */
package com.norrebex.android.Activity;

import android.app.ActionBar;
import android.app.Dialog;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norrebex.android.Adapter.SelectPersonAdapter;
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

import org.apache.http.Header;

public class SelectPersonActivity extends BasicActivity {
    private static final String TAG = "SelectPersonActivity";
    private static final int WAIT_DIALOG_ID = 0x01;

    private LoadingFooter loadingFooter;

    private ListView mListView;
    private SelectPersonAdapter mAdapter;

    /**
     * Last page number reported by the server, or a fallback when that cannot be parsed; the next
     * scroll load asks for mPage + 1.
     */
    private int mPage = 0;// 当前page

    /**
     * Chooses the endpoint for scroll paging: a successful search sets it true, while a successful
     * default-list load or a cleared query sets it false.
     */
    private boolean isSearch = true;// 默认从search页加载更多
    /**
     * Last submitted query, reused by loadSearchNextPage so later pages match the same search.
     */
    private String key;// search关键字

    /**
     * First page of the default list, kept so clearing the search box can restore it without
     * another request.
     */
    private ArrayList<UserInfo> userInfos;
    private SearchView searchView;
    private ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_person);
        initToolbar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        loadingFooter = new LoadingFooter(SelectPersonActivity.this);
        mListView = (ListView) findViewById(R.id.person_list);
        // The footer is added before setAdapter, which older platform versions require for footers
        // to show.
        mListView.addFooterView(loadingFooter.getView());
        mAdapter = new SelectPersonAdapter(this, new ArrayList<UserInfo>());
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new ItemClickListener());
        mListView.setOnScrollListener(new ScrollListener());
        // Runs after the scroll listener is attached; loafirstData sets the footer to Loading
        // first, so scroll callbacks cannot start a second page-1 request.
        loafirstData();
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    private void initSearchView() {
        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
        SearchableInfo searchableInfo = searchManager.getSearchableInfo(getComponentName());
        searchView.setSearchableInfo(searchableInfo);
        searchView.onActionViewExpanded();
        searchView.clearFocus();
        searchView.setOnQueryTextListener(new QueryListener());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * Only search intents are handled, and each new query restarts at page 1.
     */
    private void handleIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            key = intent.getStringExtra(SearchManager.QUERY);// 得到输入框的内容
            Log.e(TAG, key);
            doSearch(key, 1);
        }
    }

    /**
     * Needs searchView, which is only assigned in onCreateOptionsMenu, to hide the keyboard. The
     * request carries the base params, the page and the key, and the reply is parsed off the main
     * thread.
     */
    private void doSearch(String key, int page) {
        InputMethodManager manager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
        RequestParams params = ParamsUtils.getCount21Params(ParamsUtils.getBaseParams(), page);
        params.put("key", key);
        PersistentCookieStore myCookieStore = new PersistentCookieStore(getApplicationContext());// 持久Cookie保存类
        AsyncHttpUtils.asyncPost("http://www.service.example/api/search/searchuser", params, myCookieStore, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, final String content) {
                // A non-200 status sets the footer to TheEnd, so scrolling makes no more requests
                // until a new search or a cleared query.
                if (statusCode != 200) {
                    loadingFooter.setState(LoadingFooter.State.TheEnd);
                    Toast.makeText(MyApplication.getContext(), "statusCode--->>" + statusCode, Toast.LENGTH_SHORT).show();
                } else {
                    Log.e(TAG, content);
                    try {
                        // This catch only covers failures while scheduling the task; exceptions
                        // inside doInBackground happen on a worker thread and do not reach it.
                        DataUtils.executeAsyncTask(new AsyncTask<Object, Object, SuggestiveUsersResp>() {
                            @Override
                            protected SuggestiveUsersResp doInBackground(Object... arg0) {
                                SuggestiveUsersResp suggestiveUsersResp = JsonUtils.JsonToBean(content, SuggestiveUsersResp.class);
                                return suggestiveUsersResp;
                            }

                            @Override
                            protected void onPostExecute(SuggestiveUsersResp suggestiveUsersResp) {
                                super.onPostExecute(suggestiveUsersResp);
                                if (suggestiveUsersResp == null) {
                                    loadingFooter.setState(LoadingFooter.State.TheEnd);
                                } else {
                                    int code = suggestiveUsersResp.getCode();
                                    switch (code) {
                                        case 200:
                                            // Marks search as the current source, so later scroll
                                            // paging calls doSearch with the stored key.
                                            isSearch = true;
                                            searchView.clearFocus();
                                            SuggestiveData atUserData = suggestiveUsersResp.getData();
                                            try {
                                                // The page comes back as a string. If it cannot be
                                                // parsed, the requested page is used instead; for
                                                // example, a request for page 3 with an unreadable
                                                // reply still sets mPage to 3.
                                                mPage = Integer.parseInt(atUserData.getPage());
                                            } catch (Exception e) {
                                                Log.i(TAG, "Exception e" + e.toString());//抓异常日志
                                                MobclickAgent.reportError(SelectPersonActivity.this, e);
                                                mPage = page;
                                            }

                                            ArrayList<UserInfo> userInfo = atUserData.getList();
                                            if (mAdapter == null) {
                                                mAdapter = new SelectPersonAdapter(SelectPersonActivity.this, userInfo);
                                                mListView.setAdapter(mAdapter);
                                            } else {
                                                // Page 1 replaces what is shown, such as the default
                                                // list or an earlier search; later pages are
                                                // appended.
                                                if (mPage == 1) {
                                                    mAdapter.onRefresh(userInfo);
                                                } else {
                                                    mAdapter.addData(userInfo);
                                                }
                                            }
                                            // Idle lets the scroll listener fetch the next page.
                                            loadingFooter.setState(LoadingFooter.State.Idle);
                                            break;
                                        default:
                                            // Any other response code sets the footer to TheEnd,
                                            // which stops further paging.
                                            loadingFooter.setState(LoadingFooter.State.TheEnd);
                                            Code.getLogToast(TAG, MyApplication.getContext(), code);
                                            break;
                                    }
                                }
                            }
                        });
                    } catch (Exception e) {
                        loadingFooter.setState(LoadingFooter.State.TheEnd);
                        Toast.makeText(MyApplication.getContext(), "出错啦...", Toast.LENGTH_SHORT).show();
                        Log.i(TAG, "Exception e" + e.toString());//抓异常日志
                        MobclickAgent.reportError(SelectPersonActivity.this, e);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error, String content) {
                super.onFailure(statusCode, error, content);
                // The footer goes back to Idle rather than TheEnd, so scrolling can retry the same
                // page.
                loadingFooter.setState(LoadingFooter.State.Idle);
                if (statusCode != 200) {
                    // 联网失败
                    Toast.makeText(MyApplication.getContext(), "网络不给力,请稍后再试~~", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Sets Loading before the request so the scroll guard blocks duplicate loads while page 1 is
     * in flight.
     */
    private void loafirstData() {
        loadingFooter.setState(LoadingFooter.State.Loading);
        loadData(1);
    }

    private void loadData(int page) {
        // Only page-1 loads show and remove the centered wait dialog; later pages rely on the
        // footer.
        final boolean isFromTop = page == 1 ? true : false;
        RequestParams params = ParamsUtils.getCount27Params(ParamsUtils.getBaseParams(), page);
        PersistentCookieStore myCookieStore = new PersistentCookieStore(SelectPersonActivity.this);
        AsyncHttpUtils.asyncPost("http://www.service.example/api/search/getAtUsers", params, myCookieStore, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                if (isFromTop) {
                    showDialog(WAIT_DIALOG_ID);//中间等待框
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, final String content) {
                if (statusCode != 200) {
                    loadingFooter.setState(LoadingFooter.State.TheEnd);
                    Toast.makeText(MyApplication.getContext(), "statusCode--->>" + statusCode, Toast.LENGTH_SHORT).show();
                } else {
                    Log.e(TAG, content);
                    try {
                        DataUtils.executeAsyncTask(new AsyncTask<Object, Object, SuggestiveUsersResp>() {
                            @Override
                            protected SuggestiveUsersResp doInBackground(Object... arg0) {
                                SuggestiveUsersResp suggestiveUsersResp = JsonUtils.JsonToBean(content, SuggestiveUsersResp.class);
                                return suggestiveUsersResp;
                            }

                            @Override
                            protected void onPostExecute(SuggestiveUsersResp suggestiveUsersResp) {
                                super.onPostExecute(suggestiveUsersResp);
                                // The dialog is removed before the null check, so it also closes
                                // when parsing yields no result.
                                if (isFromTop) {
                                    removeDialog(WAIT_DIALOG_ID);//移除中间等待框
                                }
                                if (suggestiveUsersResp == null) {
                                    loadingFooter.setState(LoadingFooter.State.TheEnd);
                                } else {
                                    int code = suggestiveUsersResp.getCode();
                                    switch (code) {
                                        case 200:

                                            SuggestiveData atUserData = suggestiveUsersResp.getData();
                                            try {
                                                // The fallback here is mPage + 1 rather than the
                                                // requested page; for example, with mPage at 2 and
                                                // an unreadable page string, mPage becomes 3.
                                                mPage = Integer.parseInt(atUserData.getPage());
                                            } catch (Exception e) {
                                                mPage += 1;
                                            }

                                            if (mPage == 1) {
                                                // Page 1 is cached in userInfos so onQueryTextChange
                                                // can show it again when the search box is emptied.
                                                userInfos = atUserData.getList();
                                                mAdapter.onRefresh(userInfos);
                                            } else {
                                                mAdapter.addData(atUserData.getList());
                                            }
                                            // Points scroll paging back at the default list.
                                            isSearch = false;
                                            loadingFooter.setState(LoadingFooter.State.Idle);
                                            break;
                                        default:
                                            loadingFooter.setState(LoadingFooter.State.TheEnd);
                                            Code.getLogToast(TAG, MyApplication.getContext(), code);
                                            break;
                                    }
                                }
                            }
                        });
                    } catch (Exception e) {
                        if (isFromTop) {
                            removeDialog(WAIT_DIALOG_ID);//移除中间等待框
                        }
                        loadingFooter.setState(LoadingFooter.State.TheEnd);
                        Toast.makeText(MyApplication.getContext(), "出错啦...", Toast.LENGTH_SHORT).show();
                        Log.i(TAG, "Exception e" + e.toString());//抓异常日志
                        MobclickAgent.reportError(SelectPersonActivity.this, e);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                loadingFooter.setState(LoadingFooter.State.Idle);
                // Removes the dialog on every failure, whether or not this request showed it.
                removeDialog(WAIT_DIALOG_ID);//移除中间等待框
                if (statusCode != 200) {
                    Toast.makeText(MyApplication.getContext(), "网络不给力,请稍后再试~~", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Builds the managed wait dialog for WAIT_DIALOG_ID and returns null for any other id.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        MaterialDialog progressDialog = null;
        switch (id) {
            case WAIT_DIALOG_ID:
                progressDialog = DialogUtils.getWaitDialog(SelectPersonActivity.this, "正在获取用户...", true);
                break;
            default:
                break;
        }
        return progressDialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);
        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
        // Assigns the searchView field that doSearch needs. The searchable configuration of this
        // component makes submitted queries come back as ACTION_SEARCH intents.
        searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        SearchableInfo searchableInfo = searchManager.getSearchableInfo(getComponentName());
        searchView.setSearchableInfo(searchableInfo);
        searchView.onActionViewExpanded();
        searchView.clearFocus();
        searchView.setOnQueryTextListener(new QueryListener());
        searchView.setIconifiedByDefault(true);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    //搜索加载更多
    private void loadSearchNextPage() {
        loadingFooter.getView().setVisibility(View.VISIBLE);
        loadingFooter.setState(LoadingFooter.State.Loading);
        doSearch(key, mPage + 1);
    }

    private void loadNextPage() {
        loadingFooter.getView().setVisibility(View.VISIBLE);
        loadingFooter.setState(LoadingFooter.State.Loading);
        // Continues the default list from the page after the last one loaded.
        loadData(mPage + 1);
    }

    private class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The click position counts header rows, so they are subtracted to get the adapter
            // index.
            int headerViewsCount = mListView.getHeaderViewsCount();
            UserInfo userInfo = mAdapter.getItem(position - headerViewsCount);
            Intent intent = new Intent(SelectPersonActivity.this, LetterActivity.class);
            // Passing UserInfo as an extra requires it to be Serializable or Parcelable for
            // putExtra to accept it.
            intent.putExtra("user", userInfo);
            startActivity(intent);
            // Closes the picker so going back from LetterActivity does not return here.
            finish();
        }
    }


    private class ScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        /**
         * Runs on every scroll frame, so the state check must come first to prevent a burst of
         * duplicate requests.
         */
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (loadingFooter.getState() == LoadingFooter.State.Loading || loadingFooter.getState() == LoadingFooter.State.TheEnd) {
                return;
            }
            // When every row, footer included, is already visible, there is no more to scroll; the
            // footer is hidden and no page is requested. For example, 5 users plus the footer give
            // 6 rows, all on screen.
            if (totalItemCount == visibleItemCount) {
                loadingFooter.setState(LoadingFooter.State.Idle);
                loadingFooter.getView().setVisibility(View.GONE);
            } else if (firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount != 0 && totalItemCount != mListView.getHeaderViewsCount() + mListView.getFooterViewsCount() && mListView.getCount() > 0) {
                if (isSearch) {
                    loadSearchNextPage();
                } else {
                    loadNextPage();
                }
            }
        }
    }

    private class QueryListener implements SearchView.OnQueryTextListener {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false lets the SearchView do its default submit, which sends the
            // ACTION_SEARCH intent handled in onNewIntent.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            if (TextUtils.isEmpty(newText)) {
                Log.e(TAG, newText);
                //searchView为空的时候，显示最近的@用户
                mAdapter.onRefresh(userInfos);
                // Resetting the adapter also scrolls the list back to the top.
                mListView.setAdapter(mAdapter);
                isSearch = false;
                // With mPage at 1 and isSearch false, the next scroll load fetches page 2 of the
                // default list.
                mPage = 1;
            }
            return false;
        }
    }
}
