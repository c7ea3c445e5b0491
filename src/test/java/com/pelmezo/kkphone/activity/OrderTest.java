package com.pelmezo.kkphone.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;

import com.pelmezo.kkphone.Host;
import com.pelmezo.kkphone.R;
import com.pelmezo.kkphone.app.ListenerRegistry;

import java.io.IOException;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OrderTest extends WithStandIns {
	/** Long-presses a row of a song list and picks the entry of the menu that opens. */
	static void menu(BaseActivity screen, int page, int row, String entry) {
		Host.settle();
		// The page is looked up first because each page holds its own listview_songs, and the ids
		// would clash across pages.
		AbsListView list = (AbsListView) screen.findViewById(page).findViewById(R.id.listview_songs);
		// getChildAt counts only the rows laid out now, so the row must be on screen. The row
		// position is also passed as the item id.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, row);
		press(ShadowDialog.getLatestDialog().getWindow().getDecorView(), entry);
		// Gives the picked action time to reach the box before the caller checks its state.
		Host.idle(500);
	}

	/**
	 * Searches the tree depth first and returns performClick's result for the first Button whose
	 * text matches exactly. A false result lets the search go on among later siblings, and a tree
	 * with no match yields false.
	 */
	static boolean press(View view, String text) {
		if (view instanceof Button && ((Button) view).getText().toString().equals(text))
			return view.performClick();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			if (press(((ViewGroup) view).getChildAt(i), text))
				return true;
		return false;
	}

	@Test
	public void songsAreOrderedInsertedFavouredAndTheirSingerOpened() throws IOException {
		HomeActivity home = RoomTest.joinedHome();
		KKPhoneActivity browse = DemoBrowseTest.open(KKPhoneActivity.class, "ViewIndex", 3);
		Host.settle();
		AbsListView songs = (AbsListView) browse.findViewById(R.id.kkphone_songsview).findViewById(R.id.listview_songs);
		Host.tap(songs.getChildAt(0));
		Host.settle();
		Host.tap(songs.getChildAt(1));
		// Rows 0 and 1 are appended after the three standby songs 20005, 20013 and 20029 that the
		// box was started with.
		Host.until(() -> RoomTest.box.playlist.equals(List.of(20005, 20013, 20029, 20001, 20002)));
		menu(browse, R.id.kkphone_songsview, 2, browse.getString(R.string.insert));
		// The song in row 2 (20003) lands at index 1, right behind 20005 and ahead of the rest of
		// the queue.
		Host.until(() -> RoomTest.box.playlist.equals(List.of(20005, 20003, 20013, 20029, 20001, 20002)));
		menu(browse, R.id.kkphone_songsview, 2, browse.getString(R.string.add_to_myfavorate));
		assertEquals(1, ListenerRegistry.getInstance(home.app).favoriteCount());
		menu(browse, R.id.kkphone_songsview, 1, browse.getString(R.string.search_artist));
		Intent singer = shadowOf(browse).getNextStartedActivity();
		assertEquals(InstantArtistSongsActivity.class.getName(), singer.getComponent().getClassName());
		// The default of 0 would show that the extra is missing.
		assertEquals(101, singer.getIntExtra("ArtistId", 0));
	}
}
