/*
 * Carries one string of package names, stored through the base class setPnames.
 */
package com.norrebex.android.IO.RequestParams;

/**
 * 隐藏或显示软件
 */
public class HideUserAppsParams extends BaseRequestParams{

	public HideUserAppsParams(){
		super();
	}
	/**
	 * 
	 * @param pnames 包名
	 * */
	public HideUserAppsParams(String pnames) {
		super();
		setPnames(pnames);
	}
	
}
