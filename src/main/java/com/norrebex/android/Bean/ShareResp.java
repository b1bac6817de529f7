/*
 * Response whose data is a ShareData, with code and error message held by BasicResp; both
 * constructors take the data object.
 */
package com.norrebex.android.Bean;

import java.io.Serializable;

public class ShareResp extends BasicResp implements Serializable
{
	private ShareData data;

	public ShareResp(ShareData data)
	{
		super();
		this.data = data;
	}

	public ShareResp(int code, String errorMsg, ShareData data)
	{
		super(code, errorMsg);
		this.data = data;
	}

	public ShareData getData()
	{
		return data;
	}

	public void setData(ShareData data)
	{
		this.data = data;
	}

}
