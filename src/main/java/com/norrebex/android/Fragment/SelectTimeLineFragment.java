/*
 * Shows the selected timeline for one Category as a paged, database-backed list, with a header of
 * up to four banner images and a link to more specials. getUrl and processData give the base list
 * fragment the timeline address and the way each reply body is stored. processData writes the
 * items into the SelectPublicDataHelper table, clearing it first on page 1, and the cursor loader
 * started in onCreateView comes from that helper. Separately, loadBannerData posts a request for
 * specials, keeps those whose state is "2" in timeliness, and loads their images into the header
 * slots. Header clicks read timeliness and specialList, so they do nothing until banner data has
 * arrived.
 */
package com.norrebex.android.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrebex.android.Activity.AppDetailsActivity;
import com.norrebex.android.Activity.HomeActivity;
import com.norrebex.android.Activity.MoreSpecialActivity;
import com.norrebex.android.Activity.BannerSpecialActivity;
import com.norrebex.android.Adapter.SelectTimeLineAdapter;
import com.norrebex.android.Bean.Category;
import com.norrebex.android.Bean.SelectPublicTimeLineItem;
import com.norrebex.android.Bean.SelectPublicTimeLineList;
import com.norrebex.android.Bean.SelectPublicTimeLineResp;
import com.norrebex.android.Bean.SpecialItem;
import com.norrebex.android.Bean.SpecialList;
import com.norrebex.android.Bean.SpecialResp;
import com.norrebex.android.Dao.BaseDataHelper;
import com.norrebex.android.Dao.SelectPublicDataHelper;
import com.norrebex.android.Database.DataUtils;
import com.norrebex.android.MyApplication;
import com.norrebex.android.R;
import com.norrebex.android.Utils.AnimUtils;
import com.norrebex.android.Utils.AsyncHttpUtils;
import com.norrebex.android.Utils.JsonUtils;
import com.norrebex.android.Utils.MyUtils;
import com.norrebex.android.Utils.ParamsUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;

import org.apache.http.Header;

@SuppressLint("NewApi")
public class SelectTimeLineFragment extends BasePageListFragment
        implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final String TAG = "SelectTimeLineFragment";
    /**
     * Argument key that holds the Category enum's name.
     */
    public static final String EXTRA_CATEGORY = "EXTRA_CATEGORY";

    private Category mCategory;


    private TextView more_special;
    private ImageView banner_first;
    private ImageView banner_second;
    private ImageView banner_third;
    private ImageView banner_fourth;
    private ImageLoader imageLoader;
    private DisplayImageOptions bannerOptions;
    private SpecialItem specialItem;
    private ImageLoadingListener animateFirstListener = AnimUtils.getImgLoaderAnim();
    /**
     * Specials with state "2", in the order the server returned them; index i feeds both the i-th
     * banner image and its click handler. The list is never cleared here, so a later successful
     * load appends to it.
     */
    private ArrayList<SpecialItem> timeliness = new ArrayList<>();
    /**
     * The whole special list from the last banner reply; the more link passes it to
     * MoreSpecialActivity.
     */
    private SpecialList specialList;
    /** Set once an empty banner result has been asked for again. */
    private boolean isBannerRetry;


    /**
     * Stores the category by name so onCreate can restore it with Category.valueOf, which throws
     * for a name that is not in the enum.
     */
    public static SelectTimeLineFragment newInstance(Category category) {
        SelectTimeLineFragment fragment = new SelectTimeLineFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_CATEGORY, category.name());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCategory = Category.valueOf(getArguments().getString(EXTRA_CATEGORY));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Loader id 0, with this fragment as the callbacks; onCreateLoader returns the helper's
        // cursor loader.
        getLoaderManager().initLoader(0, null, this);
        initVipView();
        loadBannerData();
        initCache();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks for banners again on resume only while no banner specials are held.
        if (timeliness.size() == 0 || timeliness == null) {
            loadBannerData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_selecttimeline;
    }

    @Override
    protected BaseAdapter newAdapter() {
        return new SelectTimeLineAdapter(getActivity());
    }

    @Override
    protected String getUrl() {
        return "http://www.app.example/api/statuses/selectTimeLine";
    }

    @Override
    protected synchronized void processData(String content) {
        SelectPublicTimeLineResp resp = JsonUtils.JsonToBean(content, SelectPublicTimeLineResp.class);
        SelectPublicTimeLineList list = resp.getData();

        try {
            // mPage comes from the reply's page string. If parsing fails, it advances by one and
            // the error is reported to analytics.
            mPage = Integer.parseInt(list.getPage());
        } catch (Exception e) {
            Log.i(TAG, "Exception e" + e.toString());
            MobclickAgent.reportError(MyApplication.getContext(), e);
            mPage += 1;
        }
        // Page 1 means a refresh: the stored timeline is deleted before the new rows go in, so the
        // cursor shows only fresh data. Later pages add to the table.
        if (mPage == 1)
            getSelectPublicDataHelper().delectAll();
        ArrayList<SelectPublicTimeLineItem> items = list.getList();
        // A null list inserts nothing, which leaves the table empty after a page-1 delete.
        if (items != null) {
            getSelectPublicDataHelper().bulkInsert(items);
        }
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected BaseDataHelper newHelper() {
        // The helper is bound to Category.select whichever category the arguments hold.
        return new SelectPublicDataHelper(getActivity(), Category.select);
    }

    @Override
    protected String getActivityTag() {
        HomeActivity homeActivity = (HomeActivity) getActivity();
        return "HomeActivity";
    }

    @Override
    protected int getNoContentImg() {
        return 0;
    }

    @Override
    protected String getNoContentHint_top() {
        return null;
    }

    @Override
    protected String getNoContentHint_btm() {
        return null;
    }

    @Override
    protected void ItemOnClick(Object item) {
        // Items with no apps are ignored. Otherwise the first app's package name is sent to
        // AppDetailsActivity under package_name.
        SelectPublicTimeLineItem selectPublicTimeLineItem = (SelectPublicTimeLineItem) item;
        if (selectPublicTimeLineItem.getApps() == null || selectPublicTimeLineItem.getApps().size() == 0)
            return;
        Log.i(TAG, "context----------->>" + context);
        Intent intent = new Intent(context, AppDetailsActivity.class);
        //传递应用包名
        intent.putExtra("package_name", selectPublicTimeLineItem.getApps().get(0).getPackage_name());
        ((Activity) context).startActivity(intent);
    }


    @Override
    public Loader onCreateLoader(int i, Bundle bundle) {
        Log.i(TAG, "onCreateLoader");
        return getSelectPublicDataHelper().getCursorLoader();
    }

    @Override
    protected CursorAdapter getAdapter() {
        return (CursorAdapter) super.getAdapter();
    }

    protected SelectPublicDataHelper getSelectPublicDataHelper() {
        return (SelectPublicDataHelper) super.getHelper();
    }

    /**
     * 初始化头布局
     */
    @Override
    protected void initHeaderView() {
        super.initHeaderView();
        // Each header view gets its own HeaderClickListener, which switches on the view id. The
        // header is added to lv after the base class sets up its own header.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.select_public_timeline_header_layout, null);
        more_special = (TextView) headerView.findViewById(R.id.more_special);
        banner_first = (ImageView) headerView.findViewById(R.id.banner_first);
        banner_second = (ImageView) headerView.findViewById(R.id.banner_second);
        banner_third = (ImageView) headerView.findViewById(R.id.banner_third);
        banner_fourth = (ImageView) headerView.findViewById(R.id.banner_fourth);
        more_special.setOnClickListener(new HeaderClickListener());
        banner_first.setOnClickListener(new HeaderClickListener());
        banner_second.setOnClickListener(new HeaderClickListener());
        banner_third.setOnClickListener(new HeaderClickListener());
        banner_fourth.setOnClickListener(new HeaderClickListener());
        lv.addHeaderView(headerView);
    }

    public void initCache() {
        // Banner images are cached in memory and on disk, and one placeholder is shown while
        // loading, for empty URIs and on failure.
        bannerOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.screenshot_default)
                .showImageForEmptyUri(R.drawable.screenshot_default)
                .showImageOnFail(R.drawable.screenshot_default)
                .build();
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * 加载轮播图片
     */
    public void loadBannerData() {
        // Posts the base params with cookies. The reply is parsed in the background and only code
        // 200 updates the banners. A parse failure is reported and gives null, which shows an
        // error toast; other codes and network failures only log.
        RequestParams params = ParamsUtils.getBaseParams();
        AsyncHttpUtils.asyncPostCookie("http://www.app.example/api/search/searchSpecialNameList", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // The body is decoded with the platform's default charset.
                final String content = new String(responseBody);
                Log.i(getTAG(), "loadBannerData---------------->" + content);
                DataUtils.executeAsyncTask(new AsyncTask<Object, Object, SpecialResp>() {

                    @Override
                    protected SpecialResp doInBackground(Object... objects) {
                        SpecialResp specialResp = null;
                        try {
                            specialResp = JsonUtils.JsonToBean(content, SpecialResp.class);
                        } catch (Exception e) {
                            MobclickAgent.reportError(MyApplication.getContext(), e);
                        }
                        return specialResp;
                    }

                    @Override
                    protected void onPostExecute(SpecialResp specialResp) {
                        super.onPostExecute(specialResp);
                        if (specialResp == null) {
                            MyUtils.makeToast("出错了....");
                            return;
                        }
                        int code = specialResp.getCode();
                        switch (code) {
                            case 200:
                                processBannerData(specialResp.getData());
                                break;
                            default:
                                break;
                        }
                    }
                });
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                Log.i(getTAG(), "loadBannerData---------------" + content);
            }
        });
    }

    private void processBannerData(SpecialList data) {
        // specialList keeps every special for the more link, while only specials whose state
        // equals "2" go into timeliness. For example, states 1, 2, 2, 3, 2 give three banners.
        specialList = data;
        ArrayList<SpecialItem> list = specialList.getList();
        for (SpecialItem item : list) {
            if (item.getState().equals("2")) {
                Log.i(getTAG(), "processBannerData------------->" + item.toString());
                timeliness.add(item);
            }
        }
        initBanner(timeliness);
    }

    private void initBanner(ArrayList<SpecialItem> timeliness) {
        // Fills the slots in order from index 0; with two specials, only the first two slots get
        // images and the rest keep their layout content.
        if (timeliness != null && timeliness.size() != 0) {
            imageLoader.displayImage(timeliness.get(0).getImage(), banner_first, bannerOptions, animateFirstListener);
            // fewer than four specials may be returned
            if (timeliness.size() > 1)
                imageLoader.displayImage(timeliness.get(1).getImage(), banner_second, bannerOptions, animateFirstListener);
            if (timeliness.size() > 2)
                imageLoader.displayImage(timeliness.get(2).getImage(), banner_third, bannerOptions, animateFirstListener);
            if (timeliness.size() > 3)
                imageLoader.displayImage(timeliness.get(3).getImage(), banner_fourth, bannerOptions, animateFirstListener);
        } else {
            Log.i(TAG, "loadBannerData-------------------->>>>>>");
            // The first empty result sends another banner request straight away; later ones wait
            // for onResume.
            if (!isBannerRetry) {
                isBannerRetry = true;
                loadBannerData();
            }
        }

    }

    /**
     * Each banner slot opens its special only when timeliness has that index, so taps on unfilled
     * slots do nothing. The more link works once a special list has arrived.
     */
    private class HeaderClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // The intent defaults to BannerSpecialActivity and is replaced only for the more link.
            Intent intent = new Intent(context, BannerSpecialActivity.class);
            switch (view.getId()) {
                case R.id.more_special:
                    if (specialList != null) {
                        intent = new Intent(context, MoreSpecialActivity.class);
                        intent.putExtra("specialList", specialList);
                        startActivity(intent);
                    }
                    break;
                case R.id.banner_first:
                    if (timeliness.size() != 0) {
                        intent.putExtra("specialnameItem", timeliness.get(0));
                        getActivity().startActivity(intent);
                    }
                    break;
                case R.id.banner_second:
                    if (timeliness.size() > 1) {
                        intent.putExtra("specialnameItem", timeliness.get(1));
                        getActivity().startActivity(intent);
                    }
                    break;
                case R.id.banner_third:
                    if (timeliness.size() > 2) {
                        intent.putExtra("specialnameItem", timeliness.get(2));
                        getActivity().startActivity(intent);
                    }
                    break;
                case R.id.banner_fourth:
                    if (timeliness.size() > 3) {
                        intent.putExtra("specialnameItem", timeliness.get(3));
                        getActivity().startActivity(intent);
                    }
                    break;
            }
        }
    }
}
