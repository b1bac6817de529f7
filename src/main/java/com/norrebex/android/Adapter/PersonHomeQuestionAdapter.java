/*
 * Binds a user's question timeline into item_personhome_question rows. getItem converts each raw
 * datasource entry to a QuestionTimeLineItem through JsonUtil, and the bind fills in the avatar,
 * name, time, text and comment count.
 */
package com.norrebex.android.Adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.norrebex.android.Bean.QuestionTimeLineItem;
import com.norrebex.android.Bean.User;
import com.norrebex.android.R;
import com.norrebex.android.ShareInApplication;
import com.norrebex.android.Util.JsonUtil;
import com.norrebex.android.Util.TimeUtil;

import java.util.ArrayList;

public class PersonHomeQuestionAdapter extends DefaultBaseAdapter {

	private static final String TAG = "PersonHomeQuestionAdapter";

	public PersonHomeQuestionAdapter(Activity activity) {
		super(activity);
	}

	public PersonHomeQuestionAdapter(Activity activity,
			ArrayList datasource) {
		super(activity, datasource);
	}

	@Override
	public QuestionTimeLineItem getItem(int position) {
		return JsonUtil.objToBean(super.getItem(position),
				QuestionTimeLineItem.class);
	}

	@Override
	protected void processItemData(int position, Holder holder,
			ViewGroup parent) {
		// getItem converts the raw entry anew each time it is called.
		QuestionTimeLineItem item = getItem(position);
		// 用户
		User user = item.getUser();
		// The item must carry a user object, since its face and name fill the row header.
		ShareInApplication.loadPersonFace(holder.person_face, user.getFace());
		holder.person_name.setText(user.getUname());

		// 时间
		holder.c_time.setText(TimeUtil.getTime(Integer.parseInt(item.getCtime())));

		// 内容
		String main_content = item.getContent();
		holder.main_content.setText(main_content);

		// 评论数量
		String comment_count = item.getComment();
		// Null, empty and "0" counts all clear the text, so a question with no comments shows a
		// blank rather than "0", while a count such as "12" is shown unchanged. Clearing also
		// overwrites any value left from a recycled row.
		if (TextUtils.isEmpty(comment_count)) {
			holder.comment_count.setText("");
		} else {
			if (comment_count.equals("0")) {
				holder.comment_count.setText("");
			} else {
				holder.comment_count.setText(comment_count);
			}
		}
	}

	@Override
	protected int getItemLayoutResId() {
		return R.layout.item_personhome_question;
	}
}
