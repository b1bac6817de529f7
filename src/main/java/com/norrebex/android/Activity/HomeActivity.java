/*
 * Builds the home screen: a toolbar with a navigation drawer whose header shows the login state, a
 * three-page ViewPager of timeline fragments kept in step with a TabIndicator, and a floating
 * action menu for sharing and asking. Clicks on the drawer rows and buttons branch on
 * MyApplication.getStatus(). VIP users open the target screen, while anonymous users are sent to
 * login for everything except settings. A broadcast receiver registered in onResume drives the tab
 * callbacks, which refresh the message-center menu icon from a stored flag once
 * onCreateOptionsMenu has kept the menu. Leaving takes two back presses within two seconds, and
 * the screen can share a webpage to WeChat once the app is checked.
 */
package com.norrebex.android.Activity;

import android.app.ActionBar;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.norrebex.android.Adapter.FragmentPager;
import com.norrebex.android.Bean.AppInfo;
import com.norrebex.android.Bean.Category;
import com.norrebex.android.Bean.UserInfo;
import com.norrebex.android.Broadcast.InformationTabBroadcast;
import com.norrebex.android.Database.DataUtils;
import com.norrebex.android.Fragment.BasePageListFragment;
import com.norrebex.android.Fragment.PublicTimeLineFragment;
import com.norrebex.android.Fragment.QuestionTimeLineFragment;
import com.norrebex.android.Fragment.SelectTimeLineFragment;
import com.norrebex.android.Interface.InformationTabAble;
import com.norrebex.android.MyApplication;
import com.norrebex.android.R;
import com.norrebex.android.SharedPreferences.InformationTagKeeper;
import com.norrebex.android.Utils.AsyncHttpUtils;
import com.norrebex.android.Utils.BitmapCompression;
import com.norrebex.android.Utils.DialogUtils;
import com.norrebex.android.Utils.ParamsUtils;
import com.norrebex.android.View.HomeOverFlowPopup;
import com.norrebex.android.View.PagerSlidingTabStrip;
import com.norrebex.android.View.TabIndicator;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 主页逻辑
 */
public class HomeActivity extends BasicFragmentActivity implements View.OnClickListener,
			ViewPager.OnPageChangeListener,BasePageListFragment.Listener,InformationTabAble,BasePageListFragment.TouchCallback {

	public static final String TAG = "HomeActivity";
	private GestureDetector mGestureDetector; // 手势
	protected DisplayImageOptions faceOptions;// 头像
	protected ImageLoader loader;
	private FrameLayout status_bar_layout; //状态栏
	/**
	 * Scene values assigned to req.scene in share_weixin; check_weixin always passes
	 * WXSceneTimeline.
	 */
	public static final int WXSceneSession = 0;
    public static final int WXSceneTimeline = 1;
	/**
	 * Millisecond time of the last back press that showed the exit toast; it starts at 0, so the
	 * first press always shows the toast.
	 */
	private long mExitTime;// 判断点击返回键截拦事件
	private static ArrayList<AppInfo> list;

	// 微信分享
	private static final String WX_APP_ID = "YOUR_WX_APP_ID"; // 第三方app和微信通信的openapi接口
	private IWXAPI iwxapi;
	private static final int THUMB_SIZE = 99;
	/**
	 * Used as the title of the webpage message sent to WeChat.
	 */
	private static final String text = "卧槽,反美颜应用终于来了! 享应教你一秒还原真假女神!";

	//弹出框
	private View overflowView;
	private HomeOverFlowPopup overflowPopup;

	//用户信息
	private UserInfo info;

	private LinearLayout drawer_user_layout;
	private LinearLayout drawer_favorite_layout;
	private LinearLayout drawer_applibrary_layout;
	private LinearLayout drawer_feedback_layout;
	private LinearLayout drawer_setting_layout;
	private LinearLayout drawer_searchuser_layout;
	private TextView drawer_user_name;// 用户昵称
	private TextView drawer_user_signature;// 用户签名
	private ImageView drawer_user_head;// 用户头像

	private PagerSlidingTabStrip mPagerSlidingTabStrip;

	/**
	 * Tab titles handed to FragmentPager; TITLE[i] labels fragments.get(i), so both must stay in
	 * the same order.
	 */
	private static final String[] TITLE = {"精选","发现","讨论"};
	private TabIndicator indicator;
	private ViewPager pager;
	private FragmentPager adapter;
	/**
	 * Pager pages in index order: 0 select, 1 public, 2 question; the indicator uses the same
	 * indexes.
	 */
	private ArrayList<Fragment> fragments; //碎片队列
	private SelectTimeLineFragment selectTimeLineFragment;
	private PublicTimeLineFragment publicTimeLineFragment;
	private QuestionTimeLineFragment questionTimeLineFragment;

	private Animation animation_in;
	private Animation animation_out;
	private ImageView newpost; //加号按钮
	private PopupWindow newpostPopup;
	private ImageView requesImg;
	private ImageView shareImg;


	private Toolbar toolbar; //自定义ToolBar
	private ActionBar actionBar;
	private DrawerLayout mDrawerLayout;
	private ActionBarDrawerToggle toggle;
	/**
	 * Null until onCreateOptionsMenu runs; changeMenuIcon does nothing while it is null.
	 */
	private Menu menu;

	private FloatingActionsMenu actionsMenu;
	private FloatingActionButton fab_share;
	private FloatingActionButton fab_question;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this screen with MyApplication; onDestroy removes it again, so the two calls
		// stay paired.
		MyApplication.addActivity(this);
		Log.i(TAG, "onCreate");
		// The base-class activity field is the context used by intents and dialogs in the click
		// handlers.
		activity = this;
		//微信分享
		iwxapi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
		// The WeChat API is created and registered here, before check_weixin or share_weixin can
		// use iwxapi.
		iwxapi.registerApp(WX_APP_ID);

		// Read before initView because the VIP branch there reads the name, introduction and
		// avatar from info.
		info = MyApplication.getUserInfo();

		// Requests page 1 of the user's favorites; the reply is only logged, so nothing on screen
		// depends on it.
		loadfavoriteData(1);

		// initCache must run before initView, because initView loads the VIP avatar through loader
		// and faceOptions.
		initCache();
		initView();
	}

	private void initCache() {
		// The default avatar shows while loading, on failure and for an empty URI; results are
		// cached in memory and on disk and drawn rounded with radius 90.
		faceOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.avatar64dp_default)
		.showImageOnFail(R.drawable.avatar64dp_default)
		.showImageForEmptyUri(R.drawable.avatar64dp_default)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.displayer(new RoundedBitmapDisplayer(90))
		.build();
		loader = ImageLoader.getInstance();
	}

	private void initView() {

		// The layout must be set before any findViewById call and before the toolbar setup below.
		setContentView(R.layout.activity_home);

		setToolbarTitle("享应");
		initToolbar();

		// Enables the home button so the toolbar's navigation icon shows and responds.
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		status_bar_layout = (FrameLayout) findViewById(R.id.status_bar_layout);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.home_drawer);
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

		// On API 19 and below the drawer stops fitting system windows and the separate status bar
		// placeholder view is shown instead.
		if (Build.VERSION.SDK_INT <=19) {
			mDrawerLayout.setFitsSystemWindows(false);
			status_bar_layout.setVisibility(View.VISIBLE);
		}

		mDrawerLayout.setStatusBarBackgroundColor(getResources().getColor(R.color.color_00bcd4));

		// The toggle is bound to the toolbar. syncState matches its icon to the drawer's current
		// open state, and registering it as the drawer listener lets it follow drawer slides.
		toggle = new ActionBarDrawerToggle(this,mDrawerLayout, getToolBar(),R.string.drawer_open,R.string.drawer_close);
		toggle.syncState();
		mDrawerLayout.setDrawerListener(toggle);


		drawer_user_name = (TextView) findViewById(R.id.drawer_user_name);
		drawer_user_head = (ImageView) findViewById(R.id.drawer_user_head);
		drawer_user_signature = (TextView) findViewById(R.id.drawer_user_operation);

		drawer_favorite_layout = (LinearLayout) findViewById(R.id.drawer_favorite_layout);
		drawer_applibrary_layout = (LinearLayout) findViewById(R.id.drawer_applibrary_layout);
		drawer_feedback_layout = (LinearLayout) findViewById(R.id.drawer_feedback_layout);
		drawer_setting_layout = (LinearLayout) findViewById(R.id.drawer_setting_layout);
		drawer_user_layout = (LinearLayout) findViewById(R.id.drawer_user_layout);
		drawer_searchuser_layout = (LinearLayout) findViewById(R.id.drawer_searchfriend_layout);

		// Anonymous users see a login prompt and no signature line; onResume repeats this check
		// each time the screen returns.
		if (MyApplication.getStatus() == MyApplication.UserStatus.ANONYMOUS) {
			drawer_user_name.setText("点击登陆");
			drawer_user_signature.setVisibility(View.GONE);
		}

		// VIP users get their name and avatar; an empty introduction is replaced by fixed text.
		// Statuses other than VIP and ANONYMOUS keep the layout defaults.
		if (MyApplication.getStatus() == MyApplication.UserStatus.VIP) {

			drawer_user_name.setText(info.getUname());
			if (TextUtils.isEmpty(info.getIntroduce())) {
				drawer_user_signature.setText("警察蜀黍就是这个人，不写简介");
			}else {
				drawer_user_signature.setText(info.getIntroduce());
			}
			loader.displayImage(info.getFace(), drawer_user_head, faceOptions);
		}

		// Every drawer row goes to onClick, which dispatches on both the login status and the view
		// id.
		drawer_favorite_layout.setOnClickListener(this);
		drawer_applibrary_layout.setOnClickListener(this);
		drawer_feedback_layout.setOnClickListener(this);
		drawer_setting_layout.setOnClickListener(this);
		drawer_user_layout.setOnClickListener(this);
		drawer_searchuser_layout.setOnClickListener(this);

		fragments = new ArrayList<Fragment>();

		// Created once here; the order of the adds below fixes each fragment's page index.
		selectTimeLineFragment = SelectTimeLineFragment.newInstance(Category.select);
		publicTimeLineFragment = PublicTimeLineFragment.newInstance(Category.publics);
		questionTimeLineFragment = QuestionTimeLineFragment.newInstance();

		fragments.add(selectTimeLineFragment);
		fragments.add(publicTimeLineFragment);
		fragments.add(questionTimeLineFragment);

		// Loaded once and reused, instead of being reloaded for every animation.
		animation_in = AnimationUtils.loadAnimation(this, R.anim.footer_item_in);
		animation_out = AnimationUtils.loadAnimation(this, R.anim.footer_item_out);


		pager = (ViewPager) findViewById(R.id.pager);
		adapter = new FragmentPager(getSupportFragmentManager(),fragments,TITLE);
		pager.setAdapter(adapter);
		// The pager and the indicator both report page changes to this activity, so onPageSelected
		// can keep them in step.
		pager.setOnPageChangeListener(this);

		indicator = (TabIndicator) findViewById(R.id.tabs);
		indicator.setUnderLineColor(Color.YELLOW);
		indicator.setUnderLineHeight(5);
		indicator.setTextColor(getResources().getColor(R.color.color_CCFFFFFF));
		indicator.setTextSelectedColor(getResources().getColor(R.color.white));
		indicator.setViewPager(pager);
		indicator.setOnPageChangeListener(this);

		// Both floating buttons go to onClick, where only VIP users reach the share and question
		// screens.
		actionsMenu = (FloatingActionsMenu) findViewById(R.id.multiple_actions);
		fab_share = (FloatingActionButton) findViewById(R.id.fab_share);
		fab_question = (FloatingActionButton) findViewById(R.id.fab_question);
		fab_share.setIconDrawable(getResources().getDrawable(R.drawable.app));
		fab_question.setIconDrawable(getResources().getDrawable(R.drawable.ask));
		fab_share.setOnClickListener(this);
		fab_question.setOnClickListener(this);

	}

	/**
	 *废弃
	 */
	@Deprecated
	private void initOverflowPopup() {
		if (overflowPopup == null) {
			overflowPopup = new HomeOverFlowPopup(activity,new HomeOverFlowPopup.MyHomeOverFlow(activity, R.layout.popup_overflow_home));
			overflowPopup .setItemListener(new HomeOverFlowPopup.ItemListener() {
				Intent intent = null;
				@Override
				public void user_layout(UserInfo userInfo) {
					intent = new Intent(activity, PersonHomeActivity.class);
					intent.putExtra("UserInfo", userInfo);
					startActivity(intent);
				}

				@Override
				public void findfriend_layout() {
					intent = new Intent(activity, SeekFriendsActivity.class);
					startActivity(intent);
				}

				@Override
				public void feedback_layout() {
					intent = new Intent(activity, FeedBackActivity.class);
					startActivity(intent);
				}

				@Override
				public void setting_layout() {
					intent = new Intent(activity, SettingActivity.class);
					startActivity(intent);
				}

				@Override
				public void anonymous() {
					DialogUtils.showSelectLoginDialog(activity);
				}
			});
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// Kept so changeMenuIcon can later swap the icon of the email item.
		this.menu = menu;
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		switch (item.getItemId()) {
			case R.id.search:
				Intent intent_search = new Intent(this, SearchAppActivity.class);
				startActivity(intent_search);

				// The floating menu is collapsed so it is not still open when the user comes back.
				if (actionsMenu.isExpanded()) {
					actionsMenu.collapse();
				}
				break;
			case R.id.email:
				Intent intent = new Intent(this,InformationActivity.class);
				startActivity(intent);

				if (actionsMenu.isExpanded()) {
					actionsMenu.collapse();
				}
				break;
		}
		// Handled items still fall through to the default handling in super.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void changeTabToNoRed(int index) {
		// The index is ignored; all three tab callbacks recompute the icon from the stored flag
		// instead of from the event.
		changeMenuIcon();
	}

	@Override
	public void changeTabToRed(int index) {
		changeMenuIcon();
	}

	@Override
	public void changeAllTabToNoRed() {
		changeMenuIcon();
	}

	private void changeMenuIcon() {
		Log.i(TAG,"changeMenuIcon---------->>");
		if (menu != null) {
			// The stored flag is read in doInBackground, off the main thread, and onPostExecute
			// sets the icon on the UI thread.
			DataUtils.executeAsyncTask(new AsyncTask<Object, Object, Boolean>() {
				@Override
				protected Boolean doInBackground(Object... params) {
					return InformationTagKeeper.readInformationTabHasTrue(MyApplication.getContext());
				}

				@Override
				protected void onPostExecute(Boolean aBoolean) {
					super.onPostExecute(aBoolean);
					Log.i(TAG,"changeMenuIcon---------->>" + aBoolean);
					// True selects the new-message icon and false the plain one, so the icon
					// always matches the last value read.
					if (aBoolean){
						menu.findItem(R.id.email).setIcon(R.drawable.actionbar_msgcenter_newmsg);
					}else {
						menu.findItem(R.id.email).setIcon(R.drawable.actionbar_msgcenter);
					}
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		// The outer switch picks the status and the inner switch the view; any status other than
		// VIP or ANONYMOUS makes every click a no-op.
		switch (MyApplication.getStatus()) {
			case VIP:
			switch (v.getId()) {
				case R.id.fab_share:
					Intent intent_share = new Intent(this, ShareActivity.class);
					startActivity(intent_share);
					// Launching a screen from the floating menu also toggles the expanded menu
					// shut.
					actionsMenu.toggle();
					break;
				case R.id.fab_question:
					Intent intent_question = new Intent(this, QuestionActivity.class);
					startActivity(intent_question);
					actionsMenu.toggle();
					break;
				case R.id.drawer_user_layout://用户信息
					Intent intent = new Intent(activity, PersonHomeActivity.class);
					// Passes the current info as the "UserInfo" extra; onResume refreshes info for
					// VIP users, so the extra reflects the latest profile.
					intent.putExtra("UserInfo", info);
					startActivity(intent);
					mDrawerLayout.closeDrawer(Gravity.LEFT);
					break;
				case R.id.drawer_favorite_layout://我的收藏
					Intent intent_favorite = new Intent(this, FavoriteAppActivity.class);
					startActivity(intent_favorite);
					mDrawerLayout.closeDrawer(Gravity.LEFT);
					break;
				case R.id.drawer_applibrary_layout://应用库
					Intent intent_applibrary = new Intent(this, AppLibraryActivity.class);
					startActivity(intent_applibrary);
					mDrawerLayout.closeDrawer(Gravity.LEFT);
					break;
				case R.id.drawer_feedback_layout://意见反馈
					Intent intent_feedback = new Intent(activity, FeedBackActivity.class);
					startActivity(intent_feedback);
					mDrawerLayout.closeDrawer(Gravity.LEFT);
					break;
				case R.id.drawer_setting_layout://设置界面
					Intent intent_setting = new Intent(activity, SettingActivity.class);
					startActivity(intent_setting);
					mDrawerLayout.closeDrawer(Gravity.LEFT);
					break;
				case R.id.drawer_searchfriend_layout://找朋友
					startActivity(new Intent(activity, SeekFriendsActivity.class));
					mDrawerLayout.closeDrawer(Gravity.LEFT);
					break;
			}
				break;
			// Anonymous users may open login/register and settings. Every other id, including both
			// floating buttons and the remaining drawer rows, shows the login choice dialog.
			case ANONYMOUS:
				switch (v.getId()) {

					case R.id.drawer_user_layout://用户信息
						// The drawer stays open here, unlike the settings branch below.
						Intent intent = new Intent(activity, LoginRegisterActivity.class);
						startActivity(intent);
						break;
					case R.id.drawer_setting_layout://设置界面
						Intent intent_setting = new Intent(activity, SettingActivity.class);
						startActivity(intent_setting);
						mDrawerLayout.closeDrawer(Gravity.LEFT);
						break;
					default:
						DialogUtils.showSelectLoginDialog(activity);
						if (actionsMenu.isExpanded()) {
							actionsMenu.collapse();
						}
						break;
				}
				break;
		}
	}

	@Override
	public void onPageScrolled(int i, float v, int i2) {
	}

	@Override
	public void onPageSelected(int i) {
		Log.i(TAG,"onPageSelected------->>" + i);
		// Keeps the indicator in step with swipes, and any page change collapses the floating
		// menu.
		indicator.setCurrentIndex(i);
		if (actionsMenu.isExpanded()) {
			actionsMenu.collapse();
		}
	}

	@Override
	public void onPageScrollStateChanged(int i) {

	}



	private void startNewpost() {
		Animation anim_show = AnimationUtils.loadAnimation(this, R.anim.newpost_start);
		newpost.startAnimation(anim_show);
		newpost.setVisibility(View.GONE);
	}

	private void stopNewpost() {

		Animation anim_hide = AnimationUtils.loadAnimation(this, R.anim.newpost_stop);
		newpost.startAnimation(anim_hide);
		newpost.setVisibility(View.VISIBLE);

	}

	@Override
	protected String getTAG() {
		return TAG;
	}

	@Override
	public void onBackPressed() {
		// Example: a first press at 10,000 ms gives 10,000 − 0 > 2000, so the toast shows and
		// mExitTime becomes 10,000. A press at 11,500 (gap 1,500) exits, while a press at 12,500
		// (gap 2,500) shows the toast again and restarts the window.
		if ((System.currentTimeMillis() - mExitTime) > 2000) {
			Toast.makeText(MyApplication.getContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
			mExitTime = System.currentTimeMillis();
			if (actionsMenu.isExpanded()) {
				actionsMenu.collapse();
			}
		} else {
			// Only anonymous sessions clear the persisted cookies on exit; other statuses keep
			// them for the next launch.
			switch (MyApplication.getStatus()) {
				case ANONYMOUS:
					//清除cookie
					PersistentCookieStore cookieStore = new PersistentCookieStore(MyApplication.getContext());
					cookieStore.clear();
					break;
				default:
					break;
			}
			finish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag stops repeated resumes from registering a second receiver. It is only
		// unregistered in onDestroy, so tab events keep arriving while the screen is paused.
		if (!isInformationTabBr_start) {
			// The receiver gets this activity, which implements the three InformationTabAble
			// callbacks that refresh the menu icon.
			informationTabBroadcast = new InformationTabBroadcast(this);
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("tab_no_red_action");
			intentFilter.addAction("tab_red_action");
			intentFilter.addAction("all_tab_no_red_action");
			registerReceiver(informationTabBroadcast, intentFilter);

			isInformationTabBr_start = true;
		}
		// The drawer header is rebuilt on every resume, so a status change made on another screen
		// shows when the user returns.
		if (MyApplication.getStatus() == MyApplication.UserStatus.ANONYMOUS) {
			drawer_user_head.setImageResource(R.drawable.avatar64dp_default);
			drawer_user_name.setText("点击登录");
			drawer_user_signature.setVisibility(View.GONE);
		}
		if (MyApplication.getStatus() == MyApplication.UserStatus.VIP) {

			// info is reloaded from MyApplication, and the profile row in onClick passes this
			// copy.
			info = MyApplication.getUserInfo();
			drawer_user_name.setText(info.getUname());
			drawer_user_signature.setVisibility(View.VISIBLE);
			if (TextUtils.isEmpty(info.getIntroduce())) {
				drawer_user_signature.setText("警察蜀黍就是这个人，不写简介");
			}else {
				drawer_user_signature.setText(info.getIntroduce());
			}
			loader.displayImage(info.getFace(), drawer_user_head, faceOptions);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.removeActivity(this);
		// Unregisters only what onResume registered, matching the same flag.
		if (isInformationTabBr_start && informationTabBroadcast != null) {
			unregisterReceiver(informationTabBroadcast);
		}
	}

	/**
	 * 回调,控制动画
	 */
	@Override
	public void animIn() {
		if (newpost != null && newpost.getVisibility() == View.GONE) {
			newpost.startAnimation(animation_in);
			newpost.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 回调
	 */
	@Override
	public void animOut() {
		if(newpost != null && newpost.getVisibility() == View.VISIBLE){
            newpost.startAnimation(animation_out);
            newpost.setVisibility(View.GONE);
        }
	}

	/**
	 * 判断是否安装微信并且是否支持分享API
	 */
	public void check_weixin() {
		// Checks that WeChat is installed and that its API is supported; only then does it share,
		// always to the timeline scene, otherwise a toast explains why.
		if (iwxapi.isWXAppInstalled()) {
			if (iwxapi.isWXAppSupportAPI()) {
				share_weixin(WXSceneTimeline);
			}else {
				Toast.makeText(MyApplication.getContext(), "您的微信暂时不支持分享.", Toast.LENGTH_SHORT).show();
			}
		}else {
			Toast.makeText(MyApplication.getContext(), "要安装了微信才能完成分享喔..", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 分享App
	 * @param scene
	 */
	public void share_weixin(final int scene){
		String url = "http://share.example/article";
		// The message carries a webpage link titled with text, plus a thumbnail decoded from a
		// drawable resource and compressed by BitmapCompression with the argument 30.
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = text;
		Bitmap thumb = BitmapFactory.decodeResource(MyApplication.getContext().getResources(), R.drawable.test);
		byte [] array = BitmapCompression.compressImage(thumb, 30);
		msg.thumbData = array;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// Each request gets a fresh transaction string.
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = scene;
		// sendReq reports whether the request was handed to WeChat; the result is only logged.
		boolean sent = iwxapi.sendReq(req);
		Log.i(TAG, "iwxapi.sendReq--------->>" + sent);
	}

    private String buildTransaction(final String type) {
    	// Returns the type followed by the current millisecond count, or just the count when type
    	// is null.
    	return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

	@Override
	public void touchCallback(MotionEvent e) {
		// Only drag (ACTION_MOVE) events collapse the floating menu; taps and other touch actions
		// leave it as it is.
		if (e.getAction() == MotionEvent.ACTION_MOVE) {
			if (actionsMenu.isExpanded()) {
				actionsMenu.collapse();
			}
		}
	}

	//用户收藏
	private void loadfavoriteData(int page) {
		// Base parameters get paging for the requested page added. The persistent cookie store
		// sends the stored session with the request, and apart from the success log the callbacks
		// only defer to super.
		RequestParams params = ParamsUtils.getBaseParams();
		params = ParamsUtils.getCount21Params(params, page);
		PersistentCookieStore cookieStore = new PersistentCookieStore(MyApplication.getContext());
		AsyncHttpUtils.asyncPost("https://app.example/api/user/getUserFavoriteApps",params,cookieStore,new AsyncHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Throwable error, String content) {
				super.onFailure(statusCode, error, content);
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				Log.i(TAG, "loadfavoriteData------------->" + content);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onStart() {
				super.onStart();
			}
		});

	}

	private void addFavoriteData() {
		RequestParams params = ParamsUtils.getBaseParams();
		params.put("package_name", "com.norrebex.android");
		PersistentCookieStore cookieStore = new PersistentCookieStore(MyApplication.getContext());
		AsyncHttpUtils.asyncPost("https://app.example/api/user/addUserFavoriteApp",params,cookieStore,new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, String content) {
				super.onSuccess(statusCode, headers, content);
				Log.i(TAG, "addFavoriteData-------------------->" + content);
			}
		});

	}

}
