/*
 * Request parameters carrying the tag ids as one string through setTids.
 */
package com.norrebex.android.IO.RequestParams;

public class SetInterestTagParams extends BaseRequestParams{

	public SetInterestTagParams(){
		super();
	}
	
	/**
	 * 
	 * @param tids 标签的ID
	 * */
	public SetInterestTagParams(String tids) {
		super();
		setTids(tids);
	}
	
}
