/*
 * Base fields shared by timeline entries: text, timestamp, comment count, type, source, deletion
 * flag and author. Getters return the stored values unchanged, except getCtime, which shortens
 * long timestamps and keeps the shortened value in the field. SelectPublicTimeLineItem extends it.
 */
package com.norrebex.android.Bean;

import android.text.TextUtils;

import java.io.Serializable;

public class TimeLineItemBasic implements Serializable
{
	/**
	 * Number of leading characters getCtime keeps from a longer timestamp.
	 */
	private static final int PHP_TIME_LENG = 10;
	//内容
	private String content;
	//发表时间戳
	private String ctime;
	//评论数目
	private String comment;
	//类型
	private String type;
	//来源类型,2为android
	private String from_type;
	//来源于
	private String from_data;
	//是否删除
	private String isdel;
	//UserInfo，里面包括用户信息和关系信息
	private UserInfo user;

	public TimeLineItemBasic()
	{
	}

	public TimeLineItemBasic(String content, String ctime, String comment, String type, String from_type, String from_data, String isdel, UserInfo user)
	{
		super();
		this.content = content;
		this.ctime = ctime;
		this.comment = comment;
		this.type = type;
		this.from_type = from_type;
		this.from_data = from_data;
		this.isdel = isdel;
		this.user = user;

	}

	public String getContent()
	{
		return content;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	/**
	 * Truncation rewrites the field, so later calls, toString and serialization all see the short
	 * value. Example: "1400000000123", a 13-digit millisecond string like the ones UpdateUi builds
	 * from System.currentTimeMillis, becomes "1400000000". Null, empty or short values return
	 * unchanged.
	 */
	public String getCtime()
	{
		if (!TextUtils.isEmpty(ctime))
		{
			if (ctime.length() > PHP_TIME_LENG)
			{
				String lastIndexOf = ctime.substring(0, PHP_TIME_LENG);
				ctime = lastIndexOf;
			}
		}

		return ctime;
	}

	public void setCtime(String ctime)
	{
		this.ctime = ctime;
	}

	public String getComment()
	{
		return comment;
	}

	public void setComment(String comment)
	{
		this.comment = comment;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public String getFrom_type()
	{
		return from_type;
	}

	public void setFrom_type(String from_type)
	{
		this.from_type = from_type;
	}

	public String getFrom_data()
	{
		return from_data;
	}

	public void setFrom_data(String from_data)
	{
		this.from_data = from_data;
	}

	public String getIsdel()
	{
		return isdel;
	}

	public void setIsdel(String isdel)
	{
		this.isdel = isdel;
	}

	public UserInfo getUser()
	{
		return user;
	}

	public void setUser(UserInfo user)
	{
		this.user = user;
	}

	/**
	 * from_type must be set; a null value makes this call throw NullPointerException.
	 */
	public boolean isFromAndroid()
	{
		return from_type.equals("2");
	}

	@Override
	public String toString()
	{
		return "TimeLineItemBasic{content='" + content + "', ctime='" + ctime + "', comment='" + comment + "', type='" + type + "', from_type='" + from_type + "', from_data='" + from_data + "', isdel='" + isdel + "', user=" + user + "}";
	}

}
