/*
 * App search of the M generation. A search view in the toolbar takes the key; the results come
 * from the ShareIn database (SearchAppOurFragment), whose "strong search" button stacks the
 * app-store search (SearchAppWDJFragment) on top. Opened with the extra flag
 * "share_search_flag" it is a picker that returns the chosen app under "AppDetails".
 */
package com.norrebex.android.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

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
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                showResultListOnly(v, f instanceof SearchAppOurFragment);
            }
        }, false);
    }

    /**
     * fragment_search_app also holds the views of the newer search page (its key box and key
     * chips); the pages hosted here show only their result list, and the ShareIn one its
     * "strong search" footer.
     */
    private void showResultListOnly(View page, boolean withFooter) {
        View keyBox = page.findViewById(R.id.search_view);
        View chips = page.findViewById(R.id.real_group_parent_layout);
        View list = page.findViewById(R.id.search_lv);
        if (keyBox != null) {
            keyBox.setVisibility(View.GONE);
        }
        if (chips != null && chips.getParent() instanceof View) {
            ((View) chips.getParent()).setVisibility(View.GONE);
        }
        if (list != null) {
            if (list.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) list.getLayoutParams();
                params.height = 0;
                params.weight = 1;
            }
            list.setVisibility(View.VISIBLE);
        }
        View footer = page.findViewById(R.id.footer_search_app_layout);
        if (withFooter && footer != null) {
            footer.setVisibility(View.VISIBLE);
        }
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
     * An empty key is the page's to refuse.
     */
    public void search(String query) {
        key = query;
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
