/*
 * Hosts a ViewPager of child fragments with a tab strip above it. Subclasses provide the pages
 * through getFragmentBeans and can adjust the tabs or listen for page changes through optional
 * hooks. All pages are kept alive offscreen.
 */
package com.norrebex.android.Fragment;

import android.support.v4.view.ViewPager;

import com.norrebex.android.Adapter.TabFragmentAdapter;
import com.norrebex.android.Bean.FragmentBean;
import com.norrebex.android.R;
import com.norrebex.android.View.PagerSlidingTabStrip;

import java.util.ArrayList;

public abstract class RootFragment extends BaseFragment {
    public PagerSlidingTabStrip tabStrip;
    public TabFragmentAdapter fragmentAdapter;
    public ViewPager viewPager;
    /**
     * Subclasses are expected to fill this in getFragmentBeans, because initUI reads its size
     * right after building the adapter.
     */
    protected ArrayList<FragmentBean> beans;

    @Override
    protected int getLayoutResId() {
        return R.layout.viewpager_fragment;
    }

    @Override
    protected void initUI() {
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tab_strip);
        // getFragmentBeans runs here, before beans.size() is read below. The child fragment
        // manager scopes the pages to this fragment.
        fragmentAdapter = new TabFragmentAdapter(getChildFragmentManager(), getFragmentBeans());
        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        if(viewPager != null) {
            viewPager.setAdapter(fragmentAdapter);
            // The offscreen limit equals the page count, so no page is destroyed when the user
            // swipes. This line throws if beans was left null.
            viewPager.setOffscreenPageLimit(beans.size());
        }
        if(tabStrip != null) {
            // The subclass hook runs first, but the zero left/right padding set next overrides any
            // tab padding chosen in it.
            perfectTabStrip();
            tabStrip.setTabPaddingLeftRight(0);
            tabStrip.setViewPager(viewPager);
            // By default the listener is null.
            tabStrip.setOnPageChangeListener(getPageChangeListener());
        }
    }

    @Override
    protected void doingLazyLoad() {
    }

    protected abstract ArrayList<FragmentBean> getFragmentBeans();

    protected ViewPager.OnPageChangeListener getPageChangeListener() {
        return null;
    }

    protected void perfectTabStrip() {}

    /**
     * No-op hook that subclasses may override to refresh their pages.
     */
    public void refreshChildView() {}
}
