/*
 * Shows a paged list of the users that a given user follows, or of that user's followers, fetched
 * by POST from one of two endpoints chosen by the string extra keyed by TAG. onCreate picks the
 * endpoint and title and compares the passed user with the stored own user to word the toolbar and
 * the empty-state hints. It then wires up the list with a LoadingFooter and requests page 1. A
 * scroll listener requests page mPage + 1 when the end of the list is visible and the footer is
 * neither Loading nor TheEnd. Each response is parsed off the main thread, and its page number
 * decides whether the adapter's rows are replaced or appended.
 */
package com.norrebex.android.Activity;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norrebex.android.Adapter.FocusAndFansAdapter;
import com.norrebex.android.Bean.SuggestiveData;
import com.norrebex.android.Bean.SuggestiveUsersResp;
import com.norrebex.android.Bean.UserInfo;
import com.norrebex.android.Database.Code;
import com.norrebex.android.Database.DataUtils;
import com.norrebex.android.MyApplication;
import com.norrebex.android.R;
import com.norrebex.android.SharedPreferences.UserInfoKeeper;
import com.norrebex.android.Utils.AsyncHttpUtils;
import com.norrebex.android.Utils.DialogUtils;
import com.norrebex.android.Utils.JsonUtils;
import com.norrebex.android.Utils.ParamsUtils;
import com.norrebex.android.View.LoadingFooter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.apache.http.Header;

public class FocusAndFansActivity extends BasicActivity {


    /**
     * Id that onCreateDialog turns into the waiting dialog.
     */
    private static final int WAIT_DIALOG_ID = 1;
    public static final String TAG = "FocusAndFansActivity";
    public static final String FLAG_FOCUS = "Focus";
    public static final String FLAG_FANS = "Fans";
    private UserInfo userInfo;
    private String url;
    private ActionBar actionBar;
    private String title;
    /**
     * True when the listed user is someone other than the stored own user; it stays false when no
     * own user with a non-empty uid is stored, so the screen is then worded as one's own list.
     */
    private boolean isOrder;
    /**
     * Its state gates paging in onScroll: Loading and TheEnd both block new requests, and Idle
     * allows them.
     */
    private LoadingFooter loadingFooter;
    /**
     * Last page number taken from a response, 0 before any response; loadNextData asks for mPage +
     * 1.
     */
    private int mPage = 0;
    private ListView lv;
    private FocusAndFansAdapter focusAndFansAdapter;
    protected LinearLayout no_content_layout;
    protected ImageView no_content_hint_img;
    protected TextView no_content_hint_top;
    protected TextView no_content_hint_btm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_focus_and_fans);
        // Registered with MyApplication here and removed again in onDestroy.
        MyApplication.addActivity(this);
        // The caller puts FLAG_FOCUS or FLAG_FANS under the TAG key, and that value selects both
        // the endpoint and the title.
        String flag=getIntent().getStringExtra(TAG);
        if (flag.equals(FLAG_FOCUS)) {
            url="http://www.app-api.example/api/user/following";
            title="关注";
        } else if (flag.equals(FLAG_FANS)) {
            url="http://www.app-api.example/api/user/followers";
            title="粉丝";
        }else {
            finish();
        }
        // The user whose list is shown arrives as a Serializable extra under "UserInfo"; its uid
        // is sent as user_id on every request, so the activity closes without it.
        userInfo=(UserInfo)getIntent().getSerializableExtra("UserInfo");
        Log.i(TAG,"UserInfo--->>"+(userInfo==null?null:userInfo.getUname()));
        if (userInfo==null) {
            finish();
            return;
        }else {
            UserInfo myInfo= UserInfoKeeper.readUserInfo(getApplicationContext());
            if (myInfo!=null && !TextUtils.isEmpty(myInfo.getUid())) {
                // A matching uid means the viewer's own list: for example, a stored uid "42" and a
                // passed uid "42" give isOrder false and the "我的" title prefix.
                if (userInfo.getUid().equals(myInfo.getUid())) {
                    isOrder=false;
                }else {
                    isOrder=true;
                }
            }
        }
        if (isOrder) {
            setToolbarTitle("他的"+title);
        }else {
            setToolbarTitle("我的"+title);
        }
        initToolbar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        no_content_layout=(LinearLayout)findViewById(R.id.no_content_layout);
        no_content_hint_img=(ImageView)findViewById(R.id.no_content_hint_img);
        no_content_hint_top=(TextView)findViewById(R.id.no_ccontent_hint_top);
        no_content_hint_btm=(TextView)findViewById(R.id.no_ccontent_hint_btm);
        // Another user's empty list gets one shared image and a single hint line; one's own list
        // gets a separate image per list type and, for follows, a second hint line.
        if (isOrder) {
            no_content_hint_img.setImageResource(R.drawable.othersprofile_default);
            if (flag.equals(FLAG_FOCUS)) {
                no_content_hint_top.setText(getResources().getString(R.string.personhome_other_no_focus_hint));
            }else if (flag.equals(FLAG_FANS)) {
                no_content_hint_top.setText(getResources().getString(R.string.personhome_other_no_fans_hint));
            }
        }else {
            if (flag.equals(FLAG_FOCUS)) {
                no_content_hint_img.setImageResource(R.drawable.profile_following_default);
                no_content_hint_top.setText(getResources().getString(R.string.personhome_my_no_focus_hint_top));
                no_content_hint_btm.setText(getResources().getString(R.string.personhome_my_no_focus_hint_btm));
            }else if (flag.equals(FLAG_FANS)) {
                no_content_hint_img.setImageResource(R.drawable.profile_fans_default);
                no_content_hint_top.setText(getResources().getString(R.string.personhome_my_no_fans_hint));
            }
        }
        // Tapping the empty-state area opens SeekFriendsActivity.
        no_content_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it=new Intent(FocusAndFansActivity.this,SeekFriendsActivity.class);
                startActivity(it);
            }
        });
        lv=(ListView)findViewById(R.id.listview);
        loadingFooter=new LoadingFooter(this);
        // The footer is added before setAdapter, which older ListView versions require, and it is
        // counted in totalItemCount in onScroll.
        lv.addFooterView(loadingFooter.getView());
        // The adapter starts empty, and the first response fills it through onRefresh.
        focusAndFansAdapter=new FocusAndFansAdapter(this,new ArrayList<UserInfo>());
        lv.setAdapter(focusAndFansAdapter);
        loadFirstData();
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Skipping while Loading keeps the frequent scroll callbacks from starting
                // overlapping requests for the same page.
                if (loadingFooter.getState()==LoadingFooter.State.Loading) {
                    return;
                }
                if (loadingFooter.getState()==LoadingFooter.State.TheEnd) {
                    return;
                }
				/*
		         * firstVisibleItem：当前能看见的第一个列表项ID（从0开始）
		         * visibleItemCount：当前能看见的列表项个数（小半个也算）
		         * totalItemCount：  列表项共数
				 */
                if ((firstVisibleItem + visibleItemCount >= totalItemCount) && totalItemCount != 0) {
                    // A total made only of header and footer views means there are no data rows to
                    // page from.
                    if (totalItemCount==lv.getHeaderViewsCount()+lv.getFooterViewsCount()) {
                        return;
                    }
                    if (lv.getCount()>0) {
                        loadNextData();
                    }

                }
            }
        });
    }

    private void loadData(int page) {
        // Only a page-1 request counts as a refresh from the top, and only then may replaceLayout
        // show the empty-state layout.
        final boolean isFromTop= page==1;
        loadingFooter.setState(LoadingFooter.State.Loading);
        // Base params plus the page number come from ParamsUtils; the target user's uid is then
        // added as user_id.
        RequestParams params=ParamsUtils.getCount27Params(ParamsUtils.getBaseParams(),page);
        params.put("user_id",userInfo.getUid());
        // PersistentCookieStore keeps cookies in SharedPreferences, so the request carries cookies
        // saved by earlier requests.
        PersistentCookieStore cookieStore=new PersistentCookieStore(MyApplication.getContext());
        AsyncHttpUtils.asyncPost(url, params, cookieStore, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                // Any other status only shows the code in a toast.
                if (statusCode == 200) {
                    Log.i(TAG, "onSuccess-------->>" + content);
                    try {
                        DataUtils.executeAsyncTask(new AsyncTask<Object, Object, SuggestiveUsersResp>() {

                            @Override
                            protected SuggestiveUsersResp doInBackground(Object... params) {
                                // Parsing runs in doInBackground so large responses don't block
                                // the UI thread; a null result is handled in onPostExecute.
                                SuggestiveUsersResp suggestiveUsersResp=JsonUtils.JsonToBean(content,SuggestiveUsersResp.class);
                                return suggestiveUsersResp;
                            }

                            @Override
                            protected void onPostExecute(SuggestiveUsersResp suggestiveUsersResp) {
                                super.onPostExecute(suggestiveUsersResp);
                                // An unparsable response is treated like an empty one: on page 1
                                // the empty-state layout replaces the list.
                                if (suggestiveUsersResp==null) {
                                    replaceLayout(isFromTop);
                                }else {
                                    int code=suggestiveUsersResp.getCode();
                                    switch (code) {
                                        case 200:
                                            SuggestiveData suggestiveData=suggestiveUsersResp.getData();
                                            try {
                                                // The server's page field becomes the new mPage; if
                                                // it can't be parsed, the local counter is advanced
                                                // by one instead, for example from 2 to 3.
                                                mPage=Integer.parseInt(suggestiveData.getPage());
                                            }catch (Exception e) {
                                                Log.i(TAG, "Exception e" + e.toString());
                                                MobclickAgent.reportError(MyApplication.getContext(), e);
                                                mPage = mPage+1;
                                            }
                                            ArrayList<UserInfo> userInfos=suggestiveData.getList();
                                            if (focusAndFansAdapter==null) {
                                                focusAndFansAdapter=new FocusAndFansAdapter(FocusAndFansActivity.this,userInfos);
                                                lv.setAdapter(focusAndFansAdapter);
                                            }else {
                                                // Page 1 replaces the adapter's rows, and any later
                                                // page appends to them.
                                                if (mPage==1) {
                                                    focusAndFansAdapter.onRefresh(userInfos);
                                                }else {
                                                    focusAndFansAdapter.addData(userInfos);
                                                }
                                            }
                                            // Idle lets onScroll request the next page again.
                                            loadingFooter.setState(LoadingFooter.State.Idle);
                                            break;

                                        default:
                                            replaceLayout(isFromTop);
                                            Code.getLogToast(TAG, MyApplication.getContext(), code);
                                            // Any code other than 200 is reported through
                                            // Code.getLogToast and ends paging with TheEnd.
                                            loadingFooter.setState(LoadingFooter.State.TheEnd);
                                            break;
                                    }
                                }
                            }

                        });

                    }catch (Exception e) {
                        // If scheduling the parse task throws, this gets the same empty-state and
                        // TheEnd handling as a bad response code.
                        replaceLayout(isFromTop);
                        Log.i(TAG, "Exception e"+e.toString());
                        MobclickAgent.reportError(MyApplication.getContext(), e);
                        loadingFooter.setState(LoadingFooter.State.TheEnd);
                    }
                }else {
                    Toast.makeText(MyApplication.getContext(),"statusCode---->>"+statusCode,Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On a network or HTTP failure the footer goes back to Idle, so scrolling to the
                // end retries; a failure on the first page also shows the empty-state layout.
                replaceLayout(isFromTop);
                loadingFooter.setState(LoadingFooter.State.Idle);
                if (statusCode != 200) {
                    Toast.makeText(MyApplication.getContext(),"statusCode--->>"+statusCode,Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    private void loadNextData() {
        loadData(mPage+1);
    }

    private void loadFirstData() {
        // Restores the list and hides the empty-state layout before fetching page 1 again, undoing
        // what replaceLayout did.
        if (lv.getVisibility()==View.GONE) {
            lv.setVisibility(View.VISIBLE);
        }
        if (no_content_layout.getVisibility()==View.VISIBLE) {
            no_content_layout.setVisibility(View.GONE);
        }
        loadData(1);
    }

    private void replaceLayout(boolean isRefreshFromTop) {
        // Only a page-1 result changes the layout, so a failure on a later page keeps the rows
        // already loaded visible.
        if (isRefreshFromTop) {
            lv.setVisibility(View.GONE);
            no_content_layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Returns null for unknown ids; WAIT_DIALOG_ID builds a MaterialDialog waiting message
        // that names the current list title.
        Dialog dialog=null;
        MaterialDialog md;

        switch (id) {
            case WAIT_DIALOG_ID:
                md = DialogUtils.getWaitDialog(this, "正在获取"+title+"列表...", true);
                dialog=md;
                break;
            default:
                break;
        }
        return dialog;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.focus_and_fans, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow closes the activity and then falls through to the superclass
                // handler.
                finish();
                break;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.removeActivity(this);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        collectDAU();
        MobclickAgent.onResume(this);       //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume so Umeng can measure the time spent on this screen.
        MobclickAgent.onPause(this);
    }

    @Override
    protected String getTAG() {
        return TAG;
    }
}
