package com.norrebex.android.Activity;

import android.content.Intent;
import android.os.Bundle;

/**
 * Weibo binding page opened from the "find Weibo friends" prompt when no Weibo account is bound.
 * It runs the Weibo authorization and bind screen (BindWeiboActivity) and, when that succeeds and
 * the caller asked for it (code 2 in the "INTENT_CODE" Bundle), goes on to the Weibo friends search.
 */
public class WebViewAcivity extends BasicActivity {
    private static final String TAG = "WebViewAcivity";
    private static final int BIND_WEIBO = 1;
    public static final int SEARCH_WEIBO_FRIEND = 2;

    private int intentCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callers put the int inside a Bundle stored under the same key.
        Bundle bundle = getIntent().getBundleExtra("INTENT_CODE");
        intentCode = bundle == null ? 0 : bundle.getInt("INTENT_CODE");
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(this, BindWeiboActivity.class), BIND_WEIBO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == BIND_WEIBO && resultCode == RESULT_OK && intentCode == SEARCH_WEIBO_FRIEND) {
            startActivity(new Intent(this, SearchWeiboFriendsActivity.class));
        }
        finish();
    }

    @Override
    protected String getTAG() {
        return TAG;
    }
}
