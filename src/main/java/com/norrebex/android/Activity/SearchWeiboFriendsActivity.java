package com.norrebex.android.Activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norrebex.android.Adapter.SuggestiveFriendsAdapter;
import com.norrebex.android.Bean.ArrayListBaseResp;
import com.norrebex.android.Bean.BaseResp;
import com.norrebex.android.Bean.UserInfo;
import com.norrebex.android.IO.GsonHttpResponseHandler;
import com.norrebex.android.IO.RequestParams.GetUnfollowedSinaFollowingsParams;
import com.norrebex.android.IO.ShareInCookieStore;
import com.norrebex.android.R;
import com.norrebex.android.Util.ApiUtil;
import com.norrebex.android.Util.JsonUtil;
import com.norrebex.android.Util.PrefUtil;

import org.apache.http.Header;

import java.util.ArrayList;

/**
 * "Find Weibo friends": the people the user follows on Weibo who also use the app, each with a
 * follow button. Reached from SeekFriendsActivity when a Weibo account is bound.
 */
public class SearchWeiboFriendsActivity extends BasicActivity {
    private static final String TAG = "SearchWeiboFriendsActivity";
    private static final int MAX_WEIBO_FRIENDS = 200;

    private ListView listView;
    private LinearLayout no_content_layout;
    private SuggestiveFriendsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_weibo_friends);
        setToolbarTitle("微博好友");
        initToolbar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listView = (ListView) findViewById(R.id.seek_share_friends_lv);
        no_content_layout = (LinearLayout) findViewById(R.id.no_content_layout);
        adapter = new SuggestiveFriendsAdapter(this, new ArrayList<UserInfo>());
        listView.setAdapter(adapter);

        loadWeiboFriends();
    }

    /**
     * The people the user follows on Weibo who have an account here, as the server knows them.
     */
    private void loadWeiboFriends() {
        GetUnfollowedSinaFollowingsParams params = new GetUnfollowedSinaFollowingsParams(
                String.valueOf(MAX_WEIBO_FRIENDS), "1", "sina");
        ApiUtil.search_get_followed_sina_followings(params,
                new ShareInCookieStore(this, PrefUtil.getUserStatus()),
                new GsonHttpResponseHandler<BaseResp>(BaseResp.class) {
                    @Override
                    public void Methods200(int statusCode, Header[] headers, BaseResp baseResp) {
                        super.Methods200(statusCode, headers, baseResp);
                        ArrayListBaseResp list = JsonUtil.objToBean(baseResp.getData(), ArrayListBaseResp.class);
                        ArrayList<UserInfo> users = new ArrayList<UserInfo>();
                        if (list != null && list.getList() != null) {
                            for (Object o : list.getList()) {
                                users.add(JsonUtil.objToBean(o, UserInfo.class));
                            }
                        }
                        if (users.isEmpty()) {
                            showNoContent("你关注的微博好友还没有人加入");
                        } else {
                            adapter.onRefresh(users);
                        }
                    }

                    @Override
                    public void MethodsDefault(int statusCode, Header[] headers, BaseResp baseResp) {
                        super.MethodsDefault(statusCode, headers, baseResp);
                        showNoContent("请先绑定微博帐号");
                    }
                });
    }

    private void showNoContent(String text) {
        no_content_layout.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.no_ccontent_hint_top)).setText(text);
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
    protected String getTAG() {
        return TAG;
    }
}
