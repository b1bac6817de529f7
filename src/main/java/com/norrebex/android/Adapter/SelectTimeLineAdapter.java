/*
 * Binds one row of the selected (精选) public timeline from a cursor row into a recycled list item.
 * It fills in the app, the post, the user and the comment and praise counts. newView takes the
 * base class's view and attaches a Holder as its tag; bindView reads that Holder back, turns the
 * cursor row into a SelectPublicTimeLineItem and fills each widget. Each lookup has its own
 * fallback, so one bad field only changes its own widget. The remaining overrides supply the base
 * class's data helper, layout resource and tag.
 */
package com.norrebex.android.Adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrebex.android.Bean.AppDetails;
import com.norrebex.android.Bean.Category;
import com.norrebex.android.Bean.SelectPublicTimeLineItem;
import com.norrebex.android.Bean.UserInfo;
import com.norrebex.android.Dao.SelectPublicDataHelper;
import com.norrebex.android.MyApplication;
import com.norrebex.android.R;
import com.norrebex.android.Utils.GetTimeUtil;

import java.util.ArrayList;

/**
 * @Description:  精选适配器
 */
public class SelectTimeLineAdapter extends BaseTimeLineAdapter {

    /**
     * Returned by getTAG.
     */
    public static final String TAG = "SeletcTimeLineAdapter";

    public SelectTimeLineAdapter(Context context) {
        super(context);
    }

    @Override
    public SelectPublicTimeLineItem getItem(int position) {
        // getItem moves the shared mCursor, so any caller that relies on the cursor's position
        // sees it left at this row; getItem(3) leaves the cursor on row 3.
        mCursor.moveToPosition(position);
        return SelectPublicTimeLineItem.fromCursor(mCursor);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // bindView casts the tag back to Holder, so every view it binds must have passed through
        // this method.
        View view = super.newView(context, cursor, parent);
        Holder holder = new Holder(view);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        Holder holder = (Holder) view.getTag();
        // With a null cursor the view keeps whatever it showed before.
        if (cursor != null) {
            SelectPublicTimeLineItem publicItem = SelectPublicTimeLineItem.fromCursor(cursor);
            ArrayList<AppDetails> apps = publicItem.getApps();
            // Each field has its own try block, so one failure only swaps that widget for its
            // fallback. An empty apps list throws IndexOutOfBoundsException and a null one throws
            // NullPointerException; either shows app_name_unknown here and a null icon URI below.
            try {
                holder.app_name.setText(apps.get(0).getTrack_name());    //应用名称
            } catch (Exception e) {
                holder.app_name.setText(MyApplication.getContext().getResources().getString(R.string.app_name_unknown));
            }
            try {
                loader.displayImage(apps.get(0).getIcon_url(), holder.app_icon, iconOptions);    //应用图标
            } catch (Exception e) {
                loader.displayImage(null, holder.app_icon, iconOptions);
            }
            try {
                // Falls back to a null URI when apps is empty, when its screenshot list is empty
                // or null, or when the first element is not a String and the cast fails.
                loader.displayImage((String) apps.get(0).getScreenshots().get(0), holder.ShotscreenShot, screecshotOptions);      //应用截图
            } catch (Exception e) {
                loader.displayImage(null, holder.ShotscreenShot, screecshotOptions);
            }
            try {
                // ctime is parsed as an int number of the kind GetTimeUtil.getTime takes. A null,
                // non-numeric or out-of-range value such as "3000000000" throws
                // NumberFormatException and shows time_unknown.
                holder.c_time.setText(GetTimeUtil.getTime(Integer.parseInt(publicItem.getCtime())));   //发布时间
            } catch (Exception e) {
                holder.c_time.setText(MyApplication.getContext().getResources().getString(R.string.time_unknown));
            }
            try {
                holder.content.setText(publicItem.getContent());    //内容
            } catch (Exception e) {
                holder.content.setText(MyApplication.getContext().getResources().getString(R.string.content_unknown));
            }
            // If user is null, the name and face calls below throw NullPointerException and fall
            // back to their unknown values.
            UserInfo user = publicItem.getUser();
            try {
                holder.user_name.setText(user.getUname());   //用户名
            } catch (Exception e) {
                holder.user_name.setText(MyApplication.getContext().getResources().getString(R.string.uname_unknown));
            }
            try {
                loader.displayImage(user.getFace(), holder.user_head, userfaceOptions);   //用户头像
            } catch (Exception e) {
                loader.displayImage(null, holder.user_head, userfaceOptions);
            }
            try {
                // A count of "1" gets the fixed 首发 label and any other value is shown as is, e.g.
                // "3" shows "3". A null count throws here and shows weibo_count_unknown.
                if (publicItem.getWeiboCount().equals("1")) {
                    holder.weiboCount.setText("首发");
                } else {
                    holder.weiboCount.setText(publicItem.getWeiboCount());    //发布顺序
                }
            } catch (Exception e) {
                holder.weiboCount.setText(MyApplication.getContext().getResources().getString(R.string.weibo_count_unknown));
            }

            // An empty or "0" comment count hides the view. Visibility is set on every branch
            // because a recycled view may have been hidden or shown by an earlier row.
            String comment = publicItem.getComment();            //评论
            if (!TextUtils.isEmpty(comment)) {
                if (comment.equals("0")) {
                    holder.comment.setVisibility(View.GONE);
                } else {
                    holder.comment.setVisibility(View.VISIBLE);
                    holder.comment.setText(comment);
                }
            } else {
                holder.comment.setVisibility(View.GONE);
                holder.comment.setText("");
            }
            // Only the value 1 gives the selected heart, white count text and selected background;
            // any other value gives the normal set. Both branches set all three so that a recycled
            // row does not keep the previous row's praise look.
            if (publicItem.getIs_praise() == 1) {         //是否赞过
                holder.praise.setImageResource(R.drawable.appdetail_heart_select2);
                holder.praise_count.setTextColor(context.getResources().getColor(R.color.white));
                holder.praise_parents.setBackgroundResource(R.drawable.comments_button_select);
            } else {
                holder.praise.setImageResource(R.drawable.appdetail_heart_normal2);
                holder.praise_count.setTextColor(context.getResources().getColor(R.color.color_b2));
                holder.praise_parents.setBackgroundResource(R.drawable.comments_button_normal);
            }
            // Follows the same empty-or-"0" hiding rule as the comment count.
            String praise = publicItem.getPraise();        //赞
            if (!TextUtils.isEmpty(praise)) {
                if (praise.equals("0")) {
                    holder.praise_count.setVisibility(View.GONE);
                } else {
                    holder.praise_count.setVisibility(View.VISIBLE);
                    holder.praise_count.setText(praise);
                }
            } else {
                holder.praise_count.setVisibility(View.GONE);
            }

            // Listeners are built again on each bind so that they hold this row's user and item,
            // not those of the row the view last showed.
            holder.user_head.setOnClickListener(new MyOnClick(publicItem.getUser()));
            holder.praise_parents.setOnClickListener(new MyOnClick(publicItem));
            holder.comment_parents.setOnClickListener(new MyOnClick(publicItem));
        }
    }

    /**
     * 控件的优化
     */
    private class Holder {
        public ImageView app_icon;      //item应用图标
        public TextView app_name;     //item应用名称
        ImageView ShotscreenShot;    //item应用截图
        TextView content;           //item内容
        public ImageView user_head;     //item用户头像
        TextView user_name;        //item用户名称
        public TextView c_time;      //item发布时间
        public TextView weiboCount;    //item发布顺序

        public LinearLayout comment_parents;     //评论父布局
        public TextView comment;        //item评论数
        public LinearLayout praise_parents;   //赞父布局
        public ImageView praise;           //item赞图标
        public TextView praise_count;    //item赞数

        /**
         * The views are looked up once per inflated view, and each later bind reuses them through
         * the tag.
         */
        public Holder(View view) {
            app_icon = (ImageView) view.findViewById(R.id.discover_icon);
            app_name = (TextView) view.findViewById(R.id.discover_appName);
            ShotscreenShot = (ImageView) view.findViewById(R.id.app_screenShot);
            content = (TextView) view.findViewById(R.id.discover_content);
            user_head = (ImageView) view.findViewById(R.id.user_head);
            user_name = (TextView) view.findViewById(R.id.discover_user_name);
            c_time = (TextView) view.findViewById(R.id.discover_cTime);
            weiboCount = (TextView) view.findViewById(R.id.weibo_count);

            comment_parents = (LinearLayout) view.findViewById(R.id.discover_comment_parents);
            comment = (TextView) view.findViewById(R.id.discover_comment_count);
            praise_parents = (LinearLayout) view.findViewById(R.id.discover_praise_parents);
            praise = (ImageView) view.findViewById(R.id.praise_icon);
            praise_count = (TextView) view.findViewById(R.id.discover_praise_count);
        }
    }

    @Override
    protected SelectPublicDataHelper getSelectPublicDataHelper() {
        // Each call builds a new helper bound to the application context and Category.select.
        return new SelectPublicDataHelper(MyApplication.getContext(), Category.select);
    }

    @Override
    protected int getContentViewResId() {
        // Layout resource for each timeline row.
        return R.layout.item_select_timeline;
    }

    @Override
    protected String getTAG() {
        return TAG;
    }
}
