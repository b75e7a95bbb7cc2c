/*
 * Robolectric tests of the more-apps list and the exit dialog, filled from feeds that FeedServer
 * serves. They check that installed apps are left out of the list and that a tap on a row or a
 * dialog image opens that app's store page. They check that back asks before closing when online
 * but closes at once offline. They also check that a stopped server or a missing feed leaves the
 * rest of the screen working.
 */
package com.midevex.roseclocklivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.midevex.roseclocklivewallpaper.activities.MainActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import feeds.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {
	/**
	 * Directory of feed files the tests serve, unless a test copies a subset elsewhere.
	 */
	private static final File FEEDS = new File("stubs/feeds/www");

	/**
	 * Gives the last test a fresh directory to serve a single feed from; JUnit deletes it after
	 * the test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private FeedServer feeds;

	@After
	public void stopFeeds() {
		// Each test assigns feeds before starting MainActivity, and the server assigned last is
		// stopped here.
		feeds.stop();
	}

	@Test
	public void listShowsTheAppsNotInstalledAndATapOpensOne() throws Exception {
		feeds = new FeedServer(FEEDS).useAsProxy();
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.sample.nightsky";
		installed.applicationInfo = new ApplicationInfo();
		installed.applicationInfo.packageName = installed.packageName;
		// Marks the night sky app installed, so the list must leave it out.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);

		MainActivity main = Host.startMainActivity(true);
		RecyclerView list = (RecyclerView) main.findViewById(R.id.more_app_recycler_view);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals("Sample Lotus Pond|Sample Snow Globe", names(list));

		View row = list.getChildAt(1);
		// Taps the centre of the second row, computed from its bounds inside the list; that row is
		// the snow globe app.
		tap(list, row.getLeft() + row.getWidth() / 2, row.getTop() + row.getHeight() / 2);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.example.sample.snowglobe", intent.getDataString());
	}

	@Test
	public void backShowsTheExitDialogOnlineAndClosesTheAppOffline() throws Exception {
		feeds = new FeedServer(FEEDS).useAsProxy();
		MainActivity main = Host.startMainActivity(true);
		main.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		int[] names = {R.id.firstText, R.id.secondText, R.id.thirdText, R.id.fourthText};
		String[] expected = {"Sample Tulip Clock", "Sample Night Sky", "Sample Sea Waves", "Sample Autumn Leaves"};
		for (int i = 0; i < 4; i++)
			assertEquals(expected[i], ((TextView) dialog.findViewById(names[i])).getText().toString());

		dialog.findViewById(R.id.firstImage).performClick();
		assertEquals("market://details?id=com.example.sample.tulipclock",
				shadowOf(main).getNextStartedActivity().getDataString());
		// Cancel closes the dialog but keeps the activity; exit, after a second back, finishes it.
		dialog.findViewById(R.id.cancelImage).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());

		main.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.exitImage).performClick();
		assertTrue(main.isFinishing());

		// Clears dialogs from the online run, so the null below means the offline back showed
		// none.
		ShadowDialog.reset();
		MainActivity offline = Host.startMainActivity(false);
		offline.onBackPressed();
		assertTrue(offline.isFinishing());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void unreadableFeedsLeaveTheScreenUsable() throws Exception {
		feeds = new FeedServer(FEEDS).useAsProxy();
		// Stopping the server before the start makes the feed reads fail.
		feeds.stop();
		MainActivity down = Host.startMainActivity(true);
		assertEquals(View.GONE, down.findViewById(R.id.more_app_recycler_view).getVisibility());
		down.findViewById(R.id.set_wall_button).performClick();
		// Even with no feeds, the wallpaper button still starts an activity and back still opens
		// the exit dialog.
		assertTrue(shadowOf(down).getNextStartedActivity() != null);
		down.onBackPressed();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		// Only the second feed served: the first fails, the list still shows all of the second.
		Files.copy(new File(FEEDS, "newapps.xml").toPath(), folder.getRoot().toPath().resolve("newapps.xml"));
		feeds = new FeedServer(folder.getRoot()).useAsProxy();
		MainActivity main = Host.startMainActivity(true);
		RecyclerView list = (RecyclerView) main.findViewById(R.id.more_app_recycler_view);
		// Night Sky appears now, since nothing installs it in this test.
		assertEquals("Sample Lotus Pond|Sample Night Sky|Sample Snow Globe", names(list));
	}

	private static String names(RecyclerView list) {
		// Idles so the RecyclerView lays out its rows; only children attached on screen are read,
		// in their order.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++)
			names.append(i > 0 ? "|" : "").append(((TextView) list.getChildAt(i).findViewById(R.id.app_name)).getText());
		return names.toString();
	}

	/**
	 * A down and an up at the same point 50 ms apart, dispatched to the list, make up one tap for
	 * its touch listener.
	 */
	private static void tap(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}
}
