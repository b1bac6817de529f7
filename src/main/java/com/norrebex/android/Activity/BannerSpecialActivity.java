/*
 * Shows one special: a header with its image and description above a list of apps, where tapping a
 * row opens AppDetailsActivity for that app's package name. The special comes from the launching
 * intent under "specialnameItem". Pull-to-refresh and the first load both call loadData, which
 * replaces the whole list with the response.
 */
package com.norrebex.android.Activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norrebex.android.Adapter.BannerSpecialAdapter;
import com.norrebex.android.Bean.ArrayListBaseResp;
import com.norrebex.android.Bean.BaseResp;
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

import java.util.ArrayList;

import org.apache.http.Header;

public class BannerSpecialActivity extends BaseActivity {
    private static final String TAG = "BannerSpecialActivity";
    private SwipeRefreshLayout swipe_ly;
    private BannerSpecialAdapter adapter;
    private ListView listView;
    private SpecialNameItem specialNameItem;
    private View header_view;
    private ImageView header_img;
    private TextView header_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        specialNameItem = (SpecialNameItem) getIntent().getSerializableExtra("specialnameItem");
        // Without a special or its id, the activity finishes and returns before inflating its
        // layout, so the rest of onCreate never runs on missing data.
        if (specialNameItem == null || TextUtils.isEmpty(specialNameItem.getSpecial_id())) {
            finish();
            return;
        }
        setContentView(R.layout.activity_banner_special);

        // The action bar title is the special's name.
        getSupportActionBar().setTitle(specialNameItem.getSpecial_name());

        swipe_ly = (SwipeRefreshLayout) findViewById(R.id.swipe_ly);
        swipe_ly.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
        swipe_ly.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.i(TAG, "onRefresh");
                loadData();
            }
        });

        // The header is inflated with no parent and added before setAdapter, which older ListView
        // versions require for headers.
        header_view = getLayoutInflater().inflate(R.layout.header_banner_special, null);
        header_img = (ImageView) header_view.findViewById(R.id.app_screenshot);
        header_content = (TextView) header_view.findViewById(R.id.main_content);

        ShareInApplication.loadScreecshot(header_img, specialNameItem.getImage());
        header_content.setText(specialNameItem.getDescription());

        listView = (ListView) findViewById(R.id.content_listview);
        listView.addHeaderView(header_view);

        adapter = new BannerSpecialAdapter(activity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts the single header, so the first app row (position 1) maps to adapter
                // index 0, and a tap on the header (index -1) is ignored.
                int i = position - listView.getHeaderViewsCount();
                if (i >= 0) {
                    Intent intent = new Intent(activity, AppDetailsActivity.class);
                    intent.putExtra("package_name", adapter.getItem(i).getPackage_name());
                    activity.startActivity(intent);
                }
            }
        });


        loadData();

    }

    private void loadData() {
        // Shows the refresh spinner and requests the special by id only, with no paging. The
        // parsed list replaces the adapter's contents through setListAndRefresh.
        swipe_ly.setRefreshing(true);
        BaseRequestParams params = new BaseRequestParams();
        params.setSpecialId(specialNameItem.getSpecial_id());
        ApiUtil.search_search_special(params, new ShareInCookieStore(activity, PrefUtil.getUserStatus()), new GsonHttpResponseHandler<BaseResp>(BaseResp.class) {
            @Override
            public void Methods200(int statusCode, Header[] headers, final BaseResp baseResp) {
                super.Methods200(statusCode, headers, baseResp);
                AsyncUtil.executeAsyncTask(new AsyncTask<Object, Object, ArrayList>() {
                    @Override
                    protected ArrayList doInBackground(Object... params) {
                        // The response data is converted to ArrayListBaseResp off the main thread;
                        // its list holds the rows for the adapter.
                        ArrayListBaseResp arrayListBaseResp = JsonUtil.objToBean(baseResp.getData(), ArrayListBaseResp.class);
                        return arrayListBaseResp.getList();
                    }

                    @Override
                    protected void onPostExecute(ArrayList arrayList) {
                        super.onPostExecute(arrayList);
                        Log.i(TAG, "onPostExecute------------->>" + arrayList);
                        adapter.setListAndRefresh(arrayList);
                        swipe_ly.setRefreshing(false);
                    }
                });
            }

            @Override
            public void MethodsDefault(int statusCode, Header[] headers, BaseResp baseResp) {
                super.MethodsDefault(statusCode, headers, baseResp);
                // Every result path stops the spinner: the non-200 handler, failure and onFinish,
                // as well as onPostExecute after a successful parse.
                swipe_ly.setRefreshing(false);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                swipe_ly.setRefreshing(false);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                swipe_ly.setRefreshing(false);
            }
        });
    }
}
