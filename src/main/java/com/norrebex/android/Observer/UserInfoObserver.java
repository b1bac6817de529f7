/*
 * Watches the user-info table and turns each change notification into a handler message. The
 * message carries either the stored user or a signal that no user remains. When the user is gone
 * it also resets the saved login state in preferences. It reacts to notifyChange calls that
 * DataProvider makes after writes.
 */
package com.norrebex.android.Observer;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.norrebex.android.Bean.UserInfo;
import com.norrebex.android.Bean.UserStatus;
import com.norrebex.android.Interface.UserInfoChangeInterface;
import com.norrebex.android.Provider.Provider;
import com.norrebex.android.Util.PrefUtil;

/**
 * 观察用户信息数据表的变化
 */
public class UserInfoObserver extends ContentObserver {
    private static final String TAG = "UserInfoObserver";
    private Context context;
    private Handler handler;

    /**
     * The same handler decides the thread that onChange runs on and receives the messages posted
     * below.
     */
    public UserInfoObserver(Handler handler, Context context) {
        super(handler);
        this.handler = handler;
        this.context = context;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Log.i(TAG, "onChange");
        Uri infoUri = Provider.UserInfo_URI;
        // Reads the whole user-info table and uses only its first row, so at most one stored user
        // is expected.
        Cursor c = context.getContentResolver().query(infoUri, null, null, null,
                null);
        if (c != null && c.moveToFirst()) {
            UserInfo userInfo = UserInfo.fromCursor(c);
            // The cursor is closed before the message is sent, because only the UserInfo built
            // from it leaves this method.
            c.close();
            userChangeData(userInfo);
        } else {
            if (c != null) c.close();
            // A login replaces the stored user (delete, then insert): a user stored since the
            // query above means this was no logout.
            Cursor now = context.getContentResolver().query(infoUri, null, null, null, null);
            boolean stored = now != null && now.moveToFirst();
            if (now != null) now.close();
            if (!stored) userChangeNull();
        }
    }

    /**
     * 改变了有数据
     *
     * @param userInfo
     */
    private void userChangeData(UserInfo userInfo) {
        // Posts code USER_INFO_CHANGE_WHAT with the UserInfo as obj, which UserInfoChangeHandler
        // casts back.
        handler.obtainMessage(UserInfoChangeInterface.USER_INFO_CHANGE_WHAT, userInfo).sendToTarget();
    }

    /**
     * 用户登陆信息为空
     */
    private void userChangeNull() {
        // The message is posted first. The preference resets then run on this thread, so they may
        // finish before or after the receiver handles the message.
        handler.obtainMessage(UserInfoChangeInterface.USER_INFO_NULL).sendToTarget();
        PrefUtil.setUserStatus(UserStatus.ANONYMOUS);
        PrefUtil.setIsHasUserInfo(false);
        PrefUtil.clearWeiboAccessToken();
        PrefUtil.setLastRecordAppLocal(null);
    }
}
