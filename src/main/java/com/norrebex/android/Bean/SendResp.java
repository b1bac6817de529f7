/*
 * Response whose data is one LetterItem, with code and error message held by BasicResp; the empty
 * constructor leaves data null until setData.
 */
package com.norrebex.android.Bean;

import java.io.Serializable;

public class SendResp extends BasicResp implements Serializable
{
	private LetterItem data;

	public SendResp()
	{

	}

	public SendResp(LetterItem data)
	{
		super();
		this.data = data;
	}

	public SendResp(int code, String errorMsg, LetterItem data)
	{
		super(code, errorMsg);
		this.data = data;
	}

	public LetterItem getData()
	{
		return data;
	}

	public void setData(LetterItem data)
	{
		this.data = data;
	}

}
