/*
 * Shows an in-memory list of AppDetails as rows holding an icon and a name, and opens
 * AppDetailsActivity for the tapped app. The constructor and onRefresh set the list and addData
 * appends to it; the last two call notifyDataSetChanged so the list view redraws. getView reuses a
 * passed-in row through its Holder tag and gives each row a click listener that carries that row's
 * AppDetails.
 */
package com.norrebex.android.Adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrebex.android.Activity.AppDetailsActivity;
import com.norrebex.android.Bean.AppDetails;
import com.norrebex.android.R;
import com.norrebex.android.Utils.AnimUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

/**
 * @Description: 专题适配器
 */
public class SpecialAdapter extends BaseAdapter {

    private final static String TAG = "SpecialAdapter";

    private Context context;
    private ArrayList<AppDetails> list;
    private DisplayImageOptions appIconOption;
    private ImageLoader imageLoader;
    /**
     * The same listener is passed to every displayImage call made by this adapter.
     */
    private ImageLoadingListener animateFirstListener = AnimUtils.getImgLoaderAnim();

    public SpecialAdapter(Context context, ArrayList<AppDetails> list) {
        this.context = context;
        this.list = list;
        initCache();
    }

    /**
     * 初始化图片缓存
     */
    private void initCache() {
        // An empty or null URI, an image still loading and a failed load all show app_default, so
        // the null URI passed in getView gives the default icon. Loaded icons are cached in memory
        // and on disk.
        appIconOption = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageForEmptyUri(R.drawable.app_default)
                .showImageOnLoading(R.drawable.app_default)
                .showImageOnFail(R.drawable.app_default)
                .build();

        imageLoader = ImageLoader.getInstance();
    }

    /**
     * 刷新数据
     */
    public void onRefresh(ArrayList<AppDetails> list) {
        // Keeps the caller's list reference without copying it, so a later addData appends into
        // that same list object.
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * 增加数据
     */
    public void addData(ArrayList<AppDetails> list) {
        // Appends to whatever list is held at the time, whether it came from the constructor or
        // from onRefresh.
        this.list.addAll(list);
        Log.i(TAG, "addData-----size------>>" + this.list.size());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public AppDetails getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so the same id can point to a different app after onRefresh.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppDetails appDetails = getItem(position);
        Holder holder;
        // A null convertView means no row can be reused, so one is inflated and its Holder is
        // stored as the tag for later reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_special_list, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // An empty name or icon URL clears that widget, or shows the empty-URI placeholder, so a
        // recycled view does not keep the previous row's content.
        if (!TextUtils.isEmpty(appDetails.getTrack_name())) {
            holder.special_appName.setText(appDetails.getTrack_name());
        } else {
            holder.special_appName.setText("");
        }
        if (!TextUtils.isEmpty(appDetails.getIcon_url())) {
            imageLoader.displayImage(appDetails.getIcon_url(), holder.special_icon, appIconOption, animateFirstListener);
        } else {
            imageLoader.displayImage(null, holder.special_icon, appIconOption, animateFirstListener);
        }

        // A new listener on each call binds the click to this position's app, even when the row
        // view is reused.
        holder.item_layout.setOnClickListener(new MyOnClickListener(appDetails));
        return convertView;
    }

    private class MyOnClickListener implements View.OnClickListener {

        AppDetails appDetails;

        public MyOnClickListener(AppDetails appDetails) {
            this.appDetails = appDetails;
        }

        /**
         * With this constructor appDetails stays null, and onClick then passes a null package_name
         * extra.
         */
        public MyOnClickListener() {
        }

        @Override
        public void onClick(View v) {
            Intent it = new Intent(context, AppDetailsActivity.class);
            // This listener is only set on item_layout, the view found by R.id.item_layout, so a
            // click always reaches this case and starts the activity.
            switch (v.getId()) {
                case R.id.item_layout:
                    it.putExtra("package_name", appDetails == null ? null : appDetails.getPackage_name());
                    context.startActivity(it);
                    break;
            }
        }
    }

    class Holder {
        private LinearLayout item_layout;
        private ImageView special_icon;
        private TextView special_appName;

        /**
         * The three child views are looked up once per inflated row.
         */
        public Holder(View view) {
            item_layout = (LinearLayout) view.findViewById(R.id.item_layout);
            special_icon = (ImageView) view.findViewById(R.id.special_app_icon);
            special_appName = (TextView) view.findViewById(R.id.special_app_name);
        }
    }
}
