/*
 * Abstract base for people-list tabs that adds a login gate on top of DefaultListFragment. VIP
 * users see the swipe layout and get the parent's lazy load. Anonymous users see a prompt whose
 * button sets boot mode to false and opens InitActivity. The prompt layout is found in initUI, so
 * initUI has to run before doingLazyLoad.
 */
package com.norrebex.android.Fragment;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;

import com.norrebex.android.Activity.InitActivity;
import com.norrebex.android.R;
import com.norrebex.android.Util.PrefUtil;

public abstract class PersonBaseFragment extends DefaultListFragment {
    private static final String TAG = "PersonBaseFragment";
    /**
     * Null until initUI runs; doingLazyLoad dereferences it.
     */
    private View anonymous_content_layout;

    @Override
    protected void doingLazyLoad() {
        // Only VIP and ANONYMOUS have an effect; any other status leaves both views as they are.
        switch (PrefUtil.getUserStatus()) {
            case VIP:
                swipe_ly.setVisibility(View.VISIBLE);
                anonymous_content_layout.setVisibility(View.GONE);
                // Removes the login action set by a previous anonymous pass.
                anonymous_content_layout.findViewById(R.id.to_login).setOnClickListener(null);
                // Data is loaded only on this branch.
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
}
