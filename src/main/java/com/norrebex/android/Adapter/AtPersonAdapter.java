/*
 * Lists people that can be picked for a mention, converting each element to AtPersonItem. Each row
 * shows the face, name and introduction from the nested user info, plus a checkbox whose state
 * mirrors the item's checked flag.
 */
package com.norrebex.android.Adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.norrebex.android.Bean.AtPersonItem;
import com.norrebex.android.R;
import com.norrebex.android.ShareInApplication;
import com.norrebex.android.Util.JsonUtil;

public class AtPersonAdapter extends DefaultBaseAdapter {


    public AtPersonAdapter(Activity activity) {
        super(activity);
    }

    @Override protected int getItemLayoutResId() {
        return R.layout.item_at_person;
    }

    @Override public AtPersonItem getItem(int position) {
        return JsonUtil.objToBean(super.getItem(position), AtPersonItem.class);
    }

    @Override protected void processItemData(int position, Holder holder, ViewGroup
            parent) {
        AtPersonItem item = getItem(position);
        ShareInApplication.loadPersonFace(holder.person_face, item.getUserInfo()
                .getFace());
        holder.person_name.setText(item.getUserInfo().getUname());
        holder.person_introduce.setText(item.getUserInfo().getIntroduce());
        // The checked state is applied first and both listeners are then set to null. This way a
        // reused row keeps no handler from an earlier binding, and the box only reflects
        // item.isChecked().
        holder.checkBox.setChecked(item.isChecked());
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setOnClickListener(null);
    }

}
