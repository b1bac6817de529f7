package com.norrebex.android.Bean;

/**
 * The Weibo user bean under the name the older screens import; same fields as Bean.Weibo.WbUserInfo.
 */
public class WbUserInfo extends com.norrebex.android.Bean.Weibo.WbUserInfo {
}
