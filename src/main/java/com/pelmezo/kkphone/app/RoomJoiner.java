/*
 * Manages membership in one server room, identified by a serial number held in a static field.
 * Each joinRoom variant first leaves any current room, records the new serial and waits for the
 * room's standby media from ConnectionManager. It then starts the heartbeat thread, the UDP
 * receiver and the playlist and command refreshes. leaveRoom undoes this in order: it stops the
 * receiver, sends a leave packet, stops the heartbeat and clears the playlist and serial. Room
 * discovery goes through ConnectionManager2 and is cached in roomList, which rejoinLastRoom
 * searches for the device id saved on the last join.
 */
package com.pelmezo.kkphone.app;

import java.util.ArrayList;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import com.pelmezo.kkphone.adapter.RoomAdapter;
import com.pelmezo.kkphone.adapter.RoomListAdapter;
import com.pelmezo.kkphone.cache.CommandFactory;
import com.pelmezo.kkphone.cache.ConnectionManager;
import com.pelmezo.kkphone.cache.ConnectionManager2;
import com.pelmezo.kkphone.cache.ServerManager;
import com.pelmezo.kkphone.cache.UdpCommandSender;
import com.pelmezo.kkphone.model.DeviceAddress;
import com.pelmezo.kkphone.model.ProductMessage;
import com.pelmezo.kkphone.request.StandbyMediasRequest;
import com.pelmezo.kkphone.util.AppPrefs;
import com.pelmezo.kkphone.util.DebugLog;
import com.pelmezo.kkphone.util.VersionUtils;

public class RoomJoiner {
	private static RoomJoiner instance;
	private GalaxyApplication application;
	private ServerManager serverManager;
	/**
	 * Static so getCurrentSerialNumber needs no instance; it is null whenever no room is joined.
	 */
	private static String currentSerialNumber;

	public RoomAdapter roomAdapter;

	private RoomListAdapter roomList;
	private RoomHeartbeat heartbeat;

	private RoomJoiner(GalaxyApplication application) {
		this.application = application;
		this.serverManager = ServerManager.getInstance(application);
	}

	public static RoomJoiner getInstance(GalaxyApplication application) {
		if (instance == null) {
			instance = new RoomJoiner(application);
		}

		return instance;
	}

	public static String getCurrentSerialNumber() {
		return currentSerialNumber;
	}

	final void sendHeartbeat() {
		int deviceId = ConnectionManager2.getInstance(application).getId();

		int checkValue = 0;
		// The check value is the sum of deviceId's four bytes. For example, 0x01020304 gives
		// 1+2+3+4 = 10. Masking keeps each byte within 0..255 even for a negative id, so the sum
		// stays within 0..1020.
		checkValue += deviceId & 0xFF;
		checkValue += (deviceId >> 8) & 0xFF;
		checkValue += (deviceId >> 16) & 0xFF;
		checkValue += (deviceId >> 24) & 0xFF;

		UdpCommandSender.getInstance(application).sendCommand(CommandFactory.heartbeat(deviceId, checkValue));

	}

	public boolean joinRoom(ProductMessage productMessage) {
		leaveRoom();

		currentSerialNumber = productMessage.getSerialNumber();

		StandbyMediasRequest request = new StandbyMediasRequest(currentSerialNumber);
		Future future = ConnectionManager.getInstance(application).submit(request);
		try {
			// Blocks the caller until the request finishes. An interruption is only printed and
			// the join continues. An ExecutionException returns false after the previous room has
			// already been left.
			future.get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();

			return false;
		}

		// 版本不匹配时标记为不可用
		if (VersionUtils.lastVersion != null && !VersionUtils.isVersionMatch(currentSerialNumber, VersionUtils.lastVersion))
			VersionUtils.enabled = false;

		startHeartbeat();

		serverManager.startReceiver();

		PlaylistManager.getInstance(application).refresh();
		GalaxyAppManager.getInstance(application).refresh();

		return true;
	}

	public boolean joinRoom(DeviceAddress device) {
		DebugLog.logMessage("RoomManager", currentSerialNumber == null ? "NULL" : currentSerialNumber);
		DebugLog.logMessage("RoomManager", device.getName());

		// Asking for the current room returns false without leaving it, so its heartbeat and
		// receiver keep running.
		if (currentSerialNumber != null && currentSerialNumber.equals(device.getName())) {
			// 如果待加入的房间与当前房间相同，则不重复加入
			return false;
		}

		leaveRoom();

		currentSerialNumber = device.getName();

		startHeartbeat();

		// This variant clears the playlist and starts the heartbeat and receiver before waiting on
		// the standby request, and a failed request does not abort the join.
		PlaylistManager.getInstance(application).setMediaIds(new int[] {});

		serverManager.startReceiver();

		PlaylistManager.getInstance(application).refresh();

		StandbyMediasRequest request = new StandbyMediasRequest(currentSerialNumber);
		Future future = ConnectionManager.getInstance(application).submit(request);
		try {
			future.get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		GalaxyAppManager.getInstance(application).refresh();

		// Stored so that rejoinLastRoom can find this device again.
		AppPrefs.saveHistoryMac(application, device.getHexId());
		AppState.getInstance(application).loadState();

		return true;
	}

	public boolean joinRoom(String serialNumber) {
		leaveRoom();

		currentSerialNumber = serialNumber;

		StandbyMediasRequest request = new StandbyMediasRequest(currentSerialNumber);
		Future future = ConnectionManager.getInstance(application).submit(request);
		try {
			future.get();
		} catch (InterruptedException e) {
			e.printStackTrace();
			return false;
		} catch (ExecutionException e) {
			e.printStackTrace();
			return false;
		} catch (CancellationException e) {
			e.printStackTrace();
			return false;
		}

		// In this variant any failure of the request, including cancellation, returns false; a
		// version mismatch also stores the serial as serverVersion.
		if (VersionUtils.lastVersion != null && !VersionUtils.isVersionMatch(currentSerialNumber, VersionUtils.lastVersion)) {
			VersionUtils.enabled = false;
			VersionUtils.serverVersion = serialNumber;
		}

		startHeartbeat();

		serverManager.startReceiver();

		PlaylistManager.getInstance(application).refresh();
		GalaxyAppManager.getInstance(application).refresh();

		return true;
	}

	public void startHeartbeat() {
		// Only one heartbeat thread exists at a time; a call while one is running does nothing.
		if (heartbeat == null) {
			heartbeat = new RoomHeartbeat(this);
			heartbeat.start();
		}
	}

	public void stopHeartbeat() {
		if (heartbeat != null) {
			heartbeat.stopBeating();
			// Cleared because a finished Thread cannot be restarted; the next startHeartbeat
			// creates a new one.
			heartbeat = null;
		}
	}

	public void sendLeave() {
		int deviceId = ConnectionManager2.getInstance(application).getId();

		int checkValue = 0;
		checkValue += deviceId & 0xFF;
		checkValue += (deviceId >> 8) & 0xFF;
		checkValue += (deviceId >> 16) & 0xFF;
		checkValue += (deviceId >> 24) & 0xFF;

		UdpCommandSender.getInstance(application).sendCommand(CommandFactory.leave(deviceId, checkValue));
	}

	public void leaveRoom() {
		DebugLog.logMessage("ly_离开房间", "关闭UDP接收器");
		serverManager.shutdown();

		// 向服务器发送一个离开请求包
		sendLeave();

		stopHeartbeat();

		PlaylistManager.getInstance(application).setMediaIds(new int[0]);
		currentSerialNumber = null;
		VersionUtils.serverVersion = null;

	}

	public boolean rejoinLastRoom() {
		if (roomList != null) {
			String mac = AppPrefs.loadHistoryMac(application);
			int index;
			// Example: with three rooms and the saved id at index 1, that room is joined. With one
			// room and no match, that single room is joined. With two rooms and no match, nothing
			// is joined and false is returned.
			for (index = 0; index < roomList.getCount(); index++) {
				DeviceAddress device = (DeviceAddress) roomList.getItem(index);
				if (device != null && device.getHexId().equals(mac) == true)
					break;
			}
			if (index < roomList.getCount()) {
				// Returns true regardless of what joinRoom returns, including when the room is
				// already current.
				joinRoom((DeviceAddress) roomList.getItem(index));
				return true;
			} else if (roomList.getCount() == 1) {
				joinRoom((DeviceAddress) roomList.getItem(0));
				return true;
			}
		}

		return false;
	}

	public RoomListAdapter getRoomList() {
		// 获取不到房间列表时最多重试3次
		if (roomList == null) {
			ArrayList<DeviceAddress> result = null;

			int count = 0;
			// At most three attempts (count 0, 1, 2). If all fail, null is returned and roomList
			// stays null, so the next call tries again.
			while (result == null && count++ < 3) {
				result = ConnectionManager2.getInstance(application).loadDevices(true);
			}

			if (result == null)
				return null;

			roomList = new RoomListAdapter(application, result);
		}

		DebugLog.logMessage("RoomManaer", "return STBAdapter directly");

		return roomList;
	}

}
