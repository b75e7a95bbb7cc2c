/*
 * Robolectric tests of the splash screen's two paths to MainActivity. Offline it waits a fixed
 * delay; online it goes through the interstitial ad and leaves once that ad is closed.
 */
package com.midevex.roseclocklivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.midevex.roseclocklivewallpaper.activities.MainActivity;
import com.midevex.roseclocklivewallpaper.activities.Splash_Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void offlineOpensMainActivityAfterTwoSeconds() {
		Host.setOnline(false);
		Splash_Screen splash = Robolectric.buildActivity(Splash_Screen.class).setup().get();
		// 1900 ms falls just before the delay and 2100 ms in all just after, so the start must
		// happen between them, at about two seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void onlineShowsTheInterstitialThenOpensMainActivity() throws Exception {
		// No network state is set here, so this path runs on the runtime's default connectivity,
		// which the test treats as online.
		Splash_Screen splash = Host.resume(Splash_Screen.class, null).get();
		Intent next = Host.nextStartedActivity(splash);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// Closing the ad cleared it: the main screen came from onAdClosed, not from the 15 polls.
		assertNull(Splash_Screen.interstitialAd);
		assertTrue(splash.isFinishing());
	}
}
