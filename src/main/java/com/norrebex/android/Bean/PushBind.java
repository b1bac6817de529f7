/*
 * Push bind result. Its five values are set only by the constructor or by a parser writing fields
 * directly, because the class has getters but no setters.
 */
package com.norrebex.android.Bean;

import java.io.Serializable;

/**
 * The result of a push bind (onBind), stored as JSON under "bind_info".
 */
public class PushBind implements Serializable {
    private int errorCode;
    private String appid;
    private String userId;
    private String channelId;
    private String requestId;

    /**
     * Leaves errorCode 0 and every string null until a parser fills them.
     */
    public PushBind() {
    }

    public PushBind(int errorCode, String appid, String userId, String channelId, String requestId) {
        this.errorCode = errorCode;
        this.appid = appid;
        this.userId = userId;
        this.channelId = channelId;
        this.requestId = requestId;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getAppid() {
        return appid;
    }

    public String getUserId() {
        return userId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getRequestId() {
        return requestId;
    }
}
