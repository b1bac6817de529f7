package com.norrebex.android.Bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Data of UnfollowWBUidsResp: Weibo uids of the user's friends who are not followed here.
 */
public class UnfollowWBUidsList implements Serializable {
    private ArrayList<String> uids;

    public UnfollowWBUidsList() {
    }

    public UnfollowWBUidsList(ArrayList<String> uids) {
        this.uids = uids;
    }

    public ArrayList<String> getUids() {
        return uids;
    }

    public void setUids(ArrayList<String> uids) {
        this.uids = uids;
    }
}
