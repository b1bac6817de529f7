/*
 * Container for five people tabs: search, nearby, recommended, active and new. Each is made by
 * BaseFragment.newInstance with the Person type and a tab name, and titled from string resources.
 * Once the view is created it opens on the recommended page. refreshChildView reloads the visible
 * page if it is a PersonBaseFragment. onActivityResult forwards request code 0 to the nearby tab
 * and request code 1 to the search tab.
 */
package com.norrebex.android.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.norrebex.android.Bean.FragmentBean;
import com.norrebex.android.R;

import java.util.ArrayList;

public class PersonFragment extends RootFragment {

    /**
     * Index 2 is the third bean added in getFragmentBeans, the recommended tab. Reordering the
     * adds changes the start page.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // viewPager is used only after super.onViewCreated has returned.
        super.onViewCreated(view, savedInstanceState);
        //默认显示推荐达人
        viewPager.setCurrentItem(2);
    }

    @Override
    protected ArrayList<FragmentBean> getFragmentBeans() {
        // Each call replaces beans, and refreshChildView indexes it by ViewPager position, so the
        // order of the adds is the page order.
        beans = new ArrayList<>();

        //搜索用户
        FragmentBean searchPersonBean = new FragmentBean(
                BaseFragment.newInstance(new BaseFragment.TabNameBean(BaseFragment.FragmentType.Person, BaseFragment.FragmentName.SearchPerson)),
                res.getString(R.string.title_search_person)
        );
        beans.add(searchPersonBean);
        //附近的人
        FragmentBean nearPersonBean = new FragmentBean(
                BaseFragment.newInstance(new BaseFragment.TabNameBean(BaseFragment.FragmentType.Person, BaseFragment.FragmentName.NearPerson)),
                res.getString(R.string.title_near)
        );
        beans.add(nearPersonBean);
        //推荐达人
        FragmentBean recommendPerson = new FragmentBean(
                BaseFragment.newInstance(new BaseFragment.TabNameBean(BaseFragment.FragmentType.Person, BaseFragment.FragmentName.RecommendPerson)),
                res.getString(R.string.title_fame)
        );
        beans.add(recommendPerson);
        //活跃用户
        FragmentBean popularPersonBean = new FragmentBean(
                BaseFragment.newInstance(new BaseFragment.TabNameBean(BaseFragment.FragmentType.Person, BaseFragment.FragmentName.PopularPerson)),
                res.getString(R.string.title_active)
        );
        beans.add(popularPersonBean);
        //新用户
        FragmentBean activePerson = new FragmentBean(
                BaseFragment.newInstance(new BaseFragment.TabNameBean(BaseFragment.FragmentType.Person, BaseFragment.FragmentName.ActivePerson)),
                res.getString(R.string.title_new)
        );
        beans.add(activePerson);

        return beans;
    }

    @Override
    public void refreshChildView() {
        // Example: on first show the current item is 2, so this selects the recommended tab.
        FragmentBean fragmentBean = beans.get(viewPager.getCurrentItem());
        // Only a PersonBaseFragment page is reloaded; pages of other types are skipped.
        if (fragmentBean.getFragment() instanceof PersonBaseFragment)
            fragmentBean.getFragment().doingLazyLoad();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass handler runs first for every request code.
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 goes to the NearPerson tab and 1 to the SearchPerson tab; any other code
        // ends after the super call.
        switch (requestCode) {
            case 0:
                // Beans are scanned in order, and tabs with other names fall through the inner
                // switch untouched.
                for (FragmentBean bean : beans) {
                    BaseFragment fragment = bean.getFragment();
                    Log.i(TAG, "onActivityResult---------->>" + fragment.tabNameBean.getName());
                    switch (fragment.tabNameBean.getName()) {
                        case NearPerson:
                            fragment.onActivityResult(requestCode, resultCode, data);
                            // Returning ends the scan at the first matching tab.
                            return;
                    }
                }
                // Reached only when no tab is named NearPerson.
                break;
            case 1:
                for (FragmentBean bean : beans) {
                    BaseFragment fragment = bean.getFragment();
                    Log.i(TAG, "onActivityResult---------->>" + fragment.tabNameBean.getName());
                    switch (fragment.tabNameBean.getName()) {
                        case SearchPerson:
                            fragment.onActivityResult(requestCode, resultCode, data);
                            return;
                    }
                }
                // Reached only when no tab is named SearchPerson.
                break;
        }
    }
}
