package com.valtavo.ipvpn.model;

import android.graphics.drawable.Drawable;

/**
 * Holds one installed app's entry for the per-app list. Fields are public and also reachable
 * through accessors, so either path may be used to change them.
 */
public class AppsListModel {
	/**
	 * Stays -1 until a row id is set; getDisallowedApps fills it from the table's integer key.
	 */
	public int id = -1;
	/**
	 * Strings start empty rather than null, so callers reading them before any setter get ""
	 * instead of a null.
	 */
	public String pkgName = "", appName = "", isChecked = "";
	public Drawable appIcon;
	
	
	public AppsListModel()
	{
		
	}


	/**
	 * @return the appIcon
	 */
	public Drawable getAppIcon() {
		return appIcon;
	}


	/**
	 * @return the appName
	 */
	public String getAppName() {
		return appName;
	}


	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}


	/**
	 * @return the isChecked
	 */
	public String getIsChecked() {
		return isChecked;
	}


	/**
	 * @return the pkgName
	 */
	public String getPkgName() {
		return pkgName;
	}


	/**
	 * @param appIcon the appIcon to set
	 */
	public void setAppIcon(Drawable appIcon) {
		this.appIcon = appIcon;
	}


	/**
	 * @param appName the appName to set
	 */
	public void setAppName(String appName) {
		this.appName = appName;
	}


	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}


	/**
	 * @param isChecked the isChecked to set
	 */
	public void setIsChecked(String isChecked) {
		this.isChecked = isChecked;
	}


	/**
	 * @param pkgName the pkgName to set
	 */
	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}
}
