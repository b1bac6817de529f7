/*
 * Shows installed applications as icon-and-name rows in the item_app_local layout. Unlike the
 * JSON-converted adapters here, items are cast directly, so the list must already hold AppLocal
 * objects.
 */
package com.norrebex.android.Adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.norrebex.android.Bean.AppLocal;
import com.norrebex.android.R;

import java.util.ArrayList;

/**
 * 已安装应用管理适配器
 */
public class AppLocalAdapter extends DefaultBaseAdapter {
    public AppLocalAdapter(Activity activity) {
        super(activity);
    }

    public AppLocalAdapter(Activity activity, ArrayList< Object > list) {
        super(activity, list);
    }

    @Override protected int getItemLayoutResId() {
        return R.layout.item_app_local;
    }

    @Override
    public AppLocal getItem(int position) {
        // A plain cast: any other element type throws ClassCastException here.
        return (AppLocal) super.getItem(position);
    }

    @Override protected void processItemData(int position, Holder holder, ViewGroup
            parent) {
        final AppLocal item = getItem(position);
        // The icon is a drawable held by the item itself, so no URL loading is involved.
        holder.app_icon.setImageDrawable(item.getLoca_icon());
        holder.app_name.setText(item.getTrack_name());
    }

}
