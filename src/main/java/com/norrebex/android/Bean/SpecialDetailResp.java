/*
 * Response whose data is a SpecialDetailList, with code and error message held by BasicResp; the
 * class does not itself declare Serializable.
 */
package com.norrebex.android.Bean;

public class SpecialDetailResp extends BasicResp
{
	private SpecialDetailList data;

	public SpecialDetailResp(SpecialDetailList data)
	{
		super();
		this.data = data;
	}

	public SpecialDetailResp(int code, String errorMsg, SpecialDetailList data)
	{
		super(code, errorMsg);
		this.data = data;
	}

	public SpecialDetailList getData()
	{
		return data;
	}

	public void setData(SpecialDetailList data)
	{
		this.data = data;
	}

}
