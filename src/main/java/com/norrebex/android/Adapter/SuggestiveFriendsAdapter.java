/*
 * Backs a list of suggested users, where each row shows a rounded avatar, a name and a follow
 * button whose label, text color and background come from the user's follow flag. Taps on the
 * avatar or the button go to one listener that checks the application's login status first.
 * Anonymous users get a toast, and VIP users either open the person's home screen or trigger
 * doFocus or unFocus. Those two methods send a GET with the user's id and a persistent cookie
 * store while a wait dialog shows, parse the body into BasicResp on a background task, and on code
 * 200 flip the row's follow flag and redraw the list.
 */
package com.norrebex.android.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrebex.android.Activity.PersonHomeActivity;
import com.norrebex.android.Bean.BasicResp;
import com.norrebex.android.Bean.UserInfo;
import com.norrebex.android.Database.Code;
import com.norrebex.android.Database.DataUtils;
import com.norrebex.android.MyApplication;
import com.norrebex.android.R;
import com.norrebex.android.Utils.AnimUtils;
import com.norrebex.android.Utils.AsyncHttpUtils;
import com.norrebex.android.Utils.DialogUtils;
import com.norrebex.android.Utils.JsonUtils;
import com.norrebex.android.Utils.MyUtils;
import com.norrebex.android.Utils.ParamsUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class SuggestiveFriendsAdapter extends BaseAdapter {
	/**
	 * Tag passed to Log and to Code.getLogToast so messages from this adapter can be told apart.
	 */
	private static final String TAG = "SuggestiveFriendsAdapter";
	private Context context;
	/**
	 * Rows of the list, held by reference: addData, removeItem and clearData change this object in
	 * place, while onRefresh swaps in the caller's list.
	 */
	private ArrayList<UserInfo> list;
	private ImageLoader faceimageLoader;
	private DisplayImageOptions faceOptions;

	/**
	 * One listener shared by every avatar load in getView.
	 */
	private ImageLoadingListener animateFirstListener = AnimUtils
			.getImgLoaderAnim();

	public SuggestiveFriendsAdapter(Context context, ArrayList<UserInfo> list) {
		this.context = context;
		this.list = list;
		initCache();
	}

	/**
	 * Uses the ImageLoader singleton, the same default avatar for loading, an empty URI and
	 * failure, and RGB_565 bitmaps at 16 bits per pixel instead of 32, with corners rounded at
	 * radius 90.
	 */
	private void initCache() {
		faceimageLoader = ImageLoader.getInstance();
		faceOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.avatar35dp_default)
				.showImageForEmptyUri(R.drawable.avatar35dp_default)
				.showImageOnFail(R.drawable.avatar35dp_default)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(90)).build();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public UserInfo getItem(int position) {
		return list.get(position);
	}

	/**
	 * position must lie in 0..size-1, or ArrayList.remove throws IndexOutOfBoundsException.
	 */
	public void removeItem(int position) {
		list.remove(position);
		notifyDataSetChanged();
	}

	public void addData(ArrayList<UserInfo> userlist) {
		list.addAll(userlist);
		notifyDataSetChanged();
	}

	public void clearData() {
		list.clear();
		notifyDataSetChanged();
	}

	/**
	 * Replaces the reference rather than copying, so later changes the caller makes to
	 * suggestfriendslist show up after the next notifyDataSetChanged.
	 */
	public void onRefresh(ArrayList<UserInfo> suggestfriendslist) {
		this.list = suggestfriendslist;
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it shifts when rows are removed or the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final UserInfo userInfo = getItem(position);
		// A row is inflated only when no recycled view is offered; a recycled row brings its
		// ViewHolder back through the view tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_suggestive_friends, null);

			holder.suggest_friends_face = (ImageView) convertView
					.findViewById(R.id.suggest_friends_face);
			holder.suggest_friends_name = (TextView) convertView
					.findViewById(R.id.suggest_friends_name);
			holder.suggest_friends_focusbtn = (Button) convertView
					.findViewById(R.id.suggest_friends_focusbtn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		faceimageLoader.displayImage(userInfo.getFace(),
				holder.suggest_friends_face, faceOptions, animateFirstListener);

		holder.suggest_friends_name.setText(userInfo.getUname());

		// Prefers the string flag and falls back to getIs_follow as text; for example, a null
		// getIs_followed() and a getIs_follow() of 0 give "0", which draws the not-followed state.
		final String is_followed = userInfo.getIs_followed() != null ? userInfo.getIs_followed() : String.valueOf(userInfo.getIs_follow());
		// Empty or "0" means not followed; any other value, such as "1", draws the followed label,
		// color and background.
		if (TextUtils.isEmpty(is_followed) || is_followed.equals("0")) {
			holder.suggest_friends_focusbtn.setTextColor(context.getResources()
					.getColor(R.color.color_f5));
			holder.suggest_friends_focusbtn.setText("关注");
			// View.setBackground exists only from API 16, so older devices use
			// setBackgroundDrawable.
			if (Build.VERSION.SDK_INT < 16) {
				holder.suggest_friends_focusbtn
						.setBackgroundDrawable(context.getResources()
								.getDrawable(R.drawable.focus_button_normal));
			} else {
				holder.suggest_friends_focusbtn.setBackground(context
						.getResources().getDrawable(
								R.drawable.focus_button_normal));
			}
			// Both branches attach the same listener, because onClick rereads the flag at tap time
			// to choose between follow and unfollow.
			holder.suggest_friends_focusbtn
					.setOnClickListener(new MyOnClickListner(position));
		} else {
			holder.suggest_friends_focusbtn.setTextColor(context.getResources()
					.getColor(R.color.color_27d9bc));
			holder.suggest_friends_focusbtn.setText("已关注");
			if (Build.VERSION.SDK_INT < 16) {
				holder.suggest_friends_focusbtn
						.setBackgroundDrawable(context.getResources()
								.getDrawable(R.drawable.focus_button_select));
			} else {
				holder.suggest_friends_focusbtn.setBackground(context
						.getResources().getDrawable(
								R.drawable.focus_button_select));
			}
			holder.suggest_friends_focusbtn
					.setOnClickListener(new MyOnClickListner(position));
		}
		// The avatar gets its own listener, and onClick tells it from the button by view id.
		holder.suggest_friends_face.setOnClickListener(new MyOnClickListner(
				position));

		return convertView;
	}

	/**
	 * Keeps the row position from bind time and resolves it with getItem when tapped, so it reads
	 * whatever sits at that index in the current list.
	 */
	private class MyOnClickListner implements View.OnClickListener {

		int i;

		private MyOnClickListner(int i) {
			this.i = i;
		}

		@Override
		public void onClick(View v) {
			// Only ANONYMOUS and VIP are handled; every other status falls to default and the tap
			// does nothing.
			switch (MyApplication.getStatus()) {
			case ANONYMOUS:
				MyUtils.makeToast("请登录...");
				return;
			case VIP:
				switch (v.getId()) {
				case R.id.suggest_friends_face:
					Intent intent = new Intent(context,
							PersonHomeActivity.class);
					// The whole UserInfo goes into the Intent as an extra, so it must be
					// Serializable or Parcelable for putExtra to accept it.
					intent.putExtra("UserInfo", getItem(i));
					context.startActivity(intent);
					break;
				case R.id.suggest_friends_focusbtn:
					// Same flag derivation as getView, so the action matches the label shown.
					String is_followed = getItem(i).getIs_followed() != null ? getItem(i).getIs_followed() : String.valueOf(getItem(i).getIs_follow());
					if (TextUtils.isEmpty(is_followed)
							|| is_followed.equals("0")) {
						doFocus(i);
					} else {
						unFocus(i);
					}
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Caches the three row views so recycled rows skip findViewById.
	 */
	class ViewHolder {
		public ImageView suggest_friends_face;
		public TextView suggest_friends_name;
		public Button suggest_friends_focusbtn;
	}

	/**
	 * 取消关注用户信息
	 */
	private void unFocus(final int i) {
		// A fresh wait dialog per request, shown in onStart and dismissed on each way out: a
		// parsed result, an exception, a non-200 status or a network failure.
		final Dialog wait_dialog = DialogUtils.getWaitDialog(context, "正在处理...");

		// Captured when the request starts, so the flag update on success reaches this same object
		// even if rows shift meanwhile.
		final UserInfo userInfo = getItem(i);

		RequestParams params = ParamsUtils.getBaseParams();
		params.put("user_id", userInfo.getUid());

		// Built on the application context so the stored session cookies go out with the request.
		PersistentCookieStore mCookieStore = new PersistentCookieStore(
				context.getApplicationContext());
		AsyncHttpUtils.asyncGet("https://www.service.example/api/user/unfollow", params, mCookieStore,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						wait_dialog.show();
					}

					@Override
					public void onSuccess(int statusCode, final String content) {
						// Checks the HTTP status; the server's own result code inside BasicResp is
						// checked later, after parsing.
						if (statusCode == 200) {
							try {
								// JSON parsing runs in doInBackground off the UI thread, and
								// onPostExecute hands the result back on the UI thread to touch
								// the dialog and the list.
								DataUtils.executeAsyncTask(new AsyncTask<Object, Object, BasicResp>() {
									@Override
									protected BasicResp doInBackground(
											Object... params) {
										BasicResp basicResp = JsonUtils.JsonToBean(
												content, BasicResp.class);
										return basicResp;
									}

									@Override
									protected void onPostExecute(BasicResp result) {
										super.onPostExecute(result);
										if (wait_dialog.isShowing()) {
											wait_dialog.dismiss();
										}
										// A null parse result only closes the dialog, with no
										// message.
										if (result != null) {
											int code = result.getCode();
											switch (code) {
											case 200:
												// 取消关注成功
												DataUtils.executeAsyncTask(new AsyncTask<Object, Object, Object>() {

													@Override
													protected Object doInBackground(Object... params) {
														// The flag is set in onPostExecute on the UI thread,
														// where getView reads it; the change shows after
														// notifyDataSetChanged there.
														return null;
													}

													@Override
													protected void onPostExecute(Object result) {
														super.onPostExecute(result);
														userInfo.setIs_followed("0");
														notifyDataSetChanged();
													}
													
												});
												


												break;

											default:
												// Any server code other than 200 goes to
												// Code.getLogToast together with TAG.
												Code.getLogToast(TAG,
														context, code);
												break;
											}
										}
									}
								});
							} catch (Exception e) {
								// Errors thrown while starting the task close the dialog, show a
								// short toast, log the exception and report it to the analytics
								// agent.
								if (wait_dialog.isShowing()) {
									wait_dialog.dismiss();
								}
								Toast.makeText(MyApplication.getContext(),"出错啦...", Toast.LENGTH_SHORT).show();
								Log.i(TAG, "Exception e" + e.toString());
								MobclickAgent.reportError(context, e);
							}
						} else {
							if (wait_dialog.isShowing()) {
								wait_dialog.dismiss();
							}
							// The toast shows the raw HTTP status, for example
							// "statusCode---->>500".
							Toast.makeText(MyApplication.getContext(),"statusCode---->>" + statusCode, Toast.LENGTH_SHORT)
									.show();
						}
					}

					@Override
					public void onFailure(int statusCode,
							Throwable error, String content) {
						super.onFailure(statusCode, error,
								content);
						// On network failure the dialog closes and a long toast asks the user to
						// try again.
						if (wait_dialog.isShowing()) {
							wait_dialog.dismiss();
						}
						Toast.makeText(MyApplication.getContext(),"网络不给力,请稍后再试~~",
								Toast.LENGTH_LONG).show();
					}

				});

	}

	/**
	 * 关注用户信息
	 */
	private void doFocus(final int i) {
		// Mirrors unFocus but calls the follow endpoint and sets the flag to "1" on success.
		final Dialog wait_dialog = DialogUtils.getWaitDialog(context, "正在处理...");

		final UserInfo userInfo = getItem(i);

		RequestParams params = ParamsUtils.getBaseParams();
		params.put("user_id", userInfo.getUid());

		PersistentCookieStore mCookieStore = new PersistentCookieStore(
				context.getApplicationContext());
		AsyncHttpUtils.asyncGet("https://www.service.example/api/user/dofollow", params, mCookieStore,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						wait_dialog.show();
					}

					@Override
					public void onSuccess(int statusCode, final String content) {
						if (statusCode == 200) {
							try {
								DataUtils.executeAsyncTask(new AsyncTask<Object, Object, BasicResp>() {
									@Override
									protected BasicResp doInBackground(
											Object... params) {
										BasicResp basicResp = JsonUtils.JsonToBean(
												content, BasicResp.class);
										return basicResp;
									}

									@Override
									protected void onPostExecute(BasicResp result) {
										super.onPostExecute(result);
										if (wait_dialog.isShowing()) {
											wait_dialog.dismiss();
										}
										if (result != null) {
											int code = result.getCode();
											switch (code) {
											case 200:
												// 关注成功
												DataUtils.executeAsyncTask(new AsyncTask<Object, Object, Object>() {

													@Override
													protected Object doInBackground(Object... params) {
														// The flag is set in onPostExecute on the UI thread,
														// on the UserInfo taken when the request started.
														return null;
													}
													
													@Override
													protected void onPostExecute(Object result) {
														super.onPostExecute(result);
														// "1" fails the empty-or-"0" test, so the row
														// redraws as followed and the next tap unfollows.
														userInfo.setIs_followed("1");
														notifyDataSetChanged();
													}
													
												});

												break;

											default:
												Code.getLogToast(TAG,
														context, code);
												break;
											}
										}
									}
								});
							} catch (Exception e) {
								if (wait_dialog.isShowing()) {
									wait_dialog.dismiss();
								}
								Toast.makeText(MyApplication.getContext(),"出错啦...", Toast.LENGTH_SHORT).show();
								Log.i(TAG, "Exception e" + e.toString());
								MobclickAgent.reportError(context, e);
							}
						} else {
							if (wait_dialog.isShowing()) {
								wait_dialog.dismiss();
							}
							Toast.makeText(MyApplication.getContext(),"statusCode---->>" + statusCode, Toast.LENGTH_SHORT)
									.show();
						}
					}

					@Override
					public void onFailure(int statusCode,
							Throwable error, String content) {
						super.onFailure(statusCode, error,
								content);
						if (wait_dialog.isShowing()) {
							wait_dialog.dismiss();
						}
						Toast.makeText(MyApplication.getContext(),"网络不给力,请稍后再试~~",
								Toast.LENGTH_LONG).show();
					}

				});

	}
}
