/*
 * Home joined to a room must show the lyrics of the song playing, and after next is pressed, the
 * lyrics of the following song.
 */
package com.pelmezo.kkphone.activity;

import com.pelmezo.kkphone.Host;
import com.pelmezo.kkphone.R;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LyricsTest extends WithStandIns {
	@Test
	public void homeShowsTheLyricsOfTheSongPlaying() throws IOException {
		HomeActivity home = RoomTest.joinedHome();
		Host.until(() -> RoomTest.text(home, R.id.home_txt_lyrics).startsWith("你是我心里最暖的光"));
		// Each wait checks only the start of the lyric, so the rest of the text may differ.
		ConnectTest.press(home, R.id.bttmmenu_playcontrol_bttn_next);
		Host.until(() -> RoomTest.text(home, R.id.home_txt_lyrics).startsWith("把心事折成纸飞机"));
	}
}
