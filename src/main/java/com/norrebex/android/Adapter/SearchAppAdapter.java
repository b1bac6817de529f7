/*
 * Binds app search results that come in one of two shapes, chosen by the searchAppType field.
 * getItem converts each raw element to App or AppListItem to match that type, and processItemData
 * reads icon, name, version and source from whichever shape it gets. Changing the type through
 * setSearchAppTypeRefresh also clears and refreshes the list, so the stored elements and the type
 * stay in step.
 */
package com.norrebex.android.Adapter;

import android.app.Activity;
import android.text.Html;
import android.view.ViewGroup;

import com.norrebex.android.Bean.App;
import com.norrebex.android.Bean.ObjectResp;
import com.norrebex.android.Bean.SearchAppType;
import com.norrebex.android.Bean.WanDouJia.Apk;
import com.norrebex.android.Bean.WanDouJia.AppListItem;
import com.norrebex.android.R;
import com.norrebex.android.ShareInApplication;
import com.norrebex.android.Util.JsonUtil;

import java.util.ArrayList;

public class SearchAppAdapter extends DefaultBaseAdapter {
    /**
     * Decides both how raw elements are converted and which fields are read, so it must match the
     * kind of data in the list.
     */
    private SearchAppType searchAppType;


    public SearchAppAdapter(Activity activity, SearchAppType searchAppType) {
        super(activity);
        this.searchAppType = searchAppType;
    }

    public SearchAppAdapter(Activity activity, ArrayList data_list, SearchAppType searchAppType) {
        super(activity, data_list);
        this.searchAppType = searchAppType;
    }

    public SearchAppType getSearchAppType() {
        return searchAppType;
    }

    /**
     * clearAndRefresh runs even when the type does not change, so each call clears the list.
     */
    public void setSearchAppTypeRefresh(SearchAppType searchAppType) {
        if (this.searchAppType != searchAppType) {
            this.searchAppType = searchAppType;
        }
        clearAndRefresh();
    }

    @Override
    public ObjectResp getItem(int position) {
        ObjectResp objectResp = null;
        // A null searchAppType throws a NullPointerException at this switch; the two listed cases
        // are the only ones that return a non-null item.
        switch (searchAppType) {
            case ShareInData:
                objectResp = JsonUtil.objToBean(super.getItem(position), App.class);
                break;
            case WanDouJia:
                objectResp = JsonUtil.objToBean(super.getItem(position), AppListItem.class);
                break;
        }
        return objectResp;
    }

    @Override
    protected void processItemData(int position, Holder holder, ViewGroup viewGroup) {
        String app_icon_url = null;
        String app_name = null;
        String app_version = null;
        String app_come_from = null;
        switch (searchAppType) {
            case ShareInData:
                App app = (App) getItem(position);
                app_icon_url = app.getIcon_url();
                app_name = app.getTrack_name();
                app_version = app.getVersion();
                app_come_from = app.getMarket();
                break;
            case WanDouJia:
                AppListItem appListItem = (AppListItem) getItem(position);
                app_icon_url = appListItem.getIconUrl();
                // The title may carry HTML markup, so it is parsed and reduced to plain text
                // before display.
                app_name = Html.fromHtml(appListItem.getTitle()).toString();
                // Only the first apk's version is shown; an empty apk list throws and stops the
                // bind.
                Apk apk = (Apk) appListItem.getApks().get(0);
                app_version = apk.getVersionName();
                // This branch has no market field, so its source label is a fixed string.
                app_come_from = "豌豆荚";
                break;
        }
        ShareInApplication.loadAppIcon(holder.app_icon, app_icon_url);
        holder.app_name.setText(app_name);
        holder.app_version.setText(app_version);
        holder.app_come_from.setText(app_come_from);
    }

    @Override
    protected int getItemLayoutResId() {
        return R.layout.item_search_app;
    }

}
