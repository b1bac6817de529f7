/*
 * Response wrapper holding one AppDetails under the field apps.
 */
package com.norrebex.android.Bean;

public class AppDetailsData extends ObjectResp {

	private AppDetails apps;

	public AppDetailsData() {
		super();
	}

	public AppDetailsData(AppDetails apps) {
		super();
		this.apps = apps;
	}

	public AppDetails getApps() {
		return apps;
	}

	public void setApps(AppDetails apps) {
		this.apps = apps;
	}

}
