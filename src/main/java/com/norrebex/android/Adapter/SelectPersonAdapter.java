/*
 * Lists users, each shown as a round avatar and a name, from an in-memory list. onRefresh replaces
 * the list and addData extends it, and both then call notifyDataSetChanged. Avatars load through
 * the ImageLoader singleton with one options set built in the constructor.
 */
package com.norrebex.android.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrebex.android.Bean.UserInfo;
import com.norrebex.android.R;
import com.norrebex.android.Utils.AnimUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

/**
 * 选择人的列表的适配器
 */
public class SelectPersonAdapter extends BaseAdapter {

    private static final String TAG = "SelectPersonAdapter";
    private Context context;
    private ArrayList<UserInfo> list;
    private ImageLoader faceImageLoader;
    private DisplayImageOptions faceOptions;
    private ImageLoadingListener listener= AnimUtils.getImgLoaderAnim();

    public SelectPersonAdapter(Context context, ArrayList<UserInfo> list) {
        this.context = context;
        this.list = list;
        initCache();
    }

    private void initCache(){
        faceImageLoader=ImageLoader.getInstance();
        // The default avatar is shown while loading, for an empty URI and on failure. RGB_565 uses
        // 2 bytes per pixel instead of the 4 of ARGB_8888. EXACTLY_STRETCHED scales each image to
        // exactly the target size. RoundedBitmapDisplayer rounds the corners with a 90-pixel
        // radius, which makes images no wider than 180 pixels fully round.
        faceOptions=new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.avatar35dp_default)
                .showImageForEmptyUri(R.drawable.avatar35dp_default)
                .showImageOnFail(R.drawable.avatar35dp_default)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(90))
                .build();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public UserInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    public ArrayList<UserInfo> getList() {
        return list;
    }

    /**
     * A null list is ignored, and the current list and display stay as they were.
     */
    public void onRefresh(ArrayList<UserInfo> list) {
        if(list!=null){
            this.list=list;
            notifyDataSetChanged();
        }
    }

    /**
     * Appends in place. An empty list skips the refresh, and the argument must not be null.
     */
    public void addData(ArrayList<UserInfo> list) {
        if(list.size()!=0){
            this.list.addAll(list);
            notifyDataSetChanged();
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserInfo user = getItem(position);
        ViewHolder holer=null;

        // The holder's two views are looked up once when the row is inflated and reused for
        // recycled rows.
        if(convertView==null){
            holer=new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.item_select_people,null);
            holer.select_person_head= (ImageView) convertView.findViewById(R.id.select_people_head);
            holer.select_person_uname= (TextView) convertView.findViewById(R.id.select_people_uname);
            convertView.setTag(holer);
        }else{
            holer= (ViewHolder) convertView.getTag();
        }

        // The face and name are set on every bind, replacing what a recycled row showed; a null
        // face URL shows the default avatar.
        faceImageLoader.displayImage(user.getFace(),holer.select_person_head,faceOptions,listener);
        holer.select_person_uname.setText(user.getUname());

        return convertView;
    }

    /**
     * Holds the avatar and name views of one row.
     */
    class ViewHolder{
        public ImageView select_person_head;
        public TextView select_person_uname;
    }
}
