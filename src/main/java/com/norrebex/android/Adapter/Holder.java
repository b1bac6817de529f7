/*
 * Caches the child views of one list row so adapters can bind data without repeating view lookups.
 * getHolder stores a Holder in the row view's tag the first time the row is seen and returns that
 * same instance on later calls, so the constructor's lookups run once per inflated view. One
 * Holder class serves several row layouts, so any field whose id is absent from the current layout
 * stays null, and each adapter should touch only the fields its own layout provides.
 * getPersonFaceListener gives adapters an avatar click handler that either opens a profile or
 * shows a dialog, depending on the stored user status.
 */
package com.norrebex.android.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrebex.android.Activity.PersonHomeActivity;
import com.norrebex.android.R;
import com.norrebex.android.Util.MaterialDialogUtils;
import com.norrebex.android.Util.PrefUtil;
import com.norrebex.android.View.ProgressWheel;

public class Holder {

	public View root;
	public ImageView choice;
	public View cell_apple_layout;
	public ImageView cell_apple_img;
	public View reply_app_layout;
	public ImageView app_icon;
	public TextView app_version;
	public TextView app_come_from;
	public ImageView screenshot;
	public TextView app_name;
	public TextView c_time;
	public ImageView person_face;
	public ImageView person_face_other;
	public ImageView person_face_me;
	public ImageView person_sex;
	public TextView person_name;
	public TextView person_introduce;
	/**
	 * The text person_introduce gets when first inflated; rows of users without an introduction
	 * show it again when rebound.
	 */
	public CharSequence person_introduce_default;
	public TextView main_content;
	public TextView main_content_other;
	public TextView main_content_me;
	public TextView share_count;
	public TextView share_text;
	public View do_comment_layout;
	public TextView comment_count;
	public View do_praise_layout;
	public TextView praise_count;
	public ImageView praise_icon;
	public ProgressWheel progressWheel;
	public TextView sub_content;
	public View sub_content_layout;
	public ImageView favourite_icon;
	public ImageView more_img;
	public TextView person_distance;
	public TextView person_authentication;
	public LinearLayout appdetails_item_comments_group;
	public CheckBox checkBox;
	public TextView conversation_new_msg;
	public View letter_other_layout;
	public View letter_me_layout;
	public TextView action;
	public ImageView sub_app_icon;
	
	/**
	 * Returns the Holder kept in the view's tag, creating and storing one when the tag is empty.
	 * The cast assumes nothing else has put another kind of object in this view's tag, since a
	 * non-Holder tag would throw ClassCastException.
	 */
	public static Holder getHolder(View convertView) {
		Holder holder = (Holder) convertView.getTag();
		if (holder == null) {
			holder = new Holder(convertView);
			convertView.setTag(holder);
		}
		return holder;
	}

	/**
	 * Looks up every known child id once. findViewById returns null for ids not present in this
	 * layout, so callers may only use the fields their layout defines. Call this through getHolder
	 * so the result is cached on the view.
	 */
	public Holder(View convertView) {
		this.root = convertView;
		choice = (ImageView) convertView.findViewById(R.id.choice);
		cell_apple_layout = convertView.findViewById(R.id.cell_apple_layout);
		cell_apple_img = (ImageView) convertView
				.findViewById(R.id.cell_apple_img);
		reply_app_layout = convertView.findViewById(R.id.reply_app_layout);
		app_icon = (ImageView) convertView.findViewById(R.id.app_icon);
		app_version = (TextView) convertView.findViewById(R.id.app_version);
		app_come_from = (TextView) convertView.findViewById(R.id.app_come_from);
		screenshot = (ImageView) convertView.findViewById(R.id.app_screenshot);
		app_name = (TextView) convertView.findViewById(R.id.app_name);
		c_time = (TextView) convertView.findViewById(R.id.c_time);
		person_face = (ImageView) convertView.findViewById(R.id.person_face);
		person_face_other = (ImageView) convertView.findViewById(R.id.person_face_other);
		person_face_me = (ImageView) convertView.findViewById(R.id.person_face_me);
		person_sex = (ImageView) convertView.findViewById(R.id.person_sex);
		person_name = (TextView) convertView.findViewById(R.id.person_name);
		person_introduce = (TextView) convertView.findViewById(R.id.person_introduce);
		// Layouts without person_introduce return null here, so the guard is required. This
		// default text is set when the view is first inflated and kept for later binds.
		if (null != person_introduce) {
			person_introduce.setText("\u8b66\u5bdf\u8700\u9ecd\u5c31\u662f\u8fd9\u4e2a\u4eba,\u4e0d\u5199\u7b80\u4ecb(\u0e51\u1dc4\u1ecd\u0336\u0336\u0337\u0337\u0337\u0325 \u0963 \u0963\u1ecd\u0336\u0336\u0337\u0337\u0325\u0e51\u1dc5)");
			person_introduce_default = person_introduce.getText();
		}
		main_content = (TextView) convertView.findViewById(R.id.main_content);
		main_content_other = (TextView) convertView.findViewById(R.id.main_content_other);
		main_content_me = (TextView) convertView.findViewById(R.id.main_content_me);
		share_count = (TextView) convertView.findViewById(R.id.share_count);
		share_text = (TextView) convertView.findViewById(R.id.share_text);
		do_comment_layout = convertView.findViewById(R.id.do_comment_layout);
		comment_count = (TextView) convertView.findViewById(R.id.comment_count);
		do_praise_layout = convertView.findViewById(R.id.do_praise_layout);
		praise_count = (TextView) convertView.findViewById(R.id.praise_count);
		praise_icon = (ImageView) convertView.findViewById(R.id.praise_icon);
		progressWheel = (ProgressWheel) convertView.findViewById(R.id.progress_wheel);
		sub_content = (TextView) convertView.findViewById(R.id.sub_content);
		sub_content_layout = convertView.findViewById(R.id.sub_content_layout);
		favourite_icon = (ImageView) convertView.findViewById(R.id.favourite_icon);
		more_img = (ImageView) convertView.findViewById(R.id.more_img);
		person_distance = (TextView) convertView.findViewById(R.id.person_distance);
		person_authentication = (TextView) convertView.findViewById(R.id.person_authentication);
		appdetails_item_comments_group = (LinearLayout) convertView.findViewById(R.id.appdetails_item_comments_group);
		checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
		conversation_new_msg = (TextView) convertView.findViewById(R.id.conversation_new_msg);
		letter_other_layout = convertView.findViewById(R.id.letter_other_layout);
		letter_me_layout = convertView.findViewById(R.id.letter_me_layout);
		action = (TextView) convertView.findViewById(R.id.action);
		sub_app_icon = (ImageView) convertView.findViewById(R.id.sub_app_icon);
	}
	
	/**
	 * Builds a new listener on each call, capturing the context and user id. Adapters call it on
	 * every bind, so a recycled row's avatar opens the user now shown in that row, not the user it
	 * was first bound to.
	 */
	public OnClickListener getPersonFaceListener(Context activity,String uid){
		return new PersonFaceListener(activity, uid);
	}
	
	/**
	 * This is a non-static inner class, so each instance also keeps a reference to the Holder that
	 * created it.
	 */
	private class PersonFaceListener implements OnClickListener{
		String uid;
		Context activity;
		
		public PersonFaceListener(Context activity,String uid) {
			this.uid = uid;
			this.activity = activity;
		}
		
		@Override
		public void onClick(View v) {
			// The user status is read at click time, not at bind time, so a status change after
			// the row was drawn takes effect on the next tap. VIP users go to the profile screen
			// with the target id under the extra key "uid". Anonymous users see a dialog instead,
			// which requires the stored context to be an Activity because of the cast. Any other
			// status makes the tap do nothing.
			switch (PrefUtil.getUserStatus()) {
			case VIP:
				Intent intent = new Intent(activity,PersonHomeActivity.class);
				intent.putExtra("uid", uid);
				activity.startActivity(intent);
				break;

			case ANONYMOUS:
				MaterialDialogUtils.getAnonymousDialog(((Activity) activity)).show();
				break;

			default:
				break;
			}
		}
	}
}
