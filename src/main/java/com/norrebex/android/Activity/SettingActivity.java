/*
 * Runs the account settings screen: each row opens another screen, shares an invite, clears
 * caches, checks for an update or logs out. initView runs from the setContentView override. It
 * loads the cached UserInfo, sets how the email and Weibo rows look and whether they can be
 * clicked, and wires the rows to one listener that dispatches on view id. Logout and the update
 * check make network calls, then do their follow-up work in background AsyncTasks, and wait_dialog
 * is shown while either is running. UserInfoChange keeps the cached user and the two bind rows
 * current after the screen is built.
 */
package com.norrebex.android.Activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norrebex.android.Bean.BaseResp;
import com.norrebex.android.Bean.ShareWayObj;
import com.norrebex.android.Bean.UserInfo;
import com.norrebex.android.Bean.UserStatus;
import com.norrebex.android.Bean.WanDouJia.Apk;
import com.norrebex.android.Bean.WanDouJia.AppListItem;
import com.norrebex.android.Dao.UserInfoHelper;
import com.norrebex.android.IO.GsonHttpResponseHandler;
import com.norrebex.android.IO.RequestParams.BaseRequestParams;
import com.norrebex.android.IO.ShareInCookieStore;
import com.norrebex.android.R;
import com.norrebex.android.ShareInApplication;
import com.norrebex.android.Util.ApiUtil;
import com.norrebex.android.Util.AppUtils;
import com.norrebex.android.Util.AsyncUtil;
import com.norrebex.android.Util.FlagUtil;
import com.norrebex.android.Util.MaterialDialogUtils;
import com.norrebex.android.Util.PrefUtil;
import com.norrebex.android.Util.SystemUtil;

import java.util.ArrayList;

import org.apache.http.Header;

public class SettingActivity extends BaseActivity {
    private static final String TAG = "SettingActivity";
    /**
     * wait_dialog is shared by clear, logOut and checkNewUpdate. newVersionDialog is built on the
     * first update check that finds a newer version and is reused after that.
     */
    private MaterialDialog wait_dialog,newVersionDialog;

    /**
     * The email and Weibo bind rows get no listener in initView. changeMailItem and
     * changeBindWbItem attach or remove it according to bind state.
     */
    private View setting_item_email, setting_item_bind_weibo, setting_item_change_data, setting_item_change_password,
            setting_item_invite_weibo_friends, setting_item_invite_weixin_friends, setting_item_clear_cache,
            setting_item_check_new_update, setting_item_score, setting_item_about,setting_logout_btn;

    private TextView setting_item_email_text, setting_item_bind_weibo_text;

    private UserInfoHelper userInfoHelper;
    /**
     * Not null once initView has run, because a blank UserInfo replaces a missing record.
     * changePassword and inviteWeiboFriends read it, and UserInfoChange replaces it.
     */
    private UserInfo userInfo;

    private ShareWayObj shareWayObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initView();
    }

    private void initView() {
        // activity is used as the Context here and throughout, rather than this.
        wait_dialog = MaterialDialogUtils.getWaitDoingSend(activity);

        setting_item_email = findViewById(R.id.setting_item_email);
        setting_item_bind_weibo = findViewById(R.id.setting_item_bind_weibo);
        setting_item_change_data = findViewById(R.id.setting_item_change_data);
        setting_item_change_password = findViewById(R.id.setting_item_change_password);
        setting_item_invite_weibo_friends = findViewById(R.id.setting_item_invite_weibo_friends);
        setting_item_invite_weixin_friends = findViewById(R.id.setting_item_invite_weixin_friends);
        setting_item_clear_cache = findViewById(R.id.setting_item_clear_cache);
        setting_item_check_new_update = findViewById(R.id.setting_item_check_new_update);
        setting_item_score = findViewById(R.id.setting_item_score);
        setting_item_about = findViewById(R.id.setting_item_about);

        setting_item_email_text = (TextView) findViewById(R.id.setting_item_email_text);
        setting_item_bind_weibo_text = (TextView) findViewById(R.id.setting_item_bind_weibo_text);

        setting_logout_btn = findViewById(R.id.setting_logout_btn);

        userInfoHelper = new UserInfoHelper(activity);
        userInfo = userInfoHelper.query();
        // The query can return null when no user is stored. The empty UserInfo keeps the getters
        // below from throwing.
        if (userInfo == null) userInfo = new UserInfo();

        // An empty or null is_active is treated as not active. Otherwise only "1" counts as
        // active, so is_active "0" with a stored email still shows the row as unbound and
        // clickable.
        if (TextUtils.isEmpty(userInfo.getIs_active())) {
            changeMailItem(false, null);
        } else {
            changeMailItem(userInfo.getIs_active().equals("1"), userInfo.getEmail());
        }

        changeBindWbItem(userInfo.isBindSina());

        // itemListener is already set here because field initializers run when the activity is
        // constructed, before onCreate.
        setting_item_change_data.setOnClickListener(itemListener);
        setting_item_change_password.setOnClickListener(itemListener);
        setting_item_invite_weibo_friends.setOnClickListener(itemListener);
        setting_item_invite_weixin_friends.setOnClickListener(itemListener);
        setting_item_clear_cache.setOnClickListener(itemListener);
        setting_item_check_new_update.setOnClickListener(itemListener);
        setting_item_score.setOnClickListener(itemListener);
        setting_item_about.setOnClickListener(itemListener);

        setting_logout_btn.setOnClickListener(itemListener);

        // shareWayObj is used only by inviteWeixinFriends.
        shareWayObj = new ShareWayObj(activity);
    }

    /**
     * One listener serves every row and the logout button; the switch picks the action by the
     * clicked view's id.
     */
    private View.OnClickListener itemListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.setting_item_email:
                    bindEmail();
                    break;
                case R.id.setting_item_bind_weibo:
                    bindWeibo();
                    break;
                case R.id.setting_item_change_data:
                    changeData();
                    break;
                case R.id.setting_item_change_password:
                    changePassword();
                    break;
                case R.id.setting_item_invite_weibo_friends:
                    // The Weibo invite row only shows a toast and opens no screen.
                    ShareInApplication.showToast("暂时不可使用喔...");
                    break;
                case R.id.setting_item_invite_weixin_friends:
                    inviteWeixinFriends();
                    break;
                case R.id.setting_item_clear_cache:
                    clear();
                    break;
                case R.id.setting_item_check_new_update:
                    checkNewUpdate();
                    break;
                case R.id.setting_item_score:
                    score();
                    break;
                case R.id.setting_item_about:
                    about();
                    break;
                case R.id.setting_logout_btn:
                    logOut();
                    break;
            }
        }
    };

    /**
     * A bound account shows the bound label in blue and drops the click listener, so the bind
     * screen cannot be opened again. An unbound one shows the unbound label in black and makes the
     * row clickable.
     */
    public void changeBindWbItem(boolean isBind) {
        if (isBind) {
            setting_item_bind_weibo_text.setText(res.getString(R.string.setting_has_bind));
            setting_item_bind_weibo_text.setTextColor(res.getColor(android.R.color.holo_blue_light));
            setting_item_bind_weibo.setOnClickListener(null);
        } else {
            setting_item_bind_weibo_text.setText(res.getString(R.string.setting_no_bind));
            setting_item_bind_weibo_text.setTextColor(res.getColor(android.R.color.black));
            setting_item_bind_weibo.setOnClickListener(itemListener);
        }
    }

    /**
     * The address is shown only when the account is active and the address is non-empty. For
     * example, isMail true with mail "" shows the unbound label and keeps the row clickable, the
     * same as isMail false.
     */
    public void changeMailItem(boolean isMail, String mail) {
        if (isMail) {
            if (TextUtils.isEmpty(mail)) {
                setting_item_email_text.setText(res.getString(R.string.setting_no_bind));
                setting_item_email_text.setTextColor(res.getColor(android.R.color.black));
                setting_item_email.setOnClickListener(itemListener);
            } else {
                setting_item_email_text.setText(mail);
                setting_item_email_text.setTextColor(res.getColor(android.R.color.holo_blue_light));
                setting_item_email.setOnClickListener(null);
            }
        } else {
            setting_item_email_text.setText(res.getString(R.string.setting_no_bind));
            setting_item_email_text.setTextColor(res.getColor(android.R.color.black));
            setting_item_email.setOnClickListener(itemListener);
        }
    }

    private void clear() {
        wait_dialog.show();
        // Cache clearing runs off the main thread. wait_dialog is dismissed in onPostExecute,
        // which runs back on the UI thread.
        AsyncUtil.executeAsyncTask(new AsyncTask<Object, Object, Object>() {

            @Override
            protected Object doInBackground(Object... params) {
                ShareInApplication.clearCacheAll();
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                wait_dialog.dismiss();
            }
        });
    }

    private void logOut() {
        wait_dialog.show();
        BaseRequestParams params = new BaseRequestParams();
        // The logout request carries the value from PrefUtil.readBaiduUserId as its device token.
        params.setDevice_token(PrefUtil.readBaiduUserId());
        // The cookie store is built for the user status currently saved in PrefUtil, so the logout
        // request goes out under that status.
        ApiUtil.oauth_logout(params, new ShareInCookieStore(activity, PrefUtil.getUserStatus()), new GsonHttpResponseHandler<BaseResp>(BaseResp.class) {
            @Override
            public void Methods200(int statusCode, Header[] headers, BaseResp baseResp) {
                super.Methods200(statusCode, headers, baseResp);

                // Local data is wiped only after the server answers through Methods200. Caches and
                // every helper's stored rows go first, then the Weibo token and the has-user-info
                // flag, then cookies. The status is reset to ANONYMOUS last.
                AsyncUtil.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
                    @Override
                    protected Object doInBackground(Object... params) {
                        ShareInApplication.clearCacheAll();
                        ShareInApplication.getFriendPublicHelper().delectAllNotifyChange();
                        ShareInApplication.getQuestionHelper().delectAllNotifyChange();
                        ShareInApplication.getUserInfoHelper().delectAllNotifyChange();
                        ShareInApplication.getCommentsHelper().delectAllNotifyChange();
                        ShareInApplication.getMentionsHelper().delectAllNotifyChange();
                        ShareInApplication.getPraiseHelper().delectAllNotifyChange();
                        ShareInApplication.getConversationHelper().delectAllNotifyChange();
                        ShareInApplication.getLetterHelper().delectAllNotifyChange();

                        PrefUtil.clearWeiboAccessToken();
                        PrefUtil.setIsHasUserInfo(false);

                        // The VIP cookie store is cleared whatever status the user had before
                        // logging out.
                        new ShareInCookieStore(SettingActivity.this.activity, UserStatus.VIP).clear();
                        PrefUtil.setUserStatus(UserStatus.ANONYMOUS);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Object o) {
                        super.onPostExecute(o);
                        wait_dialog.dismiss();
                        // The screen closes only after the wipe has finished, so anything resumed
                        // behind it sees the anonymous state.
                        SettingActivity.this.finish();
                    }
                });

            }

            @Override
            public void MethodsDefault(int statusCode, Header[] headers, BaseResp baseResp) {
                super.MethodsDefault(statusCode, headers, baseResp);
                wait_dialog.dismiss();
                ShareInApplication.showToast("退出失败");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                wait_dialog.dismiss();
                ShareInApplication.showToast("退出失败");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                wait_dialog.dismiss();
            }
        });
    }


    private void about() {
        Intent intent = new Intent(activity, AboutActivity.class);
        startActivity(intent);
    }

    private void score() {
        // Opens the app market page for this app's own package name, so the user can rate it.
        SystemUtil.downloadAppMarket(activity, ShareInApplication.getContext().getPackageName());
    }

    private void checkNewUpdate() {
        wait_dialog.show();

        // The response is parsed as an AppListItem. The version check runs in a background task,
        // and onFinish or onFailure close the wait dialog.
        ApiUtil.ShareInCheckNewFromWDJ(new GsonHttpResponseHandler<AppListItem>(AppListItem.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, final AppListItem appListItem) {
                super.onSuccess(statusCode, headers, appListItem);
                AsyncUtil.executeAsyncTask(new AsyncTask<Object, Object, AppListItem>() {
                    @Override
                    protected AppListItem doInBackground(Object... params) {
                        // Only the first Apk in the list is compared with the installed version
                        // code. For example, remote 12 against installed 11 returns the item,
                        // while 11 against 11 returns null. A null or empty apk list also returns
                        // null.
                        AppListItem item = null;
                        ArrayList<Apk> apks = appListItem.getApks();
                        if (apks != null && !apks.isEmpty()) {
                            Apk apk = apks.get(0);
                            if (apk.getVersionCode()> AppUtils.getVersionCode(activity, activity.getApplication().getPackageName())){
                                item = appListItem;
                            }
                        }
                        return item;
                    }

                    @Override
                    protected void onPostExecute(final AppListItem appListItem) {
                        super.onPostExecute(appListItem);

                        // A null result means nothing newer was found, so no dialog appears and
                        // the check ends silently.
                        if (appListItem != null) {
                            // The dialog is built once. Later checks only call show on the
                            // existing instance.
                            if (newVersionDialog == null) {
                                newVersionDialog = MaterialDialogUtils.getDialog(activity, "发现新版本", "去看看", "不看了", new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onPositive(MaterialDialog dialog) {
                                        super.onPositive(dialog);
                                        // The positive button opens the market page for the
                                        // package name reported in the response.
                                        SystemUtil.downloadAppMarket(activity, appListItem.getPackageName());
                                    }

                                    @Override
                                    public void onNegative(MaterialDialog dialog) {
                                        super.onNegative(dialog);
                                    }
                                });
                            }
                            newVersionDialog.show();
                        }
                    }
                });
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                wait_dialog.dismiss();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                wait_dialog.dismiss();
            }
        });
    }

    private void inviteWeixinFriends() {
        // Sends an invite through shareWayObj.shareToWxSession. It passes a fixed link, the title
        // and content from string resources, and the launcher icon decoded into a Bitmap on each
        // tap.
        shareWayObj.shareToWxSession("http://www.appsite.example", res.getString(R.string.invite_wc_title), res.getString(R.string.invite_wc_content), BitmapFactory.decodeResource(res, R.drawable.launcher_icon));
    }

    /**
     * A bound account goes straight to the unfollow screen. An unbound one binds first, under
     * INVITE_WEIBO_FRIENDS_CODE. onActivityResult continues to the unfollow screen when that
     * bind returns RESULT_OK.
     */
    private void inviteWeiboFriends() {
        Log.i(TAG, "inviteWeiboFriends---------->>" + userInfo);
        if (userInfo.isBindSina()) {
            Intent intent = new Intent(activity, UnfollowWeiboFriendsActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(activity, BindWeiboActivity.class);
            startActivityForResult(intent, FlagUtil.INVITE_WEIBO_FRIENDS_CODE);
        }
    }

    private void changePassword() {
        // Password change is allowed only for an active account, meaning is_active equals "1". The
        // constant-first equals also handles a null is_active.
        if ("1".equals(userInfo.getIs_active())) {
            Intent intent = new Intent(activity, ChangePasswordActivity.class);
            startActivity(intent);
        } else {
            ShareInApplication.showToast("请先绑定邮箱");
        }
    }

    private void changeData() {
        // Opens the profile editing screen without checking account state.
        Intent intent = new Intent(activity, ChangeDataActivity.class);
        startActivity(intent);
    }

    /**
     * BIND_WEIBO_REQUEST_CODE has no case in onActivityResult, so a finished bind from this row
     * triggers no follow-up here.
     */
    private void bindWeibo() {
        Intent intent = new Intent(activity, BindWeiboActivity.class);
        startActivityForResult(intent, FlagUtil.BIND_WEIBO_REQUEST_CODE);
    }

    private void bindEmail() {
        // Opens the activation screen with plain startActivity, so no result comes back here. The
        // row updates only when UserInfoChange is called.
        Intent intent = new Intent(activity, ActiveActivity.class);
        startActivity(intent);
    }

    /**
     * Only RESULT_OK is handled. Other request codes, including BIND_WEIBO_REQUEST_CODE, fall
     * through with no action.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled bind, is ignored, so the unfollow
        // screen does not open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case FlagUtil.INVITE_WEIBO_FRIENDS_CODE:
                    Intent intent = new Intent(activity, UnfollowWeiboFriendsActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    }

    /**
     * Keeps the cached userInfo current for the password and Weibo checks. The email and Weibo
     * rows are refreshed here to match the new bind state.
     */
    @Override
    public void UserInfoChange(UserInfo userInfo) {
        super.UserInfoChange(userInfo);
        this.userInfo = userInfo;
        // Unlike initView, this passes only the "1" test. An empty is_active and "0" both end up
        // showing the unbound email row.
        changeMailItem("1".equals(userInfo.getIs_active()), userInfo.getEmail());
        changeBindWbItem(userInfo.isBindSina());
    }

}
