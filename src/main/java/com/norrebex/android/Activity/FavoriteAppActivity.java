/*
 * Shows the signed-in user's favourite apps ("wish list") in a ListView. onCreate attaches an
 * empty FavoriteAppAdapter and requests page 1 from the server with the saved session cookies. The
 * JSON reply is parsed into a FavoriteAppResp on a background thread. On the UI thread its app
 * list is appended to the adapter, or a "no favourite apps" toast is shown.
 */
package com.norrebex.android.Activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.ListView;

import com.norrebex.android.Adapter.FavoriteAppAdapter;
import com.norrebex.android.Bean.AppDetails;
import com.norrebex.android.Bean.FavoriteAppData;
import com.norrebex.android.Bean.FavoriteAppResp;
import com.norrebex.android.Database.DataUtils;
import com.norrebex.android.MyApplication;
import com.norrebex.android.R;
import com.norrebex.android.Utils.AsyncHttpUtils;
import com.norrebex.android.Utils.JsonUtils;
import com.norrebex.android.Utils.MyUtils;
import com.norrebex.android.Utils.ParamsUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * Registered as the list's scroll listener in onCreate.
 */
public class FavoriteAppActivity extends BasicActivity implements AbsListView.OnScrollListener {

    private static final String TAG = "FavoriteAppActivity";
    private ListView lv;
    private FavoriteAppAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_app);
        setToolbarTitle("我的心愿单");
        initToolbar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        lv = (ListView) findViewById(R.id.favorite_list);
        // The adapter starts with an empty list. Each successful page is appended through addData
        // rather than replacing the existing rows.
        adapter = new FavoriteAppAdapter(this, new ArrayList<AppDetails>());
        lv.setAdapter(adapter);
        lv.setOnScrollListener(this);
        loadFirstData();
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    /**
     * currentPage is 1-based, as loadFirstData passes 1. ParamsUtils.getCount21Params adds the
     * paging fields to the base parameters.
     */
    private void loadData(int currentPage) {
        RequestParams params = ParamsUtils.getBaseParams();
        params = ParamsUtils.getCount21Params(params, currentPage);
        // The application context is used for the cookie store, so the store does not keep a
        // reference to this activity.
        PersistentCookieStore cookieStore = new PersistentCookieStore(MyApplication.getContext());
        AsyncHttpUtils.asyncPost("http://www.service-host.example/api/user/getUserFavoriteApps", params, cookieStore, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Throwable error, String content) {
                super.onFailure(statusCode, error, content);
                Log.e(TAG, "onFailure------------->" + statusCode, error);
                MyUtils.makeToast("加载心愿单失败");

            }

            @Override
            public void onSuccess(int statusCode, final String content) {
                super.onSuccess(statusCode, content);
                Log.i(TAG, "onSuccess------------->" + content);
                // Parsing runs off the main thread, and the adapter is only touched in
                // onPostExecute on the UI thread.
                DataUtils.executeAsyncTask(new AsyncTask<Object, Object, FavoriteAppResp>() {
                    @Override
                    protected FavoriteAppResp doInBackground(Object... params) {
                        FavoriteAppResp favoriteAppResp = JsonUtils.JsonToBean(content,FavoriteAppResp.class);
                        return favoriteAppResp;
                    }

                    @Override
                    protected void onPostExecute(FavoriteAppResp favoriteAppResp) {
                        super.onPostExecute(favoriteAppResp);
                        // A null parse result leaves the list unchanged and shows nothing.
                        if(null != favoriteAppResp){
                            int code = favoriteAppResp.getCode();
                            FavoriteAppData data = favoriteAppResp.getData();
                            switch (code){
                                // Code 200 is read as success, and the page's list is appended.
                                // data is dereferenced without a check, so a 200 reply is expected
                                // to carry a data object.
                                case 200:
                                    ArrayList<AppDetails> list = data.getList();
                                    adapter.addData(list);
                                    break;
                                default:
                                    // Every non-200 code, whatever its cause, shows the same "no
                                    // favourite apps" toast.
                                    MyUtils.makeToast("没有收藏应用");
                                    break;
                            }
                        }
                    }
                });
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        });
    }

    private void loadFirstData() {
        loadData(1);
    }

    private void loadNextData(int totalPage) {
        int currentPage = ++totalPage;
        loadData(currentPage);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The toolbar Up arrow closes this screen; the item is then still passed on to the
            // base class.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
