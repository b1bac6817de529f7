/*
 * Binds a cursor-backed timeline list in which each cursor row becomes a FriendPublicTimeLineItem,
 * and processItemData fills a recycled Holder with that item's app, author, time, content and
 * counters. Every bind sets both states of each visibility, text and style, so a reused row never
 * keeps an earlier item's look. The praise area's style and click listener depend on the praise
 * count and the is_praise flag, and all listeners are rebuilt per bind so they capture the current
 * item. A comment tap reads the user status from PrefUtil and either shows the anonymous dialog or
 * opens ReplyWeiboActivity with the item copied into a WeiboDetails.
 */
package com.norrebex.android.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.norrebex.android.Activity.ReplyWeiboActivity;
import com.norrebex.android.Bean.App;
import com.norrebex.android.Bean.FriendPublicTimeLineItem;
import com.norrebex.android.Bean.PraiseListener;
import com.norrebex.android.Bean.User;
import com.norrebex.android.Bean.WeiboDetails;
import com.norrebex.android.Dao.FriendPublicHelper;
import com.norrebex.android.R;
import com.norrebex.android.ShareInApplication;
import com.norrebex.android.Util.JsonUtil;
import com.norrebex.android.Util.MaterialDialogUtils;
import com.norrebex.android.Util.PrefUtil;
import com.norrebex.android.Util.TimeUtil;

import java.io.Serializable;

public class PublicTimelineAdapter extends BaseCursorAdapter {
    private static final String TAG = "PublicTimelineAdapter";
    private FriendPublicHelper friendPublicHelper;

    public PublicTimelineAdapter(Context context) {
        super(context);
        friendPublicHelper = new FriendPublicHelper(context);
    }

    @Override
    protected int getItemLayoutResId() {
        return R.layout.item_public_timeline;
    }

    @Override
    protected Object objFromCursor(Cursor cursor) {
        // The base adapter turns each cursor row into a row object through this hook, and
        // processItemData later receives that object.
        return FriendPublicTimeLineItem.fromCursor(cursor);
    }

    @Override
    public FriendPublicTimeLineItem getItem(int position) {
        // This moves the shared mCursor, so after a call the cursor is left at this position
        // rather than where any other caller had put it.
        mCursor.moveToPosition(position);
        return FriendPublicTimeLineItem.fromCursor(mCursor);
    }


    @Override
    protected void processItemData(final Holder holder, final Context context, Object obj) {
        final FriendPublicTimeLineItem item = (FriendPublicTimeLineItem) obj;
        Log.i(TAG, "FriendPublicTimeLineItem------------->>" + JsonUtil.BeanToJson(item));
        // Items from Android hide cell_apple_layout and all others show it; both branches are
        // needed because the view is recycled.
        if (item.isFromAndroid()) {
            holder.cell_apple_layout.setVisibility(View.GONE);
        } else {
            holder.cell_apple_layout.setVisibility(View.VISIBLE);
        }
        String type = item.getType();
        // Only type "1" shows the choice marker; a null type would throw a NullPointerException
        // here and stop the bind.
        if (type.equals("1")) {
            holder.choice.setVisibility(View.VISIBLE);
        } else {
            holder.choice.setVisibility(View.GONE);
        }
        // These fallbacks remain when the item has no usable app, and a null URL is passed on to
        // the image loaders as is.
        String app_name = "未知应用";
        String app_icon_url = null;
        String screenshot_url = null;
        // Any failure here, such as a null or empty apps list, an empty screenshot list or a
        // failed cast, is caught and logged; values read before the failure are kept, so an app
        // with no screenshots still shows its name and icon.
        try {
            App app = (App) item.getApps().get(0);
            app_name = app.getTrack_name();
            app_icon_url = app.getIcon_url();
            screenshot_url = (String) app.getScreenshots().get(0);
        } catch (Exception e) {
            Log.i(TAG, "e------------>>" + e);
        }
        holder.app_name.setText(app_name);
        ShareInApplication.loadAppIcon(holder.app_icon, app_icon_url);
        ShareInApplication.loadScreecshot(holder.screenshot, screenshot_url);
        // ctime is stored as a string and parsed to an int; an empty or non-numeric value throws
        // NumberFormatException and aborts the rest of the bind.
        holder.c_time.setText(TimeUtil.getTime(Integer.parseInt(item.getCtime())));
        holder.main_content.setText(item.getContent());
        User user = item.getUser();
        holder.person_name.setText(user.getUname());
        ShareInApplication.loadPersonFace(holder.person_face, user.getFace());
        String share_count = item.getWeiboCount();
        // An empty share count hides both views; "1" replaces the number with a string resource
        // and hides share_text; any other value, for example "5", shows "5" followed by
        // share_text.
        if (TextUtils.isEmpty(share_count)) {
            holder.share_count.setVisibility(View.GONE);
            holder.share_text.setVisibility(View.GONE);
        } else {
            holder.share_count.setVisibility(View.VISIBLE);
            if (item.getWeiboCount().equals("1")) {
                holder.share_count.setText(context.getResources().getString(R.string.share_first));
                holder.share_text.setVisibility(View.GONE);
            } else {
                holder.share_count.setText(item.getWeiboCount());
                holder.share_text.setVisibility(View.VISIBLE);
            }
        }
        String comment_count = item.getComment();
        // Both empty and "0" clear the text, so a recycled row does not keep an earlier comment
        // count.
        if (TextUtils.isEmpty(comment_count)) {
            holder.comment_count.setText("");
        } else {
            if (comment_count.equals("0")) {
                holder.comment_count.setText("");
            } else {
                holder.comment_count.setText(comment_count);
            }
        }
        String praise_count = item.getPraise();
        // Empty and "0" praise counts are styled the same way: blank count, normal heart, black
        // text and a listener that gets the author's uid.
        if (TextUtils.isEmpty(praise_count)) {
            holder.praise_count.setText("");
            holder.praise_icon.setImageResource(R.drawable.appdetail_heart_normal);
            holder.praise_count.setTextColor(res.getColor(android.R.color.black));
            holder.do_praise_layout.setBackgroundResource(R.drawable.comment_praise_bg_normal);
            holder.do_praise_layout.setOnClickListener(new PraiseListener(PraiseListener.PraiseType.Weibo, context, this, holder, item.getWeibo_id(), user.getUid(), PublicTimelineAdapter.this));
        } else {
            if (praise_count.equals("0")) {
                holder.praise_count.setText("");
                holder.praise_icon.setImageResource(R.drawable.appdetail_heart_normal);
                holder.praise_count.setTextColor(res.getColor(android.R.color.black));
                holder.do_praise_layout.setBackgroundResource(R.drawable.comment_praise_bg_normal);
                holder.do_praise_layout.setOnClickListener(new PraiseListener(PraiseListener.PraiseType.Weibo, context, this, holder, item.getWeibo_id(), user.getUid(), PublicTimelineAdapter.this));
            } else {
                // A non-zero count is always shown, and is_praise == 1 alone switches to the
                // selected heart, white text and selected background.
                holder.praise_count.setText(praise_count);
                int is_praise = item.getIs_praise();
                if (is_praise == 1) {
//                    取消赞
                    holder.praise_icon.setImageResource(R.drawable.appdetail_heart_select);
                    holder.praise_count.setTextColor(res.getColor(android.R.color.white));
                    holder.do_praise_layout.setBackgroundResource(R.drawable.comment_praise_bg_select);
                    // Only this branch builds the listener without the author's uid, using the
                    // shorter PraiseListener constructor.
                    holder.do_praise_layout.setOnClickListener(new PraiseListener(PraiseListener.PraiseType.Weibo, context, this, holder, item.getWeibo_id(), PublicTimelineAdapter.this));
                } else {
//                    点赞
                    holder.praise_icon.setImageResource(R.drawable.appdetail_heart_normal);
                    holder.praise_count.setTextColor(res.getColor(android.R.color.black));
                    holder.do_praise_layout.setBackgroundResource(R.drawable.comment_praise_bg_normal);
                    holder.do_praise_layout.setOnClickListener(new PraiseListener(PraiseListener.PraiseType.Weibo, context, this, holder, item.getWeibo_id(), user.getUid(), PublicTimelineAdapter.this));
                }
            }
        }
        holder.person_face.setOnClickListener(holder.getPersonFaceListener(context, user.getUid()));
        holder.do_comment_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only ANONYMOUS and VIP are handled; a tap under any other status does nothing.
                switch (PrefUtil.getUserStatus()) {
                    case ANONYMOUS:
                        // mContext is cast to Activity, so the adapter must be created with an
                        // Activity for this dialog to show.
                        MaterialDialogUtils.getAnonymousDialog((Activity) mContext).show();
                        break;
                    case VIP:
                        // The weibo id is passed as its own extra, and the whole item is also
                        // converted into a WeiboDetails and sent as a Serializable extra.
                        Intent intent = new Intent(context, ReplyWeiboActivity.class);
                        intent.putExtra("weibo_id", item.getWeibo_id());
                        WeiboDetails weiboDetails = new WeiboDetails();
                        weiboDetails.FriendPublicTimeLineItem2WeiboDetails(item);
                        intent.putExtra("WeiboDetails", (Serializable) weiboDetails);
                        context.startActivity(intent);
                        break;
                }

            }
        });
    }


}
