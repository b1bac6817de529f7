/*
 * Provides the base for search screens on top of ListFragment: it sets up the search box and loads
 * each page by posting to getUrl with the page number, the default page size and the subclass's
 * params. A 200 response goes to processData, and any other result stops the refresh spinner and
 * sets the footer to TheEnd. DefaultEditorActionListener runs a search when the keyboard's search
 * action fires and offers hooks for subclasses, while DefaultTextWatcher clears and hides the list
 * when the box is emptied. Subclasses supply the URL, params, parsing, adapter, layout and hint.
 */
package com.norrebex.android.Fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norrebex.android.Adapter.DefaultBaseAdapter;
import com.norrebex.android.Bean.BaseResp;
import com.norrebex.android.IO.GsonHttpResponseHandler;
import com.norrebex.android.IO.RequestParams.BaseRequestParams;
import com.norrebex.android.IO.ShareInCookieStore;
import com.norrebex.android.R;
import com.norrebex.android.ShareInApplication;
import com.norrebex.android.Util.HttpUtil;
import com.norrebex.android.Util.MaterialDialogUtils;
import com.norrebex.android.Util.PrefUtil;
import com.norrebex.android.View.LoadingFooter;

import org.apache.http.Header;

public abstract class SearchBaseFragment extends ListFragment {

    protected MaterialDialog wait_dialog;
    protected EditText search_view;
    protected String searchKey;

    @Override
    protected void doingLazyLoad() {

    }

    @Override
    protected void loadData(int page) {
        // The footer shows Loading for the duration of the request, and processData in the
        // subclass or the non-200 handler resets it.
        loadingFooter.setState(LoadingFooter.State.Loading);
        BaseRequestParams params = new BaseRequestParams(String.valueOf(page), String.valueOf(defaultLoadCount));
        HttpUtil.doPost(getUrl(), prefectParams(params), new ShareInCookieStore(activity, PrefUtil.getUserStatus()), new GsonHttpResponseHandler<BaseResp>(BaseResp.class) {
            @Override
            public void Methods200(int statusCode, Header[] headers, BaseResp baseResp) {
                super.Methods200(statusCode, headers, baseResp);
                processData(baseResp);
            }

            @Override
            public void MethodsDefault(int statusCode, Header[] headers, BaseResp baseResp) {
                super.MethodsDefault(statusCode, headers, baseResp);
                if (swipe_ly != null && swipe_ly.isRefreshing()) {
                    swipe_ly.setRefreshing(false);
                }
                if (loadingFooter != null) {
                    loadingFooter.setState(LoadingFooter.State.TheEnd);
                }
            }
        });
    }

    /**
     * Subclasses add their own fields, such as the search key, to the page params and return the
     * object to send.
     */
    protected abstract BaseRequestParams prefectParams(BaseRequestParams params);

    @Override
    protected void initUI() {
        wait_dialog = MaterialDialogUtils.getWaitDoingSend(activity);
        initListView();
        initSearchView();
    }

    protected void initSearchView() {
        search_view = (EditText) rootView.findViewById(R.id.search_view);
        search_view.setHint(res.getString(getSearchHint()));
    }

    protected class DefaultTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * An empty search box clears the results and hides the list. The search key changes only
         * when a search is run, so paging goes on with the key last searched.
         */
        @Override
        public void afterTextChanged(Editable s) {
            boolean isEmpty = TextUtils.isEmpty(search_view.getText());
            searchKeyIsEmpty(isEmpty);
        }

        /**
         * Subclasses override this hook and call super to keep the clearing and hiding of the
         * list.
         */
        public void searchKeyIsEmpty(boolean isEmpty) {
            if (isEmpty) {
                getAdapter().clearAndRefresh();
            }
            listView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public DefaultBaseAdapter getAdapter() {
        return (DefaultBaseAdapter) super.getAdapter();
    }

    protected abstract int getSearchHint();

    @Override
    protected abstract int getLayoutResId();

    @Override
    protected abstract void ItemOnClick(int position);

    @Override
    protected void ItemLongOnClick(int position) {
    }

    @Override
    protected abstract String getUrl();

    @Override
    protected abstract void processData(BaseResp baseResp);

    @Override
    protected abstract BaseAdapter newAdapter();

    class DefaultEditorActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean handled = false;
            // Only the search action is handled; any other action returns false, leaving it
            // unconsumed.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                actionSearch();
                // The key is captured after actionSearch, so a subclass can switch source before
                // the search runs, and this is the only place the base class sets searchKey.
                searchKey = search_view.getText().toString();
                boolean isEmpty = TextUtils.isEmpty(searchKey);
                // An empty submit calls keyIsNull, shows a toast, sends no request and returns
                // false.
                if (isEmpty) {
                    keyIsNull();
                    ShareInApplication.showToast("请输入应用关键词");
                } else {
                    keyIsNoNull();
                    if (getAdapter() != null) {
                        // The list is cleared before the first page loads so stale results are not
                        // shown with the new ones.
                        getAdapter().clearAndRefresh();
                    }
                    loadFirstData();
                    handled = true;
                }
            }
            return handled;
        }

        /**
         * These hooks do nothing by default; subclasses override them to adjust their views.
         */
        protected void keyIsNoNull() {
        }

        protected void keyIsNull() {
        }

        protected void actionSearch() {
        }
    }
}
