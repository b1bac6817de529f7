/*
 * Binds a list of user search results, converting each raw element into a UserInfo through
 * JsonUtil. Each row shows face, sex icon, name and introduction, and the avatar opens the user's
 * profile.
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

public class SearchPersonAdapter extends DefaultBaseAdapter {

    public SearchPersonAdapter(Activity activity) {
        super(activity);
    }

    public SearchPersonAdapter(Activity activity, ArrayList data_list) {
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
        // An empty introduction shows the holder's default, so a recycled row does not show an
        // earlier user's text.
        if(!TextUtils.isEmpty(item.getIntroduce())){
            holder.person_introduce.setText(item.getIntroduce());
        } else {
            holder.person_introduce.setText(holder.person_introduce_default);
        }
            // The listener is rebuilt on every bind so a recycled row opens the current user's
            // profile.
            holder.person_face.setOnClickListener(holder.getPersonFaceListener(activity, item.getUid()));
    }

    @Override
    protected int getItemLayoutResId() {
        return R.layout.item_search_person;
    }

}
