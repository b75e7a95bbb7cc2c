/*
 * Adapts a list of AppInfo to RecyclerView rows of icon and name. Each row and icon is sized from
 * the window size passed at construction, so four rows span the window width. Each bind loads the
 * icon asynchronously through Glide from the app's image URL.
 */
package com.midevex.roseclocklivewallpaper.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.midevex.roseclocklivewallpaper.R;
import com.midevex.roseclocklivewallpaper.utils.AppInfo;

import java.util.ArrayList;

/**
 * Shows each app as its icon over its name, sized from the window. A tap is handled by
 * MainActivity's RecyclerItemTouchListener.
 */
public class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.AppViewHolder> {

	private Context context;
	private ArrayList<AppInfo> apps;
	private int windowWidth, windowHeight;

	/**
	 * Keeps the caller's list itself, so getItemCount and binding follow whatever that list holds
	 * when the RecyclerView asks.
	 */
	public AppsAdapter(Context context, ArrayList<AppInfo> apps, int windowWidth, int windowHeight) {
		this.context = context;
		this.apps = apps;
		this.windowWidth = windowWidth;
		this.windowHeight = windowHeight;
	}

	static class AppViewHolder extends RecyclerView.ViewHolder {
		ImageView icon;
		TextView name;

		AppViewHolder(View row) {
			super(row);
			icon = row.findViewById(R.id.app_image);
			name = row.findViewById(R.id.app_name);
		}
	}

	@Override
	public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View row = LayoutInflater.from(context).inflate(R.layout.apps_row, parent, false);
		// Each row is a quarter of the window width: a 1080-pixel-wide window gives 270-pixel
		// rows.
		row.getLayoutParams().width = windowWidth / 4;
		AppViewHolder holder = new AppViewHolder(row);
		// The list is 30% of the window high: the icon leaves room for two lines of name.
		int iconSize = Math.min(windowWidth / 5, windowHeight / 6);
		// For a 1080 x 1920 window, min(216, 320) makes a 216-pixel square icon.
		holder.icon.getLayoutParams().width = iconSize;
		holder.icon.getLayoutParams().height = iconSize;
		return holder;
	}

	@Override
	public void onBindViewHolder(AppViewHolder holder, int position) {
		AppInfo app = apps.get(position);
		holder.name.setText(app.getAppName());
		// Shows ic_stub while the image loads and app_icon if loading fails.
		Glide.with(context)
				.load(app.getImgUrl())
				.placeholder(R.drawable.ic_stub)
				.error(R.drawable.app_icon)
				.into(holder.icon);
	}

	@Override
	public int getItemCount() {
		return apps.size();
	}
}
