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
public class ServerSongsTest extends WithStandIns {
	@Test
	public void songListsPageAndFilterByPinyinCountAndLanguage() throws IOException {
		ConnectTest.connectedHome();
		KKPhoneActivity browse = DemoBrowseTest.open(KKPhoneActivity.class, "ViewIndex", 3);
		Host.settle();
		// These are the counts of the three pages right after opening, before any filter.
		assertEquals(40, ConnectTest.count(browse, R.id.kkphone_songsview));
		assertEquals(13, ConnectTest.count(browse, R.id.kkphone_newsongsview));
		assertEquals(5, ConnectTest.count(browse, R.id.kkphone_moviesview));

		ConnectTest.press(browse, R.id.filter_bttn_pinyin, R.id.filter_pinyin_bttn_b);
		Host.until(() -> ConnectTest.count(browse, R.id.kkphone_songsview) == 2);
		assertEquals(List.of("北方的信", "白日梦想家"), DemoBrowseTest.items(browse, R.id.kkphone_songsview, R.id.listview_songs));
		assertTrue(browse.findViewById(R.id.filter_pinyin_bttn_f).isEnabled());
		assertFalse(browse.findViewById(R.id.filter_pinyin_bttn_x).isEnabled());
		// Backspace has to come first, so that the language count is not also narrowed by B.
		ConnectTest.press(browse, R.id.filter_pinyin_bttn_backspace, R.id.filter_bttn_lang, R.id.filter_lang_japanese);
		Host.until(() -> ConnectTest.count(browse, R.id.kkphone_songsview) == 4);
		ConnectTest.press(browse, R.id.filter_bttn_all, R.id.filter_bttn_count, R.id.filter_charcnt_1);
		Host.until(() -> ConnectTest.count(browse, R.id.kkphone_songsview) == 2);
		assertEquals(List.of("雨", "Homeward"), DemoBrowseTest.items(browse, R.id.kkphone_songsview, R.id.listview_songs));
	}
}
