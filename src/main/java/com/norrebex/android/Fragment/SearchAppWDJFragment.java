/*
 * Shows app search results for one keyword in a paged list, fetched from a remote app search API
 * and mapped into AppDetails rows. onCreateView builds the list with a loading footer and calls
 * loadFirstData. Scrolling to the bottom calls loadNextData, and both go through strongSearch,
 * which signs the request, parses the JSON off the main thread and fills or extends the adapter.
 * The footer state (Loading, Idle, TheEnd) gates further paging. Whenever a page has items and
 * UploadWDJdataKeeper has not recorded the keyword, updataLoad posts the raw response to a server.
 * A tap opens the app's details or, when the host activity carries extras with the share flag,
 * returns the chosen app as that activity's result.
 */
package com.norrebex.android.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.norrebex.android.Activity.AppDetailsActivity;
import com.norrebex.android.Activity.SearchAppActivity;
import com.norrebex.android.Adapter.SearchAppAdapter;
import com.norrebex.android.Bean.WanDouJia.Apk;
import com.norrebex.android.Bean.AppDetails;
import com.norrebex.android.Bean.WanDouJia.AppListItem;
import com.norrebex.android.Bean.BasicResp;
import com.norrebex.android.Bean.SearchAppType;
import com.norrebex.android.Bean.WanDouJia.Icons;
import com.norrebex.android.Bean.WanDouJia.WanDouJiaResp;
import com.norrebex.android.Database.DataUtils;
import com.norrebex.android.MyApplication;
import com.norrebex.android.R;
import com.norrebex.android.SharedPreferences.UploadWDJdataKeeper;
import com.norrebex.android.Utils.AsyncHttpUtils;
import com.norrebex.android.Utils.JsonUtils;
import com.norrebex.android.Utils.MyUtils;
import com.norrebex.android.Utils.ParamsUtils;
import com.norrebex.android.View.LoadingFooter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.apache.http.Header;

public class SearchAppWDJFragment extends Fragment {

    private static final String TAG = "SearchAppWDJFragment";

    /**
     * Argument key under which newInstance stores the search keyword and onCreate reads it back.
     */
    private static final String SEARCH_WAJ_KEY = "key";

    //只允许最多一次加载20条数据
    private static final String SEARCH_WDJ_MAX = "20";

    private ListView search_lv;
    private LoadingFooter loadingFooter;
    private SearchAppAdapter appAdapter;

    private String key;

    /**
     * Total reported by the latest response; it is overwritten on every page but only checked for
     * zero on the first page.
     */
    private int wdj_app_total;

    private String flag; //分享应用标记

    //接收SearchAppActivity传来的flag
    private Bundle activityBundle;

    /**
     * Set in onAttach; onCreate reads its intent extras, and item clicks in share mode set its
     * result and finish it.
     */
    private SearchAppActivity searchAppActivity;

    /**
     * Called when a fragment is first attached to its context.
     * {@link #onCreate(Bundle)} will be called after this.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Precondition: the host must be a SearchAppActivity, otherwise this cast throws
        // ClassCastException.
        searchAppActivity = (SearchAppActivity) activity;

    }

    /**
     * The keyword goes into the arguments bundle so it survives when the system recreates the
     * fragment.
     */
    public static SearchAppWDJFragment newInstance(String key) {
        SearchAppWDJFragment searchAppWDJFragment = new SearchAppWDJFragment();
        Bundle bundle = new Bundle();
        bundle.putString(SEARCH_WAJ_KEY, key);
        searchAppWDJFragment.setArguments(bundle);
        return searchAppWDJFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires the fragment to be built through newInstance; without arguments getArguments
        // returns null and this line throws.
        key = getArguments().getString(SEARCH_WAJ_KEY);
        // Whether extras exist decides the click mode: null opens the details screen, non-null
        // switches to share-picking.
        activityBundle = searchAppActivity.getIntent().getExtras();
        if (activityBundle != null) {
            flag = activityBundle.getString("flag");
            Log.i(TAG, "flag--->>" + flag);
        }


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search_app, null);

        //移出不需要的footer布局
        rootView.findViewById(R.id.footer_search_app_layout).setVisibility(View.GONE);

        search_lv = (ListView) rootView.findViewById(R.id.search_lv);
        loadingFooter = new LoadingFooter(getActivity());
        // Adding the footer before setAdapter makes the list wrap the adapter, so the list's own
        // adapter count is the data rows plus one; loadNextData relies on that extra row.
        search_lv.addFooterView(loadingFooter.getView());

        // Starts empty; the first successful response replaces this list through
        // setListAndRefresh.
        appAdapter = new SearchAppAdapter(getActivity(), new ArrayList<AppDetails>(), SearchAppType.ShareInData);
        search_lv.setAdapter(appAdapter);

        // The first request is sent only after search_lv and loadingFooter exist, because
        // strongSearch sets the footer state immediately.
        loadFirstData();

        search_lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The footer state works as a lock: Loading stops a second request while one is in
                // flight, and TheEnd stops paging after an error or an empty page.
                if (loadingFooter.getState() == LoadingFooter.State.Loading || loadingFooter.getState() == LoadingFooter.State.TheEnd) {
                    return;
                }
                // 滚动到底部
                if (firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount != 0 && totalItemCount != search_lv.getHeaderViewsCount() + search_lv.getFooterViewsCount() && search_lv.getCount() > 0) {
                    loadNextData();
                }
            }
        });

        search_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions at or past the data count are the footer; with 20 rows, tapping
                // position 20 hits the footer and is ignored.
                if (i >= appAdapter.getCount()) {
                    return;
                }
                Log.i(TAG, "appAdapter.getItem(i)------>>" + JsonUtils.BeanToJson(appAdapter.getItem(i)));
                // Normal browse mode: the details screen is looked up by package name.
                if (activityBundle == null) {
                    Intent intent = new Intent(getActivity(), AppDetailsActivity.class);
                    intent.putExtra("package_name", ((AppDetails) appAdapter.getList().get(i)).getPackage_name());
                    startActivity(intent);
                } else {
                    if (flag.equals("share_search_flag")) {
                        // In builds where is_online_version is true, an app whose isCanShare is
                        // false shows a toast and the user stays on the list.
                        if (MyApplication.getContext().getResources().getBoolean(R.bool.is_online_version)) {
                            if (!((AppDetails) appAdapter.getList().get(i)).isCanShare()) {
                                MyUtils.makeToast(MyApplication.getContext().getResources().getString(R.string.can_not_share));
                                return;
                            }
                        }
                        // The chosen AppDetails goes back under the "AppDetails" extra with
                        // RESULT_OK, and the host activity closes.
                        Intent intent = new Intent();
                        intent.putExtra("AppDetails", (AppDetails) appAdapter.getList().get(i));
                        searchAppActivity.setResult(Activity.RESULT_OK, intent);
                        searchAppActivity.finish();
                    }
                }
            }
        });

        return rootView;
    }

    /**
     * 豌豆荚搜索接口
     * start 用于搜索分页的参数
     * max 一次加载的APP个数
     */
    private void strongSearch(final int start) {

        // A start of 0 marks a fresh search; only then does a zero total mean no matches.
        final boolean isFromTop = start == 0;

        final RequestParams params = new RequestParams();

        long timestamp = System.currentTimeMillis();
        params.put("id", "YOUR_APP_ID");
        params.put("timestamp", String.valueOf(timestamp));
        // The token is the MD5 of the id, the key and the same timestamp sent in the request, so
        // one timestamp value must feed both parameters.
        params.put("token", MyUtils.Md5("YOUR_APP_ID" + "YOUR_APP_KEY" + timestamp));

        // start is the offset of the first result and max caps each page at 20, so the second page
        // asks for start 20.
        params.put("start", String.valueOf(start));
        params.put("max", SEARCH_WDJ_MAX);

        Log.i(TAG, "strongSearch------params----->>" + params.toString());

        // Set before the request so onScroll ignores scroll events until a callback moves the
        // footer to Idle or TheEnd.
        loadingFooter.setState(LoadingFooter.State.Loading);
        // The keyword becomes a URL path segment, so Uri.encode turns spaces and non-ASCII text
        // into percent escapes.
        AsyncHttpUtils.asyncGet("http://api.wandoujia.com/v1/search/" + Uri.encode(key), params, true, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                if (isFromTop) {

                }
            }

            @Override
            public void onFinish() {
                if (isFromTop) {

                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, final String content) {
                // A non-200 status ends paging for this fragment, since only a later Idle state
                // could reopen it.
                if (statusCode != 200) {
                    loadingFooter.setState(LoadingFooter.State.TheEnd);
                    Toast.makeText(MyApplication.getContext(), "statusCode--->>" + statusCode, Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.i(TAG, "onSuccess--------->>" + content);
                Log.i(TAG, "getResources--------->>" + MyApplication.getContext().getResources());
                MobclickAgent.reportError(getActivity(), content);
                if (TextUtils.isEmpty(content)) {
                    loadingFooter.setState(LoadingFooter.State.TheEnd);
                    Toast.makeText(MyApplication.getContext(), "搜索失败", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Parsing runs in the background; onPostExecute runs on the main thread, where the
                // footer and adapter may be touched.
                DataUtils.executeAsyncTask(new AsyncTask<Object, Object, WanDouJiaResp>() {
                    @Override
                    protected WanDouJiaResp doInBackground(Object... objects) {
                        WanDouJiaResp wanDouJiaResp = JsonUtils.JsonToBean(content, WanDouJiaResp.class);
                        return wanDouJiaResp;
                    }

                    @Override
                    protected void onPostExecute(final WanDouJiaResp wanDouJiaResp) {
                        super.onPostExecute(wanDouJiaResp);
                        // A null result means the body could not be parsed into WanDouJiaResp.
                        if (wanDouJiaResp == null) {
                            loadingFooter.setState(LoadingFooter.State.TheEnd);
                            Toast.makeText(MyApplication.getContext(), "搜索失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        wdj_app_total = wanDouJiaResp.getTotal();
                        // On later pages a zero total falls through to the empty-list check below
                        // instead of showing the no-match toast.
                        if (isFromTop && wdj_app_total == 0) {
                            loadingFooter.setState(LoadingFooter.State.TheEnd);
                            Toast.makeText(MyApplication.getContext(), "搜索不到相似应用", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // A page without items ends paging; the footer stays TheEnd and no further
                        // request is made.
                        if (wanDouJiaResp.getAppList() == null || wanDouJiaResp.getAppList().size() == 0) {
                            loadingFooter.setState(LoadingFooter.State.TheEnd);
                            return;
                        }

                        //第一次搜索才进行数据上传
                        DataUtils.executeAsyncTask(new AsyncTask<Object, Object, Boolean>() {
                            @Override
                            protected Boolean doInBackground(Object... objects) {
                                // Each page that has items runs this check, so until the server
                                // confirms an upload and the keyword is written, later pages are
                                // uploaded too.
                                boolean isHasKey = UploadWDJdataKeeper.isHasKey(MyApplication.getContext(), key);
                                return isHasKey;
                            }

                            @Override
                            protected void onPostExecute(Boolean aBoolean) {
                                super.onPostExecute(aBoolean);

                                if (!aBoolean) {
                                    updataLoad(wanDouJiaResp);
                                }
                            }
                        });

                        // Runs independently of the upload check above; the two tasks have no
                        // fixed order between them.
                        DataUtils.executeAsyncTask(new AsyncTask<Object, Object, ArrayList<AppDetails>>() {
                            @Override
                            protected ArrayList<AppDetails> doInBackground(Object... objects) {
                                ArrayList<AppDetails> appDetailses = makeAppDetailsList(wanDouJiaResp);
                                return appDetailses;
                            }

                            @Override
                            protected void onPostExecute(ArrayList<AppDetails> appDetailses) {
                                super.onPostExecute(appDetailses);
                                // An empty adapter means this is the first page, so the list is
                                // replaced; later pages are appended.
                                if (appAdapter.getCount() == 0) {
                                    appAdapter.setListAndRefresh(appDetailses);
                                } else {
                                    appAdapter.addListAndRefresh(appDetailses);
                                }

                                // Idle reopens paging so the next scroll to the bottom can call
                                // loadNextData.
                                loadingFooter.setState(LoadingFooter.State.Idle);
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                Log.i(TAG, "onFailure------statusCode-------->>" + statusCode);
                // Any failed request ends paging; the toast is shown only when the status is not
                // 200.
                loadingFooter.setState(LoadingFooter.State.TheEnd);
                if (statusCode != 200) {
                    Toast.makeText(MyApplication.getContext(), statusCode + "搜索失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Called from a background task; each API item becomes one AppDetails in the same order, so
     * list positions match the response.
     */
    private ArrayList<AppDetails> makeAppDetailsList(WanDouJiaResp wanDouJiaResp) {
        Log.i(TAG, "makeAppDetailsList---->>" + JsonUtils.BeanToJson(wanDouJiaResp));
        ArrayList<AppDetails> appDetailsArrayList = new ArrayList<>();

        ArrayList<AppListItem> appList = wanDouJiaResp.getAppList();

        for (AppListItem item : appList) {
            Log.i(TAG, "AppListItem---->>" + JsonUtils.BeanToJson(item));
            // Download URL, creation time, version and market all come from the first APK entry of
            // the item.
            Apk appk = item.getApks().get(0);
            AppDetails appDetails = new AppDetails();

            appDetails.setApp_url(appk.getDownloadUrl().getUrl());

            // The creation value is stored unchanged, only converted to its string form.
            appDetails.setUpdate_time(String.valueOf(appk.getCreation()));
            appDetails.setVersion(appk.getVersionName());

            appDetails.setDescription(item.getDescription());

            setIcon(appDetails, item);

            appDetails.setScreenshots(item.getScreenshots().getNormal());
            // Titles may carry HTML markup, so fromHtml followed by toString keeps only the plain
            // text.
            appDetails.setTrack_name(Html.fromHtml(item.getTitle()).toString());
            appDetails.setPackage_name(item.getPackageName());

            appDetails.setMarket(appk.getDownloadUrl().getMarket());
            appDetailsArrayList.add(appDetails);
        }

        return appDetailsArrayList;
    }


    /**
     * Picks the largest non-empty icon in the order 256, 100, 78, 68, 48 px; if only the 100 and
     * 48 px URLs are set, the 100 px one wins. With null icons or all empty, the icon URL is left
     * unset.
     */
    private void setIcon(AppDetails appDetails, AppListItem item) {

        Icons icons = item.getIcons();

        if (icons != null) {
            if (!TextUtils.isEmpty(icons.getPx256())) {
                appDetails.setIcon_url(icons.getPx256());
            } else if (!TextUtils.isEmpty(icons.getPx100())) {
                appDetails.setIcon_url(icons.getPx100());
            } else if (!TextUtils.isEmpty(icons.getPx78())) {
                appDetails.setIcon_url(icons.getPx78());
            } else if (!TextUtils.isEmpty(icons.getPx68())) {
                appDetails.setIcon_url(icons.getPx68());
            } else if (!TextUtils.isEmpty(icons.getPx48())) {
                appDetails.setIcon_url(icons.getPx48());
            }
        }
    }

    /**
     * 上传搜索APP数据。
     */
    private void updataLoad(WanDouJiaResp wanDouJiaResp) {
        // Sends the base parameters plus the whole search response serialized as JSON under
        // "apps".
        RequestParams params = ParamsUtils.getBaseParams();

        params.put("apps", JsonUtils.BeanToJson(wanDouJiaResp));

        // A persistent cookie store sends stored session cookies with the upload.
        PersistentCookieStore cookieStore = new PersistentCookieStore(MyApplication.getContext());

        AsyncHttpUtils.asyncPost("http://www.demo-host.example/api/search/upSearchAppStoreData", params, cookieStore, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, final String content) {
                if (statusCode != 200) {
                    Toast.makeText(MyApplication.getContext(), "statusCode--->>" + statusCode, Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.i(TAG, "updataLoad----onSuccess--------->>" + content);

                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(MyApplication.getContext(), "上传数据失败...", Toast.LENGTH_SHORT).show();
                    return;
                }

                DataUtils.executeAsyncTask(new AsyncTask<Object, Object, BasicResp>() {
                    @Override
                    protected BasicResp doInBackground(Object... objects) {
                        BasicResp basicResp = JsonUtils.JsonToBean(content, BasicResp.class);
                        return basicResp;
                    }

                    @Override
                    protected void onPostExecute(BasicResp basicResp) {
                        super.onPostExecute(basicResp);
                        if (basicResp == null) {
                            return;
                        }
                        // Only a response code of 200 marks the keyword as uploaded; any other
                        // code leaves it unwritten, so the next page or search with this keyword
                        // uploads again.
                        switch (basicResp.getCode()) {
                            case 200://上传成功
                                //写入key，表明已经上传成功
                                DataUtils.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
                                    @Override
                                    protected Object doInBackground(Object... objects) {
                                        // Recorded in the background; later searches for this
                                        // keyword then skip updataLoad.
                                        UploadWDJdataKeeper.writeKey(MyApplication.getContext(), key);

                                        return null;
                                    }
                                });
                                break;
                            default:
                                break;
                        }
                    }
                });
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                if (statusCode != 200) {
                    Toast.makeText(MyApplication.getContext(), "上传数据失败...", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Always restarts from offset 0, which makes strongSearch treat the response as a fresh
     * search.
     */
    public void loadFirstData() {
        strongSearch(0);
    }

    public void loadNextData() {
        // The wrapped adapter counts the footer, so after a first page of 20 rows the count is 21
        // and the next request starts at 20.
        strongSearch(search_lv.getAdapter().getCount() - 1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, so the analytics library can
        // time the page.
        MobclickAgent.onPageStart("SearchAppWDJFragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SearchAppWDJFragment");
    }
}
