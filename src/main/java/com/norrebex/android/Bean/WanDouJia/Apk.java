/*
 * Holds the data for one package build of an app: size, time value, download link, languages,
 * checksum string, minimum SDK level, permissions, signature and version fields. Each field is set
 * by the single all-argument constructor and can be replaced later through its setter, and nothing
 * is validated or derived. Because the class implements Serializable, Java serialization of an
 * instance also needs the DownLoadUrl object to be serializable whenever downloadUrl is not null.
 */
package com.norrebex.android.Bean.WanDouJia;

import java.io.Serializable;
import java.util.ArrayList;

public class Apk implements Serializable {



    private String adsType;
    /**
     * Kept as a long, so byte counts beyond the int limit of 2147483647 still fit.
     */
    private long bytes;              //包大小
    private long creation;           //时间
    private DownLoadUrl downloadUrl;
    /**
     * May be null, since neither the constructor nor the setter checks it, so callers must test
     * before iterating.
     */
    private ArrayList<String> language;
    private String md5;
    private int minSdkVersion;      //最小安卓版本
    private String paidType;         //是否付费
    /**
     * Same rule as language: it may be null and is stored without a copy.
     */
    private ArrayList<String> permissions;      //权限
    private String securityStatus;
    private String signature;
    /**
     * superior and verified are plain ints stored as given, with no range check in this class.
     */
    private int superior;
    private int verified;
    /**
     * versionCode and versionName are set separately, and nothing here keeps them consistent with
     * each other.
     */
    private int versionCode;  //版本号


    private String versionName;   //版本名


    /**
     * This is the only constructor, so every field has to be supplied at once. The lists and the
     * DownLoadUrl object are kept by reference, not copied, so later changes the caller makes to
     * them show up in this Apk.
     */
    public Apk(String adsType, long bytes, long creation, DownLoadUrl downloadUrl, ArrayList<String> language, String md5, int minSdkVersion, String paidType, ArrayList<String> permissions, String securityStatus, String signature, int superior, int verified, int versionCode, String versionName) {
        this.adsType = adsType;
        this.bytes = bytes;
        this.creation = creation;
        this.downloadUrl = downloadUrl;
        this.language = language;
        this.md5 = md5;
        this.minSdkVersion = minSdkVersion;
        this.paidType = paidType;
        this.permissions = permissions;
        this.securityStatus = securityStatus;
        this.signature = signature;
        this.superior = superior;
        this.verified = verified;
        this.versionCode = versionCode;
        this.versionName = versionName;
    }

    public String getAdsType() {
        return adsType;
    }

    public void setAdsType(String adsType) {
        this.adsType = adsType;
    }

    public long getBytes() {
        return bytes;
    }

    public void setBytes(long bytes) {
        this.bytes = bytes;
    }

    public long getCreation() {
        return creation;
    }

    public void setCreation(long creation) {
        this.creation = creation;
    }

    public DownLoadUrl getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(DownLoadUrl downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public ArrayList<String> getLanguage() {
        return language;
    }

    public void setLanguage(ArrayList<String> language) {
        this.language = language;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getMinSdkVersion() {
        return minSdkVersion;
    }

    public void setMinSdkVersion(int minSdkVersion) {
        this.minSdkVersion = minSdkVersion;
    }

    public String getPaidType() {
        return paidType;
    }

    public void setPaidType(String paidType) {
        this.paidType = paidType;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through it changes this Apk.
     */
    public ArrayList<String> getPermissions() {
        return permissions;
    }

    public void setPermissions(ArrayList<String> permissions) {
        this.permissions = permissions;
    }

    public String getSecurityStatus() {
        return securityStatus;
    }

    public void setSecurityStatus(String securityStatus) {
        this.securityStatus = securityStatus;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getSuperior() {
        return superior;
    }

    public void setSuperior(int superior) {
        this.superior = superior;
    }

    public int getVerified() {
        return verified;
    }

    public void setVerified(int verified) {
        this.verified = verified;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
