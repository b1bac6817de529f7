/*
 * An adapter with only the activity constructor. It binds nothing per row and returns 0 as its
 * layout id.
 */
package com.norrebex.android.Adapter;

import android.app.Activity;
import android.view.ViewGroup;

public class UnfolloWeiboFriendsAdapter extends DefaultBaseAdapter {

	public UnfolloWeiboFriendsAdapter(Activity activity) {
		super(activity);
	}

	@Override
	protected void processItemData(int position, Holder holder, ViewGroup parent) {

	}

	@Override
	protected int getItemLayoutResId() {
		return 0;
	}
}
