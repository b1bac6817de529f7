/*
 * Serializable record of one installed app: its display name, package name, version text and
 * integer version code. It is filled either through the setters or all at once by the
 * four-argument constructor.
 */
package com.norrebex.android.Bean;

import java.io.Serializable;

/**
 * An app installed on the device, as kept in the application's app list.
 */
public class AppInfo implements Serializable {

    private String appName;
    private String packageName;
    private String versionName;
    /**
     * The integer version, as distinct from the display text in versionName; it is 0 when the
     * empty constructor is used.
     */
    private int versionCode;

    /**
     * Leaves the strings null and versionCode 0, for callers that fill the fields through the
     * setters.
     */
    public AppInfo() {
    }

    public AppInfo(String appName, String packageName, String versionName, int versionCode) {
        this.appName = appName;
        this.packageName = packageName;
        this.versionName = versionName;
        this.versionCode = versionCode;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
