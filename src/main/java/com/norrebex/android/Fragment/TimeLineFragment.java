/*
 * Builds a tabbed timeline on top of RootFragment. getFragmentBeans supplies five tabs in a fixed
 * order: search app, friend, public, question and special. The pager opens on the friend tab. A
 * floating action menu offers share and question actions, each gated on the user status. The
 * page-change listener hides that menu on the first and last tabs and shows it on the others.
 */
package com.norrebex.android.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.norrebex.android.Activity.QuestionActivity;
import com.norrebex.android.Activity.ShareActivity;
import com.norrebex.android.Bean.FragmentBean;
import com.norrebex.android.R;
import com.norrebex.android.Util.MaterialDialogUtils;
import com.norrebex.android.Util.PrefUtil;

import java.util.ArrayList;

public class TimeLineFragment extends RootFragment   {

    private FloatingActionsMenu actionsMenu;
    private FloatingActionButton fab_share;
    private FloatingActionButton fab_question;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Index 1 is the friend tab in the order from getFragmentBeans, so the screen opens there
        // instead of on the search tab.
        viewPager.setCurrentItem(1);
    }

    @Override
    protected void initUI() {
        super.initUI();
        initFab();
    }

    /**
     * Both buttons follow the same rule: anonymous users get the dialog, VIP users get the target
     * screen, and any other status gets nothing. The menu is toggled afterwards in every case.
     */
    private void initFab() {
        actionsMenu = (FloatingActionsMenu) rootView.findViewById(R.id.fab);
        actionsMenu.setVisibility(View.VISIBLE);
        fab_share = (FloatingActionButton) rootView.findViewById(R.id.fab_share);
        fab_question = (FloatingActionButton) rootView.findViewById(R.id.fab_question);
        fab_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (PrefUtil.getUserStatus()) {
                    case ANONYMOUS:
                        MaterialDialogUtils.getAnonymousDialog(activity).show();
                        break;
                    case VIP:
                        Intent intent = new Intent(activity, ShareActivity.class);
                        startActivity(intent);
                        break;
                }
                // Toggling after the action collapses the menu that was expanded to reach this
                // button.
                actionsMenu.toggle();
            }
        });
        fab_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (PrefUtil.getUserStatus()) {
                    case ANONYMOUS:
                        MaterialDialogUtils.getAnonymousDialog(activity).show();
                        break;
                    case VIP:
                        Intent intent = new Intent(activity, QuestionActivity.class);
                        startActivity(intent);
                        break;
                }
                actionsMenu.toggle();
            }
        });
    }

    @Override
    protected ViewPager.OnPageChangeListener getPageChangeListener() {
        return new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Guards against page events that arrive before initFab has set actionsMenu.
                if(actionsMenu != null) {
                    // With five beans, positions 0 (search) and 4 (special) hide the menu, and
                    // positions 1 to 3 show it.
                    if (position == 0 || position == beans.size() - 1) {
                        actionsMenu.hide();
                    } else {
                        actionsMenu.show();

                        // A menu left expanded is collapsed when it is shown again, so it never
                        // reappears already open on a middle tab.
                        if(actionsMenu.isExpanded()){
                            actionsMenu.toggle();
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
    }

    @Override
    protected void perfectTabStrip() {

    }

    @Override
    protected ArrayList<FragmentBean> getFragmentBeans() {
        // Reassigns the shared beans field, and onPageSelected reads its size, so the order added
        // here decides which tabs hide the menu.
        beans = new ArrayList<FragmentBean>();
        FragmentBean searchAppBean = new FragmentBean(
                newInstance(new TabNameBean(FragmentType.TimeLine, FragmentName.SearchApp)),
                res.getString(R.string.title_search_app));
        beans.add(searchAppBean);

        FragmentBean friendBean = new FragmentBean(
                newInstance(new TabNameBean(FragmentType.TimeLine, FragmentName.Friend)),
                res.getString(R.string.title_friend));
        beans.add(friendBean);

        FragmentBean publicBean = new FragmentBean(
                newInstance(new TabNameBean(FragmentType.TimeLine, FragmentName.Public)),
                res.getString(R.string.title_public));
        beans.add(publicBean);

        FragmentBean questionBean = new FragmentBean(
                newInstance(new TabNameBean(FragmentType.TimeLine, FragmentName.Question)),
                res.getString(R.string.title_question));
        beans.add(questionBean);

        FragmentBean specialBean = new FragmentBean(
                newInstance(new TabNameBean(FragmentType.TimeLine, FragmentName.Special)),
                res.getString(R.string.title_special));
        beans.add(specialBean);

        return beans;
    }

}
