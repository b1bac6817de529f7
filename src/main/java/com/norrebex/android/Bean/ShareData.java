/*
 * Carries the weibo_id of a shared post; the empty constructor leaves it null until setWeibo_id is
 * called.
 */
package com.norrebex.android.Bean;

import java.io.Serializable;

public class ShareData implements Serializable
{

	private String weibo_id;

	public ShareData()
	{

	}

	public ShareData(String weibo_id)
	{
		super();
		this.weibo_id = weibo_id;
	}

	public String getWeibo_id()
	{
		return weibo_id;
	}

	public void setWeibo_id(String weibo_id)
	{
		this.weibo_id = weibo_id;
	}

}
