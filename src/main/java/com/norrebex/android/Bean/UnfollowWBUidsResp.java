/*
 * Response whose data is an UnfollowWBUidsList, with code and error message held by BasicResp; the
 * no-argument and one-argument constructors leave those to the superclass defaults.
 */
package com.norrebex.android.Bean;

import java.io.Serializable;

public class UnfollowWBUidsResp extends BasicResp implements Serializable
{
	private UnfollowWBUidsList data;

	public UnfollowWBUidsResp()
	{
		super();
	}

	public UnfollowWBUidsResp(UnfollowWBUidsList data)
	{
		super();
		this.data = data;
	}

	public UnfollowWBUidsResp(int code, String errorMsg, UnfollowWBUidsList data)
	{
		super(code, errorMsg);
		this.data = data;
	}

	public UnfollowWBUidsList getData()
	{
		return data;
	}

	public void setData(UnfollowWBUidsList data)
	{
		this.data = data;
	}

}
