/*
 * Base class for a fragment that shows server data page by page in a ListView, with
 * pull-to-refresh and loading on scroll. initUI sets up the list, then gives the swipe layout a
 * listener that calls loadFirstData; reaching the bottom while the footer is Idle calls
 * loadNextData. Both go through loadData, which waits 1500 ms, posts getUrl() with
 * getParams(page), and passes a 200 response to the subclass's processData. The non-200, failure
 * and finish callbacks stop the spinner and set the footer to TheEnd. Click positions are shifted
 * past header rows before they reach ItemOnClick or ItemLongOnClick.
 */
package com.norrebex.android.Fragment;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.norrebex.android.Bean.BaseResp;
import com.norrebex.android.IO.GsonHttpResponseHandler;
import com.norrebex.android.IO.RequestParams.BaseRequestParams;
import com.norrebex.android.IO.ShareInCookieStore;
import com.norrebex.android.R;
import com.norrebex.android.Util.HttpUtil;
import com.norrebex.android.Util.PrefUtil;
import com.norrebex.android.View.LoadingFooter;

import org.apache.http.Header;

/**
 * 所有使用ListView显示的主要方式的基类
 */

public abstract class ListFragment extends BaseFragment {

    /**
     * 取得的数据的每一页的个数
     */
    public String defaultLoadCount="27";
    /**
     * Null until initListView runs, and it stays null if the layout has no content_listview view.
     */
    protected ListView listView;
    /**
     * Holds the adapter from newAdapter. getAdapter returns it, and subclasses cast it to their
     * own adapter type.
     */
    protected BaseAdapter adapter;
    /**
     * Created lazily by getLoadingFooter. Its state decides whether DefaultScrollListener may
     * start an automatic next-page load.
     */
    protected LoadingFooter loadingFooter;
    /**
     * This class only reads it: loadNextData requests mPage + 1, so with mPage at 0 the first
     * scroll load asks for page 1.
     */
    protected int mPage;
    /**
     * 获得组件地址
     *
     * @return 地址
     */
    protected abstract String getUrl();

    /**
     * 获得点击选项
     *
     * @param position 点击索引
     */
    protected abstract void ItemOnClick(final int position);

    /**
     * 长按选项
     *
     * @param position 点击索引
     */
    protected abstract void ItemLongOnClick(final int position);

    /**
     * 新建Adapter
     *
     * @return BaseAdapter
     */
    protected abstract BaseAdapter newAdapter();

    /**
     * 处理返回数据
     *
     * @param baseResp 返回数据
     */
    protected abstract void processData(final BaseResp baseResp);

    @Override
    protected void initUI() {
        // The list and adapter are built before the refresh listener is attached, so a pull cannot
        // reach loadFirstData before they exist.
        initListView();
        // The listener passed to getSwipe_refresh always reloads from page 1 when it fires.
        getSwipe_refresh(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFirstData();
            }
        });
    }

    @Override
    protected abstract int getLayoutResId();

    @Override
    protected abstract void doingLazyLoad();

    /**
     * 初始化ListView配置
     */
    public void initListView() {
        Log.i(TAG, "initListView");
        listView = (ListView) rootView.findViewById(R.id.content_listview);

        if (listView != null) {
            // Header and footer views are added before setAdapter, which older Android versions
            // require. getHeaderView is called twice, so an override should return the same view
            // both times.
            if (getHeaderView() != null) {
                listView.addHeaderView(getHeaderView());
            }

            if (getLoadingFooter() != null) {
                // getLoadingFooter creates the footer on first use, so this check always passes
                // and the footer becomes the last row.
                listView.addFooterView(getLoadingFooter().getView());
            }

            adapter = newAdapter();
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new ItemClickListener());
            listView.setOnItemLongClickListener(new LongItemClickListener());
            // The subclass's optional listener is wrapped, so it still receives every scroll event
            // after the built-in bottom check has run.
            listView.setOnScrollListener(new DefaultScrollListener(getOnScrollListener()));
        }
    }

    /**
     * 给Activity一个拓展滚动事件
     *
     * @return OnScrollListener
     */
    public AbsListView.OnScrollListener getOnScrollListener() {
        // Returning null means the wrapper does only its own load-more check.
        return null;
    }

    /**
     * 默认的滚动监听类,设置自动加载内容
     */
    private class DefaultScrollListener implements AbsListView.OnScrollListener {
        /**
         * May be null; both callbacks check it before forwarding.
         */
        AbsListView.OnScrollListener listener;

        public DefaultScrollListener(AbsListView.OnScrollListener listener) {
            this.listener = listener;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (listener != null)
                listener.onScrollStateChanged(view, scrollState);
        }

        @Override
        public void onScroll(AbsListView view, final int firstVisibleItem,
                             final int visibleItemCount, final int totalItemCount) {
            Log.i(TAG, "onScroll");
            // 判断是否滚动到底部
            boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;

            // Example: no header, one footer and 27 items give totalItemCount 28; with
            // firstVisibleItem 20 and 8 rows visible, 28 >= 28, so the next page loads. The count
            // tests skip a list that holds only header and footer rows, and the Idle test blocks a
            // second load while one is pending.
            if (loadingFooter != null
                    && loadingFooter.getState() == LoadingFooter.State.Idle
                    && loadMore
                    && totalItemCount != 0
                    && totalItemCount != listView.getHeaderViewsCount()
                    + listView.getFooterViewsCount() && listView.getCount() > 0) {
                loadNextData();
            }

            if (listener != null)
                listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * 获得LoadingFooter对象,没有的话新建
     *
     * @return LoadingFooter对象
     */
    protected LoadingFooter getLoadingFooter() {
        // Built with the host activity on first use, so every later call returns the same footer.
        if (loadingFooter == null) loadingFooter = new LoadingFooter(activity);
        return loadingFooter;
    }

    /**
     * 获得HeaderView
     *
     * @return View;
     */
    protected View getHeaderView() {
        return null;
    }

    /**
     * 获得HttpParams对象
     *
     * @param page 第几页
     */
    public BaseRequestParams getParams(final int page) {
        // defaultLoadCount is already a String, so String.valueOf passes it through unchanged;
        // page 2 yields the pair "2", "27".
        BaseRequestParams params = new BaseRequestParams(String.valueOf(page), String.valueOf(defaultLoadCount));
        return params;
    }

    /**
     * 根据page获取数据
     *
     * @param page 第几页
     */
    protected void loadData(final int page) {
        // Only page 1 counts as a refresh and shows the swipe spinner; later pages show progress
        // through the footer's Loading state instead.
        boolean refreshingNeeded = page == 1;

        // The isRefreshing check skips turning the spinner on when a pull gesture has already
        // started it.
        if (refreshingNeeded && swipe_ly != null && !swipe_ly.isRefreshing())
            swipe_ly.setRefreshing(true);

        // The no-argument Handler is bound to the calling thread's looper. The request runs 1500
        // ms later, and getUrl() and getParams(page) are evaluated at that point, not at the time
        // of this call.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A new cookie store is built from the current user status for each request.
                HttpUtil.doPost(
                        getUrl(),
                        getParams(page),
                        new ShareInCookieStore(activity, PrefUtil.getUserStatus()),
                        new GsonHttpResponseHandler<BaseResp>(BaseResp.class) {
                            @Override
                            public void Methods200(int statusCode, Header[] headers, BaseResp baseResp) {
                                super.Methods200(statusCode, headers, baseResp);
                                // Only a 200 response reaches processData, which receives the
                                // parsed BaseResp.
                                processData(baseResp);
                            }

                            @Override
                            public void MethodsDefault(int statusCode, Header[] headers, BaseResp baseResp) {
                                super.MethodsDefault(statusCode, headers, baseResp);
                                // A non-200 status stops the spinner and marks the footer TheEnd,
                                // which stops the scroll listener from requesting more.
                                if (swipe_ly != null && swipe_ly.isRefreshing()) swipe_ly.setRefreshing(false);
                                if (loadingFooter != null)
                                    loadingFooter.setState(LoadingFooter.State.TheEnd);
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                super.onFailure(statusCode, headers, responseBody, error);
                                // A failed request runs the same reset, so the spinner does not
                                // keep running after an error.
                                if (swipe_ly != null && swipe_ly.isRefreshing()) swipe_ly.setRefreshing(false);
                                if (loadingFooter != null)
                                    loadingFooter.setState(LoadingFooter.State.TheEnd);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                // This reset runs after every outcome, including success. Because
                                // DefaultScrollListener loads only from Idle, no further automatic
                                // load starts until the footer is set back to Idle.
                                if (swipe_ly != null && swipe_ly.isRefreshing()) swipe_ly.setRefreshing(false);
                                if (loadingFooter != null)
                                    loadingFooter.setState(LoadingFooter.State.TheEnd);
                            }
                        });
            }
        }, 1500);
    }

    /**
     * 启动异步请求,加载下一页
     * */
    protected void loadNextData() {
        // The footer is set to Loading first, so onScroll calls made during the delay and the
        // request see a non-Idle footer and do not start a second load.
        if (loadingFooter != null) loadingFooter.setState(LoadingFooter.State.Loading);
        loadData(mPage + 1);
    }

    /**
     * 初次加载执行的操作
     */
    protected void loadFirstData() {
        Log.i(TAG, "loadFirstData");
        loadData(1);
    }

    public BaseAdapter getAdapter(){
        return adapter;
    }

    /**
     * 响应ListView的点击事件
     */
    protected class ItemClickListener implements AdapterView.OnItemClickListener {
        /*由于带了HeaderView 减去一项*/
        @Override
        public void onItemClick(final AdapterView<?> parent, final View view,
                                final int position, final long id) {
            // ListView positions count header rows. With one header, tapping the first data row
            // gives position 1 and curp 0; tapping the header gives -1, which is ignored.
            final int curp = position - listView.getHeaderViewsCount();
            if (curp >= 0) {
                ItemOnClick(curp);
            }
        }
    }

    /**
     * 响应ListView的长按事件
     */
    protected class LongItemClickListener implements AdapterView.OnItemLongClickListener {
        /*由于带了HeaderView 减去一项*/
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            final int curp = position - listView.getHeaderViewsCount();
            if (curp >= 0) {
                ItemLongOnClick(curp);
                // Returning true consumes the long press, so no ordinary click is delivered after
                // it.
                return true;
            }
            // A long press on a header returns false and leaves the event unconsumed.
            return false;
        }
    }
}
