/*
 * Splash activity that decides where the app starts. If anonymous cookies were saved earlier and
 * the VIP cookie store holds a logged-in user, it marks the status VIP and opens MainActivity.
 * Otherwise it clears stored user data in the background, sets the status to anonymous, and then
 * does one of three things: requests anonymous oauth cookies, goes home, or, on first boot,
 * reveals login, Weibo and register buttons. The Weibo path returns a token through
 * onActivityResult, which drives oauthLogin; a 4108 reply there falls back to fetching the Weibo
 * profile and opening PrefectUserInfoActivity. toHomeActivity keeps the splash visible for at
 * least STAY_TIME.
 */
package com.norrebex.android.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norrebex.android.Bean.BaseResp;
import com.norrebex.android.Bean.UserInfo;
import com.norrebex.android.Bean.UserStatus;
import com.norrebex.android.Dao.UserInfoHelper;
import com.norrebex.android.IO.GsonHttpResponseHandler;
import com.norrebex.android.IO.RequestParams.BaseRequestParams;
import com.norrebex.android.IO.RequestParams.OauthLoginParams;
import com.norrebex.android.IO.ShareInCookieStore;
import com.norrebex.android.R;
import com.norrebex.android.ShareInApplication;
import com.norrebex.android.Util.ApiUtil;
import com.norrebex.android.Util.AsyncUtil;
import com.norrebex.android.Util.FlagUtil;
import com.norrebex.android.Util.JsonUtil;
import com.norrebex.android.Util.MaterialDialogUtils;
import com.norrebex.android.Util.PrefUtil;
import com.norrebex.android.Vendor.weibosdk.UsersAPI;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

/**
 * 初始化界面
 */
public class InitActivity extends BaseActivity
{
	
	private static final String TAG = "InitActivity";
	
	/**
	 * Minimum time, in milliseconds, the splash stays on screen before toHomeActivity opens
	 * MainActivity.
	 */
	private static final long STAY_TIME = 2000;
	
	private UserInfoHelper userInfoHelper;
	/**
	 * Recorded in onCreate before any branch; toHomeActivity subtracts it from the current time to
	 * find how long the splash has already shown.
	 */
	private long start_time;
	/**
	 * Built once in onCreate and reused: shown by oauthLogin and dismissed by its callbacks, the
	 * login task or the Weibo error listener.
	 */
	private MaterialDialog wait_dialog;
	
	/**
	 * Set only in onActivityResult from the Weibo login result, so oauthLogin and its 4108 branch
	 * depend on that having run first.
	 */
	private Oauth2AccessToken accessToken;// 新浪AccessToken对象
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		MobclickAgent.openActivityDurationTrack(false);
		setContentView(R.layout.activity_init);
		userInfoHelper = new UserInfoHelper(activity);
		start_time = System.currentTimeMillis();
		wait_dialog = MaterialDialogUtils.getWaitDoingSend(activity);
		
		// The VIP store is checked only when anonymous cookies were saved before. A missing flag
		// and a store with no logged-in user both end in ClearAndJudge.
		boolean is_has_anonymous_cookies = PrefUtil.getIsHasAnonymousCookies();
		if (is_has_anonymous_cookies)
		{
			ShareInCookieStore userCookie = new ShareInCookieStore(activity, UserStatus.VIP);
			boolean is_has_logged_user = userCookie.isHasLoggedUser();
			if (is_has_logged_user)
			{
				PrefUtil.setUserStatus(UserStatus.VIP);
				toHomeActivity();
			}
			else
			{
				ClearAndJudge();
			}
		}
		else
		{
			ClearAndJudge();
		}
	}
	
	/**
	 * Wipes the user table and marks the user anonymous with no stored info, off the main thread.
	 * Then, in onPostExecute on the main thread, it chooses between fetching anonymous cookies,
	 * going straight home, or showing the first-launch login choices.
	 */
	private void ClearAndJudge()
	{
		AsyncUtil.executeAsyncTask(new AsyncTask<Object, Object, Object>()
		{
			
			@Override
			protected Object doInBackground(Object... params)
			{
				userInfoHelper.delectAll();
				PrefUtil.setUserStatus(UserStatus.ANONYMOUS);
				PrefUtil.setIsHasUserInfo(false);
				return null;
			}
			
			@Override
			protected void onPostExecute(Object o)
			{
				super.onPostExecute(o);
				// The application context is used here because this store is only needed for the
				// anonymous request below.
				ShareInCookieStore userCookie = new ShareInCookieStore(ShareInApplication.getContext(),
						UserStatus.ANONYMOUS);
				// With no anonymous cookies, an anonymous oauth request is made first; home opens
				// only after it returns 200. A failed request shows a message and closes the
				// splash, so the next launch asks again.
				if (userCookie.getCookies() == null || userCookie.getCookies().size() == 0)
				{
					ApiUtil.oauth_anonymous(new BaseRequestParams(), userCookie,
							new GsonHttpResponseHandler<BaseResp>(BaseResp.class)
							{
								@Override
								public void Methods200(int statusCode, Header[] headers, BaseResp baseResp)
								{
									super.Methods200(statusCode, headers, baseResp);
									// The flag is set only after a 200 reply, so a failed attempt
									// leaves it false and onCreate takes the ClearAndJudge path
									// again next time.
									PrefUtil.setIsHasAnonymousCookies(true);
									toHomeActivity();
								}
								
								@Override
								public void MethodsDefault(int statusCode, Header[] headers, BaseResp baseResp)
								{
									super.MethodsDefault(statusCode, headers, baseResp);
									ShareInApplication.showToast("网络不给力...");
									finish();
								}
								
								@Override
								public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
								{
									super.onFailure(statusCode, headers, responseBody, error);
									ShareInApplication.showToast("网络不给力...");
									finish();
								}
							});
				}
				else
				{
					// A false boot mode means the choices have not been shown yet. Writing true
					// before revealing them means later launches with cookies go straight home,
					// even if the user leaves without choosing.
					if (PrefUtil.readBootMode())
					{
						toHomeActivity();
					}
					else
					{
						PrefUtil.wirteBootMode(true);
						// The layout holding the three buttons is revealed only on this first-boot
						// path.
						activity.findViewById(R.id.init_invisible_layout).setVisibility(View.VISIBLE);
						activity.findViewById(R.id.init_go_email_login).setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								Intent intent = new Intent(activity, LoginActivity.class);
								startActivity(intent);
								finish();
							}
						});
						// Unlike the email and register buttons, this one does not finish the
						// splash, because the Weibo result must come back to this activity's
						// onActivityResult.
						activity.findViewById(R.id.init_go_weibo_login).setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								Intent intent = new Intent(activity, BindWeiboActivity.class);
								intent.setAction("action_login_weibo");
								// LOGIN_WEIBO_REQUEST_CODE is matched in onActivityResult to read
								// the Weibo token.
								startActivityForResult(intent, FlagUtil.LOGIN_WEIBO_REQUEST_CODE);
							}
						});
						activity.findViewById(R.id.init_go_register).setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								Intent intent = new Intent(activity, RegisterActivity.class);
								startActivity(intent);
								finish();
							}
						});
					}
				}
			}
		});
	}
	
	/**
	 * 用户oauth登陆
	 */
	private void oauthLogin()
	{
		// The dialog stays up until a callback or the login task dismisses it.
		wait_dialog.show();
		
		// Sends the Weibo token together with the stored Baidu user id as Sina-type login
		// parameters, passing a VIP cookie store with the request.
		ApiUtil.oauth_login(new OauthLoginParams(accessToken, PrefUtil.readBaiduUserId()).getLoginTypeSinaParams(),
				new ShareInCookieStore(activity, UserStatus.VIP),
				new GsonHttpResponseHandler<BaseResp>(BaseResp.class)
				{
					@Override
					public void Methods200(int statusCode, Header[] headers, final BaseResp baseResp)
					{
						super.Methods200(statusCode, headers, baseResp);
						// Off the main thread, empties every listed helper's table, stores the
						// returned user, and sets the status to VIP with user info present.
						// MainActivity opens only after this finishes, in onPostExecute.
						AsyncUtil.executeAsyncTask(new AsyncTask<Object, Object, Object>()
						{
							@Override
							protected Object doInBackground(Object... params)
							{
								ShareInApplication.getFriendPublicHelper().delectAllNotifyChange();
								ShareInApplication.getQuestionHelper().delectAllNotifyChange();
								ShareInApplication.getUserInfoHelper().delectAllNotifyChange();
								ShareInApplication.getCommentsHelper().delectAllNotifyChange();
								ShareInApplication.getMentionsHelper().delectAllNotifyChange();
								ShareInApplication.getPraiseHelper().delectAllNotifyChange();
								ShareInApplication.getConversationHelper().delectAllNotifyChange();
								ShareInApplication.getLetterHelper().delectAllNotifyChange();
								UserInfo userInfo = JsonUtil.objToBean(baseResp.getData(), UserInfo.class);
								userInfoHelper.insert(userInfo);
								PrefUtil.setIsHasUserInfo(true);
								PrefUtil.setUserStatus(UserStatus.VIP);
								PrefUtil.setLastRecordAppLocal(null);
								return null;
							}
							
							@Override
							protected void onPostExecute(Object o)
							{
								super.onPostExecute(o);
								wait_dialog.dismiss();
								Intent intent = new Intent(activity, MainActivity.class);
								startActivity(intent);
								activity.finish();
							}
						});
					}
					
					@Override
					public void Methods4108(int statusCode, Header[] headers, BaseResp baseResp)
					{
						// Status 4108 leads to a Weibo profile lookup instead of entering the app,
						// and the reply goes to weiboRequestListener. Long.parseLong throws
						// NumberFormatException if the token's uid is not numeric.
						super.Methods4108(statusCode, headers, baseResp);
						wait_dialog.show();
						UsersAPI userAPI = new UsersAPI(activity, "YOUR_WEIBO_APP_KEY", accessToken);
						userAPI.show(Long.parseLong(accessToken.getUid()), weiboRequestListener);
					}
					
					@Override
					public void MethodsDefault(int statusCode, Header[] headers, BaseResp baseResp)
					{
						super.MethodsDefault(statusCode, headers, baseResp);
						wait_dialog.dismiss();
					}
					
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
					{
						super.onFailure(statusCode, headers, responseBody, error);
						wait_dialog.dismiss();
					}
					
					@Override
					public void onFinish()
					{
						super.onFinish();
						wait_dialog.dismiss();
					}
				});
	}
	
	// ///////////////////////////////////////////////////////////////////////////
	// /////////////////////////新浪微博登陆的相关方法////////////////////////
	
	private RequestListener weiboRequestListener = new RequestListener()
	{
		@Override
		public void onComplete(String s)
		{
			Log.i(TAG, "weiboRequestListener------------>>" + s);
			// An empty reply does nothing further. A non-empty one passes the raw JSON on as
			// wbUserInfo_json and closes the splash.
			if (!TextUtils.isEmpty(s))
			{
				Intent intent = new Intent(activity, PrefectUserInfoActivity.class);
				intent.putExtra("wbUserInfo_json", s);
				startActivity(intent);
				finish();
			}
		}
		
		@Override
		public void onWeiboException(WeiboException e)
		{
			// The dialog opened for the 4108 lookup is closed before the failure message is shown.
			wait_dialog.dismiss();
			ShareInApplication.showToast("登录失败");
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled, so a cancelled Weibo login leaves the choices on
		// screen.
		if (resultCode == Activity.RESULT_OK)
		{
			switch (requestCode)
			{
				case FlagUtil.LOGIN_WEIBO_REQUEST_CODE:
					Bundle bundle = data.getExtras();
					accessToken = Oauth2AccessToken.parseAccessToken(bundle);
					Log.i(TAG, "onComplete-------->>" + accessToken.getUid());
					// An invalid session stops here without any message. A valid one is saved
					// through PrefUtil.writeAccessToken before oauthLogin sends it.
					if (accessToken.isSessionValid())
					{
						PrefUtil.writeAccessToken(accessToken);
						oauthLogin();
					}
					break;
			}
		}
		
	}
	
	// /////////////////////////新浪微博登陆的相关方法////////////////////////
	// ///////////////////////////////////////////////////////////////////////////
	
	private void toHomeActivity()
	{
		long now_time = System.currentTimeMillis();
		long interval_time = now_time - start_time;
		// Example: if the decision took 500 ms, 500 is not over 2000, so MainActivity opens after
		// a further 1500 ms. If it took 2500 ms, it opens at once.
		if (interval_time > STAY_TIME)
		{
			Intent intent = new Intent(activity, MainActivity.class);
			startActivity(intent);
			activity.finish();
		}
		else
		{
			// Posts the delayed launch of the same MainActivity start as the branch above, so both
			// branches finish the splash the same way.
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					Intent intent = new Intent(activity, MainActivity.class);
					startActivity(intent);
					activity.finish();
				}
			}, STAY_TIME - (interval_time));
		}
	}
	
	@Override
	public boolean getIsShowBackButton()
	{
		return false;
	}
	
	@Override
	public void onBackPressed()
	{
		finish();
	}
}
