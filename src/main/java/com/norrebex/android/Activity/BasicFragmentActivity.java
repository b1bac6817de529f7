/*
 * Abstract base with the same toolbar and daily-active-user reporting as BasicActivity, but
 * without the activity registry or system bar setup. The analytics agent gets only resume and
 * pause events, with no page start or end. context and activity are assigned only in onResume, so
 * they stay null until the first resume unless a subclass sets them. context there is the
 * application context, not this activity. Subclasses implement getTAG and call setToolbarTitle
 * before initToolbar.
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
import com.norrebex.android.Broadcast.InformationTabBroadcast;
import com.norrebex.android.Broadcast.UpdateUiBroadcast;
import com.norrebex.android.Database.DataUtils;
import com.norrebex.android.MyApplication;
import com.norrebex.android.R;
import com.norrebex.android.SharedPreferences.StatisticalKeeper;
import com.norrebex.android.SharedPreferences.UserInfoKeeper;
import com.norrebex.android.Utils.AsyncHttpUtils;
import com.norrebex.android.Utils.JsonUtils;
import com.norrebex.android.Utils.ParamsUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * fragmentActivity基类
 * 
 * 
 */
public abstract class BasicFragmentActivity extends ActionBarActivity {

	public static final String CHANGE_USERINFO_ACTION = "change_userinfo_action";

	protected UpdateUiBroadcast updateUiBroadcast;

	protected boolean isUpdateUiBroadcast_start;
	
	protected int tab_flag = 0;
	
	protected InformationTabBroadcast informationTabBroadcast;

	protected boolean  isUserBR_start = false, isDataBR_start = false,
			isInformationTabBr_start = false;

	protected Context context;

	protected Activity activity;

	private Toolbar toolbar;

	/**
	 * Null until setToolbarTitle is called; unlike BasicActivity, no placeholder title is set.
	 */
	private String toolbarTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		collectDAU();
		MobclickAgent.onResume(this);
		context = MyApplication.getContext();
		activity = this;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Sends a report when the stored record lacks a user (the logged-in user is used instead),
	 * lacks a time, or was last sent on another calendar day; without a record nothing is sent.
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
						// Formatting both times as yyyy-MM-dd means any two moments on the same
						// local day compare equal and send nothing.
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
										// A body that fails to parse into BasicResp ends here,
										// with nothing stored and no retry.
										if (result == null) {
											return;
										}
										// Code 200 stores the user and time in a background task;
										// code 4000 repeats the request once for the same user.
										switch (result.getCode()) {
										case 200:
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
																				BasicFragmentActivity.this,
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
								});
					}
				});
	}

	protected abstract String getTAG();

	protected void initToolbar() {
		toolbar = (Toolbar) findViewById(R.id.my_toolbar);
		toolbar.setTitle(toolbarTitle);
		toolbar.setTitleTextColor(getResources().getColor(R.color.white));
		// The background color is fixed here; this class has no color setter like BasicActivity's.
		toolbar.setBackgroundColor(getResources().getColor(R.color.color_00bcd4));
		setSupportActionBar(toolbar);
	}

	protected Toolbar getToolBar() {
		return toolbar;
	}
	
	protected void setToolbarTitle(String toolbarTitle) {
		this.toolbarTitle = toolbarTitle;
	}
}
