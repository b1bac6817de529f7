/*
 * Abstract base for message tabs that loads data only for logged-in users. doingLazyLoad reads the
 * user status. For VIP it shows the swipe layout, hides the anonymous prompt and continues with
 * the parent's lazy load. For ANONYMOUS it hides the list and shows a prompt whose button sets
 * boot mode to false and opens InitActivity. initUI must run before doingLazyLoad, because initUI
 * is where the prompt layout is looked up.
 */
package com.norrebex.android.Fragment;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norrebex.android.Activity.InitActivity;
import com.norrebex.android.Dao.BaseDataHelper;
import com.norrebex.android.R;
import com.norrebex.android.Util.PrefUtil;

public abstract class MsgBaseFragment extends CursorListFragment {
    /**
     * Assigned in initUI and dereferenced by doingLazyLoad, so doingLazyLoad requires initUI to
     * have run first.
     */
    private View anonymous_content_layout;
    /**
     * Shared with subclasses that build list dialogs, such as the action menu in the mention tab.
     */
    protected MaterialDialog select_dialog;

    @Override
    public void doingLazyLoad() {
        // Any status other than VIP or ANONYMOUS leaves both views unchanged and loads nothing.
        switch (PrefUtil.getUserStatus()) {
            case VIP:
                swipe_ly.setVisibility(View.VISIBLE);
                anonymous_content_layout.setVisibility(View.GONE);
                // Clearing the listener removes the login action left by an earlier anonymous
                // pass.
                anonymous_content_layout.findViewById(R.id.to_login).setOnClickListener(null);
                // Data loading happens only on this branch.
                super.doingLazyLoad();
                break;
            case ANONYMOUS:
                swipe_ly.setVisibility(View.GONE);
                anonymous_content_layout.setVisibility(View.VISIBLE);
                anonymous_content_layout.findViewById(R.id.to_login).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PrefUtil.wirteBootMode(false);
                        Intent intent = new Intent(activity, InitActivity.class);
                        startActivity(intent);
                    }
                });
                break;
        }
    }

    @Override
    protected void initUI() {
        // super.initUI builds the list and the refresh hook before the prompt layout is looked up
        // in the same rootView.
        super.initUI();
        anonymous_content_layout = rootView.findViewById(R.id.anonymous_content_layout);
    }

    @Override
    protected abstract int getLayoutResId();

    @Override
    protected abstract void ItemOnClick(int position);

    @Override
    protected abstract BaseAdapter newAdapter();

    @Override
    protected abstract String getUrl();

    @Override
    protected abstract BaseDataHelper newHelper();
}
