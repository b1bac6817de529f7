/*
 * Shows applications tied to a user from server data in item_app_server rows. Each element is
 * converted to UserServerAppItem, and its nested apps item supplies the icon URL and the name.
 */
package com.norrebex.android.Adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.norrebex.android.Bean.UserServerAppItem;
import com.norrebex.android.R;
import com.norrebex.android.ShareInApplication;
import com.norrebex.android.Util.JsonUtil;

import java.util.ArrayList;

public class AppServerAdapter extends DefaultBaseAdapter {

    public AppServerAdapter(Activity activity) {
        super(activity);
    }

    public AppServerAdapter(Activity activity, ArrayList< Object > list) {
        super(activity, list);
    }

    @Override protected int getItemLayoutResId() {
        return R.layout.item_app_server;
    }

    @Override
    public UserServerAppItem getItem(int position) {
        return JsonUtil.objToBean(super.getItem(position), UserServerAppItem.class);
    }

    @Override protected void processItemData(int position, Holder holder, ViewGroup
            parent) {
        UserServerAppItem item = getItem(position);
        // Both the icon and the name are read through getAppsItem(), so the nested apps item must
        // be present for the row to bind.
        ShareInApplication.loadAppIcon(holder.app_icon, item.getAppsItem()
                .getIcon_url());
        holder.app_name.setText(item.getAppsItem().getTrack_name());
    }
}
