package com.pelmezo.kkphone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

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
public class DemoRelaunchTest {
	@Test
	public void aSavedDemoModeLoadsAtLaunchAndSkipsTheChooser() {
		Host.boot();
		AppPrefs.saveVersion(RuntimeEnvironment.getApplication(), ServerMode.Demo);
		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		Host.until(() -> shadowOf(launcher).peekNextStartedActivity() != null);
		GalaxyApplication app = (GalaxyApplication) launcher.getApplication();
		assertEquals(40, app.homeTop2.getCount() + app.homeTop3.getCount() + app.homeTop4.getCount()
				+ app.standAloneFirst.getCount() + app.standAloneSecond.getCount());
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
				shadowOf(launcher).getNextStartedActivity()).setup().get();
		Host.idle(1000);
		assertFalse(home.getTopLayerPoper().isPoppedById(R.id.home_choose_version_view));
	}
}
