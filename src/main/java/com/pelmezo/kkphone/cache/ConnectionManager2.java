package com.pelmezo.kkphone.cache;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.pelmezo.kkphone.app.GalaxyApplication;
import com.pelmezo.kkphone.model.DeviceAddress;
import com.pelmezo.kkphone.util.VersionUtils;

import java.util.ArrayList;

/**
 * Where the song server is, and whether the last connect failed. The host is the "server_host"
 * setting (prefs "thunderConfig"), this machine when unset; a relay address that a QR link or the
 * failover list gave (VersionUtils.lastVersion) takes its place.
 */
public class ConnectionManager2 {
	private static ConnectionManager2 instance;
	private GalaxyApplication app;
	private String host;
	private boolean connectFailed;

	private ConnectionManager2(GalaxyApplication app) {
		this.app = app;
	}

	public static ConnectionManager2 getInstance(GalaxyApplication app) {
		if (instance == null)
			instance = new ConnectionManager2(app);
		return instance;
	}

	/**
	 * The network the server is reached through, or null when there is none.
	 */
	public NetworkInfo getConnection() {
		NetworkInfo info = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return info != null && info.isConnected() ? info : null;
	}

	/**
	 * Reads the server host from the setting, so a changed setting counts from the next connect.
	 */
	public void connect() {
		host = app.getSharedPreferences("thunderConfig", Context.MODE_PRIVATE)
				.getString("server_host", "127.0.0.1");
	}

	public String getHost() {
		if (VersionUtils.lastVersion != null)
			return VersionUtils.lastVersion;
		if (host == null)
			connect();
		return host;
	}

	/**
	 * The phone's id on the network: its IPv4 address as the Wi-Fi service gives it.
	 */
	public int getId() {
		return ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo()
				.getIpAddress();
	}

	/**
	 * Stand-alone set-top boxes are not searched for, as that mode is not offered: the search
	 * fails and gives null.
	 */
	public ArrayList<DeviceAddress> loadDevices(boolean refresh) {
		return null;
	}

	public void setConnectFailed(boolean connectFailed) {
		this.connectFailed = connectFailed;
	}

	public boolean isConnectFailed() {
		return connectFailed;
	}
}
