/*
 * App search of the M generation. A search view in the toolbar takes the key; the results come
 * from the ShareIn database (SearchAppOurFragment), whose "strong search" button stacks the
 * app-store search (SearchAppWDJFragment) on top. Opened with the extra flag
 * "share_search_flag" it is a picker that returns the chosen app under "AppDetails".
 */
package com.norrebex.android.Activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norrebex.android.Fragment.SearchAppOurFragment;
import com.norrebex.android.R;
import com.norrebex.android.Utils.DialogUtils;

public class SearchAppActivity extends BasicFragmentActivity implements SearchAppOurFragment.SearchAppOurListener {

    private static final String TAG = "SearchAppActivity";

    private SearchView searchView;

    private String key;

    private MaterialDialog waitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_app);
        setToolbarTitle("搜索应用");
        initToolbar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);
        MenuItem item = menu.findItem(R.id.search);
        searchView = (SearchView) item.getActionView();
        searchView.setQueryHint("输入应用名");
        searchView.setIconified(false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                search(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the ShareIn results for the key, dropping an app-store search stacked on earlier ones.
     */
    public void search(String query) {
        key = query == null ? null : query.trim();
        if (TextUtils.isEmpty(key)) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fm.beginTransaction()
                .replace(R.id.activity_search_content, SearchAppOurFragment.getInstance(key))
                .commit();
    }

    /**
     * The key of the current search.
     */
    public String getKey() {
        return key;
    }

    @Override
    public boolean isSearchViewHasFoucs() {
        return searchView != null && searchView.hasFocus();
    }

    @Override
    public void searchViewClearFoucs() {
        if (searchView != null) {
            searchView.clearFocus();
        }
    }

    @Override
    public void searchViewSetFocus(boolean b) {
        if (searchView == null) {
            return;
        }
        if (b) {
            searchView.requestFocus();
        } else {
            searchView.clearFocus();
        }
    }

    @Override
    public void searchAppOurDialogShow(int dialog_fragment_index) {
        if (waitDialog == null) {
            waitDialog = DialogUtils.getWaitDialog(this, "正在搜索...", true);
        }
        if (!isFinishing()) {
            waitDialog.show();
        }
    }

    @Override
    public void searchAppOurDialogRemove(int dialog_fragment_index) {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    @Override
    protected String getTAG() {
        return TAG;
    }
}
