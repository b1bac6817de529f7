package com.norrebex.android.Activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.norrebex.android.Adapter.TabFragmentAdapter;
import com.norrebex.android.Bean.FragmentBean;
import com.norrebex.android.Fragment.BaseFragment;
import com.norrebex.android.Fragment.RootFragment;
import com.norrebex.android.R;
import com.norrebex.android.ShareInApplication;
import com.norrebex.android.View.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * The S home: three root pages (timelines, messages, people) in a ViewPager under a sliding tab
 * strip. Back leaves the app.
 */
public class MainActivity extends BaseActivity {
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private TabFragmentAdapter tabFragmentAdapter;
    private TextView toolbar_title;

    protected ArrayList<FragmentBean> beans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tabs);

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_strip);
        tabFragmentAdapter = new TabFragmentAdapter(getSupportFragmentManager(), getFragmentBeans());
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(tabFragmentAdapter);
        viewPager.setOffscreenPageLimit(beans.size());
        tabStrip.setViewPager(viewPager);

        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        toolbar_title.setTextAppearance(this, getToolbarTitleTextAppearance());
        toolbar_title.setText(R.string.app_name);
    }

    private ArrayList<FragmentBean> getFragmentBeans() {
        if (beans == null || beans.isEmpty()) {
            beans = new ArrayList<>();
            beans.add(new FragmentBean(BaseFragment.newInstance(BaseFragment.FragmentType.TimeLine), res.getString(R.string.title_main_timeline)));
            beans.add(new FragmentBean(BaseFragment.newInstance(BaseFragment.FragmentType.Msg), res.getString(R.string.title_main_msg)));
            beans.add(new FragmentBean(BaseFragment.newInstance(BaseFragment.FragmentType.Person), res.getString(R.string.title_main_person)));
        }
        return beans;
    }

    /**
     * Back from a screen that may have changed the login (the login choices, a login): the
     * current root page reloads its login-gated tab.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        BaseFragment current = beans.get(viewPager.getCurrentItem()).getFragment();
        if (current instanceof RootFragment && current.isAdded()) {
            ((RootFragment) current).refreshChildView();
        }
    }

    @Override
    public boolean getIsShowBackButton() {
        return false;
    }

    @Override
    public void onBackPressed() {
        ShareInApplication.finishAllActivity();
    }
}
