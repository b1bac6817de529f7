/*
 * Supplies a ViewPager with fragments from a list and supplies TabIndicator with four sets of icon
 * resource ids per tab: normal, red, selected and red selected. The icon getters wrap the tab
 * index around their arrays, and pages are never torn down.
 */
package com.norrebex.android.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.norrebex.android.View.TabIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager适配器
 */
public class FragmentPagerAdapter extends android.support.v4.app.FragmentPagerAdapter implements TabIndicator.IconTabProvider {
    private int[] resId;
    private int[] redIconId;
    private int[] selectResId;
    private int[] redselectResId;
    private FragmentTransaction Transaction;
    private List<Fragment> fragmentList;

    public FragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public FragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
        super(fm);
        this.fragmentList = list;
    }

    /**
     * Only this constructor sets the icon arrays, and the icon getters need them.
     */
    public FragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> list, int[] resId, int[] redIconId, int[] selectResId, int[] redselectResId) {
        super(fm);
        this.fragmentList = list;
        this.resId = resId;
        this.redIconId = redIconId;
        this.selectResId = selectResId;
        this.redselectResId = redselectResId;
    }

    /**
     * Needed before the pager asks for getCount or getItem when the FragmentManager-only
     * constructor was used.
     */
    public void setFragmentList(List<Fragment> fragmentList) {
        this.fragmentList = fragmentList;
    }

    /**
     * 返回position位置的fragment
     *
     * @param i
     * @return
     */
    @Override

    public Fragment getItem(int i) {
        return this.fragmentList.get(i);
    }

    /**
     * Because the base detach is not called, every fragment the pager has created stays attached
     * along with its view state.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {// 空实现，不销毁页面

    }

    @Override

    public int getCount() {
        return this.fragmentList.size();
    }

    @Override
    public int getItemPosition(Object object) {

        // The default reports every page as unchanged, so notifyDataSetChanged keeps the existing
        // pages.
        return super.getItemPosition(object);

    }

    @Override
    public int getIconResId(int index) {
        // The modulo wraps the index: with 4 ids, index 5 gives resId[1]. The array must not be
        // empty, or the modulo divides by zero.
        return resId[index % resId.length];
    }

    @Override
    public int getRedIconResId(int index) {
        return redIconId[index % redIconId.length];
    }

    @Override
    public int getSelectResId(int index) {
        return selectResId[index % selectResId.length];
    }

    @Override
    public int getRedSelectIconResId(int index) {
        return redselectResId[index % redselectResId.length];
    }
}
