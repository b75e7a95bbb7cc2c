package com.midevex.roseclocklivewallpaper.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.midevex.roseclocklivewallpaper.R;

/**
 * Chooser for the wallpaper: one of the 11 clocks (clock1..clock11) and one of the 11 backgrounds
 * (bg1..bg11). A tap stores the 0-based choice as clock_id or bg_id in the preferences file named
 * after the package, which ClockWallpaper rereads when it becomes visible.
 */
public class FlowerClockSettings extends AppCompatActivity {

	private static final int COUNT = 11;
	private static final int CHOSEN_COLOR = Color.parseColor("#AD1457");

	private SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flower_clock_settings);
		prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		fillList(findViewById(R.id.clock_list), "clock", "clock_id");
		fillList(findViewById(R.id.bg_list), "bg", "bg_id");
	}

	// Adds the drawables prefix1..prefix11; a tap stores its index under key and marks it.
	private void fillList(final LinearLayout list, String prefix, final String key) {
		int size = getResources().getDisplayMetrics().widthPixels / 4;
		int padding = size / 12;
		for (int i = 0; i < COUNT; i++) {
			final int index = i;
			ImageView image = new ImageView(this);
			image.setImageResource(getResources().getIdentifier(prefix + (i + 1), "drawable",
					getPackageName()));
			image.setPadding(padding, padding, padding, padding);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					prefs.edit().putInt(key, index).apply();
					markChoice(list, index);
				}
			});
			list.addView(image, new LinearLayout.LayoutParams(size, size));
		}
		markChoice(list, prefs.getInt(key, 0));
	}

	private void markChoice(LinearLayout list, int chosen) {
		for (int i = 0; i < list.getChildCount(); i++)
			list.getChildAt(i).setBackgroundColor(i == chosen ? CHOSEN_COLOR : Color.TRANSPARENT);
	}
}
