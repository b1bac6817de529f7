/*
 * Request parameters holding one package name, stored through the base class, for a click count.
 */
package com.norrebex.android.IO.RequestParams;

/**
 * 调用APP点击统计
 */
public class PlusAppDownloadParams extends BaseRequestParams{

	public PlusAppDownloadParams(){
		super();
	}
	
	/**
	 * 
	 * @param package_name 统计用应用包名
	 * */
	public PlusAppDownloadParams(String package_name) {
		super();
		setPackage_name(package_name);
	}
	
}
