/*
 * Binds cursor rows of conversations into item_conversation rows. objFromCursor and getItem build
 * a ConversationsItem per row, and processItemData fills the Holder with the other user's face,
 * name, time, latest content and an unread badge.
 */
package com.norrebex.android.Adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;

import com.norrebex.android.Bean.ConversationsItem;
import com.norrebex.android.Bean.User;
import com.norrebex.android.R;
import com.norrebex.android.ShareInApplication;
import com.norrebex.android.Util.TimeUtil;

public class ConversationAdapter extends BaseCursorAdapter {

	public ConversationAdapter(Context context) {
		super(context);
	}

	@Override
	protected int getItemLayoutResId() {
		return R.layout.item_conversation;
	}

	@Override
	protected Object objFromCursor(Cursor cursor) {
		return ConversationsItem.fromCursor(cursor);
	}

	@Override
	public ConversationsItem getItem(int position) {
		// Moves the shared cursor to the row before parsing, leaving it there for any later
		// reader.
		mCursor.moveToPosition(position);
		return ConversationsItem.fromCursor(mCursor);
	}

	@Override
	protected void processItemData(Holder holder, Context context, Object ob) {
		ConversationsItem item = (ConversationsItem) ob;
		User user = item.getUser();

		ShareInApplication.loadPersonFace(holder.person_face, user.getFace());
		holder.person_name.setText(user.getUname());
		// ctime is passed to TimeUtil.getTime as is, unlike the adapters that parse a string.
		holder.c_time.setText(TimeUtil.getTime(item.getCtime()));
		holder.main_content.setText(item.getContent());

		// The badge hides for a null, empty or exactly "0" count. Any other string, e.g. "3", is
		// shown verbatim, so "00" would still show.
		if (TextUtils.isEmpty(item.getNew_message_count())
				|| item.getNew_message_count().equals("0")) {
			holder.conversation_new_msg.setVisibility(View.GONE);
		} else {
			holder.conversation_new_msg.setText(item.getNew_message_count());
			holder.conversation_new_msg.setVisibility(View.VISIBLE);
		}
		// Built with mContext, the adapter's own context, rather than the context argument.
		holder.person_face.setOnClickListener(holder.getPersonFaceListener(
				mContext, user.getUid()));
	}

}
