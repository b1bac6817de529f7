/*
 * Binds each cursor row of comments received into an item_comment1 row: objFromCursor and getItem
 * both parse a CommentsReceiveMeItem from the cursor, and processItemData fills the Holder from
 * it. A row shows the commenter, a fixed action label, the time and the comment text, then a
 * context line from the replied weibo, question or comment. getItem moves the shared mCursor, so
 * reading an item changes where that cursor points.
 */
package com.norrebex.android.Adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import com.norrebex.android.Bean.App;
import com.norrebex.android.Bean.CommentsReceiveMeItem;
import com.norrebex.android.R;
import com.norrebex.android.ShareInApplication;
import com.norrebex.android.Util.TimeUtil;

public class CommentAdapter extends BaseCursorAdapter {

	public CommentAdapter(Context context) {
		super(context);
	}

	@Override
	protected int getItemLayoutResId() {
		return R.layout.item_comment1;
	}

	@Override
	protected Object objFromCursor(Cursor cursor) {
		return CommentsReceiveMeItem.fromCursor(cursor);
	}

	@Override
	public CommentsReceiveMeItem getItem(int position) {
		// The shared cursor is moved to the row before parsing and stays there afterwards.
		mCursor.moveToPosition(position);
		return CommentsReceiveMeItem.fromCursor(mCursor);
	}

	@Override
	protected void processItemData(Holder holder, Context context, Object ob) {
		CommentsReceiveMeItem item = (CommentsReceiveMeItem) ob;
		// Visibility is set on every bind, both ways, so a recycled row never keeps the previous
		// item's state.
		if (item.isFromAndroid()) {
			holder.cell_apple_img.setVisibility(View.GONE);
		} else {
			holder.cell_apple_img.setVisibility(View.VISIBLE);
		}

		// User
		ShareInApplication.loadPersonFace(holder.person_face, item
				.getFrom_user().getFace());
		holder.person_name.setText(item.getFrom_user().getUname());

		// 评论了你
		holder.action.setText("评论了你");
		// ctime is a numeric string; Integer.parseInt throws NumberFormatException if it is empty
		// or not a number, and the bind fails.
		holder.c_time.setText(TimeUtil.getTime(Integer.parseInt(item
				.getCtime())));

		// 最新评论
		holder.main_content.setText(item.getContent());

		// Both context views are reset to GONE first, so a recycled row shows only what this
		// item's branch turns back on.
		holder.reply_app_layout.setVisibility(View.GONE);
		holder.sub_app_icon.setVisibility(View.GONE);
		String sub_content = null;
		// A replied weibo takes precedence over a question or comment: it shows the small app icon
		// and supplies the context text.
		if (item.getReply_weibo() != null) {
			holder.sub_app_icon.setVisibility(View.VISIBLE);

			// 应用内分享
			if (item.getReply_weibo().getApps() != null
					&& !item.getReply_weibo().getApps().isEmpty()) {
				// Only the first app gives the icon; with a null or empty app list the icon view
				// stays visible but gets no new image.
				App app = item.getReply_weibo().getApps().get(0);
				ShareInApplication.loadAppIcon(holder.sub_app_icon,
						app.getIcon_url());
			}
			sub_content = item.getReply_weibo().getContent();
		} else {
			// Without a weibo, the commented app fills reply_app_layout. The context text comes
			// from the question if present, else from the comment, else sub_content stays null.
			App app = item.getReply_comment_apps();
			if (app != null) {
				holder.reply_app_layout.setVisibility(View.VISIBLE);
				ShareInApplication.loadAppIcon(holder.app_icon,
						app.getIcon_url());
				holder.app_name.setText(app.getTrack_name());
			}
			if (item.getReply_question() != null) {
				sub_content = item.getReply_question().getContent();
			} else if (item.getReply_comment() != null) {
				sub_content = item.getReply_comment().getContent();
			}
		}
		// A null sub_content leaves the view with empty text.
		holder.sub_content.setText(sub_content);

		// The listener is rebuilt each bind from the commenter's uid, replacing the one left by
		// the row's earlier item.
		holder.person_face.setOnClickListener(holder
				.getPersonFaceListener(context, item.getFrom_user().getUid()));
	}

}
