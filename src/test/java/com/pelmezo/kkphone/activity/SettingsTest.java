/*
 * Checks how the keep checkbox and the mode radio buttons write the saved default mode. With Demo
 * both running and saved, the screen opens with keep checked and demo selected. Choosing
 * STBnServer saves it, and unchecking keep clears the saved mode to null and disables the demo
 * button. Checking keep again saves Demo, not the STBnServer picked earlier.
 */
package com.pelmezo.kkphone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.RadioButton;

import com.pelmezo.kkphone.Host;
import com.pelmezo.kkphone.R;
import com.pelmezo.kkphone.app.GalaxyApplication;
import com.pelmezo.kkphone.app.ServerMode;
import com.pelmezo.kkphone.util.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	@Test
	public void settingsKeepChangeOrClearTheDefaultMode() {
		Host.boot();
		GalaxyApplication app = (GalaxyApplication) RuntimeEnvironment.getApplication();
		app.setMode(ServerMode.Demo);
		// Saving Demo beforehand is what makes keep start out checked.
		AppPrefs.saveVersion(app, ServerMode.Demo);
		SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
		CheckBox keep = (CheckBox) screen.findViewById(R.id.setting_chkbox_version);
		assertTrue(keep.isChecked());
		assertTrue(((RadioButton) screen.findViewById(R.id.setting_rdBttn_demo)).isChecked());

		screen.findViewById(R.id.setting_rdBttn_stb_n_server).performClick();
		assertEquals(ServerMode.STBnServer, AppPrefs.loadVersion(app));
		keep.performClick();
		assertNull(AppPrefs.loadVersion(app));
		// The demo button stays disabled for as long as keep is unchecked.
		assertFalse(screen.findViewById(R.id.setting_rdBttn_demo).isEnabled());
		keep.performClick();
		assertEquals(ServerMode.Demo, AppPrefs.loadVersion(app));
	}
}
