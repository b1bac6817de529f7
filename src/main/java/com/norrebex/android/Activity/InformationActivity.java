package com.norrebex.android.Activity;

import android.app.ActionBar;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;

import com.norrebex.android.Adapter.FragmentPagerAdapter;
import com.norrebex.android.Bean.InformationTab;
import com.norrebex.android.Bean.UpdateUi;
import com.norrebex.android.Broadcast.InformationTabBroadcast;
import com.norrebex.android.Broadcast.UpdateUiBroadcast;
import com.norrebex.android.Fragment.BasePageListFragment;
import com.norrebex.android.Fragment.CommentFragment;
import com.norrebex.android.Fragment.ConversationFragment;
import com.norrebex.android.Fragment.MentionsFragment;
import com.norrebex.android.Fragment.PraiseFragment;
import com.norrebex.android.Interface.InformationTabAble;
import com.norrebex.android.MyApplication;
import com.norrebex.android.R;
import com.norrebex.android.SharedPreferences.InformationTagKeeper;
import com.norrebex.android.Utils.MyUtils;
import com.norrebex.android.View.TabIndicator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class InformationActivity extends BasicFragmentActivity implements ViewPager.OnPageChangeListener,InformationTabAble, BasePageListFragment.TouchCallback {
    public static final String TAG = "InformationActivity";
    private TabIndicator tabIndicator;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragments;
    private static final String[] TITLE = {"@", "回复", "赞", "私信"};
    public static int MENTION_TAG=0;
    public static int COMMENT_TAG=1;
    public static int PRAISE_TAG=2;
    public static int CONVERSATION_TAG=3;
    private static final int[] ICON_RED={R.drawable.msgcenter_mention_normal_dot,R.drawable.msgcenter_comment_normal_dot,
            R.drawable.msgcenter_like_normal_dot,R.drawable.msgcenter_message_normal_dot};
    private static final int[] ICON_RED_SELECT={R.drawable.msgcenter_mention_selected_dot,R.drawable.msgcenter_comment_selected_dot,
            R.drawable.msgcenter_like_selected_dot,R.drawable.msgcenter_message_selected_dot};

    private static final int[] ICON = { R.drawable.msgcenter_mention_normal,R.drawable.msgcenter_comment_normal,
            R.drawable.msgcenter_like_normal, R.drawable.msgcenter_message_normal };
    private static final int[] ICON_SELECT = { R.drawable.msgcenter_mention_selected,R.drawable.msgcenter_comment_selected,
            R.drawable.msgcenter_like_selected, R.drawable.msgcenter_message_selected };
    private MentionsFragment mentionsFragment;
    private CommentFragment commentFragment;
    private PraiseFragment praiseFragment;
    private ConversationFragment conversationsFragment;
    private ArrayList<Integer> information_tag=new ArrayList<Integer>();
    private ActionBar actionBar;
    private Resources resources=MyApplication.getContext().getResources();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		MyApplication.addActivity(this);
        setContentView(R.layout.activity_informatiom);
        setToolbarTitle("消息中心");
        initToolbar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        fragments=new ArrayList<Fragment>();

        mentionsFragment=new MentionsFragment();
        commentFragment=new CommentFragment();
        praiseFragment=new PraiseFragment();
        conversationsFragment=new ConversationFragment();

        fragments.add(mentionsFragment);
        fragments.add(commentFragment);
        fragments.add(praiseFragment);
        fragments.add(conversationsFragment);

        tabIndicator= (TabIndicator) findViewById(R.id.information_tabs);
        InformationTab informationTag= InformationTagKeeper.readInformationTag(MyApplication.getContext());
        if(informationTag!=null)
        {
            if(informationTag.isMentions())
                information_tag.add(MENTION_TAG);
            if (informationTag.isComments())
                information_tag.add(COMMENT_TAG);
            if(informationTag.isPraise())
                information_tag.add(PRAISE_TAG);
            if (informationTag.isConversation())
                information_tag.add(CONVERSATION_TAG);
        }
        viewPager= (ViewPager) findViewById(R.id.information_viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),fragments,ICON,ICON_RED,ICON_SELECT,ICON_RED_SELECT));
        viewPager.setOnPageChangeListener(this);
        tabIndicator.setUnderLineHeight(3);
        tabIndicator.setUnderLineColor(Color.YELLOW);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setOnPageChangeListener(this);
        tabIndicator.setInformationTag(information_tag);

        processNOFExtraData(null);
        MyUtils.initSystemBar(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i(TAG, "onNewIntent");
        processNOFExtraData(intent);

    }

    private void processNOFExtraData(Intent intent) {
        Bundle extras = null;
        if (intent == null) {
            Intent intentTemp = getIntent();
            extras = intentTemp.getExtras();
        } else {
            extras = intent.getExtras();
        }
        if (extras != null) {
           int tabId = extras.getInt("badge");
            viewPager.setCurrentItem(tabId);
            tabIndicator.setCurrentIndex(tabId);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Log.i(TAG, "onPageSelected------->>" + position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.informatiom, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onResume() {
        super.onResume();
        if(!isInformationTabBr_start)
        {

            informationTabBroadcast=new InformationTabBroadcast(this);
            IntentFilter intentFilter=new IntentFilter();
            intentFilter.addAction("tab_no_red_action");
            intentFilter.addAction("tab_red_action");
            intentFilter.addAction("all_tab_no_red_action");
            registerReceiver(informationTabBroadcast,intentFilter);
            isInformationTabBr_start=true;
        }
        if(!isUpdateUiBroadcast_start)
        {
            updateUiBroadcast=new UpdateUiBroadcast(updateUi);
            IntentFilter intentFilter=new IntentFilter();
            intentFilter.addAction("change_userinfo_success_action");
            registerReceiver(updateUiBroadcast, intentFilter);
            isUpdateUiBroadcast_start=true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(isInformationTabBr_start&&informationTabBroadcast!=null)
        {
            unregisterReceiver(informationTabBroadcast);
        }
        if (isUpdateUiBroadcast_start && updateUiBroadcast != null) {
            unregisterReceiver(updateUiBroadcast);
        }
		MyApplication.removeActivity(this);
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    public void changeTabToNoRed(int tab) {

        Log.i(TAG, "changeTabTo");
        try {
            if(Build.VERSION.SDK_INT<=19){//4.4 及以下
                for (int i=0;i<information_tag.size();i++)
                {
                    if(information_tag.get(i)==tab)
                    {
                        information_tag.remove(i);
                        i--;
                        tabIndicator.setInformationTag(information_tag);
                    }
                }

            }else {
                tabIndicator.getCurrentIconTab().setImageResource(ICON_SELECT[tab]);
                for (int i=0;i<information_tag.size();i++)
                {
                    if(information_tag.get(i)==tab)
                    {
                        information_tag.remove(i);
                        i--;
                        tabIndicator.setInformationTag(information_tag);
                    }
                }
            }
            NotificationManager notificationManager =
                    (NotificationManager) MyApplication.getContext()
                            .getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(tab);

        }catch (Exception e)
        {
            Log.i(TAG,"Exception e------->>"+e.toString());
            MobclickAgent.reportError(MyApplication.getContext(), e);
        }

    }

    @Override
    public void changeTabToRed(int tab) {
        Log.i(TAG,"changeTabToRed");
        try {
            if(Build.VERSION.SDK_INT<=19){//4.4 及以下
                information_tag.add(tab);
                tabIndicator.setInformationTag(information_tag);

            }else {
                if(viewPager.getCurrentItem()==tab)
                {
                    tabIndicator.getCurrentIconTab().setImageResource(ICON_RED_SELECT[tab]);

                }else {
                    tabIndicator.getIconTab(tab).setImageResource(ICON_RED[tab]);
                }
            }
        }catch (Exception e)
        {
            Log.i(TAG,"Exception e------->>"+e.toString());
            MobclickAgent.reportError(MyApplication.getContext(), e);
        }
    }

    @Override
    public void changeAllTabToNoRed() {

    }

    @Override
    public void touchCallback(MotionEvent ev) {

    }
    private UpdateUi updateUi=new UpdateUi(){
        @Override
        public void changeUserInfoSuccess(Context context, Intent intent) {
            super.changeUserInfoSuccess(context, intent);
            if(fragments!=null)
            {
                for (Fragment fragment:fragments)
                {
                    if(fragment instanceof BasePageListFragment && ((BasePageListFragment)fragment).isCreate()){
                        ((BasePageListFragment)fragment).initView();
                    }
                }
            }
        }
    };

    private long mExitTime;
    private static final long isExitInterval=2000;
}
