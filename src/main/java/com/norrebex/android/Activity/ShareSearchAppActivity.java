/*
 * Lets the user pick an app and hands it back to the caller as an App extra named "app" with
 * RESULT_OK. On open it fills a grid with the installed non-system apps, built off the main
 * thread. A keyboard search queries the server's database page by page, and the floating button
 * switches to a paged app-store search whose results are also posted back to the server. The list
 * adapter's search type decides how paging continues and how a tapped row becomes an App. The
 * footer state (Idle, Loading, TheEnd) gates every scroll-triggered load, and server replies are
 * dropped once searchKey has changed.
 */
package com.norrebex.android.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.norrebex.android.Adapter.AppLocalAdapter;
import com.norrebex.android.Adapter.SearchAppAdapter;
import com.norrebex.android.Bean.App;
import com.norrebex.android.Bean.AppLocal;
import com.norrebex.android.Bean.ArrayListBaseResp;
import com.norrebex.android.Bean.BaseResp;
import com.norrebex.android.Bean.SearchAppType;
import com.norrebex.android.Bean.WanDouJia.AppListItem;
import com.norrebex.android.Bean.WanDouJia.WanDouJiaResp;
import com.norrebex.android.IO.GsonHttpResponseHandler;
import com.norrebex.android.IO.RequestParams.BaseRequestParams;
import com.norrebex.android.IO.RequestParams.SearchAppsViaOurDbParams;
import com.norrebex.android.IO.ShareInCookieStore;
import com.norrebex.android.R;
import com.norrebex.android.ShareInApplication;
import com.norrebex.android.Util.ApiUtil;
import com.norrebex.android.Util.AppUtils;
import com.norrebex.android.Util.AsyncUtil;
import com.norrebex.android.Util.HttpUtil;
import com.norrebex.android.Util.JsonUtil;
import com.norrebex.android.Util.Md5Util;
import com.norrebex.android.Util.PrefUtil;
import com.norrebex.android.View.LoadingFooter;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;

public class ShareSearchAppActivity extends BaseActivity {

    private static final String TAG = "ShareSearchAppActivity";
    private FloatingActionButton strong_search_btn;
    private ListView listView;
    private EditText search_editText;
    /**
     * Key of the current search, set only by the keyboard search action and the store-search
     * button; each request is built from it and InstantSearchHandler compares it with its own copy
     * to drop stale replies, so plain typing does not change it.
     */
    private String searchKey;
    private LoadingFooter loadingFooter;
    private SearchAppAdapter searchAppAdapter;
    private AppLocalAdapter localAppAdatpter;
    private View share_search_local_app_layout, share_search_app_layout;
    private GridView gridView;

    /**
     * Page size sent as max to the store search; since the next start offset is the adapter's row
     * count, a full first page of 20 rows makes the next request start at 20.
     */
    private static final String SEARCH_WDJ_MAX = "20";
    /**
     * Page size sent with the page number to the server's database search.
     */
    public String defaultLoadCount = "27";

    /**
     * Only the adapter's starting type; afterwards paging and taps read the type held by
     * searchAppAdapter, not this field.
     */
    private SearchAppType searchAppType = SearchAppType.ShareInData;
    /**
     * Last server page received, taken from the response or bumped by one when it can't be read;
     * the next request asks for mPage + 1, and onPostExecute replaces rather than appends only
     * when it is 1.
     */
    private int mPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_search_app);

        initView();

        loadLocalAppData();
    }

    /**
     * Reads the installed non-system apps on a background thread and passes them to the grid
     * adapter in onPostExecute on the main thread, so localAppAdatpter must already exist when
     * this runs.
     */
    private void loadLocalAppData() {
        AsyncUtil.executeAsyncTask(new AsyncTask<Object, Object, ArrayList<AppLocal>>() {
            @Override
            protected ArrayList<AppLocal> doInBackground(Object... params) {
                ArrayList<AppLocal> listLocal = AppUtils.PackageInfoToAppInfo(activity, AppUtils.getNoSystemAPP(activity));
                return listLocal;
            }

            @Override
            protected void onPostExecute(ArrayList<AppLocal> list) {
                super.onPostExecute(list);
                localAppAdatpter.setListAndRefresh(list);
            }
        });
    }

    /**
     * Must run after setContentView, since it looks up views from that layout, and before
     * loadLocalAppData, which fills the grid adapter created here.
     */
    private void initView() {
        search_editText = (EditText) findViewById(R.id.share_search_app_edittext);
        search_editText.addTextChangedListener(searchWatcher);

        share_search_local_app_layout = findViewById(R.id.share_search_local_app_layout);
        share_search_app_layout = findViewById(R.id.share_search_app_layout);

        search_editText.setOnEditorActionListener(editorActionListener);

        gridView = (GridView) findViewById(R.id.grid_view);
        localAppAdatpter = new AppLocalAdapter(activity);
        gridView.setAdapter(localAppAdatpter);

        listView = (ListView) findViewById(R.id.content_listview);
        // 增加上拉刷新
        loadingFooter = new LoadingFooter(activity);
        // The footer becomes a row of the list, so it counts in totalCount and
        // getFooterViewsCount, which the scroll check below allows for.
        listView.addFooterView(loadingFooter.getView());
        searchAppAdapter = new SearchAppAdapter(activity, searchAppType);
        listView.setAdapter(searchAppAdapter);


        strong_search_btn = (FloatingActionButton) findViewById(R.id.strong_search_btn);
        strong_search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiding the button lets the store search run once per key; the keyboard search
                // and any text edit show it again.
                strong_search_btn.hide();
                searchKey = search_editText.getText().toString();
                // The adapter switches to the store type before the request, so a scroll or tap
                // during loading already treats rows as store items; strongSearch(0) then replaces
                // the rows.
                searchAppAdapter.setSearchAppTypeRefresh(SearchAppType.WanDouJia);
                strongSearch(0);
            }
        });

        // Only the Idle state lets a scroll start a load, and loadNextData sets Loading at once,
        // so the many onScroll calls during one fling don't send duplicate requests; TheEnd blocks
        // paging until a later load sets the state again.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            public void onScroll(AbsListView absListView, int firstviewItem, int visibleCount, int totalCount) {
                // load the next page once the last row is visible and the list holds more than header and footer
                if (loadingFooter != null
                        && loadingFooter.getState() == LoadingFooter.State.Idle
                        && firstviewItem + visibleCount >= totalCount
                        && totalCount != 0
                        && totalCount != listView.getHeaderViewsCount() + listView.getFooterViewsCount()
                        && listView.getCount() > 0) {
                    loadNextData();
                }
            }
        });

        // Caches the chosen installed app and returns an App built with the true flag that carries
        // only its package name.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                int p = position - listView.getHeaderViewsCount();
                if (p >= 0) {
                    AppLocal appLocal = localAppAdatpter.getItem(p);
                    ShareInApplication.addAppLocalInfoCache(appLocal);

                    Intent intent = new Intent();
                    App appInfo = new App(true);
                    appInfo.setPackage_name(appLocal.getPackage_name());
                    intent.putExtra("app", appInfo);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                int p = position - listView.getHeaderViewsCount();
                if (p >= 0) {
                    Intent intent = new Intent();
                    App appInfo = null;

                    // The adapter's current type decides how a row is read: server rows map
                    // straight to App, while store rows are read as AppListItem and copied field
                    // by field.
                    switch (searchAppAdapter.getSearchAppType()) {
                        case ShareInData:
                            appInfo = JsonUtil.objToBean(searchAppAdapter.getItem(p), App.class);
                            break;
                        case WanDouJia:
                            AppListItem appListItem = JsonUtil.objToBean(searchAppAdapter.getItem(p), AppListItem.class);
                            appInfo = new App();
                            appInfo.setPackage_name(appListItem.getPackageName());
                            appInfo.setIcon_url(appListItem.getIconUrl());
                            // The store title can hold HTML markup, so it is parsed and kept as
                            // plain text.
                            appInfo.setTrack_name(Html.fromHtml(appListItem.getTitle()).toString());
                            break;
                    }

                    intent.putExtra("app", appInfo);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    /**
     * Sets Loading before dispatching so onScroll can't start a second load; server results
     * continue from mPage + 1, store results from the current row count.
     */
    private void loadNextData() {
        loadingFooter.setState(LoadingFooter.State.Loading);
        switch (searchAppAdapter.getSearchAppType()) {
            case ShareInData:
                loadShareinServerDataNext();
                break;
            case WanDouJia:
                // The start offset is the adapter count, so the store search resumes after the
                // rows already shown.
                strongSearch(searchAppAdapter.getCount());
                break;
        }
    }

    /**
     * Queries the app store for searchKey from offset page; 0 marks a new search whose rows
     * replace the list, any other offset appends. The request is signed with a timestamp and an
     * MD5 token over the app id, key and that same timestamp, so both must come from the one
     * timeStamp value.
     */
    private void strongSearch(int page) {
        final boolean isReload = page == 0;
        loadingFooter.setState(LoadingFooter.State.Loading);

        long timeStamp = System.currentTimeMillis();

        RequestParams requestParams = new RequestParams();
        requestParams.put("id", "YOUR_WDJ_APP_ID");
        requestParams.put("timestamp", String.valueOf(timeStamp));
        requestParams.put("token", Md5Util.toMd5("YOUR_WDJ_APP_ID" + "YOUR_WDJ_APP_KEY" + timeStamp));
        requestParams.put("start", String.valueOf(page));
        requestParams.put("max", SEARCH_WDJ_MAX);

        // searchKey is encoded before it is appended to the path.
        String URL = "http://api.wandoujia.com/v1/search/" + Uri.encode(searchKey);
        HttpUtil.doGet(URL, requestParams, true, new GsonHttpResponseHandler<WanDouJiaResp>(WanDouJiaResp.class) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, WanDouJiaResp wanDouJiaResp) {
                super.onSuccess(statusCode, headers, wanDouJiaResp);

                // Each store page is also posted to the server before the list is updated.
                ArrayList<AppListItem> list = wanDouJiaResp.getAppList();

                // report the results to our server
                updateWdjData(wanDouJiaResp);

                // A new search switches the adapter to the store type (which clears it) before the
                // rows are set, so taps read each row as an AppListItem; later pages are appended.
                if (isReload) {
                    searchAppAdapter.setSearchAppTypeRefresh(SearchAppType.WanDouJia);
                    searchAppAdapter.setListAndRefresh(list);
                } else {
                    searchAppAdapter.addListAndRefresh(list);
                }
                // An empty page ends paging; otherwise Idle lets the next scroll to the bottom
                // fetch the following offset.
                loadingFooter.setState(list.isEmpty() ? LoadingFooter.State.TheEnd : LoadingFooter.State.Idle);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // A failed request also sets TheEnd, so scrolling won't retry it until a new
                // search.
                loadingFooter.setState(LoadingFooter.State.TheEnd);
            }
        });

    }

    // post the app store search results to the server
    private void updateWdjData(WanDouJiaResp wanDouJiaResp) {
        // Serializes the whole store response to JSON as the apps parameter and posts it with the
        // user's cookie store; the reply is not used beyond the base handler.
        if (wanDouJiaResp != null) {
            BaseRequestParams baseRequestParams = new BaseRequestParams();
            baseRequestParams.setApps(JsonUtil.BeanToJson(wanDouJiaResp));
            Log.i(TAG, "params------------>>" + baseRequestParams.getParams().toString());

            ApiUtil.search_up_search_app_store_data(baseRequestParams, new ShareInCookieStore(activity, PrefUtil.getUserStatus()), new GsonHttpResponseHandler<BaseResp>(BaseResp.class) {
                @Override
                public void Methods200(int statusCode, Header[] headers, BaseResp baseResp) {
                    super.Methods200(statusCode, headers, baseResp);

                }
            });
        }
    }

    /**
     * Handles only the keyboard search action: an empty key shows a toast and returns false so the
     * event isn't consumed, any other key starts a server search and returns true.
     */
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            boolean result = false;

            switch (actionId) {
                case EditorInfo.IME_ACTION_SEARCH:
                    searchKey = search_editText.getText().toString();
                    boolean isEmpty = TextUtils.isEmpty(searchKey);

                    if (isEmpty) {
                        ShareInApplication.showToast("请输入应用关键词");
                    } else {
                        // isEmpty is false in this branch, so these lines always show the results
                        // list and hide the installed-app grid.
                        share_search_local_app_layout.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
                        share_search_app_layout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                        if (!strong_search_btn.ismVisible()) {
                            strong_search_btn.show();
                        }

                        // The adapter is cleared and set to server type before the request because
                        // onPostExecute keeps results only while that type is set.
                        searchAppAdapter.clearAndRefresh();
                        searchAppAdapter.setSearchAppTypeRefresh(SearchAppType.ShareInData);
                        loadShareinServerDataFirst();
                        result = true;
                    }
                    break;
            }
            return result;
        }
    };

    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            boolean isEmpty = TextUtils.isEmpty(search_editText.getText());
            // Clearing the box brings back the installed-app grid; typing alone does not start a
            // search, and paging goes on with the key last searched.
            if (isEmpty) {
                share_search_local_app_layout.setVisibility(View.VISIBLE);
                share_search_app_layout.setVisibility(View.GONE);
            }
            if (!strong_search_btn.ismVisible()) {
                strong_search_btn.show();
            }
        }
    };

    /**
     * Returns the key last searched, which may differ from the text now in the box.
     */
    public String getSearchKey() {
        return searchKey;
    }

    /**
     * Page numbers of the server search start at 1.
     */
    private void loadShareinServerDataFirst() {
        loadShareinServerData(1);
    }

    private void loadShareinServerDataNext() {
        loadShareinServerData(mPage + 1);
    }

    // load the server's search results for the given page
    private void loadShareinServerData(int page) {
        // Sends the key, page size and page number, all as strings, to the server search.
        SearchAppsViaOurDbParams searchAppsViaOurDbParams = new SearchAppsViaOurDbParams(searchKey, defaultLoadCount, String.valueOf(page));

        ApiUtil.search_search_apps_via_our_db(searchAppsViaOurDbParams, new ShareInCookieStore(activity, PrefUtil.getUserStatus()),
                new InstantSearchHandler<BaseResp>(BaseResp.class, searchKey) {
                    public void Methods200(int i, Header[] headers, final BaseResp baseResp) {
                        super.Methods200(i, headers, baseResp);


                        // The response is parsed in the background; the adapter list is changed
                        // and refreshed in onPostExecute.
                        AsyncUtil.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
                            @Override
                            protected Object doInBackground(Object... params) {

                                try {
                                    // Any failure while reading the data returns false instead of
                                    // a list; onPostExecute then adds nothing but still refreshes
                                    // and resets the footer.
                                    ArrayListBaseResp arrayListBaseResp = JsonUtil.objToBean(baseResp.getData(), ArrayListBaseResp.class);
                                    ArrayList listItems = arrayListBaseResp.getList();

                                    try {
                                        // A response page of "3" sets mPage to 3; a missing or
                                        // non-numeric page throws and bumps mPage instead, e.g.
                                        // from 2 to 3.
                                        mPage = Integer.parseInt(arrayListBaseResp.getPage());
                                    } catch (Exception e) {
                                        mPage += 1;
                                    }

                                    return listItems;

                                } catch (Exception e) {
                                    return false;
                                }
                            }

                            @Override
                            protected void onPostExecute(Object o) {
                                Log.i(TAG, "onPostExecute----------->>" + o);
                                // Results are kept only while the adapter is still in server mode,
                                // so a reply that lands after switching to the store search never
                                // mixes into store rows; page 1 replaces the list, later pages
                                // append.
                                if (o instanceof ArrayList && searchAppAdapter.getSearchAppType() == SearchAppType.ShareInData) {
                                    if (mPage == 1) {
                                        searchAppAdapter.setList((ArrayList) o);
                                    } else {
                                        searchAppAdapter.addList((ArrayList) o);
                                    }
                                }
                                searchAppAdapter.notifyDataSetChanged();
                                // Idle is restored even when nothing was added, so a later scroll
                                // can ask again.
                                loadingFooter.setState(LoadingFooter.State.Idle);
                            }
                        });

                    }

                });
    }

    /**
     * Wraps the Gson handler with the search key captured at request time; success and failure
     * reach the base handler only while that key still equals searchKey, so replies to an older
     * search are dropped.
     */
    protected class InstantSearchHandler<T> extends GsonHttpResponseHandler {

        String key;

        public InstantSearchHandler(Class clazz, String key) {
            super(clazz);
            this.key = key;
        }

        @Override
        public void onSuccess(int i, Header[] headers, byte[] bytes) {
            // ignore responses for an outdated search key
            if (key.equals(searchKey)) {
                super.onSuccess(i, headers, bytes);
            }
        }

        @Override
        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            if (key.equals(searchKey)) {
                super.onFailure(i, headers, bytes, throwable);
            }
            // TheEnd is set on every failure, stale or current.
            loadingFooter.setState(LoadingFooter.State.TheEnd);
        }

        @Override
        public void onFinish() {
            super.onFinish();

            // A stale reply never reaches Methods200, which is what sets Idle for current replies,
            // so onFinish resets the footer to Idle here to keep paging from staying stuck.
            if (!key.equals(searchKey)) {
                loadingFooter.setState(LoadingFooter.State.Idle);
            }
        }
    }
}
