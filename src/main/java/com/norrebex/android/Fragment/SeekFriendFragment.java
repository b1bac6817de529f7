/*
 * Shows the users whose nickname matches a search text, in a paged list with a header row that
 * leads to a Weibo friend search. The search text comes in through the arguments set by
 * getInstance, and onCreate reads it. onCreateView builds the list, and loadFirstData then asks
 * for page 1. doSearch sends the query over HTTP, parses the JSON off the main thread, and either
 * replaces or extends the adapter's rows. The LoadingFooter state it leaves behind decides whether
 * the scroll listener asks for mPage + 1, and mPage holds the page number the server last
 * reported, so each later request depends on the previous reply.
 */
package com.norrebex.android.Fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norrebex.android.Activity.SearchWeiboFriendsActivity;
import com.norrebex.android.Activity.WebViewAcivity;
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
import com.norrebex.android.Utils.MyUtils;
import com.norrebex.android.Utils.ParamsUtils;
import com.norrebex.android.View.LoadingFooter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class SeekFriendFragment extends Fragment {

    private static final String TAG = "SeekFriendFragment";
    /**
     * Page number taken from the last successful reply; it stays 0 until the first reply arrives,
     * and onScroll is held off by the Loading footer during that time.
     */
    private int mPage = 0;
    private LoadingFooter loadingFooter;
    //键盘搜索内容
    private String queryKey;
    /**
     * Argument key under which getInstance stores the search text and onCreate reads it back.
     */
    private static final String SEARCH_FRIEND_KEY = "key";
    private View headerView;
    private LinearLayout header_seek_weibo;
    private SuggestiveFriendsAdapter adapter;
    private ListView seek_friends_lv;
    private WeiboAuth mWeiboAuth;
    private Oauth2AccessToken mAccessToken;
    private SsoHandler mSsoHandler;
    /**
     * Value sent to WebViewAcivity inside a nested Bundle under INTENT_CODE when the user agrees
     * to bind a Weibo account.
     */
    private static final int SEARCH_WEIBO_FRIEND = 2;
    /**
     * Rebuilt on each header click that needs the bind prompt; the field only keeps the latest
     * one.
     */
    private MaterialDialog dialog;

    /**
     * Callers create the fragment through this factory, because onCreate reads the key from the
     * arguments and getArguments() returns null on a fragment that never had arguments set.
     */
    public static SeekFriendFragment getInstance(String key) {
        SeekFriendFragment seekFriendFragment = new SeekFriendFragment();
        Bundle bundle = new Bundle();
        bundle.putString(SEARCH_FRIEND_KEY, key);
        seekFriendFragment.setArguments(bundle);
        return seekFriendFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取键盘搜索内容
        queryKey = getArguments().getString(SEARCH_FRIEND_KEY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_search_share_friends, null);
        // The header view must exist before addHeaderView below. Header and footer are both added
        // before setAdapter, which older ListView versions require.
        initHeader();
        loadingFooter = new LoadingFooter(getActivity());
        seek_friends_lv = (ListView) view.findViewById(R.id.seek_share_friends_lv);
        seek_friends_lv.addHeaderView(headerView);
        seek_friends_lv.addFooterView(loadingFooter.getView());

        // The adapter starts with no rows; the first page-1 reply fills it through onRefresh.
        adapter = new SuggestiveFriendsAdapter(getActivity(), new ArrayList<UserInfo>());
        seek_friends_lv.setAdapter(adapter);

        seek_friends_lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Loading blocks a second request while one is in flight, and TheEnd stops paging.
                // A non-empty page sets Idle, so scrolling loads the next one; every other
                // response path in doSearch ends in TheEnd.
                if (loadingFooter.getState() == LoadingFooter.State.Loading || loadingFooter.getState() == LoadingFooter.State.TheEnd) {
                    return;
                }
                // Fires when the last visible position reaches the end and the list holds more
                // than the header and footer. For example, with 1 header, 1 footer and 20 rows,
                // totalItemCount is 22, so a view showing first 14 with 8 visible (14 + 8 = 22)
                // asks for the next page.
                if (firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount != 0 && totalItemCount != seek_friends_lv.getHeaderViewsCount() + seek_friends_lv.getFooterViewsCount() && seek_friends_lv.getCount() > 0) {
                    loadNextData();
                }
            }
        });

        // The first request sets the footer to Loading right away, so the scroll listener stays
        // idle until that request is answered.
        loadFirstData();

        return view;
    }

    /**
     * Asks for the page after the one the server last reported. mPage changes only in the reply
     * handler, so the footer guard in onScroll is what stops the same page from being requested
     * twice.
     */
    private void loadNextData() {
            doSearch(queryKey, mPage + 1);
    }

    private void initHeader() {
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_seek_friends, null);
        header_seek_weibo = (LinearLayout) headerView.findViewById(R.id.header_seek_weibo);
        header_seek_weibo.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Branches on the app's login status. VIP users go to the Weibo friend
                        // search or a bind prompt, ANONYMOUS users get a toast, and any other
                        // status does nothing.
                        switch (MyApplication.getStatus()) {
                            case VIP:
                                // Only a user with a bound Sina account opens
                                // SearchWeiboFriendsActivity directly; otherwise a confirm dialog
                                // is built and shown.
                                if (MyApplication.getUserInfo().isBindSina()) {
                                    Intent intent = new Intent(getActivity(), SearchWeiboFriendsActivity.class);
                                    startActivity(intent);
                                } else {
                                    //未绑定新浪微博
                                    dialog = DialogUtils.getSelectDialog(
                                            getActivity(),
                                            "您未绑定微博，是否现在绑定？",
                                            new MaterialDialog.ButtonCallback() {
                                                @Override
                                                public void onPositive(MaterialDialog dialog) {
                                                    super.onPositive(dialog);
                                                        // The request code is nested in a Bundle under
                                                        // INTENT_CODE, so the receiving activity has to read
                                                        // a Bundle extra, not an int extra.
                                                        Intent intent = new Intent(getActivity(), WebViewAcivity.class);
                                                        Bundle bundle = new Bundle();
                                                        bundle.putInt("INTENT_CODE", SEARCH_WEIBO_FRIEND);
                                                        intent.putExtra("INTENT_CODE", bundle);
                                                        startActivity(intent);
                                                }
                                            }
                                    );
                                    dialog.show();
                                }
                                break;
                            case ANONYMOUS:
                                MyUtils.makeToast("请登录...");
                                break;
                            default:

                                break;
                        }
                    }
                }
        );
    }

    /**
     * Sends one search request for the given page and updates the list and footer from the reply.
     * isFromTop is final so the nested callbacks can use it to decide whether a no-match reply
     * should clear the list.
     */
    private void doSearch(String query, int page) {
        final boolean isFromTop = (page == 1);
        // A null, empty or single-space query sends nothing, and the footer goes to TheEnd so
        // scrolling never retries it. A query of two spaces passes this check.
        if (TextUtils.isEmpty(query) || query.equals(" ")) {
            MyUtils.makeToast("请输入呢称");
            loadingFooter.setState(LoadingFooter.State.TheEnd);
        } else {
            // Set before the request goes out, so the scroll listener ignores further bottom hits
            // until a reply changes the state.
            loadingFooter.setState(LoadingFooter.State.Loading);
            RequestParams params = ParamsUtils.getBaseParams();
            // The base params gain the page number, and the search text is sent under the name
            // key.
            params = ParamsUtils.getCount21Params(params,page);
            //将查询条件放入
            params.put("key", query);
            Log.i(TAG, "page---->>" + page);

            PersistentCookieStore cookieStore = new PersistentCookieStore(MyApplication.getContext());
            AsyncHttpUtils.asyncGet("http://www.app.example/api/search/searchuser",
                    params,
                    cookieStore,
                    new AsyncHttpResponseHandler() {

                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onSuccess(int statusCode, final String content) {
                            // Only HTTP 200 is parsed; any other status that reaches the success
                            // callback ends paging and shows the status code in a toast.
                            if (statusCode != 200) {
                                loadingFooter.setState(LoadingFooter.State.TheEnd);
                                Toast.makeText(MyApplication.getContext(), "statusCode--->>" + statusCode, Toast.LENGTH_SHORT).show();
                            }else{
                                Log.i(TAG, "onSuccess---------->>" + content);
                                try {
                                    // Parsing runs in doInBackground, and the adapter and footer
                                    // are touched only in onPostExecute on the main thread.
                                    DataUtils.executeAsyncTask(new AsyncTask<Object, Object, SuggestiveUsersResp>() {
                                        @Override
                                        protected SuggestiveUsersResp doInBackground(Object... objects) {
                                            SuggestiveUsersResp suggestiveUsersResp = JsonUtils.JsonToBean(content, SuggestiveUsersResp.class);
                                            return suggestiveUsersResp;
                                        }

                                        @Override
                                        protected void onPostExecute(SuggestiveUsersResp suggestiveUsersResp) {
                                            super.onPostExecute(suggestiveUsersResp);
                                            // A null parse result ends paging for this query and
                                            // shows an error toast.
                                            if (suggestiveUsersResp != null) {
                                                int code = suggestiveUsersResp.getCode();
                                                // This is the server's own result code inside the
                                                // JSON body, separate from the HTTP status checked
                                                // above.
                                                switch (code) {
                                                    case 200:
                                                        SuggestiveData suggestiveData = suggestiveUsersResp.getData();
                                                        try {
                                                            // The server's page string becomes mPage. If it is
                                                            // missing or not a number, mPage just advances by
                                                            // one (for example from 2 to 3) and the error is
                                                            // reported to analytics.
                                                            mPage=Integer.parseInt(suggestiveData.getPage());
                                                        } catch (Exception e) {
                                                            Log.i(TAG, "Exception e" + e.toString());
                                                            MobclickAgent.reportError(getActivity(), e);
                                                            mPage+=1; //增加页数
                                                        }
                                                        ArrayList<UserInfo> userInfos = suggestiveData.getList();
                                                        if (adapter == null) {
                                                            seek_friends_lv.setAdapter(adapter);
                                                        } else {
                                                            // Page 1 replaces the rows, so a new search never
                                                            // shows old results; later pages are appended.
                                                            if (mPage == 1) {
                                                                adapter.onRefresh(userInfos);
                                                            } else {
                                                                adapter.addData(userInfos);
                                                            }
                                                        }
                                                        // An empty page ends paging; any other lets scrolling ask for the next.
                                                        loadingFooter.setState(userInfos.isEmpty() ? LoadingFooter.State.TheEnd : LoadingFooter.State.Idle);
                                                        break;
                                                    default:
                                                        // Any code other than 200 is logged and shown
                                                        // through Code.getLogToast and ends paging.
                                                        Code.getLogToast(TAG, MyApplication.getContext(), code);
                                                        loadingFooter.setState(LoadingFooter.State.TheEnd);
                                                        //显示未搜到内容
                                                        if (code == 201 && isFromTop) {
                                                            if (adapter != null) {
                                                                adapter.clearData();
                                                            } else {
                                                                seek_friends_lv.setAdapter(adapter);
                                                            }
                                                            Toast.makeText(MyApplication.getContext(),
                                                                    "未搜索到任何结果...", Toast.LENGTH_SHORT).show();
                                                        }
                                                        break;
                                                }
                                            } else {
                                                loadingFooter.setState(LoadingFooter.State.TheEnd);
                                                Toast.makeText(MyApplication.getContext(),
                                                        "出错啦...", Toast.LENGTH_SHORT).show();
                                            }

                                        }
                                    });


                                } catch (Exception e) {
                                    // This catch only covers exceptions thrown while starting the
                                    // task; exceptions inside the task's own methods are not
                                    // caught here.
                                    loadingFooter.setState(LoadingFooter.State.TheEnd);
                                    Log.i(TAG, "Exception e" + e.toString());
                                    MobclickAgent.reportError(getActivity(), e);
                                    Toast.makeText(MyApplication.getContext(),
                                            "出错啦...", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Throwable error, String content) {
                            super.onFailure(statusCode, error, content);
                            // Network failures show a toast and end paging for this query.
                            loadingFooter.setState(LoadingFooter.State.TheEnd);
                            // The toast is skipped only when the failure callback reports status
                            // 200.
                            if (statusCode!=200) {
                                Toast.makeText(MyApplication.getContext(),
                                        "网络不给力,请稍后再试~~", Toast.LENGTH_LONG).show();
                            }

                        }


                    });
       }
    }
//搜索不到好友关注时显示的布局，暂不使用
    private void replaceLayout(boolean isRefreshFromTop) {
        if (isRefreshFromTop) {
            seek_friends_lv.setVisibility(View.GONE);
        }
    }

    /**
     * Always asks for page 1 with the text from the arguments, whatever mPage holds.
     */
    private void loadFirstData() {
        Log.i(TAG, "loadFirstData" + queryKey);
        doSearch(queryKey, 1);
    }


}
