/*
 * Holds one page of public timeline items, with the row count and page total kept by
 * ListBasicResp; the list is stored as given, not copied.
 */
package com.norrebex.android.Bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SelectPublicTimeLineList extends ListBasicResp implements Serializable
{
	private ArrayList<SelectPublicTimeLineItem> list;

	public SelectPublicTimeLineList(ArrayList<SelectPublicTimeLineItem> list)
	{
		super();
		this.list = list;
	}

	public SelectPublicTimeLineList(int rows, String pageSum, ArrayList<SelectPublicTimeLineItem> list)
	{
		super(rows, pageSum);
		this.list = list;
	}

	public ArrayList<SelectPublicTimeLineItem> getList()
	{
		return list;
	}

	public void setList(ArrayList<SelectPublicTimeLineItem> list)
	{
		this.list = list;
	}

}
