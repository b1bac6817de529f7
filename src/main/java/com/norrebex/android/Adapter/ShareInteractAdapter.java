/*
 * Shows comment entries in a list using the item_share_details layout. Each stored element is read
 * back as a CommentsItem, then avatar, user name, formatted time and content go into the holder. A
 * comment carrying a reply_comment gets its text from a format resource with that reply's user
 * name. The avatar click is wired to the commenter's uid.
 */
package com.norrebex.android.Adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.norrebex.android.Bean.CommentsItem;
import com.norrebex.android.Bean.Reply_Comment;
import com.norrebex.android.Bean.User;
import com.norrebex.android.R;
import com.norrebex.android.ShareInApplication;
import com.norrebex.android.Util.JsonUtil;
import com.norrebex.android.Util.TimeUtil;

import java.util.ArrayList;

public class ShareInteractAdapter extends DefaultBaseAdapter {

	public ShareInteractAdapter(Activity activity) {
		super(activity);
	}

	public ShareInteractAdapter(Activity activity, ArrayList list) {
		super(activity, list);
	}

	@Override
	public CommentsItem getItem(int position) {
		// The stored element is converted with JsonUtil.objToBean on each call; processItemData
		// takes its data only through this method.
		return JsonUtil.objToBean(super.getItem(position), CommentsItem.class);
	}

	@Override
	protected void processItemData(int position, Holder holder, ViewGroup parent) {
		// All of the holder's views are set below, because the row may have been bound to another
		// position before.
		CommentsItem commentsItem = getItem(position);

		ShareInApplication.loadPersonFace(holder.person_face, commentsItem.getUser().getFace());
		holder.person_name.setText(commentsItem.getUser().getUname());
		holder.c_time.setText(TimeUtil.getTime(commentsItem.getCtime()));

		String main_content = null;

		Reply_Comment reply_comment = commentsItem.getReply_comment();
		if (reply_comment == null) {
			main_content = commentsItem.getContent();
		} else {
			User user = reply_comment.getUser();
			// The format arguments are the reply comment's user name first and this comment's
			// content second.
			main_content = String.format(res.getString(R.string.comment_user_main_content), user.getUname(), commentsItem.getContent());
		}
		// When the content is empty, the text of the row view is cleared.
		if (!TextUtils.isEmpty(main_content))
			holder.main_content.setText(main_content);
		else
			holder.main_content.setText("");

		// The listener is replaced on each bind, so a reused row never keeps an earlier row's uid.
		holder.person_face.setOnClickListener(holder.getPersonFaceListener(activity, commentsItem.getUser().getUid()));
	}

	@Override
	protected int getItemLayoutResId() {
		return R.layout.item_share_details;
	}
}
