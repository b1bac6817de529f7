/*
 * Lets the user post text about an app, optionally mention people, and then pass the same content
 * on to one chosen outside platform. The inherited send flow is given this class's request
 * parameters and endpoint, and its result comes back to processData. processData announces the new
 * post through a broadcast limited to this app's package, then calls ShareWay.doShare on the UI
 * thread. The ShareWay inner class keeps the single chosen target as a view id, and doShare uses
 * that id to pick the QQ, Qzone, Weibo, WeChat chat or WeChat timeline path. Mentioned users are
 * kept in an application-wide temporary map that the picker fills, the at-list reads, the request
 * parameters join, and processData clears.
 */
package com.norrebex.android.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrebex.android.Bean.AppLocal;
import com.norrebex.android.Bean.BaseResp;
import com.norrebex.android.Bean.ShareWayObj;
import com.norrebex.android.Bean.User;
import com.norrebex.android.Bean.WeiboDetails;
import com.norrebex.android.IO.RequestParams.BaseRequestParams;
import com.norrebex.android.R;
import com.norrebex.android.ShareInApplication;
import com.norrebex.android.Util.AsyncUtil;
import com.norrebex.android.Util.BitmapUtils;
import com.norrebex.android.Util.FlagUtil;
import com.norrebex.android.Util.JsonUtil;
import com.norrebex.android.Vendor.ShareInApi;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.Map;

/**
 * Screen for composing a post about an app. The share target chosen here is acted on only after
 * the post result comes back.
 */
public class ShareActivity extends SendAboutAppActivity {

    private static final String TAG = "ShareActivity";

    private AtLayout atLayout;              // 提及某些人
    private ShareWay shareWay;   		    // 要分享到的地方
    /**
     * Built in onCreate and used both by the share paths and by onActivityResult, which passes QQ
     * SDK results to its Tencent object.
     */
    private ShareWayObj shareWayObj;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置布局
        setContentView(R.layout.activity_share);

        // 是否要提及某人
        atLayout = new AtLayout(rootView);
        // Opens the mention picker. The picked users are read back later from ShareInApplication,
        // not from the result Intent.
        atLayout.at_icon.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(activity , AtPersonActivity.class);
                // AT_PERSON_REQUEST_CODE must match the case in onActivityResult, or the at-list
                // is not refreshed.
                startActivityForResult(intent, FlagUtil.AT_PERSON_REQUEST_CODE);
            }
        });
        // 要分享到的地方
        shareWay = new ShareWay(rootView);

        shareWayObj = new ShareWayObj(activity);
    }


    /**
     * 分享结果
     */
    @Override protected void processData(final BaseResp baseResp) {

        // 清除急时@的朋友
        ShareInApplication.clearTemporaryAtUser();

        // The map is cleared before this task starts, so any later read of the temporary at-users
        // finds it empty.
        AsyncUtil.executeAsyncTask(new AsyncTask< Object, Object, Object >() {

            @Override protected Object doInBackground(Object... params) {
                // The response payload is turned into WeiboDetails only to get the new post's id
                // for the broadcast.
                WeiboDetails weiboDetails = JsonUtil.objToBean(baseResp.getData() , WeiboDetails.class);

                Intent intent = new Intent();
                intent.setAction("action_share");
                // Limiting the Intent to this package means only receivers inside this app get the
                // "action_share" broadcast.
                intent.setPackage(getPackageName());
                intent.putExtra("weibo_id" , weiboDetails.getWeibo_id());
                intent.putExtra("content_main" , main_content_text);
                intent.putExtra("user" , userInfo);
                // 发送广播
                ShareActivity.this.sendBroadcast(intent);

                return null;
            }

            @Override protected void onPostExecute(Object o) {
                super.onPostExecute(o);

                // Runs on the UI thread after the broadcast. The wait dialog closes first, then
                // doShare either hands off to a platform or finishes the screen when no target is
                // selected.
                wait_send_dialog.dismiss();

                // 分享到第三方应用
                 shareWay.doShare();

            }

        });

    }

    /**
     * The parameters build on the parent's set. Each optional value is added only when it is
     * present, so missing genre ids or mentions leave those keys unset.
     */
    @Override protected BaseRequestParams getParams_2() {

        //分享的参数
        BaseRequestParams params = super.getParams_2();
        params.setWay_0();

        // 来源: android
        params.setFrom_data_android();

        String atUids_value;
        // Assigns and tests in one step. A null result (no mentions) skips setAtUids.
        if(!TextUtils.isEmpty( atUids_value = getAtPersonParamsValues() )) {
            params.setAtUids(atUids_value);
        }

        // 设置主分类id
        if(app != null && !TextUtils.isEmpty(app.getPrimary_genre_id())) {
            params.setPrimary_genre_id(app.getPrimary_genre_id());
        }

        // 设置副分类id
        if(app != null && !TextUtils.isEmpty(app.getGenre_ids())) {
            params.setGenre_ids(app.getGenre_ids());
        }


        params.setMcontent(main_content_text);

        return params;

    }

    /**
     * 当需要@某些人时使用
     */
    private String getAtPersonParamsValues() {
        // Joins the uids of the temporary at-users with "_". For example, users with uids 12 and
        // 34 build "12_34_", and the last character is cut to give "12_34". The order follows the
        // map's iteration order.
        Map<String, User> atUsers = ShareInApplication.getTemporaryAtUsers();
        if(atUsers.isEmpty()) {
            // With no mentions this returns null, not "", so the caller's isEmpty check skips the
            // parameter.
            return null;
        }
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, User> entry : atUsers.entrySet()) {
            String uid = entry.getValue().getUid();
            sb.append(uid + "_");
        }
        String uids = sb.toString();
        // Drops the trailing separator. The map is known to be non-empty here, so length is at
        // least 1.
        return uids.substring(0 , uids.length() - 1);
    }


    @Override protected String getUrl() {
        // The endpoint the inherited request flow posts these parameters to.
        return ShareInApi.STATUSES_UPDATE;
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The outer switch is on resultCode. RESULT_OK with AT_PERSON_REQUEST_CODE is the
        // at-person picker. Tencent_RESULT_CODE with Tencent_REQUEST_CODE is handed to the
        // Tencent object so the QQ SDK can finish its callback.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case FlagUtil.AT_PERSON_REQUEST_CODE:
                        // The refresh reads the shared temporary map filled by the picker. The
                        // Intent data is not used.
                        atLayout.refresh(ShareInApplication.getTemporaryAtUsers());
                        break;
                }
                break;
            case FlagUtil.Tencent_RESULT_CODE:
                if (requestCode == FlagUtil.Tencent_REQUEST_CODE) {
                    shareWayObj.getTencent().onActivityResult(requestCode, resultCode, data);
                }
                break;
        }
    }

    // 分享内容
    private class ShareWay {

        /**
         * 分享到哪里
         */
        public int share_where;

        /**
         * 微信
         */
        public ImageView share_wx;
        /**
         * 朋友圈
         */
        public ImageView share_wxpyq;
        /**
         * 微博
         */
        public ImageView share_wb;
        /**
         * Q Q
         */
        public ImageView share_qq;
        /**
         * Q Q 空间
         */
        public ImageView share_qzone;

        /**
         * 所有分享到哪里的ImageViews
         */
        public ImageView[] imgs;
        /**
         * 选择效果图片
         */
        public int [] resSelects;
        /**
         * 正常效果图片
         */
        public int [] resNormals;

        /**
         * The three arrays line up by index: slot i of imgs uses resSelects[i] when selected and
         * resNormals[i] otherwise. Reordering one array without the others would show the wrong
         * images.
         */
        public ShareWay(View root) {

            share_wx = (ImageView) findViewById(R.id.share_wx_btn);
            share_wxpyq = (ImageView) findViewById(R.id.share_wxpyq_btn);
            share_wb = (ImageView) findViewById(R.id.share_wb_btn);
            share_qq = (ImageView) findViewById(R.id.share_qq_btn);
            share_qzone = (ImageView) findViewById(R.id.share_qzone_btn);

            imgs = new ImageView[]{
                    share_wx ,
                    share_wxpyq,
                    share_wb ,
                    share_qq ,
                    share_qzone
           };

            resSelects = new int[] {
                    R.drawable.compose_sns_wx_select ,
                    R.drawable.compose_sns_wxpyq_select ,
                    R.drawable.compose_sns_weibo_select ,
                    R.drawable.compose_sns_qq_select ,
                    R.drawable.compose_sns_qzone_select ,
            };

            resNormals = new int[] {
                    R.drawable.compose_sns_wx_normal ,
                    R.drawable.compose_sns_wxpyq_normal ,
                    R.drawable.compose_sns_weibo_normal ,
                    R.drawable.compose_sns_qq_normal ,
                    R.drawable.compose_sns_qzone_normal ,
            };

            for (int i = 0; i < imgs.length; i++) {
                // Each listener captures its own copy of the index, so every button updates its
                // own image.
                final int finalI = i;
                Log.i(TAG, "imgs[i]------------>>" + imgs[i]);
                imgs[i].setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {

                        // Resetting every button first keeps at most one shown as selected.
                        changeNormal();

                        // Clicking the selected button again clears the choice (share_where back
                        // to 0). Clicking another button moves the selection. For example, tapping
                        // WeChat then QQ leaves only QQ selected, and tapping QQ again selects
                        // nothing.
                        if (share_where == v.getId()) {
                            imgs[finalI].setImageResource(resNormals[finalI]);
                            share_where = 0 ;
                        } else {
                            imgs[finalI].setImageResource(resSelects[finalI]);
                            share_where = v.getId() ;
                        }
                    }
                });
            }

        }


        /**
         * 强制所有按钮为正常状态
         */
        public void changeNormal() {
            for (int i = 0; i < imgs.length; i++) {
                // Resets each button to its normal image by matching index.
                imgs[i].setImageResource(resNormals[i]);;
            }
        }


        /**
         * 用户选择分享到的地方
         */
        public void doShare() {

            // Each case ends by closing the screen, either at once or, for remote-icon WeChat
            // shares, after the icon loads.
            switch (share_where) {
                case R.id.share_qq_btn:
                    shareQQ();
                    break;
                case R.id.share_qzone_btn:
                    shareQzone();
                    break;
                case R.id.share_wb_btn:
                    shareWb();
                    break;
                case R.id.share_wx_btn:
                    shareWx();
                    break;
                case R.id.share_wxpyq_btn:
                    shareWxPyq();
                    break;
                default:
                    // 什么都不是, 关闭页面
                    activity.finish();
                    break;
            }

        }

        /**
         * 分享到 Q Q 空间
         */
        private void shareQzone() {
            // A local app is shared without an icon URL. Any other app passes its remote icon URL
            // to the overload.
            if(app.isLocalApp()) {// 本地app
                shareWayObj.shareToQzone_msg(app.getPackage_name() ,
                        main_text.getText().toString() , getShareParamsToString() , QQlistener);
            } else {
                shareWayObj.shareToQzone_msg(app.getPackage_name() ,
                        main_text.getText().toString() , getShareParamsToString() , app.getIcon_url() , QQlistener);
            }
            // Closes the screen right after handing off to the QQ SDK, without waiting for the
            // listener.
            activity.finish();
        }

        private IUiListener QQlistener = new IUiListener() {
            @Override public void onComplete(Object o) {

            }
            @Override public void onError(UiError uiError) {

            }
            @Override public void onCancel() {

            }
        };

        private RequestListener Weibolistener = new RequestListener() {
            // Weibo results are only logged. The screen has already closed by then.
            @Override public void onComplete(String s) {
                Log.i(TAG, "onComplete---------------->>" + s);
            }

            @Override public void onWeiboException(WeiboException e) {
                Log.i(TAG, "onWeiboException------------->>" + e.toString());
            }
        };


        /**
         * 分享到 Q Q
         */
        private void shareQQ() {
            // Same split as shareQzone: the icon URL is sent only for apps that are not local.
            if(app.isLocalApp()) {// 本地app
                shareWayObj.shareToQQ_msg(app.getPackage_name() ,
                        main_text.getText().toString() , getShareParamsToString() , QQlistener);
            } else {
                shareWayObj.shareToQQ_msg(app.getPackage_name() ,
                        main_text.getText().toString() , getShareParamsToString() , app.getIcon_url() , QQlistener);
            }
            activity.finish();
        }


        /**
         * 分享到 微博
         */
        private void shareWb() {

                // Builds the Weibo token from the logged-in user's stored access token instead of
                // running a new authorization.
                Oauth2AccessToken accessToken = new Oauth2AccessToken();
                accessToken.setToken(userInfo.getAccess_token());

                // The format string takes three values in order: the text typed by the user, the
                // app's name, and a download URL built from the package name.
                String content = String.format(res.getString(R.string.share_to_weibo_content) ,
                        main_text.getText().toString(),
                        app.getTrack_name(),
                        ShareInApi.WAN_DOU_JIA.getAppDownLoadUrlFromWDJ(app.getPackage_name()));

                // 生成微博的截图
                View shareWbView = getLayoutInflater().inflate(R.layout.share_weibo_layout ,null);
                shareWbView.setDrawingCacheEnabled(true);
                ImageView app_icon = (ImageView) shareWbView.findViewById(R.id.app_icon);
                TextView app_name = (TextView) shareWbView.findViewById(R.id.app_name);
                TextView content_view = (TextView) shareWbView.findViewById(R.id.content);
                TextView user_name = (TextView) shareWbView.findViewById(R.id.person_name);

                // The on-screen icon is laid out at its measured size before its cache is built,
                // so the copied bitmap has that size.
                appLayout.app_icon.layout(0, 0, appLayout.app_icon.getMeasuredWidth(), appLayout.app_icon.getMeasuredHeight());
                appLayout.app_icon.buildDrawingCache();
                app_icon.setImageBitmap(appLayout.app_icon.getDrawingCache());
                app_name.setText(appLayout.app_name.getText());
                content_view.setText(main_content_text);
                user_name.setText(userInfo.getUname());

                // Width is fixed to the display width, and height is unbounded so the view takes
                // the height its content needs.
                shareWbView.measure(
                        View.MeasureSpec.makeMeasureSpec(getWindowManager().getDefaultDisplay().getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                );

                Log.i(TAG, "getMeasuredWidth----------->>" + shareWbView.getMeasuredWidth());
                Log.i(TAG, "getMeasuredHeight----------->>" + shareWbView.getMeasuredHeight());

                // Layout must follow measure. Otherwise the view has no size and the drawing cache
                // is empty.
                shareWbView.layout(0, 0, shareWbView.getMeasuredWidth(), shareWbView.getMeasuredHeight());
                shareWbView.buildDrawingCache();
                // The cache holds the rendered share card, which is posted as an image with the
                // text.
                Bitmap bitmap = shareWbView.getDrawingCache();

                Log.i(TAG, "bitmap------------>>" + bitmap);

                shareWayObj.shareToWbImg(accessToken ,
                        content ,
                        bitmap ,
                        Weibolistener );
                activity.finish();

        }


        /**
         * 分享到朋友圈
         */
        private void shareWxPyq() {
            // Local apps supply their icon as a drawable, which is turned into a bitmap here. That
            // requires app to be an AppLocal.
            if(app.isLocalApp()) {// 本地app
                AppLocal appLocal = (AppLocal)app;
                Bitmap bitmap = BitmapUtils.drawableToBitmap(appLocal.getLoca_icon());
                shareWayObj.shareToWxTimeline(getShareParamsToString() ,
                        app.getTrack_name() ,
                        main_text.getText().toString() ,
                        bitmap);
            } else {
                // The icon is loaded off the UI thread; the share and the page close follow once
                // the bitmap is available.
                shareRemoteIconToWx(true);
                // Returns early so the screen stays open until the background load has finished.
                return;
            }

            activity.finish();
        }

        /**
         * 加载网络图标后分享到微信或朋友圈
         */
        private void shareRemoteIconToWx(final boolean timeline) {
            AsyncUtil.executeAsyncTask(new AsyncTask< Object, Object, Object >() {
                @Override protected Object doInBackground(Object... params) {
                    // Runs off the UI thread because the load is synchronous.
                    return ShareInApplication.getLoader().loadImageSync(app.getIcon_url());
                }

                @Override protected void onPostExecute(Object o) {
                    Bitmap bitmap = (Bitmap) o;
                    // The flag picks the target: true posts to the WeChat timeline, false to a
                    // WeChat chat. Either way the screen closes afterwards.
                    if (timeline) {
                        shareWayObj.shareToWxTimeline(getShareParamsToString() ,
                                app.getTrack_name() ,
                                main_text.getText().toString() ,
                                bitmap);
                    } else {
                        shareWayObj.shareToWxSession(getShareParamsToString() ,
                                app.getTrack_name() ,
                                main_text.getText().toString() ,
                                bitmap);
                    }
                    activity.finish();
                }
            });
        }

        /**
         * 分享到微信
         */
        private void shareWx() {
            if(app.isLocalApp()) {// 本地app
                AppLocal appLocal = (AppLocal)app;
                Bitmap bitmap = BitmapUtils.drawableToBitmap(appLocal.getLoca_icon());
                shareWayObj.shareToWxSession(getShareParamsToString() ,
                        app.getTrack_name() ,
                        main_text.getText().toString() ,
                        bitmap);
            } else {
                // Passing false sends the loaded icon to a WeChat chat instead of the timeline.
                shareRemoteIconToWx(false);
                return;
            }

            activity.finish();
        }


        /**
         * 传递到第三方app的参数
         */
        private String getShareParamsToString(){
            // Builds a fresh parameter set holding only the package name. Its query string is
            // appended to a fixed web address, which gives the link carried by every outside
            // share.
            BaseRequestParams params = new BaseRequestParams();
            params.setPackage_name(app.getPackage_name());
            return "http://www.appsite.example/home/public/app?" + params.getParams().toString();
        }
    }

}
