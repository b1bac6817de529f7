package com.norrebex.android.Activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norrebex.android.Bean.BaseResp;
import com.norrebex.android.Bean.UserInfo;
import com.norrebex.android.Dao.UserInfoHelper;
import com.norrebex.android.IO.GsonHttpResponseHandler;
import com.norrebex.android.IO.RequestParams.SentFeedbackParams;
import com.norrebex.android.IO.ShareInCookieStore;
import com.norrebex.android.R;
import com.norrebex.android.ShareInApplication;
import com.norrebex.android.Util.ApiUtil;
import com.norrebex.android.Util.MaterialDialogUtils;
import com.norrebex.android.Util.PrefUtil;

import org.apache.http.Header;

/**
 * 意见反馈: sends the typed feedback with the user's id, name and a contact email
 * (feedback_sent_feedback).
 */
public class FeedBackActivity extends BaseActivity {

    private MaterialDialog wait_dialog;
    private EditText content, email;
    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        wait_dialog = MaterialDialogUtils.getWaitDoingSend(activity);
        content = (EditText) findViewById(R.id.feedback_content);
        email = (EditText) findViewById(R.id.feedback_email);
        userInfo = new UserInfoHelper(activity).query();
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        email.setText(userInfo.getEmail());
        findViewById(R.id.feedback_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFeedback();
            }
        });
    }

    private void sendFeedback() {
        String text = content.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ShareInApplication.showToast("请输入反馈内容");
            return;
        }
        wait_dialog.show();
        SentFeedbackParams params = new SentFeedbackParams(userInfo.getUid(), userInfo.getUname(),
                email.getText().toString().trim(), text);
        ApiUtil.feedback_sent_feedback(params, new ShareInCookieStore(activity, PrefUtil.getUserStatus()),
                new GsonHttpResponseHandler<BaseResp>(BaseResp.class) {
                    @Override
                    public void Methods200(int statusCode, Header[] headers, BaseResp baseResp) {
                        super.Methods200(statusCode, headers, baseResp);
                        wait_dialog.dismiss();
                        ShareInApplication.showToast("感谢你的反馈");
                        finish();
                    }

                    @Override
                    public void MethodsDefault(int statusCode, Header[] headers, BaseResp baseResp) {
                        super.MethodsDefault(statusCode, headers, baseResp);
                        wait_dialog.dismiss();
                        ShareInApplication.showToast("发送失败");
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        wait_dialog.dismiss();
                        ShareInApplication.showToast("发送失败");
                    }
                });
    }
}
