/*
 * Shows the splash layout and records the screen size and a static Context that dpToPx uses, then
 * moves on to MainActivity by one of two paths. When online, it requests an interstitial and polls
 * every 500 ms with a Timer whose ticks post checks to the main Handler. A loaded ad is shown and
 * MainActivity opens once it closes; an ad still not loaded by the 15th tick (about 7 s) is
 * skipped. When offline, MainActivity opens after 2 s.
 */
package com.midevex.roseclocklivewallpaper.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;

import com.midevex.roseclocklivewallpaper.R;
import com.midevex.roseclocklivewallpaper.utils.ConnectionDetector;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Timer;
import java.util.TimerTask;

public class Splash_Screen extends AppCompatActivity {

    ConnectionDetector connectionDetector;
    boolean connected;
    /**
     * Set to null once the ad has been closed.
     */
    public static InterstitialAd interstitialAd;
    /**
     * Set in onCreate. dpToPx reads it, so dpToPx works only after a Splash_Screen has been
     * created in this process.
     */
    static Context context;
    public static int screenWidth;
    public static int screenHeight;
    Timer timer;
    TimerTask timerTask;

    /**
     * Incremented on the Timer's background thread and read on the main thread by the posted
     * check.
     */
    int tickCount = 0;
    final Handler handler = new Handler();

    private void loadInterstitialAd() {
        try {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            interstitialAd.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openMainActivity() {
        Intent i = new Intent(Splash_Screen.this, MainActivity.class);
        startActivity(i);
        // finish() takes the splash off the back stack, so Back from MainActivity does not return
        // here.
        finish();
    }

    /**
     * Converts dp to pixels using the display density, rounded; 5 dp at density 3.0 gives 15 px.
     */
    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return Math.round(dp * displayMetrics.density);
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            setContentView(R.layout.activity_splash__screen);
            context = this;
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            screenWidth = displaymetrics.widthPixels;
            screenHeight = displaymetrics.heightPixels;

            connectionDetector = new ConnectionDetector(this);
            connected = connectionDetector.isConnectingToInternet();
            if (connected) {
                interstitialAd = new InterstitialAd(this);
                interstitialAd.setAdUnitId(getResources().getString(R.string.Interstitial_Ad_id_entry));
                loadInterstitialAd();
                //  ad load timer
                startTimer();
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        Log.e(" Ad loading ", "  ========   Splashscreen  ===========   ");
                        interstitialAd = null;
                        openMainActivity();
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                    }
                });
            } else {
                Handler handler=new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openMainActivity();
                    }
                },2000);
            }
        }
        catch(Exception ex){

        }



    }

    public void startTimer() {
        timer = new Timer();
        initializeTimerTask();
        timer.schedule(timerTask, 0, 500); // no initial delay, checks every 500 ms
    }

    public void initializeTimerTask() {
        timerTask = new TimerTask() {
            public void run() {
                tickCount++;
                handler.post(new Runnable() {
                    public void run() {
                        // Ticks 1 to 14 only wait. The first tick runs at 0 ms, so the 15th, at
                        // 7000 ms, passes 14 and gives up on the ad.
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                            if (timer != null) {
                                // Cancelling both the timer and the task stops further ticks, and
                                // nulling timer keeps a check posted later from cancelling again.
                                timer.cancel();
                                timer = null;
                                timerTask.cancel();
                            }
                        } else {
                            if (tickCount > 14) {
                                Log.e("splash", "hello world else if" + tickCount);
                                if (timer != null) {
                                    timer.cancel();
                                    timer = null;
                                    timerTask.cancel();
                                }
                                openMainActivity();
                            } else {
                                Log.e("splash", "hello world else else" + tickCount);
                            }

                        }
                    }
                });
            }
        };
    }
}
