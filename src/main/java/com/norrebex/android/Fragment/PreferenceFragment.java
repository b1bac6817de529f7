/*
 * Builds a settings screen on the platform PreferenceFragment. On attach it requires the host to
 * implement SettingWBcallBack. On create it registers IWXAPI with WX_APP_ID, runs findView, and
 * runs the anonymous setup when the status is ANONYMOUS. Page start and end are reported to
 * MobclickAgent on resume and pause.
 */
package com.norrebex.android.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import com.norrebex.android.Activity.ActiveActivity;
import com.norrebex.android.BaiduPush.BaiduUtils;
import com.norrebex.android.Bean.UserInfo;
import com.norrebex.android.MyApplication;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

public class PreferenceFragment extends android.preference.PreferenceFragment {

    public final String TAG = getClass().getSimpleName();
    /**
     * Read once, when the class loads, through BaiduUtils.getMetaValue, so the MyApplication
     * context must exist before this class is first used.
     */
    private static final String WX_APP_ID = BaiduUtils.getMetaValue(MyApplication
            .getContext(), "WX_APP_ID");
    private IWXAPI api;
    private Dialog dialog;

    private UserInfo userInfo;
    private boolean isInvite;
    private Activity activity;
    /**
     * This initializer also needs the MyApplication context when the fragment is constructed.
     */
    private Resources resources = MyApplication.getContext().getResources();
    private SettingWBcallBack wBcallBack;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the host does not implement the callback, the error is reported and then rethrown
            // as a ClassCastException that names the activity.
            wBcallBack = (SettingWBcallBack) activity;
        } catch (Exception e) {
            MobclickAgent.reportError(MyApplication.getContext(), e);
            throw new ClassCastException(activity.toString() + "must implement OnArticleSelectedListener");
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        api = WXAPIFactory.createWXAPI(MyApplication.getContext(), WX_APP_ID, true);
        api.registerApp(WX_APP_ID);

        findView();
        // Only the ANONYMOUS status gets extra setup; every other status keeps the default screen.
        switch (MyApplication.getStatus()) {
            case ANONYMOUS:
                initAnonymousView();
                break;
            default:
                break;
        }
    }

    private void initBindWbPref() {

    }

    private void initEmailPref() {

    }


    private void initAnonymousView() {
    }

    private String buildTransaction(final String type) {
        // Builds a time-based tag: the millisecond clock alone when type is null, otherwise type
        // followed by the clock; for example, type "img" at clock 12345 gives "img12345".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private void toActiveActivity() {
        Intent intent = new Intent(activity, ActiveActivity.class);
        startActivity(intent);
    }

    private void findView() {

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    public interface SettingWBcallBack {
        void WeiboCallBack(boolean isShareWeibo);
    }
}
