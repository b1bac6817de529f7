/*
 * Reads location data through a LocationManager that is cached after the first request. A fixed
 * Criteria is set up once: coarse accuracy, low power, no cost, and no need for altitude, bearing
 * or speed. Callers can check whether GPS or network providers are on, pick the best enabled
 * provider, read its last known fix, ask for updates, or open the system location settings.
 */
package com.norrebex.android.Util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.Log;

public class LocationUtil {

	private static final String TAG = "LocationUtil";
	private static Criteria criteria = new Criteria();
	private static LocationManager locationManager;
	private static Location location;
	static {
		// getBestProvider uses these criteria, which favor a coarse, low-power provider over
		// precise GPS.
		criteria.setAccuracy(Criteria.ACCURACY_COARSE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(false);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		criteria.setSpeedRequired(false);
	}
	/**
	 * 获取Gps定位管理是否可用
	 * @param context
	 * @return
	 */
	public static boolean isGpsEnable(Context context){
		return getLocationManager(context).isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * 获取网络定位管理是否可用
	 * @param context
	 * @return
	 */
	public static boolean isNetWorkEnable(Context context){
		return getLocationManager(context).isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}
	/**
	 * 获取定位管理
	 * @param context
	 * @return
	 */
	public static LocationManager getLocationManager(Context context){
		// Fetched from the first Context passed in and reused for all later calls, whatever
		// context they pass.
		if(locationManager == null){
			locationManager  = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		}
		return locationManager;
	}
	/**
	 * 按设定的条件获取最佳定位方式
	 * @param context
	 */
	public static String getBestProvider(Context context){
		Log.i(TAG, "getBestProvider------------->>"+getLocationManager(context).getBestProvider(criteria, true));
		// With enabledOnly set to true, only enabled providers count, so this may return null when
		// all of them are off.
		return getLocationManager(context).getBestProvider(criteria, true);
	}
	/**
	 * 获取上一次的坐标
	 */
	public static Location getLastKnownLocation(Context context,String provider){
		Log.i(TAG, "getLastKnownLocation----------->>"+getLocationManager(context).getLastKnownLocation(provider));
		// May be null when the provider has no cached fix; it also queries the manager a second
		// time after the log line above.
		return getLocationManager(context).getLastKnownLocation(provider);
	}
	
	/**
	 * 请求定位更新
	 * @param context
	 * @param provider
	 * @param locationListener
	 */
	public static void requestLocationUpdates(Context context,String provider,LocationListener locationListener){
		Log.i(TAG, "requestLocationUpdates---------provider--------->>"+provider);
		Log.i(TAG, "requestLocationUpdates---------locationListener--------->>"+locationListener);
		// A minimum time of 0 and a minimum distance of 0 ask for updates as often as the provider
		// can deliver them, until the listener is removed.
		getLocationManager(context).requestLocationUpdates(provider, 0, 0, locationListener);
	}
	/**
	 * 设置位置信息
	 */
	public static void startToLocationSetting(Activity activity, int requestCode){
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		// The result comes back to onActivityResult under requestCode after the user leaves the
		// settings screen.
		activity.startActivityForResult(intent, requestCode);
	}

}
