/*
 * Response type that hands count, page and list straight to ArrayListBaseResp.
 */
package com.norrebex.android.Bean;

public class ActivePersonList extends ArrayListBaseResp {

	public ActivePersonList(int count, String page, Object list) {
		super(count, page, list);
	}
}
