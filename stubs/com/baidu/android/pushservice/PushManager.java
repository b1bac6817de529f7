/*
 * Stand-in for Baidu push's com.baidu.android.pushservice.PushManager (not served by any public
 * registry). There is no push service: startWork "binds" at once with made-up ids and stopWork
 * unbinds, each answered on the main thread through the app's receiver (onBind / onUnbind, error
 * code 0). deliverMessage(context, message, customContentString) hands a pass-through message to the
 * app's receiver right away (its onMessage), as the push service would; tests and the start command
 * use it to feed a message.
 * The app's receiver is the manifest receiver of the push action (a FrontiaPushMessageReceiver),
 * called directly through onReceive; if the package manager knows none, the intent is broadcast.
 */
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;

import java.util.List;

public class PushManager {

    public static final String STUB_APP_ID = "5000001";
    public static final String STUB_USER_ID = "700000000000000001";
    public static final String STUB_CHANNEL_ID = "3000000000000000001";

    private PushManager() {
    }

    public static void startWork(Context context, int loginType, String apiKey) {
        Intent intent = new Intent(FrontiaPushMessageReceiver.ACTION_RECEIVE);
        intent.putExtra(FrontiaPushMessageReceiver.EXTRA_METHOD, FrontiaPushMessageReceiver.METHOD_BIND);
        intent.putExtra(FrontiaPushMessageReceiver.EXTRA_ERROR_CODE, 0);
        intent.putExtra(FrontiaPushMessageReceiver.EXTRA_APP_ID, STUB_APP_ID);
        intent.putExtra(FrontiaPushMessageReceiver.EXTRA_USER_ID, STUB_USER_ID);
        intent.putExtra(FrontiaPushMessageReceiver.EXTRA_CHANNEL_ID, STUB_CHANNEL_ID);
        intent.putExtra(FrontiaPushMessageReceiver.EXTRA_REQUEST_ID, String.valueOf(System.currentTimeMillis()));
        post(context, intent);
    }

    public static void stopWork(Context context) {
        Intent intent = new Intent(FrontiaPushMessageReceiver.ACTION_RECEIVE);
        intent.putExtra(FrontiaPushMessageReceiver.EXTRA_METHOD, FrontiaPushMessageReceiver.METHOD_UNBIND);
        intent.putExtra(FrontiaPushMessageReceiver.EXTRA_ERROR_CODE, 0);
        intent.putExtra(FrontiaPushMessageReceiver.EXTRA_REQUEST_ID, String.valueOf(System.currentTimeMillis()));
        post(context, intent);
    }

    /** Delivers a pass-through message to the app's push receiver now (its onMessage). */
    public static void deliverMessage(Context context, String message, String customContentString) {
        Intent intent = new Intent(FrontiaPushMessageReceiver.ACTION_MESSAGE);
        intent.putExtra(FrontiaPushMessageReceiver.EXTRA_MESSAGE, message);
        intent.putExtra(FrontiaPushMessageReceiver.EXTRA_CUSTOM_CONTENT, customContentString);
        deliver(context, intent);
    }

    private static void post(final Context context, final Intent intent) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deliver(context, intent);
            }
        });
    }

    private static void deliver(Context context, Intent intent) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        intent.setPackage(app.getPackageName());
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        boolean delivered = false;
        if (receivers != null) {
            for (ResolveInfo info : receivers) {
                try {
                    Class<?> type = Class.forName(info.activityInfo.name, true, app.getClassLoader());
                    BroadcastReceiver receiver = (BroadcastReceiver) type.getDeclaredConstructor().newInstance();
                    receiver.onReceive(app, intent);
                    delivered = true;
                } catch (ReflectiveOperationException | ClassCastException e) {
                    // a receiver class missing from the build: try the others, then the broadcast
                }
            }
        }
        if (!delivered) {
            app.sendBroadcast(intent);
        }
    }
}
