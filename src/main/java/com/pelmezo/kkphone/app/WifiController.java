/*
 * Wraps the system WifiManager to scan, join a network by SSID and password, and read the current
 * SSID. connect depends on the lists that scanNetworks fills, so without an earlier scan it does
 * nothing. After a scan, connect enables a saved configuration whose quoted SSID matches.
 * Otherwise it builds a new configuration with createConfiguration, then adds, saves and enables
 * it through addAndEnable. The configuration chosen either way is kept in currentConfig.
 */
package com.pelmezo.kkphone.app;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.pelmezo.kkphone.util.DebugLog;

import java.util.List;

/**
 * 供此 App 使用的无线网络控制类
 *
 */
public class WifiController {
  
	private String tag = "WifiControl";
	
	public WifiManager wifiManager;// 声明一个WifiManager(管理无线网络连接的主要类),用来管理WIFI的一切
	public WifiInfo connectionInfo;// 声明一个WifiInfo(表示当前连接Wifi的信息)
	private List scanResults = null;// 存储扫描到的wifi服务器给我们的信息
	private List configuredNetworks = null;// 存储已经配置好的网络配置信息
	private WifiManager.WifiLock wifiLock = null;
	 WifiConfiguration currentConfig;
	 Application application;


 public WifiController(Application application)
 {
	 this.application=application;
  wifiManager = (WifiManager) this.application.getSystemService(Context.WIFI_SERVICE );// 取得WifiManager对象
  connectionInfo = wifiManager.getConnectionInfo();// 取得WifiInfo对象
 }
 
 
 // 扫描无线网络，并获取扫描结果和已配置的网络
	public void scanNetworks() {
		// startScan only starts a scan, so getScanResults returns whatever results the system
		// holds at this moment, which can come from an earlier scan.
		wifiManager.startScan();
		scanResults = wifiManager.getScanResults();
		configuredNetworks = wifiManager.getConfiguredNetworks(); // 得到配置好的网络连接
	}
	
	// 添加网络配置并启动该网络
		public void addAndEnable(WifiConfiguration wifiConfig) {
			// addNetwork returns -1 on failure; in that case nothing is saved or enabled.
			int wcgId = wifiManager.addNetwork(wifiConfig);
			if (wcgId!=-1)
			{
			wifiManager.saveConfiguration();
			// Passing true asks the system to disable the other configured networks while
			// connecting to this one.
			wifiManager.enableNetwork(wcgId, true);
			}
		}
		
		
	// 连接wifi 里面的两个参数是无线网络的 SSID 和密码
	public void connect(String wifiName, String wifiPass) {
		// scanResults is only checked for null here, so an empty scan still lets an existing or
		// new configuration be enabled.
		if (scanResults != null) {
			boolean exist = false;
			int wcgID;
			// Saved SSIDs are stored inside double quotes, so the name is wrapped before
			// comparing. For example, Room1 matches a stored "Room1" with quotes. A null
			// configuredNetworks list skips the search and a new configuration is created.
			for (int i = 0; configuredNetworks != null && i < configuredNetworks.size(); i++) {
				if (((WifiConfiguration) (configuredNetworks.get(i))).SSID
						.equals("\"" + wifiName + "\"")) {
					currentConfig = (WifiConfiguration) configuredNetworks.get(i);
wcgID=currentConfig.networkId;
					wifiManager.enableNetwork(wcgID, true);
					DebugLog.logMessage("MyWifiConfigure", "exist");
					exist = true;
					break;
				}
			}
			if (exist == false) {
			DebugLog.logMessage("MyWifiConfigure", "not exist");
			currentConfig = createConfiguration(wifiName, wifiPass);
			addAndEnable(currentConfig);
			}
		}
	}


	//生成安全验证wifi
	public WifiConfiguration createConfiguration(String ssid,String password)
	{
		 WifiConfiguration wcg = new WifiConfiguration();// WifiConfiguration即为WIFI 的连接描述器，包含了 BSSID 和 SSID 等信息
		wcg.allowedAuthAlgorithms.clear();
		wcg.allowedGroupCiphers.clear();
		wcg.allowedKeyManagement.clear();
		wcg.allowedPairwiseCiphers.clear();
		wcg.allowedProtocols.clear();
			wcg.SSID = "\"" + ssid + "\""; // ssid，为一个双引号包住的 String．
			// A non-empty password gives WPA-PSK with TKIP and CCMP ciphers. An empty password
			// gives an open network with key management NONE. A null password matches neither
			// branch, so only the SSID is set and every bitset stays cleared.
			if (password != null && !password.equals("")) {
				wcg.preSharedKey = "\"" + password + "\"";// 预共享密钥，为双引号包住的密码
				wcg.hiddenSSID = true;//表示 ssid 是隐藏的
				wcg.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);// 开放认证
				wcg.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
				wcg.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
				wcg.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);// 使用 WPA 预共享密钥
				wcg.allowedPairwiseCiphers
						.set(WifiConfiguration.PairwiseCipher.TKIP);
				wcg.allowedPairwiseCiphers
						.set(WifiConfiguration.PairwiseCipher.CCMP);
				wcg.allowedProtocols.set(WifiConfiguration.Protocol.WPA); // WPA 协议
				wcg.status = WifiConfiguration.Status.ENABLED; //该网络的状态设为可用

			} 
			else if (password != null && password.equals("")) {//如果密码为空，wcg.wepKeys[0]设为“”,加密方式设为 NONE ，索引序号设为 0. 则为没有密码的连接
				wcg.wepKeys[0] = "";
				wcg.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
				wcg.wepTxKeyIndex = 0;
			}
			return wcg;
	}
	
	// 得到当前连接的 SSID
	public String getCurrentSsid() {
		// The connection info is read again on each call. The string "NULL" is returned when no
		// info is available.
		connectionInfo = wifiManager.getConnectionInfo();
		return (connectionInfo == null) ? "NULL" : connectionInfo.getSSID();
	}
}
