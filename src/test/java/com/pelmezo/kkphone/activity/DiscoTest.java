/*
 * From a home joined to a room, tapping the disco theme on the browse screen must pop staff
 * validation. Valid credentials then open that theme's song screen, whose list must come to six
 * songs.
 */
package com.pelmezo.kkphone.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.pelmezo.kkphone.Host;
import com.pelmezo.kkphone.R;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DiscoTest extends WithStandIns {
	@Test
	public void theDiscoThemeAsksForStaffValidationWhenTheServerSaysSo() throws IOException {
		RoomTest.joinedHome();
		KKPhoneActivity browse = DemoBrowseTest.open(KKPhoneActivity.class, "ViewIndex", 5);
		// Position 2 is the third theme in the grid order DemoBrowseTest checks.
		DemoBrowseTest.tapItem(browse.findViewById(R.id.kkphone_themesgridview), R.id.gridview_themes, 2);
		assertTrue(browse.getBottomMenuPoper().isPoppedById(R.id.bttmmenu_validating));
		ConnectTest.validate(browse, "80516", "9052");
		Host.until(() -> shadowOf(browse).peekNextStartedActivity() != null);
		BaseActivity songs = (BaseActivity) Host.launch(shadowOf(browse).getNextStartedActivity());
		// Polls until the list holds six rows, failing after Host.until's limit.
		Host.until(() -> ConnectTest.count(songs, R.id.centerview_container) == 6);
	}
}
