/*
 * Starts home on a first start and answers the mode chooser with the set-top box and server
 * option. It checks that home tiles start the browse screen on the right page and that home's
 * favourite count follows the registry. It also checks that an accelerometer shake reaches the
 * remote and that the listener is gone once the screen is destroyed.
 */
package com.pelmezo.kkphone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.TextView;

import com.pelmezo.kkphone.Host;
import com.pelmezo.kkphone.R;
import com.pelmezo.kkphone.app.GalaxyAppManager;
import com.pelmezo.kkphone.app.GalaxyApplication;
import com.pelmezo.kkphone.app.ListenerRegistry;
import com.pelmezo.kkphone.model.SongInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	/**
	 * The controller of the last home built through serverModeHome(); aShakeReachesTheRemote uses
	 * it to destroy that screen.
	 */
	static ActivityController<HomeActivity> controller;

	static HomeActivity serverModeHome() {
		// Stores the new controller in the static field before handing it on, so callers can drive
		// its lifecycle later.
		return serverModeHome(controller = Robolectric.buildActivity(HomeActivity.class));
	}

	/** Home on a first start, with the song server and set-top box answered in the mode chooser. */
	static HomeActivity serverModeHome(ActivityController<HomeActivity> controller) {
		Host.boot();
		HomeActivity home = controller.setup().get();
		// Two seconds of frames let the chooser pop before it is checked.
		Host.idle(2000);
		assertTrue(home.getTopLayerPoper().isPoppedById(R.id.home_choose_version_view));
		home.findViewById(R.id.chooseversion_bttn_stb_n_server).performClick();
		// Another 1.5 s lets the chooser close after the choice.
		Host.idle(1500);
		assertFalse(home.getTopLayerPoper().isPoppedById(R.id.home_choose_version_view));
		return home;
	}

	static Intent tap(HomeActivity home, int tile) {
		// Tapping through the window gives the tile a real down and up event, 50 ms apart.
		Host.tap(home.findViewById(tile));
		// Three seconds cover the tile's response; the started intent is then taken from the
		// queue, or null if there is none.
		Host.idle(3000);
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	public void choosingServerModeLeavesAUsableHome() {
		HomeActivity home = serverModeHome();
		assertEquals(KKPhoneActivity.class.getName(), tap(home, R.layout.home_tile_newsongs).getComponent().getClassName());
	}

	@Test
	public void tilesOpenTheirScreensAndShowTheFavouriteCount() {
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class);
		HomeActivity home = serverModeHome(controller);
		Intent next = tap(home, R.layout.home_tile_artists);
		assertEquals(KKPhoneActivity.class.getName(), next.getComponent().getClassName());
		// The artists tile opens browse on page 1; -1 would mean the extra is missing.
		assertEquals(1, next.getIntExtra("ViewIndex", -1));
		// Pausing and resuming home before the second tap checks that the tiles still work after
		// the screen comes back.
		controller.pause().resume();
		Host.idle(2000);
		// The top-lists tile opens page 2 of the same browse screen.
		assertEquals(2, tap(home, R.layout.home_tile_toplists).getIntExtra("ViewIndex", -1));

		// A song made from a bare record; adding it must update home's favourite count label to 1
		// within 100 ms of frames.
		byte[] record = new byte[92];
		record[0] = 7;
		ListenerRegistry.getInstance((GalaxyApplication) home.getApplication()).addFavorite(new SongInfo(record, 0));
		Host.idle(100);
		assertEquals("1", ((TextView) home.findViewById(R.id.home_txt_myfavoratecount)).getText().toString());
	}

	@Test
	public void aShakeReachesTheRemote() throws Exception {
		HomeActivity home = serverModeHome();
		GalaxyAppManager remote = GalaxyAppManager.getInstance((GalaxyApplication) home.getApplication());
		SensorManager sensors = (SensorManager) home.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Two readings 150 ms apart, with x going from 0 to 40, form the shake that home listens
		// for.
		for (float x : new float[] { 0, 40 }) {
			shadowOf(sensors).sendSensorEventToListeners(
					SensorEventBuilder.newBuilder(accelerometer, new float[] { x, 0, 0 }).build());
			Thread.sleep(150);
		}
		// The shake counts as a command, so another within 300 ms is refused.
		assertFalse(remote.refresh());
		// Once 300 ms of frames have passed, refresh is allowed again.
		Host.idle(300);
		assertTrue(remote.refresh());
		// Destroying home must unregister its sensor listener.
		controller.pause().stop().destroy();
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
	}
}
