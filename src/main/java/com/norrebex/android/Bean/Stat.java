/*
 * Holds a single weeklyStr value, set by the only constructor or replaced through setWeeklyStr.
 */
package com.norrebex.android.Bean;

import java.io.Serializable;

public class Stat implements Serializable
{
	private String weeklyStr;

	public Stat(String weeklyStr)
	{
		super();
		this.weeklyStr = weeklyStr;
	}

	public String getWeeklyStr()
	{
		return weeklyStr;
	}

	public void setWeeklyStr(String weeklyStr)
	{
		this.weeklyStr = weeklyStr;
	}

}
