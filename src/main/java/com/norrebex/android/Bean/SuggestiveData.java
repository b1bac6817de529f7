/*
 * Page of UserInfo entries, with rows and page total kept by ListBasicResp; the empty constructor
 * leaves the list null.
 */
package com.norrebex.android.Bean;

import java.util.ArrayList;

public class SuggestiveData extends ListBasicResp
{
	private ArrayList<UserInfo> list;

	public SuggestiveData()
	{
	}

	public SuggestiveData(ArrayList<UserInfo> list)
	{
		super();
		this.list = list;
	}

	public SuggestiveData(int rows, String pageSum, ArrayList<UserInfo> list)
	{
		super(rows, pageSum);
		this.list = list;
	}

	public ArrayList<UserInfo> getList()
	{
		return list;
	}

	public void setList(ArrayList<UserInfo> list)
	{
		this.list = list;
	}

}
