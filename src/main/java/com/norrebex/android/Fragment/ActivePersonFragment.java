/*
 * Shows a list of users from the active-users endpoint using the shared person-list base class,
 * which gets its layout, URL and adapter from here; what a tap does depends on the current user's
 * status.
 */
package com.norrebex.android.Fragment;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.norrebex.android.Activity.PersonHomeActivity;
import com.norrebex.android.Adapter.ActivePersonAdapter;
import com.norrebex.android.R;
import com.norrebex.android.Util.MaterialDialogUtils;
import com.norrebex.android.Util.PrefUtil;
import com.norrebex.android.Vendor.ShareInApi;

public class ActivePersonFragment extends PersonBaseFragment {
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_new_user;
    }

    @Override
    protected void ItemOnClick(int position) {
        // Anonymous users get a prompt dialog, and VIP users open the tapped person's home page
        // with that row's uid as the "uid" extra; for any other status the switch has no case and
        // the tap does nothing.
        switch (PrefUtil.getUserStatus()) {
            case ANONYMOUS:
                MaterialDialogUtils.getAnonymousDialog(activity);
                break;
            case VIP:
                Intent intent = new Intent(activity, PersonHomeActivity.class);
                intent.putExtra("uid", getAdapter().getItem(position).getUid());
                startActivity(intent);
                break;
        }
    }

    @Override
    protected String getUrl() {
        return ShareInApi.SEARCH_GET_ACTIVE_USERS;
    }

    @Override
    protected BaseAdapter newAdapter() {
        return new ActivePersonAdapter(activity);
    }

    @Override
    public ActivePersonAdapter getAdapter() {
        return (ActivePersonAdapter) super.getAdapter();
    }


}
