/*
 * Shows topic cards, each an image and a description, and opens the topic screen when a card is
 * tapped. onRefresh replaces the list and addData appends a page to it, and both then call
 * notifyDataSetChanged; getView reads from that same list. Images load through the ImageLoader
 * singleton with one options set built in the constructor.
 */
package com.norrebex.android.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrebex.android.Activity.BannerSpecialActivity;
import com.norrebex.android.Bean.SpecialItem;
import com.norrebex.android.R;
import com.norrebex.android.Utils.AnimUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

/**
 * 更多专题的适配器
 */
public class MoreSpecialAdapter extends BaseAdapter {

    private static final String TAG = "MoreSpecialAdapter";
    private Context context;
    private ArrayList<SpecialItem> list;
    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;
    /**
     * Listener applied to every image load, obtained from AnimUtils when the adapter is created.
     */
    private ImageLoadingListener listener= AnimUtils.getImgLoaderAnim();

    public MoreSpecialAdapter(Context context, ArrayList<SpecialItem> list) {
        this.context = context;
        this.list = list;
        initCache();
    }

    /**
     * Images are cached in memory and on disk, and the same default screenshot is shown while
     * loading, for an empty URI and on failure.
     */
    private void initCache(){

        imageOptions=new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageForEmptyUri(R.drawable.screenshot_default)
                .showImageOnFail(R.drawable.screenshot_default)
                .showImageOnLoading(R.drawable.screenshot_default)
                .build();
        imageLoader=ImageLoader.getInstance();

    }

    public void onRefresh(ArrayList<SpecialItem> list) {
        this.list=list;
        notifyDataSetChanged();
    }

    /**
     * Appends in place to the current list, so the list passed to the constructor or to onRefresh
     * must not be null. For example, 20 items plus a page of 10 gives a getCount of 30.
     */
    public  void addData(ArrayList<SpecialItem> list) {
        this.list.addAll(list);
        Log.i(TAG, "addData-----size------>>" + this.list.size());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SpecialItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;

        SpecialItem specialItem = getItem(position);

        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.item_more_special,null);
            holder=new Holder(convertView);
            convertView.setTag(holder);
        }else{
            holder= (Holder) convertView.getTag();
        }

        if(!TextUtils.isEmpty(specialItem.getDescription())){
            holder.special_decrition.setText(specialItem.getDescription());
        }else{
            holder.special_decrition.setText("");
        }
        // Passing null makes the loader show the showImageForEmptyUri placeholder, which also
        // replaces the previous image in a recycled row.
        if(!TextUtils.isEmpty(specialItem.getImage())){
            imageLoader.displayImage(specialItem.getImage(),holder.special_image,imageOptions,listener);
        }else{
            imageLoader.displayImage(null,holder.special_image,imageOptions,listener);
        }

        // A new listener on each bind ties the card to this row's item rather than the one it
        // showed before it was recycled.
        holder.cardView.setOnClickListener(new MoreSpecialItemClickListener(specialItem));

        return convertView;
    }

    private class MoreSpecialItemClickListener implements View.OnClickListener{

        private SpecialItem item;

        private MoreSpecialItemClickListener(SpecialItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {

            // The click is matched by view id. The listener is attached only to the card, whose id
            // is more_special_cardview, so that case starts the screen; any other id would build
            // the intent and do nothing.
            Intent intent=new Intent(context,BannerSpecialActivity.class);
            switch (v.getId()){
                case R.id.more_special_cardview:
                    // The topic screen reads the item under the key "specialnameItem".
                    intent.putExtra("specialnameItem",item);
                    context.startActivity(intent);
                    break;
            }
        }
    }

    /**
     * Caches the card, image and description views, which are looked up once when the row is
     * inflated.
     */
    class Holder{
        private CardView cardView;
        private ImageView special_image;
        private TextView special_decrition;

        public Holder(View view){
            cardView= (CardView) view.findViewById(R.id.more_special_cardview);
            special_image= (ImageView) view.findViewById(R.id.more_special_image);
            special_decrition= (TextView) view.findViewById(R.id.more_special_decrition);
        }
    }
}
