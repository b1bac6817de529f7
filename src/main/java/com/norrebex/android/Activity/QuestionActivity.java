/*
 * Sends the entered text to the statuses-update endpoint through BaseSendActivity's send flow, and
 * closes once a response reaches processData.
 */
package com.norrebex.android.Activity;

import android.os.Bundle;

import com.norrebex.android.Bean.BaseResp;
import com.norrebex.android.IO.RequestParams.BaseRequestParams;
import com.norrebex.android.R;
import com.norrebex.android.Vendor.ShareInApi;

public class QuestionActivity extends BaseSendActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
    }

    @Override
    protected void processData(BaseResp baseResp) {
        wait_send_dialog.dismiss();
        activity.finish();
    }

    @Override
    protected BaseRequestParams getParams_2() {
        // A new params object is built on each call, filled from main_content_text with the way-1
        // and Android source flags.
        BaseRequestParams params = new BaseRequestParams();
        params.setWay_1();
        params.setFrom_data_android();
        params.setMcontent(main_content_text);
        return params;
    }

    @Override
    protected String getUrl() {
        return ShareInApi.STATUSES_UPDATE;
    }
}
