/*
 * Binds praise notifications from a cursor into item_praise1 rows: who gave the praise and when,
 * whether a shared post or a comment was praised, that item's text, and the first app's icon.
 * objFromCursor and getItem use the same cursor conversion.
 */
package com.norrebex.android.Adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import com.norrebex.android.Bean.App;
import com.norrebex.android.Bean.PraiseReceiveMeItem;
import com.norrebex.android.R;
import com.norrebex.android.ShareInApplication;
import com.norrebex.android.Util.TimeUtil;

import java.util.ArrayList;

public class PraiseAdapter extends BaseCursorAdapter{


	public PraiseAdapter(Context context) {
		super(context);
	}

	@Override
	protected int getItemLayoutResId() {
		return R.layout.item_praise1;
	}

	@Override
	protected Object objFromCursor(Cursor cursor) {
		return PraiseReceiveMeItem.fromCursor(cursor);
	}
	
	@Override
	public PraiseReceiveMeItem getItem(int position) {
		mCursor.moveToPosition(position);
		return PraiseReceiveMeItem.fromCursor(mCursor);
	}
	
	@Override
	protected void processItemData(Holder holder,Context context,Object obj) {
		PraiseReceiveMeItem item = (PraiseReceiveMeItem) obj;
		
		// The apple badge is visible only for items that are not from Android.
		if (item.isFromAndroid()) {
			holder.cell_apple_img.setVisibility(View.GONE);
		}else {
			holder.cell_apple_img.setVisibility(View.VISIBLE);
		}
		
		ShareInApplication.loadPersonFace(holder.person_face, item.getFrom_user().getFace());
		holder.person_name.setText(item.getFrom_user().getUname());
		holder.c_time.setText(TimeUtil.getTime(item.getPtime()));
	
		String content = null;
		// The app icon is hidden first and shown again only when apps are found, so a recycled row
		// does not keep a previous icon.
		holder.sub_app_icon.setVisibility(View.GONE);
		ArrayList<App> apps = null;
		// A praised post is checked before a praised comment. The text and the app list come from
		// whichever of the two is present.
		if (item.getPraise_weibo() != null) {
			//赞了你的分享
			holder.action.setText("赞了你的分享");
			content = item.getPraise_weibo().getContent();
			apps = item.getPraise_weibo().getApps();
		}else if(item.getPraise_comment() != null){
			//赞了你的评论
			holder.action.setText("赞了你的评论");
			content = item.getPraise_comment().getContent();
			apps = item.getPraise_comment().getApps();
		}
		holder.sub_content.setText(content);
		if (apps != null && !apps.isEmpty()) {
			holder.sub_app_icon.setVisibility(View.VISIBLE);
			ShareInApplication.loadAppIcon(holder.sub_app_icon,apps.get(0).getIcon_url());
		}
		// Tapping the avatar handles the praising user's id through the Holder's status-based
		// listener.
		holder.person_face.setOnClickListener(holder.getPersonFaceListener(context,item.getFrom_user().getUid()));
	}

}
