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
public class ServerToplistsTest extends WithStandIns {
	@Test
	public void toplistsShowTheChartsOfTheMode() throws IOException {
		ConnectTest.connectedHome();
		ToplistsActivity toplists = DemoBrowseTest.open(ToplistsActivity.class, "ToplistType", 4);
		Host.settle();
		assertEquals(5, ConnectTest.count(toplists, R.id.toplist_cantonese));
		List<String> week = DemoBrowseTest.items(toplists, R.id.toplist_week, R.id.listview_songs);
		assertEquals(10, week.size());
		assertEquals("晚风吹过的街", week.get(0));
		// findViewById returning null shows that the chart is absent from the layout, not just
		// hidden.
		assertEquals(null, toplists.findViewById(R.id.toplist_japanese));
	}
}
