/*
 * Abstract base for the app's screens. It registers each activity with MyApplication on create and
 * removes it on destroy, sets up the system bar and a colored Toolbar, and reports page timing to
 * the analytics agent on resume and pause. On every resume it may also report the user to a
 * daily-active-user endpoint, at most once per calendar day. A stored Statistical record remembers
 * which user was last reported and when. Subclasses implement getTAG and must call setToolbarTitle
 * or setToolbarColor before initToolbar for either to take effect.
 */
package com.norrebex.android.Activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;

import com.norrebex.android.Bean.BasicResp;
import com.norrebex.android.Bean.Statistical;
import com.norrebex.android.Bean.UserInfo;
import com.norrebex.android.Broadcast.UpdateUiBroadcast;
import com.norrebex.android.Database.DataUtils;
import com.norrebex.android.MyApplication;
import com.norrebex.android.R;
import com.norrebex.android.SharedPreferences.StatisticalKeeper;
import com.norrebex.android.SharedPreferences.UserInfoKeeper;
import com.norrebex.android.Utils.AsyncHttpUtils;
import com.norrebex.android.Utils.JsonUtils;
import com.norrebex.android.Utils.MyUtils;
import com.norrebex.android.Utils.ParamsUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 基类
 * 
 * 
 */
public abstract class BasicActivity extends ActionBarActivity {

	public static final String CHANGE_USERINFO_ACTION = "change_userinfo_action";

	protected static final int SELECT_DELECT_DIALOG = 1;

	protected UpdateUiBroadcast updateUiBroadcast;

	protected boolean isUpdateUiBroadcast_start;

	protected boolean isDataBR_start = false, isPlayBR_start = false, isUserBR_start = false;

	protected Context context;

	protected Activity activity;

	private Toolbar toolbar;

	/**
	 * Read by initToolbar; it stays a single space until a subclass sets a title.
	 */
	private String toolbarTitle = " ";
	
	/**
	 * A color resource id, not a color value; it is resolved through getResources when the toolbar
	 * is built.
	 */
	private int toolBarResId = R.color.color_00bcd4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.addActivity(this);
		// Both fields point at this instance for subclasses to use.
		activity = this;
		context = activity;
		MyUtils.initSystemBar(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.removeActivity(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		collectDAU();
		MobclickAgent.onPageStart(getClass().getCanonicalName());
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getCanonicalName());
		MobclickAgent.onPause(this);
	}

	/**
	 * Without a stored record nothing is sent. A record without a user falls back to the logged-in
	 * user. A record with a user is resent when no time is stored or when its day differs from
	 * today.
	 */
	protected void collectDAU() {
		Statistical statistical = StatisticalKeeper.readStatistical(this);
		if (statistical != null) {
			UserInfo statistical_user = statistical.getUserInfo();
			if (statistical_user == null) {
				UserInfo user = UserInfoKeeper.readUserInfo(this);
				if (user == null) {
					return;
				} else {
					loadCollectDAU(user);
				}
			} else {
				if (statistical_user != null) {
					if (TextUtils.isEmpty(statistical.getLastTime())) {
						loadCollectDAU(statistical_user);
					} else {
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd");
						Date lastDate = new Date(Long.parseLong(statistical
								.getLastTime()));
						Date nowDate = new Date(System.currentTimeMillis());
						if (!sdf.format(lastDate).equals(sdf.format(nowDate))) {
							loadCollectDAU(statistical_user);
						}
					}
				}
			}
		}
	}

	/**
	 * Users without a uid are skipped; the uid is posted as "uname".
	 */
	private void loadCollectDAU(final UserInfo userInfo) {
		loadCollectDAU(userInfo, false);
	}

	private void loadCollectDAU(final UserInfo userInfo, final boolean isRetry) {
		if (userInfo == null || TextUtils.isEmpty(userInfo.getUid())) {
			return;
		}
		RequestParams params = ParamsUtils.getBaseParams();
		params.put("uname", userInfo.getUid());
		PersistentCookieStore mCookieStore = new PersistentCookieStore(this);
		AsyncHttpUtils.asyncPost(
				"http://www.app-host.example/info/statistics/collectDAU",
				params, mCookieStore, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(final String content) {
						Log.i(getTAG(), "loadCollectDAU----onSuccess---->>"
								+ content);
						super.onSuccess(content);
						DataUtils
								.executeAsyncTask(new AsyncTask<Object, Object, BasicResp>() {
									@Override
									protected BasicResp doInBackground(
											Object... arg0) {
										BasicResp entity = JsonUtils
												.JsonToBean(content,
														BasicResp.class);
										return entity;
									}

									@Override
									protected void onPostExecute(
											final BasicResp result) {
										super.onPostExecute(result);
										if (result != null) {
											// Code 200 stores the user and the current time, so
											// collectDAU skips further reports until the date
											// changes; code 4000 sends the same request once again.
											switch (result.getCode()) {
											case 200:
												// The record is written in a second background task,
												// off the main thread.
												DataUtils
														.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
															@Override
															protected Object doInBackground(
																	Object... arg0) {
																switch (result
																		.getCode()) {
																case 200:
																	Statistical statistical = new Statistical();
																	statistical
																			.setUserInfo(userInfo);
																	statistical
																			.setLastTime(String
																					.valueOf(System
																							.currentTimeMillis()));
																	StatisticalKeeper
																			.wirteStatistical(
																					BasicActivity.this,
																					statistical);
																	break;
																default:
																	break;
																}
																return null;
															}
														});
												break;
											case 4000:
												if (!isRetry) {
													loadCollectDAU(userInfo, true);
												}
												break;
											default:
												break;
											}
										}
									}
								});
					}
				});
	}

	protected abstract String getTAG();

	/**
	 * Must run after setContentView, because it looks the toolbar up in the inflated layout, and
	 * after the title and color setters.
	 */
	protected void initToolbar() {
		toolbar = (Toolbar) findViewById(R.id.my_toolbar);
		toolbar.setTitle(toolbarTitle);
		toolbar.setTitleTextColor(getResources().getColor(R.color.white));
		toolbar.setBackgroundColor(getResources().getColor(toolBarResId));
		setSupportActionBar(toolbar);
	}

	protected Toolbar getToolbar() {
		return toolbar;
	}

	protected void setToolbarTitle(String toolbarTitle) {
		this.toolbarTitle = toolbarTitle;
	}

	protected void setToolbarColor(int res) {
		this.toolBarResId = res;
	}
}
