/*
 * Response wrapping an AtUserData page alongside the code and message from BasicResp.
 */
package com.norrebex.android.Bean;

import java.io.Serializable;

/**
 * At User
 */
public class AtUserResp extends BasicResp implements Serializable {

    /**
     * Null only if a constructor or setData is given null.
     */
    private AtUserData data;

    public AtUserResp(AtUserData data) {
        this.data = data;
    }

    public AtUserResp(int code, String message, AtUserData data) {
        super(code, message);
        this.data = data;
    }

    public AtUserData getData() {
        return data;
    }

    public void setData(AtUserData data) {
        this.data = data;
    }
}
