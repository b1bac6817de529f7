/*
 * Binds a user's shared posts into item_personhome_share rows: a platform badge, a type marker,
 * the first app's name, icon and screenshot, the time, text and author, and the comment and praise
 * controls. getItem converts each raw datasource entry to a FriendPublicTimeLineItem. The praise
 * section picks the icon, text colour, background and click listener from the praise count and
 * from whether the current user has already praised the post. The listener receives this adapter
 * and the Holder.
 */
package com.norrebex.android.Adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.norrebex.android.Bean.App;
import com.norrebex.android.Bean.FriendPublicTimeLineItem;
import com.norrebex.android.Bean.PraiseListener;
import com.norrebex.android.Bean.PraiseListener.PraiseType;
import com.norrebex.android.Bean.User;
import com.norrebex.android.R;
import com.norrebex.android.ShareInApplication;
import com.norrebex.android.Util.JsonUtil;
import com.norrebex.android.Util.TimeUtil;

import java.util.ArrayList;

public class PersonHomeShareAdapter extends DefaultBaseAdapter {

	private static final String TAG = "PersonHomeShareAdapter";

	public PersonHomeShareAdapter(Activity activity) {
		super(activity);
	}

	public PersonHomeShareAdapter(Activity activity,
			ArrayList datasource) {
		super(activity, datasource);
	}

	@Override
	public synchronized FriendPublicTimeLineItem getItem(int position) {
		return JsonUtil.objToBean(super.getItem(position),
				FriendPublicTimeLineItem.class);
	}

	@Override
	protected void processItemData(int position, Holder holder, ViewGroup parent) {
		FriendPublicTimeLineItem item = getItem(position);

		// apple标识
		if (item.isFromAndroid()) {
			holder.cell_apple_layout.setVisibility(View.GONE);
		} else {
			holder.cell_apple_layout.setVisibility(View.VISIBLE);
		}

		// These defaults are shown when the post has no app data: a fixed placeholder name and
		// null image URLs.
		String app_name = "未知应用";
		String icon_url = null;
		String screenshot_url = null;
		// Type "1" shows the choice marker, and any other type hides it.
		if (item.getType().equals("1")) {
			holder.choice.setVisibility(View.VISIBLE);
		}else {
			holder.choice.setVisibility(View.GONE);
		}
		// An exception while reading the first app or its first screenshot, for example from an
		// empty app list, is logged and keeps the values read so far. So a post whose app has no
		// screenshots still shows that app's name and icon.
		try {
			App app = item.getApps().get(0);
			app_name = app.getTrack_name();
			icon_url = app.getIcon_url();
			screenshot_url = app.getScreenshots().get(0);
		}catch (Exception e) {
			Log.i(TAG, "e------------>>" + e);
		}
		holder.app_name.setText(app_name);
		ShareInApplication.loadAppIcon(holder.app_icon, icon_url);
		ShareInApplication.loadScreecshot(holder.screenshot, screenshot_url);

		// 时间
		holder.c_time.setText(TimeUtil.getTime(Integer.parseInt(item.getCtime())));

		// 主文
		String main_content = item.getContent();
		holder.main_content.setText(main_content);

		// 用户
		User user = item.getUser();
		holder.person_name.setText(user.getUname());
		ShareInApplication.loadPersonFace(holder.person_face, user.getFace());

		// 分享数量
		holder.share_count.setVisibility(View.GONE);
		// The share count and its label are hidden on every row in this adapter.
		holder.share_text.setVisibility(View.GONE);

		// 评论数量
		String comment_count = item.getComment();
		// The same rule as the praise count applies: null, empty or "0" shows a blank.
		if (TextUtils.isEmpty(comment_count)) {
			holder.comment_count.setText("");
		} else {
			if (comment_count.equals("0")) {
				holder.comment_count.setText("");
			}else {
				holder.comment_count.setText(comment_count);
			}
		}

		// 赞
		String praise_count = item.getPraise();
		// An empty or "0" praise count uses the unpraised style, with a listener that is also
		// given the author's uid. Is_praise is checked only when the count is non-zero.
		if (TextUtils.isEmpty(praise_count)) {
			holder.praise_count.setText("");
			holder.praise_icon
					.setImageResource(R.drawable.appdetail_heart_normal);
			holder.praise_count
					.setTextColor(res.getColor(android.R.color.black));
			holder.do_praise_layout
					.setBackgroundResource(R.drawable.comment_praise_bg_normal);
			holder.do_praise_layout
					.setOnClickListener(new PraiseListener(
							PraiseType.Weibo, activity, this, holder, item.getWeibo_id(),user.getUid(),this));
		} else {
			if (praise_count.equals("0")) {
				holder.praise_count.setText("");
				holder.praise_icon
						.setImageResource(R.drawable.appdetail_heart_normal);
				holder.praise_count.setTextColor(res
						.getColor(android.R.color.black));
				holder.do_praise_layout
						.setBackgroundResource(R.drawable.comment_praise_bg_normal);
				holder.do_praise_layout
						.setOnClickListener(new PraiseListener(
								PraiseType.Weibo, activity, this, holder, item.getWeibo_id(),user.getUid(),this));
			} else {
				holder.praise_count.setText(praise_count);
				// When Is_praise is 1, the selected style is used and the listener is built
				// without the author's uid, through the other PraiseListener constructor. Any
				// other value falls back to the unpraised style.
				if (item.getIs_praise() == 1) {
					holder.praise_icon
							.setImageResource(R.drawable.appdetail_heart_select);
					holder.praise_count.setTextColor(res
							.getColor(android.R.color.white));
					holder.do_praise_layout
							.setBackgroundResource(R.drawable.comment_praise_bg_select);
					holder.do_praise_layout
							.setOnClickListener(new PraiseListener(
									PraiseType.Weibo, activity, this, holder,
									item.getWeibo_id(),this));

				} else {
					holder.praise_icon
							.setImageResource(R.drawable.appdetail_heart_normal);
					holder.praise_count.setTextColor(res
							.getColor(android.R.color.black));
					holder.do_praise_layout
							.setBackgroundResource(R.drawable.comment_praise_bg_normal);
					holder.do_praise_layout
							.setOnClickListener(new PraiseListener(
									PraiseType.Weibo, activity, this, holder,
									item.getWeibo_id(),user.getUid(),this));
				}
			}
		}
	}

	@Override
	protected int getItemLayoutResId() {
		return R.layout.item_personhome_share;
	}
}
