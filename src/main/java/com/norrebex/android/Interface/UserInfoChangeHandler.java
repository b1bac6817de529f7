/*
 * Hands user-info change messages to a UserInfoChangeInterface callback on the thread that created
 * the handler. Message codes come from UserInfoChangeInterface.
 */
package com.norrebex.android.Interface;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.norrebex.android.Bean.UserInfo;

public class UserInfoChangeHandler extends Handler {
    private static final String TAG = UserInfoChangeHandler.class.getSimpleName();
    private UserInfoChangeInterface changeInterface;

    /**
     * Binds to the calling thread's Looper, so it must be built on a thread that has one, such as
     * the main thread.
     */
    public UserInfoChangeHandler(UserInfoChangeInterface changeInterface) {
        super(Looper.myLooper());
        this.changeInterface = changeInterface;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Any other message code is ignored.
        switch (msg.what) {
            case UserInfoChangeInterface.USER_INFO_CHANGE_WHAT:
                // The cast assumes whoever sent this code put a UserInfo, or null, in obj.
                UserInfo userInfo = (UserInfo) msg.obj;
                changeInterface.UserInfoChange(userInfo);
                break;
            case UserInfoChangeInterface.USER_INFO_NULL:
                changeInterface.UserInfoNull();
                break;
        }
    }
}
