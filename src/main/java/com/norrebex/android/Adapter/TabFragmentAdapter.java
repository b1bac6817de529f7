/*
 * Feeds a fragment pager and its tab strip from one list of FragmentBean. Each position maps to
 * the bean at that index, which supplies the fragment, the page title and the normal and selected
 * tab icons. The page count is the list size.
 */
package com.norrebex.android.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import com.norrebex.android.Bean.FragmentBean;
import com.norrebex.android.View.PagerSlidingTabStrip;

import java.util.ArrayList;

public class TabFragmentAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.IconTabProvider {

	private static final String TAG = "TabFragmentAdapter";
	/**
	 * This is the caller's list itself. Its size and order define positions for every method here.
	 */
	private ArrayList<FragmentBean> list;

	public TabFragmentAdapter(FragmentManager fm, ArrayList<FragmentBean> list) {
		super(fm);
		this.list = list;
		// The list is read here, so passing null throws in the constructor.
		Log.i(TAG, "ArrayList<FragmentBean>----------->>" + list.size());
	}

	@Override
	public Fragment getItem(int position) {
		// The pager calls this only when it has no fragment yet for the position. The bean's
		// stored instance is returned as it is.
		Fragment f = list.get(position).getFragment();
		Log.i(TAG, "getItem-------->>" + f);
		return f;
	}

	@Override
	public int getNormalIconResId(int index) {
		return list.get(index).getNormalIcon();
	}

	@Override
	public int getSelectedIconResId(int index) {
		return list.get(index).getSelectIcon();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return list.get(position).getTitle();
	}

}
