/*
 * Tracks one user's recent messages to set a short or long posting ban. addListItem flags the user
 * when MyUtils.shielDing accepts a message, records repeats and stores the ban start in lTime;
 * getDistanceBanDay turns that into days left, and unBan resets all state.
 */
package com.norrebex.android.Bean;

import com.norrebex.android.Utils.MyUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class ShiedingUser implements Serializable
{
	private boolean isShieldingUser;
	private ArrayList<ContentAndTime> list = new ArrayList<ContentAndTime>();
	private long lTime;
	private boolean isShortBan;
	private boolean isLongBan;

	public boolean isShieldingUser()
	{
		return isShieldingUser;
	}

	public void setShieldingUser(boolean isShieldingUser)
	{
		this.isShieldingUser = isShieldingUser;
	}

	public ArrayList<ContentAndTime> getList()
	{
		return list;
	}

	public void setList(ArrayList<ContentAndTime> list)
	{
		this.list = list;
	}

	public void addListItem(ContentAndTime item)
	{
		if (MyUtils.shielDing(item.getContent()))
		{
			setShieldingUser(true);
		}
		int size = list.size();
		if (size != 0)
		{
			ContentAndTime item2 = list.get(size - 1);
			// A new content drops only the last entry, so [A, A] followed by B becomes [A, B].
			if (!item2.getContent().equals(item.getContent()))
				list.remove(item2);
			else
			{
				if (isShieldingUser)
				{
					// A flagged user repeating within 15 000 ms gets the short ban restarted from
					// this message, and the three-repeat check below is skipped.
					boolean short_ban = (item.getTime() - item2.getTime()) <= (15 * 1000);// 发布消息间隔时间，检测
					if (short_ban)
					{
						list.add(item);
						setShortBan(true);
						setlTime(item.getTime());
						return;// 每有一条消息，禁言时间就清零
					}
				}
			}
		}
		list.add(item);
		size = list.size();
		// For example, A sent at 0 s, 20 s and 40 s by an unflagged user sets the long ban, timed
		// from 40 s.
		if (size >= 3)
		{

			String content1 = list.get(size - 1).getContent();
			String content2 = list.get(size - 2).getContent();
			String content3 = list.get(size - 3).getContent();
			if (content1.equals(content2) && content1.equals(content3) && content2.equals(content3))
			// 3条相同的条目
			{
				setLongBan(true);
				setlTime(list.get(size - 1).getTime());
			}

		}
	}

	/**
	 * Whole days by integer division: 2 days 5 hours after lTime a short ban gives 7 - 2 = 5; a
	 * long ban overrides with 30, no ban gives 0, and an expired ban goes negative.
	 */
	public long getDistanceBanDay()
	{
		long lday = 0;
		if (isShortBan)
		{
			lday = 7 - ((System.currentTimeMillis() - getlTime()) / (1000l * 60 * 60 * 24));
		}
		if (isLongBan)
		{
			lday = 30 - ((System.currentTimeMillis() - getlTime()) / (1000l * 60 * 60 * 24));
		}
		return lday;
	}

	public void unBan()
	{
		setShieldingUser(false);
		setlTime(0);
		clearList();
		setShortBan(false);
		setLongBan(false);
	}

	public void clearList()
	{
		list.clear();
	}

	public long getlTime()
	{
		return lTime;
	}

	public void setlTime(long lTime)
	{
		this.lTime = lTime;
	}

	public boolean isShortBan()
	{
		return isShortBan;
	}

	public void setShortBan(boolean isShortBan)
	{
		this.isShortBan = isShortBan;
	}

	public boolean isLongBan()
	{
		return isLongBan;
	}

	public void setLongBan(boolean isLongBan)
	{
		this.isLongBan = isLongBan;
	}

}
