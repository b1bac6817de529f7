/*
 * Binds a list of recommended users, converting each raw element into a UserInfo with JsonUtil.
 * Each row shows the face, a sex icon, name, authentication text and a capped praise count, and
 * the avatar opens the user's profile.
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

public class RecommendPersonAdapter extends DefaultBaseAdapter {
    public RecommendPersonAdapter(Activity activity) {
        super(activity);
    }

    public RecommendPersonAdapter(Activity activity, ArrayList data_list) {
        super(activity, data_list);
    }

    @Override
    public UserInfo getItem(int position) {
        return JsonUtil.objToBean(super.getItem(position),UserInfo.class);
    }

    @Override
    protected void processItemData(int position, Holder holder, ViewGroup viewGroup) {
        UserInfo item = getItem(position);
        ShareInApplication.loadPersonFace(holder.person_face, item.getFace());
        // An empty sex value or "0" shows the female icon, and any other value shows the male
        // icon.
        if (TextUtils.isEmpty(item.getSex()) || item.getSex().equals("0")) {
            holder.person_sex.setImageResource(R.drawable.setting_female_select);
        } else {
            holder.person_sex.setImageResource(R.drawable.setting_male_select);
        }
        holder.person_name.setText(item.getUname());
        // An empty or null authentication is replaced by an empty string so a recycled row is
        // cleared.
        holder.person_authentication.setText(TextUtils.isEmpty(item.getAuthentication())?"":item.getAuthentication());
        // An empty praise count becomes "0", and values of 1000 or more are shown as "999+", so
        // "1500" shows "999+" while "999" stays "999"; a non-numeric value throws
        // NumberFormatException.
        String praaise_num = TextUtils.isEmpty(item.getPraise_num())?"0":item.getPraise_num();
        if (Integer.parseInt(praaise_num) >= 1000){
            praaise_num = "999+";
        }
        holder.praise_count.setText(praaise_num);
        holder.person_face.setOnClickListener(holder.getPersonFaceListener(activity, item.getUid()));
    }

    @Override
    protected int getItemLayoutResId() {
        return R.layout.item_recommend_person;
    }


}
