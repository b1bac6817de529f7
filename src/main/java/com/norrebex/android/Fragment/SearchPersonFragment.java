/*
 * Runs the people-search screen on top of SearchBaseFragment. It supplies the search key as a
 * request parameter, plus the endpoint, layout, hint and a user adapter. Responses come into
 * processData, which parses the user list and page number on a background thread. Back on the UI
 * thread it fills the adapter: page 1 replaces the list and later pages append to it. An empty key
 * hides the result list, and clearing the text also empties the adapter. Tapping a result opens
 * that user's home screen for VIP users and shows a dialog for anonymous ones.
 */
package com.norrebex.android.Fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norrebex.android.Activity.PersonHomeActivity;
import com.norrebex.android.Adapter.SearchPersonAdapter;
import com.norrebex.android.Bean.ArrayListBaseResp;
import com.norrebex.android.Bean.BaseResp;
import com.norrebex.android.Bean.User;
import com.norrebex.android.Bean.UserInfo;
import com.norrebex.android.Dao.UserInfoHelper;
import com.norrebex.android.IO.RequestParams.BaseRequestParams;
import com.norrebex.android.R;
import com.norrebex.android.Util.AsyncUtil;
import com.norrebex.android.Util.JsonUtil;
import com.norrebex.android.Util.MaterialDialogUtils;
import com.norrebex.android.Util.PrefUtil;
import com.norrebex.android.Vendor.ShareInApi;
import com.norrebex.android.View.LoadingFooter;

import java.util.ArrayList;

public class SearchPersonFragment extends SearchBaseFragment{

    private static final int MAX_SEARCH_FRIENDS = 200;
    private static final int WEIBO_STATUE = 1;
    private UserInfo userInfo;
    private UserInfoHelper userInfoHelper;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built from the activity field, so the activity must already be attached before
        // onCreateView runs; the helper is created before the base class builds the view.
        userInfoHelper = new UserInfoHelper(activity);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected BaseRequestParams prefectParams(BaseRequestParams params) {
        // searchKey holds the current query text; it is copied onto every request so the server
        // filters users by it.
        params.setKey(searchKey);
        return params;
    }

    @Override
    protected void initUI() {
        super.initUI();
    }

    @Override
    protected void initSearchView() {
        super.initSearchView();
        search_view.addTextChangedListener(new DefaultTextWatcher() {
            @Override
            public void searchKeyIsEmpty(boolean empty) {
                super.searchKeyIsEmpty(empty);
                // Clearing the old rows first means stale results are not shown when the list
                // becomes visible again for a new key.
                if(empty){
                    getAdapter().clearAndRefresh();
                }
                listView.setVisibility(empty ? View.GONE : View.VISIBLE);
            }
        });
        search_view.setOnEditorActionListener(new DefaultEditorActionListener(){
            @Override
            protected void keyIsNoNull() {
                super.keyIsNoNull();
                listView.setVisibility(View.VISIBLE);
            }

            @Override
            protected void keyIsNull() {
                super.keyIsNull();
                listView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected int getSearchHint() {
        return R.string.search_person;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_search_person;
    }

    @Override
    protected void ItemOnClick(int position) {
        // Only ANONYMOUS and VIP are handled; any other user status makes a tap do nothing.
        switch (PrefUtil.getUserStatus()){
            case ANONYMOUS:
                MaterialDialogUtils.getAnonymousDialog(activity).show();
                break;
            case VIP:
                User user = getAdapter().getItem(position);
                Intent intent = new Intent(activity, PersonHomeActivity.class);
                // The profile screen reads the user id from the "uid" extra.
                intent.putExtra("uid", user.getUid());
                startActivity(intent);
                break;
        }
    }

    @Override
    protected String getUrl() {
        return ShareInApi.SEARCH_SEARCH_USERS;
    }

    @Override
    protected void processData(final BaseResp baseResp) {
        AsyncUtil.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
            private ArrayList arrayList;

            @Override
            protected Object doInBackground(Object... params) {
                try {
                    // If the body cannot be parsed at all, false is returned, arrayList stays null
                    // and mPage is left unchanged, so onPostExecute changes no rows.
                    ArrayListBaseResp o = JsonUtil.objToBean(
                            baseResp.getData(), ArrayListBaseResp.class);
                    arrayList = o.getList();
                    //page无法解析时，手动page+1
                    try {
                        // For example, if mPage is 2 and the response page is missing or
                        // non-numeric, mPage becomes 3, so the results are appended rather than
                        // replacing the list.
                        mPage = Integer.parseInt(o.getPage());
                    } catch (Exception e) {
                        mPage += 1;
                    }
                } catch (Exception e) {
                    return false;
                }
                return true;
            }

            @Override
            protected void onPostExecute(Object result) {
                Log.i(TAG, "onPostExecute----------->>" + result);
                // Runs whether or not parsing worked. The footer returns to Idle either way, so
                // more pages can be requested. The list changes here, on the UI thread.
                if (Boolean.TRUE.equals(result) && arrayList != null) {
                    // Page 1 means a fresh search, so its results replace the adapter contents;
                    // any later page adds to them.
                    if (mPage == 1) {
                        getAdapter().setList(arrayList);
                    } else {
                        getAdapter().addList(arrayList);
                    }
                }
                getAdapter().notifyDataSetChanged();
                loadingFooter.setState(LoadingFooter.State.Idle);
            }
        });
    }


    /**
     * 创建
     * @return BaseAdapter
     */
    @Override
    protected BaseAdapter newAdapter() {
        return new SearchPersonAdapter(activity);
    }

    /**
     * 获取适配器
     * @return SearchPersonAdapter
     */
    @Override
    public SearchPersonAdapter getAdapter() {
        // The cast holds because newAdapter creates a SearchPersonAdapter.
        return (SearchPersonAdapter) super.getAdapter();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
