/*
 * Shows app search results fetched page by page from the server's own database, in a ListView that
 * loads the next page when the user scrolls to the end. The key comes from the fragment arguments,
 * and a "flag" extra on the host activity's intent switches item clicks between opening app
 * details and returning the chosen app as the activity result. Each request flows from loadData
 * through an HTTP post, a background JSON parse and a callback that fills the adapter and moves
 * the LoadingFooter between Loading, Idle and TheEnd. That footer state is what lets or blocks the
 * next page request. A bottom bar holding the "strong search" button slides out when scrolling
 * down and back in when scrolling up, and the button swaps in SearchAppWDJFragment.
 */
package com.norrebex.android.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.norrebex.android.Activity.AppDetailsActivity;
import com.norrebex.android.Activity.SearchAppActivity;
import com.norrebex.android.Adapter.SearchAppAdapter;
import com.norrebex.android.Bean.AppDetails;
import com.norrebex.android.Bean.SearchAppsViaOurDbData;
import com.norrebex.android.Bean.SearchAppsViaOurDbResp;
import com.norrebex.android.Bean.SearchAppType;
import com.norrebex.android.Database.Code;
import com.norrebex.android.Database.DataUtils;
import com.norrebex.android.MyApplication;
import com.norrebex.android.R;
import com.norrebex.android.Utils.AsyncHttpUtils;
import com.norrebex.android.Utils.JsonUtils;
import com.norrebex.android.Utils.MyUtils;
import com.norrebex.android.Utils.ParamsUtils;
import com.norrebex.android.View.LoadingFooter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 基于我们的数据库搜索app
 */


public class SearchAppOurFragment extends Fragment {



    private static final String TAG = "SearchAppOurFragment";

    /**
     * Argument name under which getInstance stores the search key and onCreate reads it back.
     */
    private static final String SEARCH_OUR_KEY = "key";

    private SearchAppAdapter appAdapter;

    private ListView search_lv;

    private String key;

    private Animation animation_in;

    private Animation animation_out;

    /**
     * Last applied scroll direction; 0 matches neither SCROLL_TO_TOP nor SCROLL_TO_BOTTOM, so the
     * first real movement always animates the bar.
     */
    private int mScrollDirection = 0;

    private static final int SCROLL_TO_BOTTOM = 1;

    private static final int SCROLL_TO_TOP = -1;

    /**
     * Minimum change in pixels, between two onScroll callbacks, in the estimated scroll position
     * before a direction change is considered.
     */
    private static final int SCROLL_DIRECTION_CHANGE_THRESHOLD = 5;

    private Button strongSearchBtn;



    private LinearLayout footerView;

    /**
     * Height of the sliding bottom bar, read lazily because a view reports 0 before layout; -1
     * means not measured yet.
     */
    private int mPoppyViewHeight = -1;

    private Context context;

    /**
     * Page number of the last successful response, taken from the server when it can be parsed;
     * loadNextData asks for mPage + 1.
     */
    private int mPage = 0;

    private LoadingFooter loadingFooter;

    /**
     * Mode marker from the host intent extras; only "share_search_flag" makes item clicks return a
     * result.
     */
    private String flag;

    /**
     * Null when the host activity was started without extras, which selects the plain "open app
     * details" click behaviour.
     */
    private Bundle activityBundle;

    protected LinearLayout no_content_layout;


    /**
     * Builds the fragment with the key stored in its arguments, so the key is still there when the
     * system recreates the fragment.
     */
    public static SearchAppOurFragment getInstance(String key){
        SearchAppOurFragment searchAppOurFragment = new SearchAppOurFragment();
        Bundle args = new Bundle();
        args.putString(SEARCH_OUR_KEY, key);
        searchAppOurFragment.setArguments(args);
        return searchAppOurFragment;
    }

    /**
     * 监听activity获取list中数据的view
     */
    public interface SearchAppOurListener{

        /**
         * 搜索框焦点相关
         */
        public boolean isSearchViewHasFoucs();
        /**
         * Called after every parsed, non-null response, whether it held results or an error code.
         */
        public void searchViewClearFoucs();
        public void searchViewSetFocus(boolean b);


        /**
         * 开启/关闭dialog
         */
        public void searchAppOurDialogShow(int dialog_fragment_index);
        /**
         * Takes the same index passed to searchAppOurDialogShow; this fragment always uses 1 and
         * only for first-page requests.
         */
        public void searchAppOurDialogRemove(int dialog_fragment_index);
    }

    private SearchAppOurListener mListener;

    @Override
    public void onAttach(Activity activity) {
        // The host must implement SearchAppOurListener; otherwise the cast fails and a
        // ClassCastException with the host's name is thrown, so attaching fails at once.
        super.onAttach(activity);
        try{
            mListener = (SearchAppOurListener)activity;
        }catch (ClassCastException e){
            throw new ClassCastException(activity.toString() + "must implement OnArticleSelectedListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is used as the context and later cast to SearchAppActivity, so this
        // fragment only works inside that activity.
        context = SearchAppOurFragment.this.getActivity();
        key = getArguments().getString(SEARCH_OUR_KEY);
        // Extras of the activity intent, not the fragment arguments, decide whether this screen is
        // in share-picking mode.
        activityBundle = ((SearchAppActivity)context).getIntent().getExtras();
        if (null != activityBundle){
            flag = activityBundle.getString("flag");
            Log.i(TAG, "flag--->>" + flag);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_app, null);
        no_content_layout = (LinearLayout) view.findViewById(R.id.no_content_layout);
        footerView = (LinearLayout)view.findViewById(R.id.footer_search_app_layout);

        // The strong search button lives inside the sliding bottom bar, so it moves whenever
        // translateYPoppyView animates footerView.
        strongSearchBtn = (Button)footerView.findViewById(R.id.strongSearch);

        animation_in = AnimationUtils.loadAnimation(context, R.anim.footer_item_in);
        animation_out = AnimationUtils.loadAnimation(context, R.anim.footer_item_out);

        search_lv = (ListView)view.findViewById(R.id.search_lv);
        loadingFooter = new LoadingFooter(context);
        // The loading footer is added before setAdapter, which older ListView versions require for
        // footer views to show.
        search_lv.addFooterView(loadingFooter.getView());

        /* 设置adapter */
        appAdapter = new SearchAppAdapter((Activity) context, new ArrayList<AppDetails>(), SearchAppType.ShareInData);
        search_lv.setAdapter(appAdapter);

        //第一次加载数据
        loadFirstData();

        search_lv.setOnScrollListener(myOnScrollListener);
        search_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The loading footer sits after the last item, so its position equals the list
                // size; clicks on it are ignored here.
                if (position >= appAdapter.getList().size()){
                    return;
                }
                // Without activity extras the click simply opens the details screen for the app's
                // package name.
                if (null == activityBundle){
                    Intent intent = new Intent(context, AppDetailsActivity.class);
                    intent.putExtra("package_name", ((AppDetails) appAdapter.getList().get(position)).getPackage_name());
                    startActivity(intent);
                }else {
                    /**
                     * 应用于需要分享app的情况
                     */
                    if (flag.equals("share_search_flag")){
                        //如果是网络版,
                        if (MyApplication.getContext().getResources().getBoolean(R.bool.is_online_version)) {
                            //是否允许分享
                            if (((AppDetails) appAdapter.getList().get(position)).isCanShare()) {
                                //允许分享
                                Intent intent = new Intent();
                                // In the online build the app is handed back as the activity
                                // result only when isCanShare is true; otherwise a "cannot share"
                                // toast is shown and the activity stays open.
                                intent.putExtra("AppDetails", ((AppDetails) appAdapter.getList().get(position)));
                                ((SearchAppActivity) context).setResult(Activity.RESULT_OK, intent);
                                ((SearchAppActivity) context).finish();
                            }else {
                                MyUtils.makeToast(MyApplication.getContext().getResources().getString(R.string.can_not_share));
                            }
                        }else{
                            //非网络版
                            Intent intent = new Intent();
                            // The offline build returns any clicked app without the share check;
                            // any flag value other than "share_search_flag" makes the click do
                            // nothing.
                            intent.putExtra("AppDetails", ((AppDetails) appAdapter.getList().get(position)));
                            ((SearchAppActivity) context).setResult(Activity.RESULT_OK, intent);
                            ((SearchAppActivity) context).finish();
                        }
                    }
                }
            }
        });


        // 强力搜索
        strongSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchAppWDJFragment searchAppWDJFragment =
                        SearchAppWDJFragment.newInstance(((SearchAppActivity)context).getKey());
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                // This fragment is hidden rather than replaced and the transaction goes on the
                // back stack, so Back removes the WDJ results and shows this list again with its
                // state intact.
                ft.hide(SearchAppOurFragment.this);
                ft.add(R.id.activity_search_content, searchAppWDJFragment);
                ft.addToBackStack(null);
                ft.commit();
                // Focus is dropped only if the search box has it, keeping the soft keyboard from
                // staying over the new results.
                if (mListener.isSearchViewHasFoucs()){
                    mListener.searchViewSetFocus(false);
                }
            }
        });


        return view;
    }


    /**
     * A smaller position means the content moved back toward the top; equal positions count as
     * scrolling down. The bar animates only when the direction actually flips, not on every scroll
     * step.
     */
    private void onScrollPositionChanged(int lastScrollPosition, int newScrollPosition) {
        int newScrollDirection;
        if (newScrollPosition < lastScrollPosition) {
            newScrollDirection = SCROLL_TO_TOP;
        } else {
            newScrollDirection = SCROLL_TO_BOTTOM;
        }
        if (newScrollDirection != mScrollDirection) {
            mScrollDirection = newScrollDirection;
            translateYPoppyView();
        }
    }

    private void translateYPoppyView() {
        // Posting defers the work until after layout, so footerView.getHeight() is non-zero on the
        // first use.
        footerView.post(new Runnable() {
            @Override
            public void run() {
                if (mPoppyViewHeight <= 0) {
                    mPoppyViewHeight = footerView.getHeight();
                }
                // Scrolling up puts the bar back at its laid-out place (offset 0); scrolling down
                // pushes it down by its own height, e.g. 120 px tall means translationY 120,
                // moving it fully out of view at the bottom.
                int translateY = mScrollDirection == SCROLL_TO_TOP ? 0 : mPoppyViewHeight;
                ViewPropertyAnimator.animate(footerView).setDuration(300).translationY(translateY);
            }
        });
    }



    private int mScrollPosition;
    private AbsListView.OnScrollListener myOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView listView, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            //处理在上拉加载
            loadingScroll(listView, firstVisibleItem, visibleItemCount,
                    totalItemCount);
            // Child 0 is the first visible row, so this estimates pixels scrolled by assuming
            // every row has the height of that row.
            View topChild = search_lv.getChildAt(0);
            int scrollPosition;
            if (topChild == null) {
                scrollPosition = 0;
            } else {
                // Example: first visible position 3, row height 100 and row top at -40 give 3 *
                // 100 - (-40) = 340.
                scrollPosition = listView.getFirstVisiblePosition() * topChild.getHeight() - topChild.getTop();
            }
            // mScrollPosition is updated on every callback below, so the threshold compares
            // consecutive callbacks, not the distance since the last direction change.
            if (Math.abs(scrollPosition - mScrollPosition) >= SCROLL_DIRECTION_CHANGE_THRESHOLD) {
                onScrollPositionChanged(mScrollPosition, scrollPosition);
            }
            mScrollPosition = scrollPosition;
        }
    };


    /**
     * 上拉加载的处理
     * @param view
     * @param firstVisibleItem
     * @param visibleItemCount
     * @param totalItemCount
     */
    private void loadingScroll(AbsListView view, int firstVisibleItem,
                               int visibleItemCount, int totalItemCount) {
        // While a request is running or after the last page or an error, scrolling never starts
        // another request.
        if (loadingFooter.getState() == LoadingFooter.State.Loading
                || loadingFooter.getState() == LoadingFooter.State.TheEnd) {
            return;
        }
        // If size > 0 and last visible position == total items - 1
        if (firstVisibleItem + visibleItemCount >= totalItemCount
                && totalItemCount != 0
                && totalItemCount != search_lv.getHeaderViewsCount() + search_lv.getFooterViewsCount() && search_lv.getCount() > 0) {
            loadNextData();
        }
    }


    /* Fragment网络请求数据的加载方法 */
    private void loadData(final int page){

        // Page 1 marks a fresh search: it shows the progress dialog, replaces the list on success
        // and may swap in the empty-result layout on failure.
        final boolean fromTop = (page == 1);

        //如果输入框中没有输入或者只有一个空格，就什么也不查
        if (!TextUtils.isEmpty(key) && !key.equals(" ")) {
            // Setting Loading before posting blocks loadingScroll from sending a duplicate request
            // while this one runs.
            loadingFooter.setState(LoadingFooter.State.Loading);
            PersistentCookieStore persistentCookieStore = new PersistentCookieStore(context.getApplicationContext());
            RequestParams requestParams = ParamsUtils.getCount21Params(ParamsUtils.getBaseParams(), page);
            requestParams.put("searchKey", key);

            AsyncHttpResponseHandler asyncHttpResponseHandler = new AsyncHttpResponseHandler() {

                @Override
                public void onStart() {
                    if (fromTop){
                        mListener.searchAppOurDialogShow(1);
                    }

                }

                @Override
                public void onFinish() {
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, final String content) {
                    // Non-200 HTTP codes skip parsing and are treated like a failed request for
                    // the layout and footer.
                    if (statusCode == 200) {
                        Log.i(TAG, "onSuccess----content---->>" + content);
                        try{
                            /* 使用async task解析json */
                            DataUtils.executeAsyncTask(new AsyncTask<Object, Object, SearchAppsViaOurDbResp>(){
                                @Override
                                protected SearchAppsViaOurDbResp doInBackground(Object... params) {
                                    SearchAppsViaOurDbResp searchAppsViaOurDbResp = JsonUtils.JsonToBean(content, SearchAppsViaOurDbResp.class);
                                    return searchAppsViaOurDbResp;
                                }
                                @Override
                                protected void onPostExecute(SearchAppsViaOurDbResp searchAppsViaOurDbResp) {
                                    super.onPostExecute(searchAppsViaOurDbResp);
                                    if(fromTop){
                                        // The dialog shown in onStart is removed as soon as
                                        // parsing ends, before any result handling.
                                        mListener.searchAppOurDialogRemove(1);
                                    }
                                    if(searchAppsViaOurDbResp != null){
                                        final int code = searchAppsViaOurDbResp.getCode();
                                        switch (code){
                                            case 200:
                                                final SearchAppsViaOurDbData searchAppsViaOurDbData = searchAppsViaOurDbResp.getData();
                                                try{
                                                    // The page the server reports wins over the
                                                    // requested one; if it cannot be parsed, the
                                                    // requested page is used and the error is reported
                                                    // to analytics.
                                                    mPage = Integer.parseInt(searchAppsViaOurDbData.getPage());
                                                }catch (Exception e){
                                                    Log.i(TAG, "Exception e" + e.toString());
                                                    MobclickAgent.reportError(MyApplication.getContext(), e);
                                                    mPage = page;
                                                }
                                                final ArrayList<AppDetails> list = searchAppsViaOurDbData.getList();
                                                // Page 1 replaces the list and later pages append to
                                                // it; the footer returns to Idle so the next scroll
                                                // to the end can load more.
                                                if(mPage == 1){
                                                    appAdapter.setListAndRefresh(list);
                                                }else {
                                                    appAdapter.addListAndRefresh(list);
                                                }
                                                loadingFooter.setState(LoadingFooter.State.Idle);
                                                break;
                                            default:
                                                // Any code other than 200 ends paging; replaceLayout
                                                // only swaps to the empty layout for a first-page
                                                // request, so a failing later page keeps the loaded
                                                // items visible.
                                                replaceLayout(fromTop);
                                                loadingFooter.setState(LoadingFooter.State.TheEnd);
                                                //如果返回的Code的值等于201，代表查询为空；从头开始加载时需要清空Adapter的数据
                                                if (code == 201 && fromTop){
                                                    //判断Adapter是否存在
                                                    if(appAdapter != null){
                                                        // A first-page 201 means nothing matched, so results
                                                        // from an earlier search are cleared before the
                                                        // toast.
                                                        appAdapter.clearAndRefresh();
                                                    }else {
                                                        //如果Adapter为空，就新建一个Adapter
                                                        appAdapter = new SearchAppAdapter((Activity) context, new ArrayList<AppDetails>(), SearchAppType.ShareInData);
                                                        search_lv.setAdapter(appAdapter);
                                                    }
                                                    Toast.makeText(MyApplication.getContext(), "未搜索到任何结果...", Toast.LENGTH_SHORT).show();
                                                }else {
                                                    // Other codes, including 201 on later pages, are
                                                    // logged and toasted by Code.getLogToast.
                                                    Code.getLogToast(TAG, MyApplication.getContext(), code);
                                                }
                                                break;
                                        }
                                        mListener.searchViewClearFoucs();
                                    }
                                }
                            });
                        }catch(Exception e){
                            // Only errors thrown while starting the parse land here; they end
                            // paging and, on page 1, show the empty layout.
                            if(fromTop){
                                mListener.searchAppOurDialogRemove(1);
                            }
                            replaceLayout(fromTop);
                            Log.i(TAG, "Exception e" + e.toString());
                            MobclickAgent.reportError(MyApplication.getContext(), e);
                            Toast.makeText(MyApplication.getContext(), "出错啦...", Toast.LENGTH_SHORT).show();
                            loadingFooter.setState(LoadingFooter.State.TheEnd);
                        }
                    }else {
                        if(fromTop){
                            mListener.searchAppOurDialogRemove(1);
                        }
                        replaceLayout(fromTop);
                        loadingFooter.setState(LoadingFooter.State.TheEnd);
                        Toast.makeText(MyApplication.getContext(), "statusCode---->>" + statusCode, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(int statusCode, Throwable error, String content) {
                    // Network failure is handled like an error code: paging ends, the first page
                    // shows the empty layout and its dialog is removed.
                    replaceLayout(fromTop);
                    loadingFooter.setState(LoadingFooter.State.TheEnd);
                    if(fromTop){
                        mListener.searchAppOurDialogRemove(1);
                    }
                    Toast.makeText(MyApplication.getContext(), "网络不给力,请稍后再试~~", Toast.LENGTH_SHORT).show();
                }
            };
            AsyncHttpUtils.asyncPost("http://www.appshare.example/api/search/searchAppsViaOurDb", requestParams, persistentCookieStore, asyncHttpResponseHandler);
        }else{
            MyUtils.makeToast("请输入应用名");
            loadingFooter.setState(LoadingFooter.State.TheEnd);
        }
    }


    /**
     * 初次加载数据前的处理，主要是显示列表、隐藏无内容布局
     */
    private void loadFirstData(){
        // Undoes a previous replaceLayout so the list is visible again before a fresh page-1
        // request.
        if(search_lv.getVisibility() == View.GONE){
            search_lv.setVisibility(View.VISIBLE);
        }
        if(no_content_layout.getVisibility() == View.VISIBLE){
            no_content_layout.setVisibility(View.GONE);
        }
        loadData(1);
    }


    //加载更多数据
    private void loadNextData(){
        // Relies on mPage holding the last loaded page; it is only called from loadingScroll while
        // the footer is neither Loading nor TheEnd.
        loadData(mPage + 1);
    }






    /**
     * Only first-page failures hide the list, because then there are no results worth keeping on
     * screen.
     */
    private void replaceLayout(boolean fromTop) {
        if(fromTop){
            search_lv.setVisibility(View.GONE);
            no_content_layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same TAG, so analytics records the time this
        // page was visible.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
