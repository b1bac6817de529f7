/*
 * Holds one page of AppDetails, with the row count and page total kept by ListBasicResp; the list
 * is stored as given, not copied.
 */
package com.norrebex.android.Bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SpecialDetailList extends ListBasicResp implements Serializable
{
	private ArrayList<AppDetails> list;

	public SpecialDetailList(ArrayList<AppDetails> list)
	{
		super();
		this.list = list;
	}

	public SpecialDetailList(int rows, String pageSum, ArrayList<AppDetails> list)
	{
		super(rows, pageSum);
		this.list = list;
	}

	public ArrayList<AppDetails> getList()
	{
		return list;
	}

	public void setList(ArrayList<AppDetails> list)
	{
		this.list = list;
	}

}
