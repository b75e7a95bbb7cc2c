/*
 * Robolectric tests of MainActivity's buttons and toolbar menu, each starting through
 * Host.startMainActivity with the network on or off. Online, rate, like and more open store pages
 * and the banner shows. Offline, each of those three shows a no-internet dialog instead and
 * nothing starts. A feed server runs around every test for the more-apps list.
 */
package com.midevex.roseclocklivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.midevex.roseclocklivewallpaper.activities.FlowerClockSettings;
import com.midevex.roseclocklivewallpaper.activities.MainActivity;
import com.midevex.roseclocklivewallpaper.service.ClockWallpaper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import feeds.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	private FeedServer feeds;

	@Before
	public void serveFeeds() throws Exception {
		// Each test gets its own server, and @After stops it, so no server carries over into the
		// next test.
		feeds = new FeedServer(new File("stubs/feeds/www")).useAsProxy();
	}

	@After
	public void stopFeeds() {
		feeds.stop();
	}

	@Test
	public void setWallpaperOpensTheLiveWallpaperChooserOnClockWallpaper() throws Exception {
		MainActivity main = Host.startMainActivity(false);
		main.findViewById(R.id.set_wall_button).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
		// The system chooser is asked to preselect ClockWallpaper through this component extra.
		ComponentName wallpaper = intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
		assertEquals(ClockWallpaper.class.getName(), wallpaper.getClassName());
	}

	@Test
	public void settingsOpensTheRegisteredChooser() throws Exception {
		MainActivity main = Host.startMainActivity(false);
		main.findViewById(R.id.setting_button).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(FlowerClockSettings.class.getName(), intent.getComponent().getClassName());
		// A non-null resolution shows the activity is declared in the manifest, not just named in
		// the intent.
		assertNotNull(main.getPackageManager().resolveActivity(intent, 0));
	}

	@Test
	public void rateAndLikeOpenTheAppsStorePageMoreOpensThePublisher() throws Exception {
		MainActivity main = Host.startMainActivity(true);
		// Rate and like both lead to this app's own store page, built from the package name.
		String page = "market://details?id=" + main.getPackageName();
		main.findViewById(R.id.rate_button).performClick();
		assertView(shadowOf(main).getNextStartedActivity(), page);
		clickMenuItem(main, R.id.like);
		assertView(shadowOf(main).getNextStartedActivity(), page);
		clickMenuItem(main, R.id.more);
		assertView(shadowOf(main).getNextStartedActivity(), "market://search?q=pub:Sample+Studio");
		// Online, none of the three actions may open the no-internet dialog.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void offlineRateLikeAndMoreShowTheNoInternetDialog() throws Exception {
		MainActivity main = Host.startMainActivity(false);
		main.findViewById(R.id.rate_button).performClick();
		// Positive and negative buttons are both tried, since either must close the dialog.
		dismissNoInternetDialog(DialogInterface.BUTTON_POSITIVE);
		clickMenuItem(main, R.id.like);
		dismissNoInternetDialog(DialogInterface.BUTTON_NEGATIVE);
		clickMenuItem(main, R.id.more);
		dismissNoInternetDialog(DialogInterface.BUTTON_POSITIVE);
		// Every offline action ended in a dialog, so no activity was started.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void onlineShowsTheBannerAdWithItsCaption() throws Exception {
		MainActivity main = Host.startMainActivity(true);
		assertEquals(View.VISIBLE, main.findViewById(R.id.bannerlinear).getVisibility());
		assertTrue(((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0) instanceof AdView);
		TextView caption = (TextView) main.findViewById(R.id.text_ads);
		assertEquals(View.VISIBLE, caption.getVisibility());
		assertEquals("More Apps From  Sample Studio[Ad]", caption.getText().toString());
	}

	private static void dismissNoInternetDialog(int button) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		TextView message = (TextView) dialog.findViewById(android.R.id.message);
		assertEquals("Sorry No Internet Connection please try again later", message.getText().toString());
		dialog.getButton(button).performClick();
		// The button's click posts the dismissal to the main looper, so the looper must run before
		// isShowing turns false.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		// Clears the recorded dialogs so the next lookup finds the next action's dialog, not this
		// one.
		ShadowDialog.reset();
	}

	private static void clickMenuItem(MainActivity main, int id) {
		Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
		// performIdentifierAction returns false when no item has that id or nothing handles it, so
		// a missing menu entry fails here.
		assertTrue(toolbar.getMenu().performIdentifierAction(id, 0));
	}

	private static void assertView(Intent intent, String url) {
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(url, intent.getDataString());
	}
}
