/*
 * Shows a list of suggested users to follow, with a header that leads either to a name search or
 * to a Weibo-friends search. After the views are built, onCreate asks for page 1. A scroll
 * listener then asks for each next page once the list's last row is visible. loadData sends the
 * request, parses the JSON reply on a background AsyncTask, and hands the users to the adapter on
 * the UI thread. The footer state is shared by all of these: Loading blocks new requests, Idle
 * allows the next page, and TheEnd stops paging for good.
 */
package com.norrebex.android.Activity;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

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
import com.norrebex.android.Utils.MyUtils;
import com.norrebex.android.Utils.ParamsUtils;
import com.norrebex.android.View.LoadingFooter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.apache.http.Header;

public class SeekFriendsActivity extends BasicActivity {

    private static final String TAG = "SeekFriendsActivity";
    private static final int WAIT_DIALOG_ID = 1;

    private View headerView ;
    private LinearLayout header_seek_name;
    private LinearLayout header_seek_weibo;

    private LoadingFooter loadingFooter;

    private ListView seek_friends_lv;

    /**
     * Last page number accepted from the server: 0 before any reply, and the base that
     * loadNextData adds one to.
     */
    private int mPage = 0;

    /**
     * Stays null until the first successful reply, so that reply builds a new adapter and replaces
     * the empty placeholder set in findView.
     */
    private SuggestiveFriendsAdapter adapter;

    private static final int SEARCH_WEIBO_FRIEND = 2;

    /**
     * Dialog ids passed to showDialog and resolved in onCreateDialog.
     */
    private static final int BIND_WEIBO_DIALOG_ID = 2;
    private static final int BIND_WEIBO_WAIT_DIALOG_ID = 3;

    private Oauth2AccessToken mAccessToken;
    private SsoHandler mSsoHandler;
    private WeiboAuth mWeiboAuth;

    private ActionBar actionbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_seek_friends);
        setToolbarTitle(getResources().getString(R.string.title_activity_seek_friends));
        initToolbar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // findView must run before loadFirstData because loadData immediately writes to
        // loadingFooter, which findView creates.
        findView();
        loadFirstData();
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    /**
     * Sends the recommend-users request for the given page, then updates mPage, the adapter and
     * the footer from the reply; it never returns a result directly.
     */
    private void loadData(final int page) {
        // Setting Loading first keeps onScroll from firing a second request for the same page
        // while this one is in flight.
        loadingFooter.setState(LoadingFooter.State.Loading);
        RequestParams params = ParamsUtils.getRecommendUsersParams(page);
        Log.i(TAG, "params---------->>" + params.toString());
        Log.i(TAG, "url---------->>http://www.appshare.example/api/search/getRecommendUsers");
        AsyncHttpUtils.getRecommendUsers(params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                if (statusCode != 200) {
                    SeekFriendsActivity.this.loadingFooter.setState(LoadingFooter.State.TheEnd);
                    MyUtils.makeToast("网络不给力...");
                    return;
                }
                final String content = new String(responseBody);
                Log.i(TAG, "content---------->>" + content);
                // JSON parsing runs off the UI thread; onPostExecute then runs on the UI thread,
                // where touching the adapter and the footer is allowed.
                DataUtils.executeAsyncTask(new AsyncTask<Object, Object, SuggestiveUsersResp>() {

                    @Override
                    protected SuggestiveUsersResp doInBackground(Object... params) {
                        SuggestiveUsersResp data = null;
                        try {
                            data = JsonUtils.JsonToBean(content, SuggestiveUsersResp.class);
                        } catch (Exception e) {
                            // A parse failure is reported through MobclickAgent and leaves data
                            // null, which onPostExecute treats as an error.
                            MobclickAgent.reportError(SeekFriendsActivity.this, e);
                        }
                        return data;
                    }

                    @Override
                    protected void onPostExecute(SuggestiveUsersResp data) {
                        super.onPostExecute(data);
                        if (data == null) {
                            SeekFriendsActivity.this.loadingFooter.setState(LoadingFooter.State.TheEnd);
                            MyUtils.makeToast("出错啦...");
                        } else {
                            // This is the code inside the JSON body, checked separately from the
                            // HTTP status.
                            int code = data.getCode();
                            switch (code) {
                                // 成功
                                case 200:
                                    SuggestiveData suggestiveData = data.getData();
                                    // For example, if mPage is 0 and the page string cannot be
                                    // parsed, mPage becomes 1; if the server sends "3", mPage is
                                    // set to 3 whatever it was before.
                                    try {
                                        // string转int
                                        mPage = Integer.parseInt(suggestiveData.getPage());
                                    } catch (Exception e) {
                                        mPage += 1;
                                    }
                                    ArrayList<UserInfo> userInfos = suggestiveData.getList();
                                    // A reported page of 1 replaces the rows, which covers
                                    // reloading from the start. Any other page is appended to the
                                    // existing rows.
                                    if (adapter == null) {
                                        adapter = new SuggestiveFriendsAdapter(SeekFriendsActivity.this, userInfos);
                                        seek_friends_lv.setAdapter(adapter);
                                    } else if (mPage == 1) {
                                        // 刷新
                                        adapter.onRefresh(userInfos);
                                    } else {
                                        adapter.addData(userInfos);
                                    }
                                    // Idle re-enables the scroll trigger for the next page.
                                    SeekFriendsActivity.this.loadingFooter.setState(LoadingFooter.State.Idle);
                                    break;
                                default:
                                    // Any other server code is shown through Code.getLogToast, and
                                    // paging stops by setting TheEnd.
                                    Code.getLogToast(TAG, MyApplication.getContext(), code);
                                    SeekFriendsActivity.this.loadingFooter.setState(LoadingFooter.State.TheEnd);
                                    break;
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // A transport failure also sets TheEnd, and nothing in this class resets it, so no
                // further pages load on scroll.
                SeekFriendsActivity.this.loadingFooter.setState(LoadingFooter.State.TheEnd);
                MyUtils.makeToast("网络不给力...");
            }
        });
    }

    private void loadFirstData() {
        loadData(1);
    }

    /**
     * Relies on mPage holding the last page received; if the server reported page 2, this asks for
     * page 3.
     */
    private void loadNextData() {
        loadData(mPage + 1);
    }

    private void findView() {
        initHeader();
        loadingFooter = new LoadingFooter(this);
        seek_friends_lv = (ListView) findViewById(R.id.seek_friends_lv);
        // The header and footer are added before any setAdapter call, because older ListView
        // versions reject addHeaderView once an adapter is set.
        seek_friends_lv.addHeaderView(headerView);
        seek_friends_lv.addFooterView(loadingFooter.getView());
        // An empty adapter, so the header and footer show before the first reply. It is not stored
        // in the adapter field.
        seek_friends_lv.setAdapter(new SuggestiveFriendsAdapter(this, new ArrayList<UserInfo>()));
        seek_friends_lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        System.out.println("开始滚动...");
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        System.out.println("停止...");
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        System.out.println("正在滑动...");
                        break;
                }
            }

            // Loads the next page only when the footer is neither Loading nor TheEnd, the last row
            // is visible, and the list holds rows beyond its header and footer. With one header
            // and one footer, a totalItemCount of 2 means no user rows yet, so nothing loads.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 滚动到底部时加载下一页
                if (loadingFooter.getState() != LoadingFooter.State.Loading
                        && loadingFooter.getState() != LoadingFooter.State.TheEnd
                        && firstVisibleItem + visibleItemCount == totalItemCount
                        && totalItemCount != 0
                        && totalItemCount != seek_friends_lv.getHeaderViewsCount() + seek_friends_lv.getFooterViewsCount()
                        && seek_friends_lv.getCount() > 0) {
                    SeekFriendsActivity.this.loadNextData();
                }
            }
        });
    }

    private void initHeader() {
        // Inflated with a null parent because ListView adds it as a header view.
        headerView = getLayoutInflater().inflate(R.layout.header_seek_friends, null);
        header_seek_name = (LinearLayout)headerView.findViewById(R.id.header_seek_name);
        header_seek_weibo = (LinearLayout)headerView.findViewById(R.id.header_seek_weibo);
        header_seek_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SeekFriendsActivity.this, SearchShareFriendsActivity.class);
                startActivity(intent);
            }
        });
        header_seek_weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // VIP users with a bound Sina account go to the Weibo friend search. Unbound VIP
                // users get the bind prompt, and anonymous users get a toast. Any other status
                // does nothing.
                switch (MyApplication.getStatus()) {
                    case VIP:
                        UserInfo myInfo = MyApplication.getUserInfo();
                        if (myInfo.isBindSina()) {
                            // 跳转
                            Intent intent = new Intent(SeekFriendsActivity.this, SearchWeiboFriendsActivity.class);
                            startActivity(intent);
                        } else {
                            // Uses the Activity dialog mechanism, which builds the dialog once in
                            // onCreateDialog and reuses it on later calls.
                            showDialog(BIND_WEIBO_DIALOG_ID);
                        }
                        break;
                    case ANONYMOUS:
                        MyUtils.makeToast("请登录...");
                        break;
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.seek_friends, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation closes this screen; the call still falls through to super
                // afterwards.
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Returns null for an unknown id.
        Dialog dialog = null;
        switch (id) {
            case WAIT_DIALOG_ID:
                dialog = DialogUtils.getWaitDialog(this, "获取推荐关注...", true);
                break;
            case BIND_WEIBO_DIALOG_ID:
                dialog = DialogUtils.getSelectDialog(this, "您未绑定微博,是否现在绑定?", new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        Intent intent = new Intent(SeekFriendsActivity.this, WebViewAcivity.class);
                        Bundle bundle = new Bundle();
                        // The int is wrapped in a Bundle stored under the same key, so the
                        // receiving activity must read the Bundle extra first and then the int
                        // inside it.
                        bundle.putInt("INTENT_CODE", 2);
                        intent.putExtra("INTENT_CODE", bundle);
                        startActivity(intent);
                    }
                });
                break;
            case BIND_WEIBO_WAIT_DIALOG_ID:
                dialog = DialogUtils.getWaitDialog(this, "正在绑定微博帐号...", true);
                break;
        }
        return dialog;
    }
}
