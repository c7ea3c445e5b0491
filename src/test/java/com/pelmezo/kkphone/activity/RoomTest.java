package com.pelmezo.kkphone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.pelmezo.kkphone.Host;
import com.pelmezo.kkphone.R;
import com.pelmezo.kkphone.app.PlaylistManager;
import com.pelmezo.kkphone.app.RoomJoiner;

import java.io.IOException;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.SetTopBox;

/** Joining a room and controlling playback against the set-top-box stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RoomTest extends WithStandIns {
	/**
	 * Replaced on each call to joinedHome and read by the tests in the other classes.
	 */
	static SetTopBox box;

	/** Connects, passes the staff check and joins the first room; the box holds the standby list. */
	static HomeActivity joinedHome() throws IOException {
		box = SetTopBox.start("127.0.0.2", 20005, 20013, 20029);
		HomeActivity home = ConnectTest.connectedHome();
		ConnectTest.validate(home, "80231", "4417");
		RoomsActivity rooms = (RoomsActivity) Host.launch(shadowOf(home).getNextStartedActivity());
		Host.settle();
		DemoBrowseTest.tapItem(rooms.getWindow().getDecorView(), R.id.listview_rooms, 0);
		// The count of three ties the wait to the box's list having arrived, not just to the tap
		// on the row.
		Host.until(() -> PlaylistManager.getInstance(home.app).getMediaCount() == 3);
		// The room list closes and home comes back to the front.
		HomeTest.controller.pause().resume();
		Host.idle(1000);
		return home;
	}

	/**
	 * The view must be a TextView, which includes buttons; any other view would throw
	 * ClassCastException.
	 */
	static String text(BaseActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void joiningARoomBringsItsStateAndPlaylist() throws IOException {
		HomeActivity home = joinedHome();
		assertEquals("127.0.0.2", RoomJoiner.getCurrentSerialNumber());
		assertEquals("你是我心里最暖的光", PlaylistManager.getInstance(home.app).getCurrentMedia().getTitle());
		// 50 is the volume the box reports on joining; PlayControlTest expects 60 after one volume
		// up.
		Host.until(() -> text(home, R.id.bttmmenu_tune_txt_vol).equals("50"));
		// The box's first received message must be the heartbeat, ahead of the Refresh request.
		assertTrue(box.received.get(0).startsWith("Heartbeat DeviceID:"));
		assertTrue(box.received.contains("Refresh"));
	}
}
