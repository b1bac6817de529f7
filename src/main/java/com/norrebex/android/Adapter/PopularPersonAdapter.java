/*
 * Binds a list of popular users into item_popular_person rows showing the avatar, name,
 * introduction, sex icon and a capped praise count. getItem converts the raw entries to UserInfo.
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

public class PopularPersonAdapter extends DefaultBaseAdapter {

	public PopularPersonAdapter(Activity activity) {
		super(activity);
	}

	public PopularPersonAdapter(Activity activity,ArrayList datasource) {
		super(activity,datasource);
	}
	
	@Override
	public UserInfo getItem(int position) {
		return JsonUtil.objToBean(super.getItem(position),UserInfo.class);
	}

	@Override
	protected void processItemData(int position, Holder holder, ViewGroup parent) {
		UserInfo userInfo = getItem(position);
		//头像
		ShareInApplication.loadPersonFace(holder.person_face, userInfo.getFace());
		//用户名
		holder.person_name.setText(userInfo.getUname());
		//介绍
		if (!TextUtils.isEmpty(userInfo.getIntroduce())) {
			holder.person_introduce.setText(userInfo.getIntroduce());
		}else {
			// A missing introduction gets the default text captured by Holder, so a recycled row
			// does not keep the previous user's text.
			holder.person_introduce.setText(holder.person_introduce_default);
		}
		//性别
		if (TextUtils.isEmpty(userInfo.getSex()) || userInfo.getSex().equals("0")) {
			//女
			holder.person_sex.setImageResource(R.drawable.setting_female_select);
		}else {
			//男
			holder.person_sex.setImageResource(R.drawable.setting_male_select);
		}
		//红心
		String praise_count = userInfo.getPraise_num();
		// A missing count shows "0". Counts of 1000 or more show "999+", so 999 stays "999" while
		// 1000 becomes "999+". A non-empty value must be a decimal integer string for parseInt.
		if (TextUtils.isEmpty(praise_count)){
			praise_count = "0";
		}else {
			if (Integer.parseInt(praise_count) >= 1000) {
				praise_count = "999+";
			}
		}
		holder.praise_count.setText(praise_count);
		
		// Avatar taps go through the Holder's status-based listener, using this row's user id.
		holder.person_face.setOnClickListener(holder.getPersonFaceListener(activity,userInfo.getUid()));
	}

	@Override
	protected int getItemLayoutResId() {
		return R.layout.item_popular_person;
	}
	
	
}
