/*
 * Extends App with detail fields: a favorite count and strings for the app URL, description,
 * seller name, file size and update time. There are three constructors. The no-argument one sets
 * nothing. The detail-only one leaves every App field null and isLocalApp false. The full one
 * passes the fourteen App fields to App's constructor and then sets the detail fields. All fields
 * are read and written through plain getters and setters.
 */
package com.norrebex.android.Bean;

import java.util.ArrayList;

public class AppDetails extends App {

	/**
	 * An int, unlike the string fields here, so it is 0 unless set.
	 */
	private int favorite;

	private String app_url;// 应用网址
	private String description;// 描述
	private String seller_name;// 开发者
	private String file_size;// 大小
	private String update_time;// 更新时间

	public AppDetails() {
	}

	/**
	 * Only the detail fields are set; inherited fields stay null.
	 */
	public AppDetails(String app_url, String description, String seller_name, String file_size, String update_time, int favorite) {
		super();
		this.app_url = app_url;
		this.description = description;
		this.seller_name = seller_name;
		this.file_size = file_size;
		this.update_time = update_time;
		this.favorite = favorite;
	}

	public AppDetails(String application_id, String track_id, String package_name, String track_name, String icon_url, String price,
			String primary_genre_id, String genre_ids, String market, String version, String is_remove, ArrayList<String> screenshots, String bundle_id,
			String scheme, String app_url, String description, String seller_name, String file_size, String update_time, int favorite) {
		// Arguments follow App's constructor order, with icon_url and price ahead of
		// primary_genre_id and genre_ids, not the order of App's field declarations.
		super(application_id, track_id, package_name, track_name, icon_url, price, primary_genre_id, genre_ids, market, version, is_remove, screenshots,
				bundle_id, scheme);
		this.app_url = app_url;
		this.description = description;
		this.seller_name = seller_name;
		this.file_size = file_size;
		this.update_time = update_time;
		this.favorite = favorite;
	}

	public String getApp_url() {
		return app_url;
	}

	public void setApp_url(String app_url) {
		this.app_url = app_url;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSeller_name() {
		return seller_name;
	}

	public void setSeller_name(String seller_name) {
		this.seller_name = seller_name;
	}

	public String getFile_size() {
		return file_size;
	}

	public void setFile_size(String file_size) {
		this.file_size = file_size;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public int getFavorite() {
		return favorite;
	}

	public void setFavorite(int favorite) {
		this.favorite = favorite;
	}
}
