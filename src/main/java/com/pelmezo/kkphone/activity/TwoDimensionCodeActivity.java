/*
 * Reads QR codes from the camera preview and acts on the decoded text. An http(s) link containing
 * "qr/" is decrypted and rewritten into the pipe-separated ROOMIP form, and the app may connect to
 * the Wi-Fi network the code names. Then, depending on the ViewIndex extra, it either joins a room
 * by IP (mode 0) or starts a recording download (mode 1). onResume opens the camera once the
 * preview surface exists, either directly or through surfaceCreated, and creates the capture
 * handler; onPause quits that handler and closes the driver, and restartScan replaces the handler
 * to scan again. onCreate builds the views and registers a Wi-Fi state receiver that onDestroy
 * unregisters.
 */
package com.pelmezo.kkphone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmezo.kkphone.R;
import com.pelmezo.kkphone.app.CipherUtil;
import com.pelmezo.kkphone.app.GalaxyApplication;
import com.pelmezo.kkphone.app.RoomJoiner;
import com.pelmezo.kkphone.app.WifiController;
import com.pelmezo.kkphone.model.TreeNode;
import com.pelmezo.kkphone.cache.Netmp3DownloadTask;
import com.pelmezo.kkphone.cache.SocketDownloadTask;
import com.pelmezo.kkphone.util.DebugLog;
import com.pelmezo.kkphone.util.ScreenInfo;
import com.pelmezo.kkphone.zxing.camera.CameraManager;
import com.pelmezo.kkphone.zxing.decoding.CaptureActivityHandler;
import com.pelmezo.kkphone.zxing.decoding.InactivityTimer;
import com.pelmezo.kkphone.zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.Vector;

public class TwoDimensionCodeActivity extends NaviActivity implements SurfaceHolder.Callback {
	private final String logTag="TwoDimensionCodeActivity";
	/**
	 * Values of scanMode, read from the ViewIndex extra: 0 joins a room, 1 downloads a recording.
	 */
	private final int modeBind=0;
	private final int modeRecord=1;
	Handler mainHandler=new Handler();
	/**
	 * Uptime in ms of the last join-failure toast; handleResult shows another only after more than
	 * 2000 ms.
	 */
	long lastToastTime=0;
	boolean scanPaused=false;
	LinearLayout rootLayout;
	private CaptureActivityHandler captureHandler;
	private ViewfinderView viewfinder;
	/**
	 * Set by surfaceCreated and cleared by surfaceDestroyed; onResume uses it to open the camera
	 * at once or to wait for the callback.
	 */
	private boolean hasSurface;
	/**
	 * Both this and characterSet are reset to null in onResume and passed to every new
	 * CaptureActivityHandler.
	 */
	private Vector decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer beepPlayer;
	private boolean playBeep;
	private boolean vibrate;
	boolean roomJoined=false;
	boolean scanning=false;
	TextView writeCodeText;
	EditText codeInput;
	Button backButton;
	private LinearLayout naviLayout;
	LinearLayout writeCodeLayout;
	LinearLayout inputLayout;
	LinearLayout previewLayout;
	private TextView enterButton;
	private SurfaceView previewSurface;
	private FrameLayout previewFrame;
	/**
	 * Trimmed pipe-separated fields of the latest scan, e.g. ROOMIP|ip|SSID|name|PSK|password.
	 */
	String[] codeParts;
	TextView targetCodeText;
	WifiManager wifiManager;
	int scanMode=0;
	WifiController wifiHelper;
	GalaxyApplication galaxyApp;
	SharedPreferences wifiStatePrefs;
	WifiStateReceiver wifiStateReceiver;
	/**
	 * Reset to true on each scan and set false only when a qr/ link decrypts to five fields; while
	 * true, field 5 is run through decryptWithKey before connecting.
	 */
	private boolean encryptedPayload=true;
	Bitmap lastBitmap;
	int connectingCount;
	/**
	 * Decrypts the payload taken from a "qr/" link, using the first 8 characters of the key.
	 */
	private String decrypt(String encString)
	{
		String decString=null;
		// Null, empty or blank input gives null without calling the cipher.
		if (encString==null||encString.trim().equals(""))
		{
			return null;
		}
		String keyString="YOUR_QR_DECRYPT_KEY";
		// Keeps at most the first 8 characters; a shorter key is used whole.
		keyString=keyString.substring(0, keyString.length()<8?keyString.length():8);
		try {
			// Any exception from decryption is printed and turned into null, so callers only need
			// to check for null or empty.
			decString=new String(CipherUtil.decrypt(keyString, encString));
			Log.d(logTag, "解密结果  = "+decString.length());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// Blank output is also reported as null.
		if (decString==null||decString.trim().equals(""))
		{
			decString=null;
		}
		return decString;
	}
	/**
	 * Returns the text after the last '/' or '\'. With neither present, cut is -1 and the whole
	 * name comes back; e.g. "a\b/c.mp3" gives "c.mp3".
	 */
	private static String fileNameOf(String name) {
		int cut = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		return name.substring(cut + 1);
	}
	/**
	 * If opening the driver throws, it returns with no capture handler, so no decoding starts. The
	 * handler is made only once, with false as its last flag, while restartScan passes true.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		if (captureHandler == null) {
			captureHandler = new CaptureActivityHandler(this, decodeFormats,
					characterSet,false);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Only the first creation after hasSurface was cleared opens the camera, so a surface that
		// onResume already used is not opened twice.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	/**
	 * Does nothing while no handler exists, as after onPause. Otherwise it quits the current
	 * handler and builds a new one with the last flag true; handleResult uses this to scan again
	 * after a failed join or an empty result.
	 */
	final void restartScan() {
		if (captureHandler!=null)
		{
			captureHandler.quit(false);
			captureHandler=null;
			captureHandler= new CaptureActivityHandler(this, decodeFormats,
					characterSet,true);
		}
	}
	private void initBeepSound() {

		// Builds the player at most once, and only when playBeep is set. On an IOException the
		// player is dropped, so playBeepAndVibrate makes no sound.
		if (playBeep && beepPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			beepPlayer = new MediaPlayer();
			beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			beepPlayer.setOnCompletionListener(beepCompletionListener);
			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				beepPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				// Plays the beep at one tenth volume on both channels.
				beepPlayer.setVolume(0.10f, 0.10f);
				beepPlayer.prepare();
			} catch (IOException e) {
				beepPlayer = null;
			}
		}
	}
	private void playBeepAndVibrate() {
		if (playBeep && beepPlayer != null) {
			beepPlayer.start();
		}
		// onResume always sets vibrate, so every shown result vibrates for 200 ms.
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE); 
			vibrator.vibrate(200);
		}
	}
	private final MediaPlayer.OnCompletionListener beepCompletionListener = new BeepRewindListener(this);
	/**
	 * Draws the scanned image on the viewfinder, gives feedback and always returns true;
	 * handleResult returns this value on its success and retry paths.
	 */
	public boolean showDecodedBitmap(Bitmap barcode) {
		viewfinder.drawResultBitmap(barcode);
		playBeepAndVibrate();
		return true;
	}
	/**
	 * Turns each pair of letters into one byte and undoes a rolling XOR keyed by k.
	 */
	public String decryptWithKey(final String src, int k) {
        int n, i;;
        String str = new String();
        // Each two characters give one byte, so an odd trailing character is ignored.
        byte temp[] = new byte[src.length() / 2];
        byte string[] = new byte[src.length() / 2];
        // The first key byte is bits 8 to 15 of k; with k=1314 (0x522) that is 0x05.
        byte key = (byte) (k >> 8);
        for (i = 0; i < src.length() / 2; i++) {
            // Reads a pair as base-26 offsets from 'A': "BC" gives 1*26+2 = 28. Values above 127
            // wrap to negative bytes.
            temp[i] =
                (byte) ((((byte) src.charAt(i * 2)) - 65) * 26 + (((byte) src
                    .charAt(i * 2 + 1)) - 65));
        }
        n = i;
        for (i = 0; i < n; i++) {
            string[i] = (byte) (temp[i] ^ key);
            // Adding 256 to k when the cipher byte is negative makes k + temp[i] equal k plus the
            // byte's unsigned value.
            if (temp[i] < 0) { // byte表示范围-128~127
                k += 256;
            }
            // The key update uses the cipher byte, not the plain one, so each key byte depends on
            // all earlier input.
            k = (k + temp[i]) * 52845 + 22719;
            key = (byte) (k >> 8);
        }
        // Builds the text from the bytes with the platform default charset.
        str = new String(string);
        return str;
    }
	public boolean handleResult(com.google.zxing.Result obj, Bitmap barcode) {
		// Nothing is parsed unless Wi-Fi is on; the activity shows a toast and closes.
		if (!wifiManager.isWifiEnabled()) {
			Toast.makeText(this, "请打开wifi", Toast.LENGTH_SHORT).show();
			finish();
			return false;
		}
		// Clears the static-IP system setting if it is set, before any connect attempt below.
		if (Settings.System.getInt(getContentResolver(), 
				Settings.System.WIFI_USE_STATIC_IP,
				0)!=0) {
				Settings.System.putInt(getContentResolver(), 
						Settings.System.WIFI_USE_STATIC_IP, 0);
	    }

		lastBitmap = barcode;
		inactivityTimer.onActivity();
		String resultString = obj.getText();
		// An empty decode restarts scanning and reports false.
		if (resultString == null || "".equals(resultString)) {
			restartScan();
			return false;
		}
		encryptedPayload=true;
		if (resultString.startsWith("https://")
				|| resultString.startsWith("http://")) {
			// Any http(s) link without "qr/" is rejected with false.
			if (!resultString.contains("qr/")) {
				return false;
			}
			String str = "";
			try {
				str = resultString.substring(resultString.lastIndexOf("qr/") + 3, resultString
						.length());
				str = decrypt(str);
				if (str == null || "".equals(str)) {
					return false;
				}
				// The padding keeps empty first and last fields from being dropped by split:
				// "&ip&s&p&" alone splits into 4 parts, but " &ip&s&p& " gives 5. Fields 0 and 4
				// are not read here.
				str = " "+str+" ";
				String[] strs = str.split("&");
				if (strs != null && strs.length == 5) {
					encryptedPayload=false;
					String ip = strs[1].trim();
					String ssid = strs[2];
					String psk = strs[3];
					// Passes the original link to TranIpFetchRunnable on a new thread while
					// parsing goes on.
					Thread thread = new Thread(new TranIpFetchRunnable(TwoDimensionCodeActivity.this,resultString));
					thread.start();
					// Rewrites the result into the ROOMIP|ip|SSID|ssid|PSK|psk form, so both kinds
					// of code share the parsing below.
					resultString = "ROOMIP"+"|"+ip+"|"+"SSID"+"|"+ssid+"|"+"PSK"+"|"+psk;
				} else {
					return false;
				}
			} catch (Exception e) {
				return false;
			}
		}
		 codeParts = (resultString+" ").split("\\|");
		for(int i=0;i<codeParts.length;i++)
		{
			codeParts[i]=codeParts[i].trim();
			// Field 5 is masked in the log.
			DebugLog.logMessage("PhoneBindActivity", "二维码信息--->"+"String"+i+"="+(i==5?"***":codeParts[i]));
		}
		// Connects only when there are at least six parts, fields 2 and 4 are the SSID and PSK
		// tags, and fields 3 and 5 are non-empty. At least one of these must also hold: field 0 is
		// not ROOMIP, field 1 is empty, or the current SSID is unknown or matches neither the name
		// nor its quoted form. A phone already on the named network skips the connect.
		if (codeParts.length >= 6&&(!codeParts[0].equals("ROOMIP")
				||codeParts[1]==null||"".equals(codeParts[1])
				||wifiHelper.getCurrentSsid()==null
				||!wifiHelper.getCurrentSsid().equals(codeParts[3])&&!wifiHelper.getCurrentSsid().equals("\""+codeParts[3]+"\""))
				&&codeParts[2].equals("SSID")&&codeParts[3]!=null&&!"".equals(codeParts[3])
				&& codeParts.length >= 6
				&& codeParts[4].equals("PSK")
				&&codeParts[5]!=null&&!"".equals(codeParts[5])) {
			DebugLog.logMessage("TWOCODE", "strings[3]=*"+codeParts[3]+"*"+"strings[5]="+"***"+"*"
					+codeParts[3].length()+"*"+codeParts[5].length());
			String pwd=null;
			// Passwords read straight from the code are decoded with key 1314; those from a qr/
			// link are already plain.
			if (encryptedPayload)
			{
				pwd=decryptWithKey(codeParts[5],1314);
			}else {
				pwd=codeParts[5];
			}
			if (wifiHelper != null) {
				wifiHelper.connect(codeParts[3],pwd);
			}
		}
		if (wifiHelper != null) {
			switch(scanMode){
			case modeBind:
				// Mode 0, full form: the room is joined only when the current SSID equals field 3,
				// plain or quoted. If it does not match, no mode 0 branch applies to a six-part
				// ROOMIP code and false is returned.
				if (codeParts.length >= 6
						&& codeParts[0].equals("ROOMIP")
						&&codeParts[1]!=null&&!"".equals(codeParts[1])
						&&wifiHelper.getCurrentSsid()!=null&&(wifiHelper.getCurrentSsid().equals(codeParts[3])
						||wifiHelper.getCurrentSsid().equals("\""+codeParts[3]+"\""))) {
					new TwoCodeCheckTask(TwoDimensionCodeActivity.this).execute(new Integer[0]);
					roomJoined=true;
					// joinRoom gets the trimmed IP. On success it sends a broadcast with
					// change=start, closes the activity and shows the result.
					if (RoomJoiner.getInstance((GalaxyApplication)
							getApplication()).joinRoom(codeParts[1].trim()))
					{
						Intent intent=new Intent();
						intent.setAction("com.pelmezo.action.broadcast");
						intent.putExtra("change", "start");
						sendBroadcast(intent);
						Toast.makeText(TwoDimensionCodeActivity.this, "进入房台成功！", Toast.LENGTH_SHORT).show();
						finish();
						return showDecodedBitmap(barcode);
					}
					long curTime=SystemClock.uptimeMillis();
					// Throttles the toast: one shown at uptime 10000 ms blocks another until after
					// 12000 ms.
					if (curTime-lastToastTime>2000)
					{
						lastToastTime=curTime;
						Toast.makeText(TwoDimensionCodeActivity.this, "进入房台失败，请尝试重新扫描", Toast.LENGTH_SHORT).show();
					}
					restartScan();
					return showDecodedBitmap(barcode);
				}else if(codeParts.length==2&&codeParts[0].equals("ROOMIP")
						&&codeParts[1]!=null&&!"".equals(codeParts[1])){
					new TwoCodeCheckTask(TwoDimensionCodeActivity.this).execute(new Integer[0]);
					if (RoomJoiner.getInstance((GalaxyApplication)
							getApplication()).joinRoom(codeParts[1].trim()))
					{
						resultHandler.sendEmptyMessage(1);
						finish();
						return showDecodedBitmap(barcode);
					}
					long curTime=SystemClock.uptimeMillis();
					if (curTime-lastToastTime>2000)
					{
						lastToastTime=curTime;
						Toast.makeText(TwoDimensionCodeActivity.this, "进入房台失败，请尝试重新扫描", Toast.LENGTH_SHORT).show();
					}
					restartScan();
					return showDecodedBitmap(barcode);
				}else if (!codeParts[0].equals("ROOMIP")){
					Toast.makeText(this, "二维码提供的信息有误，请重试！", Toast.LENGTH_LONG).show();
					finish();
				}
				break;
			case modeRecord:
				// INTERNET_RECORDINFO|x hands field 1 to Netmp3DownloadTask.
				if (codeParts.length==2&&codeParts[0].equals("INTERNET_RECORDINFO"))
				{
					roomJoined=true;
					new Netmp3DownloadTask(this,codeParts[1]).execute();
					Toast.makeText(this, "开始下载，请稍后！", Toast.LENGTH_LONG).show();
					finish();
					return showDecodedBitmap(barcode);
				}else if (codeParts.length==3&&codeParts[0].equals("LOCAL_RECORDINFO")
						&&codeParts[2]!=null&&!"".equals(codeParts[2])) {
					int index2=codeParts[2].lastIndexOf(".");
					String mp3FullPath,mp3SubPath=null;
					String mp3Title=null;
					// The path before the dot needs three backslash-separated segments.
					if (index2>0&&codeParts[2].substring(0, index2).split("\\\\").length>2)
					{
						mp3SubPath=codeParts[2].substring(0, index2);
						DebugLog.logMessage("TWOCODE", "strings[0]="+codeParts[0]+"*"+codeParts[0].length());
						DebugLog.logMessage("TWOCODE", "strings[1]="+codeParts[1]+"*"+codeParts[1].length());
						DebugLog.logMessage("TWOCODE", "strings[2]="+codeParts[2]+"*"+codeParts[2].length());
						DebugLog.logMessage("TWOCODE", "mp3SubPath="+mp3SubPath);
						String[] mp3Sub=mp3SubPath.split("\\\\");
						for(int i=0;i<mp3Sub.length;i++)
						{
							DebugLog.logMessage("TWOCODE", "mp3Sub["+i+"]="+mp3Sub[i]);
						}
						// Example: field 2 "x\rec\host\093-song.wav" splits to x, rec, host,
						// 093-song. The title is "093-song.mp3" with four characters dropped,
						// "song.mp3", and the full path is "d:\rec\host\093-song.mp3".
						mp3Title=mp3Sub[mp3Sub.length-1]+".mp3";
						mp3Title=fileNameOf(mp3Title.substring(4));
						// Only segments 1, 2 and the last are used; segment 0 and any middle
						// segments are dropped.
						mp3FullPath=String.format("%s\\%s\\%s\\%s", "d:",mp3Sub[1],mp3Sub[2],
								mp3Sub[mp3Sub.length-1]+".mp3");
						DebugLog.logMessage("TWOCODE", "mp3Title="+mp3Title+"*"+mp3Title.length());
						DebugLog.logMessage("TWOCODE", "mp3FullPath="+mp3FullPath+"*"+mp3FullPath.length());
						DebugLog.logMessage("TWOCODE", "d:\\录音\\192.168.3.103\\093-我爱他.mp3");
						new SocketDownloadTask(this, codeParts[1].trim(),mp3FullPath.trim(),mp3Title.trim(),"").execute();
						Toast.makeText(this, "开始下载，请稍后！", Toast.LENGTH_LONG).show();
						finish();
						return showDecodedBitmap(barcode);
					}
					// With no dot after position 0, or with fewer than three segments, nothing
					// starts and false is returned.
					return false;
				}else if (codeParts.length==4&&codeParts[0].equals("LOCAL_RECORDINFO")
						&&codeParts[3]!=null&&!"".equals(codeParts[3])) {
					DebugLog.logMessage("TWOCODE", "strings[0]="+codeParts[0]+"*"+codeParts[0].length());
					DebugLog.logMessage("TWOCODE", "strings[1]="+codeParts[1]+"*"+codeParts[1].length());
					DebugLog.logMessage("TWOCODE", "strings[2]="+codeParts[2]+"*"+codeParts[2].length());
					DebugLog.logMessage("TWOCODE", "strings[3]="+codeParts[3]+"*"+codeParts[3].length());
					// Field 2 becomes the folder under d:\录音 and field 3, minus its extension, the
					// file name. "host" and "093-song.wav" give d:\录音\host\093-song.mp3 and the
					// title song.mp3.
					int index2=codeParts[3].lastIndexOf(".");
					String mp3FullPath,mp3SubPath,mp3Title=null;
					if (index2>0)
					{
						mp3SubPath=codeParts[3].substring(0, index2);
						mp3FullPath=String.format("d:\\录音\\%s\\%s.mp3", codeParts[2],mp3SubPath);
						// A base name of four characters or fewer is kept whole.
						mp3Title=fileNameOf((mp3SubPath.length()>4?mp3SubPath.substring(4):mp3SubPath)+".mp3");
						DebugLog.logMessage("TWOCODE", "mp3SubPath="+mp3SubPath+"*"+mp3SubPath.length());
						DebugLog.logMessage("TWOCODE", "mp3FullPath="+mp3FullPath+"*"+mp3FullPath.length());
						DebugLog.logMessage("TWOCODE", "mp3Title="+mp3Title+"*"+mp3Title.length());
						// Message 4 goes to resultHandler once the download task is started.
						new SocketDownloadTask(this,codeParts[1],mp3FullPath,mp3Title,"").execute();
						resultHandler.sendEmptyMessage(4);
						finish();
						return showDecodedBitmap(barcode);
					}
					return false;
					
				}else if (codeParts.length==4&&codeParts[0].equals("LOCAL_RECORDINFO_WITHDOG")
						&&codeParts[3]!=null&&!"".equals(codeParts[3])) {
					DebugLog.logMessage("TWOCODE", "strings[0]="+codeParts[0]+"*"+codeParts[0].length());
					DebugLog.logMessage("TWOCODE", "strings[1]="+codeParts[1]+"*"+codeParts[1].length());
					DebugLog.logMessage("TWOCODE", "strings[2]="+codeParts[2]+"*"+codeParts[2].length());
					DebugLog.logMessage("TWOCODE", "strings[3]="+codeParts[3]+"*"+codeParts[3].length());
					int index2=codeParts[3].lastIndexOf(".");
					String mp3FullPath,mp3SubPath,mp3Title=null;
					if (index2>0)
					{
						mp3SubPath=codeParts[3].substring(0, index2);
						String[] mp3Sub=mp3SubPath.split("\\\\");
						mp3FullPath=mp3SubPath+".mp3";
						// The title is the last backslash segment of the path with .mp3 added.
						mp3Title=fileNameOf(mp3Sub[mp3Sub.length-1]+".mp3");
						DebugLog.logMessage("TWOCODE", "mp3SubPath="+mp3SubPath+"*"+mp3SubPath.length());
						DebugLog.logMessage("TWOCODE", "mp3FullPath="+mp3FullPath+"*"+mp3FullPath.length());
						DebugLog.logMessage("TWOCODE", "mp3Title="+mp3Title+"*"+mp3Title.length());
						new SocketDownloadTask(this,codeParts[2],mp3FullPath,mp3Title,codeParts[1].trim()).execute();
						resultHandler.sendEmptyMessage(4);
						finish();
						showDecodedBitmap(barcode);
					}
					return false;
					
				}else {
					Toast.makeText(this, "二维码提供的信息有误，请重试！", Toast.LENGTH_LONG).show();
					finish();
				}
				break;
			}
		}
		return false;
	}


	public ViewfinderView getViewfinderView() {
		return viewfinder;
	}

	/**
	 * Returns null between onPause and the next initCamera.
	 */
	public Handler getCaptureHandler() {
		return captureHandler;
	}

	public void drawViewfinder() {
		viewfinder.drawViewfinder();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// From API 9 on, StrictMode is relaxed for both thread and VM policies, so main-thread
		// disk or network work is not flagged.
		if (Build.VERSION.SDK_INT>=9)
		{
		   StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX);
	       StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
		}
		wifiManager=(WifiManager)getSystemService(Context.WIFI_SERVICE);
		this.galaxyApp = (GalaxyApplication) this.getApplication();
		this.wifiStatePrefs = getSharedPreferences(
				"wifistate",
				Activity.MODE_PRIVATE);
		wifiHelper = new WifiController(galaxyApp);
		wifiHelper.scanNetworks();
		// ViewIndex picks the mode; any other value leaves rootNode unchanged and builds no
		// mode-specific views.
		scanMode = getIntent().getIntExtra("ViewIndex", 0);
		switch (scanMode) {
		case modeBind:
			rootNode = new TreeNode(getString(R.string.bindroom), null);
			break;
		case modeRecord:
			rootNode = new TreeNode(getString(R.string.record_claim), null);
			break;
		default:
			break;
		}
		naviView.setRootNode(rootNode);
		naviView.setHeaderNode(rootNode);
		naviView.setWillAnimateIn(true);
		// Must run before onResume calls CameraManager.get to open the driver.
		CameraManager.init(getApplication());
		int screenWidth = ScreenInfo.getInstance(this).getScreenWidth();
		centerContainer.removeAllViews();
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootLayout = (LinearLayout) layoutInflater.inflate(R.layout.zxing,
				null);
		previewFrame = (FrameLayout) rootLayout
				.findViewById(R.id.preview_framelayout);
		viewfinder = (ViewfinderView) rootLayout
				.findViewById(R.id.viewfinder_view);
		previewLayout = (LinearLayout) rootLayout
				.findViewById(R.id.preview_layout);
		centerContainer.addView(rootLayout, new FrameLayout.LayoutParams(
				screenWidth, LayoutParams.MATCH_PARENT));
		// Mode 0 adds a manual code-entry panel, with CodeEnterClickListener on its button, to the
		// same container as the scanner.
		if (scanMode == modeBind) {
			inputLayout = new LinearLayout(this);
			codeInput = new EditText(this);
			enterButton = new Button(this);
			enterButton.setBackgroundResource(R.drawable.writecode_up);
			codeInput.setBackgroundColor(Color.GRAY);
			inputLayout.setOrientation(LinearLayout.VERTICAL);
			inputLayout.setPadding(20, 20, 20, 20);
			TextView tView = new TextView(this);
			tView.setTextSize(25);
			tView.setText(R.string.inputcode);
			inputLayout.addView(tView);
			inputLayout.addView(codeInput);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, ScreenInfo.getInstance(this).toPixels(80));
			layoutParams.topMargin = ScreenInfo.getInstance(this).toPixels(30);
			enterButton.setGravity(Gravity.CENTER);
			enterButton.setText(R.string.enter);
			enterButton.setTextSize(25);
			enterButton.setOnClickListener(new CodeEnterClickListener(this));
			inputLayout.addView(enterButton, layoutParams);
			centerContainer.addView(inputLayout, new FrameLayout.LayoutParams(
					screenWidth, LayoutParams.MATCH_PARENT));
		}
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
		songFilter.setVisibility(View.INVISIBLE);
		// Hides the bottom drawer and puts the target-code label in its parent, aligned
		// bottom-centre.
		findViewById(R.id.bttm_slidingdrawer).setVisibility(View.GONE);
		LinearLayout parentLayout = (LinearLayout) findViewById(R.id.bttm_slidingdrawer)
				.getParent();
		targetCodeText = new TextView(this);
		targetCodeText.setGravity(Gravity.CENTER);
		targetCodeText.setText(R.string.targetcode);
		targetCodeText.setTextSize(25);
		parentLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		parentLayout.addView(targetCodeText, new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		naviLayout = (LinearLayout) findViewById(R.id.navi_area);
		naviLayout.removeAllViews();
		// Both the write-code text and the back button use SlideMenuClickListener and differ only
		// by ids 0 and 1.
		if (scanMode == modeBind) {
			writeCodeLayout = new LinearLayout(this);
			writeCodeLayout.setPadding(20, 0, 0, 10);
			writeCodeText = new TextView(this);
			writeCodeText.setBackgroundResource(R.drawable.writecode_up);
			writeCodeText.setText(R.string.writecode);
			writeCodeText.setTextSize(25);
			writeCodeText.setGravity(Gravity.CENTER);
			writeCodeText.setId(0);
			writeCodeText.setOnClickListener(new SlideMenuClickListener(this));
			writeCodeLayout.addView(writeCodeText);
			writeCodeLayout.setClickable(false);
			naviLayout.addView(writeCodeLayout);
			backButton = new Button(this);
			backButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_arrow_back));
			backButton.setId(1);
			backButton.setOnClickListener(new SlideMenuClickListener(this));
		}
		// Listens for network and Wi-Fi state changes; onDestroy must unregister this same
		// receiver.
		IntentFilter filter=new IntentFilter();
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		wifiStateReceiver=new WifiStateReceiver(this); 
		registerReceiver(wifiStateReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		// Stops the inactivity timer, unregisters the receiver and releases the beep player if one
		// was built.
		inactivityTimer.shutdown();
		unregisterReceiver(wifiStateReceiver);
		if (beepPlayer != null)
			beepPlayer.release();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (captureHandler != null) {
			// Clears the handler after quitting, so restartScan does nothing until initCamera
			// builds a new one; the driver is closed on every pause.
			captureHandler.quit(true);
			captureHandler=null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onResume() {
		super.onResume();
		previewSurface = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = previewSurface.getHolder();
		// The callback is added only while no surface exists; the push-buffer type is what camera
		// preview needs on older platforms.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;
		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Any ringer mode other than normal turns off the beep, but vibration stays on.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;
	}
	/**
	 * Receives messages 1 and 4 from handleResult.
	 */
	Handler resultHandler=new RoomJoinHandler(this);


}
