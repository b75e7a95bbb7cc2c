/*
 * Runs a live wallpaper whose engines paint a background and, centred on it, a square clock built
 * from a dial and three hand images. The "bg_id" and "clock_id" preferences choose these images.
 * The service opens the preferences in onCreate. Each engine reloads and rescales its bitmaps in
 * loadResources when its surface changes or it becomes visible, since every size derives from the
 * surface width. A pass runs drawWallpaper, then drawFrame, which paints the background, sets hand
 * angles in updateHandMatrices and has renderFrame composite dial and rotated hand layers. While
 * visible, drawWallpaper reposts itself on the engine's Handler, so redrawing continues until the
 * engine is hidden or destroyed.
 */
package com.midevex.roseclocklivewallpaper.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.midevex.roseclocklivewallpaper.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Live wallpaper that draws a clock face with hour, minute and second hands over a background. Each
 * engine keeps its own bitmaps, size and redraw loop, so a preview and the home screen can both run.
 */
public class ClockWallpaper extends WallpaperService {
	/**
	 * Opened in onCreate, which the Service lifecycle runs before onCreateEngine, so engines can
	 * read it in loadResources.
	 */
	private SharedPreferences prefs ;

	/**
	 * One instance per wallpaper surface; its fields carry bitmaps, matrices and sizes between
	 * loadResources, the hand-drawing methods and the redraw loop.
	 */
	private class ClockEngine extends Engine {
		private Bitmap backgroundBitmap ;
		private Bitmap dialBitmap ;
		private Bitmap hourHandBitmap ;
		private Bitmap minuteHandBitmap ;
		private Bitmap secondHandBitmap ;
		private Calendar calendar ; 
		private Matrix hourMatrix ;
		private Matrix minuteMatrix ;
		private Matrix secondMatrix ;
		/**
		 * Transparent square layers, one per hand, sized like the dial; each hand is rotated onto
		 * its own layer before the layers are stacked on the frame.
		 */
		private Bitmap hourLayer ;
		private Bitmap minuteLayer ;
		private Bitmap secondLayer ;
		private Canvas hourCanvas ;
		private Canvas minuteCanvas ;
		private Canvas secondCanvas ;
		/**
		 * Replaced by a new bitmap in every drawFrame call; renderFrame draws into it through
		 * frameCanvas.
		 */
		private Bitmap frameBitmap ;
		private Canvas frameCanvas ;
		/**
		 * Set in onSurfaceChanged and again from each canvas in drawFrame; the clock side is
		 * screenWidth / 1.5, e.g. 1080 gives 720 px.
		 */
		private int screenWidth,screenHeight ;

		/**
		 * Indexes read from preferences in loadResources; usable values are 0 to 10, matching the
		 * eleven entries in each id array.
		 */
		private int clockId = 0,bgId = 0;

		private Paint paint = new Paint();
		/**
		 * Read by drawWallpaper to decide whether to schedule the next pass; onVisibilityChanged
		 * keeps it current.
		 */
		private boolean visible = true;

		private Date now ;

		/**
		 * Parallel tables: bgId indexes backgroundIds, while clockIds, hourIds, minuteIds and
		 * secondIds all share clockId, so a dial is always paired with the hands at the same
		 * position.
		 */
		int[] backgroundIds = { 
				R.drawable.bg1 , R.drawable.bg2 , R.drawable.bg3 ,
				R.drawable.bg4 , R.drawable.bg5 , R.drawable.bg6 ,
				R.drawable.bg7 , R.drawable.bg8 , R.drawable.bg9 ,
				R.drawable.bg10 , R.drawable.bg11
		};

		int[] clockIds = { 
				R.drawable.clock1 , R.drawable.clock2 , R.drawable.clock3 ,
				R.drawable.clock4 , R.drawable.clock5 , R.drawable.clock6 ,
				R.drawable.clock7 , R.drawable.clock8 , R.drawable.clock9 ,
				R.drawable.clock10 , R.drawable.clock11
		};

		int[] hourIds = { 
				R.drawable.h1 , R.drawable.h2 , R.drawable.h3 ,
				R.drawable.h4 , R.drawable.h5 , R.drawable.h6 ,
				R.drawable.h7 , R.drawable.h8 , R.drawable.h9 ,
				R.drawable.h10 , R.drawable.h11
		};

		int[] minuteIds = { 
				R.drawable.m1 , R.drawable.m2 , R.drawable.m3 ,
				R.drawable.m4 , R.drawable.m5 , R.drawable.m6 ,
				R.drawable.m7 , R.drawable.m8 , R.drawable.m9 ,
				R.drawable.m10 , R.drawable.m11
		};

		int[] secondIds = { 
				R.drawable.s1 , R.drawable.s2 , R.drawable.s3 ,
				R.drawable.s4 , R.drawable.s5 , R.drawable.s6 ,
				R.drawable.s7 , R.drawable.s8 , R.drawable.s9 ,
				R.drawable.s10 , R.drawable.s11
		};

		private void loadResources() {
		
			calendar = Calendar.getInstance();

			bgId = prefs.getInt("bg_id", 0);
			backgroundBitmap = BitmapFactory.decodeResource(getResources(),
					backgroundIds[bgId]) ;
			// Stretched to the exact surface size, so drawFrame can paint it at (0, 0) and cover
			// the canvas.
			backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap, screenWidth, screenHeight, true);

			clockId = prefs.getInt("clock_id", 0) ;
			dialBitmap = BitmapFactory.decodeResource(getResources(),
					clockIds[clockId]) ;
			hourHandBitmap = BitmapFactory.decodeResource(getResources(),
					hourIds[clockId]) ;
			minuteHandBitmap = BitmapFactory.decodeResource(getResources(),
					minuteIds[clockId]) ;
			secondHandBitmap = BitmapFactory.decodeResource(getResources(),
					secondIds[clockId]) ;
			// Dial and hands share one square size so their centres coincide; with width 720 each
			// becomes 480 × 480.
			dialBitmap = Bitmap.createScaledBitmap(dialBitmap, (int)(screenWidth/1.5), (int)(screenWidth/1.5), true);
			hourHandBitmap = Bitmap.createScaledBitmap(hourHandBitmap, (int)(screenWidth/1.5), (int)(screenWidth/1.5), true);
			minuteHandBitmap = Bitmap.createScaledBitmap(minuteHandBitmap, (int)(screenWidth/1.5), (int)(screenWidth/1.5), true);
			secondHandBitmap = Bitmap.createScaledBitmap(secondHandBitmap, (int)(screenWidth/1.5), (int)(screenWidth/1.5), true);
			// ARGB_8888 keeps an alpha channel, so cleared parts of each layer stay transparent
			// over the dial.
			hourLayer = Bitmap.createBitmap((int)(screenWidth/1.5), (int)(screenWidth/1.5), Bitmap.Config.ARGB_8888) ;
			minuteLayer = Bitmap.createBitmap((int)(screenWidth/1.5), (int)(screenWidth/1.5), Bitmap.Config.ARGB_8888) ;
			secondLayer = Bitmap.createBitmap((int)(screenWidth/1.5), (int)(screenWidth/1.5), Bitmap.Config.ARGB_8888) ;
			hourMatrix = new Matrix() ;
			minuteMatrix = new Matrix() ;
			secondMatrix = new Matrix() ;
		}

		/**
		 * Handler() binds to the looper of the thread that constructs the engine, and drawTask
		 * runs there.
		 */
		Handler handler = new Handler();
		Runnable drawTask = new Runnable() {
			@Override
			public void run() {
				drawWallpaper();
			}
		};

		private void updateHandMatrices() {
		
			// Any exception is swallowed, leaving matrices not yet reached at their previous
			// angles for this pass.
			try {
				
				now = new Date() ;
			
				calendar.setTime(now) ;

				hourMatrix.reset() ;
				hourMatrix.setTranslate(0, 0) ;
				// Calendar.HOUR is 0 to 11, so the angle is HOUR * 30 plus MINUTE * 0.5 between
				// marks: at 3:20 it is 90 + 10 = 100 degrees, pivoting on the bitmap centre.
				hourMatrix.postRotate((calendar.get(Calendar.HOUR) * 30) 
						+ (calendar.get(Calendar.MINUTE)*0.5f) ,
						(hourHandBitmap.getWidth()/2) , 
						(hourHandBitmap.getHeight()/2)) ;

				minuteMatrix.reset() ;
				minuteMatrix.setTranslate(0, 0) ;
				// Six degrees per unit, e.g. minute 20 gives 120 degrees; seconds are not added,
				// so this hand moves in whole-minute steps.
				minuteMatrix.postRotate(calendar.get(Calendar.MINUTE) * 6,
						(minuteHandBitmap.getWidth()/2) , 
						(minuteHandBitmap.getHeight()/2)) ;

				secondMatrix.reset() ;
				secondMatrix.setTranslate(0, 0) ;
				secondMatrix.postRotate(calendar.get(Calendar.SECOND) * 6,
						(secondHandBitmap.getWidth()/2) , 
						(secondHandBitmap.getHeight()/2)) ;
			
			} catch (Exception e) {
			}
		
		}

		/**
		 * Each hand is redrawn on its layer at the current angle, then the layers are drawn onto
		 * the frame over the dial.
		 */
		private void renderFrame() {
			try {
		
			// New canvases wrap the current layer bitmaps each pass, so layers replaced by
			// loadResources are picked up.
			hourCanvas = new Canvas(hourLayer) ;
			minuteCanvas = new Canvas(minuteLayer) ;
			secondCanvas = new Canvas(secondLayer) ;

			drawHourHand();
			drawMinuteHand();
			drawSecondHand();

			frameCanvas.save() ;
			// Mode.CLEAR wipes the reused frame to transparent pixels before the dial is drawn.
			frameCanvas.drawColor(Color.TRANSPARENT,Mode.CLEAR) ;
			frameCanvas.drawBitmap(dialBitmap, 0, 0, paint) ;
			// Width / 2 minus hand width / 2 centres a layer horizontally; both are screenWidth /
			// 1.5 wide, so this is 0, e.g. 240 − 240.
			frameCanvas.drawBitmap(hourLayer, 
					(frameCanvas.getWidth()/2) - (hourHandBitmap.getWidth()/2),
					0 ,paint ) ;
			frameCanvas.drawBitmap(minuteLayer, 
					(frameCanvas.getWidth()/2) - (minuteHandBitmap.getWidth()/2), 
					0 ,paint ) ;
			frameCanvas.drawBitmap(secondLayer,
					(frameCanvas.getWidth()/2) - (secondHandBitmap.getWidth()/2), 
					0 ,paint ) ;

			frameCanvas.restore() ;
					} catch (Exception e) {
			
		}
		}

		private void drawHourHand() {
			try {
			
			hourCanvas.save() ;
			// Clearing first removes the hand drawn at the previous angle, which would otherwise
			// stay on the layer.
			hourCanvas.drawColor(Color.TRANSPARENT,Mode.CLEAR) ;
			hourCanvas.drawBitmap(hourHandBitmap, hourMatrix, paint) ;
			
		} catch (Exception e) {
		
		}
		
		}

		private void drawMinuteHand() {
			try {
			
			minuteCanvas.save() ;
			minuteCanvas.drawColor(Color.TRANSPARENT,Mode.CLEAR) ;

			minuteCanvas.drawBitmap(minuteHandBitmap, minuteMatrix, paint) ;
		
		} catch (Exception e) {
		
	}
		}

		private void drawSecondHand() {
			try {
			
			secondCanvas.save() ;
			secondCanvas.drawColor(Color.TRANSPARENT,Mode.CLEAR) ;

			secondCanvas.drawBitmap(secondHandBitmap, secondMatrix, paint) ;
			
		} catch (Exception e) {
		
	}
		}

		void drawWallpaper() {
			final SurfaceHolder holder = getSurfaceHolder();

			Canvas c = null;
			try {
				// lockCanvas returns null when the surface is unavailable; nothing is drawn then,
				// but the finally block still reschedules.
				c = holder.lockCanvas();
				
				if (c != null) {
					drawFrame(c);
				
				}
			} finally {
				try {
					if (c != null)
						holder.unlockCanvasAndPost(c);

					// Removing any pending drawTask before posting keeps a single scheduled pass,
					// though onOffsetsChanged, onSurfaceChanged and onVisibilityChanged also call
					// drawWallpaper.
					handler.removeCallbacks(drawTask);
				} catch (IllegalArgumentException e) {
				}
				// A 1 ms delay starts the next pass almost at once, so the redraw rate is bounded
				// mainly by drawing time.
				if (visible)
					handler.postDelayed(drawTask, 1);
			}
		}

		void drawFrame(Canvas c) {
			
		
			try {

			// Angles are computed before the canvas size is read; a failure anywhere in this block
			// logs and skips the clock for this pass.
			updateHandMatrices() ;
			screenHeight = c.getHeight() ;
			screenWidth = c.getWidth() ;
			c.save() ;
			c.drawBitmap(backgroundBitmap, 0,0,paint) ;
			} catch (Exception e) {
				Log.e("Exception in drawFrame()", String.valueOf(e.getMessage()));
				return;
			}
				try {
				frameBitmap = Bitmap.createBitmap((int)(screenWidth/1.5), (int)(screenWidth/1.5), Bitmap.Config.ARGB_8888) ;
				frameCanvas = new Canvas(frameBitmap) ;
				renderFrame() ;
				// Centres the clock: x = (W − W/1.5) / 2, y = (H − W/1.5) / 2; on 1080 × 1920 that
				// is (1080 − 720) / 2 = 180 and (1920 − 720) / 2 = 600.
				c.drawBitmap(frameBitmap, (int)(screenWidth-screenWidth/1.5)/2, (int)(screenHeight-screenWidth/1.5)/2, paint) ;				
			} catch (Exception e) {
				Log.e("Exception in drawFrame()", String.valueOf(e.getMessage()));
		
	}
		}

		@Override
		public void onDestroy() {
			try {
			
			super.onDestroy();
			// Stops the redraw loop so no pass is scheduled on a destroyed engine.
			handler.removeCallbacks(drawTask);
			} catch (Exception e) {
		
	}
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset,
				float xOffsetStep, float yOffsetStep, int xPixelOffset,
				int yPixelOffset) {
			try {
			
			// Redraws on home-screen scrolling; the drawing itself does not use the offsets.
			drawWallpaper();
		
		} catch (Exception e) {
		
	}
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {
			
			super.onSurfaceChanged(holder, format, width, height);
			try {
			// Size is stored before loadResources because every scaled bitmap is derived from it.
			screenHeight = height ;
			screenWidth = width ;
			loadResources();
			drawWallpaper();
			
		} catch (Exception e) {
		
	}
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			try {
			
			super.onSurfaceDestroyed(holder);
			handler.removeCallbacks(drawTask);
			
		} catch (Exception e) {
			
	}
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			super.onTouchEvent(event);

		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			try {
			
			this.visible = visible;
			if (this.visible) {
				// Reloading on each show picks up bg_id or clock_id values saved while hidden.
				loadResources() ;
				drawWallpaper();
			} else {
				// Dropping the pending task ends the loop; drawWallpaper will not repost while
				// visible is false.
				handler.removeCallbacks(drawTask);
			}
		
		} catch (Exception e) {

	}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		// Preferences file named after the package and private to the app; engines read "bg_id"
		// and "clock_id" from it.
		prefs = getSharedPreferences(getPackageName(),
				Context.MODE_PRIVATE) ;
	}

	@Override
	public void onDestroy() {
		super.onDestroy() ;
	}

	@Override
	public Engine onCreateEngine() {
		try {
	

		// If construction throws, a second instance is attempted; an exception from that one
		// propagates.
		return new ClockEngine();
	} catch (Exception e) {
		return new ClockEngine();
	}
	}
}
