/*
 * Request parameters for uploading a picture given by path; the constructor declares
 * FileNotFoundException, which callers must handle.
 */
package com.norrebex.android.IO.RequestParams;

import java.io.FileNotFoundException;

public class SetUserFaceParams extends BaseRequestParams{

	public SetUserFaceParams() {
		super();
	}
	
	/**
	 * 
	 * @param pic 准备上传的图片文件
	 * */
	public SetUserFaceParams(String pic) throws FileNotFoundException {
		super();
		setPic(pic);
	}
}
