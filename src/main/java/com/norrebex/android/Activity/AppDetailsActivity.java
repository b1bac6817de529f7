/*
 * Shows one app's detail page: a screenshot header under a fading toolbar, an info-and-actions
 * header, and a paged list of discussion posts about the app, all keyed by dataKey, which every
 * request sends as the package name. The base details activity drives loading: processHeaderData
 * fills the info header, wires its buttons and then calls loadFirstListData, whose response
 * arrives in processListData. The info header exists twice, once inside the list and once as a
 * floating copy that the scroll listener shows when the list copy slides under the toolbar, so
 * every update sets both copies. Favourites go through ApiUtil, and sharing to other platforms
 * goes through ShareWayObj. A receiver registered in onResume keeps list rows in step with praise,
 * reply, delete and share broadcasts from other screens.
 */
package com.norrebex.android.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norrebex.android.Adapter.AppDetailsAdapter;
import com.norrebex.android.Bean.AppDetails;
import com.norrebex.android.Bean.AppDetailsData;
import com.norrebex.android.Bean.AppDiscussionItem;
import com.norrebex.android.Bean.ArrayListBaseResp;
import com.norrebex.android.Bean.BaseResp;
import com.norrebex.android.Bean.CommentsItem;
import com.norrebex.android.Bean.RefreshUi;
import com.norrebex.android.Bean.ShareWayObj;
import com.norrebex.android.Bean.User;
import com.norrebex.android.Broadcast.RefreshUiBroadcast;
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
import com.norrebex.android.Util.JsonUtil;
import com.norrebex.android.Util.MaterialDialogUtils;
import com.norrebex.android.Util.PrefUtil;
import com.norrebex.android.Util.SystemUtil;
import com.norrebex.android.Util.TimeUtil;
import com.norrebex.android.Vendor.ShareInApi;
import com.norrebex.android.View.LoadingFooter;
import com.manuelpeinado.fadingactionbar.FadingActionBarHelper;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * The suppressed deprecation warnings cover calls such as Display.getWidth, Resources.getColor and
 * the one-argument Html.fromHtml, which this class uses.
 */
@SuppressWarnings("deprecation")
public class AppDetailsActivity extends BaseDetailsActivity {

    /**
     * Header handed to FadingActionBarHelper. The scroll listener compares its height with the
     * list's scroll offset to decide when the floating function bar appears.
     */
    private View                    screenshots_header_view;

    private ImageView               screenshots_img;
    private TextView                screenshots_size;

    /**
     * View that FadingActionBarHelper builds around the header and rootView. It, not rootView, is
     * passed to setContentView.
     */
    private View                    contentView;
    private FadingActionBarHelper   fadingActionBarHelper;

    /**
     * Every app_* view belongs to the header inside the list, and every floating_* twin belongs to
     * a second inflation of the same layout placed in floating_app_details_function_group. The two
     * copies share view ids, which is why one click listener serves both.
     */
    private ImageView               app_icon;
    private ImageView               floating_app_icon;

    private TextView                app_name;
    private TextView                floating_app_name;

    private TextView                app_version;
    private TextView                floating_app_version;

    private TextView                app_update_time;
    private TextView                floating_app_update_time;

    private TextView                app_come_from;
    private TextView                floating_app_come_from;

    private View                    app_details_download_layout;
    private View                    floating_app_details_download_layout;

    private View                    app_details_share_layout;
    private View                    floating_app_details_share_layout;

    private View                    app_details_collect_layout;
    private View                    floating_app_details_collect_layout;

    private ImageView               app_favourite_icon;
    private ImageView               floating_app_favourite_icon;

    private View                    app_details_more_layout;
    private View                    floating_app_details_more_layout;

    private PopupWindow             describePopup;
    private TextView                app_describe_content;
    /**
     * Plain spacer at the top of the floating group. On each scroll it is resized to the toolbar
     * height so the floating bar sits below the toolbar.
     */
    private View                    copy_toolbar_view;

    private View                    floating_app_details_function_view;
    private ViewGroup               floating_app_details_function_group;

    /**
     * Stays null until processHeaderData parses the header response. The download, more, share and
     * header-click paths check it before use.
     */
    private AppDetails              appDetails;

    /**
     * Progress dialog built once in initView. The sharing paths show it and dismiss it when their
     * work ends.
     */
    private MaterialDialog          wait_dialog;

    private MaterialDialog          share_other_plaform_dialog;
    private ShareWayObj shareWayObj;

    /**
     * Result callback for QQ and Qzone shares. Only success gives feedback, a toast; errors and
     * cancels are ignored.
     */
    private IUiListener tencentListener  = new IUiListener() {

        @Override
        public void onComplete(Object o) {
           ShareInApplication.showToast("发送成功!");
        }

        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * Single listener for the action buttons of both header copies. It dispatches on the view id,
     * which matches in either copy because both are inflated from the same layout.
     */
    private View.OnClickListener    appDetailsOnClicklistener   = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                // Opens a market page for dataKey. Any exception, for example when no market app
                // can handle the request, becomes a toast instead of a crash.
                case R.id.app_details_download_layout:
                    try {
                        SystemUtil.downloadAppMarket(activity, dataKey);
                    } catch (Exception e) {
                       ShareInApplication.showToast("出错了...");
                    }
                    break;
                case R.id.app_details_more_layout:
                    PopupMenu pop = new PopupMenu(activity, v);
                    Menu menu = pop.getMenu();
                    pop.getMenuInflater().inflate(R.menu.menu_app_details, menu);
                    // Open and Uninstall are shown only when AppUtils.checkPackage reports the
                    // package as installed on this device.
                    menu.findItem(R.id.app_open).setVisible(AppUtils.checkPackage(activity, dataKey));
                    menu.findItem(R.id.app_uninstall).setVisible(AppUtils.checkPackage(activity, dataKey));
                    pop.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.app_describe:
                                    if (appDetails != null) {
                                        String content;
                                        // An empty or null description shows a fixed placeholder.
                                        // Otherwise the HTML is reduced to plain text by
                                        // Html.fromHtml before the dialog displays it.
                                        if (TextUtils.isEmpty(appDetails.getDescription())) {
                                            content = "暂无描述";
                                        } else {
                                            content = Html.fromHtml(appDetails.getDescription()).toString();
                                        }
                                        MaterialDialog app_describe_dialog = new MaterialDialog.Builder(activity)
                                                .title("官方描述")
                                                .titleColor(res.getColor(R.color.main_color))
                                                .content(content)
                                                .positiveText("确定")
                                                .positiveColorRes(R.color.main_color)
                                                .build();
                                        app_describe_dialog.show();
                                    }
                                    break;
                                case R.id.app_open:
                                    AppUtils.startAppFromPackageName(activity, dataKey);
                                    break;
                                case R.id.app_uninstall:
                                    AppUtils.unInStallAppFromPackageName(activity, dataKey);
                                    break;
                                case R.id.app_share_other_platform:
                                    if (appDetails != null) {
                                        // Opens the platform-picker dialog built in
                                        // initShareOhterPlaform. Its buttons read appDetails
                                        // directly, which is why the dialog opens only once the
                                        // header data has loaded.
                                        share_other_plaform_dialog.show();
                                    }
                                    break;
                            }
                            return false;
                        }
                    });
                    pop.show();
                    break;
                case R.id.app_details_share_layout:
                    if (appDetails != null) {
                        // Anonymous users get the sign-in prompt and VIP users open ShareActivity
                        // with the whole AppDetails as an extra. Any other status falls through
                        // and does nothing.
                        switch (PrefUtil.getUserStatus()) {
                            case ANONYMOUS:
                                MaterialDialogUtils.getAnonymousDialog(activity).show();
                                break;
                            case VIP:
                                Intent intent = new Intent(activity, ShareActivity.class);
                                intent.putExtra("app", appDetails);
                                startActivity(intent);
                                break;
                        }
                    }
                    break;
                case R.id.app_details_collect_layout:
                    switch (PrefUtil.getUserStatus()) {
                        case ANONYMOUS:
                            MaterialDialogUtils.getAnonymousDialog(activity).show();
                            break;
                        case VIP:
                            // A favourite flag of 0 means not yet favourited, so the tap adds the
                            // app; any other value removes it. The flag and both star icons change
                            // only in the success callback, so they always show the last state the
                            // server confirmed.
                            if (appDetails.getFavorite() == 0) {
                                addUserFavouriteApp();
                            } else {
                                delUserFavouriteApp();
                            }
                            break;
                    }
                    break;
            }
        }
    };

    /**
     * Total pixel height of the comment snapshot last drawn by getBitmap, or 0 when there are no
     * comments. readyShare2Wb passes it as the height hint when it measures the share card.
     */
    private int iHeight                 = 0;
    private final static String TAG     = "AppDetailsActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Local user store. It is queried on background threads for the Weibo token in share2Wb
        // and for the uid in ItemLongOnClick.
        userInfoHelper  = new UserInfoHelper(activity);

        systemBarTintManager = new SystemBarTintManager(this);
        systemBarConfig = systemBarTintManager.getConfig();

        // rootView is inflated by hand because FadingActionBarHelper must wrap it before anything
        // becomes the content view. For the same reason, the floating group and the toolbar have
        // to be looked up on rootView, not on the activity.
        rootView = getLayoutInflater().inflate(R.layout.activity_app_details, null);
        floating_app_details_function_group = (ViewGroup) rootView.findViewById(R.id.app_details_floating_group);
        initToolBar();

        screenshots_header_view = getLayoutInflater().inflate(R.layout.header_app_details, null);

        screenshots_img = (ImageView) screenshots_header_view.findViewById(R.id.app_screenshot);
        screenshots_size = (TextView) screenshots_header_view.findViewById(R.id.app_screenshot_size);

        // Solid main colour that the helper fades the action bar background into as the header
        // scrolls away.
        ColorDrawable color =  new ColorDrawable(res.getColor(R.color.main_color));

        fadingActionBarHelper = new FadingActionBarHelper();
        fadingActionBarHelper.actionBarBackground(color);
        fadingActionBarHelper.initActionBar(this);

        // Clicking the screenshot header opens ShowMoreImgActivity with the full screenshot URL
        // list. It does nothing while details are missing or the list is empty.
        fadingActionBarHelper.headerView(screenshots_header_view)
                             .contentView(rootView)
                             .setMyOnScrollListener(myOnScrollListener)
                             .setHeaderOnClickListener(new View.OnClickListener() {
                                 @Override
                                 public void onClick(View v) {
                                     if(appDetails != null) {
                                         if(appDetails.getScreenshots() != null && !appDetails.getScreenshots().isEmpty()) {
                                             Intent intent = new Intent(activity,ShowMoreImgActivity.class);
                                             intent.putStringArrayListExtra("screenshots_list",appDetails.getScreenshots());
                                             startActivity(intent);
                                         }
                                     }
                                 }
                             });

        // createView may only run after headerView and contentView are set. initView runs after
        // setContentView because activity-level lookups such as initListView's findViewById need
        // the content already in place.
        contentView = fadingActionBarHelper.createView(this);
        setContentView(contentView);

        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        initShareOhterPlaform();
        wait_dialog = MaterialDialogUtils.getProgressDialog(activity, "请等待...");
    }

    /**
     * Builds the share-to-other-platform dialog from a custom layout with five buttons. Each
     * listener reads share_other_plaform_dialog only when clicked, so assigning the dialog at the
     * end of this method still comes before any click can happen.
     */
    private void initShareOhterPlaform(){

        shareWayObj = new ShareWayObj(activity);

        View share_other_view   =   getLayoutInflater().inflate(R.layout.layout_share_other_platform,null);

        View share_wx           =   share_other_view.findViewById(R.id.share_wx_btn);
        View share_wxpyq        =   share_other_view.findViewById(R.id.share_wxpyq_btn);
        View share_weibo        =   share_other_view.findViewById(R.id.share_wb_btn);
        View share_qq           =   share_other_view.findViewById(R.id.share_qq_btn);
        View share_qzone        =   share_other_view.findViewById(R.id.share_qzone_btn);

        share_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share_other_plaform_dialog.dismiss();
                // WeChat sharing needs the app installed and API support. The icon is loaded
                // synchronously in doInBackground so the main thread never blocks. The link, title
                // and icon are then assembled in onPostExecute.
                if(shareWayObj.getIwxapi().isWXAppInstalled() && shareWayObj.getIwxapi().isWXAppSupportAPI()) {
                    wait_dialog.show();
                    AsyncUtil.executeAsyncTask(new AsyncTask<Object, Object, Bitmap>() {
                        @Override
                        protected Bitmap doInBackground(Object... params) {
                            return ShareInApplication.getLoader().loadImageSync(appDetails.getIcon_url());
                        }

                        @Override
                        protected void onPostExecute(Bitmap bitmap) {
                            super.onPostExecute(bitmap);
                            BaseRequestParams params = new BaseRequestParams();
                            params.setPackage_name(appDetails.getPackage_name());
                            // The share text is the first discussion post's content. When the list
                            // is empty it is a single space rather than an empty string.
                            shareWayObj.shareToWxSession("http://www.appsite.example/home/public/app?" + params.getParams().toString(), appDetails.getTrack_name(), getAdapter().getCount() == 0 ? " " : getAdapter().getItem(0).getContent(), bitmap);
                            wait_dialog.dismiss();
                        }
                    });
                }else{
                   ShareInApplication.showToast("您未安装微信或微信版本不支持分享!");
                }
            }
        });

        share_wxpyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share_other_plaform_dialog.dismiss();
                // Same flow as the WeChat session share, but the result is posted to the timeline
                // instead of a chat.
                if(shareWayObj.getIwxapi().isWXAppInstalled() && shareWayObj.getIwxapi().isWXAppSupportAPI()) {
                    wait_dialog.show();
                    AsyncUtil.executeAsyncTask(new AsyncTask<Object, Object, Bitmap>() {
                        @Override
                        protected Bitmap doInBackground(Object... params) {
                            return ShareInApplication.getLoader().loadImageSync(appDetails.getIcon_url());
                        }

                        @Override
                        protected void onPostExecute(Bitmap bitmap) {
                            super.onPostExecute(bitmap);
                            BaseRequestParams params = new BaseRequestParams();
                            params.setPackage_name(appDetails.getPackage_name());
                            shareWayObj.shareToWxTimeline("http://www.appsite.example/home/public/app?" + params.getParams().toString(), appDetails.getTrack_name(), getAdapter().getCount() == 0 ? " " : getAdapter().getItem(0).getContent(), bitmap);
                            wait_dialog.dismiss();
                        }
                    });
                }else{
                    ShareInApplication.showToast("您未安装微信或微信版本不支持分享!");
                }
            }
        });

        share_weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Weibo sharing requires VIP status. Only the VIP branch dismisses the picker; an
                // anonymous user sees the sign-in prompt on top of it.
                switch (PrefUtil.getUserStatus()) {
                    case ANONYMOUS:
                        MaterialDialogUtils.getAnonymousDialog(activity).show();
                        break;
                    case VIP:
                        share_other_plaform_dialog.dismiss();
                        wait_dialog.show();
                        readyShare2Wb();
                        break;
                }
            }
        });

        // QQ and Qzone shares skip the install check and the icon download. They send the title,
        // first-post text and package link directly, and the outcome goes to tencentListener.
        share_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share_other_plaform_dialog.dismiss();
                BaseRequestParams params = new BaseRequestParams();
                params.setPackage_name(appDetails.getPackage_name());
                shareWayObj.shareToQQ_msg(appDetails.getTrack_name(),getAdapter().getCount() == 0 ? " " : getAdapter().getItem(0).getContent(),"http://www.appsite.example/home/public/app?" + params.getParams().toString(),tencentListener);
            }
        });

        share_qzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share_other_plaform_dialog.dismiss();
                BaseRequestParams params = new BaseRequestParams();
                params.setPackage_name(appDetails.getPackage_name());
                shareWayObj.shareToQzone_msg(appDetails.getTrack_name(),getAdapter().getCount() == 0 ? " " : getAdapter().getItem(0).getContent(),"http://www.appsite.example/home/public/app?" + params.getParams().toString(),tencentListener);
            }
        });

        share_other_plaform_dialog  =   MaterialDialogUtils.getCustomViewDialog(activity,share_other_view);
    }

    /**
     * Share card image rendered by readyShare2Wb and posted by share2Wb. It is overwritten on each
     * Weibo share.
     */
    private Bitmap                  share2WbBit;

    /**
     * Renders an off-screen share card holding the icon, name, update time, version, two
     * screenshots and a snapshot of up to five comments into share2WbBit, and then calls share2Wb.
     * The steps are chained: the first screenshot loads in the background, then the second loads
     * through the image loader, and only its completion callback assembles the card. With fewer
     * than two screenshots no card is built, and the wait dialog is simply dismissed.
     */
    @SuppressWarnings("deprecation")
    private void readyShare2Wb(){

        View shareWbView = getLayoutInflater().inflate(R.layout.layout_appdetail_share_weibo, null);
        // Enables the drawing cache so that getDrawingCache below returns the rendered card as a
        // bitmap.
        shareWbView.setDrawingCacheEnabled(true);

        final ImageView app_detail_icon                             = (ImageView) shareWbView.findViewById(R.id.app_icon);
        final TextView  app_detail_app_name                         = (TextView)  shareWbView.findViewById(R.id.app_name);
        final TextView  app_detail_update_time                      = (TextView)  shareWbView.findViewById(R.id.app_update_time);
        final TextView  app_detail_version                          = (TextView)  shareWbView.findViewById(R.id.app_version);
        final ImageView app_detail_first_screen_shot                = (ImageView) shareWbView.findViewById(R.id.app_detail_first_screenshot);
        final ImageView app_detail_second_screen_shot               = (ImageView) shareWbView.findViewById(R.id.app_detail_second_screenshot);
        final ImageView listview_screenshot                         = (ImageView) shareWbView.findViewById(R.id.listview_screenshot);

        if(appDetails.getScreenshots() != null && appDetails.getScreenshots().size() > 1) {
            AsyncUtil.executeAsyncTask(new AsyncTask<Object, Object, Bitmap>() {
                @Override
                protected Bitmap doInBackground(Object... params) {
                    return ShareInApplication.getLoader().loadImageSync(appDetails.getScreenshots().get(0));
                }

                @Override
                protected void onPostExecute(Bitmap bitmap) {
                    app_detail_first_screen_shot.setImageBitmap(bitmap);
                    ShareInApplication.loadScreecshot(app_detail_second_screen_shot,appDetails.getScreenshots().get(1),
                            new ImageLoadingListener(){

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // getBitmap also sets iHeight, which the measure call below reads, so
                            // the snapshot has to be taken before the card is measured.
                            Bitmap map = getBitmap();
                            Log.i(TAG, "getBitmap----------->>" + map);
                            if(map != null) {
                                listview_screenshot.setImageBitmap(map);
                            }

                            // floating_app_icon was measured at 96 by 96 pixels in initHeaderView.
                            // Giving it layout bounds here lets buildDrawingCache capture the icon
                            // already loaded into it, so the card needs no second download.
                            floating_app_icon.layout(0, 0, floating_app_icon.getMeasuredWidth(), floating_app_icon.getMeasuredHeight());
                            floating_app_icon.buildDrawingCache();
                            app_detail_icon.setImageBitmap(floating_app_icon.getDrawingCache());

                            app_detail_app_name.setText(appDetails.getTrack_name());
                            // update_time is parsed as an int before formatting, so a non-numeric
                            // value throws NumberFormatException here.
                            app_detail_update_time.setText("更新时间:" + TimeUtil.getTime(Integer.parseInt(appDetails.getUpdate_time())));
                            app_detail_version.setText("最新版本:" + appDetails.getVersion());

                            // The card is forced to the full screen width, while its height is
                            // left unspecified so it grows to fit its content.
                            shareWbView.measure(
                                    MeasureSpec.makeMeasureSpec(getWindowManager().getDefaultDisplay().getWidth(), MeasureSpec.EXACTLY),
                                    MeasureSpec.makeMeasureSpec(iHeight, MeasureSpec.UNSPECIFIED));
                            shareWbView.layout(0, 0, shareWbView.getMeasuredWidth(), shareWbView.getMeasuredHeight());
                            shareWbView.buildDrawingCache();

                            share2WbBit = shareWbView.getDrawingCache();

                            share2Wb();
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                }
            });
        } else {
            wait_dialog.dismiss();
        }
    }

    /**
     * Loads the stored user on a background thread. If Sina is not bound, the token is null and
     * BindWeiboActivity starts for a result. Otherwise a status with the app name, first-post text
     * and a download URL for the package is posted together with share2WbBit.
     */
    private void share2Wb(){

        // The share text is read on the main thread before the background task starts, so the
        // worker never touches the adapter.
        final String msg = getAdapter().getCount() == 0 ? " " : getAdapter().getItem(0).getContent();
        AsyncUtil.executeAsyncTask(new AsyncTask<Object, Object, Oauth2AccessToken>() {
            @Override
            protected Oauth2AccessToken doInBackground(Object... params) {
                Oauth2AccessToken token;
                userInfo    = userInfoHelper.query();
                if (userInfo.isBindSina()) {
                    token = new Oauth2AccessToken();
                    token.setToken(userInfo.getAccess_token());
                } else {
                    token = null;
                }
                return token;
            }

            @Override
            protected void onPostExecute(Oauth2AccessToken accessToken) {
                super.onPostExecute(accessToken);
                if (accessToken == null) {
                    wait_dialog.dismiss();
                    Intent intent = new Intent(activity, BindWeiboActivity.class);
                    startActivityForResult(intent, FlagUtil.BIND_WEIBO_REQUEST_CODE);
                } else {

                    final String download_url   =   ShareInApi.WAN_DOU_JIA.getAppDownLoadUrlFromWDJ(appDetails.getPackage_name());
                    final String app_name       =   appDetails.getTrack_name();
                    final String status         =  "#颠覆你的应用世界#【 " + app_name + " 】" + msg + " ,在@示例账号 发现的呢(๑¯◡¯๑)猛戳大图查看详情,下载:" + download_url + " ,小应君客户端下载传送门:http://www.appsite.example";

                    // Both the success and the failure callback dismiss the wait dialog and show a
                    // toast. The raw response or exception is only logged.
                    shareWayObj.shareToWbImg(accessToken, status, share2WbBit, new RequestListener() {
                        @Override
                        public void onComplete(String s) {
                            Log.i(TAG,"share2Wb---------------->>"+s);
                            wait_dialog.dismiss();
                            ShareInApplication.showToast("发送成功!");
                        }

                        @Override
                        public void onWeiboException(WeiboException e) {
                            Log.i(TAG,"share2Wb---------------->>"+e.toString());
                            wait_dialog.dismiss();
                            ShareInApplication.showToast("发送失败!");
                        }
                    });
                }
            }
        });
    }

    /**
     * Shows or hides the floating function bar as the list scrolls. The child at position 0 is
     * treated as the screenshot header, and its offset is compared with that header's height. Past
     * position 0, when firstVisibleItem is 1, the bar is always visible.
     */
    private AbsListView.OnScrollListener myOnScrollListener = new AbsListView.OnScrollListener() {

        int mScrollPosition;

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            scrollAppItemAndTitle(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        private void scrollAppItemAndTitle(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            Log.i(TAG,"scrollAppItemAndTitle");
            Log.i(TAG,"copy_toolbar_view--------->>"+copy_toolbar_view);

            if(copy_toolbar_view!=null) {

                // A toolbar height of 0 means the toolbar has not been laid out yet. The method
                // stops so the spacer is not set to zero.
                int toolbar_height  = toolbar.getHeight();

                if(toolbar_height == 0) {
                    return;
                }

                LinearLayout.LayoutParams copy_toolbar_params = (LinearLayout.LayoutParams) copy_toolbar_view.getLayoutParams();
                copy_toolbar_params.height = toolbar_height;
                copy_toolbar_view.setLayoutParams(copy_toolbar_params);

                if (firstVisibleItem == 1) {
                    Log.i(TAG,"firstVisibleItem == 1");
                    if (floating_app_details_function_group.getVisibility() == View.GONE) {
                        floating_app_details_function_group.setVisibility(View.VISIBLE);
                    }
                } else if (firstVisibleItem == 0) {
                    Log.i(TAG,"firstVisibleItem == 0");
                    if (listView != null) {
                        int screenshot_height       = screenshots_header_view.getHeight();
                        View childView              = listView.getChildAt(firstVisibleItem);
                        Log.i(TAG,"childView------->>"+childView);
                        if (childView != null) {
                            int y                   = (int) childView.getY();
                            // Example with a 600 px screenshot header and a 168 px toolbar: at y =
                            // -400, 400 + 168 = 568 is at most 600, so the bar stays hidden; at y
                            // = -450, 618 reaches past 600, so it shows. Exactly 600 matches the
                            // first branch and hides it.
                            if (y <= 0 && (Math.abs(y) + toolbar_height) <= screenshot_height) {
                                Log.i(TAG,"GONE");
                                floating_app_details_function_group.setVisibility(View.GONE);
                            } else if (y <= 0 && (Math.abs(y) + toolbar_height) >= screenshot_height) {
                                Log.i(TAG,"VISIBLE");
                                floating_app_details_function_group.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Draws the first rows of the adapter, at most five, into one tall bitmap for the Weibo share
     * card. It returns null and resets iHeight to 0 when the adapter is empty. Example: with 8
     * posts and row heights of 200, 180, 220, 150 and 250 px, five rows are drawn, the bitmap is
     * 1000 px high and iHeight ends at 1000.
     */
    public Bitmap getBitmap(){

        Bitmap finalBitmap      =   null;

        int itemCount = getAdapter().getCount();
        if(itemCount == 0) {
            iHeight     =   0;
            return null;
        } else if (itemCount >= 5) {
            itemCount   =   5;
        }
        List<Bitmap> bmps = new ArrayList<> ();
        int allItemHeight = 0;
        View childView;
        for (int i = 0; i < itemCount; i++) {
            // A null convertView makes the adapter build a fresh row that is not attached to the
            // list. It is then measured at screen width with unbounded height so it reaches its
            // natural size off-screen.
            childView                               = getAdapter().getView(i,null,listView);
            childView.setDrawingCacheEnabled(true);
            childView.measure(
                    MeasureSpec.makeMeasureSpec(getWindowManager().getDefaultDisplay().getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            childView.layout(0, 0,childView.getMeasuredWidth(),childView.getMeasuredHeight());
            childView.buildDrawingCache();
            bmps.add(childView.getDrawingCache());
            allItemHeight                           +=  childView.getMeasuredHeight();
        }

        // The canvas width is the list's measured width, while the rows were measured at screen
        // width. ARGB_8888 uses 4 bytes per pixel, so 1080 by 1000 px is about 4.3 MB.
        finalBitmap = Bitmap.createBitmap(listView.getMeasuredWidth(), allItemHeight, Bitmap.Config.ARGB_8888);
        Canvas bigCanvas = new Canvas(finalBitmap);
        Paint paint = new Paint();
        iHeight = 0;
        for (int i = 0; i < bmps.size(); i++) {
            Bitmap bmp =  bmps.get(i);
            bigCanvas.drawBitmap(bmp, 0, iHeight, paint);
            iHeight += bmp.getHeight();
            // Each row bitmap is recycled as soon as it has been copied into the combined image,
            // which frees its pixels and keeps peak memory down.
            bmp.recycle();
        }

        // The display density is read only for the log line that follows. It does not affect the
        // returned bitmap.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float density = metrics.density;
        Log.e(TAG,"density---->>"+String.valueOf(density));

        return finalBitmap;
    }

    /**
     * Header and footer are added before setAdapter, because older Android versions reject
     * addHeaderView after an adapter is set. Row clicks and long clicks are routed to ItemOnClick
     * and ItemLongOnClick.
     */
    @Override
    protected void initListView() {

        listView                    =   (ListView) findViewById(R.id.content_listview);
        if (headerView != null) {
            listView.addHeaderView(headerView);
        }
        if (loadingFooter != null) {
            listView.addFooterView(loadingFooter.getView());
        }

        adapter = newAdapter();
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new ItemClickListener());
        listView.setOnItemLongClickListener(new ItemLongClickListener());
    }

    /**
     * The list header comes from the base class, and a second copy is inflated from the same
     * getHeaderLayoutRes layout to become the floating bar. Both sets of references are collected
     * so processHeaderData can fill them together.
     */
    @Override
    protected void initHeaderView() {
        super.initHeaderView();

        app_icon                                    =   (ImageView) headerView.findViewById(R.id.app_icon);
        app_name                                    =   (TextView) headerView.findViewById(R.id.app_name);
        app_version                                 =   (TextView) headerView.findViewById(R.id.app_version);
        app_update_time                             =   (TextView) headerView.findViewById(R.id.app_update_time);
        app_come_from                               =   (TextView) headerView.findViewById(R.id.app_come_from);
        app_details_download_layout                 =   headerView.findViewById(R.id.app_details_download_layout);
        app_details_share_layout                    =   headerView.findViewById(R.id.app_details_share_layout);
        app_details_collect_layout                  =   headerView.findViewById(R.id.app_details_collect_layout);
        app_favourite_icon                          =   (ImageView) headerView.findViewById(R.id.favourite_icon);
        app_details_more_layout                     =   headerView.findViewById(R.id.app_details_more_layout);

        floating_app_details_function_view          =   getLayoutInflater().inflate(getHeaderLayoutRes(), null);

        floating_app_icon                           =   (ImageView) floating_app_details_function_view.findViewById(R.id.app_icon);
        floating_app_icon.setDrawingCacheEnabled(true);
        // A fixed 96 by 96 pixel measure gives the floating icon a known size for the
        // drawing-cache snapshot that readyShare2Wb takes.
        floating_app_icon.measure(MeasureSpec.makeMeasureSpec(96, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(96, MeasureSpec.EXACTLY));

        floating_app_name                           =   (TextView) floating_app_details_function_view.findViewById(R.id.app_name);
        floating_app_version                        =   (TextView) floating_app_details_function_view.findViewById(R.id.app_version);
        floating_app_update_time                    =   (TextView) floating_app_details_function_view.findViewById(R.id.app_update_time);
        floating_app_come_from                      =   (TextView) floating_app_details_function_view.findViewById(R.id.app_come_from);
        floating_app_details_download_layout        =   floating_app_details_function_view.findViewById(R.id.app_details_download_layout);
        floating_app_details_share_layout           =   floating_app_details_function_view.findViewById(R.id.app_details_share_layout);
        floating_app_details_collect_layout         =   floating_app_details_function_view.findViewById(R.id.app_details_collect_layout);
        floating_app_favourite_icon                 =   (ImageView) floating_app_details_function_view.findViewById(R.id.favourite_icon);
        floating_app_details_more_layout            =   floating_app_details_function_view.findViewById(R.id.app_details_more_layout);

        // The spacer is added to the group before the function view so it sits above it. With no
        // content and WRAP_CONTENT it starts at zero height until the scroll listener sets it to
        // the toolbar height.
        copy_toolbar_view           =  new View(activity);

        copy_toolbar_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        copy_toolbar_view.setBackgroundResource(R.color.main_color);
        floating_app_details_function_group.addView(copy_toolbar_view);

        floating_app_details_function_group.addView(floating_app_details_function_view);
    }

    /**
     * Sends dataKey with the cookie store for the current user status. Only an HTTP 200 response
     * flips the local flag and fills both stars; other outcomes are left to
     * GsonHttpResponseHandler's default handling.
     */
    private void addUserFavouriteApp(){
        BaseRequestParams  params     =   new BaseRequestParams();
        params.setPackage_name(dataKey);
        ApiUtil.user_add_user_favourite_apps(params,new ShareInCookieStore(activity, PrefUtil.getUserStatus()), new GsonHttpResponseHandler<BaseResp>(BaseResp.class) {
            @Override
            public void Methods200(int statusCode, Header[] headers, BaseResp baseResp) {
                super.Methods200(statusCode, headers, baseResp);
                appDetails.setFavorite(1);
                app_favourite_icon.setImageResource(R.drawable.star_filled);
                floating_app_favourite_icon.setImageResource(R.drawable.star_filled);
            }
        });
    }

    /**
     * Mirror of addUserFavouriteApp. A 200 response resets the flag to 0 and shows both outline
     * stars.
     */
    private void delUserFavouriteApp(){
        BaseRequestParams  params     =   new BaseRequestParams();
        params.setPackage_name(dataKey);
        ApiUtil.user_del_user_favourite_apps(params,new ShareInCookieStore(activity, PrefUtil.getUserStatus()), new GsonHttpResponseHandler<BaseResp>(BaseResp.class) {
            @Override
            public void Methods200(int statusCode, Header[] headers, BaseResp baseResp) {
                super.Methods200(statusCode, headers, baseResp);
                appDetails.setFavorite(0);
                app_favourite_icon.setImageResource(R.drawable.star);
                floating_app_favourite_icon.setImageResource(R.drawable.star);
            }
        });
    }

    /**
     * The toolbar is looked up on rootView because onCreate calls this before setContentView, when
     * an activity-level findViewById could not see it yet.
     */
    @Override
    protected void initToolBar() {
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(getIsShowBackButton());
        }
    }

    @Override
    protected BaseRequestParams buildHeaderParams(BaseRequestParams params) {
        params.setPackage_name(dataKey);
        return params;
    }

    /**
     * Every list request asks for 27 posts for this package. The count travels as a string.
     */
    @Override
    protected BaseRequestParams buildListParams(BaseRequestParams params) {
        params.setPackage_name(dataKey);
        params.setCount("27");
        return params;
    }

    /**
     * Parses the list response off the main thread. The page comes from the response, or mPage + 1
     * when that field will not parse; for example, page "3" appends, while an unparseable page
     * with mPage 0 becomes 1 and replaces the list. A parse failure returns false and changes
     * nothing. In every case the adapter is notified and the footer goes back to Idle so loading
     * can be tried again.
     */
    @Override
    protected void processListData(final BaseResp baseResp) {
        AsyncUtil.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
            ArrayList listItems;

            @Override
            protected Object doInBackground(Object... params) {

                try{
                    ArrayListBaseResp    arrayListBaseResp = JsonUtil.objToBean(baseResp.getData(), ArrayListBaseResp.class);
                    listItems                              = arrayListBaseResp.getList();
                    try {
                        mPage = Integer.parseInt(arrayListBaseResp.getPage());
                    } catch (Exception e) {
                        mPage = mPage + 1;
                    }

                }catch (Exception e){
                    return false;
                }

               return true;
            }

            @Override
            protected void onPostExecute(Object o) {
                Log.i(TAG,"onPostExecute----------->>"+o);
                if ((Boolean) o) {
                    if (mPage == 1) {
                        getAdapter().setList(listItems);
                    } else {
                        getAdapter().addList(listItems);
                    }
                }
                getAdapter().notifyDataSetChanged();
                loadingFooter.setState(LoadingFooter.State.Idle);
            }
        });
    }

    /**
     * Runs before any list data exists, and ends by calling loadFirstListData so the post list
     * always loads after the header. The action buttons get their listener only here, so they do
     * nothing until the details arrive. A favourite flag of 1 shows filled stars, and any other
     * value shows outline stars.
     */
    @Override
    protected void processHeaderData(BaseResp baseResp) {
        AppDetailsData data                         =   JsonUtil.objToBean(baseResp.getData(),AppDetailsData.class);
        appDetails                                  =   data.getApps();

        //截图不为空的时候加载截图
        ArrayList<String> screenshots_url = appDetails.getScreenshots();


        // Both the screenshot count and the first image are set only when at least one screenshot
        // URL exists; otherwise the header keeps its layout defaults.
        if(screenshots_url != null && ! screenshots_url.isEmpty()){
           Log.i(TAG,"screenshots_size----------->>"+screenshots_size);
           screenshots_size.setText("" + screenshots_url.size());
           ShareInApplication.loadScreecshot(screenshots_img, screenshots_url.get(0));
        }

        ShareInApplication.loadAppIcon(app_icon, appDetails.getIcon_url());
        ShareInApplication.loadAppIcon(floating_app_icon, appDetails.getIcon_url());

        app_name.setText(appDetails.getTrack_name());
        floating_app_name.setText(appDetails.getTrack_name());

        app_version.setText(appDetails.getVersion());
        floating_app_version.setText(appDetails.getVersion());

        // Update time is set only when non-empty. Here it is formatted straight from the string,
        // while readyShare2Wb parses it as an int first.
        if(!TextUtils.isEmpty(appDetails.getUpdate_time())) {
            app_update_time.setText(TimeUtil.getTime(appDetails.getUpdate_time()));
            floating_app_update_time.setText(TimeUtil.getTime(appDetails.getUpdate_time()));
        }

        app_come_from.setText(appDetails.getMarket());
        floating_app_come_from.setText(appDetails.getMarket());

        if(appDetails.getFavorite() == 1){
            app_favourite_icon.setImageResource(R.drawable.star_filled);
            floating_app_favourite_icon.setImageResource(R.drawable.star_filled);
        }else{
            app_favourite_icon.setImageResource(R.drawable.star);
            floating_app_favourite_icon.setImageResource(R.drawable.star);
        }

        app_details_download_layout.setOnClickListener(appDetailsOnClicklistener);
        app_details_share_layout.setOnClickListener(appDetailsOnClicklistener);
        app_details_collect_layout.setOnClickListener(appDetailsOnClicklistener);
        app_details_more_layout.setOnClickListener(appDetailsOnClicklistener);

        floating_app_details_download_layout.setOnClickListener(appDetailsOnClicklistener);
        floating_app_details_share_layout.setOnClickListener(appDetailsOnClicklistener);
        floating_app_details_collect_layout.setOnClickListener(appDetailsOnClicklistener);
        floating_app_details_more_layout.setOnClickListener(appDetailsOnClicklistener);

        loadFirstListData();
    }

    @Override
    protected String getListDataUrl() {
        return ShareInApi.STATUSES_GET_APP_TIMELINE;
    }

    @Override
    protected String getHeaderDataUrl() {
        return ShareInApi.STATUSES_GET_DISCOVER_DETAIL;
    }

    @Override
    protected int getHeaderLayoutRes() {
        return R.layout.header_app_details_function;
    }

    /**
     * Opens the discussion screen for the tapped post, identified by its weibo_id.
     */
    @Override
    protected void ItemOnClick(int position) {
        AppDiscussionItem item = getAdapter().getItem(position);
        Intent intent = new Intent(activity,ShareInteractActivity.class);
        intent.putExtra("weibo_id",item.getWeibo_id());
        startActivity(intent);
    }

    /**
     * Post chosen by the last long click on the user's own post. getDeleteDetailsParams and
     * getDeleteDetailsSuccessIntent both read it.
     */
    private AppDiscussionItem longClickItem;

    /**
     * Looks up the stored user on a background thread and compares its uid with the post author's
     * uid. Only the user's own posts reach selectDeleteDetails; long clicks on others' posts do
     * nothing.
     */
    @Override
    protected void ItemLongOnClick(final int i) {
        AsyncUtil.executeAsyncTask(new AsyncTask<Object, Object, Boolean>() {

            @Override
            protected Boolean doInBackground(Object... params) {
                Boolean yourIs = false;
                userInfo      =   userInfoHelper.query();
                if(userInfo.getUid().equals(getAdapter().getItem(i).getUser().getUid())){
                    yourIs = true;
                }
                return yourIs;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                if(aBoolean) {
                    longClickItem   =   getAdapter().getItem(i);
                    if(longClickItem!=null) {
                        selectDeleteDetails();
                    }
                }
            }
        });
    }

    @Override
    protected BaseRequestParams getDeleteDetailsParams() {
        BaseRequestParams params = new BaseRequestParams();
        params.setWeibo_id(longClickItem.getWeibo_id());
        params.setWay_0();
        return params;
    }

    /**
     * Broadcasts action_delete_weibo with the deleted id. This activity's own receiver also
     * listens for that action, so deleteWeibo removes the row here as well.
     */
    @Override
    protected Intent getDeleteDetailsSuccessIntent() {
        Intent intent = new Intent();
        intent.setAction("action_delete_weibo");
        intent.putExtra("weibo_id",longClickItem.getWeibo_id());
        return intent;
    }

    @Override
    protected BaseAdapter newAdapter(){
        return new AppDetailsAdapter(activity);
    }

    @Override
    protected String getReceiveKey() {
        return "package_name";
    }

    @Override
    public AppDetailsAdapter getAdapter() {
        return (AppDetailsAdapter)super.getAdapter();
    }

    /**
     * Handlers for the UI-refresh broadcasts. Each one stops early on an empty list, updates only
     * the first post whose weibo_id matches, and silently ignores ids that are not in the list.
     */
    private RefreshUi refreshUi             =   new RefreshUi(){

        @Override
        public void praiseWeibo(Context context, Intent intent) {

            if(getAdapter().getList().isEmpty()){
                return;
            }

            // praiseWeibo and unPraiseWeibo differ only in calling doPraise or doUnPraise before
            // setItemAndRefresh redraws that row.
            final String weibo_id     =    intent.getStringExtra("weibo_id");

            int count   =   getAdapter().getCount();
            AppDiscussionItem item;
            for(int i=0;i<count;i++){
                item    =   getAdapter().getItem(i);
                if (item.getWeibo_id().equals(weibo_id)) {
                    item.doPraise();
                    getAdapter().setItemAndRefresh(i,item);
                    return;
                }
            }
            Log.i(TAG,"praiseWeibo");
        }

        @Override
        public void unPraiseWeibo(Context context, Intent intent) {

            if(getAdapter().getList().isEmpty()){
                return;
            }

            final String weibo_id     =    intent.getStringExtra("weibo_id");

            int count   =   getAdapter().getCount();
            AppDiscussionItem item;
            for(int i=0;i<count;i++){
                item    =   getAdapter().getItem(i);
                if (item.getWeibo_id().equals(weibo_id)) {
                    item.doUnPraise();
                    getAdapter().setItemAndRefresh(i,item);
                    return;
                }
            }
            Log.i(TAG,"unPraiseWeibo");
        }

        @Override
        public void replyWeibo(Context context, Intent intent) {

            if(getAdapter().getList().isEmpty()){
                return;
            }

            // The comment arrives as a Serializable extra, and its weibo_id picks the post whose
            // comment list is extended.
            final CommentsItem commentsItem     =   (CommentsItem) intent.getSerializableExtra("commentsItem");

            AppDiscussionItem   item;
            for(int i=0;i<getAdapter().getCount();i++){
                item    =   getAdapter().getItem(i);
                if (item.getWeibo_id().equals(commentsItem.getWeibo_id())) {
                    item.doComment(commentsItem);
                    getAdapter().setItemAndRefresh(i,item);
                    return;
                }
            }
        }

        @Override
        public void replyWeiboComment(Context context, Intent intent) {
            if(getAdapter().getList().isEmpty()){
                return;
            }

            final CommentsItem commentsItem     =   (CommentsItem) intent.getSerializableExtra("commentsItem");

            AppDiscussionItem   item;
            for(int i=0;i<getAdapter().getCount();i++){
                item    =   getAdapter().getItem(i);
                if (item.getWeibo_id().equals(commentsItem.getWeibo_id())) {
                    item.doComment(commentsItem);
                    getAdapter().setItemAndRefresh(i,item);
                    return;
                }
            }
        }

        @Override
        public void deleteWeibo(Context context, Intent intent) {

            if(getAdapter().getList().isEmpty()){
                return;
            }

            final String weibo_id     =    intent.getStringExtra("weibo_id");

            // The background step does no work. The removal runs in onPostExecute on the main
            // thread, and the loop breaks right after removing, so the shifted indexes are never
            // read.
            AsyncUtil.executeAsyncTask(new AsyncTask<Object, Object, Boolean>() {
                @Override
                protected Boolean doInBackground(Object... params) {
                    return true;
                }

                @Override
                protected void onPostExecute(Boolean aBoolean) {
                    super.onPostExecute(aBoolean);
                    Boolean isHave  =   false;
                    AppDiscussionItem item;
                    for (int i = 0; i < getAdapter().getCount(); i++) {
                        item = getAdapter().getItem(i);
                        if (item.getWeibo_id().equals(weibo_id)) {
                            getAdapter().removeItem(item);
                            isHave = true;
                            break;
                        }
                    }
                    if(isHave){
                        getAdapter().notifyDataSetChanged();
                    }
                }
            });
        }

        @Override
        public void deleteWeiboComment(Context context, Intent intent) {
            // The base handler runs first. A matching post then drops the comment through
            // deleteComment and is refreshed in place.
            super.deleteWeiboComment(context, intent);
            if(getAdapter().getList().isEmpty()){
                return;
            }

            final CommentsItem commentsItem     =   (CommentsItem) intent.getSerializableExtra("commentsItem");
            AsyncUtil.executeAsyncTask(new AsyncTask<Object, Object, Boolean>() {
                @Override
                protected Boolean doInBackground(Object... params) {
                    return true;
                }

                @Override
                protected void onPostExecute(Boolean aBoolean) {
                    super.onPostExecute(aBoolean);
                    Boolean isHave              =       false;
                    AppDiscussionItem item;
                    for (int i = 0; i < getAdapter().getCount(); i++) {
                        item = getAdapter().getItem(i);
                        if (item.getWeibo_id().equals(commentsItem.getWeibo_id())) {
                            item.deleteComment(commentsItem);
                            getAdapter().setItemAndRefresh(i, item);
                            isHave = true;
                            break;
                        }
                    }
                    if(isHave){
                        getAdapter().notifyDataSetChanged();
                    }
                }
            });
        }

        /**
         * 收到分享成功的广播后，把分享的内容展示在列表第一个位置
         */
        @Override
        public void shareWeibo(Context context, Intent intent) {
            super.shareWeibo(context, intent);
            final String   weibo_id    =    intent.getStringExtra("weibo_id");
            final String   content     =    intent.getStringExtra("content_main");
            final User     user        =    (User) intent.getSerializableExtra("user");

            AppDiscussionItem item = new AppDiscussionItem();
            item.setWeibo_id(weibo_id);
            item.setContent(content);
            item.setUser(user);
            // A 201 response with null data stands for "no comments yet" on the new post. Its time
            // comes from TimeUtil.getPhpTime.
            item.setComments(new BaseResp(201,"Not Have Any Data",null));
            item.setCtime(TimeUtil.getPhpTime());

            getAdapter().addItemFirstAndRefresh(item);
        }
    };

    /**
     * Registers the refresh receiver for seven actions, once per activity instance. The flag keeps
     * later resumes from registering a second receiver.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(!isRefreshUiBroadcast_start) {
            Log.i(TAG,"onResume");
            refreshUiBroadcast = new RefreshUiBroadcast(refreshUi);
            IntentFilter filter = new IntentFilter();
            filter.addAction("action_praise_weibo");
            filter.addAction("action_unpraise_weibo");
            filter.addAction("action_reply_weibo");
            filter.addAction("action_reply_weibo_comment");
            filter.addAction("action_delete_weibo");
            filter.addAction("action_delete_weibo_comment");
            filter.addAction("action_share");
            registerReceiver(refreshUiBroadcast, filter);
            isRefreshUiBroadcast_start = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when onResume has registered the receiver and it was actually created.
        if(isRefreshUiBroadcast_start) {
            if(refreshUiBroadcast != null) {
                unregisterReceiver(refreshUiBroadcast);
            }
        }
    }

    /**
     * Finishes the activity directly rather than running the superclass back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
