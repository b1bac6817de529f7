/*
 * Shows the list of users the current user follows by overriding newAdapter and getUrl of
 * BaseFollwersAndFollowedActivity to supply a FollowedAdapter and the ShareInApi.USER_FOLLOWING
 * address, and decides what tapping a row does based on the stored user status.
 */
package com.norrebex.android.Activity;

import android.content.Intent;
import android.os.Bundle;

import com.norrebex.android.Adapter.DefaultBaseAdapter;
import com.norrebex.android.Adapter.FollowedAdapter;
import com.norrebex.android.R;
import com.norrebex.android.Util.MaterialDialogUtils;
import com.norrebex.android.Util.PrefUtil;
import com.norrebex.android.Vendor.ShareInApi;

public class FollowedActivity extends BaseFollwersAndFollowedActivity
{
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_followed);
	}
	
	@Override
	protected void ItemOnClick(int position)
	{
		// A VIP tap opens the tapped user's PersonHomeActivity with that user's id in the "uid"
		// extra. An anonymous tap only shows the anonymous dialog. Any other status does nothing.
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
		return new FollowedAdapter(activity);
	}
	
	@Override
	protected String getUrl()
	{
		return ShareInApi.USER_FOLLOWING;
	}
	
	@Override
	public FollowedAdapter getAdapter()
	{
		// The cast succeeds only if the base class hands back a FollowedAdapter, such as the one
		// newAdapter creates; the narrower type is what lets ItemOnClick call
		// getItem(position).getUid().
		return (FollowedAdapter) super.getAdapter();
	}
	
}
