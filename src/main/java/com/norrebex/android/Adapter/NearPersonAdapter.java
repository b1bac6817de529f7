/*
 * Binds a list of nearby users into item_near_person rows. The datasource holds raw objects, which
 * getItem converts to UserInfo through JsonUtil on every call.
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

public class NearPersonAdapter extends DefaultBaseAdapter{

	public NearPersonAdapter(Activity activity) {
		super(activity);
	}

	public NearPersonAdapter(Activity activity, ArrayList datasource) {
		super(activity, datasource);
	}
	
	@Override
	public UserInfo getItem(int position) {
		return JsonUtil.objToBean(super.getItem(position), UserInfo.class);
	}

	@Override
	protected void processItemData(int position, Holder holder, ViewGroup parent) {
		UserInfo userInfo = getItem(position);
		ShareInApplication.loadPersonFace(holder.person_face, userInfo.getFace());
		holder.person_name.setText(userInfo.getUname());
		// A sex value of "0" or a missing value shows the female icon. Any other value, for
		// example "1", shows the male icon.
		if (TextUtils.isEmpty(userInfo.getSex()) || userInfo.getSex().equals("0")) {
			holder.person_sex.setImageResource(R.drawable.setting_female_select);
		}else {
			holder.person_sex.setImageResource(R.drawable.setting_male_select);
		}
		holder.person_distance.setText(userInfo.getDistanceStr());
		// The introduction is written when present. Otherwise the view gets the holder's default
		// back, so a recycled row does not keep another user's value.
		if (!TextUtils.isEmpty(userInfo.getIntroduce())) {
			holder.person_introduce.setText(userInfo.getIntroduce());
		} else {
			holder.person_introduce.setText(holder.person_introduce_default);
		}
		// The listener is rebuilt on each bind so the tap target follows the current row's user
		// id.
		holder.person_face.setOnClickListener(holder.getPersonFaceListener(activity,userInfo.getUid()));
	
	}

	@Override
	protected int getItemLayoutResId() {
		return R.layout.item_near_person;
	}

}
