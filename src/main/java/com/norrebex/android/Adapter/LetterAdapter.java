/*
 * Binds private message rows from a database cursor into the item_letter layout, placing each
 * message either on the other user's side or on the local user's side. The base cursor adapter
 * converts each row through objFromCursor and then calls processItemData with the row's Holder.
 * getItem gives positioned access using the same conversion.
 */
package com.norrebex.android.Adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;

import com.norrebex.android.Bean.LettersItem;
import com.norrebex.android.Bean.User;
import com.norrebex.android.Dao.UserInfoHelper;
import com.norrebex.android.R;
import com.norrebex.android.ShareInApplication;
import com.norrebex.android.Util.TimeUtil;

public class LetterAdapter extends BaseCursorAdapter{
	
	private static final String TAG = "LetterAdapter";
	private User otherUser;
	private User meUser;
	private UserInfoHelper userInfoHelper;

	public LetterAdapter(Context context,User otherUser) {
		super(context);
		this.otherUser = otherUser;
		userInfoHelper = new UserInfoHelper(context);
		// The local user is read once, at construction, and every later bind uses this snapshot
		// for the own-side avatar.
		meUser = userInfoHelper.query();
	}

	@Override
	protected int getItemLayoutResId() {
		return R.layout.item_letter;
	}

	@Override
	protected Object objFromCursor(Cursor cursor) {
		return LettersItem.fromCursor(cursor);
	}
	
	@Override
	public LettersItem getItem(int position) {
		mCursor.moveToPosition(position);
		return LettersItem.fromCursor(mCursor);
	}
	
	@Override
	protected void processItemData(Holder holder,Context context,Object obj) {
		LettersItem item = (LettersItem) obj;
		holder.c_time.setText(TimeUtil.getTime(item.getCtime()));
		// A message counts as incoming only when its sender id equals the other user's id. Every
		// other sender id is bound on the local side.
		if (item.getFrom_uid().equals(otherUser.getUid())) {
			//对方的
			holder.letter_other_layout.setVisibility(View.VISIBLE);
			holder.letter_me_layout.setVisibility(View.GONE);
			
			ShareInApplication.loadPersonFace(holder.person_face_other,otherUser.getFace());
			holder.main_content_other.setText(item.getContent());
		}else {
			//自己的
			holder.letter_other_layout.setVisibility(View.GONE);
			holder.letter_me_layout.setVisibility(View.VISIBLE);
			
			ShareInApplication.loadPersonFace(holder.person_face_me,meUser.getFace());
			holder.main_content_me.setText(item.getContent());
			String new_msg = item.getNew_message();
			// The progress wheel shows for own messages whose new-message flag is non-empty and
			// not "0". Using INVISIBLE rather than GONE keeps the wheel's space in the layout.
			if (!TextUtils.isEmpty(new_msg) && !new_msg.equals("0")) {
				holder.progressWheel.setVisibility(View.VISIBLE);
			}else {
				holder.progressWheel.setVisibility(View.INVISIBLE);
			}
		}
	}
}
