/*
 * Shows the list of users who follow the current user by overriding newAdapter and getUrl of
 * BaseFollwersAndFollowedActivity to supply a FollowersAdapter and the ShareInApi.USER_FOLLOWERS
 * address, and handles row taps depending on whether the stored status is VIP or anonymous.
 */
package com.norrebex.android.Activity;

import android.content.Intent;
import android.os.Bundle;

import com.norrebex.android.Adapter.DefaultBaseAdapter;
import com.norrebex.android.Adapter.FollowersAdapter;
import com.norrebex.android.R;
import com.norrebex.android.Util.MaterialDialogUtils;
import com.norrebex.android.Util.PrefUtil;
import com.norrebex.android.Vendor.ShareInApi;

public class FollowersActivity extends BaseFollwersAndFollowedActivity
{
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_followers);
	}
	
	@Override
	protected void ItemOnClick(int position)
	{
		// Only VIP users get through to the follower's PersonHomeActivity, keyed by the "uid"
		// extra. Anonymous users see the anonymous dialog, and any other status leaves the tap
		// without effect.
		switch (PrefUtil.getUserStatus()) {
		case VIP:
			String user_id = getAdapter().getItem(position).getUid();
			Intent intent = new Intent(activity, PersonHomeActivity.class);
			intent.putExtra("uid", user_id);
			startActivity(intent);
			break;
		case ANONYMOUS:
			MaterialDialogUtils.getAnonymousDialog(activity);
			break;
		}
	}
	
	@Override
	protected DefaultBaseAdapter newAdapter()
	{
		return new FollowersAdapter(activity);
	}
	
	@Override
	protected String getUrl()
	{
		return ShareInApi.USER_FOLLOWERS;
	}
	
	@Override
	public FollowersAdapter getAdapter()
	{
		// Narrows the base adapter so ItemOnClick can read the uid; the cast fails unless the base
		// returns a FollowersAdapter like the one newAdapter builds.
		return (FollowersAdapter) super.getAdapter();
	}
}
