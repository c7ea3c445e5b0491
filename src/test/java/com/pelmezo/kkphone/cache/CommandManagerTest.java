/*
 * Checks that CommandManager.applyReport reads a set-top box's "STBCMD:" state line into AppState
 * and PlaylistManager. It also checks that a later report with an unparsable field updates only
 * the fields before it.
 */
package com.pelmezo.kkphone.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelmezo.kkphone.app.AppState;
import com.pelmezo.kkphone.app.GalaxyApplication;
import com.pelmezo.kkphone.app.PlaylistManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommandManagerTest {
	@Test
	public void stateReportsSetTheRoomStateUpToABadField() {
		GalaxyApplication app = (GalaxyApplication) RuntimeEnvironment.getApplication();
		CommandManager manager = CommandManager.getInstance(app);
		AppState state = AppState.getInstance(app);
		// Mute:1 and Play:0 give muted and not playing, and the empty Media: field leaves a media
		// count of 0.
		manager.applyReport("STBCMD: Volume:70 Mic:30 Tone:-2 Mute:1 Play:0 Vocal:3 Media:");
		assertEquals(70, state.getVolume());
		assertEquals(30, state.getMic());
		assertEquals(-2, state.getTone());
		assertTrue(state.isMuted());
		assertEquals(false, state.isPlaying());
		assertEquals(3, state.getVocal());
		assertEquals(0, PlaylistManager.getInstance(app).getMediaCount());
		manager.applyReport("STBCMD: Volume:40 Mic:x Tone:4");
		assertEquals(40, state.getVolume());
		// Mic:x does not parse, so mic keeps 30, and Tone:4, which comes after it, is not applied
		// either.
		assertEquals(30, state.getMic());
		assertEquals(-2, state.getTone());
	}
}
