/*
 * Holds one process-wide list of AppInfo entries. The static initializer creates it empty, and
 * StoreFeedParser fills it.
 */
package com.midevex.roseclocklivewallpaper.data;

import java.util.ArrayList;

import com.midevex.roseclocklivewallpaper.utils.AppInfo;

public class AppStore {
	static public ArrayList<AppInfo> apps;
	static{
		apps=new ArrayList<AppInfo>();
	}
}
