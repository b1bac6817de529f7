/*
 * Base for screens that compose and send a short text post. After the layout is set it looks up
 * the text box and its counter, loads the stored user info and attaches a watcher. The watcher
 * first forwards every event to an optional subclass watcher, then updates the remaining-character
 * count. Choosing the send menu item shows a wait dialog and posts the subclass's URL and
 * parameters. A 200 reply goes to processData, while any other status or a failure dismisses the
 * dialog and shows a failure toast.
 */
package com.norrebex.android.Activity;

import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norrebex.android.Bean.BaseResp;
import com.norrebex.android.Bean.User;
import com.norrebex.android.Bean.UserInfo;
import com.norrebex.android.Dao.UserInfoHelper;
import com.norrebex.android.IO.GsonHttpResponseHandler;
import com.norrebex.android.IO.ShareInCookieStore;
import com.norrebex.android.Interface.RequestParamsInterface;
import com.norrebex.android.R;
import com.norrebex.android.ShareInApplication;
import com.norrebex.android.Util.HttpUtil;
import com.norrebex.android.Util.MaterialDialogUtils;
import com.norrebex.android.Util.PrefUtil;

import java.util.Map;

import org.apache.http.Header;

abstract public class BaseSendActivity extends BaseActivity  {
    protected EditText main_text; // 正文
    protected TextView main_text_size_text; // 正文字数统计（显示）
    private ColorStateList main_text_size_text_colors;
    protected UserInfoHelper userInfoHelper;
    protected UserInfo userInfo;
    protected MaterialDialog wait_send_dialog;
    protected InputMethodManager imm;

    /**
     * Last text seen while the length was under MAX_INPUT_SIZE; it is not updated once the text
     * reaches the limit.
     */
    protected String main_content_text; // 正文内容
    protected int main_text_size; // 正文字数统计

    private static final String TAG = "BaseSendActivity";
    /**
     * Character limit; the counter shows MAX_INPUT_SIZE minus the current length.
     */
    protected static final int MAX_INPUT_SIZE = 140;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        // Everything here needs the inflated layout, so it runs after super.setContentView. The
        // layout must provide send_main_text and send_main_text_size_text.
        wait_send_dialog = MaterialDialogUtils.getWaitDoingSend(activity);
        userInfoHelper = new UserInfoHelper(activity);
        userInfo = userInfoHelper.query();
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        main_text = (EditText) findViewById(R.id.send_main_text);
        main_text_size_text = (TextView) findViewById(R.id.send_main_text_size_text);
        main_text_size_text_colors = main_text_size_text.getTextColors();
        main_text.addTextChangedListener(mainTextWatcher);
    }

    private TextWatcher mainTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (getMyMainTextWatcher() != null) {
                getMyMainTextWatcher().beforeTextChanged(s, start, count, after);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (getMyMainTextWatcher() != null) {
                getMyMainTextWatcher().onTextChanged(s, start, before, count);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The subclass watcher runs before the count is updated, so it still sees the old
            // main_text_size and main_content_text.
            if (getMyMainTextWatcher() != null) {
                getMyMainTextWatcher().afterTextChanged(s);
            }
            main_text_size = s.length();
            // At 139 characters the text is stored and the counter shows 1. At 150 the stored text
            // keeps its last value, and the counter turns red and shows -10.
            if (main_text_size < MAX_INPUT_SIZE) {
                main_content_text = main_text.getText().toString();
                main_text_size_text.setTextColor(main_text_size_text_colors);
            } else {
                main_text_size_text.setTextColor(res.getColor(android.R.color.holo_red_light));
            }
            main_text_size_text.setText(String.valueOf(MAX_INPUT_SIZE - main_text_size));
        }
    };

    /**
     * Returning null means no extra watcher; subclasses override this to receive the same text
     * events.
     */
    protected TextWatcher getMyMainTextWatcher() {
        return null;
    }

    /**
     * Does nothing unless the text box exists and a user is given, so call it after
     * setContentView.
     */
    protected void setHintText(User user) {
        Log.i(TAG, "main_text-------->>" + main_text);
        Log.i(TAG, "user-------->>" + user);
        if (main_text != null && user != null) {
            main_text.setHint(String.format(res.getString(R.string.reply_from_name), user.getUname()));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.send, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.send:
                doSend();
                break;
            default:break;
        }
        // The parent's result is returned even after a send, so this method does not mark the item
        // event as handled.
        return super.onOptionsItemSelected(item);
    }

    private void doSend() {
        // The dialog is shown before the request and closed in onFinish as well as on both error
        // paths.
        wait_send_dialog.show();
        // The cookie store is built from the saved user status, so the request carries the current
        // login's cookies.
        HttpUtil.doPost(getUrl(), getParams_2(), new ShareInCookieStore(activity, PrefUtil.getUserStatus()), new GsonHttpResponseHandler<BaseResp>(BaseResp.class) {
            @Override
            public void Methods200(int statusCode, Header[] headers, BaseResp baseResp) {
                super.Methods200(statusCode, headers, baseResp);
                processData(baseResp);
            }

            @Override
            public void MethodsDefault(int statusCode, Header[] headers, BaseResp baseResp) {
                super.MethodsDefault(statusCode, headers, baseResp);
                wait_send_dialog.dismiss();
                ShareInApplication.showToast("发送失败");
            }

            @Override
            public void onFailure(String responseBody, Throwable error) {
                super.onFailure(responseBody, error);
                wait_send_dialog.dismiss();
                ShareInApplication.showToast("发送失败");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                wait_send_dialog.dismiss();
            }
        });
    }

    /**
     * These three hooks supply the endpoint, the request body and the handling of a successful
     * reply.
     */
    abstract protected String getUrl();

    abstract protected RequestParamsInterface getParams_2();

    abstract protected void processData(BaseResp baseResp);


    /**
     * Inner class, so its field initializers look up the at-button views in the owning activity's
     * layout.
     */
    public class AtLayout {
        public ImageView at_icon = (ImageView)findViewById(R.id.send_at_btn);
        public TextView at_num = (TextView)findViewById(R.id.send_at_num_text);

        public AtLayout(View root) {
        }

        /**
         * An empty map hides the count, and a map with three entries shows "(3)". The map must not
         * be null.
         */
        public void refresh(Map map) {
            if (map.isEmpty()) {
                at_num.setText("");
                at_num.setVisibility(View.GONE);
            } else {
                at_num.setText("(" + String.valueOf(map.size()) + ")");
                at_num.setVisibility(View.VISIBLE);
            }
        }
    }
}
