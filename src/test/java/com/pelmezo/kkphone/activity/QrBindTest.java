package com.pelmezo.kkphone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pelmezo.kkphone.Host;
import com.pelmezo.kkphone.R;
import com.pelmezo.kkphone.app.RoomJoiner;
import com.pelmezo.kkphone.util.VersionUtils;
import com.pelmezo.kkphone.zxing.camera.CameraManager;

import java.io.File;
import java.lang.reflect.Field;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.VenueWeb;

@RunWith(RobolectricTestRunner.class)
public class QrBindTest extends WithStandIns {
	static VenueWeb web;

	@After
	public void stopWeb() {
		if (web != null)
			web.stop();
	}

	/** The QR screen opened from a home tile, its camera previewing. */
	static TwoDimensionCodeActivity openScanner(int viewIndex) {
		((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
				.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		TwoDimensionCodeActivity qr = (TwoDimensionCodeActivity) Host.launch(new Intent(
				RuntimeEnvironment.getApplication(), TwoDimensionCodeActivity.class).putExtra("ViewIndex", viewIndex));
		Host.settle();
		return qr;
	}

	/** Holds a QR code holding the text in front of the camera until the screen has read it. */
	static void scan(TwoDimensionCodeActivity qr, String text) throws Exception {
		show(qr, text);
		Host.until(qr::isFinishing);
	}

	/** Holds a QR code holding the text in front of the camera for one frame. */
	static void show(TwoDimensionCodeActivity qr, String text) throws Exception {
		Field field = CameraManager.class.getDeclaredField("camera");
		field.setAccessible(true);
		Camera camera = (Camera) field.get(CameraManager.get());
		Camera.Size size = camera.getParameters().getPreviewSize();
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		java.util.Arrays.fill(frame, (byte) 255);
		java.util.Arrays.fill(frame, size.width * size.height, frame.length, (byte) 128);
		for (int y = 0; y < 300; y++)
			for (int x = 0; x < 300; x++)
				if (code.get(x, y))
					frame[(y + 90) * size.width + x + 170] = 0;
		shadowOf(camera).invokePreviewCallback(frame);
	}

	static String hex(byte[] bytes) {
		StringBuilder s = new StringBuilder();
		for (byte b : bytes)
			s.append(String.format("%02x", b));
		return s.toString();
	}

	@Test
	public void roomCodesJoinTheRoomAndABadCodeIsRefused() throws Exception {
		RoomTest.box = standin.SetTopBox.start("127.0.0.2", 20005);
		ConnectTest.server = standin.SongServer.start(new File("stubs/catalog.txt"));
		HomeTest.serverModeHome();
		// A link the screen doesn't take, then a room code: scanning goes on and the room is joined.
		TwoDimensionCodeActivity first = openScanner(0);
		show(first, "http://127.0.0.1:8090/room");
		Host.settle();
		scan(first, "ROOMIP|127.0.0.2");
		assertEquals("127.0.0.2", RoomJoiner.getCurrentSerialNumber());
		Host.until(() -> RoomTest.box.received.contains("Refresh"));

		scan(openScanner(0), "HELLO|127.0.0.2");
		assertEquals("二维码提供的信息有误，请重试！", ShadowToast.getTextOfLatestToast());

		// A code naming another Wi-Fi network than the phone's: the phone is set up to join it.
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi).setScanResults(new java.util.ArrayList<>());
		show(openScanner(0), "ROOMIP|127.0.0.2|SSID|KTV-2G|PSK|BCDE");
		Host.until(() -> wifi.getConfiguredNetworks().stream().anyMatch(c -> "\"KTV-2G\"".equals(c.SSID)));

		// A venue link: its payload names the room, the Wi-Fi network and its key.
		web = VenueWeb.start(8090, new File("target"));
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("KTV-5G");
		shadowOf(wifi).setConnectionInfo(info);
		Cipher des = Cipher.getInstance("DES/ECB/PKCS5Padding");
		des.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("YOUR_QR_".getBytes(), "DES"));
		String payload = hex(des.doFinal("7&127.0.0.2&KTV-5G&k8s9w0&1".getBytes()));
		scan(openScanner(0), "http://127.0.0.1:8090/qr/" + payload);
		Host.until(() -> "127.0.0.1".equals(VersionUtils.lastVersion));
		assertEquals("127.0.0.2", RoomJoiner.getCurrentSerialNumber());

		// The same code typed on the manual entry panel.
		TwoDimensionCodeActivity typed = openScanner(0);
		EditText input = (EditText) ((LinearLayout) typed.inputLayout).getChildAt(1);
		input.setText("ROOMIP|127.0.0.2");
		((LinearLayout) typed.inputLayout).getChildAt(2).performClick();
		Host.until(typed::isFinishing);
		assertTrue(RoomJoiner.getCurrentSerialNumber() != null);
	}
}
