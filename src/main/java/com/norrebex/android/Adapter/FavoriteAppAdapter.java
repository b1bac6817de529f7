/*
 * Shows the user's favorite apps from an ArrayList of AppDetails, each row with the app icon and
 * name. Tapping the row opens that app's details screen; tapping the favorite button opens a popup
 * menu whose item sends a removal request with the persisted cookies, and the success callback
 * drops the entry from the list and redraws the rows. addData appends to the current list while
 * onRefresh swaps in a new one.
 */
package com.norrebex.android.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrebex.android.Activity.AppDetailsActivity;
import com.norrebex.android.Bean.AppDetails;
import com.norrebex.android.MyApplication;
import com.norrebex.android.R;
import com.norrebex.android.Utils.AsyncHttpUtils;
import com.norrebex.android.Utils.ParamsUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 收藏的app列表
 */

public class FavoriteAppAdapter extends BaseAdapter {
    /**
     * Kept by reference from the constructor, so addData also grows the list the caller passed in.
     */
    private ArrayList<AppDetails> list;
    private Context context;
    private DisplayImageOptions options;
    private ImageLoader loader;

    private static final String TAG="FavoriteAppAdapter";
    public FavoriteAppAdapter(Context context, ArrayList<AppDetails> list) {
        this.context = context;
        this.list = list;
        initCache();
    }

    private void initCache() {
        // Cached in memory and on disk, with the default app drawable while loading, for an empty
        // URI and on failure.
        options=new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .showImageOnLoading(R.drawable.app_default)
                .showImageForEmptyUri(R.drawable.app_default)
                .showImageOnFail(R.drawable.app_default)
                .build();
        loader=ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public AppDetails getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift whenever entries are added or removed
        // before a row.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AppDetails appDetails = getItem(position);
        Holder holder;
        // Holder pattern: a new row is inflated and its views looked up once, while a recycled row
        // reuses the Holder stored in its tag.
        if (convertView==null){
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.item_favorite_apps, null);
            holder =new Holder(convertView);
            convertView.setTag(holder);
        }else {
            holder= (Holder) convertView.getTag();
        }
        // A null entry binds nothing, so the row keeps whatever it showed before.
        if (appDetails==null){
        }else {
            // An empty name clears the text in a reused row.
            if (!TextUtils.isEmpty(appDetails.getTrack_name())){
                holder.favorite_app_name.setText(appDetails.getTrack_name());
            }else {
                holder.favorite_app_name.setText("");
            }
            loader.displayImage(appDetails.getIcon_url(),holder.favorite_app_icon,options);
            // Fresh listeners are set on every bind so a recycled row acts on its current entry;
            // both views use the same listener class, which switches on the view id.
            holder.favorete_app.setOnClickListener(new FavoriteAppListener(appDetails,position));
            holder.favorite_layout.setOnClickListener(new FavoriteAppListener(appDetails,position));
        }
        return convertView;
    }

    public void addData(ArrayList<AppDetails> list) {
        // Appends into the list the adapter holds, which is the caller's original list unless
        // onRefresh replaced it.
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void onRefresh(ArrayList<AppDetails> list) {
        // Replaces the reference without copying, so the new list is shared with the caller and
        // later addData calls append to it.
        this.list=list;
        notifyDataSetChanged();
    }

    class Holder{
        private LinearLayout favorite_layout;
        private ImageView favorete_app;
        private ImageView favorite_app_icon;
        private TextView favorite_app_name;

        public Holder(View view) {
            // The button that opens the removal menu is the one held as favorete_app.
            this.favorite_layout= (LinearLayout) view.findViewById(R.id.item_favorite_layout);
            this.favorete_app= (ImageView) view.findViewById(R.id.btn_favorite);
            this.favorite_app_icon= (ImageView) view.findViewById(R.id.favorite_app_icon);
            this.favorite_app_name= (TextView) view.findViewById(R.id.favorite_app_name);
        }
    }
    /**
     * Holds the position at bind time. The removal in delFavoriteData removes the entry itself,
     * not this index.
     */
    private class FavoriteAppListener implements View.OnClickListener{
        AppDetails app;
        int index;
        public FavoriteAppListener(AppDetails appDetails,int position) {
            app=appDetails;
            index=position;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.item_favorite_layout:
                    Intent intent =new Intent(context,AppDetailsActivity.class);
                    intent.putExtra("package_name",app.getPackage_name());
                    context.startActivity(intent);
                    break;
                case R.id.btn_favorite:
                    // The menu is anchored to the tapped button.
                    PopupMenu popupMenu = new PopupMenu(context, v);
                    popupMenu.getMenuInflater().inflate(R.menu.favorite_app,popupMenu.getMenu());
                    popupMenu.setOnMenuItemClickListener(new OnMenuItemClick(index,app));
                    popupMenu.show();
                    break;
            }

        }

    };

    private class OnMenuItemClick implements PopupMenu.OnMenuItemClickListener {
        int index;
        AppDetails app;
        public OnMenuItemClick(int index, AppDetails app) {
            this.index=index;
            this.app=app;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
                // Every menu item triggers removal, since the clicked item is not inspected.
                delFavoriteData(index,app);
            return true;
        }
    };
    private void delFavoriteData(final int index, final AppDetails appDetails) {
        // Base params plus the package name identify the app to remove.
        RequestParams params=ParamsUtils.getBaseParams();
        params.put("package_name",appDetails.getPackage_name());
        // Built over the application context so the request carries the cookies persisted for the
        // app.
        PersistentCookieStore cookieStore=new PersistentCookieStore(MyApplication.getContext());
        AsyncHttpUtils.asyncPost("https://www.favorites-host.example/api/user/delUserFavoriteApp",params,cookieStore,new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                super.onSuccess(statusCode, headers, content);
                Log.i(TAG, "delFavoriteData-------------------->" + content);
                // Removes the entry chosen when the menu opened. If the list no longer holds it,
                // nothing is removed.
                // The success status code is not checked.
                list.remove(appDetails);
                notifyDataSetChanged();
            }
        });
    }

}
