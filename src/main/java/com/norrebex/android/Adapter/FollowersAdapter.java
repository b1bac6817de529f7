/*
 * Binds followers into item_followers rows. getItem converts each stored element to UserInfo, and
 * processItemData fills face, sex icon, name and introduction, then a face tap listener for the
 * user's uid.
 */
package com.norrebex.android.Adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.norrebex.android.Bean.UserInfo;
import com.norrebex.android.R;
import com.norrebex.android.ShareInApplication;
import com.norrebex.android.Util.JsonUtil;

import java.util.ArrayList;

public class FollowersAdapter extends DefaultBaseAdapter {

	public FollowersAdapter(Activity activity, ArrayList list) {
		super(activity, list);
	}

	public FollowersAdapter(Activity activity) {
		super(activity);
	}

	@Override
	public UserInfo getItem(int position) {
		return JsonUtil.objToBean(super.getItem(position), UserInfo.class);
	}

	@Override
	protected int getItemLayoutResId() {
		return R.layout.item_followers;
	}

	@Override
	protected void processItemData(int position, Holder holder,
			ViewGroup viewGroup) {
		UserInfo item = getItem(position);
		ShareInApplication.loadPersonFace(holder.person_face, item.getFace());
		// A null, empty or "0" sex picks the female icon; any other value, e.g. "1", picks the
		// male icon.
		if (TextUtils.isEmpty(item.getSex()) || item.getSex().equals("0")) {
			holder.person_sex.setImageResource(R.drawable.setting_female_select);
		} else {
			holder.person_sex.setImageResource(R.drawable.setting_male_select);
		}
		holder.person_name.setText(item.getUname());
		// An empty introduction puts the holder's default back in a recycled row.
		if (!TextUtils.isEmpty(item.getIntroduce())) {
			holder.person_introduce.setText(item.getIntroduce());
		} else {
			holder.person_introduce.setText(holder.person_introduce_default);
		}
		// Rebuilt each bind with the Activity and this user's uid.
		holder.person_face.setOnClickListener(holder.getPersonFaceListener(
				activity, item.getUid()));
	}

}
