/*
 * Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.net.RequestListener: receives the JSON text
 * of a Weibo API answer, or the error.
 */
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {

    void onComplete(String response);

    void onWeiboException(WeiboException e);
}
