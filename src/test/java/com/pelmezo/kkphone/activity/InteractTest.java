/*
 * From a home joined to a room, opens the interaction screen and checks that its navigation area
 * takes half the screen height. It then presses three air effects and two light moods, each of
 * which must reach the room's box as its own message.
 */
package com.pelmezo.kkphone.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.pelmezo.kkphone.Host;
import com.pelmezo.kkphone.R;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InteractTest extends WithStandIns {
	@Test
	public void airEffectsAndLightsReachTheRoom() throws IOException {
		HomeActivity home = RoomTest.joinedHome();
		BaseActivity interact = (BaseActivity) Host.launch(new Intent(home, InteractActivity.class));
		Host.settle();
		// heightPixels / 2 is integer division, so an odd height rounds down.
		assertEquals(interact.getResources().getDisplayMetrics().heightPixels / 2,
				interact.findViewById(R.id.navi_area).getHeight());
		ConnectTest.press(interact, R.id.bttmmenu_air_bttn_showlove, R.id.bttmmenu_air_bttn_acclaim,
				R.id.bttmmenu_air_bttn_prank, R.id.bttmmenu_light_bttn_rouhe, R.id.bttmmenu_light_bttn_mingliang);
		// containsAll ignores order, so the five messages may arrive in any order.
		Host.until(() -> RoomTest.box.received.containsAll(java.util.List.of("Effect Name:Confess", "Effect Name:Praise",
				"Effect Name:Prank", "Light Mood:Gentle", "Light Mood:Bright")));
	}
}
