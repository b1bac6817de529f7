package com.norrebex.android.IO.RequestParams;

/**
 * Request parameters for nearby users, one page at a time within a distance.
 */
public class GetNearbyUsersParams extends BaseRequestParams{

	public GetNearbyUsersParams(){
		super();
	}
	/**
	 * 
	 * @param count 每次条目数
	 * @param page 页
	 * @param distance 距离
	 * */
	public GetNearbyUsersParams(String count, String page,String distance) {
		super();
		setCount(count);
		setPage(page);
		// Distance is passed through as a string with no unit or range check.
		setDistance(distance);
	}
}
