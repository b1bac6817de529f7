/*
 * Models one public timeline post and keeps a static cache of parsed posts keyed by weibo_id,
 * shared by all callers. fromCursor is the caching path: it reads the id column, returns the
 * cached object when there is one, and otherwise parses the row's JSON column and stores the
 * result. fromJson parses without caching, while updateFromCache, delectByIdFromCache and
 * delectAllFromCache replace, drop or clear entries.
 */
package com.norrebex.android.Bean;

import android.database.Cursor;

import com.norrebex.android.Database.Table.SelectPublic;
import com.norrebex.android.Utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class SelectPublicTimeLineItem extends TimeLineItemBasic implements Serializable
{
	/**
	 * Static, so it is not serialized with an item and lasts as long as the class is loaded; a
	 * post whose id is null is stored under HashMap's null key.
	 */
	private static final HashMap<String, SelectPublicTimeLineItem> CACHE = new HashMap<String, SelectPublicTimeLineItem>();

	private String weibo_id;
	private String application_id;
	private String app_id;
	private String primary_genre_id;
	private String genre_ids;
	private String type_data;
	private String transpond_id;
	private String transpond;
	private String praise;
	private ArrayList<AppDetails> apps;
	private ArrayList<UserInfo> atUsers;

	private String weiboCount;
	private int is_praise;

	private static void addToCache(SelectPublicTimeLineItem instance)
	{
		CACHE.put(instance.getWeibo_id(), instance);
	}

	private static SelectPublicTimeLineItem getFromCache(String weibo_id)
	{
		return CACHE.get(weibo_id);
	}

	/**
	 * Replaces the entry only when the id is already cached; an uncached id is not added, so a
	 * later fromCursor still parses that row's JSON.
	 */
	public static void updateFromCache(SelectPublicTimeLineItem instance)
	{
		SelectPublicTimeLineItem fromCache = getFromCache(instance.getWeibo_id());
		if (fromCache != null)
		{
			CACHE.put(fromCache.getWeibo_id(), instance);
		}
	}

	public static void delectByIdFromCache(String weibo_id)
	{
		SelectPublicTimeLineItem fromCache = getFromCache(weibo_id);
		if (fromCache != null)
			CACHE.remove(weibo_id);
	}

	public static void delectAllFromCache()
	{
		CACHE.clear();
	}

	/**
	 * The result is not cached, so fromCursor may return a different object for the same id.
	 */
	public static SelectPublicTimeLineItem fromJson(String json)
	{
		SelectPublicTimeLineItem bean = JsonUtils.JsonToBean(json, SelectPublicTimeLineItem.class);
		return bean;
	}

	/**
	 * The cursor must sit on a row holding both columns. Every row with the same id yields the
	 * same shared object, which keeps the JSON of the first row read until updateFromCache or a
	 * delete changes the entry, so edits to it show up for every reader.
	 */
	public static SelectPublicTimeLineItem fromCursor(Cursor cursor)
	{
		String weibo_id = cursor.getString(cursor.getColumnIndex(SelectPublic.WEIBO_ID));
		SelectPublicTimeLineItem fromCache = getFromCache(weibo_id);
		if (fromCache == null)
		{
			// Stored under the id parsed from the JSON, not under the column value read above.
			fromCache = JsonUtils.JsonToBean(cursor.getString(cursor.getColumnIndex(SelectPublic.JSON)), SelectPublicTimeLineItem.class);
			addToCache(fromCache);
		}
		return fromCache;
	}

	public String getWeibo_id()
	{
		return weibo_id;
	}

	public void setWeibo_id(String weibo_id)
	{
		this.weibo_id = weibo_id;
	}

	public String getApplication_id()
	{
		return application_id;
	}

	public void setApplication_id(String application_id)
	{
		this.application_id = application_id;
	}

	public String getApp_id()
	{
		return app_id;
	}

	public void setApp_id(String app_id)
	{
		this.app_id = app_id;
	}

	public String getPrimary_genre_id()
	{
		return primary_genre_id;
	}

	public void setPrimary_genre_id(String primary_genre_id)
	{
		this.primary_genre_id = primary_genre_id;
	}

	public String getGenre_ids()
	{
		return genre_ids;
	}

	public void setGenre_ids(String genre_ids)
	{
		this.genre_ids = genre_ids;
	}

	public String getType_data()
	{
		return type_data;
	}

	public void setType_data(String type_data)
	{
		this.type_data = type_data;
	}

	public String getTranspond_id()
	{
		return transpond_id;
	}

	public void setTranspond_id(String transpond_id)
	{
		this.transpond_id = transpond_id;
	}

	public String getTranspond()
	{
		return transpond;
	}

	public void setTranspond(String transpond)
	{
		this.transpond = transpond;
	}

	public String getPraise()
	{
		return praise;
	}

	public void setPraise(String praise)
	{
		this.praise = praise;
	}

	public ArrayList<AppDetails> getApps()
	{
		return apps;
	}

	public void setApps(ArrayList<AppDetails> apps)
	{
		this.apps = apps;
	}

	public ArrayList<UserInfo> getAtUsers()
	{
		return atUsers;
	}

	public void setAtUsers(ArrayList<UserInfo> atUsers)
	{
		this.atUsers = atUsers;
	}

	public String getWeiboCount()
	{
		return weiboCount;
	}

	public void setWeiboCount(String weiboCount)
	{
		this.weiboCount = weiboCount;
	}

	public int getIs_praise()
	{
		return is_praise;
	}

	public void setIs_praise(int is_praise)
	{
		this.is_praise = is_praise;
	}

	@Override
	public String toString()
	{
		// The base part shows ctime as stored, which is truncated only if getCtime has already
		// run.
		return "SelectPublicTimeLineItem{weibo_id='" + weibo_id + "', application_id='" + application_id + "', app_id='" + app_id + "', primary_genre_id='" + primary_genre_id + "', genre_ids='" + genre_ids + "', type_data='" + type_data + "', transpond_id='" + transpond_id + "', transpond='" + transpond + "', praise='" + praise + "', apps=" + apps + ", atUsers=" + atUsers + ", weiboCount='" + weiboCount + "', is_praise=" + is_praise + "} " + super.toString();
	}

}
