/*
 * On a first start the launcher must start home, and home, with no saved mode, must show the mode
 * chooser with its hint text.
 */
package com.pelmezo.kkphone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.pelmezo.kkphone.Host;
import com.pelmezo.kkphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void launcherOpensHomeWithTheModeChooser() {
		Host.boot();
		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		// A second of frames gives the launcher time to start home; getNextStartedActivity returns
		// null if it has not.
		Host.idle(1000);
		Intent next = shadowOf(launcher).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		// Home is built directly from the launcher's intent, so Host's screen stack is not
		// involved.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
		Host.idle(2000);
		assertTrue(home.getTopLayerPoper().isPoppedById(R.id.home_choose_version_view));
		// The hint is compared with the string the app resolves from its own resources.
		assertEquals(home.getString(R.string.tellmewhereyouare),
				((TextView) home.findViewById(R.id.chooseversion_txt_hint)).getText().toString());
	}
}
