/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory. The IWXAPI it makes acts
 * as if WeChat were installed and up to date: sendReq records the request (a test reads it with
 * getLastSentReq()) and answers success, without WeChat or the network.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {

    private static SendMessageToWX.Req lastSentReq;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return true;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return true;
            }

            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                synchronized (WXAPIFactory.class) {
                    lastSentReq = req;
                }
                return true;
            }
        };
    }

    /** The last request shared to WeChat through any IWXAPI of this stand-in, or null. */
    public static synchronized SendMessageToWX.Req getLastSentReq() {
        return lastSentReq;
    }
}
