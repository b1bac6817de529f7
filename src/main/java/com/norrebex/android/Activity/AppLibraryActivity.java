/*
 * Hosts a two-tab pager for the app library, with local apps first and server apps second. Each
 * tab is a BaseFragment built from a type/name pair, the tab strip is bound to the pager, and the
 * toolbar shows the title of the page current at start.
 */
package com.norrebex.android.Activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.norrebex.android.Adapter.TabFragmentAdapter;
import com.norrebex.android.Bean.FragmentBean;
import com.norrebex.android.Fragment.BaseFragment;
import com.norrebex.android.R;
import com.norrebex.android.View.PagerSlidingTabStrip;

import java.util.ArrayList;

public class AppLibraryActivity extends BaseActivity{
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private TabFragmentAdapter tabFragmentAdapter;
    private TextView toolbar_title;

    protected ArrayList<FragmentBean> beans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_library);

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_strip);

        // The adapter gets its pages from getFragmentBeans, and setViewPager is called only after
        // setAdapter, so the strip attaches to a pager that already has its pages.
        tabFragmentAdapter = new TabFragmentAdapter(getSupportFragmentManager(), getFragmentBeans());
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(tabFragmentAdapter);
        tabStrip.setViewPager(viewPager);

        toolbar_title = (TextView) findViewById(R.id.toolbar_title);

        toolbar_title.setTextAppearance(this,getToolbarTitleTextAppearance());

        // Set once, from the page that is current at creation (index 0 on a fresh pager); this
        // code does not change it on later swipes.
        toolbar_title.setText(viewPager.getAdapter().getPageTitle(viewPager.getCurrentItem()));
    }

    /**
     * Builds the list lazily: a null or empty field gets both tabs, local then server, and later
     * calls return that same list. The order of adds is therefore the tab order.
     */
    private ArrayList<FragmentBean> getFragmentBeans() {
        if (beans == null || beans.isEmpty()) {
            beans = new ArrayList<>();
            FragmentBean fragmentBean = new FragmentBean(BaseFragment.newInstance(new BaseFragment.TabNameBean(BaseFragment.FragmentType.AppLibrary, BaseFragment.FragmentName.AppLocal)), res.getString(R.string.title_app_local));
            beans.add(fragmentBean);
            fragmentBean = new FragmentBean(BaseFragment.newInstance(new BaseFragment.TabNameBean(BaseFragment.FragmentType.AppLibrary, BaseFragment.FragmentName.AppServer)), res.getString(R.string.title_app_server));
            beans.add(fragmentBean);
        }
        return beans;
    }
}
