/*
 * Lets the user pick a recipient for a letter from one of two paged lists of users, then opens
 * LetterActivity with the chosen User and closes itself. The content list shows pages from
 * search_at_users and is visible while the search box is empty. The floating list shows pages from
 * search_search_users for the typed key and replaces the content list once text is entered. Each
 * list has its own adapter, LoadingFooter and page counter; a footer in Idle lets that list's
 * scroll listener request the next page. Search replies are tied to the key they were sent with
 * and are dropped once the key has changed.
 */
package com.norrebex.android.Activity;

import android.content.Intent;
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
import android.widget.ListView;

import com.norrebex.android.Adapter.SelectPersonForLetterAdapter;
import com.norrebex.android.Bean.ArrayListBaseResp;
import com.norrebex.android.Bean.BaseResp;
import com.norrebex.android.Bean.User;
import com.norrebex.android.IO.GsonHttpResponseHandler;
import com.norrebex.android.IO.RequestParams.BaseRequestParams;
import com.norrebex.android.IO.ShareInCookieStore;
import com.norrebex.android.R;
import com.norrebex.android.Util.ApiUtil;
import com.norrebex.android.Util.AsyncUtil;
import com.norrebex.android.Util.JsonUtil;
import com.norrebex.android.Util.PrefUtil;
import com.norrebex.android.View.LoadingFooter;

import java.util.ArrayList;

import org.apache.http.Header;

public class SelectPersonForLetter extends BaseActivity {


    private static final String TAG = "SelectPersonForLetter";
    /**
     * Page size sent with every request of both lists; it is already a String, so String.valueOf
     * just passes it through.
     */
    public String defaultLoadCount = "27";

    private SelectPersonForLetterAdapter content_adapter;
    private SelectPersonForLetterAdapter floating_content_adapter;

    private ListView content_listView;
    private ListView floating_content_listView;

    private LoadingFooter content_footer;
    private LoadingFooter floating_content_footer;

    /**
     * Last page shown in the content list, taken from the server reply or counted up by one;
     * loadDefaultNextData asks for this plus one, and it starts at 0 so the first counted page is
     * 1.
     */
    private int content_mPage;
    /**
     * Last page shown in the search list, taken from the reply or, failing that, from the page
     * that was requested.
     */
    private int floating_content_mPage;

    /**
     * Current text of the search box, written by DefaultTextWatcher and compared with each
     * InstantSearchHandler key to reject replies for older text.
     */
    private String searchKey;
    private EditText search_view;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_person_for_letter);

        search_view = (EditText) findViewById(R.id.search_view);
        search_view.addTextChangedListener(new DefaultTextWatcher());


        content_listView = (ListView) findViewById(R.id.content_listview);
        floating_content_listView = (ListView) findViewById(R.id.floating_content_listview);


        // Each list gets its own footer because the footer state is what gates paging, and the two
        // lists page independently.
        content_footer = new LoadingFooter(activity);
        floating_content_footer = new LoadingFooter(activity);

        content_listView.addFooterView(content_footer.getView());
        floating_content_listView.addFooterView(floating_content_footer.getView());

        content_adapter = new SelectPersonForLetterAdapter(activity);
        floating_content_adapter = new SelectPersonForLetterAdapter(activity);

        content_listView.setAdapter(content_adapter);
        floating_content_listView.setAdapter(floating_content_adapter);

        content_listView.setVisibility(View.VISIBLE);
        floating_content_listView.setVisibility(View.GONE);


        content_listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (content_footer == null) {
                    return;
                }
                // A request is already running or the list has ended, so no new page is asked for;
                // this keeps repeated scroll callbacks from firing several loads at once.
                if (content_footer.getState() != LoadingFooter.State.Idle) {
                    return;
                }
                // Loads the next page when the last visible row reaches the end and there is at
                // least one data row besides header and footer. Example: 27 users plus the footer
                // give totalItemCount 28; with firstVisibleItem 20 and visibleItemCount 8, 28 >=
                // 28 triggers a load, while a list holding only the footer (total 1 = 0 headers +
                // 1 footer) does not.
                if (firstVisibleItem + visibleItemCount >= totalItemCount
                        && totalItemCount != 0
                        && totalItemCount != content_listView.getHeaderViewsCount() + content_listView.getFooterViewsCount()
                        && content_listView.getCount() > 0) {
                    loadDefaultNextData();
                }
            }
        });


        floating_content_listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (floating_content_footer == null) {
                    return;
                }
                if (floating_content_footer.getState() != LoadingFooter.State.Idle) {
                    return;
                }
                // Same end-of-list test as the content list, applied to the search results, so
                // further pages are fetched for the current searchKey.
                if (firstVisibleItem + visibleItemCount >= totalItemCount
                        && totalItemCount != 0
                        && totalItemCount != floating_content_listView.getHeaderViewsCount() + floating_content_listView.getFooterViewsCount()
                        && floating_content_listView.getCount() > 0) {
                    loadSearchNextData();
                }
            }
        });


        content_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The click position counts header views, so they are subtracted to get the
                // adapter index; a click on a header gives a negative index and is ignored.
                int myListPosition = position - content_listView.getHeaderViewsCount();

                if (myListPosition < 0)
                    return;

                toLetterActivity(content_adapter, myListPosition);
            }
        });

        floating_content_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int myListPosition = position - floating_content_listView.getHeaderViewsCount();

                if (myListPosition < 0)
                    return;

                toLetterActivity(floating_content_adapter, myListPosition);
            }
        });


        loadDefaultFirstData();
    }

    /**
     * Hands the selected User to LetterActivity under the extra "user" and finishes, so going back
     * does not return to this picker.
     */
    private void toLetterActivity(SelectPersonForLetterAdapter adapter, int position) {
        User user = adapter.getItem(position);
        Intent intent = new Intent(activity, LetterActivity.class);
        intent.putExtra("user", user);
        startActivity(intent);
        finish();
    }

    private void loadSearchFirstData() {
        loadSearchData(1);
    }

    private void loadSearchNextData() {
        loadSearchData(floating_content_mPage + 1);
    }

    /**
     * Sends one search request for the given page with the current searchKey. The handler keeps
     * that key, so a reply arriving after the text changed is ignored in the handler and again
     * after parsing.
     */
    private void loadSearchData(final int page) {
        // Setting Loading first keeps the scroll listener from requesting another page until a
        // callback moves the footer on.
        floating_content_footer.setState(LoadingFooter.State.Loading);

        BaseRequestParams params = new BaseRequestParams(String.valueOf(page), String.valueOf(defaultLoadCount));
        params.setKey(searchKey);

        ApiUtil.search_search_users(params, new ShareInCookieStore(activity, PrefUtil.getUserStatus()), new InstantSearchHandler<BaseResp>(BaseResp.class, searchKey) {


            @Override
            public void Methods200(int statusCode, Header[] headers, final BaseResp baseResp) {
                super.Methods200(statusCode, headers, baseResp);

                AsyncUtil.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
                    @Override
                    protected Object doInBackground(Object... params) {
                        // Parsing runs off the UI thread; a parse error returns Boolean false,
                        // which makes the cast in onPostExecute throw and lands in its catch.
                        try {
                            return JsonUtil.objToBean(baseResp.getData(), ArrayListBaseResp.class);
                        } catch (Exception e) {
                            return false;
                        }
                    }

                    @Override
                    protected void onPostExecute(Object o) {
                        // The key may have changed while the reply was being parsed.
                        if (!key.equals(searchKey))
                            return;
                        try {
                            ArrayListBaseResp arrayListBaseResp = (ArrayListBaseResp) o;

                            ArrayList listItems = arrayListBaseResp.getList();

                            try {
                                // The page number reported by the server takes precedence. If it
                                // is missing or not numeric, the requested page is taken, so a new
                                // key starts again at page 1.
                                floating_content_mPage = Integer.parseInt(arrayListBaseResp.getPage());
                            } catch (Exception e) {
                                floating_content_mPage = page;
                            }

                            // Page 1 replaces the list contents; any later page is appended.
                            if (floating_content_mPage == 1) {
                                floating_content_adapter.setList(listItems);
                            } else {
                                floating_content_adapter.addList(listItems);
                            }
                            o = true;
                        } catch (Exception e) {
                            o = false;
                        }
                        Log.i(TAG, "onPostExecute----------->>" + o);
                        floating_content_adapter.notifyDataSetChanged();
                        // The footer returns to Idle whether or not parsing succeeded, so a later
                        // scroll can ask again.
                        floating_content_footer.setState(LoadingFooter.State.Idle);
                    }
                });
            }

            @Override
            public void MethodsDefault(int statusCode, Header[] headers, BaseResp baseResp) {
                super.MethodsDefault(statusCode, headers, baseResp);
                // A non-200 outcome ends paging for this key until the text changes and a new
                // search starts.
                floating_content_footer.setState(LoadingFooter.State.TheEnd);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // This sets TheEnd when a request for the current key finishes. The Idle state set later in
                // onPostExecute runs after the background parse, and it is what re-enables paging.
                if (key.equals(searchKey))
                    floating_content_footer.setState(LoadingFooter.State.TheEnd);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                floating_content_footer.setState(LoadingFooter.State.TheEnd);
            }
        });
    }


    /**
     * Loads the first page of the default list; called once from onCreate.
     */
    private void loadDefaultFirstData() {
        loadDefaultData(1);
    }

    private void loadDefaultNextData() {
        loadDefaultData(content_mPage + 1);
    }

    /**
     * Requests one page of the default list. The footer stays Loading until a callback changes it,
     * and the state left after parsing decides whether scrolling can fetch more.
     */
    private void loadDefaultData(final int page) {

        content_footer.setState(LoadingFooter.State.Loading);

        BaseRequestParams params = new BaseRequestParams(String.valueOf(page), String.valueOf(defaultLoadCount));

        ApiUtil.search_at_users(params, new ShareInCookieStore(activity, PrefUtil.getUserStatus()), new GsonHttpResponseHandler<BaseResp>(BaseResp.class) {

            @Override
            public void Methods200(int statusCode, Header[] headers, final BaseResp baseResp) {
                super.Methods200(statusCode, headers, baseResp);


                AsyncUtil.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
                    @Override
                    protected Object doInBackground(Object... params) {
                        try {
                            // Parsing runs off the UI thread; a failure returns Boolean false so
                            // the cast below throws and is caught.
                            return JsonUtil.objToBean(baseResp.getData(), ArrayListBaseResp.class);
                        } catch (Exception e) {
                            return false;
                        }
                    }

                    @Override
                    protected void onPostExecute(Object o) {
                        boolean isEnd = false;
                        try {
                            ArrayListBaseResp arrayListBaseResp = (ArrayListBaseResp) o;


                            ArrayList listItems = arrayListBaseResp.getList();

                            try {
                                content_mPage = Integer.parseInt(arrayListBaseResp.getPage());
                            } catch (Exception e) {
                                // Without a usable page number from the server, the counter is
                                // advanced instead. Example: on the first load content_mPage goes
                                // from 0 to 1, so the list is replaced; on the next it goes to 2
                                // and the items are appended.
                                content_mPage = content_mPage + 1;
                            }

                            if (content_mPage == 1) {
                                content_adapter.setList(listItems);
                            } else {
                                content_adapter.addList(listItems);
                            }
                            // An empty page marks the end, so the footer turns to TheEnd and
                            // scrolling stops requesting.
                            isEnd = listItems.isEmpty();
                            o = true;
                        } catch (Exception e) {
                            // On a failed parse or cast, isEnd stays false and the footer goes
                            // back to Idle, so a later scroll retries.
                            o = false;
                        }
                        Log.i(TAG, "onPostExecute----------->>" + o);
                        content_adapter.notifyDataSetChanged();
                        content_footer.setState(isEnd ? LoadingFooter.State.TheEnd : LoadingFooter.State.Idle);
                    }
                });
            }

            @Override
            public void MethodsDefault(int statusCode, Header[] headers, BaseResp baseResp) {
                super.MethodsDefault(statusCode, headers, baseResp);
                content_footer.setState(LoadingFooter.State.TheEnd);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish sets TheEnd; the parse task's onPostExecute, when it runs, overwrites
                // it with Idle or TheEnd, so only a reply that gets parsed reopens paging.
                content_footer.setState(LoadingFooter.State.TheEnd);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                content_footer.setState(LoadingFooter.State.TheEnd);
            }
        });
    }


    /**
     * Switches between the two lists as the search text changes and restarts the search from page
     * 1.
     */
    protected class DefaultTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Updating searchKey first makes any request still running for the old text fail the
            // key checks.
            searchKey = search_view.getText().toString();
            boolean isEmpty = TextUtils.isEmpty(searchKey);
            searchKeyIsEmpty(isEmpty);

            // Old results are cleared even when the new text is empty, so the search list starts
            // blank when it next appears.
            if (floating_content_adapter != null)
                floating_content_adapter.clearAndRefresh();

            if (isEmpty)
                return;
            loadSearchFirstData();
        }

        /**
         * Shows exactly one of the two lists: the default list for empty text, search results
         * otherwise.
         */
        public void searchKeyIsEmpty(boolean isEmpty) {
            content_listView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            floating_content_listView.setVisibility(!isEmpty ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * Only delivers results for the search key that was current when the request was made.
     */
    protected class InstantSearchHandler<T> extends GsonHttpResponseHandler {

        /**
         * Search text this request was sent with; compared by equals against the current
         * searchKey.
         */
        String key;

        public InstantSearchHandler(Class aClass, String key) {
            super(aClass);
            this.key = key;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // A success for an outdated key is swallowed here, so Methods200 and the parsing step
            // never run for it.
            if (key.equals(searchKey))
                super.onSuccess(statusCode, headers, responseBody);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            if (key.equals(searchKey))
                super.onFailure(statusCode, headers, responseBody, error);
        }

        @Override
        public void onFinish() {
            // onFinish always reaches the base handler, whatever the key; the finish handling
            // set up in loadSearchData checks the key itself, so stale replies leave the footer.
            super.onFinish();
            if (!key.equals(searchKey)) {
            }
        }
    }
}
