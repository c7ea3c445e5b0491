package com.pelmezo.kkphone.activity;

import static org.junit.Assert.assertArrayEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.pelmezo.kkphone.Host;
import com.pelmezo.kkphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TileDragTest {
	@Test
	public void draggedTileOrderSurvivesRestart() {
		ActivityController<HomeActivity> first = Robolectric.buildActivity(HomeActivity.class);
		HomeActivity home = HomeTest.serverModeHome(first);
		int[][] before = home.tileGrid.getViewsRes();
		assertArrayEquals(new int[] { R.layout.home_tile_newsongs, R.layout.home_tile_artists }, before[0]);
		View a = home.findViewById(R.layout.home_tile_newsongs), window = a.getRootView();
		int[] at = new int[2];
		a.getLocationInWindow(at);
		// Press the middle of the left tile, hold, then slide 1.25 tiles right: the dragged image's
		// centre lands in the right third of the neighbour, which steps aside, and the two swap.
		float x = at[0] + a.getWidth() / 2f, y = at[1] + a.getHeight() / 2f, x2 = x + a.getWidth() * 1.25f;
		long t = SystemClock.uptimeMillis();
		window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		Host.idle(900);
		window.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x2, y, 0));
		Host.idle(100);
		window.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x2, y, 0));
		int[][] expected = before.clone();
		expected[0] = new int[] { R.layout.home_tile_artists, R.layout.home_tile_newsongs };
		assertArrayEquals(expected, home.tileGrid.getViewsRes());
		// Leaving the screen ends drag mode and saves the layout; the next home screen restores it.
		first.pause().stop().destroy();
		HomeActivity next = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertArrayEquals(expected, next.tileGrid.getViewsRes());
	}
}
