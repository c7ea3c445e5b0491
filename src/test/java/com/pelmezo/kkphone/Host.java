package com.pelmezo.kkphone;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

/**
 * What the tests need of the phone the app runs on: time with frames drawn, touch, screens started
 * and brought back, surfaces and an accelerometer.
 */
public class Host {
	/** The screens launched here, the front one first. */
	private static final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
	/** What the window system knows of the screens since the phone booted. */
	private static Windows windows = new Windows();

	/** Lets the main thread run for the given time, a frame at a time. */
	public static void idle(long millis) {
		for (long time = 0; time < millis; time += 16) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(16, millis - time)));
			frame();
		}
	}

	/**
	 * What the phone's system does each frame: a finished front screen is destroyed and the one it
	 * was started from comes back, and the screens in front are drawn.
	 */
	private static void frame() {
		if (!screens.isEmpty() && screens.peek().get().isFinishing()) {
			ActivityController<? extends Activity> finished = screens.pop().pause();
			if (!screens.isEmpty())
				screens.peek().restart().resume();
			finished.stop().destroy();
		}
		for (Activity shown : windows.front.toArray(new Activity[0])) {
			View window = shown.getWindow().getDecorView();
			// The frame's time, which the views' animations read, as the window's root sets it.
			ReflectionHelpers.setField(ReflectionHelpers.getField(window, "mAttachInfo"), "mDrawingTime",
					SystemClock.uptimeMillis());
			window.draw(canvasOver(window));
		}
	}

	/** A canvas over a bitmap of the view's size. */
	static Canvas canvasOver(View view) {
		return new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
				Bitmap.Config.ARGB_8888));
	}

	/** Runs the main thread for two seconds in steps, while background work goes on. */
	public static void settle() {
		int[] steps = { 0 };
		until(() -> ++steps[0] > 40);
	}

	/** Runs the main thread until the condition holds, while background work goes on. */
	public static void until(BooleanSupplier condition) {
		for (int i = 0; !condition.getAsBoolean(); i++) {
			assertTrue("timed out", i < 500);
			idle(50);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The user leaves the front screen for a moment (home key, a call) and comes back to it. */
	public static void leaveAndReturn() {
		screens.peek().pause().stop().restart().resume();
		idle(50);
	}

	/** A finger's tap on the middle of the view, through the window as the screen delivers it. */
	public static void tap(View view) {
		tap(view, view.getWidth() / 2f, view.getHeight() / 2f);
	}

	/** A finger's tap on a point of the view, through the window as the screen delivers it. */
	public static void tap(View view, float left, float top) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + left, y = at[1] + top;
		View window = view.getRootView();
		long now = SystemClock.uptimeMillis();
		window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		idle(50);
		window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle(50);
	}

	/**
	 * Starts the screen an intent names in front of the last one started here, which stops (and
	 * goes if it has finished), as the system does, with its surfaces.
	 */
	public static Activity launch(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// Screens of an earlier test's application are gone.
			screens.removeIf(screen -> screen.get().getApplication() != RuntimeEnvironment.getApplication());
			ActivityController<? extends Activity> below = screens.isEmpty() ? null : screens.peek().pause();
			ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
			if (below != null && below.stop().get().isFinishing())
				screens.pop().destroy();
			screens.push(screen);
			showSurfaces(screen.get().getWindow().getDecorView(), true);
			return screen.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Gives every SurfaceView on the screen its surface, or takes it, as the window manager does on
	 * showing or hiding the screen.
	 */
	public static void showSurfaces(View view, boolean shown) {
		if (view instanceof SurfaceView) {
			Surface surface = Shadow.extract(view);
			surface.created = shown;
			for (SurfaceHolder.Callback callback : surface.holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
				if (!shown) {
					callback.surfaceDestroyed(surface.holder);
					continue;
				}
				callback.surfaceCreated(surface.holder);
				callback.surfaceChanged(surface.holder, PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				showSurfaces(((ViewGroup) view).getChildAt(i), shown);
		}
	}

	/**
	 * A SurfaceView whose holder, while the surface exists, locks a canvas over a bitmap of the
	 * view's size, as a phone's surface does.
	 */
	@Implements(SurfaceView.class)
	public static class Surface extends ShadowSurfaceView {
		private volatile boolean created;
		private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
			@Override
			public Canvas lockCanvas() {
				return created ? canvasOver(realView) : null;
			}

			@Override
			public Canvas lockCanvas(Rect dirty) {
				return lockCanvas();
			}
		};

		@Implementation
		@Override
		protected SurfaceHolder getHolder() {
			return holder;
		}
	}

	/** The phone's accelerometer and window system, whose frames run the views' animations. */
	public static void boot() {
		ShadowView.setUseRealViewAnimations(true);
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(windows = new Windows());
	}

	/**
	 * The window system's view of the screens: those in front are drawn, and a stopped screen's
	 * surfaces are destroyed and given again when it starts again.
	 */
	private static class Windows implements Application.ActivityLifecycleCallbacks {
		final Set<Activity> front = new LinkedHashSet<>(), stopped = new HashSet<>();

		@Override
		public void onActivityResumed(Activity screen) {
			front.add(screen);
		}

		@Override
		public void onActivityPaused(Activity screen) {
			front.remove(screen);
		}

		@Override
		public void onActivityStopped(Activity screen) {
			stopped.add(screen);
			showSurfaces(screen.getWindow().getDecorView(), false);
		}

		@Override
		public void onActivityStarted(Activity screen) {
			if (stopped.remove(screen))
				showSurfaces(screen.getWindow().getDecorView(), true);
		}

		@Override
		public void onActivityCreated(Activity screen, Bundle state) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity screen, Bundle state) {
		}

		@Override
		public void onActivityDestroyed(Activity screen) {
		}
	}
}
