package com.midevex.roseclocklivewallpaper.c;

import java.util.ArrayList;

import com.midevex.roseclocklivewallpaper.b.AppInfo;

/**
 * Shared app list. It starts empty, and StoreFeedParser swaps in a new list.
 */
public class AppStore {
	static public ArrayList<AppInfo> apps;
	static{
		apps=new ArrayList<AppInfo>();
	}
}
