/*
 * Request parameters holding one special id, stored through the base class setSpecialId.
 */
package com.norrebex.android.IO.RequestParams;

public class SearchSpecialParams extends BaseRequestParams{

	public SearchSpecialParams(){
		super();
	}
	
	/**
	 * 
	 * @param specialId 专题ID
	 */
	public SearchSpecialParams(String specialId){
		super();
		setSpecialId(specialId);
	}
}
