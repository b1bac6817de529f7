/*
 * Backs a list of searchable people for @-mentions, with each row showing an avatar, a name and a
 * checkbox. Items arrive through the constructor, onRefresh or addData. Before they are stored,
 * each item whose uid matches a UserInfo from the hosting AtPersonSearchActivity's getUserInfos is
 * flagged selected, so earlier picks appear checked. Tapping a row flips the item's flag and calls
 * the activity's addPerson or removePerson, which keeps the activity's picks and the flags in
 * step. getSelectList then collects the flagged items, and the context must be an
 * AtPersonSearchActivity because the marking and click paths cast it.
 */
package com.norrebex.android.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrebex.android.Activity.AtPersonSearchActivity;
import com.norrebex.android.Bean.SelectPerson;
import com.norrebex.android.Bean.UserInfo;
import com.norrebex.android.MyApplication;
import com.norrebex.android.R;
import com.norrebex.android.Utils.AnimUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class AtPersonSearchAdapter extends BaseAdapter {
    private static final String TAG = "AtPersonAdapter";
    private ImageLoader faceimageLoader;
    private DisplayImageOptions faceOptions;
    private Context context;
    private ArrayList<SelectPerson> list;
    /**
     * One shared loading listener, passed to every displayImage call in getView.
     */
    private ImageLoadingListener animateFirstListener = AnimUtils.getImgLoaderAnim();

    public AtPersonSearchAdapter(Context context, ArrayList<SelectPerson> list) {
        this.context = context;
        // An empty list is stored without asking the activity for its picks; either way the
        // caller's list is kept by reference, so clearData and addData change that same list.
        if (list.size() == 0) {
            this.list = list;
        } else {
            ArrayList<UserInfo> userInfos = ((AtPersonSearchActivity) context).getUserInfos();
            // For each picked UserInfo, the inner loop marks only the first item with an equal uid
            // and then breaks: with picks [a] and list [a, b, a], only the first a is checked.
            for (UserInfo userInfo : userInfos) {
                for (SelectPerson selectPerson : list) {
                    if (selectPerson.getUid().equals(userInfo.getUid())) {
                        selectPerson.setSelect(true);
                        break;
                    }
                }

            }
            this.list = list;
        }
        // getView relies on faceimageLoader and faceOptions, so they must be set before any row is
        // drawn.
        initCache();
    }

    public void clearData() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Flags are only ever set to true here, never cleared, and the new list replaces the old one.
     */
    public void onRefresh(ArrayList<SelectPerson> list) {
        ArrayList<UserInfo> userInfos = ((AtPersonSearchActivity) context).getUserInfos();
        for (UserInfo userInfo : userInfos) {
            for (SelectPerson selectPerson : list) {
                if (selectPerson.getUid().equals(userInfo.getUid())) {
                    selectPerson.setSelect(true);
                    break;
                }
            }

        }
        this.list = list;
        notifyDataSetChanged();
    }

    public void addData(ArrayList<SelectPerson> list) {
        // A null or empty batch appends nothing and skips the redraw.
        if (list == null || list.size() == 0) {

        } else {
            ArrayList<UserInfo> userInfos = ((AtPersonSearchActivity) context).getUserInfos();
            for (UserInfo userInfo : userInfos) {
                for (SelectPerson selectPerson : list) {
                    if (selectPerson.getUid().equals(userInfo.getUid())) {
                        selectPerson.setSelect(true);
                        break;
                    }
                }

            }
            // The batch is appended to whatever list is current, after its items are marked
            // against the activity's picks.
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns a new list holding the flagged items in adapter order, or an empty list when none is
     * flagged.
     */
    public synchronized ArrayList<SelectPerson> getSelectList() {
        ArrayList<SelectPerson> selectPeople = new ArrayList<SelectPerson>();
        for (SelectPerson selectPerson : list) {
            if (selectPerson.isSelect()) {
                selectPeople.add(selectPerson);
            }
        }
        return selectPeople;
    }

    private void initCache() {
        faceimageLoader = ImageLoader.getInstance();
        // Avatars show the default drawable while loading, for an empty URI and on failure, are
        // cached in memory and on disk, and are drawn with a corner radius of 90 so they appear
        // round.
        faceOptions = new DisplayImageOptions.Builder()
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
    public SelectPerson getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids change when the list is replaced or cleared.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        SelectPerson selectPerson = getItem(i);
        ViewHolder viewHolder;
        // Rows are inflated once and their child views are cached in a ViewHolder tag, so recycled
        // rows skip findViewById.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_at_person_select, null);

            viewHolder.at_person_face = (ImageView) view.findViewById(R.id.at_person_face);
            viewHolder.at_person_name = (TextView) view.findViewById(R.id.at_person_name);
            viewHolder.at_person_check = (CheckBox) view.findViewById(R.id.at_person_check);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Every bind resets the image, name, checkbox and a fresh listener tied to position i, so
        // a recycled row never keeps another item's state.
        faceimageLoader.displayImage(selectPerson.getFace(), viewHolder.at_person_face, faceOptions, animateFirstListener);
        viewHolder.at_person_name.setText(selectPerson.getUname());
        viewHolder.at_person_check.setChecked(selectPerson.isSelect());
        // The listener sits on the whole row, so a tap anywhere on the row toggles the item.
        view.setOnClickListener(new MyOnClickListener(i));

        return view;
    }

    private class MyOnClickListener implements View.OnClickListener {
        int i;

        private MyOnClickListener(int i) {
            this.i = i;
        }

        @Override
        public void onClick(View view) {
            // The switch has only a default branch, so a tap on any view id runs the same toggle.
            switch (view.getId()) {
                default:
                    // Deselecting tells the activity to drop the person first and then clears the
                    // flag.
                    if (getItem(i).isSelect()) {
                        ((AtPersonSearchActivity) context).removePerson(getItem(i));
                        getItem(i).setSelect(false);
                    } else {
                        // The limit is checked only when selecting and counts the activity's
                        // picks: with six already chosen, a toast is shown and the method returns
                        // before the flag is set or addPerson is called.
                        if (((AtPersonSearchActivity) context).getUserInfos().size() >= 6) {
                            Toast.makeText(MyApplication.getContext(), "＠的人不得超过6个哦.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        getItem(i).setSelect(true);
                        ((AtPersonSearchActivity) context).addPerson(getItem(i));
                    }
                    // The redraw makes the checkbox match the new flag.
                    notifyDataSetChanged();
                    break;
            }
        }
    }

    class ViewHolder {

        public ImageView at_person_face;
        public TextView at_person_name;
        public CheckBox at_person_check;

    }
}
