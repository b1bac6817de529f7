/*
 * Shows an About screen with the app's version and four social-link icons. A single listener class
 * decides by view id whether to copy an account name to the clipboard or open a web page in
 * whatever app handles the URL.
 */
package com.norrebex.android.Activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrebex.android.R;
import com.norrebex.android.Util.AppUtils;

public class AboutActivity extends BaseActivity {
    private ImageView weixin;
    private ImageView weibo;
    private ImageView jianshu;
    private ImageView zhihu;
    private TextView version_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        version_name = (TextView) findViewById(R.id.version_name_text);
        weixin = (ImageView) findViewById(R.id.wechat);
        weibo = (ImageView) findViewById(R.id.weibo);
        jianshu = (ImageView) findViewById(R.id.jianshu);
        zhihu = (ImageView) findViewById(R.id.zhihu);

        // Each icon gets its own listener instance, but onClick switches on v.getId(), so one
        // shared instance would behave the same.
        weixin.setOnClickListener(new AboutOnClickListener());
        weibo.setOnClickListener(new AboutOnClickListener());
        jianshu.setOnClickListener(new AboutOnClickListener());
        zhihu.setOnClickListener(new AboutOnClickListener());

        // The version is looked up through AppUtils for this app's own package name, and
        // String.valueOf turns whatever that returns into display text.
        version_name.setText(String.valueOf(AppUtils.getVersion(activity, activity.getApplication().getPackageName())));

    }

    /**
     * Non-static inner class, so it can call the activity's getSystemService and startActivity
     * directly.
     */
    private class AboutOnClickListener implements View.OnClickListener {
        /**
         * Reused by the three link cases, and each of them builds a new Intent before using it, so
         * nothing carries over between clicks.
         */
        Intent intent = null;

        @Override
        public void onClick(View v) {
            // A view id that matches none of the four icons falls through the switch, and the
            // click does nothing.
            switch (v.getId()) {
                case R.id.wechat:
                    // copy the WeChat account id to the clipboard
                    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // The first argument is only the clip's label; the second is the text that is
                    // actually pasted.
                    ClipData clipData = ClipData.newPlainText("simple text", "example-account");
                    clipboardManager.setPrimaryClip(clipData);
                    break;
                case R.id.weibo:
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("http://weibo.com/example-account"));
                    startActivity(intent);
                    break;
                case R.id.jianshu:
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("http://jianshu.io/users/example-account/latest_articles"));
                    startActivity(intent);
                    break;
                case R.id.zhihu:
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("http://zhuanlan.zhihu.com/example-account"));
                    startActivity(intent);
                    break;
            }
        }
    }
}
