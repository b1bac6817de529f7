/*
 * Serves as the base for paged list screens: it shows a login prompt for anonymous users, or for
 * members a ListView fed by a CursorLoader from the subclass's data helper, with pages fetched by
 * POST from getUrl(). A first-page fetch starts from lazyLoad only once the member view is built,
 * the fragment is visible to the user and no request has yet finished. Responses are parsed into
 * BasicResp on a background task; code 200 hands the raw text to processData, while the list
 * itself shows whatever cursor the loader delivers. The footer's state gates scroll-triggered
 * loading, and failures on page 1 can swap in the no-content layout. The host activity must
 * implement TouchCallback, and the owner must call initView after onCreateView because it needs
 * contentView.
 */
package com.norrebex.android.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrebex.android.Activity.LoginRegisterActivity;
import com.norrebex.android.Bean.BasicResp;
import com.norrebex.android.Dao.BaseDataHelper;
import com.norrebex.android.Database.Code;
import com.norrebex.android.Database.DataUtils;
import com.norrebex.android.MyApplication;
import com.norrebex.android.R;
import com.norrebex.android.Utils.AsyncHttpUtils;
import com.norrebex.android.Utils.JsonUtils;
import com.norrebex.android.Utils.ListViewUtils;
import com.norrebex.android.Utils.MyUtils;
import com.norrebex.android.Utils.ParamsUtils;
import com.norrebex.android.View.LoadingFooter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

/**
 * 分页加载列表父类Fragment
 */
public abstract class BasePageListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, LoaderManager.LoaderCallbacks<Cursor>, View.OnTouchListener {

    /**
     * Page number that loadNextPage adds one to; this class only reads it, so with its initial 0 a
     * next-page load requests page 1.
     */
    protected int mPage = 0;

    protected SwipeRefreshLayout swipe_refresh;
    protected ListView lv;
    protected Context context;
    private BaseAdapter adapter;
    private TouchCallback touchCallback;
    /**
     * Set once onCreateView has inflated contentView; exposed through isCreate() so the owner
     * knows when initView may run.
     */
    protected boolean isCreate;//Fragment是否创建标志
    /**
     * Mirrors the last setUserVisibleHint value and is one of the three conditions lazyLoad
     * checks.
     */
    protected boolean isVisible;//Fragment是否可见标志

    public interface TouchCallback {
        public void touchCallback(MotionEvent event);
    }
    public interface Listener {
        public void animIn();

        public void animOut();
    }

    protected LoadingFooter loadingFooter = null; //初始化底部加载显示
    /**
     * Guards lazyLoad so that it never reaches swipe_refresh before initVipView has looked it up.
     */
    protected boolean isInitVipView;//初始化VIP界面视图标志
    /**
     * Set in onFinish after any response, success or failure, and never cleared here, so lazyLoad
     * starts at most one automatic first-page load; pull-to-refresh and the no-content tap call
     * loadFirstPage directly.
     */
    protected boolean isHaveLoad;//数据是否已加载标志
    protected View contentView;
    protected View anonymous_layout;
    protected View vip_layout;


    //抽象方法
    protected abstract String getUrl();

    protected abstract int getContentViewResId();

    protected abstract String getNoContentHint_top();

    protected abstract String getNoContentHint_btm();

    protected abstract int getNoContentImg();

    protected abstract BaseAdapter newAdapter();

    protected abstract BaseDataHelper newHelper();

    protected abstract String getTAG();

    protected abstract String getActivityTag();

    protected abstract void ItemOnClick(Object o);

    protected LinearLayout no_content_layout; //没有内容界面显示
    protected TextView no_content_hint_top, no_content_hint_btm;
    protected ImageView no_content_hint_img;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
        // The host activity must implement TouchCallback; otherwise the cast fails and a
        // ClassCastException carrying the activity's toString() is thrown, so the fragment cannot
        // attach.
        try {
            touchCallback = (TouchCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.i(getTAG(), "onCreateView");
            // Inflated without a parent, so the layout's root layout parameters are not applied
            // from the container.
            contentView = inflater.inflate(getContentViewResId(), null);

            findLayout();
            isCreate = true;

        return contentView;
    }
    /**
     * 初始化视图
     */
    public void initView() {
        // Must run after onCreateView; for VIP it builds the member views first and then starts
        // loader 0, whose callbacks need the adapter that initVipView creates. A status other than
        // VIP or ANONYMOUS leaves both layouts untouched.
        switch (MyApplication.getStatus()) {
            case VIP:
                initVipView();
                getLoaderManager().initLoader(0, null, this);
                break;
            case ANONYMOUS:
                initAnonymoisView();
                break;
        }
    }

    private void findLayout() {

        anonymous_layout = contentView.findViewById(R.id.anonymous_layout);
        vip_layout = contentView.findViewById(R.id.vip_layout);
    }

    /**
     * 初始化匿名用户视图
     */
    protected void initAnonymoisView() {

        // The login button opens LoginRegisterActivity; vip_layout is checked for null because a
        // subclass layout may omit it.
        Button btn = (Button) anonymous_layout.findViewById(R.id.ifm_anonymous_lgn_btn);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LoginRegisterActivity.class);
                context.startActivity(intent);
            }
        });
        anonymous_layout.setVisibility(View.VISIBLE);
        if (vip_layout != null) {
            vip_layout.setVisibility(View.GONE);
        }

    }

    /**
     * 初始化会员用户视图
     */
    protected void initVipView() {
        no_content_layout = (LinearLayout) contentView.findViewById(R.id.no_content_layout);// 没有内容提示界面
        no_content_hint_img = (ImageView) contentView.findViewById(R.id.no_content_hint_img);
        no_content_hint_top = (TextView) contentView.findViewById(R.id.no_ccontent_hint_top);
        no_content_hint_btm = (TextView) contentView.findViewById(R.id.no_ccontent_hint_btm);
        // Each hint value is applied only when supplied; a zero image or empty text keeps whatever
        // the layout already defines.
        if (getNoContentImg() != 0) {
            no_content_hint_img.setImageResource(getNoContentImg());
        }
        if (!TextUtils.isEmpty(getNoContentHint_top())) {
            no_content_hint_top.setText(getNoContentHint_top());
        }
        if (!TextUtils.isEmpty(getNoContentHint_btm())) {
            no_content_hint_btm.setText(getNoContentHint_btm());
        }
        // Tap-to-retry on the no-content view is wired only when all three hint values are set,
        // the same condition that loadFirstPage and replaceLayout test before showing or hiding
        // that view.
        if (!TextUtils.isEmpty(getNoContentHint_top()) && !TextUtils.isEmpty(getNoContentHint_btm()) && getNoContentImg() != 0) {
            no_content_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadFirstPage();
                }
            });
        }

        swipe_refresh = (SwipeRefreshLayout) contentView.findViewById(R.id.swipe_refresh);
        swipe_refresh.setFocusable(true);
        swipe_refresh.setFocusableInTouchMode(true);
        swipe_refresh.setColorScheme(android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light);

        lv = (ListView) contentView.findViewById(R.id.listview);
        /** 初始化底部加载显示 */
        loadingFooter = new LoadingFooter(MyApplication.getContext());
        /** 设置已加载完所有数据 */
        loadingFooter.setState(LoadingFooter.State.TheEnd);

        /** 初始化headerview */
        initHeaderView();

        adapter = newAdapter();
        lv.setAdapter(adapter);
        swipe_refresh.setOnRefreshListener(this);
        // Every touch on the list is forwarded to the host activity through onTouch.
        lv.setOnTouchListener(this);

        /** 滑动监听 */
        lv.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, false) {

            private static final int HIDE_THRESHOLD = 20;
            private int scrolledDistance = 0;
            private boolean controlsVisible = true;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                // Loading blocks a second request while one is running, and TheEnd stops paging
                // after a failure or before the first success.
                if (loadingFooter.getState() == LoadingFooter.State.Loading
                        || loadingFooter.getState() == LoadingFooter.State.TheEnd)
                    return;

                // Loads the next page once the last row is on screen and the list holds more than
                // its header and footer views; for example, with one header, 27 rows and no
                // footer, firstVisibleItem 20 plus 8 visible gives 28, which reaches
                // totalItemCount 28 and triggers loadNextPage.
                if ((firstVisibleItem + visibleItemCount >= totalItemCount)
                        && totalItemCount != 0
                        && totalItemCount != lv.getHeaderViewsCount() + lv.getFooterViewsCount()
                        && lv.getCount() > 0) {

                    loadNextPage();

                }

                //判断监听的listview是向上滑动还是向下滑动
                if (scrolledDistance > HIDE_THRESHOLD && controlsVisible) {
                    controlsVisible = false;
                    scrolledDistance = 0;

                } else if (scrolledDistance < -HIDE_THRESHOLD && !controlsVisible) {
                    controlsVisible = true;
                    scrolledDistance = 0;
                }
                if ((controlsVisible && visibleItemCount > 0) || (!controlsVisible && visibleItemCount < 0)) {
                    scrolledDistance += visibleItemCount;
                }
            }
        });

        // The flag must be set before lazyLoad below, or that first call would return without
        // loading.
        isInitVipView = true;// 初始化VIP界面视图标志

        // Covers the case where the fragment became visible before its member view existed, since
        // the earlier lazyLoad from setUserVisibleHint returned without loading.
        lazyLoad();// 懒加载
        /** item监听 */
        lv.setOnItemClickListener(new ItemClickListener());
        // anonymous_layout is null-checked because a subclass layout may not contain it.
        vip_layout.setVisibility(View.VISIBLE);
        if (anonymous_layout != null) {
            anonymous_layout.setVisibility(View.GONE);
        }

    }

    protected void initHeaderView() {

        // An empty View used only as spacing at the top; item clicks on it map to a negative
        // position and are ignored.
        View header_blank = new View(getActivity());
        lv.addHeaderView(header_blank);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
        Log.i(getTAG(), "setUserVisibleHint-------->>" + isVisibleToUser);
        // This can be called before the view exists; lazyLoad's checks then stop it from touching
        // uninitialised views.
        if (getUserVisibleHint()) {
            isVisible = true;
            lazyLoad();

        } else {
            isVisible = false;
        }
    }

    /**
     * 懒加载
     */
    protected void lazyLoad() {

        Log.i(getTAG(), "isHaveLoad-------->>" + isHaveLoad);
        Log.i(getTAG(), "isVisible-------->>" + isVisible);
        // All three conditions are required: not yet loaded, visible to the user, and member view
        // built. isInitVipView is checked last, so swipe_refresh is read only after initVipView
        // has set it.
        if (!isHaveLoad && isVisible && isInitVipView) {
            Log.i(getTAG(), "isRefreshing-------->>" + swipe_refresh.isRefreshing());
            // Skips the load while the pull spinner is active, so a refresh already running is not
            // doubled.
            if (!swipe_refresh.isRefreshing()) {
                loadFirstPage();
            }
        }
    }

    /**
     * 加载数据
     *
     * @param page 当前加载页
     */
    private void loadData(final int page) {

        Log.i(getTAG(), "loadData");
        // Page 1 means a top refresh and uses the pull spinner; any other page uses the list
        // footer instead.
        final boolean isRefreshFromTop = page == 1;
        if (isRefreshFromTop) {
            swipe_refresh.setRefreshing(true);
        } else {
            // The footer is attached on the first next-page load only, so repeated loads do not
            // stack footers.
            if (lv.getFooterViewsCount() == 0) {
                lv.addFooterView(loadingFooter.getView());
            }
            // Setting Loading here also makes onScroll return early until the response moves the
            // footer to another state.
            loadingFooter.setState(LoadingFooter.State.Loading);
        }
        Log.i(getTAG(), "isRefreshing-----loadData--->>" + swipe_refresh.isRefreshing());

        // Pagination parameters are built from the base parameters plus the requested page, and
        // the request is sent with cookies.
        RequestParams params = ParamsUtils.getCount27Params(ParamsUtils.getBaseParams(), page);
        AsyncHttpUtils.asyncPostCookie(getUrl(), params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {

                        Log.i(getTAG(), "onStart");
                    }
                    @Override
                    public void onFinish() {

                        Log.i(getTAG(), "onFinish");
                        // Runs after success and failure alike, so a failed first load also counts
                        // as loaded for lazyLoad.
                        isHaveLoad = true;
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);

                        Log.i(getTAG(), "statusCode---------->>" + statusCode);
                        // An HTTP status other than 200 is shown as a toast, and on page 1 may
                        // bring up the no-content view.
                        if (statusCode != 200) {
                            swipe_refresh.setRefreshing(false);
                            replaceLayout(isRefreshFromTop);
                            Toast.makeText(MyApplication.getContext(), "statusCode---->>" + statusCode, Toast.LENGTH_SHORT).show();
                        } else {
                            final String content = new String(responseBody);
                            Log.i(getTAG(), "onSuccess---------->>" + content);

                            // Parsing runs on a background thread; a parse exception is reported
                            // to analytics and turns into a null bean, which is handled as a
                            // failure.
                            DataUtils.executeAsyncTask(new AsyncTask<Object, Object, BasicResp>() {

                                @Override
                                protected BasicResp doInBackground(Object... params) {

                                    BasicResp bean = null;
                                    try {
                                        bean = JsonUtils.JsonToBean(content, BasicResp.class);
                                    } catch (Exception e) {

                                        MobclickAgent.reportError(MyApplication.getContext(), e);
                                    }
                                    return bean;
                                }

                                @Override
                                protected void onPostExecute(BasicResp bean) {

                                    super.onPostExecute(bean);
                                    if (bean == null) {// 解析出错
                                        swipe_refresh.setRefreshing(false);
                                        loadingFooter.setState(LoadingFooter.State.TheEnd);
                                        replaceLayout(isRefreshFromTop);
                                    } else {
                                        int code = bean.getCode();
                                        // The server's own code inside BasicResp decides the
                                        // outcome, separately from the HTTP status checked above.
                                        switch (code) {
                                            case 200:
                                                // processData is run on a second background task,
                                                // and only after it returns are the spinner stopped
                                                // and the footer set to Idle, which re-enables
                                                // next-page loading on scroll.
                                                DataUtils.executeAsyncTask(new AsyncTask<Object, Object, Object>() {

                                                    @Override
                                                    protected Object doInBackground(Object... params) {

                                                        processData(content);
                                                        return null;
                                                    }

                                                    @Override
                                                    protected void onPostExecute(Object o) {

                                                        super.onPostExecute(o);
                                                        if (swipe_refresh.isRefreshing()) {
                                                            swipe_refresh.setRefreshing(false);
                                                        }
                                                        loadingFooter.setState(LoadingFooter.State.Idle);
                                                    }
                                                });
                                                break;
                                            // For the login-required code the footer is set to
                                            // TheEnd, so scroll loads stop until the next
                                            // refresh.
                                            case 5001:// 需要登录
                                                swipe_refresh.setRefreshing(false);
                                                loadingFooter.setState(LoadingFooter.State.TheEnd);
                                                MyUtils.makeToast("请登录...");
                                                break;
                                            // Any other server code ends paging, may show the
                                            // no-content view on page 1, and leaves the message to
                                            // Code.getLogToast.
                                            default:// 操作失败
                                                swipe_refresh.setRefreshing(false);
                                                replaceLayout(isRefreshFromTop);
                                                loadingFooter.setState(LoadingFooter.State.TheEnd);
                                                Code.getLogToast(getTAG(), MyApplication.getContext(), code);
                                                break;
                                        }
                                    }
                                }
                            });
                        }

                    }

                    // On network failure the footer is set to TheEnd, like the other failure
                    // cases.
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {

                        super.onFailure(statusCode, headers, responseBody, error);
                        swipe_refresh.setRefreshing(false);
                        loadingFooter.setState(LoadingFooter.State.TheEnd);
                        replaceLayout(isRefreshFromTop);
                        // The spinner is stopped and the no-content view may replace the list when
                        // the failed request was page 1.
                        Toast.makeText(MyApplication.getContext(), "网络不给力...", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 处理数据
     */
    protected synchronized void processData(String content) {


    }

    /**
     * 加载下一页
     */
    protected void loadNextPage() {

        Log.i(getTAG(), "next_page");
        // Requests the page after mPage; since loadData reads mPage only here, the page count
        // advances only where something else updates mPage.
        loadData(mPage + 1);
    }

    /**
     * 重载第一页
     */
    protected void loadFirstPage() {

        // Undoes replaceLayout before reloading: the no-content view is hidden and the refresh
        // layout and list shown again, but only when all three hint values are set, the same case
        // in which replaceLayout could have hidden them.
        if (no_content_layout != null && !TextUtils.isEmpty(getNoContentHint_top()) && !TextUtils.isEmpty(getNoContentHint_btm()) && getNoContentImg() != 0) {
            if (no_content_layout.getVisibility() == View.VISIBLE) {
                no_content_layout.setVisibility(View.GONE);
            }
            if (swipe_refresh.getVisibility() == View.GONE) {
                swipe_refresh.setVisibility(View.VISIBLE);
            }
            if (lv.getVisibility() == View.GONE) {
                lv.setVisibility(View.VISIBLE);
            }
        }
        loadData(1);
    }

    /**
     * 替换为无内容视图
     */
    private void replaceLayout(boolean isRefreshFromTop) {

        Log.i(getTAG(), "replaceLayout");
        // Later-page failures keep the current rows visible; only a failed page-1 load with all
        // three hint values set hides the list and shows the no-content view.
        if (isRefreshFromTop) {// 第一页时替换
            if (!TextUtils.isEmpty(getNoContentHint_top()) && !TextUtils.isEmpty(getNoContentHint_btm()) && getNoContentImg() != 0) {
                swipe_refresh.setVisibility(View.GONE);
                lv.setVisibility(View.GONE);
                no_content_layout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 滚动到顶部
     */
    public void ScrollToTop() {

        // lv is null until initVipView runs, so this does nothing for anonymous users or before
        // the view is built.
        if (lv != null) {
            ListViewUtils.smoothScrollListViewToTop(lv);
        }
    }

    /**
     * 通知activity去除消息红点
     */
    public void changeTabNoRed(int i) {

        Log.i(getTAG(), "changeTabNoRed");
        // Broadcasts the action "tab_no_red_action" with the int extra "tab_data", using the
        // application context so the call does not rely on the fragment still being attached.
        Intent intent = new Intent();
        intent.setAction("tab_no_red_action");
        Bundle mBundle = new Bundle();
        mBundle.putInt("tab_data", i);
        intent.putExtras(mBundle);
        MyApplication.getContext().sendBroadcast(intent);
    }

    @Override
    public void onRefresh() {

        // Pull-to-refresh always reloads page 1, regardless of isHaveLoad.
        loadFirstPage();
    }

    private class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            // Converts a list position to an adapter index: with the single blank header, position
            // 0 becomes -1 and is ignored, and position 3 becomes item 2.
            int header_num = lv.getHeaderViewsCount();
            position = position - header_num;
            if (position >= 0) {
                Object o = getAdapter().getItem(position);
                ItemOnClick(o);
            }
        }
    }


    /**
     * Holds the adapter made by newAdapter, so it stays null until initVipView has run.
     */
    protected BaseAdapter getAdapter() {
        return adapter;
    }

    /**
     * 获取数据帮助对象
     */
    protected BaseDataHelper getHelper() {
        // Calls newHelper on every call, so whether a fresh helper is returned depends on the
        // subclass.
        return newHelper();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch unconsumed, so the list still scrolls and handles
        // clicks after the activity is notified.
        touchCallback.touchCallback(event);
        return false;
    }

    @Override
    public void onResume() {

        super.onResume();
        // Paired with onPageEnd in onPause under the same getTAG() name, so analytics measures the
        // time the page is on screen.
        MobclickAgent.onPageStart(getTAG());
        Log.i(getTAG(), "onResume");
    }

    @Override
    public void onPause() {

        super.onPause();
        MobclickAgent.onPageEnd(getTAG());
        Log.i(getTAG(), "onPause");
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Log.i(getTAG(), "onCreateLoader");
        // Gets the cursor from a helper that getHelper creates through newHelper.
        return getHelper().getCursorLoader(context);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        // The cast requires newAdapter to return a CursorAdapter on the member path, otherwise it
        // throws ClassCastException.
        Log.i(getTAG(), "onLoadFinished");
        ((CursorAdapter) getAdapter()).swapCursor(data);

        // An empty local cursor triggers lazyLoad, so an empty cache fetches page 1 from the
        // server if the fragment is visible and has not loaded yet.
        if (data != null && data.getCount() == 0) {
            lazyLoad();
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Swapping in null releases the adapter's hold on the old cursor before the loader closes
        // it.
        Log.i(getTAG(), "onLoaderReset");
        ((CursorAdapter) getAdapter()).swapCursor(null);
    }

    /**
     * Lets the owner check that onCreateView has run before calling initView.
     */
    public boolean isCreate() {
        return isCreate;
    }

}
