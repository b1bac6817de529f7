/*
 * Opens a screen for unfollowing the signed-in user's Weibo friends, using the user stored in the
 * local database. It closes at once unless that user has both a uid and an access token. On start
 * it asks the Weibo friendships API for up to 500 friend ids from cursor 1, passing the stored
 * token and the user's type_uid. The listener only logs the reply or the error.
 */
package com.norrebex.android.Activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ListView;

import com.norrebex.android.Adapter.UnfolloWeiboFriendsAdapter;
import com.norrebex.android.Bean.UserInfo;
import com.norrebex.android.Dao.UserInfoHelper;
import com.norrebex.android.R;
import com.norrebex.android.Vendor.weibosdk.FriendshipsAPI;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class UnfollowWeiboFriendsActivity extends BaseActivity {

    private static final String TAG = "UnfollowWeiboFriendsActivity";
    private UnfolloWeiboFriendsAdapter adapter;
    private ListView listView;
    /**
     * Cursor passed by loadNextWeiboFriend.
     */
    private int mPage;

    private UserInfo userInfo;
    private UserInfoHelper userInfoHelper;
    /**
     * Number of friend ids requested per call.
     */
    private static final int MAX_SEARCH_FRIENDS = 500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        userInfoHelper = new UserInfoHelper(activity);
        userInfo = userInfoHelper.query();
        if (userInfo == null || TextUtils.isEmpty(userInfo.getUid()) || TextUtils.isEmpty(userInfo.getAccess_token())) {
            finish();
            return;
        }

        setContentView(R.layout.activity_unfollow_wb_friends);

        listView = (ListView) findViewById(R.id.content_listview);
        adapter = new UnfolloWeiboFriendsAdapter(activity);
        listView.setAdapter(adapter);

        loadWeiboFriends(1);
    }

    private void loadNextWeiboFriend() {
        Log.i(TAG, "loadNextWeiboFriend");
        loadWeiboFriends(mPage);
    }

    private void loadWeiboFriends(int cursor) {
        Log.i(TAG, "loadWeiboFriends");
        Oauth2AccessToken accessToken = new Oauth2AccessToken();
        accessToken.setToken(userInfo.getAccess_token());
        FriendshipsAPI friendshipsAPI = new FriendshipsAPI(activity, "YOUR_WEIBO_APP_KEY", accessToken);
        // type_uid must be numeric, since Long.parseLong throws on any other text; onCreate checks
        // only uid and access token.
        friendshipsAPI.friendsIds(Long.parseLong(userInfo.getType_uid()),
                MAX_SEARCH_FRIENDS, cursor, weiboFriendsListener);
    }

    /**
     * Both callbacks only write to the log; nothing is added to the adapter.
     */
    private RequestListener weiboFriendsListener = new RequestListener() {
        @Override
        public void onComplete(String s) {
            Log.i(TAG, "onComplete----------->>" + s);

        }

        @Override
        public void onWeiboException(WeiboException e) {
            Log.i(TAG, "onWeiboException----------->>" + e);
        }
    };

}
