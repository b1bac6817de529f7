/*
 * Binds a list of users into rows of the item_active_person layout, converting each stored element
 * to UserInfo on every getItem call. processItemData reads the converted item and fills the face,
 * sex icon, name, introduction and creation time. It then sets a face click listener built by the
 * holder from the user's uid.
 */
package com.norrebex.android.Adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.norrebex.android.Bean.UserInfo;
import com.norrebex.android.R;
import com.norrebex.android.ShareInApplication;
import com.norrebex.android.Util.JsonUtil;
import com.norrebex.android.Util.TimeUtil;

import java.util.ArrayList;

public class ActivePersonAdapter extends DefaultBaseAdapter {

    public ActivePersonAdapter(Activity activity) {
        super(activity);
    }

    public ActivePersonAdapter(Activity activity, ArrayList< Object > list) {
        super(activity, list);
    }

    @Override protected int getItemLayoutResId() {
        return R.layout.item_active_person;
    }

    @Override public UserInfo getItem(int position) {
        return JsonUtil.objToBean(super.getItem(position), UserInfo.class);
    }

    @Override protected void processItemData(int position, Holder holder, ViewGroup
            parent) {
        final UserInfo item = getItem(position);
        ShareInApplication.loadPersonFace(holder.person_face, item.getFace());
        // Any non-empty sex other than "0" shows the male icon, while "0", null or empty fall to
        // the female icon; so "1" gives male and "" gives female.
        if (!TextUtils.isEmpty(item.getSex()) && !item.getSex().equals("0"))
            holder.person_sex.setImageResource(R.drawable.setting_male_select);
        else holder.person_sex.setImageResource(R.drawable.setting_female_select);
        holder.person_name.setText(item.getUname());

        // The introduce text is set when present and otherwise reset to the holder's default, so a
        // recycled row does not show another user's introduction.
        if (!TextUtils.isEmpty(item.getIntroduce()))
            holder.person_introduce.setText(item.getIntroduce());
        else holder.person_introduce.setText(holder.person_introduce_default);
        // Uses the date-only formatter, where the other adapters here call TimeUtil.getTime.
        holder.c_time.setText(TimeUtil.getTimeNoHours(item.getCtime()));
        holder.person_face.setOnClickListener(holder.getPersonFaceListener(activity, item
                .getUid()));
    }
}
