/*
 * Robolectric run on a 360 x 640 dp screen at xxhdpi that walks the app from launch and writes
 * screenshots. The launcher activity is looked up from the package manager rather than named.
 * Activities are driven through Host, and the wallpaper frame is drawn straight onto a bitmap.
 */
package com.midevex.roseclocklivewallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.View;

import com.midevex.roseclocklivewallpaper.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import feeds.FeedServer;

/**
 * The start (mvn test -Dtest=Launch): plays Android's part. It serves the sample feeds, starts the
 * manifest's launcher activity, follows it to the next one, lets the more-apps list load, draws a
 * frame of the live wallpaper and saves each screen as a PNG under target/launch/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class Launch {
	private final File out = new File("target/launch");

	@Test
	public void start() throws Exception {
		// Serves the local feed files and routes the app's requests through that server for the
		// whole run.
		FeedServer feeds = new FeedServer(new File("stubs/feeds/www")).useAsProxy();
		System.out.println("Feed stand-in serves stubs/feeds/www as http://feeds.example/");
		out.mkdirs();

		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		ActivityController<? extends Activity> splash = Host.resume(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
		// Waits until the splash screen starts its successor; only then is the splash frame
		// captured with visible().
		Intent next = Host.nextStartedActivity(splash.get());
		save(splash.visible().get(), "1-splash.png");

		MainActivity main = (MainActivity) Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get();
		View list = main.findViewById(R.id.more_app_recycler_view);
		// Polls until the list is shown; returning null rather than false keeps runUntil waiting.
		Host.runUntil(() -> list.getVisibility() == View.VISIBLE ? true : null);
		// Lets Glide fetch the icons.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		save(main, "2-main.png");

		// At xxhdpi, three pixels per dp, 360 x 640 dp is 1080 x 1920 pixels, so the wallpaper is
		// drawn at the screen's own size.
		WallpaperService.Engine engine = Host.startWallpaper(1080, 1920);
		Bitmap frame = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
		Host.drawFrame(engine, new Canvas(frame));
		System.out.println("Started the live wallpaper ClockWallpaper (1080x1920)");
		save(frame, "3-wallpaper.png");
		feeds.stop();
	}

	private void save(Activity activity, String name) throws Exception {
		System.out.println("Started " + activity.getClass().getSimpleName());
		View decor = activity.getWindow().getDecorView();
		// Sized from the decor view, which at this configuration is 1080 x 1920.
		Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		// A first frame starts the image fades, which have ended by the second.
		decor.draw(new Canvas(screen));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		decor.draw(new Canvas(screen));
		save(screen, name);
	}

	private void save(Bitmap bitmap, String name) throws Exception {
		File file = new File(out, name);
		OutputStream stream = new FileOutputStream(file);
		// PNG is lossless, so the quality value 100 does not change the file.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		stream.close();
		System.out.println("  saved " + file.getPath());
	}
}
