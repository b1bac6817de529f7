/*
 * Binds timeline posts for a category into rows. Each row combines the post author, the first
 * attached app with its icon and first screenshot, the share, comment and praise counts, and a
 * comment button. Each element is converted to FriendPublicTimeLineItem, and its string counts
 * decide what is shown. The praise string together with is_praise picks both the heart style and
 * the PraiseListener variant. The comment button follows the stored user status, either prompting
 * an anonymous user or opening ReplyWeiboActivity with the post converted to WeiboDetails.
 */
package com.norrebex.android.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.norrebex.android.Activity.ReplyWeiboActivity;
import com.norrebex.android.Bean.App;
import com.norrebex.android.Bean.FriendPublicTimeLineItem;
import com.norrebex.android.Bean.PraiseListener;
import com.norrebex.android.Bean.User;
import com.norrebex.android.Bean.WeiboDetails;
import com.norrebex.android.R;
import com.norrebex.android.ShareInApplication;
import com.norrebex.android.Util.JsonUtil;
import com.norrebex.android.Util.MaterialDialogUtils;
import com.norrebex.android.Util.PrefUtil;
import com.norrebex.android.Util.TimeUtil;

/* 分类列表*/
public class CategoryTimeLineAdapter extends DefaultBaseAdapter {

    public CategoryTimeLineAdapter(Activity activity) {
        super(activity);
    }

    @Override protected int getItemLayoutResId() {
        return R.layout.item_category_timeline;
    }

    @Override public FriendPublicTimeLineItem getItem(int position) {
        return JsonUtil.objToBean(super.getItem(position), FriendPublicTimeLineItem.class);
    }

    @Override protected void processItemData(int position, Holder holder, ViewGroup
            parent) {
        final FriendPublicTimeLineItem item = getItem(position);
        // Posts for which isFromAndroid is true hide cell_apple_layout; all others show it.
        if (item.isFromAndroid()) holder.cell_apple_layout.setVisibility(View.GONE);
        else holder.cell_apple_layout.setVisibility(View.VISIBLE);

        // Type "1" shows the choice marker and any other type hides it; the type must be non-null
        // for equals to run.
        if (item.getType().equals("1")) holder.choice.setVisibility(View.VISIBLE);
        else holder.choice.setVisibility(View.GONE);

        // Defaults used when app data is missing: a fixed unknown-app label and null URLs for the
        // icon and screenshot loaders.
        String icon_url = null;
        String app_name = "未知应用";
        String screenshot_url = null;
        // Any exception stops the lookup at the failing step, and values already read are kept. An
        // app with a name and icon but an empty screenshot list shows its real name and icon with
        // a null screenshot. An empty apps list keeps all three defaults.
        try {
            App app = item.getApps().get(0);
            app_name = app.getTrack_name();
            icon_url = app.getIcon_url();
            screenshot_url = app.getScreenshots().get(0);
        } catch (Exception e) {
            Log.i(TAG, "e------------>>" + e);
        }
        holder.app_name.setText(app_name);
        ShareInApplication.loadAppIcon(holder.app_icon, icon_url);
        ShareInApplication.loadScreecshot(holder.screenshot, screenshot_url);
        // ctime is a numeric string parsed to int here; a non-numeric value throws
        // NumberFormatException out of the bind.
        holder.c_time.setText(TimeUtil.getTime(Integer.parseInt(item.getCtime())));
        holder.main_content.setText(item.getContent());

        // The author object is required, and its uid also feeds the face listener and the
        // unpraised praise listeners.
        final User user = item.getUser();
        holder.person_name.setText(user.getUname());
        ShareInApplication.loadPersonFace(holder.person_face, user.getFace());

        // An empty share count hides both the number and its label. A count of "1" shows the
        // share_first string alone, and any other value such as "3" shows the number followed by
        // the label.
        if (TextUtils.isEmpty(item.getWeiboCount())) {//隐藏被转次数
            holder.share_count.setVisibility(View.GONE);
            holder.share_text.setVisibility(View.GONE);
        } else {
            holder.share_count.setVisibility(View.VISIBLE);
            if (item.getWeiboCount().equals("1")) {//隐藏被转文字
                holder.share_count.setText(res.getString(R.string.share_first));
                holder.share_text.setVisibility(View.GONE);
            } else {
                holder.share_count.setText(item.getWeiboCount());
                holder.share_text.setVisibility(View.VISIBLE);
            }
        }


        String commentNum = item.getComment();
        // Null, empty and "0" all blank the comment count; its visibility is not changed here.
        if (TextUtils.isEmpty(commentNum)) holder.comment_count.setText("");
        else if (commentNum.equals("0")) holder.comment_count.setText("");
        else holder.comment_count.setText(commentNum);

        String praiseNum = item.getPraise();
        // Praise follows the same rules as the discussion rows but uses the heart drawables
        // without the 2 suffix and black count text. Null, empty or "0" give a blank count and an
        // unselected heart.
        if (TextUtils.isEmpty(praiseNum)) {
            holder.praise_count.setText("");
            holder.praise_icon.setImageResource(R.drawable.appdetail_heart_normal);
            holder.praise_count.setTextColor(res.getColor(android.R.color.black));
            holder.do_praise_layout.setBackgroundResource(R.drawable
                                                                  .comment_praise_bg_normal);
            // Unpraised rows build the listener with both the post id and the author uid; the
            // adapter is passed for both callback parameters.
            holder.do_praise_layout.setOnClickListener(new PraiseListener(PraiseListener
                                                                                  .PraiseType.Weibo, activity, this, holder, item
                    .getWeibo_id(), user.getUid(), this));

        } else {
            if (praiseNum.equals("0")) {
                holder.praise_count.setText("");
                holder.praise_icon.setImageResource(R.drawable.appdetail_heart_normal);
                holder.praise_count.setTextColor(res.getColor(android.R.color.black));
                holder.do_praise_layout.setBackgroundResource(R.drawable
                                                                      .comment_praise_bg_normal);
                holder.do_praise_layout.setOnClickListener(new PraiseListener
                                                                   (PraiseListener
                                                                            .PraiseType.Weibo, activity,
                                                                    this, holder,
                                                                    item
                                                                            .getWeibo_id(), user.getUid
                        (), this));
            } else {
                // Set before the is_praise branch, so any non-zero count shows in white on the
                // selected background when is_praise is 1, and in black otherwise.
                holder.praise_count.setText(praiseNum);
                if (item.getIs_praise() == 1) {
                    holder.praise_icon.setImageResource(R.drawable.appdetail_heart_select);
                    holder.praise_count.setTextColor(res.getColor(android.R.color.white));
                    holder.do_praise_layout.setBackgroundResource(R.drawable
                                                                          .comment_praise_bg_select);
                    // The praised variant of PraiseListener receives no author uid.
                    holder.do_praise_layout.setOnClickListener(new PraiseListener
                                                                       (PraiseListener.PraiseType
                                                                                .Weibo, activity,
                                                                        this,
                                                                        holder,
                                                                        item.getWeibo_id(), this));
                }  else {
                    holder.praise_icon.setImageResource(R.drawable.appdetail_heart_normal);
                    holder.praise_count.setTextColor(res.getColor(android.R.color.black));
                    holder.do_praise_layout.setBackgroundResource(R.drawable
                                                                          .comment_praise_bg_normal);
                    holder.do_praise_layout.setOnClickListener(new PraiseListener
                                                                       (PraiseListener.PraiseType
                                                                                .Weibo, activity,
                                                                        this, holder,
                                                                        item.getWeibo_id(), user.getUid()
                            , this));

                }
            }
        }


        holder.person_face.setOnClickListener(holder.getPersonFaceListener(activity,
                                                                           user.getUid()));

        holder.do_comment_layout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                // Only ANONYMOUS and VIP are handled; other statuses leave the tap without effect.
                switch (PrefUtil.getUserStatus()) {
                    case ANONYMOUS:
                        MaterialDialogUtils.getAnonymousDialog(activity)
                                .show();
                        break;
                    case VIP:
                        Intent intent = new Intent(activity, ReplyWeiboActivity.class);
                        // Passes the post id and a WeiboDetails filled from this timeline item by
                        // FriendPublicTimeLineItem2WeiboDetails.
                        intent.putExtra("weibo_id", item.getWeibo_id());
                        WeiboDetails weiboDetails = new WeiboDetails();
                        weiboDetails.FriendPublicTimeLineItem2WeiboDetails(item);
                        intent.putExtra("WeiboDetails", weiboDetails);
                        activity.startActivity(intent);
                        break;
                }


            }
        });
    }


}
