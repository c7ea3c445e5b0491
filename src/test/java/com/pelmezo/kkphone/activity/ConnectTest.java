/*
 * Drives a server-mode home to the room list. A song server is started from a catalogue file, and
 * More then choose room brings up the staff validation keypad. Typed credentials either clear the
 * fields or start the rooms screen. The helpers press, validate, count and connectedHome are
 * shared with the other room tests.
 */
package com.pelmezo.kkphone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import com.pelmezo.kkphone.Host;
import com.pelmezo.kkphone.R;
import com.pelmezo.kkphone.model.ProductMessage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.SongServer;

@RunWith(RobolectricTestRunner.class)
public class ConnectTest extends WithStandIns {
	/**
	 * The song server from the last connectedHome call, kept static so the other tests can reach
	 * it.
	 */
	static SongServer server;

	/** Home in STB+server mode after More → choose room has loaded every list from the server. */
	static HomeActivity connectedHome() throws IOException {
		server = SongServer.start(new File("stubs/catalog.txt"));
		HomeActivity home = HomeTest.serverModeHome();
		press(home, R.id.bttm_bttn_more, R.id.bttmmenu_more_bttn_chooseroom);
		// Polls until the validation menu pops, failing after Host.until's limit.
		Host.until(() -> home.getBottomMenuPoper().isPoppedById(R.id.bttmmenu_validating));
		return home;
	}

	static void press(android.app.Activity screen, int... buttons) {
		for (int button : buttons) {
			screen.findViewById(button).performClick();
			// Each press gets 300 ms of frames so its animation and any posted work finish before
			// the next button.
			Host.idle(300);
		}
	}

	/** Types the staff serial number and password on the validation keypad. */
	static void validate(BaseActivity screen, String serial, String password) {
		for (String field : new String[] { serial, password }) {
			for (char digit : field.toCharArray())
				press(screen, digitButton(digit));
			// OK is pressed after each field, so the serial is confirmed before the password is
			// typed.
			press(screen, R.id.bttmmenu_validate_bttn_OK);
		}
	}

	static int digitButton(char digit) {
		// The digit minus '0' indexes the array, so '7' gives bttn_7. Any character other than '0'
		// to '9' falls outside the array and throws.
		return new int[] { R.id.bttmmenu_validate_bttn_0, R.id.bttmmenu_validate_bttn_1, R.id.bttmmenu_validate_bttn_2,
				R.id.bttmmenu_validate_bttn_3, R.id.bttmmenu_validate_bttn_4, R.id.bttmmenu_validate_bttn_5,
				R.id.bttmmenu_validate_bttn_6, R.id.bttmmenu_validate_bttn_7, R.id.bttmmenu_validate_bttn_8,
				R.id.bttmmenu_validate_bttn_9 }[digit - '0'];
	}

	/**
	 * Reads the row count of the songs list inside the given page, through its adapter.
	 */
	static int count(BaseActivity screen, int page) {
		return ((ListView) screen.findViewById(page).findViewById(R.id.listview_songs)).getAdapter().getCount();
	}

	@Test
	public void staffValidationRefusesWrongCredentialsAndLeadsToTheRoomList() throws IOException {
		HomeActivity home = connectedHome();
		// The counts expected once the list has loaded from stubs/catalog.txt.
		assertEquals(40, home.app.songsList.getCount());
		assertEquals(16, home.app.allArtists.getCount());
		validate(home, "80231", "1111");
		// With a wrong password no screen is started, and the serial field is emptied for a new
		// try.
		assertNull(shadowOf(home).getNextStartedActivity());
		assertEquals("", ((EditText) home.findViewById(R.id.bttmmenu_validate_txt_serialnum)).getText().toString());
		validate(home, "80231", "4417");
		RoomsActivity rooms = (RoomsActivity) Host.launch(shadowOf(home).getNextStartedActivity());
		Host.settle();
		// The room list must survive the screen being left and brought back.
		Host.leaveAndReturn();
		ListView list = (ListView) rooms.findViewById(R.id.listview_rooms);
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			labels.add(((ProductMessage) list.getAdapter().getItem(i)).getLabel());
		// The list must hold exactly these three rooms, in this order.
		assertEquals(List.of("A01 豪华包厢", "B05 中包厢", "C12 小包厢"), labels);
	}
}
