/*
 * Shows recommended users from the recommend-users endpoint, requested page by page. A tap opens
 * the person's home screen only for VIP users. Anonymous users get a dialog instead.
 */
package com.norrebex.android.Fragment;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.norrebex.android.Activity.PersonHomeActivity;
import com.norrebex.android.Adapter.RecommendPersonAdapter;
import com.norrebex.android.IO.RequestParams.BaseRequestParams;
import com.norrebex.android.R;
import com.norrebex.android.Util.MaterialDialogUtils;
import com.norrebex.android.Util.PrefUtil;
import com.norrebex.android.Vendor.ShareInApi;

public class RecommendPersonFragment extends PersonBaseFragment {
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_fame_user;
    }

    @Override
    public void initListView() {
        super.initListView();
        // Replaces whatever scroll listener the base initListView installed with none, so
        // scrolling this list triggers none of that handling.
        listView.setOnScrollListener(null);
    }

    @Override
    public BaseRequestParams getParams(int page) {
        // The request carries only the page number, converted to a string; for example, page 2 is
        // sent as "2".
        BaseRequestParams params = new BaseRequestParams();
        params.setPage(page+"");
        return params;
    }

    @Override
    protected void ItemOnClick(int position) {
        // The switch handles only the VIP and ANONYMOUS statuses. Any other status falls through
        // and the tap does nothing.
        switch (PrefUtil.getUserStatus()) {
            case VIP:
                Intent intent = new Intent(activity, PersonHomeActivity.class);
                intent.putExtra("uid", getAdapter().getItem(position).getUid());
                startActivity(intent);
                break;
            case ANONYMOUS:
                // Anonymous users are shown the dialog and are not taken to the profile.
                MaterialDialogUtils.getAnonymousDialog(activity);
                break;
        }
    }

    @Override
    protected String getUrl() {
        return ShareInApi.SEARCH_GET_RECOMMEND_USERS;
    }

    @Override
    protected BaseAdapter newAdapter() {
        return new RecommendPersonAdapter(activity);
    }

    @Override
    public RecommendPersonAdapter getAdapter() {
        return (RecommendPersonAdapter) super.getAdapter();
    }
}
