/*
 * Caches window and display measurements in one shared instance. The visible window frame gives
 * the status bar height and content size, and the display metrics give screen size and density.
 * getInstance creates the instance from the first Activity and measures again on later calls while
 * the status bar height is still 0.
 */
package com.pelmezo.kkphone.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

public class ScreenInfo {
	private int screenHeight;
	private int screenWidth;
	private int statusBarHeight;
	private int contentHeight;
	private int contentWidth;
	private static ScreenInfo instance;
	/**
	 * 1.5 is used only until updateMetrics reads the real density.
	 */
	private float density = 1.5f;

	public static ScreenInfo getInstance(Activity activity) {
		if (instance == null) {
			instance = new ScreenInfo(activity);
		}
		// A top offset of 0 counts as not yet measured, so later calls keep measuring until it is
		// nonzero.
		if (instance.getStatusBarHeight() == 0)
			instance.updateMetrics(activity);

		return instance;
	}

	private ScreenInfo(Activity activity) {
		updateMetrics(activity);
	}

	/**
	 * The context is cast to Activity, so callers must pass an Activity.
	 */
	private void updateMetrics(Context context) {
		Rect rectgle = new Rect();
		Window window = ((Activity) context).getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
		// The top edge of the visible frame is where content starts below the status bar.
		statusBarHeight = rectgle.top;
		DebugLog.logMessage("Galaxy",statusBarHeight + "pix");
		contentHeight = rectgle.height();
		contentWidth = rectgle.width();

		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);

		screenHeight = metrics.heightPixels;
		screenWidth = metrics.widthPixels;

		density = metrics.density;
		DebugLog.logMessage("Galaxy",density + "density");
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	/**
	 * Sizes are given for density 1.5: 30 becomes 60 at density 3.0 and 20 at 1.0.
	 */
	public int toPixels(int size) {
		return (int)(size / 1.5 * density);
	}
	
	public int getScreenWidth() {
		return screenWidth;
	}

	public int getStatusBarHeight() {
		return statusBarHeight;
	}

	public int getContentHeight() {
		return contentHeight;
	}

	public int getContentWidth() {
		return contentWidth;
	}
	
	public float getDensity() {
		return density;
	}
}
