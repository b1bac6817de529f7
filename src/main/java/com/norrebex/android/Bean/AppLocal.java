/*
 * App variant carrying a Drawable icon. Its constructors set the local flag, the icon, or both;
 * the icon-only one leaves the flag false.
 */
package com.norrebex.android.Bean;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class AppLocal extends App implements Serializable {

	private Drawable loca_icon;

	public AppLocal(boolean isLocalApp) {
		super(isLocalApp);
	}

	public AppLocal(Drawable icon) {
		this.loca_icon = icon;
	}

	public AppLocal(boolean isLocalApp, Drawable icon) {
		super(isLocalApp);
		this.loca_icon = icon;
	}

	public Drawable getLoca_icon() {
		return loca_icon;
	}

	public void setLoca_icon(Drawable loca_icon) {
		this.loca_icon = loca_icon;
	}

}
