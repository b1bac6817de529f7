/*
 * Binds a list of users to pick from for a letter, converting each raw element into a UserInfo
 * through JsonUtil and showing face, name and introduction. Only the data-less constructor exists,
 * so rows come from whatever the base adapter is given later.
 */
package com.norrebex.android.Adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.norrebex.android.Bean.UserInfo;
import com.norrebex.android.R;
import com.norrebex.android.ShareInApplication;
import com.norrebex.android.Util.JsonUtil;

public class SelectPersonForLetterAdapter extends DefaultBaseAdapter {
    public SelectPersonForLetterAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public UserInfo getItem(int position) {
        // The conversion runs on every call; processItemData calls it once per bind.
        return JsonUtil.objToBean(super.getItem(position),UserInfo.class);
    }

    @Override
    protected void processItemData(int position, Holder holder, ViewGroup viewGroup) {
        UserInfo user = getItem(position);
        ShareInApplication.loadPersonFace(holder.person_face, user.getFace());
        holder.person_name.setText(user.getUname());
        holder.person_introduce.setText(user.getIntroduce());
    }

    @Override
    protected int getItemLayoutResId() {
        return R.layout.item_select_person_for_letter;
    }
}
