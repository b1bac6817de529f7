package com.norrebex.android.Bean;

import java.io.Serializable;

/**
 * Envelope of the older screens' replies, parsed whole with JsonUtils.JsonToBean; subclasses add
 * a typed "data" field.
 */
public class BasicResp implements Serializable {

    private int code;
    private String message;

    public BasicResp() {
        super();
    }

    public BasicResp(int code, String message) {
        super();
        this.code = code;
        this.message = message;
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
}
