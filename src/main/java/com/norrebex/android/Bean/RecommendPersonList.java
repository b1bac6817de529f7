/*
 * A paged list response that passes its count, page and list straight to ArrayListBaseResp.
 */
package com.norrebex.android.Bean;

public class RecommendPersonList extends ArrayListBaseResp {

    public RecommendPersonList(int count, String page, Object list) {
        super(count, page, list);
    }
}
