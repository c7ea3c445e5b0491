/*
 * Drives the browse screen and the artists screen through the header of their navigation view. The
 * test opens the browse screen at view index 1, where the focused node is the artists entry,
 * clicks one artists button and launches the resulting intent by hand. It then taps the artists
 * screen's header at fractions of its size: one tap moves focus to another group, and one moves
 * the header up to the root, which finishes the artists screen. A final back press on the browse
 * screen must finish it as well.
 */
package com.pelmezo.kkphone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pelmezo.kkphone.Host;
import com.pelmezo.kkphone.R;
import com.pelmezo.kkphone.model.TreeNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
	@Test
	public void theHeaderFollowsTapsAndBackBetweenLevels() {
		DemoBrowseTest.demoHome();

		KKPhoneActivity browse = DemoBrowseTest.open(KKPhoneActivity.class, "ViewIndex", 1);
		Host.settle();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.artists),
				browse.naviView.getCurFocusNode().getName());
		browse.findViewById(R.id.artists_bttn_dalu_f).performClick();
		// The start intent is polled for rather than read at once, so a start queued after the
		// click handler returns is still seen.
		Host.until(() -> shadowOf(browse).peekNextStartedActivity() != null);
		Intent next = shadowOf(browse).getNextStartedActivity();
		assertEquals(ArtistsActivity.class.getName(), next.getComponent().getClassName());

		// Robolectric records started activities without creating them, so the next screen is
		// launched from the recorded intent.
		ArtistsActivity artists = (ArtistsActivity) Host.launch(next);
		Host.settle();
		assertEquals(browse.getString(R.string.artists), artists.naviView.getHeaderNode().getName());
		// A finger on another label of the header picks that group, and one on its title moves up a
		// level, to the root, which is the screen beneath.
		TreeNode group = artists.naviView.getCurFocusNode();
		// At three quarters of the width and half the height, the tap lands on a label other than
		// the focused one.
		Host.tap(artists.naviView, artists.naviView.getWidth() * 3 / 4f, artists.naviView.getHeight() / 2f);
		Host.settle();
		assertNotEquals(group, artists.naviView.getCurFocusNode());
		// At a quarter of the width and a fifth of the height, the tap lands on the header title.
		Host.tap(artists.naviView, artists.naviView.getWidth() / 4f, artists.naviView.getHeight() / 5f);
		Host.until(() -> artists.naviView.getHeaderNode() == artists.naviView.getRootNode());
		Host.until(artists::isFinishing);
		// Back there, at the root, leaves too.
		Host.settle();
		assertFalse(browse.isFinishing());
		browse.onBackPressed();
		Host.until(browse::isFinishing);
	}
}
