package com.pelmezo.kkphone.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelmezo.kkphone.Host;
import com.pelmezo.kkphone.R;
import com.pelmezo.kkphone.view.SelectedView;

import java.io.IOException;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectedPanelTest extends WithStandIns {
	/**
	 * The row index counts only rows laid out now, and the settle lets the click's effects run
	 * before the caller checks.
	 */
	static void pressInRow(HomeActivity home, int row, int button) {
		ListView list = (ListView) home.findViewById(R.id.listview_selected);
		((ViewGroup) list.getChildAt(row)).findViewById(button).performClick();
		Host.settle();
	}

	@Test
	public void thePanelShowsTheQueueAndMovesDeletesAndPauses() throws IOException {
		HomeActivity home = RoomTest.joinedHome();
		ConnectTest.press(home, R.id.bttm_bttn_selected);
		Host.settle();
		assertEquals("你是我心里最暖的光", RoomTest.text(home, R.id.selected_txt_playing_name));
		assertEquals(2, ((ListView) home.findViewById(R.id.listview_selected)).getAdapter().getCount());
		pressInRow(home, 1, R.id.selected_bttn_top);
		Host.until(() -> RoomTest.box.playlist.equals(List.of(20005, 20029, 20013)));
		pressInRow(home, 0, R.id.selected_bttn_delete);
		Host.until(() -> RoomTest.box.playlist.equals(List.of(20005, 20013)));
		// A finger held on the empty space below the rows, then moved, drags nothing.
		ListView list = (ListView) home.findViewById(R.id.listview_selected);
		// The touch point is 10 pixels below the last row's bottom, so it falls in the list's
		// empty area.
		float y = list.getChildAt(list.getChildCount() - 1).getBottom() + 10;
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
		// The hold of 1000 ms is long enough to count as a long press before the finger moves 30
		// pixels and lifts.
		Host.idle(1000);
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_MOVE, 10, y + 30, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 1100, MotionEvent.ACTION_UP, 10, y + 30, 0));
		ConnectTest.press(home, R.id.selected_bttn_pauseplay);
		// The state is read from the resource that the background was created from, since the
		// button shows it only through its background.
		Host.until(() -> shadowOf(home.findViewById(R.id.selected_bttn_pauseplay).getBackground())
				.getCreatedFromResId() == R.drawable.selected_play);
		// A row dragged from queue row 0 to row 1 is reported by the list as a page change.
		((SelectedView) home.findViewById(R.id.bttm_selectedview)).onPageChanged(0, 1);
		Host.until(() -> RoomTest.box.received.contains("MoveSong From:1 To:2"));
	}
}
