/*
 * Shows a page of special topics: four banner images and a grid of topic entries whose view ids
 * come from resource arrays. initUI picks the test or production special ids, builds IconClass
 * entries keyed by special id in iconsMap, and wires pull-to-refresh to loadData. loadData fetches
 * the topic list and keeps items with state "2" as banners. It loads their images into the
 * matching entries and attaches click targets, then calls loadLastTime. loadLastTime fetches newer
 * items and writes each one's time into the label of the entry with the same special id. Only the
 * first lazy load fetches; after that, refreshes come from the swipe gesture.
 */
package com.norrebex.android.Fragment;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrebex.android.Activity.BannerSpecialActivity;
import com.norrebex.android.Activity.CategoryTimeLineActivity;
import com.norrebex.android.Bean.ArrayListBaseResp;
import com.norrebex.android.Bean.BaseResp;
import com.norrebex.android.Bean.SearchSpecialNewItem;
import com.norrebex.android.Bean.SpecialNameItem;
import com.norrebex.android.IO.GsonHttpResponseHandler;
import com.norrebex.android.IO.RequestParams.BaseRequestParams;
import com.norrebex.android.IO.ShareInCookieStore;
import com.norrebex.android.R;
import com.norrebex.android.ShareInApplication;
import com.norrebex.android.Util.ApiUtil;
import com.norrebex.android.Util.AsyncUtil;
import com.norrebex.android.Util.JsonUtil;
import com.norrebex.android.Util.PrefUtil;
import com.norrebex.android.Util.TimeUtil;
import com.norrebex.android.Vendor.ShareInApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class SpecialFragment extends BaseFragment {

    /**
     * Holds the entries for this fragment instance. Each initUI call puts new entries under
     * the same ids, replacing the old views.
     */
    private Map<String, IconClass> iconsMap = new HashMap<String, IconClass>();
    /**
     * Guards the lazy load: it starts true and is set false before the first fetch, so later
     * doingLazyLoad calls do nothing.
     */
    private boolean isLoading = true;
    /**
     * Indexes 0 to 3 are the banner ids; from index 4 on, each id belongs to the grid entry at the
     * same position minus four.
     */
    private String[] special_ids;
    /**
     * Replaced only when a parse succeeds, so a failed refresh keeps applying the previous banner
     * set.
     */
    private ArrayList<SpecialNameItem> bannerItems = new ArrayList<SpecialNameItem>();
    private ImageView special_banner_first;
    private ImageView special_banner_second;
    private ImageView special_banner_third;
    private ImageView special_banner_fourth;

    @Override
    protected void doingLazyLoad() {
        if (isLoading){
            isLoading = false;
            loadData();
        }
    }

    /**
     * Sends the current time from TimeUtil.getPhpTime as ctime and only updates the time labels.
     * Banner entries have no label, so their ids are passed over.
     */
    private void loadLastTime() {
        BaseRequestParams params = new BaseRequestParams();
        params.setCtime(TimeUtil.getPhpTime());
        ApiUtil.search_search_special_new(params,
                new ShareInCookieStore(activity, PrefUtil.getUserStatus()),
                new GsonHttpResponseHandler<BaseResp>(BaseResp.class) {
                    @Override
                    public void Methods200(int statusCode, Header[] headers, final BaseResp baseResp) {
                        super.Methods200(statusCode, headers, baseResp);
                        AsyncUtil.executeAsyncTask(new AsyncTask<Object, Object, ArrayList>() {
                            @Override
                            protected ArrayList doInBackground(Object... params) {
                                // Only the response envelope is parsed here; each list element is
                                // turned into a SearchSpecialNewItem later, in onPostExecute.
                                ArrayListBaseResp o = JsonUtil.objToBean(
                                        baseResp.getData(),
                                        ArrayListBaseResp.class);
                                ArrayList arrayList = o.getList();

                                return arrayList;
                            }

                            @Override
                            protected void onPostExecute(ArrayList arrayList) {
                                super.onPostExecute(arrayList);

                                for (Object object : arrayList) {
                                    SearchSpecialNewItem item = JsonUtil.objToBean(object, SearchSpecialNewItem.class);
                                    // Items whose special id has no entry in iconsMap are ignored.
                                    IconClass iconClass = iconsMap.get(item.getSpecial_id());
                                    // Banner entries come from the two-argument constructor and
                                    // have a null update_time, so this check skips them.
                                    if (iconClass != null && iconClass.update_time != null) {
                                        iconClass.update_time.setText(TimeUtil.getTimeNoHours(item.getCtime()));
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void MethodsDefault(int statusCode, Header[] headers, BaseResp baseResp) {
                        super.MethodsDefault(statusCode, headers, baseResp);

                    }

                    @Override
                    public void onFailure(String content, Throwable error) {
                        super.onFailure(content, error);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();

                    }
                });
    }

    /**
     * Shows the refresh spinner at once. The success path, the non-200 path, the failure path and
     * onFinish each turn it off again.
     */
    private void loadData() {
        /**
         * 刷新列表
         */
        swipe_ly.setRefreshing(true);

        BaseRequestParams params = new BaseRequestParams();
        ApiUtil.search_search_special_name_list(params,
                new ShareInCookieStore(activity, PrefUtil.getUserStatus()),
                new GsonHttpResponseHandler<BaseResp>(BaseResp.class) {
                    @Override
                    public void Methods200(int statusCode, Header[] headers, final BaseResp baseResp) {
                        super.Methods200(statusCode, headers, baseResp);
                        AsyncUtil.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
                            @Override
                            protected Object doInBackground(Object... params) {
                                try {

                                    ArrayListBaseResp o = JsonUtil.objToBean(
                                            baseResp.getData(),
                                            ArrayListBaseResp.class);
                                    ArrayList arrayList = o.getList();
                                    ArrayList<SpecialNameItem> items = new ArrayList<SpecialNameItem>();
                                    // Filled on the background thread. onPostExecute swaps it
                                    // into bannerItems on the main thread.
                                    ArrayList<SpecialNameItem> banners = new ArrayList<SpecialNameItem>();
                                    for (Object object : arrayList) {
                                        SpecialNameItem item = JsonUtil.objToBean(object, SpecialNameItem.class);
                                        Log.i(TAG, "item.getSpecial_id()----------------->>" + item.getSpecial_id());
                                        Log.i(TAG, "item.getSpecial_name()----------------->>" + item.getSpecial_name());
                                        items.add(item);
                                        // State "2" marks a banner item. A null state throws, and
                                        // the catch turns that into a null result, so the whole
                                        // batch is dropped.
                                        if (item.getState().equals("2")) {
                                            banners.add(item);
                                        }
                                    }
                                    // Only the banner-state items are returned, so only they reach
                                    // the UI in this step.
                                    return banners;
                                } catch (Exception e) {
                                    // A null result tells onPostExecute to keep the previous
                                    // bannerItems.
                                    return null;
                                }
                            }

                            @Override
                            protected void onPostExecute(Object result) {
                                super.onPostExecute(result);
                                if (result != null) {
                                    bannerItems = (ArrayList<SpecialNameItem>) result;
                                }
                                Log.i(TAG, "bannerItems--------->>" + bannerItems.toString());
                                // Runs even when parsing failed. In that case the previous
                                // bannerItems are kept.
                                for (SpecialNameItem item : bannerItems) {
                                    Log.i(TAG, "item.getSpecial_id()----------->>" + item.getSpecial_id());
                                    // Items whose special id is not among the configured ids find
                                    // no entry and are skipped.
                                    IconClass iconClass = iconsMap.get(item.getSpecial_id());
                                    if (iconClass != null) {
                                        ShareInApplication.loadScreecshot(iconClass.img, item.getImage());
                                        iconClass.setItem(item);
                                    }
                                }

                                // The time request is chained onto this success path. It runs
                                // after the banners are applied, and it runs even when parsing
                                // returned null.
                                loadLastTime();
                                swipe_ly.setRefreshing(false);
                            }
                        });
                    }

                    @Override
                    public void MethodsDefault(int statusCode, Header[] headers, BaseResp baseResp) {
                        super.MethodsDefault(statusCode, headers, baseResp);
                        // A non-200 response only ends the refresh; the banners stay as they were.
                        swipe_ly.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] content, Throwable error) {
                        super.onFailure(statusCode, headers, content, error);
                        swipe_ly.setRefreshing(false);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        swipe_ly.setRefreshing(false);
                    }
                });
    }

    @Override
    protected void initUI() {
        // Both id arrays must hold at least four ids plus one per grid container, because
        // initIcons reads special_ids[i + 4].
        if (ShareInApi.isTest()) {
            special_ids = res.getStringArray(R.array.special_ids_test);
        } else {
            special_ids = res.getStringArray(R.array.special_ids);
        }

        // initBanner must run after special_ids is set, because it reads indexes 0 to 3. initIcons
        // then adds the grid entries to the same map.
        initBanner();
        initIcons();
        // Swipe refresh reruns the full load; the first load comes from doingLazyLoad.
        getSwipe_refresh(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
    }

    /**
     * Reads three parallel resource arrays of view ids: containers, name labels and time labels.
     * They are indexed together, so the name and time arrays must be at least as long as the
     * container array.
     */
    private void initIcons() {
        TypedArray parents_ar = res.obtainTypedArray(R.array.special_layout_id);
        final int len = parents_ar.length();
        final int[] parents_ids = new int[len];
        for (int i = 0; i < parents_ar.length(); i++) {
            parents_ids[i] = parents_ar.getResourceId(i, 0);
        }
        // Recycled after the ids are copied into a plain int array, so the copies stay valid.
        parents_ar.recycle();
        TypedArray name_ar = res.obtainTypedArray(R.array.special_name_id);
        final int[] name_ids = new int[name_ar.length()];
        for (int i = 0; i < name_ar.length(); i++) {
            name_ids[i] = name_ar.getResourceId(i, 0);
        }
        name_ar.recycle();

        TypedArray time_ar = res.obtainTypedArray(R.array.special_update_time_id);
        final int[] time_ids = new int[time_ar.length()];
        for (int i = 0; i < time_ar.length(); i++) {
            time_ids[i] = time_ar.getResourceId(i, 0);
        }
        time_ar.recycle();

        Log.i(TAG, "iconsMap.size()------------>>" + iconsMap.size());
        Log.i(TAG, "parents_ids.length------------>>" + parents_ids.length);

        // the first four special ids belong to the banners
        for (int i = 0; i < parents_ids.length; i++) {
            View view = rootView.findViewById(parents_ids[i]);
            TextView name = (TextView) rootView.findViewById(name_ids[i]);
            TextView time = (TextView) rootView.findViewById(time_ids[i]);
            // Keyed by special id, so a repeated id replaces the earlier entry in the HashMap.
            iconsMap.put(special_ids[i + 4], new IconClass(special_ids[i + 4], view, name, time));
        }
    }

    private void initBanner() {
        special_banner_first = (ImageView) rootView.findViewById(R.id.special_banner_first);
        special_banner_second = (ImageView) rootView.findViewById(R.id.special_banner_second);
        special_banner_third = (ImageView) rootView.findViewById(R.id.special_banner_third);
        special_banner_fourth = (ImageView) rootView.findViewById(R.id.special_banner_fourth);

        // The banner entries carry only an image. Their click targets are set later by setItem,
        // once banner data arrives.
        iconsMap.put(special_ids[0], new IconClass(special_ids[0], special_banner_first));
        iconsMap.put(special_ids[1], new IconClass(special_ids[1], special_banner_second));
        iconsMap.put(special_ids[2], new IconClass(special_ids[2], special_banner_third));
        iconsMap.put(special_ids[3], new IconClass(special_ids[3], special_banner_fourth));
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_special;
    }

    /**
     * Binds one special id to its views. A banner entry has only an image and gets its click
     * target from setItem. A grid entry has a container, a name label and a time label, and its
     * click is wired when it is built.
     */
    class IconClass {
        public String special_id;
        public View parent_view;
        public ImageView img;
        public TextView update_time;
        public SpecialNameItem item;

        public IconClass(String special_ids, final ImageView img) {
            this.special_id = special_ids;
            this.img = img;
        }

        /**
         * Each call replaces the click listener, so the newest item is the one opened. With a null
         * img, the item is stored but no listener is set.
         */
        public void setItem(final SpecialNameItem item) {
            this.item = item;
            if (img != null) {
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, BannerSpecialActivity.class);
                        // The whole item is passed to BannerSpecialActivity under the
                        // "specialnameItem" extra.
                        intent.putExtra("specialnameItem", item);
                        activity.startActivity(intent);
                    }
                });
            }
        }

        public IconClass(String special_ids, View parent_view, final TextView name_view, TextView update_time) {
            this.special_id = special_ids;
            this.parent_view = parent_view;
            this.update_time = update_time;
            // A grid tap opens CategoryTimeLineActivity with the topic name and the special id.
            parent_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, CategoryTimeLineActivity.class);
                    // The name is read from the label at click time, so it reflects whatever text
                    // the label shows then.
                    intent.putExtra("special_name", name_view.getText().toString());
                    intent.putExtra("special_id", special_id);
                    activity.startActivity(intent);
                }
            });
        }
    }
}
