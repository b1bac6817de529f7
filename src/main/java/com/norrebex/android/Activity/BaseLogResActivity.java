/*
 * Shared base for the login and register screens: once the layout is set it finds the email and
 * password fields and the action button, and keeps the button's focusability in step with what has
 * been typed. Each text watcher copies its field's text into mParams after every edit, so the
 * parameters always hold the current input. A click on the button adds the stored device token to
 * mParams and then hands over to the subclass's login_or_register.
 */
package com.norrebex.android.Activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norrebex.android.Dao.UserInfoHelper;
import com.norrebex.android.IO.RequestParams.BaseRequestParams;
import com.norrebex.android.R;
import com.norrebex.android.Util.MaterialDialogUtils;
import com.norrebex.android.Util.PrefUtil;

abstract public class BaseLogResActivity extends BaseActivity {
    protected MaterialDialog wait_dialog;
    protected EditText input_password;
    protected EditText input_email;
    protected View doing_btn;
    protected UserInfoHelper userInfoHelper;
    private static final String TAG = "BaseLogResActivity";
    /**
     * Filled in field by field as the user types and sent by the subclass; one instance lives for
     * the whole screen.
     */
    protected BaseRequestParams mParams = new BaseRequestParams();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the activity field from BaseActivity, so this must stay after super.onCreate.
        userInfoHelper = new UserInfoHelper(activity);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Views are wired here rather than in onCreate so the subclass layout is inflated before
        // findViewById runs. The layout must contain input_password, input_email and
        // doing_login_register, or the listener calls below fail on null.
        initView();
    }

    protected void initView() {
        wait_dialog = MaterialDialogUtils.getWaitDoingSend(activity);
        input_password = (EditText) findViewById(R.id.input_password);
        input_password.addTextChangedListener(getMyPasswordTextWatch());

        input_email = (EditText) findViewById(R.id.input_email);
        input_email.addTextChangedListener(getMyEmailTextWatch());

        doing_btn = findViewById(R.id.doing_login_register);
        doing_btn.setOnClickListener(listener);
        // The button starts unfocusable because both fields are empty at first; the watchers
        // update it on every edit.
        doing_btn.setFocusable(false);
    }

    /**
     * Subclasses may override these two to supply a watcher with a different getMoreCondition.
     */
    public TextWatcher getMyEmailTextWatch() {
        return  new DefaultTextWatch(input_email);
    }

    public TextWatcher getMyPasswordTextWatch() {
        return new DefaultTextWatch(input_password);
    }


    protected class DefaultTextWatch implements TextWatcher {
        EditText editText;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (doing_btn != null) {
                // The button is unfocusable only when a field is empty and getMoreCondition is
                // false. With the default condition, email filled but password empty gives false,
                // and both filled gives true.
                doing_btn.setFocusable(getBaseFocusable() && !getMoreCondition() ? false : true);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (doing_btn != null) {
                doing_btn.setFocusable(getBaseFocusable() && !getMoreCondition() ? false : true);
            }
            // Matches on the watched field's id, so a watcher on an input_person_name field in a
            // subclass layout fills the user name the same way.
            switch (editText.getId()) {
                case R.id.input_person_name:
                    mParams.setUname(editText.getText().toString());
                    break;
                case R.id.input_email:
                    mParams.setEmail(editText.getText().toString());
                    break;
                case R.id.input_password:
                    mParams.setPassword(editText.getText().toString());
                    break;
                default:break;
            }
        }

        DefaultTextWatch(EditText editText) {
            this.editText = editText;
        }

        /**
         * True when either the email field or the password field is empty.
         */
        public boolean getBaseFocusable() {
            return TextUtils.isEmpty(input_email.getText().toString()) || TextUtils.isEmpty(input_password.getText().toString());
        }

        /**
         * Extra condition for subclasses: returning true keeps the button focusable even while a
         * field is empty.
         */
        protected boolean getMoreCondition() {
            return false;
        }
    }

    protected abstract void login_or_register();

    protected View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.doing_login_register:
                    // The device token is read at click time, so the latest stored value goes out
                    // with the request.
                    mParams.setDevice_token(PrefUtil.readBaiduUserId());
                    login_or_register();
                    break;
                default:break;
            }
        }
    };
}
