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
public class ServerArtistsTest extends WithStandIns {
	@Test
	public void artistsByCategoryAndInitialOpenTheirSongs() throws IOException {
		ConnectTest.connectedHome();
		ArtistsActivity artists = DemoBrowseTest.open(ArtistsActivity.class, "ArtistType", 2);
		Host.settle();
		assertEquals(List.of("苏晚晴", "温若溪"), DemoBrowseTest.items(artists, R.id.artists_dalu_f_view, R.id.listview_artists));
		assertEquals(2, DemoBrowseTest.items(artists, R.id.artists_group_foreign_view, R.id.listview_artists).size());
		// The ids are pressed in order: the pinyin panel opens first, then S is chosen.
		ConnectTest.press(artists, R.id.artistfilter_bttn_pinyin, R.id.artistfilter_pinyin_bttn_s);
		Host.until(() -> DemoBrowseTest.items(artists, R.id.artists_dalu_f_view, R.id.listview_artists).equals(List.of("苏晚晴")));
		// pick returns the screen that the row starts, and the count is polled because its songs
		// load after launch.
		BaseActivity songs = (BaseActivity) DemoBrowseTest.pick(artists, R.id.artists_dalu_f_view, R.id.listview_artists, 0);
		Host.until(() -> ConnectTest.count(songs, R.id.centerview_container) == 3);
		assertEquals(List.of("雨", "你是我心里最暖的光", "白日梦想家"), DemoBrowseTest.items(songs, R.id.centerview_container, R.id.listview_songs));
	}
}
