/*
 * Lets the user pick people to mention, from a paged default list of users or from search results
 * that replace that list whenever the search box has text. Both lists share one click listener
 * class and one scroll listener class, and getAdapter and loadNextData pick between them by
 * whether searchKey is empty. Picked users are kept in ShareInApplication's temporary at-user map
 * and shown as face thumbnails in at_user_layout, one per uid through userFaces. Each network
 * response is parsed in an AsyncTask's doInBackground, then the adapter and loading footer are
 * updated in onPostExecute.
 */
package com.norrebex.android.Activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.norrebex.android.Adapter.AtPersonAdapter;
import com.norrebex.android.Bean.ArrayListBaseResp;
import com.norrebex.android.Bean.AtPersonItem;
import com.norrebex.android.Bean.BaseResp;
import com.norrebex.android.Bean.User;
import com.norrebex.android.Bean.UserInfo;
import com.norrebex.android.IO.GsonHttpResponseHandler;
import com.norrebex.android.IO.RequestParams.BaseRequestParams;
import com.norrebex.android.IO.ShareInCookieStore;
import com.norrebex.android.R;
import com.norrebex.android.ShareInApplication;
import com.norrebex.android.Util.ApiUtil;
import com.norrebex.android.Util.AsyncUtil;
import com.norrebex.android.Util.JsonUtil;
import com.norrebex.android.Util.PrefUtil;
import com.norrebex.android.Util.SizeUtil;
import com.norrebex.android.View.LoadingFooter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class AtPersonActivity extends BaseActivity {
    /**
     * Page size sent as the count parameter on both the default and the search request; it is a
     * string because the param setters take strings.
     */
    private static final String MAX_COUNT = "27";
    private static final String TAG = "AtPersonActivity";
    private EditText searchView;
    private ListView content_listview;
    private View content_listview_parent_layout;
    private LoadingFooter content_footer;
    private AtPersonAdapter content_adapter;
    /**
     * Last page merged into the default list; the next scroll-triggered request asks for
     * content_page + 1.
     */
    private int content_page;
    private ListView floating_content_listview;
    private View floating_content_listview_parent_layout;
    private LoadingFooter floating_content_footer;
    private AtPersonAdapter floating_content_adapter;
    /**
     * Same role as content_page, but for the search list.
     */
    private int floating_content_page;
    /**
     * Current search box text, null until the first edit; empty or null selects the default list.
     * Search responses whose key no longer equals this are dropped.
     */
    private String searchKey;
    private LinearLayout at_user_layout;
    /**
     * Maps uid to its thumbnail in at_user_layout, so a user gets at most one thumbnail and
     * removeAtUser can find the view to take out.
     */
    private Map<String, View> userFaces = new HashMap<String, View>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_at_person);

        searchView = (EditText) findViewById(R.id.search_view);
        at_user_layout = (LinearLayout) findViewById(R.id.at_user_layout);

        content_listview_parent_layout = findViewById(R.id.content_listview_parent_layout);
        content_listview = (ListView) findViewById(R.id.content_listview);
        // Footers are added before setAdapter, which older Android versions require for ListView
        // footers.
        content_footer = new LoadingFooter(activity);
        content_listview.addFooterView(content_footer.getView());
        content_adapter = new AtPersonAdapter(activity);
        content_listview.setAdapter(content_adapter);
        // Each list's listeners get that list, so header and footer counts come from the right
        // ListView.
        content_listview.setOnItemClickListener(new ItemClickListener(content_listview));
        content_listview.setOnScrollListener(new AtPersonScrollListener(content_footer, content_listview));

        floating_content_listview_parent_layout = findViewById(R.id.floating_content_listview_parent_layout);
        floating_content_listview = (ListView) findViewById(R.id.floating_content_listview);
        floating_content_footer = new LoadingFooter(activity);
        floating_content_listview.addFooterView(floating_content_footer.getView());
        floating_content_adapter = new AtPersonAdapter(activity);
        floating_content_listview.setAdapter(floating_content_adapter);
        floating_content_listview.setOnItemClickListener(new ItemClickListener(floating_content_listview));
        floating_content_listview.setOnScrollListener(new AtPersonScrollListener(floating_content_footer, floating_content_listview));

        // Starts with no thumbnails shown, the default list visible and the search list hidden;
        // afterTextChanged toggles the two lists from then on.
        at_user_layout.setVisibility(View.GONE);
        content_listview_parent_layout.setVisibility(View.VISIBLE);
        floating_content_listview_parent_layout.setVisibility(View.GONE);

        searchView.addTextChangedListener(searchViewWatcher);

        finishButton = (FloatingActionButton) findViewById(R.id.finish);
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No data intent is attached; the picks travel through ShareInApplication's
                // temporary at-user map.
                setResult(RESULT_OK);
                finish();
            }
        });

        // Thumbnails are built before the first page loads; the rows of that page are then
        // pre-checked from the same shared map.
        showAtUsers();
        loadAtUserFirst();

    }

    private FloatingActionButton finishButton;

    private TextWatcher searchViewWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every edit clears the search list and, if text remains, restarts the search at page
            // 1. Clearing the box only switches back to the default list, which keeps the pages it
            // already loaded.
            searchKey = searchView.getText().toString();
            boolean isEmpty = TextUtils.isEmpty(searchKey);
            content_listview_parent_layout.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            floating_content_listview_parent_layout.setVisibility(!isEmpty ? View.VISIBLE : View.GONE);
            floating_content_adapter.clearAndRefresh();
            if (!TextUtils.isEmpty(searchKey)) {
                searchUserFirst();
            }
        }
    };

    /**
     * Called only from onCreate, while userFaces is still empty, so each stored user gets a
     * thumbnail through addAtUser. If the map is empty, the strip stays hidden as onCreate set it.
     */
    private void showAtUsers() {
        Map<String, User> atUsers = ShareInApplication.getTemporaryAtUsers();
        if (!atUsers.isEmpty()) {
            at_user_layout.setVisibility(View.VISIBLE);
            at_user_layout.removeAllViews();
            for (Map.Entry<String, User> entry : atUsers.entrySet()) {
                User user = entry.getValue();
                addAtUser(user);
            }
        }
    }

    /**
     * Builds a 40x40 dp face image with an 8 dp right margin, converted to pixels by
     * SizeUtil.dip2px, and loads the user's face into it.
     */
    private ImageView getUserFace(User user) {
        ImageView userface = new ImageView(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SizeUtil.dip2px(activity, 40), SizeUtil.dip2px(activity, 40));
        params.rightMargin = SizeUtil.dip2px(activity, 8);
        userface.setLayoutParams(params);
        ShareInApplication.loadPersonFace(userface, user.getFace());
        return userface;
    }

    /**
     * Always records the user in the shared map, but adds a thumbnail only for a uid not yet in
     * userFaces, so picking twice gives one thumbnail.
     */
    private void addAtUser(final User user) {
        ShareInApplication.addTemporaryAtUser(user);
        if (!userFaces.containsKey(user.getUid())) {
            at_user_layout.setVisibility(View.VISIBLE);
            ImageView userface = getUserFace(user);
            at_user_layout.addView(userface);
            userface.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Tapping a thumbnail unpicks the user, then unchecks that user's row in both
                    // adapters, since either list may contain them.
                    removeAtUser(user);

                    Log.i(TAG, "user.getUid()-------------->>" + user.getUid());
                    // Only the first row with a matching uid is updated in each adapter.
                    for (int i = 0; i < content_adapter.getCount(); i++) {
                        AtPersonItem item = content_adapter.getItem(i);
                        if (user.getUid().equals(item.getUserInfo().getUid())) {
                            Log.i(TAG, "content_adapter----------->>" + item.getUserInfo().getUid());
                            item.setIsChecked(false);
                            content_adapter.setItemAndRefresh(i, item);
                            break;
                        }
                    }
                    for (int i = 0; i < floating_content_adapter.getCount(); i++) {
                        AtPersonItem item = floating_content_adapter.getItem(i);
                        if (user.getUid().equals(item.getUserInfo().getUid())) {
                            Log.i(TAG, "floating_content_adapter----------->>" + item.getUserInfo().getUid());
                            item.setIsChecked(false);
                            floating_content_adapter.setItemAndRefresh(i, item);
                            break;
                        }
                    }
                }
            });
            userFaces.put(user.getUid(), userface);
        }
    }

    /**
     * Removes the user from the shared map and, if present, removes their thumbnail. The strip is
     * hidden once no thumbnails remain, even when this uid had none.
     */
    private void removeAtUser(final User user) {
        ShareInApplication.removeTemporaryAtUser(user);
        if (userFaces.containsKey(user.getUid())) {
            Log.i(TAG, "removeAtUser----------->>" + userFaces.containsKey(user.getUid()));
            at_user_layout.removeView(userFaces.get(user.getUid()));
            userFaces.remove(user.getUid());
        }
        if (userFaces.isEmpty()) {
            at_user_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Sends a scroll-triggered page load to whichever list is showing, using the same
     * empty-searchKey test that afterTextChanged uses for visibility.
     */
    private void loadNextData() {
        boolean isEmpty = TextUtils.isEmpty(searchKey);
        if (isEmpty) {
            loadAtUserNext();
        } else {
            searchUserNext();
        }
    }

    /**
     * Returns the adapter of the visible list. The click listener relies on this, because only the
     * visible list can be tapped.
     */
    private AtPersonAdapter getAdapter() {
        boolean isEmpty = TextUtils.isEmpty(searchKey);
        return isEmpty ? content_adapter : floating_content_adapter;
    }

    class ItemClickListener implements AdapterView.OnItemClickListener {
        ListView listView;

        public ItemClickListener(ListView listView) {
            this.listView = listView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position counts header rows, so they are subtracted; a negative result means a
            // header was tapped, and it is ignored.
            int i = position - listView.getHeaderViewsCount();
            if (i >= 0) {
                AtPersonItem item = getAdapter().getItem(i);
                boolean ischeck = item.isChecked();
                if (ischeck) {
                    // The pick state is changed from the row's current check mark, then the mark
                    // is flipped and the row redrawn.
                    removeAtUser(item.getUserInfo());
                } else {
                    addAtUser(item.getUserInfo());
                }
                item.setIsChecked(!ischeck);
                getAdapter().setItemAndRefresh(i, item);
            }
        }
    }

    class AtPersonScrollListener implements AbsListView.OnScrollListener {
        LoadingFooter loadingFooter;
        ListView listView;

        public AtPersonScrollListener(LoadingFooter loadingFooter, ListView listView) {
            this.loadingFooter = loadingFooter;
            this.listView = listView;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Loads more only when the footer is Idle (not Loading and not TheEnd) and the last
            // visible row reaches the end. The list must also hold real rows: with only the footer
            // present, totalItemCount is 1, which equals 0 headers + 1 footer, so nothing loads
            // until the first page arrives.
            if (loadingFooter != null
                    && loadingFooter.getState() == LoadingFooter.State.Idle
                    && ((firstVisibleItem + visibleItemCount) >= totalItemCount)
                    && totalItemCount != 0
                    && totalItemCount != listView.getHeaderViewsCount() + listView.getFooterViewsCount()
                    && listView.getCount() > 0) {
                loadNextData();
            }
        }

    }

    private void loadAtUserFirst() {
        loadAtUser(1);
    }

    private void loadAtUserNext() {
        loadAtUser(content_page + 1);
    }

    /**
     * Setting the footer to Loading first stops onScroll from sending another request until a
     * callback sets Idle or TheEnd.
     */
    private void loadAtUser(int page) {
        content_footer.setState(LoadingFooter.State.Loading);
        BaseRequestParams params = new BaseRequestParams();
        params.setCount(MAX_COUNT);
        params.setPage(String.valueOf(page));
        ApiUtil.search_at_users(params, new ShareInCookieStore(activity, PrefUtil.getUserStatus()), new GsonHttpResponseHandler<BaseResp>(BaseResp.class) {
            @Override
            public void Methods200(int statusCode, Header[] headers, final BaseResp baseResp) {
                super.Methods200(statusCode, headers, baseResp);
                AsyncUtil.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
                    ArrayListBaseResp arrayListBaseResp;
                    ArrayList<AtPersonItem> newUsers;

                    @Override
                    protected Object doInBackground(Object... params) {
                        try {
                            // The data is parsed into ArrayListBaseResp, then each element into
                            // UserInfo. A row starts checked if its uid is already in the shared
                            // map. Any exception makes the task return false.
                            arrayListBaseResp = JsonUtil.objToBean(baseResp.getData(), ArrayListBaseResp.class);
                            ArrayList listItems = arrayListBaseResp.getList();
                            newUsers = new ArrayList<AtPersonItem>();
                            for (Object o : listItems) {
                                UserInfo userInfo = JsonUtil.objToBean(o, UserInfo.class);
                                AtPersonItem item = new AtPersonItem(userInfo, ShareInApplication.getTemporaryAtUsers().containsKey(userInfo.getUid()));
                                newUsers.add(item);
                            }

                        } catch (Exception e) {
                            return false;
                        }
                        return true;
                    }

                    @Override
                    protected void onPostExecute(Object o) {
                        Log.i(TAG, "onPostExecute----------->>" + o);
                        if (Boolean.TRUE.equals(o)) {
                            try {
                                // The page number comes from the response. If it is missing or not
                                // a number, the local counter is incremented instead. Page 1
                                // replaces the list and later pages append; for example, a
                                // response with page "3" sets content_page to 3 and appends.
                                content_page = Integer.parseInt(arrayListBaseResp.getPage());
                            } catch (Exception e) {
                                content_page++;
                            }

                            if (content_page == 1) {
                                content_adapter.setList(newUsers);
                            } else {
                                content_adapter.addList(newUsers);
                            }
                        }
                        // The adapter is notified even when parsing failed, so the list still
                        // redraws.
                        content_adapter.notifyDataSetChanged();
                        // TheEnd is set only after a successful parse of an empty page; otherwise
                        // the footer goes back to Idle so scrolling can try again. Because &&
                        // short-circuits, newUsers is read only after success, when it has been
                        // assigned.
                        content_footer.setState(Boolean.TRUE.equals(o) && newUsers.isEmpty() ? LoadingFooter.State.TheEnd : LoadingFooter.State.Idle);
                    }
                });
            }

            @Override
            public void MethodsDefault(int statusCode, Header[] headers, BaseResp baseResp) {
                super.MethodsDefault(statusCode, headers, baseResp);
                // Non-200 handling sets TheEnd, which stops further paging of the default list.
                content_footer.setState(LoadingFooter.State.TheEnd);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // A failed request puts the footer back to Idle, so the next scroll to the end
                // retries.
                content_footer.setState(LoadingFooter.State.Idle);
            }
        });
    }

    private void searchUserFirst() {
        searchUser(searchKey, 1);
    }

    private void searchUserNext() {
        searchUser(searchKey, floating_content_page + 1);
    }


    /**
     * The key is passed in and captured by the handler and the parse task, so results for an
     * outdated key can be recognised and dropped.
     */
    private void searchUser(final String searchKey, final int page) {
        floating_content_footer.setState(LoadingFooter.State.Loading);
        BaseRequestParams params = new BaseRequestParams();
        params.setKey(searchKey);
        params.setCount(MAX_COUNT);
        params.setPage(String.valueOf(page));
        ApiUtil.search_search_users(params, new ShareInCookieStore(activity, PrefUtil.getUserStatus()), new InstantSearchHandler<BaseResp>(BaseResp.class, searchKey) {
            @Override
            public void Methods200(int statusCode, Header[] headers, final BaseResp baseResp) {
                super.Methods200(statusCode, headers, baseResp);
                AsyncUtil.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
                    ArrayListBaseResp arrayListBaseResp;
                    ArrayList<AtPersonItem> newUsers;

                    @Override
                    protected Object doInBackground(Object... params) {
                        try {
                            arrayListBaseResp = JsonUtil.objToBean(baseResp.getData(), ArrayListBaseResp.class);
                            ArrayList listItems = arrayListBaseResp.getList();
                            newUsers = new ArrayList<AtPersonItem>();
                            for (Object o : listItems) {
                                UserInfo userInfo = JsonUtil.objToBean(o, UserInfo.class);
                                AtPersonItem item = new AtPersonItem(userInfo, ShareInApplication.getTemporaryAtUsers().containsKey(userInfo.getUid()));
                                newUsers.add(item);
                            }

                        } catch (Exception e) {
                            return false;
                        }
                        return true;
                    }

                    @Override
                    protected void onPostExecute(Object o) {
                        Log.i(TAG, "onPostExecute----------->>" + o);
                        // InstantSearchHandler already drops stale responses when they arrive;
                        // this check also covers the box changing while the response was being
                        // parsed.
                        if (!searchKey.equals(AtPersonActivity.this.searchKey)) {
                            return;
                        }
                        if (Boolean.TRUE.equals(o)) {
                            try {
                                floating_content_page = Integer.parseInt(arrayListBaseResp.getPage());
                            } catch (Exception e) {
                                // If the page number can't be read, the requested page is used, so
                                // a first-page response still replaces the list.
                                floating_content_page = page;
                            }

                            if (floating_content_page == 1) {
                                floating_content_adapter.setList(newUsers);
                            } else {
                                floating_content_adapter.addList(newUsers);
                            }
                        }
                        floating_content_adapter.notifyDataSetChanged();
                        // The search footer returns to Idle after every parse, including an empty
                        // page.
                        floating_content_footer.setState(LoadingFooter.State.Idle);
                    }
                });
            }

            @Override
            public void MethodsDefault(int statusCode, Header[] headers, BaseResp baseResp) {
                super.MethodsDefault(statusCode, headers, baseResp);
                // Non-200 handling sets TheEnd, which stops further paging of the search list.
                floating_content_footer.setState(LoadingFooter.State.TheEnd);
            }
        });
    }

    // Ignores responses for a search key that is no longer current
    protected class InstantSearchHandler<T> extends GsonHttpResponseHandler {
        /**
         * The search key this request was sent with. It is compared with the activity's current
         * searchKey in each callback.
         */
        String key;

        public InstantSearchHandler(Class responseClass, String key) {
            super(responseClass);
            this.key = key;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // Success is passed on only while the key is current, so Methods200 never runs for an
            // outdated search.
            if (key.equals(searchKey)) {
                super.onSuccess(statusCode, headers, responseBody);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            if (key.equals(searchKey)) {
                super.onFailure(statusCode, headers, responseBody, error);
                // For the current key, the footer is reset to Idle after a failure so paging can
                // be retried.
                floating_content_footer.setState(LoadingFooter.State.Idle);
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if (!key.equals(searchKey)) {
                return;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back ends the activity with RESULT_OK, the same result as the finish button.
        setResult(RESULT_OK);
        finish();
    }
}
