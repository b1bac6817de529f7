/*
 * Generic reply envelope holding an int status code, a message and a payload kept as a plain
 * Object, so each caller converts data to its own type.
 */
package com.norrebex.android.Bean;

import java.io.Serializable;

/**
 * Envelope of every ShareIn reply read through GsonHttpResponseHandler:
 * {"code": int, "message": string, "data": any}. code 200 means success.
 */
public class BaseResp implements Serializable {

    private int code;
    private String message;
    /**
     * Untyped: whatever structure the parser built goes here, and callers must cast or re-parse it
     * before use.
     */
    private Object data;

    public BaseResp() {
        super();
    }

    /**
     * Sets all three parts at once; data may be null when a reply carries no payload.
     */
    public BaseResp(int code, String message, Object data) {
        super();
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
