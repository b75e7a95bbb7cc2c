/*
 * Robolectric tests of the clock wallpaper's drawing, run with native graphics so pixels can be
 * read. One test stores a choice, draws a frame through Host and checks the background, the dial's
 * edges and each hand at the current time. Another checks that a second engine, once hidden,
 * leaves the first engine's size and redraw alone.
 */
package com.midevex.roseclocklivewallpaper;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import com.midevex.roseclocklivewallpaper.service.ClockWallpaper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClockWallpaperTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void frameShowsTheChosenBackgroundDialAndHandsAtTheCurrentTime() throws Exception {
		// The stored indices are 0-based, so 2 and 4 select clock3 and bg5, checked below with
		// hands h3, m3 and s3.
		app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
				.putInt("clock_id", 2).putInt("bg_id", 4).commit();
		WallpaperService.Engine engine = Host.startWallpaper(1080, 1920);
		Bitmap frame = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
		Calendar time, after;
		// Redraws until the clock reads the same second before and after the frame, so angles
		// computed from time match what was drawn even when a second ticks over mid-frame.
		do {
			time = Calendar.getInstance();
			Host.drawFrame(engine, new Canvas(frame));
			after = Calendar.getInstance();
		} while (time.get(Calendar.SECOND) != after.get(Calendar.SECOND));

		int background = centreColor(R.drawable.bg5);
		int dial = centreColor(R.drawable.clock3);
		// The corners lie outside the dial, so they must show the background.
		for (int[] corner : new int[][] {{0, 0}, {1079, 0}, {0, 1919}, {1079, 1919}})
			assertColor(background, frame.getPixel(corner[0], corner[1]));
		// The 720 x 720 dial at x 180, y 600: its disc's edges lie just inside that square.
		assertColor(dial, frame.getPixel(540, 606));
		// Each edge is probed 6 pixels inside and 6 outside: 606 and 594 at the top, 1314 and 1326
		// around 600 + 720 = 1320, then x 186/174 and 894/906 around 180 and 900.
		assertColor(background, frame.getPixel(540, 594));
		assertColor(dial, frame.getPixel(540, 1314));
		assertColor(background, frame.getPixel(540, 1326));
		assertColor(dial, frame.getPixel(186, 960));
		assertColor(background, frame.getPixel(174, 960));
		assertColor(dial, frame.getPixel(894, 960));
		assertColor(background, frame.getPixel(906, 960));

		float minute = time.get(Calendar.MINUTE);
		// Angles run clockwise from 12: the hour hand turns 30 degrees per hour plus half a degree
		// per minute, so 3:20 gives 90 + 10 = 100; minutes and seconds turn 6 degrees each, so 20
		// minutes gives 120.
		assertHand(frame, R.drawable.h3, time.get(Calendar.HOUR) * 30 + minute / 2, 120, 30);
		assertHand(frame, R.drawable.m3, minute * 6, 220, 18);
		assertHand(frame, R.drawable.s3, time.get(Calendar.SECOND) * 6, 300, 6);
	}

	@Test
	public void aPreviewLeavesTheHomeEngineItsSizeAndRedrawLoop() throws Exception {
		ClockWallpaper service = Robolectric.setupService(ClockWallpaper.class);
		WallpaperService.Engine home = Host.startWallpaper(service, 1080, 1920);
		WallpaperService.Engine preview = Host.startWallpaper(service, 540, 960);
		preview.onVisibilityChanged(false);
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		looper.idleFor(Duration.ofMillis(10));
		// Hiding the preview must not cancel the home engine's posted redraw; a zero time means
		// nothing is scheduled.
		assertNotEquals("the home clock stopped", Duration.ZERO, looper.getNextScheduledTaskTime());

		Bitmap frame = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
		Host.drawFrame(home, new Canvas(frame));
		// Nothing was stored, so bg1 and clock1 apply; the far corner and the dial edge at x 894
		// show the home engine still drawing at 1080 x 1920, not at the preview's 540 x 960.
		assertColor(centreColor(R.drawable.bg1), frame.getPixel(1079, 1919));
		assertColor(centreColor(R.drawable.clock1), frame.getPixel(894, 960));
	}

	private int centreColor(int drawable) {
		Bitmap bitmap = BitmapFactory.decodeResource(app.getResources(), drawable);
		// Samples half the width and 45% of the height: for a 200 x 200 image, pixel (100, 90).
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() * 9 / 20);
	}

	/** Finds the hand's colour at radius across the hand (halfWidth either side), at its angle. */
	private void assertHand(Bitmap frame, int hand, float degrees, int radius, int halfWidth) {
		int color = centreColor(hand);
		double angle = Math.toRadians(degrees);
		// Walks across the hand, perpendicular to it: at 90 degrees and radius 120 with halfWidth
		// 30, x stays 660 while y runs from 930 to 990.
		for (int across = -halfWidth; across <= halfWidth; across++) {
			int x = (int) Math.round(540 + radius * Math.sin(angle) + across * Math.cos(angle));
			int y = (int) Math.round(960 - radius * Math.cos(angle) + across * Math.sin(angle));
			if (near(color, frame.getPixel(x, y)))
				return;
		}
		throw new AssertionError("no hand at " + degrees + " degrees");
	}

	private static void assertColor(int expected, int actual) {
		assertTrue(Integer.toHexString(expected) + " != " + Integer.toHexString(actual), near(expected, actual));
	}

	private static boolean near(int a, int b) {
		// Alpha is ignored; red, green and blue must each differ by less than 8.
		return Math.abs(Color.red(a) - Color.red(b)) < 8 && Math.abs(Color.green(a) - Color.green(b)) < 8
				&& Math.abs(Color.blue(a) - Color.blue(b)) < 8;
	}
}
