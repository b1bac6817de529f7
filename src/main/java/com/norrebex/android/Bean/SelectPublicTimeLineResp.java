/*
 * Wraps a page of public timeline items as a response's data, with code and error message held by
 * BasicResp; the one-argument constructor leaves those to the superclass defaults.
 */
package com.norrebex.android.Bean;

import java.io.Serializable;

public class SelectPublicTimeLineResp extends BasicResp implements Serializable
{
	private SelectPublicTimeLineList data;

	public SelectPublicTimeLineResp(SelectPublicTimeLineList data)
	{
		super();
		this.data = data;
	}

	public SelectPublicTimeLineResp(int code, String errorMsg, SelectPublicTimeLineList data)
	{
		super(code, errorMsg);
		this.data = data;
	}

	public SelectPublicTimeLineList getData()
	{
		return data;
	}

	public void setData(SelectPublicTimeLineList data)
	{
		this.data = data;
	}

}
