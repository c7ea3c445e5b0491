package com.pelmezo.kkphone.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.pelmezo.kkphone.Host;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.RecordingPc;
import standin.VenueWeb;

@RunWith(RobolectricTestRunner.class)
public class RecordClaimTest {
	VenueWeb web;
	RecordingPc pc;

	@After
	public void stop() throws Exception {
		web.stop();
		pc.close();
	}

	/**
	 * Gives the path where a finished download is expected: AirKtv/Download/<folder>/<name> under
	 * external storage.
	 */
	static File saved(String folder, String name) {
		return new File(Environment.getExternalStorageDirectory(), "AirKtv/Download/" + folder + "/" + name);
	}

	@Test
	public void recordingsAreDownloadedOverHttpAndFromTheRoomPc() throws Exception {
		Host.boot();
		// Reports external storage as mounted before any download is attempted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File recordings = new File("target/recordings");
		byte[] song = new byte[5000];
		// The cast wraps every 256 bytes, so the file is a repeating ramp, and any shift or cut
		// shows up in the byte comparison.
		for (int i = 0; i < song.length; i++)
			song[i] = (byte) i;
		new File(recordings, "录音/room5").mkdirs();
		Files.write(new File(recordings, "0001evening.mp3").toPath(), song);
		Files.write(new File(recordings, "录音/room5/0002northern.mp3").toPath(), song);
		web = VenueWeb.start(8090, recordings);
		pc = RecordingPc.start(recordings);
		((com.pelmezo.kkphone.app.GalaxyApplication) org.robolectric.RuntimeEnvironment.getApplication())
				.setMode(com.pelmezo.kkphone.app.ServerMode.STBnServer);

		// The code has the form INTERNET_RECORDINFO|url, and the scanner is opened from home tile
		// 1.
		QrBindTest.scan(QrBindTest.openScanner(1), "INTERNET_RECORDINFO|http://127.0.0.1:8090/records/0001evening.mp3");
		Host.until(() -> ShadowToast.getTextOfLatestToast().startsWith("下载完成"));
		assertArrayEquals(song, Files.readAllBytes(saved("Netmp3", "0001evening.mp3").toPath()));

		// The code has the form LOCAL_RECORDINFO|host|room|file, and the room picks the subfolder
		// under the recording folder the PC serves.
		QrBindTest.scan(QrBindTest.openScanner(1), "LOCAL_RECORDINFO|127.0.0.1|room5|0002northern.mp3");
		Host.until(() -> ShadowToast.getTextOfLatestToast().startsWith("下载完成"));
		assertArrayEquals(song, Files.readAllBytes(saved("mp3", "northern.mp3").toPath()));

		// A base name too short for the four-character prefix keeps its whole name.
		Files.write(new File(recordings, "录音/room5/004.mp3").toPath(), song);
		// 004 has only three characters, so none of them are dropped.
		QrBindTest.scan(QrBindTest.openScanner(1), "LOCAL_RECORDINFO|127.0.0.1|room5|004.mp3");
		Host.until(() -> ShadowToast.getTextOfLatestToast().endsWith("/004.mp3"));

		QrBindTest.scan(QrBindTest.openScanner(1), "INTERNET_RECORDINFO|http://127.0.0.1:8090/records/0003missing.mp3");
		Host.until(() -> ShadowToast.getTextOfLatestToast().startsWith("网络错误"));
		// A failed download may leave an empty file behind, so either no file or a file of length
		// zero passes.
		assertTrue(!saved("Netmp3", "0003missing.mp3").exists() || saved("Netmp3", "0003missing.mp3").length() == 0);
	}
}
