/*
 * Shows the public timeline as a paged list on BasePageListFragment, backed by a local store.
 * newInstance stores a Category's name in the arguments, and onCreate turns it back into mCategory
 * with Category.valueOf. The view starts loader 0, whose cursor comes from SelectPublicDataHelper.
 * processData parses each reply and writes its items to that helper, clearing the store on page 1.
 * Tapping an item opens AppDetailsActivity for its first attached app, if there is one.
 */
package com.norrebex.android.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norrebex.android.Activity.AppDetailsActivity;
import com.norrebex.android.Activity.HomeActivity;
import com.norrebex.android.Adapter.SelectTimeLineAdapter;
import com.norrebex.android.Bean.Category;
import com.norrebex.android.Bean.SelectPublicTimeLineItem;
import com.norrebex.android.Bean.SelectPublicTimeLineList;
import com.norrebex.android.Bean.SelectPublicTimeLineResp;
import com.norrebex.android.Dao.BaseDataHelper;
import com.norrebex.android.Dao.SelectPublicDataHelper;
import com.norrebex.android.MyApplication;
import com.norrebex.android.R;
import com.norrebex.android.Utils.JsonUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;

public class PublicTimeLineFragment extends BasePageListFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    private static final String TAG = "PublicTimeLineFragment";
    public static final String EXTRA_CATEGORY = "EXTRA_CATEGORY";

    private Category mCategory;

    public static PublicTimeLineFragment newInstance(final Category category) {
        PublicTimeLineFragment publicTimeLineFragment = new PublicTimeLineFragment();
        Bundle bundle = new Bundle();
        // The enum name is stored as a string so that onCreate can rebuild it with valueOf, and
        // the arguments survive when the fragment is recreated.
        bundle.putString(EXTRA_CATEGORY, category.name());
        publicTimeLineFragment.setArguments(bundle);
        return publicTimeLineFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must hold a valid name, so the fragment should be built through
        // newInstance; valueOf throws on an unknown name.
        mCategory = Category.valueOf(getArguments().getString(EXTRA_CATEGORY));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Loader 0 uses this fragment as its callbacks, and onCreateLoader returns the helper's
        // CursorLoader for the list.
        getLoaderManager().initLoader(0, null, this);
        initVipView();
        return view;
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_publictimeline;
    }

    @Override
    protected BaseAdapter newAdapter() {
        return new SelectTimeLineAdapter(getActivity());
    }

    @Override
    protected String getUrl() {
        return "http://www.api-host.example/api/statuses/publicTimeLine";
    }

    @Override
    protected synchronized void processData(String result) {
        SelectPublicTimeLineResp resp = JsonUtils.JsonToBean(result,SelectPublicTimeLineResp.class);
        SelectPublicTimeLineList list = resp.getData();
        try {
            // If the page field is missing or not numeric, the error is reported and mPage just
            // advances; for example, 4 becomes 5.
            mPage = Integer.parseInt(list.getPage());
        } catch (Exception e) {
            Log.i(TAG,"Exception e" + e.toString());
            MobclickAgent.reportError(MyApplication.getContext(), e);
            mPage++;
        }
        // Page 1 means a fresh load, so the stored timeline is cleared before this page is
        // inserted.
        if (mPage == 1) {
            getSelectPublicDataHelper().delectAll();
        }
        ArrayList<SelectPublicTimeLineItem> user_list = list.getList();
        // A null list inserts nothing.
        if(user_list != null) {
            getSelectPublicDataHelper().bulkInsert(user_list);
        }
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected BaseDataHelper newHelper() {
        // The helper is always built for Category.publics.
        return new SelectPublicDataHelper(getActivity(), Category.publics);
    }

    @Override
    protected String getActivityTag() {
        HomeActivity activity = (HomeActivity)getActivity();
        return "HomeActivity";
    }

    @Override
    protected int getNoContentImg() {
        // Returning 0 here and null for both hints gives no empty-state image or text from this
        // fragment.
        return 0;
    }

    @Override
    protected String getNoContentHint_top() {
        return null;
    }

    @Override
    protected String getNoContentHint_btm() {
        return null;
    }

    @Override
    protected void ItemOnClick(Object item) {
        SelectPublicTimeLineItem selectPublicTimeLineItem = (SelectPublicTimeLineItem)item;
        // Items with no apps ignore the tap; otherwise only the first app's package name is passed
        // on.
        if(selectPublicTimeLineItem.getApps() == null || selectPublicTimeLineItem.getApps().size() == 0) {
            return;
        }
        Intent intent = new Intent(context, AppDetailsActivity.class);
        intent.putExtra("package_name", selectPublicTimeLineItem.getApps().get(0).getPackage_name());
        ((Activity)context).startActivity(intent);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Supplies the cursor for loader 0 started in onCreateView.
        return getSelectPublicDataHelper().getCursorLoader();
    }

    @Override
    protected CursorAdapter getAdapter() {
        // Relies on the base adapter being a CursorAdapter.
        return (CursorAdapter)super.getAdapter();
    }

    protected SelectPublicDataHelper getSelectPublicDataHelper() {
        // Relies on the base helper being the SelectPublicDataHelper created in newHelper.
        return (SelectPublicDataHelper)super.getHelper();
    }
}
