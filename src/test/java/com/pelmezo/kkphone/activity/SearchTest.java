/*
 * Types one character into the home search box of a joined room, checks the first suggestion, then
 * runs the search. The results screen is launched from the intent home recorded, and the test
 * waits for its two rows. Tapping the first row appends 20002 to the box's three-song playlist.
 */
package com.pelmezo.kkphone.activity;

import static org.junit.Assert.assertEquals;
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
public class SearchTest extends WithStandIns {
	@Test
	public void searchGivesHintsAndResults() throws IOException {
		HomeActivity home = RoomTest.joinedHome();
		// The open bottom menu is folded first, and the idle lets the fold finish before the
		// search box is used.
		home.getBottomMenuPoper().foldCurrent();
		Host.idle(500);
		AutoCompleteTextView box = (AutoCompleteTextView) home.findViewById(R.id.searchbox_autotxt);
		box.setText("北");
		// The suggestion is read from the adapter right after setText, with no wait in between.
		assertEquals("北方的信", box.getAdapter().getItem(0));
		home.findViewById(R.id.searchbox_bttn).performClick();
		Host.idle(500);
		SearchResultActivity results = (SearchResultActivity) Host.launch(shadowOf(home).getNextStartedActivity());
		ListView list = (ListView) results.findViewById(R.id.listview_searchresults);
		Host.until(() -> list.getAdapter().getCount() == 2);
		// A song row orders it in the joined room.
		Host.settle();
		Host.tap(list.getChildAt(0));
		Host.until(() -> RoomTest.box.playlist.equals(List.of(20005, 20013, 20029, 20002)));
	}
}
