/*
 * Provides an app search screen that draws results from two sources, chosen by searchAppType: the
 * app's own server (ShareInData), which pages through the base class's POST flow, and an external
 * search API (WanDouJia), which strongSearch queries by item offset. Before any search, prompt
 * keywords fetched from the server are shown as wrapped rows of coloured chips. Each chip is first
 * added to a temporary layout so it can be measured, and once the container and every chip have a
 * width, buildPromptViewItem moves the chips into rows in real_group_layout. Tapping a chip or
 * submitting the search box searches the server, while the strong search button switches to the
 * external source and posts its results back to the server. A scroll listener slides that button
 * down out of view while the list scrolls down and brings it back when it scrolls up.
 */
package com.norrebex.android.Fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norrebex.android.Activity.AppDetailsActivity;
import com.norrebex.android.Adapter.SearchAppAdapter;
import com.norrebex.android.Bean.App;
import com.norrebex.android.Bean.ArrayListBaseResp;
import com.norrebex.android.Bean.BaseResp;
import com.norrebex.android.Bean.SearchAppType;
import com.norrebex.android.Bean.SearchKeyItem;
import com.norrebex.android.Bean.WanDouJia.AppListItem;
import com.norrebex.android.Bean.WanDouJia.WanDouJiaResp;
import com.norrebex.android.IO.GsonHttpResponseHandler;
import com.norrebex.android.IO.RequestParams.BaseRequestParams;
import com.norrebex.android.IO.ShareInCookieStore;
import com.norrebex.android.R;
import com.norrebex.android.Util.ApiUtil;
import com.norrebex.android.Util.AsyncUtil;
import com.norrebex.android.Util.HttpUtil;
import com.norrebex.android.Util.JsonUtil;
import com.norrebex.android.Util.Md5Util;
import com.norrebex.android.Util.PrefUtil;
import com.norrebex.android.Vendor.ShareInApi;
import com.norrebex.android.View.LoadingFooter;
import com.loopj.android.http.RequestParams;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.Random;

import org.apache.http.Header;

public class SearchAppFragment extends SearchBaseFragment {
    private static final int SCROLL_TO_TOP = -1;
    private static final int SCROLL_TO_BOTTOM = 1;
    /**
     * Minimum change in the computed scroll offset, in pixels, before onScrollPositionChanged is
     * called.
     */
    private static final int SCROLL_DIRECTION_CHANGE_THRESHOLD = 5;
    /**
     * Page size sent as the max parameter of each external request.
     */
    private static final String SEARCH_WDJ_MAX = "20";
    protected View strong_search_btn;
    protected View listview_parents_layout;
    protected ScrollView real_group_parent_layout;
    protected LinearLayout temporary_group_layout;
    protected LinearLayout real_group_layout;
    private int mScrollDirection = 0;
    /**
     * -1 means not yet measured; the button's height is read lazily on the first animation and
     * then cached.
     */
    private int mPoppyViewHeight = -1;
    /**
     * Stays 0 until the container's first layout callback, and buildPromptViewItem does nothing
     * while it is 0.
     */
    protected int temporary_group_layout_width;
    /**
     * Null until the prompt keys arrive, so it marks whether they are loaded and gives the chip
     * count that buildPromptViewItem waits for.
     */
    protected ArrayList<SearchKeyItem> searchKeyItemArrayList;
    /**
     * Chips whose width has been measured, in the order their layout callbacks fired.
     */
    protected ArrayList<PromptViewBean> promptViewBeanArrayList;
    /**
     * Selects the URL, the item class the adapter holds and the loading path; it starts on the
     * server source.
     */
    protected SearchAppType searchAppType = SearchAppType.ShareInData;

    @Override
    protected void doingLazyLoad() {
        // Prompt keys are requested only while the list is still null, so later lazy loads skip
        // the request.
        if (searchKeyItemArrayList == null) {
            loadPromptKey();
        }
    }

    private void loadPromptKey() {
        ApiUtil.search_search_key(new BaseRequestParams(), new ShareInCookieStore(activity, PrefUtil.getUserStatus()), new GsonHttpResponseHandler<BaseResp>(BaseResp.class) {
            @Override
            public void Methods200(int statusCode, Header[] headers, final BaseResp baseResp) {
                super.Methods200(statusCode, headers, baseResp);
                // The response is parsed on a background thread, and the chips are added in
                // onPostExecute, which runs on the UI thread.
                AsyncUtil.executeAsyncTask(new AsyncTask<Object, Object, ArrayList>() {
                    @Override
                    protected ArrayList doInBackground(Object... params) {
                        ArrayListBaseResp arrayListBaseResp = JsonUtil.objToBean(baseResp.getData(), ArrayListBaseResp.class);
                        return arrayListBaseResp.getList();
                    }

                    @Override
                    protected void onPostExecute(ArrayList arrayList) {
                        super.onPostExecute(arrayList);
                        // The first list received is kept as the reference count that
                        // buildPromptViewItem compares against the measured chips.
                        if (searchKeyItemArrayList == null) {
                            searchKeyItemArrayList = arrayList;
                        }
                        for (Object o : arrayList) {
                            // Chips go into the temporary layout first so that they get laid out
                            // and measured; each chip's own layout listener then records its
                            // width.
                            temporary_group_layout.addView(getPromptView(JsonUtil.objToBean(o, SearchKeyItem.class)));
                        }
                    }
                });
            }
        });
    }

    @Override
    protected BaseRequestParams prefectParams(BaseRequestParams params) {
        // A server search sends the current key on top of the page and count params built by the
        // base class.
        params.setSearchKey(searchKey);
        return params;
    }

    @Override
    protected void initUI() {
        super.initUI();
        temporary_group_layout = (LinearLayout) rootView.findViewById(R.id.temporary_group_layout);
        ViewTreeObserver vto = temporary_group_layout.getViewTreeObserver();
        // The container width is unknown until its first layout; the listener removes itself so it
        // runs once, then tries to build the rows in case every chip was already measured.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                temporary_group_layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                temporary_group_layout_width = temporary_group_layout.getWidth();
                buildPromptViewItem();
            }
        });
        real_group_parent_layout = (ScrollView) rootView.findViewById(R.id.real_group_parent_layout);
        real_group_layout = (LinearLayout) rootView.findViewById(R.id.real_group_layout);
        strong_search_btn = rootView.findViewById(R.id.strong_search_btn);
        strong_search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key is read from the box again because typing alone does not update
                // searchKey; the button stays hidden until the text changes or a search is
                // submitted.
                searchAppType = SearchAppType.WanDouJia;
                searchKey = search_view.getText().toString();
                strong_search_btn.setVisibility(View.GONE);
                // The list is cleared first so the external search starts again at offset 0.
                getAdapter().clearAndRefresh();
                loadFirstData();
            }
        });
        listview_parents_layout = rootView.findViewById(R.id.content_listview_parent_layout);
    }

    private View getPromptView(SearchKeyItem searchKeyItem) {
        final TextView textView = new TextView(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // This 16 px right margin is added to each chip's width when buildPromptViewItem packs the
        // rows.
        params.rightMargin = 16;
        textView.setLayoutParams(params);
        textView.setPadding(16, 16, 16, 16);
        textView.setText(searchKeyItem.getKey());
        textView.setSingleLine();
        textView.setTextColor(res.getColor(android.R.color.white));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A chip tap fills the box with its text and searches the server, with
                // setSearchAppType switching the adapter back to server items.
                search_view.setText(textView.getText().toString());
                searchKey = textView.getText().toString();
                setSearchAppType(SearchAppType.ShareInData);
                loadFirstData();
            }
        });
        ViewTreeObserver vto = textView.getViewTreeObserver();
        // The chip's width exists only after layout, so it is recorded here once, and each
        // recorded chip retries the row build; only the call after the last chip passes the size
        // check.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (promptViewBeanArrayList == null) {
                    promptViewBeanArrayList = new ArrayList<>();
                }
                promptViewBeanArrayList.add(new PromptViewBean(textView, textView.getWidth()));
                buildPromptViewItem();
            }
        });
        return textView;
    }

    /**
     * Pairs a chip with its measured width in pixels, which buildPromptViewItem uses to pack chips
     * into rows.
     */
    public class PromptViewBean {
        public View view;
        public int width;

        public PromptViewBean(View view, int width) {
            this.view = view;
            this.width = width;
        }
    }

    private void buildPromptViewItem() {
        // Both layout callbacks call this method, and either may fire last, so it returns
        // unchanged until the container width is known and every prompt key has a measured chip.
        if ((temporary_group_layout_width == 0) || (searchKeyItemArrayList == null) || (promptViewBeanArrayList == null) || (searchKeyItemArrayList.size() != promptViewBeanArrayList.size())) {
            return;
        }
        // Chips are packed greedily into rows. For a 700 px container and chips of 200, 250 and
        // 300 px, each plus 16 margin: 216 + 266 = 482 < 700 joins, 482 + 316 = 798 does not, so
        // the row of two closes and the third chip starts a new row.
        int temporaryItemWidth = 0;
        ArrayList<PromptViewBean> temporaryItemList = new ArrayList<>();
        for (int index = 0; index < promptViewBeanArrayList.size(); index++) {
            PromptViewBean promptViewBean = promptViewBeanArrayList.get(index);
            LinearLayout.LayoutParams view_params = (LinearLayout.LayoutParams) promptViewBean.view.getLayoutParams();
            int view_width = (promptViewBean.width + view_params.rightMargin);
            // The first chip on a row is always taken, even if it is wider than the container, so
            // the index-- retry below cannot repeat forever.
            if (temporaryItemWidth == 0) {
                temporaryItemWidth = view_width;
                temporaryItemList.add(promptViewBean);
                // The last chip closes its row here because no later iteration will do it.
                if (index == (promptViewBeanArrayList.size() - 1)) {
                    buildItem(temporaryItemList);
                    temporaryItemList.clear();
                    temporaryItemWidth = 0;
                }
            } else {
                int c = temporaryItemWidth + view_width;
                // A row's total must stay strictly below the container width.
                if (c < temporary_group_layout_width) {
                    temporaryItemWidth = c;
                    temporaryItemList.add(promptViewBean);
                    if (index == (promptViewBeanArrayList.size() - 1)) {
                        buildItem(temporaryItemList);
                        temporaryItemList.clear();
                        temporaryItemWidth = 0;
                    }
                } else {
                    // row is full: close it and handle this item again on a new row
                    index--;
                    buildItem(temporaryItemList);
                    temporaryItemList.clear();
                    temporaryItemWidth = 0;
                }
            }
        }
        // The rows are shown only while the box is empty; otherwise the result list is shown.
        real_group_parent_layout.setVisibility(TextUtils.isEmpty(search_view.getText()) ? View.VISIBLE : View.GONE);
        listview_parents_layout.setVisibility(TextUtils.isEmpty(search_view.getText()) ? View.GONE : View.VISIBLE);
    }

    /**
     * Builds one horizontal row with a 16 px top margin, moving each listed chip into it and
     * giving it a random colour from search_key_colors.
     */
    private void buildItem(ArrayList<PromptViewBean> temporaryItemList) {
        LinearLayout item_layout = new LinearLayout(activity);
        LinearLayout.LayoutParams item_layout_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        item_layout_params.topMargin = 16;
        item_layout.setLayoutParams(item_layout_params);
        item_layout.setOrientation(LinearLayout.HORIZONTAL);
        int[] search_key_colors = res.getIntArray(R.array.search_key_colors);
        for (int i = 0; i < temporaryItemList.size(); i++) {
            View v = temporaryItemList.get(i).view;
            // A view can have only one parent, so the chip is removed from the temporary layout
            // before it is added to the row.
            temporary_group_layout.removeView(v);
            v.setBackgroundColor(search_key_colors[new Random().nextInt(search_key_colors.length)]);
            item_layout.addView(v);
        }
        real_group_layout.addView(item_layout);
    }

    @Override
    protected void initSearchView() {
        super.initSearchView();
        // Any text change shows the strong search button again and swaps between the prompt rows
        // and the list depending on whether the box is empty.
        search_view.addTextChangedListener(new DefaultTextWatcher() {
            @Override
            public void searchKeyIsEmpty(boolean isEmpty) {
                super.searchKeyIsEmpty(isEmpty);
                strong_search_btn.setVisibility(View.VISIBLE);
                real_group_parent_layout.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
                listview_parents_layout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
            }
        });
        search_view.setOnEditorActionListener(new DefaultEditorActionListener() {
            @Override
            protected void actionSearch() {
                super.actionSearch();
                // actionSearch runs before the base reads the key, so a search submitted from the
                // keyboard always goes to the server source.
                setSearchAppType(SearchAppType.ShareInData);
            }

            @Override
            protected void keyIsNoNull() {
                super.keyIsNoNull();
                strong_search_btn.setVisibility(View.VISIBLE);
                real_group_parent_layout.setVisibility(View.GONE);
                listview_parents_layout.setVisibility(View.VISIBLE);
            }

            @Override
            protected void keyIsNull() {
                super.keyIsNull();
                real_group_parent_layout.setVisibility(View.VISIBLE);
                listview_parents_layout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected int getSearchHint() {
        return R.string.search_app;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_search_app;
    }

    @Override
    protected void ItemOnClick(int position) {
        // The adapter holds App objects for the server source and AppListItem objects for the
        // external one, so the cast follows searchAppType. Nothing is launched when the package
        // name is null or empty.
        String package_name = null;
        switch (searchAppType) {
            case ShareInData:
                App app = (App) getAdapter().getItem(position);
                package_name = app.getPackage_name();
                break;
            case WanDouJia:
                AppListItem appListItem = (AppListItem) getAdapter().getItem(position);
                package_name = appListItem.getPackageName();
                break;
        }
        if (!TextUtils.isEmpty(package_name)) {
            Intent intent = new Intent(activity, AppDetailsActivity.class);
            // The package name is passed to AppDetailsActivity under the extra key package_name.
            intent.putExtra("package_name", package_name);
            startActivity(intent);
        }
    }

    @Override
    protected String getUrl() {
        String result_url = null;
        switch (searchAppType) {
            case ShareInData:
                result_url = ShareInApi.SEARCH_SEARCHAPPSVIAOURDB;
                break;
            case WanDouJia:
                // The search key is encoded before it is appended to the path.
                result_url = "http://api.wandoujia.com/v1/search/" + Uri.encode(searchKey);
                break;
        }
        return result_url;
    }

    @Override
    protected void processData(final BaseResp baseResp) {
        // Parsing runs in the background and reports true or false; any exception while reading
        // the response yields false.
        AsyncUtil.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
            private ArrayList listItems;

            @Override
            protected Object doInBackground(Object... params) {
                try {
                    ArrayListBaseResp arrayListBaseResp = JsonUtil.objToBean(baseResp.getData(), ArrayListBaseResp.class);
                    listItems = arrayListBaseResp.getList();
                    // Uses the page number the server returns. If it is missing or not a number,
                    // the local count is simply advanced.
                    try {
                        mPage = Integer.parseInt(arrayListBaseResp.getPage());
                    } catch (Exception e) {
                        mPage += 1;
                    }
                } catch (Exception e) {
                    return false;
                }
                return true;
            }

            @Override
            protected void onPostExecute(Object o) {
                Log.i(TAG, "onPostExecute----------->>" + o);
                // The adapter's list changes here, on the UI thread that the ListView reads it on.
                // Page 1 replaces the list, and any other page appends to it.
                if (Boolean.TRUE.equals(o) && listItems != null) {
                    // mPage was set in doInBackground from the response, so page 1 replaces the
                    // list and later pages append.
                    if (mPage == 1) {
                        getAdapter().setList(listItems);
                    } else {
                        getAdapter().addList(listItems);
                    }
                }
                // The adapter refresh and the Idle footer run even when parsing failed, so the
                // footer does not stay in Loading.
                getAdapter().notifyDataSetChanged();
                loadingFooter.setState(LoadingFooter.State.Idle);
            }
        });
    }

    @Override
    protected void loadFirstData() {
        // The server source uses the base class's paging, and the external source starts again at
        // offset 0.
        switch (searchAppType) {
            case ShareInData:
                super.loadFirstData();
                break;
            case WanDouJia:
                strongSearch(0);
                break;
        }
    }

    @Override
    protected void loadNextData() {
        Log.i(TAG, "loadNextData--------------->>" + searchAppType);
        switch (searchAppType) {
            case ShareInData:
                super.loadNextData();
                break;
            case WanDouJia:
                // The next offset is the current item count. For example, with 20 items loaded,
                // the next request starts at 20.
                strongSearch(getAdapter().getCount());
                break;
        }
    }

    private void strongSearch(int start) {
        // Offset 0 marks the first page, which replaces the list and switches the adapter type
        // only when results arrive, so the old results stay visible until then.
        final boolean isFirstPage = start == 0;
        loadingFooter.setState(LoadingFooter.State.Loading);
        long timestamp = System.currentTimeMillis();
        RequestParams params = new RequestParams();
        params.put("id", "YOUR_WDJ_ID");
        // The same timestamp value goes into both the timestamp parameter and the token.
        params.put("timestamp", String.valueOf(timestamp));
        // token = md5(id + secret + timestamp)
        params.put("token", Md5Util.toMd5("YOUR_WDJ_ID" + "YOUR_WDJ_SECRET" + timestamp));
        params.put("start", String.valueOf(start));
        params.put("max", SEARCH_WDJ_MAX);
        Log.i(TAG, "params----------------->>" + params);
        HttpUtil.doGet(getUrl(), params, true, new GsonHttpResponseHandler<WanDouJiaResp>(WanDouJiaResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, WanDouJiaResp wanDouJiaResp) {
                super.onSuccess(statusCode, headers, wanDouJiaResp);
                ArrayList<AppListItem> appList = wanDouJiaResp.getAppList();
                // Every external result set is also uploaded to the server before it is shown.
                updateWdjData(wanDouJiaResp);
                if (isFirstPage) {
                    setSearchAppType(SearchAppType.WanDouJia);
                    getAdapter().setListAndRefresh(appList);
                } else {
                    getAdapter().addListAndRefresh(appList);
                }
                // An empty page sets the footer to TheEnd; any other page leaves it Idle.
                loadingFooter.setState(appList.isEmpty() ? LoadingFooter.State.TheEnd : LoadingFooter.State.Idle);
            }
        });
    }

    /**
     * Serialises the whole external response as JSON into the apps parameter and sends it to the
     * server; the response gets only the handler's default processing.
     */
    private void updateWdjData(WanDouJiaResp wanDouJiaResp) {
        if (wanDouJiaResp != null) {
            BaseRequestParams params = new BaseRequestParams();
            params.setApps(JsonUtil.BeanToJson(wanDouJiaResp));
            Log.i(TAG, "params------------>>" + params.getParams().toString());
            ApiUtil.search_up_search_app_store_data(params, new ShareInCookieStore(activity, PrefUtil.getUserStatus()), new GsonHttpResponseHandler<BaseResp>(BaseResp.class) {
                @Override
                public void Methods200(int statusCode, Header[] headers, BaseResp baseResp) {
                    super.Methods200(statusCode, headers, baseResp);
                }
            });
        }
    }

    @Override
    public AbsListView.OnScrollListener getOnScrollListener() {
        return new AbsListView.OnScrollListener() {
            int mScrollPosition;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The offset is estimated as the rows above times the top row's height, minus its
                // top edge. For example, first visible row 3, height 100 and top -40 give 340. An
                // empty list counts as 0.
                View topChild = listView.getChildAt(0);
                int newScrollPosition;
                if (topChild == null) {
                    newScrollPosition = 0;
                } else {
                    newScrollPosition = -(topChild.getTop()) + view.getFirstVisiblePosition() * topChild.getHeight();
                }

                // Changes smaller than the threshold are ignored, and the stored position is
                // updated either way.
                if (Math.abs(newScrollPosition - mScrollPosition) >= SCROLL_DIRECTION_CHANGE_THRESHOLD) {
                    onScrollPositionChanged(mScrollPosition, newScrollPosition);
                }
                mScrollPosition = newScrollPosition;
            }

            private void onScrollPositionChanged(int oldScrollPosition, int newScrollPosition) {
                int newScrollDirection;
                if (newScrollPosition < oldScrollPosition) {
                    newScrollDirection = SCROLL_TO_TOP;
                } else {
                    newScrollDirection = SCROLL_TO_BOTTOM;
                }
                // The button is animated only when the direction flips, not on every scroll event.
                if (newScrollDirection != mScrollDirection) {
                    mScrollDirection = newScrollDirection;
                    translateYPoppyView();
                }
            }

            private void translateYPoppyView() {
                if (strong_search_btn != null) {
                    // Posting the work to the button's queue lets the height be read on the UI
                    // thread, after the button has been laid out.
                    strong_search_btn.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mPoppyViewHeight <= 0) {
                                mPoppyViewHeight = strong_search_btn.getHeight();
                            }
                            // Scrolling up puts the button back at its own position, and scrolling
                            // down moves it down by its own height, out of view.
                            int translationY = mScrollDirection == SCROLL_TO_TOP ? 0 : mPoppyViewHeight;
                            ViewPropertyAnimator.animate(strong_search_btn).setDuration(300).translationY(translationY);
                        }
                    });
                }
            }
        };
    }

    @Override
    protected BaseAdapter newAdapter() {
        // The adapter starts in server mode, matching the default searchAppType.
        return new SearchAppAdapter(activity, SearchAppType.ShareInData);
    }

    @Override
    public SearchAppAdapter getAdapter() {
        return (SearchAppAdapter) super.getAdapter();
    }

    /**
     * The fragment and adapter types change together because ItemOnClick casts the adapter's items
     * according to searchAppType.
     */
    public void setSearchAppType(SearchAppType searchAppType) {
        this.searchAppType = searchAppType;
        getAdapter().setSearchAppTypeRefresh(searchAppType);
    }
}
