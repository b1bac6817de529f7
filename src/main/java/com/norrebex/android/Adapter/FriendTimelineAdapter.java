/*
 * Binds cursor rows of the friend timeline into item_friend_timeline rows, parsing each into a
 * FriendPublicTimeLineItem. processItemData shows the shared app with its screenshot, the poster,
 * time, share and comment counts, and a praise button whose PraiseListener reports back to this
 * adapter. The comment area opens ReplyWeiboActivity for VIP status and the anonymous dialog for
 * ANONYMOUS status. The constructor creates a FriendPublicHelper for the context.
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
import com.norrebex.android.Util.MaterialDialogUtils;
import com.norrebex.android.Util.PrefUtil;
import com.norrebex.android.Util.TimeUtil;

public class FriendTimelineAdapter extends BaseCursorAdapter {

	private static final String TAG = "FriendTimelineAdapter";
	private FriendPublicHelper friendPublicHelper;

	public FriendTimelineAdapter(Context context) {
		super(context);
		friendPublicHelper = new FriendPublicHelper(context);
	}

	@Override
	protected int getItemLayoutResId() {
		return R.layout.item_friend_timeline;
	}

	@Override
	protected Object objFromCursor(Cursor cursor) {
		return FriendPublicTimeLineItem.fromCursor(cursor);
	}

	@Override
	public FriendPublicTimeLineItem getItem(int position) {
		// Moves the shared cursor to the row before parsing, leaving it there.
		mCursor.moveToPosition(position);
		return FriendPublicTimeLineItem.fromCursor(mCursor);
	}

	@Override
	protected void processItemData(Holder holder, final Context context,
			Object ob) {
		final FriendPublicTimeLineItem item = (FriendPublicTimeLineItem) ob;

		if (item.isFromAndroid()) {
			holder.cell_apple_layout.setVisibility(View.GONE);
		} else {
			holder.cell_apple_layout.setVisibility(View.VISIBLE);
		}

		// 精选
		if (item.getType().equals("1")) {
			holder.choice.setVisibility(View.VISIBLE);
		} else {
			holder.choice.setVisibility(View.GONE);
		}

		// 设置 App icon
		String track_name = "未知应用";
		String icon_url = null;
		String screenshot_url = null;
		try {
			App app = item.getApps().get(0);
			track_name = app.getTrack_name();
			icon_url = app.getIcon_url();
			screenshot_url = app.getScreenshots().get(0);
		} catch (Exception e) {
			Log.i(TAG, "e------------>>" + e);
		}

		holder.app_name.setText(track_name);
		ShareInApplication.loadAppIcon(holder.app_icon, icon_url);
		ShareInApplication.loadScreecshot(holder.screenshot, screenshot_url);
		// ctime must parse as an int, or NumberFormatException ends the bind.
		holder.c_time.setText(TimeUtil.getTime(Integer.parseInt(item.getCtime())));
		holder.main_content.setText(item.getContent());

		final User user = item.getUser();
		holder.person_name.setText(user.getUname());

		ShareInApplication.loadPersonFace(holder.person_face, user.getFace());

		// 被分享的次数
		if (TextUtils.isEmpty(item.getWeiboCount())) {
			holder.share_count.setVisibility(View.GONE);
			holder.share_text.setVisibility(View.GONE);
		} else {
			holder.share_count.setVisibility(View.VISIBLE);
			if (item.getWeiboCount().equals("1")) {
				holder.share_count.setText(context.getResources().getString(
						R.string.share_first));
				holder.share_text.setVisibility(View.GONE);
			} else {
				holder.share_count.setText(item.getWeiboCount());
				holder.share_text.setVisibility(View.VISIBLE);
			}
		}

		// 评论数目

		String comment = item.getComment();
		// Null, empty and "0" comment counts all clear the text, so a recycled row shows no stale
		// count.
		if (TextUtils.isEmpty(comment)) {
			holder.comment_count.setText("");
		} else {
			if (comment.equals("0")) {
				holder.comment_count.setText("");
			} else {
				holder.comment_count.setText(comment);
			}
		}

		// An empty or "0" praise count gives the normal heart, black count and normal background,
		// with a listener that carries the poster's uid.
		String praise = item.getPraise();
		if (TextUtils.isEmpty(praise)) {
			holder.praise_count.setText("");
			holder.praise_icon.setImageResource(R.drawable.appdetail_heart_normal);
			holder.praise_count.setTextColor(res.getColor(android.R.color.black));
			holder.do_praise_layout.setBackgroundResource(R.drawable.comment_praise_bg_normal);
			holder.do_praise_layout
					.setOnClickListener(new PraiseListener(
							PraiseListener.PraiseType.Weibo, context, this, holder, item.getWeibo_id(),
							user.getUid(), this));
		} else {
			if (praise.equals("0")) {
				holder.praise_count.setText("");
				holder.praise_icon.setImageResource(R.drawable.appdetail_heart_normal);
				holder.praise_count.setTextColor(res
						.getColor(android.R.color.black));
				holder.do_praise_layout
						.setBackgroundResource(R.drawable.comment_praise_bg_normal);
				holder.do_praise_layout
						.setOnClickListener(new PraiseListener(
								PraiseListener.PraiseType.Weibo, context, this, holder, item.getWeibo_id(),
								user.getUid(), this));
			} else {
				holder.praise_count.setText(praise);
				// With a nonzero count, is_praise 1 gives the selected heart, white count and
				// selected background, and its listener is built without the poster's uid. Any
				// other is_praise value gets the normal styling.
				int is_praise = item.getIs_praise();
				if (is_praise == 1) {
					holder.praise_icon.setImageResource(R.drawable.appdetail_heart_select);
					holder.praise_count.setTextColor(res
							.getColor(android.R.color.white));
					holder.do_praise_layout
							.setBackgroundResource(R.drawable.comment_praise_bg_select);
					holder.do_praise_layout
							.setOnClickListener(new PraiseListener(
									PraiseListener.PraiseType.Weibo, context, this, holder, item.getWeibo_id(),
									this));
				} else {
					holder.praise_icon.setImageResource(R.drawable.appdetail_heart_normal);
					holder.praise_count.setTextColor(res
							.getColor(android.R.color.black));
					holder.do_praise_layout
							.setBackgroundResource(R.drawable.comment_praise_bg_normal);
					holder.do_praise_layout
							.setOnClickListener(new PraiseListener(
									PraiseListener.PraiseType.Weibo, context, this, holder, item.getWeibo_id(),
									user.getUid(), this));
				}
			}
		}

		holder.person_face.setOnClickListener(holder.getPersonFaceListener(
				context, user.getUid()));

		// A new listener per bind captures this row's item and context.
		holder.do_comment_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only ANONYMOUS and VIP act; any other status leaves the tap without effect.
				switch (PrefUtil.getUserStatus()) {
				case ANONYMOUS:
					// Casts mContext, so the adapter must have been created with an Activity.
					MaterialDialogUtils.getAnonymousDialog(
							(Activity) mContext).show();
					break;
				case VIP:
					Intent intent = new Intent(context,
							ReplyWeiboActivity.class);
					intent.putExtra("weibo_id", item.getWeibo_id());
					// The item is converted to WeiboDetails and sent along with weibo_id as an
					// extra.
					WeiboDetails details = new WeiboDetails();
					details.FriendPublicTimeLineItem2WeiboDetails(item);
					intent.putExtra("WeiboDetails", details);
					context.startActivity(intent);
					break;
				}
			}
		});
	}
}
