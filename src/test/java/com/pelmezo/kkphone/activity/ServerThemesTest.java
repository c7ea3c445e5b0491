package com.pelmezo.kkphone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.pelmezo.kkphone.Host;
import com.pelmezo.kkphone.R;

import java.io.IOException;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerThemesTest extends WithStandIns {
	@Test
	public void themesOpenTheirSongs() throws IOException {
		ConnectTest.connectedHome();
		KKPhoneActivity browse = DemoBrowseTest.open(KKPhoneActivity.class, "ViewIndex", 5);
		assertEquals(List.of("经典怀旧", "情歌对唱", "disco", "校园民谣"), DemoBrowseTest.themes(browse));
		BaseActivity songs = (BaseActivity) DemoBrowseTest.pick(browse, R.id.kkphone_themesgridview, R.id.gridview_themes, 0);
		Host.until(() -> ConnectTest.count(songs, R.id.centerview_container) == 14);
		// Back leaves the theme's songs for the themes, where another theme opens.
		songs.onBackPressed();
		// Only the song screen finishes, so the browse screen can be picked from again.
		Host.until(songs::isFinishing);
		BaseActivity next = (BaseActivity) DemoBrowseTest.pick(browse, R.id.kkphone_themesgridview, R.id.gridview_themes, 1);
		Host.until(() -> ConnectTest.count(next, R.id.centerview_container) == 11);
	}
}
