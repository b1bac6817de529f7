/*
 * Response wrapping a FavoriteAppData page with the code and message from BasicResp.
 */
package com.norrebex.android.Bean;

import java.io.Serializable;

/**
 * FavoriteAppResp
 */

public class FavoriteAppResp extends BasicResp implements Serializable {
    private FavoriteAppData data;

    /**
     * Leaves data null and leaves code and message to BasicResp's no-argument constructor.
     */
    public FavoriteAppResp() {
    }

    public FavoriteAppResp(FavoriteAppData data) {
        this.data = data;
    }

    public FavoriteAppResp(int code, String message, FavoriteAppData data) {
        super(code, message);
        this.data = data;
    }

    public FavoriteAppData getData() {
        return data;
    }

    public void setData(FavoriteAppData data) {
        this.data = data;
    }
}
