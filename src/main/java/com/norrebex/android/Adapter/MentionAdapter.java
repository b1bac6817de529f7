/*
 * Binds mention notifications from a cursor into item_mention1 rows: the author's avatar and name,
 * a fixed action label, the time, optional text and the first linked app. Views whose visibility
 * varies are set in both branches, because the base adapter reuses row views together with their
 * Holder. getItem and objFromCursor share the same cursor conversion.
 */
package com.norrebex.android.Adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;

import com.norrebex.android.Bean.App;
import com.norrebex.android.Bean.MentionsItem;
import com.norrebex.android.R;
import com.norrebex.android.ShareInApplication;
import com.norrebex.android.Util.TimeUtil;

import java.util.ArrayList;

public class MentionAdapter extends BaseCursorAdapter{


	public MentionAdapter(Context context) {
		super(context);
	}

	@Override
	protected int getItemLayoutResId() {
		return R.layout.item_mention1;
	}
	
	@Override
	public MentionsItem getItem(int position) {
		mCursor.moveToPosition(position);
		return MentionsItem.fromCursor(mCursor);
	}
	
	@Override
	protected Object objFromCursor(Cursor cursor) {
		return MentionsItem.fromCursor(cursor);
	}

	@Override
	protected void processItemData(Holder holder,Context context,Object obj) {
		MentionsItem mentionsItem = (MentionsItem) obj;
		// The apple badge is hidden for items from Android and shown for all others.
		if (mentionsItem.isFromAndroid()) {
			holder.cell_apple_img.setVisibility(View.GONE);
		}else {
			holder.cell_apple_img.setVisibility(View.VISIBLE);
		}
		ShareInApplication.loadPersonFace(holder.person_face, mentionsItem.getUser().getFace());
		holder.person_name.setText(mentionsItem.getUser().getUname());
		holder.action.setText("提到了你");
		// The ctime string is parsed as a decimal int before formatting, so it must hold a number
		// within int range.
		holder.c_time.setText(TimeUtil.getTime(Integer.parseInt(mentionsItem.getCtime())));
		String main_content = mentionsItem.getContent();
		// Null or empty content hides the text view entirely instead of leaving a blank line.
		if (TextUtils.isEmpty(main_content)) {
			holder.main_content.setVisibility(View.GONE);
		}else {
			holder.main_content.setVisibility(View.VISIBLE);
			holder.main_content.setText(main_content);
		}
		final ArrayList<App> apps = mentionsItem.getApps();
		// Only the first app is shown. When there are none, the icon and name are hidden
		// so a recycled row's values are not shown.
		if (apps != null && !apps.isEmpty()) {
			holder.app_icon.setVisibility(View.VISIBLE);
			holder.app_name.setVisibility(View.VISIBLE);
			ShareInApplication.loadAppIcon(holder.app_icon, apps.get(0).getIcon_url());
			holder.app_name.setText(apps.get(0).getTrack_name());
		}else {
			holder.app_icon.setVisibility(View.GONE);
			holder.app_name.setVisibility(View.GONE);
		}
		// A new listener is set on each bind so the avatar opens the author of this row, not the
		// row's previous occupant.
		holder.person_face.setOnClickListener(holder.getPersonFaceListener(context,mentionsItem.getUser().getUid()));
	}
}
