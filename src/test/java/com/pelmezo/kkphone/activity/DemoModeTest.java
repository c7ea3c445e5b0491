/*
 * On a first start with no saved mode, home shows the mode chooser. Ticking auto-choose and
 * picking Demo must close it, fill the featured list and save Demo as the mode for later starts.
 */
package com.pelmezo.kkphone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.pelmezo.kkphone.Host;
import com.pelmezo.kkphone.R;
import com.pelmezo.kkphone.app.GalaxyApplication;
import com.pelmezo.kkphone.app.ServerMode;
import com.pelmezo.kkphone.util.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DemoModeTest {
	@Test
	public void choosingDemoFillsTheListsAndClosesTheChooser() {
		Host.boot();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Two seconds of frames let the chooser pop in before it is checked.
		Host.idle(2000);
		assertTrue(home.getTopLayerPoper().isPoppedById(R.id.home_choose_version_view));
		((CheckBox) home.findViewById(R.id.chooseversion_chkbox_autochoosenexttime)).setChecked(true);
		home.findViewById(R.id.chooseversion_bttn_demo).performClick();
		GalaxyApplication app = (GalaxyApplication) home.getApplication();
		// Polls until the chooser closes, instead of waiting a fixed time, and fails after
		// Host.until's limit.
		Host.until(() -> !home.getTopLayerPoper().isPoppedById(R.id.home_choose_version_view));
		assertTrue(app.homeFeatured.getCount() > 0);
		// With the auto-choose box ticked, the choice is stored in the prefs.
		assertEquals(ServerMode.Demo, AppPrefs.loadVersion(app));
	}
}
