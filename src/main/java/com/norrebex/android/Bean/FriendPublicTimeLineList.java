/*
 * Passes count, page and list unchanged to ArrayListBaseResp.
 */
package com.norrebex.android.Bean;

public class FriendPublicTimeLineList extends ArrayListBaseResp {

    public FriendPublicTimeLineList(int count, String page, Object list) {
        super(count, page, list);
    }
}
