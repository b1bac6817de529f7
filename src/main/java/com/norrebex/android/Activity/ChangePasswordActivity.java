package com.norrebex.android.Activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norrebex.android.Bean.BaseResp;
import com.norrebex.android.IO.GsonHttpResponseHandler;
import com.norrebex.android.IO.RequestParams.ResetPasswordByOldPsdParams;
import com.norrebex.android.IO.ShareInCookieStore;
import com.norrebex.android.R;
import com.norrebex.android.ShareInApplication;
import com.norrebex.android.SharedPreferences.UserInfoKeeper;
import com.norrebex.android.Util.ApiUtil;
import com.norrebex.android.Util.MaterialDialogUtils;
import com.norrebex.android.Util.PrefUtil;

import org.apache.http.Header;

/**
 * 修改密码: changes the password of a user whose email is verified, giving the old password and
 * the new one twice (user_reset_psd).
 */
public class ChangePasswordActivity extends BaseActivity {

    private MaterialDialog wait_dialog;
    private EditText old_password, new_password, confirm_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        wait_dialog = MaterialDialogUtils.getWaitDoingSend(activity);
        old_password = (EditText) findViewById(R.id.change_password_old);
        new_password = (EditText) findViewById(R.id.change_password_new);
        confirm_password = (EditText) findViewById(R.id.change_password_confirm);
        findViewById(R.id.change_password_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePassword();
            }
        });
    }

    private void changePassword() {
        String oldPsd = old_password.getText().toString();
        final String newPsd = new_password.getText().toString();
        String confirmPsd = confirm_password.getText().toString();
        if (TextUtils.isEmpty(oldPsd)) {
            ShareInApplication.showToast("请输入原密码");
            return;
        }
        if (newPsd.length() < 6) {
            ShareInApplication.showToast("请输入至少6位的密码");
            return;
        }
        if (!TextUtils.equals(newPsd, confirmPsd)) {
            ShareInApplication.showToast("两次输入的新密码不一致");
            return;
        }
        wait_dialog.show();
        ApiUtil.user_reset_psd(new ResetPasswordByOldPsdParams(oldPsd, newPsd),
                new ShareInCookieStore(activity, PrefUtil.getUserStatus()),
                new GsonHttpResponseHandler<BaseResp>(BaseResp.class) {
                    @Override
                    public void Methods200(int statusCode, Header[] headers, BaseResp baseResp) {
                        super.Methods200(statusCode, headers, baseResp);
                        wait_dialog.dismiss();
                        // The kept password is what the silent re-login on push bind sends.
                        UserInfoKeeper.writeUserPassword(activity, newPsd);
                        ShareInApplication.showToast("密码修改成功");
                        finish();
                    }

                    @Override
                    public void MethodsDefault(int statusCode, Header[] headers, BaseResp baseResp) {
                        super.MethodsDefault(statusCode, headers, baseResp);
                        wait_dialog.dismiss();
                        ShareInApplication.showToast("密码修改失败");
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        wait_dialog.dismiss();
                        ShareInApplication.showToast("密码修改失败");
                    }
                });
    }
}
