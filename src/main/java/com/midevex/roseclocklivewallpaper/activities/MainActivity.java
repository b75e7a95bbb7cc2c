/*
 * Runs the wallpaper's main screen: three buttons start the live wallpaper picker, open the
 * settings screen or open this app's store page, and a horizontal list below them shows other
 * apps. If the connectivity check in onCreate succeeds, onCreate starts LoadAppsTask, whose
 * background step runs two feed parsers and whose UI step removes installed entries from the
 * shared AppStore.apps list and binds it to an adapter. It also loads a banner ad in that case.
 * The same connected flag decides whether Back opens the exit dialog built by exit() or just
 * finishes, and whether store links open or No_Internet_Dialouge appears.
 */
package com.midevex.roseclocklivewallpaper.activities;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog.Builder;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midevex.roseclocklivewallpaper.R;
import com.midevex.roseclocklivewallpaper.adapters.AppsAdapter;
import com.midevex.roseclocklivewallpaper.utils.AppInfo;
import com.midevex.roseclocklivewallpaper.utils.AppListParser;
import com.midevex.roseclocklivewallpaper.utils.ConnectionDetector;
import com.midevex.roseclocklivewallpaper.utils.StoreFeedParser;
import com.midevex.roseclocklivewallpaper.data.AppStore;
import com.midevex.roseclocklivewallpaper.service.ClockWallpaper;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

	private ConnectionDetector connectionDetector;
	/**
	 * Connectivity snapshot taken once in onCreate and not re-checked in this class, so store
	 * links, the exit dialog and the app feed all follow the state at launch.
	 */
	private Boolean connected = false;
	private Toolbar toolbar;

	/**
	 * Created while the activity is constructed on the main thread, so runnables posted to it run
	 * on the UI thread.
	 */
	Handler handler = new Handler();
	/**
	 * Static list read by the exit dialog, which fills its four tiles only when the list holds at
	 * least four entries.
	 */
	public static ArrayList<AppInfo> apps;
	/**
	 * Replaced on each list update with the names of the non-system packages found on the device.
	 */
	ArrayList<String> installedPackageNames = new ArrayList<String>();

	private RecyclerView recyclerView;
	AppsAdapter adapter;
	/**
	 * Display size in pixels, captured in onCreate and passed to the AppsAdapter constructor.
	 */
	private int windowWidth, windowHeight;
	private Dialog exitDialog;
	/**
	 * Built in onCreate, and every exit dialog tile starts it, so onCreate must have run before
	 * exit() is called.
	 */
	private Animation pulseAnimation;

	/**
	 * Recomputed on each exit() call: the dialog is 90% of the display width, and its height is
	 * the display height minus a 24th.
	 */
	private int displayWidth;
	private int displayHeight;
	private int dialogWidth;
	private int dialogHeight;

	/**
	 * Shows the banner area, adds a standard-size AdView to the banner frame and requests an ad.
	 * The spacer height comes from Splash_Screen.dpToPx, which reads the static context that
	 * Splash_Screen.onCreate stores. Any exception stops the remaining steps and is ignored.
	 */
	private void loadBannerAd() {
		try {
			RelativeLayout banerspace = findViewById(R.id.bannerspace);
			banerspace.getLayoutParams().height =  Splash_Screen.dpToPx(5);
			LinearLayout linear = findViewById(R.id.bannerlinear);
			linear.setVisibility(View.VISIBLE);
			AdView adView = new AdView(this);
			adView.setAdSize(AdSize.BANNER);
			adView.setAdUnitId(getResources().getString(R.string.banner_ad_id));
			FrameLayout bannerContainer = findViewById(R.id.banner);
			bannerContainer.addView(adView);
			AdRequest adRequest = new AdRequest.Builder()
					.build();
			adView.loadAd(adRequest);
		} catch (Exception e) {
		}
    }

	/**
	 * Fetches the two remote feeds off the UI thread, then refreshes the list on the UI thread.
	 * The result is true only when both parse calls return without throwing. onPostExecute posts
	 * the update whatever the result, so the list is rebuilt from whatever AppStore.apps holds at
	 * that point.
	 */
	public class LoadAppsTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			boolean ok = false;
			try {
				AppListParser appListParser = new AppListParser();
				appListParser.parseXmlData("http://feeds.example/lwp1.xml");

				StoreFeedParser storeFeedParser = new StoreFeedParser();
				// Runs only if the first parser did not throw.
				storeFeedParser.parseXmlData("http://feeds.example/newapps.xml");

				ok = true;
			} catch (Exception e) {
			}
			return ok;
		}

		@Override
		protected void onPostExecute(Boolean ok) {
			super.onPostExecute(ok);
			// Posting defers the list update to a later turn of the main looper instead of running
			// it inline.
			handler.post(updateListRunnable);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		// Drops the listed apps that are already installed and shows the rest
		private final Runnable updateListRunnable = new Runnable() {
			public void run() {
				// An empty store list leaves the adapter unset and the list's visibility
				// unchanged.
				if (AppStore.apps.size() > 0) {

					ArrayList<AppInfo> notInstalledApps = new ArrayList<AppInfo>();

					installedPackageNames = getInstalledPackageNames();

					for (int i = 0; i < AppStore.apps.size(); i++) {
						// The package name is the text between the first and second '=' of the app
						// URL; for example, a URL ending in details?id=com.example.app gives
						// com.example.app.
						String packageName = AppStore.apps
								.get(i).getAppUrl().split("=")[1];
						if (!installedPackageNames.contains(packageName)) {
							notInstalledApps.add(AppStore.apps.get(i));
						}
					}

					// The list is cleared and refilled in place rather than replaced, so the
					// item-touch callback in onCreate reads the same object the adapter shows.
					AppStore.apps.clear();
					AppStore.apps.addAll(notInstalledApps);
					Log.e("msg", "" + AppStore.apps.size());
					adapter = new AppsAdapter(MainActivity.this, AppStore.apps,windowWidth,windowHeight);
					recyclerView.setAdapter(adapter);
					recyclerView.setVisibility(View.VISIBLE);
				}
			}
		};
	}

	/**
	 * Collects the name of each installed package without the system flag. A preinstalled system
	 * app is therefore never counted as installed by the filter above.
	 */
	private ArrayList<String> getInstalledPackageNames() {

		ArrayList<String> packageNames = new ArrayList<String>();
		List<PackageInfo> packages = getPackageManager()
				.getInstalledPackages(0);
		for (int i = 0; i < packages.size(); i++) {
			PackageInfo p = packages.get(i);

			if (!isSystemPackage(p)) {
				String packageName = p.packageName;
				Log.e("       PackageName   ", " info  " + packageName);
				packageNames.add(packageName);
			}
		}
		return packageNames;
	}

	private boolean isSystemPackage(PackageInfo pkgInfo) {
		// Tests the FLAG_SYSTEM bit of the package's application flags.
		return ((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) ? true : false;
	}

	/**
	 * Shows a message dialog whose two buttons only dismiss it. Callers show it instead of
	 * following a store link when the launch-time check found no connection.
	 */
	public void No_Internet_Dialouge() {
		Builder adb = new Builder(this);
		adb.setMessage("Sorry No Internet Connection please try again later");
		adb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int arg1) {
				dialog.dismiss();

			}

		});

		adb.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int arg1) {
				dialog.dismiss();

			}
		});
		adb.create();
		adb.show();
	}

	/**
	 * Builds a new untitled dialog from the exit layout on every call and sizes each part from the
	 * display. For a 1080x1920 display, dialogWidth is 972 and dialogHeight is 1840. That gives a
	 * 1415 px main block, 304 px square image tiles (972/3 - 20) and 243x162 px buttons.
	 */
	public void exit() {

		exitDialog= new Dialog(this);
		exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		exitDialog.setContentView(R.layout.newexit);

		displayWidth = getResources().getDisplayMetrics().widthPixels;
		displayHeight = getResources().getDisplayMetrics().heightPixels;

		dialogWidth = displayWidth - displayWidth / 10;
		dialogHeight = displayHeight - displayHeight / 24;


		LinearLayout linear1 = exitDialog.findViewById(R.id.exitlinear);
		// Dividing by 1.3 is floating-point division, so 1840 gives 1415 after truncation.
		linear1.getLayoutParams().height = (int) (dialogHeight / (1.3));

		LinearLayout linear11 = exitDialog.findViewById(R.id.linear442);
		linear11.getLayoutParams().width = dialogWidth;
		// dialogHeight/12 is integer division done before the 4.5 factor: 1840 gives 184 + 153*4.5
		// = 872.5, truncated to 872.
		linear11.getLayoutParams().height = (int) (dialogHeight / 10 + (dialogHeight / 12) * 4.5);

		LinearLayout linear22 = exitDialog.findViewById(R.id.linear22);
		linear22.getLayoutParams().width = dialogWidth;
		linear22.getLayoutParams().height = dialogHeight / 12 * 6;

		RelativeLayout rl1 = exitDialog.findViewById(R.id.real12);
		rl1.getLayoutParams().width = dialogWidth;
		// The integer quotient is taken first here as well: 1840/15 = 122, and 122 times 1.8 gives
		// 219.
		rl1.getLayoutParams().height = (int) (dialogHeight / 15 * 1.8);

		RelativeLayout rl2 = exitDialog.findViewById(R.id.real22);
		rl2.getLayoutParams().width = dialogWidth;
		rl2.getLayoutParams().height = (int) (dialogHeight / 15 * 1.5);

		View view = exitDialog.findViewById(R.id.view2);
		view.getLayoutParams().width = dialogWidth;
		view.getLayoutParams().height = dialogHeight / 11;


		ImageView iv1 = exitDialog.findViewById(R.id.firstImage);
		iv1.getLayoutParams().width = dialogWidth / 3 - 20;
		iv1.getLayoutParams().height = dialogWidth / 3 - 20;

		ImageView iv2 = exitDialog.findViewById(R.id.secondImage);
		iv2.getLayoutParams().width = dialogWidth / 3 - 20;
		iv2.getLayoutParams().height = dialogWidth / 3 - 20;

		ImageView iv3 = exitDialog.findViewById(R.id.thirdImage);
		iv3.getLayoutParams().width = dialogWidth / 3 - 20;
		iv3.getLayoutParams().height = dialogWidth / 3 - 20;

		ImageView iv4 = exitDialog.findViewById(R.id.fourthImage);
		iv4.getLayoutParams().width = dialogWidth / 3 - 20;
		iv4.getLayoutParams().height = dialogWidth / 3 - 20;

		Button btn_exit = exitDialog.findViewById(R.id.exitImage);
		btn_exit.getLayoutParams().width = dialogWidth / 4;
		btn_exit.getLayoutParams().height = dialogWidth / 6;

		Button btn_cancel = exitDialog.findViewById(R.id.cancelImage);
		btn_cancel.getLayoutParams().width = dialogWidth / 4;
		btn_cancel.getLayoutParams().height = dialogWidth / 6;

		// All four tiles share one Animation instance, so they pulse in step.
		iv1.startAnimation(pulseAnimation);
		iv2.startAnimation(pulseAnimation);
		iv3.startAnimation(pulseAnimation);
		iv4.startAnimation(pulseAnimation);

		final TextView tv1 = exitDialog.findViewById(R.id.firstText);
		final TextView tv2 = exitDialog.findViewById(R.id.secondText);
		final TextView tv3 = exitDialog.findViewById(R.id.thirdText);
		final TextView tv4 = exitDialog.findViewById(R.id.fourthText);

		// Names and icons are filled in only when the static list has at least four entries;
		// otherwise the tiles keep their layout defaults.
		if (apps != null) {
			if (apps.size() >= 4)
			{
				tv1.setText(apps.get(0).getAppName());
				// The selected state lets a marquee-styled TextView scroll a long name.
				tv1.setSelected(true);

				tv2.setText(apps.get(1).getAppName());
				tv2.setSelected(true);

				tv3.setText(apps.get(2).getAppName());
				tv3.setSelected(true);

				tv4.setText(apps.get(3).getAppName());
				tv4.setSelected(true);
			}
		}
		if (apps != null) {
			if (apps.size() >= 4) {
				// Each Glide request shows a stub while loading and the app icon on failure. It is
				// bound to the application context rather than to this activity.
				Glide.with(getApplicationContext())
						.load(apps.get(0).getImgUrl().toString())
						.placeholder(R.drawable.ic_stub)
						.error(R.drawable.app_icon)
						.into(iv1);

				Glide.with(getApplicationContext())
						.load(apps.get(1).getImgUrl().toString())
						.placeholder(R.drawable.ic_stub)
						.error(R.drawable.app_icon).into(iv2);

				Glide.with(getApplicationContext())
						.load(apps.get(2).getImgUrl().toString())
						.placeholder(R.drawable.ic_stub)
						.error(R.drawable.app_icon)
						.into(iv3);

				Glide.with(getApplicationContext())
						.load(apps.get(3).getImgUrl().toString())
						.placeholder(R.drawable.ic_stub)
						.error(R.drawable.app_icon).into(iv4);


				iv1.startAnimation(pulseAnimation);
				iv2.startAnimation(pulseAnimation);
				iv3.startAnimation(pulseAnimation);
				iv4.startAnimation(pulseAnimation);
			}
		}

		// Tile taps are wired only when the device was online at launch and four entries exist.
		// Each handler re-checks the size at tap time because the static list can change after the
		// dialog is built; tile k needs at least k+1 entries.
		if (connected && apps != null) {
			if (apps.size() >= 4)

			{

				iv1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						if (apps != null) {
							if (apps.size() >= 1) {
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri
										.parse(apps.get(0).getAppUrl()));
								startActivity(intent);
							}
						}

					}
				});

				iv2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						if (apps != null) {
							if (apps.size() >= 2) {
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri
										.parse(apps.get(1).getAppUrl()));
								startActivity(intent);
							}
						}

					}
				});

				iv3.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						if (apps != null) {
							if (apps.size() >= 3) {
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri
										.parse(apps.get(2).getAppUrl()));
								startActivity(intent);
							}
						}

					}
				});

				iv4.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						if (apps != null) {
							if (apps.size() >= 4) {
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri
										.parse(apps.get(3).getAppUrl()));
								startActivity(intent);
							}
						}

					}
				});

			}
		}


		btn_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				exitDialog.dismiss();

			}
		});

		btn_exit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Dismisses the dialog before finishing so its window does not stay attached to a
				// finishing activity.
				exitDialog.dismiss();
				finish();

			}
		});

		// Not cancelable, so Back and outside taps are ignored and only the two buttons close the
		// dialog.
		exitDialog.setCancelable(false);
		exitDialog.show();


	}


	/**
	 * Looks up the platform's status_bar_height dimension by name. Returns 0 when the identifier
	 * is not found or the lookup throws. onCreate subtracts this value from the window height.
	 */
	public int getStatusBarHeight() {
		int result = 0;
		try{
			int resourceId = getResources().getIdentifier("status_bar_height",
					"dimen", "android");
			if (resourceId > 0) {
				result = getResources().getDimensionPixelSize(resourceId);
			}
		}catch (Exception ex){
			result = 0;
		}
		return result;
	}
	/**
	 * Callbacks for a tap or a long press on a list child, given the child view and its adapter
	 * position.
	 */
	public interface ItemClickListener{
		void onClick(View view, int position);
		void onLongClick(View view, int position);
	}

	/**
	 * Turns raw touches on the RecyclerView into item clicks. Because onSingleTapUp returns true,
	 * the detector reports the up event of a tap, and onInterceptTouchEvent then calls onClick for
	 * the child under the finger. Long presses arrive through onLongPress instead.
	 */
	class RecyclerItemTouchListener implements RecyclerView.OnItemTouchListener {

		private GestureDetector gestureDetector;
		private ItemClickListener listener;

		public RecyclerItemTouchListener(Context context, final RecyclerView recyclerView, final ItemClickListener listener)
		{
			this.listener=listener;
			gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
				@Override
				public boolean onSingleTapUp(MotionEvent e) {
					return true;
				}

				@Override
				public void onLongPress(MotionEvent e) {
					View mView= recyclerView.findChildViewUnder(e.getX(), e.getY());
					if(mView!=null && listener!=null)
					{
						listener.onLongClick(mView,recyclerView.getChildAdapterPosition(mView));
					}
				}
			});
		}

		@Override
		public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
			View mView= recyclerView.findChildViewUnder(e.getX(), e.getY());

			if(mView!=null && listener!=null && gestureDetector.onTouchEvent(e))
			{
				listener.onClick(mView,recyclerView.getChildAdapterPosition(mView));
			}
			// Always returning false means the listener never takes the gesture, so the
			// RecyclerView keeps scrolling normally.
			return false;
		}

		@Override
		public void onTouchEvent(RecyclerView recyclerView, MotionEvent paramMotionEvent) {

		}

		@Override
		public void onRequestDisallowInterceptTouchEvent(boolean paramBoolean) {

		}

	}


	@Override
	public void onBackPressed() {
		// If the device was online at launch, Back shows the exit dialog; if offline, it closes
		// the screen directly.
		if(connected)
		{
			exit();
		}
		else
		{
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		// Stays null when no case builds an intent, such as the rate button while offline, so
		// nothing is started at the end.
		Intent intent = null;
		switch (v.getId()) {
			case R.id.set_wall_button:
				// Asks the system to preview this app's ClockWallpaper service directly. If
				// starting that activity throws, the generic live wallpaper chooser intent is
				// built instead and started after the switch. The early return prevents a second
				// launch on success.
				try {
					intent = new Intent(
							WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
					intent.putExtra(
							WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
							new ComponentName(this, ClockWallpaper.class));

					startActivity(intent);
					return;
				} catch (Exception e) {
					intent = new Intent(
							WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
					intent.putExtra(
							WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
							new ComponentName(this, ClockWallpaper.class));
				}
				break;

			case R.id.setting_button:
				intent = new Intent(MainActivity.this, FlowerClockSettings.class);
				break;


			case R.id.rate_button:
				if (connected) {
					// Opens the store page for this app's own package name.
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+getPackageName()));
				} else {
					No_Internet_Dialouge();
				}
				break;

		}
		if (intent != null)
			startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		connectionDetector = new ConnectionDetector(getApplicationContext());
		connected = connectionDetector.isConnectingToInternet();

		// Scales from 100% to 90% around the view's center over 300 ms, then reverses and repeats
		// forever, so a full pulse takes 600 ms.
		pulseAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		pulseAnimation.setDuration(300);
		pulseAnimation.setInterpolator(new LinearInterpolator());
		pulseAnimation.setRepeatCount(Animation.INFINITE);
		pulseAnimation.setRepeatMode(Animation.REVERSE);


		windowWidth = getResources().getDisplayMetrics().widthPixels;
		windowHeight = getResources().getDisplayMetrics().heightPixels;

		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		RelativeLayout fullLayout = findViewById(R.id.full_layout);
		fullLayout.getLayoutParams().width = windowWidth;
		// Usable height is the window height minus the toolbar's layout height and the status bar.
		// With 1920 px, a 168 px toolbar and a 72 px status bar it is 1680, and the button and
		// apps areas below each get 45% of it (756 px).
		fullLayout.getLayoutParams().height = windowHeight-(toolbar.getLayoutParams().height + getStatusBarHeight());

		Log.e("msg"," "+(windowHeight-(toolbar.getLayoutParams().height + getStatusBarHeight())));
		RelativeLayout buttonLayout = findViewById(R.id.button_layout);
		buttonLayout.getLayoutParams().height = (windowHeight-(toolbar.getLayoutParams().height + getStatusBarHeight()))*45/100;

		RelativeLayout appsLayout = findViewById(R.id.apps_layout);
		appsLayout.getLayoutParams().height = (windowHeight-(toolbar.getLayoutParams().height + getStatusBarHeight()))*45/100;


		Button set_wall_button = findViewById(R.id.set_wall_button);
		set_wall_button.setOnClickListener(this);
		// Each button is 70% of the window width, for example 756 px on a 1080 px display.
		set_wall_button.getLayoutParams().width = windowWidth*70/100;

		Button setting = findViewById(R.id.setting_button);
		setting.setOnClickListener(this);
		setting.getLayoutParams().width = windowWidth*70/100;

		Button rate = findViewById(R.id.rate_button);
		rate.setOnClickListener(this);
		rate.getLayoutParams().width = windowWidth*70/100;

		recyclerView = findViewById(R.id.more_app_recycler_view);
		// The list height is 30% of the full window height, not of the usable area.
		recyclerView.getLayoutParams().height = windowHeight*30/100;
		LinearLayoutManager layoutManager  = new LinearLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL, false);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setHasFixedSize(true);
		// A tap opens the URL of the entry at the tapped position in AppStore.apps, the same list
		// the adapter was given.
		recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(
				MainActivity.this, recyclerView, new ItemClickListener() {
			@Override
			public void onClick(View view, int position) {
				if (AppStore.apps != null) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse(AppStore.apps.get(position).getAppUrl())));
				}

			}

			@Override
			public void onLongClick(View view, int position) {

			}
		}));
		// The feed load, the banner and the ad label happen only when the device was online at
		// launch.
		if(connected)
		{
			new LoadAppsTask().execute();
			loadBannerAd();
			TextView adtextview = findViewById(R.id.text_ads);
			adtextview.setText("More Apps From  Sample Studio[Ad]");
			adtextview.setVisibility(View.VISIBLE);
		}
    }

    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// Opens a store search for the publisher's listing.
		if (id == R.id.more) {
			if (connected) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://search?q=pub:Sample+Studio"));
				startActivity(intent);
			} else {
				No_Internet_Dialouge();
			}
			return true;
		}
		else if (id == R.id.like) {

			if (connected) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+getPackageName()));
				startActivity(intent);
			} else {
				No_Internet_Dialouge();
			}
			return true;

		}

		return super.onOptionsItemSelected(item);
	}
}
