/*
 * Response around a SpecialList; the constructors without data leave it null, so getData returns
 * null until setData is called.
 */
package com.norrebex.android.Bean;

import java.io.Serializable;

public class SpecialResp extends BasicResp implements Serializable
{
	private SpecialList data;

	public SpecialResp()
	{
		super();
	}

	public SpecialResp(int code, String errorMsg)
	{
		super(code, errorMsg);
	}

	public SpecialResp(int code, String errorMsg, SpecialList data)
	{
		super(code, errorMsg);
		this.data = data;
	}

	public SpecialList getData()
	{
		return data;
	}

	public void setData(SpecialList data)
	{
		this.data = data;
	}

}
