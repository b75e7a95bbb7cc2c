package com.midevex.roseclocklivewallpaper;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import com.midevex.roseclocklivewallpaper.activities.MainActivity;
import com.midevex.roseclocklivewallpaper.activities.Splash_Screen;
import com.midevex.roseclocklivewallpaper.data.AppStore;
import com.midevex.roseclocklivewallpaper.service.ClockWallpaper;
import com.midevex.roseclocklivewallpaper.utils.AppInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/** The part Android plays for the tests and the start: network state, launch, main looper. */
public final class Host {
	private Host() {
	}

	public static void setOnline(boolean online) {
		if (!online) {
			ConnectivityManager connectivity = RuntimeEnvironment.getApplication()
					.getSystemService(ConnectivityManager.class);
			shadowOf(connectivity).setActiveNetworkInfo(null);
		}
	}

	/** Runs the main looper (and lets background threads post to it) until value is not null. */
	public static <T> T runUntil(Callable<T> value) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			T result = value.call();
			if (result != null)
				return result;
			Thread.sleep(20);
		}
		fail("timed out");
		return null;
	}

	/**
	 * Creates, starts and resumes an activity, as Android does in one step before its looper runs
	 * what onCreate posted; its first frame (visible()) may come after that.
	 */
	public static <T extends Activity> ActivityController<T> resume(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume();
	}

	public static Intent nextStartedActivity(Activity activity) throws Exception {
		return runUntil(() -> shadowOf(activity).getNextStartedActivity());
	}

	/**
	 * Starts the launcher activity as a new process would and follows it to MainActivity. The
	 * app's AsyncTasks run on the main thread here, so each test ends with them done.
	 */
	public static MainActivity startMainActivity(boolean online) throws Exception {
		MainActivity.apps = null;
		AppStore.apps = new ArrayList<AppInfo>();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		setOnline(online);
		Splash_Screen splash = resume(Splash_Screen.class, null).get();
		Intent next = nextStartedActivity(splash);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** Creates the wallpaper service and its engine on a surface of that size, made visible. */
	public static WallpaperService.Engine startWallpaper(int width, int height) {
		return startWallpaper(Robolectric.setupService(ClockWallpaper.class), width, height);
	}

	/** A further engine on a running service, as the wallpaper picker's preview is. */
	public static WallpaperService.Engine startWallpaper(ClockWallpaper service, int width, int height) {
		WallpaperService.Engine engine = service.onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		engine.onSurfaceCreated(engine.getSurfaceHolder());
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, width, height);
		engine.onVisibilityChanged(true);
		return engine;
	}

	/** Hands the engine a canvas to draw one frame on, as a surface would (Robolectric has none). */
	public static void drawFrame(WallpaperService.Engine engine, Canvas canvas) throws Exception {
		Method drawFrame = engine.getClass().getDeclaredMethod("drawFrame", Canvas.class);
		drawFrame.setAccessible(true);
		drawFrame.invoke(engine, canvas);
	}
}
