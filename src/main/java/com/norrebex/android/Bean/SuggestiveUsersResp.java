/*
 * Response whose data is a SuggestiveData page of users, with code and error message held by
 * BasicResp; the empty constructor leaves data null.
 */
package com.norrebex.android.Bean;

public class SuggestiveUsersResp extends BasicResp
{
	private SuggestiveData data;

	public SuggestiveUsersResp()
	{
	}

	public SuggestiveUsersResp(SuggestiveData data)
	{
		super();
		this.data = data;
	}

	public SuggestiveUsersResp(int code, String errorMsg, SuggestiveData data)
	{
		super(code, errorMsg);
		this.data = data;
	}

	public SuggestiveData getData()
	{
		return data;
	}

	public void setData(SuggestiveData data)
	{
		this.data = data;
	}

}
