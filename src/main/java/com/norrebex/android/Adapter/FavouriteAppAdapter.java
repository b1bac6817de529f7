/*
 * Lists a user's favourite apps, each row an UserFavouriteAppItem converted from the stored
 * element by getItem. The star reflects the item's FavouriteAppStates, and tapping it asks the
 * server to add or remove the favourite. On a 200 response the handler flips the state and writes
 * the bean back with setItemAndRefresh, which redraws the star. The more button opens a popup menu
 * whose open, uninstall and download entries depend on whether the app is installed on this
 * device.
 */
package com.norrebex.android.Adapter;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import com.norrebex.android.Bean.BaseResp;
import com.norrebex.android.Bean.UserFavouriteAppItem;
import com.norrebex.android.IO.GsonHttpResponseHandler;
import com.norrebex.android.IO.RequestParams.BaseRequestParams;
import com.norrebex.android.IO.ShareInCookieStore;
import com.norrebex.android.R;
import com.norrebex.android.ShareInApplication;
import com.norrebex.android.Util.ApiUtil;
import com.norrebex.android.Util.AppUtils;
import com.norrebex.android.Util.JsonUtil;
import com.norrebex.android.Util.PrefUtil;
import com.norrebex.android.Util.SystemUtil;

import java.util.ArrayList;

import org.apache.http.Header;

public class FavouriteAppAdapter extends DefaultBaseAdapter {

	public FavouriteAppAdapter(Activity activity) {
		super(activity);
	}

	public FavouriteAppAdapter(Activity activity, ArrayList list) {
		super(activity, list);
	}

	@Override
	public UserFavouriteAppItem getItem(int position) {
		// The stored element goes through JsonUtil.objToBean on each call; the request handlers
		// write their changed bean back through setItemAndRefresh.
		return JsonUtil.objToBean(super.getItem(position),
				UserFavouriteAppItem.class);
	}

	@Override
	protected int getItemLayoutResId() {
		return R.layout.item_favourite_app;
	}

	@Override
	protected void processItemData(final int position, Holder holder,
			ViewGroup viewGroup) {
		UserFavouriteAppItem item = getItem(position);

		ShareInApplication.loadAppIcon(holder.app_icon, item.getAppsItem()
				.getIcon_url());
		holder.app_name.setText(item.getAppsItem().getTrack_name());

		// 收藏图标的状态
		switch (item.getAppStates()) {
		case Favourite:
			holder.favourite_icon.setImageResource(R.drawable.star_filled);
			break;
		case Remove:
			holder.favourite_icon.setImageResource(R.drawable.star);
			break;
		}

		// Both views get a new listener each bind; one listener class serves both and dispatches
		// on the clicked view's id.
		holder.favourite_icon.setOnClickListener(new FavouriteAdapterOnClick(
				position));

		// 更多
		holder.more_img.setOnClickListener(new FavouriteAdapterOnClick(position));

	}

	class FavouriteAdapterOnClick implements View.OnClickListener {

		/**
		 * Read once when the listener is made, so a click decides add or remove by the state shown
		 * at that bind.
		 */
		UserFavouriteAppItem item;
		int position;

		public FavouriteAdapterOnClick(int position) {
			this.position = position;
			this.item = getItem(position);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.favourite_icon:
				switch (item.getAppStates()) {
				case Favourite:
					// A favourite is removed on tap; a Remove state is added back.
					delUserFavouriteApp(position);
					break;
				case Remove:
					addUserFavouriteApp(position);
					break;
				}
				break;
			case R.id.more_img:
				PopupMenu popupMenu = new PopupMenu(activity, v);
				popupMenu.getMenuInflater().inflate(R.menu.menu_favourite_item,
						popupMenu.getMenu());
				// Installed apps offer open and uninstall; others offer only download.
				popupMenu.getMenu().findItem(R.id.app_open)
						.setVisible(item.isInMyMobile());
				popupMenu.getMenu().findItem(R.id.app_uninstall)
						.setVisible(item.isInMyMobile());
				popupMenu.getMenu().findItem(R.id.app_download)
						.setVisible(!item.isInMyMobile());
				popupMenu.setOnMenuItemClickListener(new FavouriteMoreMenuItem(
						item));
				popupMenu.show();
				break;
			}
		}
	}

	class FavouriteMoreMenuItem implements PopupMenu.OnMenuItemClickListener {
		UserFavouriteAppItem appItem;

		FavouriteMoreMenuItem(UserFavouriteAppItem appItem) {
			this.appItem = appItem;
		}

		@Override
		public boolean onMenuItemClick(MenuItem item) {
			switch (item.getItemId()) {
			case R.id.app_open:
				AppUtils.startAppFromPackageName(activity, appItem
						.getAppsItem().getPackage_name());
				break;
			case R.id.app_download:
				SystemUtil.downloadAppMarket(activity, appItem.getAppsItem()
						.getPackage_name());
				break;
			case R.id.app_uninstall:
				AppUtils.unInStallAppFromPackageName(activity, appItem
						.getAppsItem().getPackage_name());
				break;
			}
			// Every menu id, known or not, is reported as handled.
			return true;
		}
	}

	private void addUserFavouriteApp(final int position) {
		// The request sends only the package name, with a cookie store built from the activity and
		// the current user status.
		final UserFavouriteAppItem item = getItem(position);
		BaseRequestParams p = new BaseRequestParams();
		p.setPackage_name(item.getAppsItem().getPackage_name());
		ApiUtil.user_add_user_favourite_apps(p, new ShareInCookieStore(
				activity, PrefUtil.getUserStatus()),
				new GsonHttpResponseHandler<BaseResp>(BaseResp.class) {
					@Override
					public void Methods200(int statusCode, Header[] headers,
							BaseResp bean) {
						super.Methods200(statusCode, headers, bean);
						// The state changes only inside the 200 callback, so a request without
						// that callback leaves the star as it was.
						item.setAppStates(UserFavouriteAppItem.FavouriteAppStates.Favourite);
						FavouriteAppAdapter.this.setItemAndRefresh(position,
								item);
					};
				});
	}

	private void delUserFavouriteApp(final int position) {
		final UserFavouriteAppItem item = getItem(position);
		BaseRequestParams p = new BaseRequestParams();
		p.setPackage_name(item.getAppsItem().getPackage_name());
		ApiUtil.user_del_user_favourite_apps(p, new ShareInCookieStore(
				activity, PrefUtil.getUserStatus()),
				new GsonHttpResponseHandler<BaseResp>(BaseResp.class) {
					@Override
					public void Methods200(int statusCode, Header[] headers,
							BaseResp bean) {
						super.Methods200(statusCode, headers, bean);
						// Mirrors the add handler with the Remove state.
						item.setAppStates(UserFavouriteAppItem.FavouriteAppStates.Remove);
						FavouriteAppAdapter.this.setItemAndRefresh(position,
								item);
					};

				});
	}

}
