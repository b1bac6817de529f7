/*
 * One page of SpecialItem entries, with the row count and page total carried by ListBasicResp.
 */
package com.norrebex.android.Bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SpecialList extends ListBasicResp implements Serializable
{
	private ArrayList<SpecialItem> list;

	public SpecialList(ArrayList<SpecialItem> list)
	{
		super();
		this.list = list;
	}

	public SpecialList(int rows, String pageSum, ArrayList<SpecialItem> list)
	{
		super(rows, pageSum);
		this.list = list;
	}

	public ArrayList<SpecialItem> getList()
	{
		return list;
	}

	public void setList(ArrayList<SpecialItem> list)
	{
		this.list = list;
	}

}
