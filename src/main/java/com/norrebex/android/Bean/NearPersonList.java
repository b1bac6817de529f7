/*
 * Passes a count, page string and untyped list straight to ArrayListBaseResp, adding nothing.
 */
package com.norrebex.android.Bean;

public class NearPersonList extends ArrayListBaseResp {
    public NearPersonList(int count, String page, Object list) {
        super(count, page, list);
    }
}
