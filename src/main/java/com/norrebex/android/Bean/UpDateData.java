/*
 * Pairs a nowversion string with a url; both stay null with the empty constructor, and nothing
 * here parses or compares the version.
 */
package com.norrebex.android.Bean;

import java.io.Serializable;

public class UpDateData implements Serializable
{

	private String nowversion;
	private String url;

	public UpDateData()
	{

	}

	public UpDateData(String nowversion, String url)
	{
		super();
		this.nowversion = nowversion;
		this.url = url;
	}

	public String getNowversion()
	{
		return nowversion;
	}

	public void setNowversion(String nowversion)
	{
		this.nowversion = nowversion;
	}

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

}
