/*
 * Wraps PackageManager queries and intents for installed apps. getAllApps fetches every installed
 * package, and getMyApps filters that list on the FLAG_SYSTEM bit; getSystemAPP and getNoSystemAPP
 * are thin wrappers over it. Other helpers turn packages into AppLocal beans with icon and label,
 * look up version data, check whether a package exists, and launch, uninstall or share through
 * system intents. The class holds no state, so each call queries PackageManager again.
 */
package com.norrebex.android.Util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.norrebex.android.Bean.AppLocal;
import com.norrebex.android.R;

import java.util.ArrayList;
import java.util.List;

public class AppUtils {
    private static final String TAG = AppUtils.class.getSimpleName();

    /**
     * 系统程序
     */
    public static final int APP_SYSTEM = 0;
    /**
     * 非系统程序
     */
    public static final int APP_NO_SYSTEM = 1;


    /**
     * 通过context获取应用程序信息
     *
     * @param context   context
     * @param Type_Flag 条件标识 0:系统程序  1:非系统程序
     * @return 应用程序信息（不包括图标）
     */
    public static ArrayList<PackageInfo> getMyApps(Context context, int Type_Flag) {
        // Any Type_Flag other than APP_SYSTEM or APP_NO_SYSTEM matches neither branch, so the list
        // comes back empty rather than unfiltered.
        ArrayList<PackageInfo> appInfos = new ArrayList<PackageInfo>();
        List<PackageInfo> paklist = getAllApps(context);
        for (PackageInfo packageInfo : paklist) {
            if (Type_Flag == APP_SYSTEM) {
                if (AppUtils.isSystemApp(packageInfo)) {
                    appInfos.add(packageInfo);
                }
            } else if (Type_Flag == APP_NO_SYSTEM) {
                if (!AppUtils.isSystemApp(packageInfo)) {
                    appInfos.add(packageInfo);
                }
            }
        }

        return appInfos;
    }

    /**
     * 通过context获取所有应用程序信息
     *
     * @param context context
     * @return 所有应用程序信息（不包括图标）
     */
    public static List<PackageInfo> getAllApps(Context context) {
        // Flags 0 asks for base package data only, so icons and labels must be loaded later
        // through applicationInfo with the PackageManager.
        List<PackageInfo> paklist = context.getPackageManager().getInstalledPackages(0);
        return paklist;
    }


    /**
     * 判断一个应用程序信息是否是系统应用
     *
     * @param pInfo
     * @return
     */
    public static boolean isSystemApp(PackageInfo pInfo) {
        // Masks the FLAG_SYSTEM bit; for example, flags 0x1 gives 1, which is greater than 0, so
        // the result is true, while flags 0 gives false.
        return (((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0)) ? true : false;
    }

    /**
     * 判断一个应用程序ApplicationInfo是否是系统应用
     *
     * @param info
     * @return
     */
    public static boolean isSystemApp(ApplicationInfo info) {
        return (((info.flags & ApplicationInfo.FLAG_SYSTEM) > 0)) ? true : false;
    }

    /**
     * 获取系统应用程序
     *
     * @param context
     * @return
     */
    public static List<PackageInfo> getSystemAPP(Context context) {

        return getMyApps(context, APP_SYSTEM);
    }

    /**
     * 获取非系统应用程序
     *
     * @param context
     * @return
     */
    public static ArrayList<PackageInfo> getNoSystemAPP(Context context) {
        return getMyApps(context, APP_NO_SYSTEM);

    }

    /**
     * Searches only non-system apps, so it returns null both for a system package and for a
     * package that is not installed; it stops at the first matching name.
     */
    public static Drawable getAppIcon(Context context, String packageName) {
        Drawable drawable = null;
        PackageManager pm = context.getPackageManager();
        ArrayList<PackageInfo> packageInfos = getNoSystemAPP(context);
        for (PackageInfo packageInfo : packageInfos) {
            if (packageInfo.packageName.equals(packageName)) {
                drawable = packageInfo.applicationInfo.loadIcon(pm);
                return drawable;
            }
        }
        return drawable;
    }

    /**
     * List<PackageInfo>转为本地应用的bean
     *
     * @param list
     * @return
     */
    public static ArrayList<AppLocal> PackageInfoToAppInfo(Context context, List<PackageInfo> list) {
        PackageManager pm = context.getPackageManager();
        ArrayList<AppLocal> appInfoList = new ArrayList<AppLocal>();
        for (PackageInfo packageInfo : list) {
            // Packages whose name contains the fixed substring tested in isWDJ are left out of the
            // result.
            if (!isWDJ(packageInfo.packageName)) {
                // Each bean gets its icon and label loaded right away, so the cost grows with the
                // list size and every icon is held in memory.
                AppLocal appInfo = new AppLocal(true);
                appInfo.setPackage_name(packageInfo.packageName);
                appInfo.setLoca_icon(packageInfo.applicationInfo.loadIcon(pm));
                appInfo.setTrack_name(packageInfo.applicationInfo.loadLabel(pm).toString());
                appInfo.setVersion(packageInfo.versionName);
                appInfoList.add(appInfo);
            }
        }


        return appInfoList;
    }

    public static boolean isWDJ(String name) {
        // A substring test, not an exact match: any package name that holds this text anywhere is
        // matched.
        if (name.contains("com.wandoujia")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取分享app列表
     *
     * @param context
     * @return
     */
    public static List<ResolveInfo> getShareApps(Context context) {
        List<ResolveInfo> mApps = new ArrayList<ResolveInfo>();
        // Matches activities that accept ACTION_SEND with plain text in the default category,
        // which is the usual filter for share targets.
        Intent intent = new Intent(Intent.ACTION_SEND, null);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("text/plain");
        PackageManager pManager = context.getPackageManager();
        // Replaces the empty list made above with the list that queryIntentActivities returns.
        mApps = pManager.queryIntentActivities(intent, 0);
        return mApps;
    }

    /**
     * 根据包名 查看该应用 是否安装成功
     *
     * @param context
     * @param packageName 包名
     * @return 已经安装 返回true   未安装 返回false
     */
    public static boolean checkPackage(Context context, String packageName) {
        return AppUtils.checkPackage(context.getPackageManager(), packageName);
    }

    /**
     * 根据包名 查看该应用 是否安装成功
     *
     * @param packageManager
     * @param packageName    包名
     * @return 已经安装 返回true   未安装 返回false
     */
    public static boolean checkPackage(PackageManager packageManager, String packageName) {
        // An empty or null name is rejected before PackageManager is queried.
        if (TextUtils.isEmpty(packageName))
            return false;
        try {
            // GET_UNINSTALLED_PACKAGES also matches packages that were uninstalled but still have
            // their data kept, so such a package counts as present here.
            packageManager.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 根据应用包去开始应用
     *
     * @param activity
     * @param packageName
     */
    public static void startAppFromPackageName(Activity activity, String packageName) {
        Intent it = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        // getLaunchIntentForPackage returns null when the package has no launcher activity or is
        // not installed; the method then does nothing.
        if (it == null)
            return;
        activity.startActivity(it);
    }

    /**
     * 卸载应用
     *
     * @param activity
     * @param packageName
     */
    public static void unInStallAppFromPackageName(Activity activity, String packageName) {
        // The uninstall screen expects a package: URI, such as package:com.example.app.
        Uri packageURI = Uri.parse("package:" + packageName);
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
        activity.startActivity(uninstallIntent);
    }

    /**
     * 根据包名获取versionCode
     *
     * @param context
     * @param packageName
     * @return
     */
    public static int getVersionCode(Context context, String packageName) {
        // Stays 0 when the package is not found, so callers cannot tell a missing package from a
        // real versionCode of 0.
        int versionCode = 0;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 根据包名获取versionName
     *
     * @param context
     * @param packageName
     * @return
     */
    public static String getVersion(Context context, String packageName) {
        String version = null;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, 0);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A missing package yields the localized "unknown version" resource string, not null;
            // versionName itself can still be null for a package that is found.
            version = context.getString(R.string.version_unknown);
        }
        return version;
    }

}
