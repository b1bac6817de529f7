/*
 * Serializable bean holding two UserInfo lists, month and week. Each getter returns the stored
 * list reference itself, and each setter replaces that reference.
 */
package com.norrebex.android.Bean;

import java.util.ArrayList;

public class PopularPersonListData extends ObjectResp {

	private ArrayList<UserInfo> month;
	private ArrayList<UserInfo> week;

	public PopularPersonListData(ArrayList<UserInfo> month,
			ArrayList<UserInfo> week) {
		this.month = month;
		this.week = week;
	}

	public ArrayList<UserInfo> getMonth() {
		return month;
	}

	public void setMonth(ArrayList<UserInfo> month) {
		this.month = month;
	}

	public ArrayList<UserInfo> getWeek() {
		return week;
	}

	public void setWeek(ArrayList<UserInfo> week) {
		this.week = week;
	}

}
