/*
 * Binds apps for a banner's special list into item_banner_special rows showing icon, name and
 * version, converting each element to App.
 */
package com.norrebex.android.Adapter;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.norrebex.android.Bean.App;
import com.norrebex.android.R;
import com.norrebex.android.ShareInApplication;
import com.norrebex.android.Util.JsonUtil;

public class BannerSpecialAdapter extends DefaultBaseAdapter {


    public BannerSpecialAdapter(Activity activity) {
        super(activity);

    }

    @Override protected int getItemLayoutResId() {
        return R.layout.item_banner_special;
    }

    @Override
    public App getItem(int position) {
        return JsonUtil.objToBean(super.getItem(position), App.class);
    }

    @Override protected void processItemData(int position, Holder holder, ViewGroup
            parent) {
        App app = getItem(position);
        // Serializes the whole App to JSON and logs it at info level each time a row is bound.
        Log.i(TAG, "App------------->>" + JsonUtil.BeanToJson(app));
        ShareInApplication.loadAppIcon(holder.app_icon, app.getIcon_url());
        holder.app_name.setText(app.getTrack_name());
        holder.app_version.setText(app.getVersion());
    }

}
