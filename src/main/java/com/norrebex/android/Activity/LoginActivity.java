/*
 * Log-in screen: the login_or_register hook runs LocalLogin, which posts mParams with a progress
 * dialog showing. On a 200 reply, every cached local table is cleared in the background, the
 * returned user info is stored, and preferences record that user info exists with VIP status; then
 * the screen closes. Non-200 replies and failures dismiss the dialog and show a toast.
 */
package com.norrebex.android.Activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;

import com.norrebex.android.Bean.BaseResp;
import com.norrebex.android.Bean.UserInfo;
import com.norrebex.android.Bean.UserStatus;
import com.norrebex.android.IO.GsonHttpResponseHandler;
import com.norrebex.android.IO.ShareInCookieStore;
import com.norrebex.android.R;
import com.norrebex.android.ShareInApplication;
import com.norrebex.android.Util.ApiUtil;
import com.norrebex.android.Util.AsyncUtil;
import com.norrebex.android.Util.JsonUtil;
import com.norrebex.android.Util.PrefUtil;

import org.apache.http.Header;

public class LoginActivity extends BaseLogResActivity {
	
	private static final String TAG = "LoginActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
	}

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void login_or_register() {
        LocalLogin();
    }

    private void LocalLogin() {
        wait_dialog.show();
		// The cookie store is built with VIP status up front, the same status that is written to
		// preferences on success.
		ApiUtil.oauth_local_login(mParams, new ShareInCookieStore(activity, UserStatus.VIP), new GsonHttpResponseHandler<BaseResp>(BaseResp.class) {
            @Override
            public void Methods200(int statusCode, Header[] headers, final BaseResp baseResp) {
                super.Methods200(statusCode, headers, baseResp);
                AsyncUtil.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
                    @Override
                    protected Object doInBackground(Object... params) {

						// Clears each cached table before the new user's data is stored, so no
						// rows from an earlier session remain.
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
                        // The preference flags are written only after the user-info insert in the
                        // same task.
                        PrefUtil.setIsHasUserInfo(true);
                        PrefUtil.setUserStatus(UserStatus.VIP);
                        return null;
                    }

					@Override
					protected void onPostExecute(Object o) {
						super.onPostExecute(o);
						wait_dialog.dismiss();
						// The screen finishes only after the background writes have completed; opened
						// from the first-boot choices there is no screen below, so home opens.
						if (isTaskRoot()) startActivity(new Intent(activity, MainActivity.class));
						finish();
					}
				});

            }

            @Override
            public void MethodsDefault(int statusCode, Header[] headers, BaseResp baseResp) {
                super.MethodsDefault(statusCode, headers, baseResp);
                wait_dialog.dismiss();
				ShareInApplication.showToast("登录失败");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                wait_dialog.dismiss();
				ShareInApplication.showToast("登录失败");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                wait_dialog.dismiss();
            }
        });
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		// The action-bar home button closes the screen; the super call still runs afterwards.
		case android.R.id.home:
			finish();
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
