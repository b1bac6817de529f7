/*
 * Request parameters carrying an app list as one string, stored through setApps.
 */
package com.norrebex.android.IO.RequestParams;

/**
 * 软件市场上传搜索列表
 */
public class UpSearchAppStroreDataParams extends BaseRequestParams{

	public UpSearchAppStroreDataParams(){
		super();
	}
	
	/**
	 * 
	 * @param apps 上传的软件列表
	 * */
	public UpSearchAppStroreDataParams(String apps) {
		super();
		setApps(apps);
	}
}
