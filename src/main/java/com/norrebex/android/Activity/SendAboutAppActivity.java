/*
 * Base for send screens that attach one App to what is sent. It takes an App from the launching
 * intent, shows it in a pair of add and show layouts, and lets the user pick another through
 * ShareSearchAppActivity or remove it. The chosen app's package name is added to the request
 * parameters. The App is read in onCreate and the views are bound in setContentView, so a subclass
 * must call setContentView after super.onCreate for a passed-in app to appear. Subclasses supply
 * the target URL and the handling of the reply.
 */
package com.norrebex.android.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrebex.android.Bean.App;
import com.norrebex.android.Bean.AppLocal;
import com.norrebex.android.Bean.BaseResp;
import com.norrebex.android.IO.RequestParams.BaseRequestParams;
import com.norrebex.android.R;
import com.norrebex.android.ShareInApplication;
import com.norrebex.android.Util.FlagUtil;

public abstract class SendAboutAppActivity extends BaseSendActivity {
    /**
     * Binds the add-app and show-app views of the current layout; it can only be built after the
     * layout is set, since it looks the views up by id.
     */
    public class AppLayout {
        public View addAppLayout;
        public View showAppLayout;

        public ImageView app_icon;
        public TextView app_name;
        public View delete_app_icon;


        public AppLayout(Activity activity) {
            addAppLayout = activity.findViewById(R.id.send_add_app_layout);
            showAppLayout = activity.findViewById(R.id.send_show_app_layout);
            app_icon = (ImageView) activity.findViewById(R.id.app_icon);
            app_name = (TextView) activity.findViewById(R.id.app_name);
            delete_app_icon = activity.findViewById(R.id.send_delete_app_icon);

            app_icon.setDrawingCacheEnabled(true);


            addAppLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SendAboutAppActivity.this.activity, ShareSearchAppActivity.class);
                    // SELECT_APP_REQUEST_CODE must match the case in onActivityResult.
                    startActivityForResult(intent, FlagUtil.SELECT_APP_REQUEST_CODE);
                }
            });
            delete_app_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing app also drops the package name from getParams_2.
                    app = null;
                    hideAppLayout();
                }
            });
        }

        /**
         * Hides the add view and shows the selected app: a local app takes its icon and name from
         * its AppLocal info, any other app loads the icon from its URL. Null leaves the views as
         * they are.
         */
        public void showAppLayout(App app) {
            if (app != null) {
                if (app.isLocalApp()) {
                    AppLocal appLocal = ShareInApplication.getAppLocalInfo(app);
                    addAppLayout.setVisibility(View.GONE);
                    showAppLayout.setVisibility(View.VISIBLE);
                    Log.i(TAG, "appLocal.getLoca_icon()----------->>" + (appLocal.getLoca_icon() == null));
                    app_icon.setImageDrawable(appLocal.getLoca_icon());
                    app_name.setText(appLocal.getTrack_name());
                } else {
                    addAppLayout.setVisibility(View.GONE);
                    showAppLayout.setVisibility(View.VISIBLE);
                    ShareInApplication.loadAppIcon(app_icon, app.getIcon_url());
                    app_name.setText(app.getTrack_name());
                }
            }
        }

        public void hideAppLayout() {
            addAppLayout.setVisibility(View.VISIBLE);
            showAppLayout.setVisibility(View.GONE);
        }
    }

    private static final String TAG = "SendAboutAppActivity";


    /*
    *  关于某个应用的详细信息
    * */

    /**
     * 需要用到的视图
     */
    protected AppLayout appLayout;

    /**
     * 需要用到的数据
     */
    protected App app;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (App) getIntent().getSerializableExtra("app");
    }


    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        // Built here rather than in onCreate because the ids only resolve once the layout is set.
        appLayout = new AppLayout(this);

        if (app != null) {
            appLayout.showAppLayout(app);
        }
    }


    @Override
    protected BaseRequestParams getParams_2() {
        BaseRequestParams params = new BaseRequestParams();

        // Without an app, the parameters carry no package name.
        if (app != null) {
            params.setPackage_name(app.getPackage_name());
        }
        return params;
    }

    /**
     * 返回需要发送到的Url
     */
    @Override
    protected abstract String getUrl();


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case FlagUtil.SELECT_APP_REQUEST_CODE:
                    app = (App) data.getSerializableExtra("app");
                    // A local app is replaced by its AppLocal info before display, the same lookup
                    // showAppLayout does for local apps.
                    if (app.isLocalApp()) {
                        app = ShareInApplication.getAppLocalInfo(app);
                    }
                    appLayout.showAppLayout(app);
                    break;
            }
        }
    }


    @Override
    protected abstract void processData(BaseResp baseResp);
}
