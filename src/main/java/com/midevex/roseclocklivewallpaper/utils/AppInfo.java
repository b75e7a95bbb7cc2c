/*
 * Mutable holder for one listed app's name, image URL and link URL, filled one field at a time by
 * the feed parsers.
 */
package com.midevex.roseclocklivewallpaper.utils;

public class AppInfo {
	private String appName,imgUrl,appUrl;

	public String getAppName() {
	    return appName;
	}

	public String getAppUrl() {
	    return appUrl;
	}

	public String getImgUrl() {
	    return imgUrl;
	}

	public void setAppName(String appName) {
	    this.appName = appName;
	}

	public void setAppUrl(String appUrl) {
	    this.appUrl = appUrl;
	}

	public void setImgUrl(String imgUrl) {
	    this.imgUrl = imgUrl;
	}
}
