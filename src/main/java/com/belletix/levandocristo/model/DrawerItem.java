/*
 * Holds one drawer row's title, subtitle and icon resource id; the fields are set only in the
 * constructor and have no setters.
 */
package com.belletix.levandocristo.model;

/**
 * One row of the drawer list: a section's title, subtitle and icon.
 */
public class DrawerItem {

	private String title;
	private String subTitle;
	private int icon;

	public DrawerItem(String title, String subTitle, int icon) {
		this.title = title;
		this.subTitle = subTitle;
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public int getIcon() {
		return icon;
	}
}
