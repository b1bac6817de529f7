/*
 * Request parameters that carry one package name, stored through the base class, for a detail
 * lookup.
 */
package com.norrebex.android.IO.RequestParams;

public class GetDiscoverDetailParams extends BaseRequestParams{

	public GetDiscoverDetailParams() {
		super();
	}

	/**
	 * 
	 * @param package_name 要查看的软件包包名
	 * */
	public GetDiscoverDetailParams(String package_name) {
		super();
		setPackage_name(package_name);
	}
	
}
