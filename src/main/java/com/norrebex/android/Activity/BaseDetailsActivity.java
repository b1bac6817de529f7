/*
 * Base screen for a detail view with two kinds of content: a header row loaded by one request, and
 * list rows loaded page by page by another. Subclasses supply the URLs, request parameters,
 * response handling and adapter. Calling setContentView builds the views and posts the header
 * request at once, and scrolling to the end of the list requests the page after mPage.
 * Long-pressing a row offers deletion only when the signed-in user's uid equals the author uid in
 * weiboDetails. The menu's delete entry removes the whole item, sends a broadcast and closes the
 * screen.
 */
package com.norrebex.android.Activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norrebex.android.Adapter.Holder;
import com.norrebex.android.Bean.BaseResp;
import com.norrebex.android.Bean.UserInfo;
import com.norrebex.android.Bean.WeiboDetails;
import com.norrebex.android.Dao.UserInfoHelper;
import com.norrebex.android.IO.GsonHttpResponseHandler;
import com.norrebex.android.IO.RequestParams.BaseRequestParams;
import com.norrebex.android.IO.ShareInCookieStore;
import com.norrebex.android.Interface.PraiseWeiboInterface;
import com.norrebex.android.Interface.RequestParamsInterface;
import com.norrebex.android.Interface.UserStatusInterface;
import com.norrebex.android.R;
import com.norrebex.android.ShareInApplication;
import com.norrebex.android.Util.ApiUtil;
import com.norrebex.android.Util.AsyncUtil;
import com.norrebex.android.Util.HttpUtil;
import com.norrebex.android.Util.MaterialDialogUtils;
import com.norrebex.android.Util.PrefUtil;
import com.norrebex.android.Vendor.ShareInApi;
import com.norrebex.android.View.LoadingFooter;

import org.apache.http.Header;

public abstract class BaseDetailsActivity extends BaseActivity
        implements UserStatusInterface, PraiseWeiboInterface {
    private final static String TAG = "BaseDetailsActivity";
    //  数据key
    protected String dataKey;
    /**
     * Read by ItemLongOnClick, which dereferences it; nothing in this class assigns it, so a
     * subclass must set it before a row can be long-pressed.
     */
    protected WeiboDetails weiboDetails;
    protected UserInfo userInfo;
    protected UserInfoHelper userInfoHelper;
    protected MaterialDialog wait_dialog;
    protected ListView listView;
    protected View headerView;
    protected BaseAdapter adapter;
    protected LoadingFooter loadingFooter;

    /**
     * Both point at this activity once onCreate runs, so the empty callback methods at the end of
     * the class act as defaults that subclasses override.
     */
    protected UserStatusInterface userStatusInterface;
    protected PraiseWeiboInterface praiseWeiboInterface;

    protected abstract String getReceiveKey();


    protected abstract int getHeaderLayoutRes();

    protected abstract void processHeaderData(BaseResp baseResp);

    /**
     * Receives a fresh BaseRequestParams and returns the params actually posted to
     * getHeaderDataUrl.
     */
    protected abstract BaseRequestParams buildHeaderParams(BaseRequestParams headRequestParams);

    protected abstract String getHeaderDataUrl();


    /**
     * Applied by loadListData after the page number is set; the default posts only the page.
     */
    protected BaseRequestParams buildListParams(BaseRequestParams listParams) {
        return listParams;
    }

    protected abstract void processListData(BaseResp baseResp);

    protected abstract String getListDataUrl();

    protected abstract BaseAdapter newAdapter();

    /**
     * Receives the adapter index, already shifted past header rows by ItemClickListener.
     */
    protected abstract void ItemOnClick(int position);

    protected MaterialDialog delete_item_dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dataKey = getIntent().getStringExtra(getReceiveKey());

        // TextUtils.isEmpty covers both a missing extra (null) and an empty string.
        if (TextUtils.isEmpty(dataKey)) finish();

        Log.i(TAG, "dataKey---------->>" + dataKey);

        userStatusInterface = this;
        praiseWeiboInterface = this;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        initView();
        // Created after initView; it is only used by ItemLongOnClick, which runs on a user
        // gesture.
        userInfoHelper = new UserInfoHelper(activity);
    }

    /**
     * Order matters: the header and footer views must exist before initListView attaches them
     * ahead of setAdapter, and loadingFooter must be non-null before loadHeaderData sets its
     * state.
     */
    protected void initView() {
        wait_dialog = MaterialDialogUtils.getWaitDoingSend(activity);
        initHeaderView();
        initFooterView();
        initListView();
        if (!TextUtils.isEmpty(dataKey)) loadHeaderData();
    }

    protected void initFooterView() {
        loadingFooter = new LoadingFooter(activity);
    }

    protected void initHeaderView() {
        // Inflated with no parent, so the layout's root parameters are not resolved against a
        // container; the view is only attached as a list header.
        headerView = activity.getLayoutInflater().inflate(getHeaderLayoutRes(), null);
    }

    protected void initListView() {
        listView = (ListView) findViewById(R.id.content_listview);
        if (headerView != null) listView.addHeaderView(headerView);
        if (loadingFooter != null) listView.addFooterView(loadingFooter.getView());
        adapter = newAdapter();
        listView.setAdapter(adapter);
        // getOnScrollListener returns null here, so the wrapper performs only the load-more check.
        listView.setOnScrollListener(new DetailsOnScrollListener(getOnScrollListener()));
        listView.setOnItemClickListener(new ItemClickListener());
        listView.setOnItemLongClickListener(new ItemLongClickListener());
    }

    protected void ItemLongOnClick(final int index) {
        // The local user record is read on a background thread, and the dialog is then shown from
        // onPostExecute on the main thread.
        AsyncUtil.executeAsyncTask(new AsyncTask<Object, Object, Boolean>() {
            @Override
            protected Boolean doInBackground(Object... params) {
                // The result is also cached in userInfo; the delete dialog appears only when the
                // user's uid equals the uid of the weiboDetails author.
                userInfo = userInfoHelper.query();
                return userInfo.getUid().equals(weiboDetails.getUser().getUid());
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                if (aBoolean) {
                    delete_item_dialog = MaterialDialogUtils.getDialog(activity,
                            "是否删除该项?", "是", "否",
                            new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    super.onPositive(dialog);
                                    deleteItem(index);
                                }

                                @Override
                                public void onNegative(MaterialDialog dialog) {
                                    super.onNegative(dialog);
                                    dialog.dismiss();
                                }
                            });
                    delete_item_dialog.show();
                }
            }
        });
    }

    private void deleteItem(final int index) {
        // The wait dialog is dismissed on a non-200 response, on failure and in onFinish, so it
        // closes whatever the outcome; on success deleteItemSuccess gets the same index that was
        // long-pressed.
        wait_dialog.show();
        // 网络请求
        HttpUtil.doPost(getDeleteItemUrl(),
                getDeleteItemParams(index),
                new ShareInCookieStore(activity, PrefUtil.getUserStatus()),
                new GsonHttpResponseHandler<BaseResp>(BaseResp.class) {
                    @Override
                    public void Methods200(int statusCode, Header[] headers, BaseResp baseResp) {
                        super.Methods200(statusCode, headers, baseResp);
                        deleteItemSuccess(index, baseResp);
                    }

                    @Override
                    public void MethodsDefault(int statusCode, Header[] headers, BaseResp baseResp) {
                        super.MethodsDefault(statusCode, headers, baseResp);
                        wait_dialog.dismiss();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        wait_dialog.dismiss();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        wait_dialog.dismiss();
                    }
                });
    }

    /**
     * The default target is the comment delete endpoint; subclasses that delete other kinds of
     * rows override this together with getDeleteItemParams, whose default returns null.
     */
    protected String getDeleteItemUrl() {
        return ShareInApi.STATUSES_DEL_COMMENT;
    }

    protected RequestParamsInterface getDeleteItemParams(int index) {
        return null;
    }

    /**
     * Called only after a 200 response; the default does nothing, so the row stays in the list
     * unless a subclass removes it.
     */
    protected void deleteItemSuccess(int index, BaseResp baseResp) {

    }

    private AbsListView.OnScrollListener getOnScrollListener() {
        return null;
    }

    /**
     * Wraps an optional listener: the load-more check runs first, and each event is then forwarded
     * when a listener is present.
     */
    private class DetailsOnScrollListener implements AbsListView.OnScrollListener {
        AbsListView.OnScrollListener listener;

        public DetailsOnScrollListener(AbsListView.OnScrollListener listener) {
            this.listener = listener;
        }

        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (listener != null) listener.onScrollStateChanged(view, scrollState);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Loads the next page only when the footer is Idle (no request running and not at the
            // end), the last row is visible, and the list holds more than its header and footer.
            // Example: one header, one footer and 10 rows give totalItemCount 12, so
            // firstVisibleItem 5 plus visibleItemCount 7 reaches 12 and triggers a load; with no
            // rows, totalItemCount is 2 and nothing happens.
            if (loadingFooter != null &&
                    loadingFooter.getState() == LoadingFooter.State.Idle &&
                    firstVisibleItem + visibleItemCount >= totalItemCount &&
                    totalItemCount != 0 &&
                    totalItemCount != listView.getHeaderViewsCount() + listView.getFooterViewsCount() &&
                    listView.getCount() > 0) {
                loadNextData();
            }

            if (listener != null) listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    protected void loadFirstListData() {
        loadListData(1);
    }

    /**
     * Setting the footer to Loading before the request keeps onScroll from firing a second load
     * for the same page. The page requested is mPage + 1, and this class never advances mPage
     * itself, so the value depends on what a subclass stores after each page.
     */
    private void loadNextData() {
        if (loadingFooter != null) loadingFooter.setState(LoadingFooter.State.Loading);
        loadListData(mPage + 1);
    }


    protected void loadHeaderData() {
        Log.i(TAG, "loadHeaderData");
        // The footer is set to Loading so the scroll check stays quiet while the header loads. On
        // a 200 the state is left for processHeaderData to change; a non-200 response or a failure
        // sets TheEnd, which stops paging.
        loadingFooter.setState(LoadingFooter.State.Loading);
        HttpUtil.doPost(getHeaderDataUrl(),
                buildHeaderParams(new BaseRequestParams()),
                new ShareInCookieStore(activity, PrefUtil.getUserStatus()),
                new GsonHttpResponseHandler<BaseResp>(BaseResp.class) {
                    @Override
                    public void Methods200(int statusCode, Header[] headers, BaseResp baseResp) {
                        super.Methods200(statusCode, headers, baseResp);
                        processHeaderData(baseResp);
                    }

                    @Override
                    public void MethodsDefault(int statusCode, Header[] headers, BaseResp baseResp) {
                        super.MethodsDefault(statusCode, headers, baseResp);
                        loadingFooter.setState(LoadingFooter.State.TheEnd);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        ShareInApplication.showToast("出错了");
                        loadingFooter.setState(LoadingFooter.State.TheEnd);
                    }
                });
    }

    protected int mPage = 0;

    /**
     * The page number is written before buildListParams, so a subclass can add to or replace it.
     * The footer moves to TheEnd on any non-200 or failed response; on success its state is left
     * to processListData.
     */
    protected void loadListData(final int page) {
        BaseRequestParams params = new BaseRequestParams();
        params.setPage(String.valueOf(page));

        params = buildListParams(params);

        Log.i(TAG, "loadListData--------->>" + params.getParams().toString());

        HttpUtil.doPost(getListDataUrl(),
                params,
                new ShareInCookieStore(activity, PrefUtil.getUserStatus()),
                new GsonHttpResponseHandler<BaseResp>(BaseResp.class) {
                    @Override
                    public void Methods200(int statusCode, Header[] headers, BaseResp baseResp) {
                        super.Methods200(statusCode, headers, baseResp);
                        processListData(baseResp);
                    }

                    @Override
                    public void MethodsDefault(int statusCode, Header[] headers, BaseResp baseResp) {
                        super.MethodsDefault(statusCode, headers, baseResp);
                        loadingFooter.setState(LoadingFooter.State.TheEnd);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        ShareInApplication.showToast("出错了");
                        loadingFooter.setState(LoadingFooter.State.TheEnd);
                    }
                });
    }


    // menu

    protected MenuItem deleteDetailsItem;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_details, menu);
        // Kept in a field so subclasses can show or hide the delete entry after the menu is built.
        deleteDetailsItem = menu.findItem(R.id.delete);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete:
                selectDeleteDetails();
                break;
        }
        // Every item, including delete after its dialog is shown, is also passed to the
        // superclass.
        return super.onOptionsItemSelected(item);
    }

    protected void selectDeleteDetails() {
        Log.i(TAG, "selectDeleteDetails");
        MaterialDialogUtils.getSelectDeleteDialog(activity, new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                deleteDetails();
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Posts getDeleteDetailsParams, whose default is null, so subclasses supply both it and
     * getDeleteDetailsSuccessIntent.
     */
    private void deleteDetails() {
        wait_dialog.show();
        ApiUtil.statuses_delete(getDeleteDetailsParams(),
                new ShareInCookieStore(activity, PrefUtil.getUserStatus()),
                new GsonHttpResponseHandler<BaseResp>(BaseResp.class) {
                    @Override
                    public void Methods200(int statusCode, Header[] headers, BaseResp baseResp) {
                        super.Methods200(statusCode, headers, baseResp);
                        // On success the broadcast is sent from a background task, and the
                        // dismiss, toast and finish follow on the main thread once it returns.
                        AsyncUtil.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
                            @Override
                            protected Object doInBackground(Object... params) {
                                sendBroadcast(getDeleteDetailsSuccessIntent());
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Object o) {
                                super.onPostExecute(o);
                                wait_dialog.dismiss();
                                ShareInApplication.showToast("删除成功");
                                finish();
                            }
                        });

                    }

                    @Override
                    public void MethodsDefault(int statusCode, Header[] headers, BaseResp baseResp) {
                        super.MethodsDefault(statusCode, headers, baseResp);
                        wait_dialog.dismiss();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        wait_dialog.dismiss();
                    }

                    // Dismisses the wait dialog for every outcome, successful or not.
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        wait_dialog.dismiss();
                    }
                }
        );
    }

    protected Intent getDeleteDetailsSuccessIntent() {
        return null;
    }

    protected BaseRequestParams getDeleteDetailsParams() {
        return null;
    }

    protected class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions include header rows: with one header, position 3 maps to adapter index 2,
            // and the header itself (position 0) gives -1 and is ignored.
            final int index = position - listView.getHeaderViewsCount();
            if (index >= 0 && index < adapter.getCount()) ItemOnClick(index);
        }
    }

    protected class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // VIP users get the owner check and the delete dialog, and ANONYMOUS users get the
            // dialog from getAnonymousDialog; any other status does nothing but still consumes the
            // press.
            switch (PrefUtil.getUserStatus()) {
                case VIP:
                    final int index = position - listView.getHeaderViewsCount();
                    // Returning false for a header row leaves the long press unconsumed.
                    if (index < 0) return false;
                    ItemLongOnClick(index);
                    break;
                case ANONYMOUS:
                    MaterialDialogUtils.getAnonymousDialog(activity).show();
                    break;
            }
            return true;
        }
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    /**
     * Empty default callbacks for the praise and user-status interfaces; subclasses override the
     * ones they need.
     */
    @Override
    public void beforePraise() {

    }

    @Override
    public void beforePraise(Holder holder) {

    }

    @Override
    public void afterPraiseWeiboSuccess(String weibo_id, String weibo_uid) {

    }

    @Override
    public void afterPraiseCommentSuccess(String comment_id, String comment_uid) {

    }

    @Override
    public void afterUnPraiseWeiboSuccess(String weibo_id) {

    }

    @Override
    public void afterUnPraiseCommentSuccess(String comment_id) {

    }

    @Override
    public void finishPraise() {

    }

    @Override
    public void finishPraise(Holder holder) {

    }

    @Override
    public void vip() {

    }

    @Override
    public void anonymous() {

    }

}
