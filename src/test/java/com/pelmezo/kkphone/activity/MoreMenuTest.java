/*
 * Runs the settings screen in Demo mode and checks the More menu. A skin theme colour and
 * background must take effect at once and be saved. The quit dialog must either cancel, leaving
 * the screen open, or finish the screen.
 */
package com.pelmezo.kkphone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;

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
public class MoreMenuTest {
	static SettingActivity screen() {
		Host.boot();
		((GalaxyApplication) RuntimeEnvironment.getApplication()).setMode(ServerMode.Demo);
		SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
		Host.idle(1000);
		return screen;
	}

	static void press(SettingActivity screen, int... buttons) {
		for (int button : buttons) {
			screen.findViewById(button).performClick();
			// Half a second per press lets each menu pop or close before the next button is looked
			// up.
			Host.idle(500);
		}
	}

	@Test
	public void skinColourAndBackgroundApplyAtOnceAndAreKept() {
		SettingActivity screen = screen();
		GalaxyApplication app = (GalaxyApplication) screen.getApplication();
		// Opens More, then skin, then the theme colour page, and picks red.
		press(screen, R.id.bttm_bttn_more, R.id.bttmmenu_more_bttn_skin, R.id.colorsetter_bttn_thmcolor,
				R.id.colorsetter_bttn_thm_red);
		int red = screen.getResources().getColor(R.color.red);
		assertEquals(red, app.getAccentColor());
		press(screen, R.id.bttm_bttn_more, R.id.bttmmenu_more_bttn_skin, R.id.colorsetter_bttn_bgcolor,
				R.id.colorsetter_bttn_bg_3);
		// The background must be made from the bg3 drawable, checked by the resource id it was
		// created from.
		assertEquals(R.drawable.bg3, shadowOf(screen.findViewById(R.id.framelayout).getBackground())
				.getCreatedFromResId());
		// Zeroing both values in memory and then loading them back shows they were saved to the
		// prefs, not merely held.
		app.setAccentColor(0);
		app.setBgIndex(0);
		AppPrefs.loadThemeColor(app);
		AppPrefs.loadBgIndex(app);
		assertEquals(red, app.getAccentColor());
		// Background button 3 is stored as index 3.
		assertEquals(3, app.getBgIndex());
	}

	@Test
	public void quitDialogCancelsOrQuits() {
		SettingActivity screen = screen();
		press(screen, R.id.bttm_bttn_more, R.id.bttmmenu_more_bttn_quit);
		assertTrue(screen.getTopLayerPoper().isPoppedById(R.id.dialog_quit));
		press(screen, R.id.dialog_quit_bttn_cancel);
		assertFalse(screen.getTopLayerPoper().isPoppedById(R.id.dialog_quit));
		assertFalse(screen.isFinishing());
		// The quit button sits behind the same menu path, so the menu is opened again.
		press(screen, R.id.bttm_bttn_more, R.id.bttmmenu_more_bttn_quit, R.id.dialog_quit_bttn_quit);
		assertTrue(screen.isFinishing());
		// Quitting finishes the screen while the application stays initialized.
		assertTrue(((GalaxyApplication) screen.getApplication()).isInitialized());
	}
}
