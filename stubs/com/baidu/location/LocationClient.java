/*
 * Stand-in for Baidu location's com.baidu.location.LocationClient. There is no location service:
 * start() answers the registered listeners on the main thread with one fixed test position, from
 * the system properties baidu.stub.lat / baidu.stub.lng (default 39.9042, 116.4074).
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        final BDLocation location = new BDLocation(
                Double.parseDouble(System.getProperty("baidu.stub.lat", "39.9042")),
                Double.parseDouble(System.getProperty("baidu.stub.lng", "116.4074")));
        final List<BDLocationListener> targets = new ArrayList<BDLocationListener>(listeners);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : targets) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}
