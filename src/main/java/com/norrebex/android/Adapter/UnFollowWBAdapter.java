/*
 * Shows a list of WbUserInfo entries as rows with a rounded profile image and a screen name. Row
 * views are recycled through a ViewHolder kept in the view tag. The constructor builds the display
 * options once, and each bind asks the ImageLoader singleton to load the avatar. Rows have no
 * click handling.
 */
package com.norrebex.android.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrebex.android.Bean.WbUserInfo;
import com.norrebex.android.R;
import com.norrebex.android.Utils.AnimUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class UnFollowWBAdapter extends BaseAdapter {
	public static final String TAG = "UnFollowWBAdapter";
	private Context context;
	/**
	 * Held by reference, not copied, so the caller's later changes appear after
	 * notifyDataSetChanged.
	 */
	private ArrayList<WbUserInfo> userses;
	DisplayImageOptions faceImageOptions;
	private ImageLoadingListener loadingListener = AnimUtils
			.getImgLoaderAnim();

	public UnFollowWBAdapter(Context context, ArrayList<WbUserInfo> weiboUserses) {
		this.context = context;
		this.userses = weiboUserses;
		initCach();
	}

	/**
	 * Corners are rounded at radius 96, and one default avatar covers loading, an empty URI and
	 * failure. Images are cached in memory and on disk. The constructor calls this so the options
	 * exist before the first getView.
	 */
	public void initCach() {
		faceImageOptions = new DisplayImageOptions.Builder()
				.displayer(new RoundedBitmapDisplayer(96))
				.showImageForEmptyUri(R.drawable.avatar35dp_default)
				.showImageOnFail(R.drawable.avatar35dp_default)
				.showImageOnLoading(R.drawable.avatar35dp_default)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}

	@Override
	public int getCount() {
		return userses.size();
	}

	@Override
	public WbUserInfo getItem(int position) {
		return userses.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it is not stable if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final WbUserInfo users = getItem(position);
		// Inflates only when no recycled view is given, and otherwise reuses the holder from the
		// tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.unfollow_listitem, null);
			holder.user_head = (ImageView) convertView
					.findViewById(R.id.wb_user_head);
			holder.user_name = (TextView) convertView
					.findViewById(R.id.wb_user_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ImageLoader faceImageLoader = ImageLoader.getInstance();
		faceImageLoader.displayImage(users.getProfile_image_url(),
				holder.user_head, faceImageOptions, loadingListener);
		holder.user_name.setText(users.getScreen_name());

		return convertView;
	}

	class ViewHolder {
		private ImageView user_head;
		private TextView user_name;
	}

}
