package com.norrebex.android.Activity;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norrebex.android.Bean.UserInfo;
import com.norrebex.android.Broadcast.RefreshUiBroadcast;
import com.norrebex.android.Interface.UserInfoChangeHandler;
import com.norrebex.android.Interface.UserInfoChangeInterface;
import com.norrebex.android.Observer.UserInfoObserver;
import com.norrebex.android.Provider.Provider;
import com.norrebex.android.R;
import com.norrebex.android.ShareInApplication;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

/**
 * Base of the S screens. setContentView(int) keeps the inflated layout in rootView and sets up
 * the toolbar: the layout's own R.id.toolbar when it has one, otherwise a toolbar put above the
 * layout. While the screen lives it watches the stored user and reports changes through
 * UserInfoChange / UserInfoNull.
 */
public class BaseActivity extends AppCompatActivity implements UserInfoChangeInterface {

    protected Activity activity;
    protected Resources res;
    protected View rootView;
    protected Toolbar toolbar;
    protected SystemBarTintManager systemBarTintManager;
    protected SystemBarTintManager.SystemBarConfig systemBarConfig;
    protected RefreshUiBroadcast refreshUiBroadcast;
    protected boolean isRefreshUiBroadcast_start = false;

    private UserInfoObserver userInfoObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        res = getResources();
        ShareInApplication.addActivity(this);
        userInfoObserver = new UserInfoObserver(new UserInfoChangeHandler(this), this);
        getContentResolver().registerContentObserver(Provider.UserInfo_URI, true, userInfoObserver);
    }

    @Override
    public void setContentView(int layoutResID) {
        View layout = getLayoutInflater().inflate(layoutResID, null);
        rootView = layout;
        if (layout.findViewById(R.id.toolbar) != null) {
            super.setContentView(layout);
        } else {
            LinearLayout frame = new LinearLayout(this);
            frame.setOrientation(LinearLayout.VERTICAL);
            getLayoutInflater().inflate(R.layout.layout_base_toolbar, frame, true);
            frame.addView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            super.setContentView(frame);
        }
        initToolBar();
    }

    /**
     * Makes R.id.toolbar the action bar; a layout with its own R.id.toolbar_title shows the title
     * there instead of in the bar.
     */
    protected void initToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(getIsShowBackButton());
            if (findViewById(R.id.toolbar_title) != null) {
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
        }
    }

    /**
     * Whether the toolbar shows the up arrow, which closes the screen.
     */
    public boolean getIsShowBackButton() {
        return true;
    }

    public int getToolbarTitleTextAppearance() {
        return R.style.ToolbarTitleText;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        getContentResolver().unregisterContentObserver(userInfoObserver);
        ShareInApplication.removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void UserInfoNull() {
    }

    @Override
    public void UserInfoChange(UserInfo userInfo) {
    }
}
