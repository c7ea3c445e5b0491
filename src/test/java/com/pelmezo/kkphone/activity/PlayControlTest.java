package com.pelmezo.kkphone.activity;

import static org.junit.Assert.assertEquals;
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

@RunWith(RobolectricTestRunner.class)
public class PlayControlTest extends WithStandIns {
	@Test
	public void playControlAndTuneReachTheBoxAndShowWhatItReports() throws IOException {
		HomeActivity home = RoomTest.joinedHome();
		ConnectTest.press(home, R.id.bttmmenu_playcontrol_bttn_next, R.id.bttmmenu_playcontrol_bttn_stop,
				R.id.bttmmenu_playcontrol_bttn_silence, R.id.bttmmenu_tune_bttn_volup, R.id.bttmmenu_tune_bttn_toneup,
				R.id.bttmmenu_tune_bttn_micdown, R.id.bttmmenu_playcontrol_bttn_change);
		// The labels are polled rather than asserted, since they change only after the presses
		// return. The assertions that follow rely on this wait having passed.
		Host.until(() -> RoomTest.text(home, R.id.bttmmenu_tune_txt_vol).equals("60") && RoomTest.text(home, R.id.bttmmenu_tune_txt_tone).equals("1"));
		assertEquals(List.of(20013, 20029), RoomTest.box.playlist);
		// After stop and silence, the two buttons must show the texts of their opposite actions.
		assertEquals("播放", RoomTest.text(home, R.id.bttmmenu_playcontrol_bttn_stop));
		assertEquals("放音", RoomTest.text(home, R.id.bttmmenu_playcontrol_bttn_silence));
		assertEquals(40, RoomTest.box.mic);
		assertEquals(1, RoomTest.box.vocal);
		ConnectTest.press(home, R.id.bttmmenu_playcontrol_bttn_resing, R.id.bttm_bttn_call);
		// Resing and call are checked on the box alone: it plays again and has received a
		// CallService message.
		Host.until(() -> RoomTest.box.playing && RoomTest.box.received.contains("CallService"));
	}
}
