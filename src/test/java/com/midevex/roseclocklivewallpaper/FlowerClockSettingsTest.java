/*
 * Robolectric test of the settings screen. It taps a clock and a background and checks the indices
 * land in the package-named preferences file. It then opens the screen afresh and checks that only
 * the stored background is highlighted.
 */
package com.midevex.roseclocklivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;

import com.midevex.roseclocklivewallpaper.activities.FlowerClockSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlowerClockSettingsTest {

	@Test
	public void tappedClockAndBackgroundAreStoredForTheWallpaperAndMarked() {
		FlowerClockSettings settings = Robolectric.buildActivity(FlowerClockSettings.class).setup().get();
		ViewGroup clocks = (ViewGroup) settings.findViewById(R.id.clock_list);
		ViewGroup backgrounds = (ViewGroup) settings.findViewById(R.id.bg_list);
		// Eleven entries per list, one for each drawable from clock1/bg1 to clock11/bg11.
		assertEquals(11, clocks.getChildCount());
		assertEquals(11, backgrounds.getChildCount());
		// Children 2 and 4 are the third clock and the fifth background; their 0-based positions
		// are what get stored.
		clocks.getChildAt(2).performClick();
		backgrounds.getChildAt(4).performClick();

		// The file ClockWallpaper reads.
		SharedPreferences prefs = settings.getSharedPreferences(settings.getPackageName(), Context.MODE_PRIVATE);
		assertEquals(2, prefs.getInt("clock_id", 0));
		assertEquals(4, prefs.getInt("bg_id", 0));

		// Opened again, the screen marks the stored choice and nothing else.
		settings = Robolectric.buildActivity(FlowerClockSettings.class).setup().get();
		backgrounds = (ViewGroup) settings.findViewById(R.id.bg_list);
		for (int i = 0; i < 11; i++) {
			// markChoice gives every child a ColorDrawable, transparent unless chosen, so this
			// cast holds for all eleven.
			int color = ((ColorDrawable) backgrounds.getChildAt(i).getBackground()).getColor();
			if (i == 4)
				assertNotEquals(Color.TRANSPARENT, color);
			else
				assertEquals(Color.TRANSPARENT, color);
		}
	}
}
