/*
 * Turns user actions into control commands for the server. CommandFactory builds each command and
 * the shared UdpCommandSender queues it. Every action method passes through the same throttle: if
 * fewer than 300 ms of uptime have passed since the last accepted action, it returns false and
 * sends nothing. Otherwise it records the time, enqueues its command and returns true. The single
 * lastSendTime is shared by all methods, so any accepted action blocks every other action, not
 * only repeats of itself, for the next 300 ms.
 */
package com.pelmezo.kkphone.app;

import android.os.SystemClock;

import com.pelmezo.kkphone.cache.CommandFactory;
import com.pelmezo.kkphone.cache.UdpCommandSender;
import com.pelmezo.kkphone.model.SongInfo;
import com.pelmezo.kkphone.util.DebugLog;

/**
 * 向服务器发送命令的入口
 */
public class GalaxyAppManager {

	/**
	 * Lazily created singleton; only the application passed on the first call is kept.
	 */
	private static GalaxyAppManager instance;

	private UdpCommandSender sender;
	/**
	 * Uptime in milliseconds of the last accepted action. It starts at 0, so the first call passes
	 * unless the device has been up for less than 300 ms.
	 */
	private long lastSendTime;
	private GalaxyApplication application;

	private GalaxyAppManager(GalaxyApplication application) {
		this.application = application;
		sender = UdpCommandSender.getInstance(application);
	}

	public static GalaxyAppManager getInstance(GalaxyApplication application) {
		if (instance == null)
			instance = new GalaxyAppManager(application);

		return instance;
	}

	public boolean refresh() {
		// Example: an action accepted at uptime 10000 makes every call before 10300 return false,
		// and a call at 10300 or later passes.
		if (SystemClock.uptimeMillis() - lastSendTime < 300) {
			return false;
		}

		// The time is recorded before enqueueing, so the 300 ms window counts from acceptance, not
		// from the actual send.
		lastSendTime = SystemClock.uptimeMillis();
		sender.enqueue(CommandFactory.refresh());
		return true;
	}

	/**
	 * 删除指定歌曲
	 */
	public boolean deleteSong(int index) {
		// Logged before the throttle check, so this message appears even when the call is rejected
		// and nothing is sent.
		DebugLog.logMessage("ly_", "删除指定歌曲()");
		if (SystemClock.uptimeMillis() - lastSendTime < 300) {
			return false;
		}

		lastSendTime = SystemClock.uptimeMillis();
		// index goes to the command without any range check here.
		sender.enqueue(CommandFactory.deleteSong(index));
		return true;
	}

	/**
	 * from and to are passed to the command unchecked.
	 */
	public boolean moveSong(int from, int to) {
		if (SystemClock.uptimeMillis() - lastSendTime < 300) {
			return false;
		}

		lastSendTime = SystemClock.uptimeMillis();
		sender.enqueue(CommandFactory.moveSong(from, to));
		return true;
	}

	/**
	 * 
	 * 点歌
	 */
	public boolean playSong(SongInfo song) {
		if (SystemClock.uptimeMillis() - lastSendTime < 300) {
			return false;
		}

		lastSendTime = SystemClock.uptimeMillis();
		// Same throttle and flow as queueSong; the two differ only in the command CommandFactory
		// builds from the song.
		sender.enqueue(CommandFactory.playSong(song));
		return true;
	}

	public boolean expression(String data) {
		DebugLog.logMessage("ly_", "表情()");
		if (SystemClock.uptimeMillis() - lastSendTime < 300) {
			return false;
		}

		lastSendTime = SystemClock.uptimeMillis();
		// data is handed to the command as given.
		sender.enqueue(CommandFactory.expression(data));
		return true;
	}

	/**
	 * 切歌
	 */
	public boolean nextSong() {
		DebugLog.logMessage("ly_", "切歌()");
		if (SystemClock.uptimeMillis() - lastSendTime < 300) {
			return false;
		}

		lastSendTime = SystemClock.uptimeMillis();
		sender.enqueue(CommandFactory.nextSong());
		return true;
	}

	public boolean queueSong(SongInfo song) {
		if (SystemClock.uptimeMillis() - lastSendTime < 300) {
			return false;
		}

		lastSendTime = SystemClock.uptimeMillis();
		sender.enqueue(CommandFactory.queueSong(song));
		return true;
	}

	/**
	 * 暂停播放
	 */
	public boolean pause() {
		DebugLog.logMessage("ly_", "  暂停播放()");
		if (SystemClock.uptimeMillis() - lastSendTime < 300) {
			return false;
		}

		lastSendTime = SystemClock.uptimeMillis();
		sender.enqueue(CommandFactory.pause());
		return true;
	}

	/**
	 * 切换原伴唱
	 */
	public boolean switchVocal() {
		DebugLog.logMessage("ly_", "切换原伴唱()");
		if (SystemClock.uptimeMillis() - lastSendTime < 300) {
			return false;
		}

		lastSendTime = SystemClock.uptimeMillis();
		sender.enqueue(CommandFactory.switchVocal());
		return true;
	}

	/**
	 * 重唱
	 */
	public boolean restart() {
		DebugLog.logMessage("ly_", " 重唱()");
		if (SystemClock.uptimeMillis() - lastSendTime < 300) {
			return false;
		}

		lastSendTime = SystemClock.uptimeMillis();
		sender.enqueue(CommandFactory.restart());
		return true;
	}

	/**
	 * 静音
	 */
	public boolean mute() {
		DebugLog.logMessage("ly_", "静音()");
		if (SystemClock.uptimeMillis() - lastSendTime < 300) {
			return false;
		}

		lastSendTime = SystemClock.uptimeMillis();
		sender.enqueue(CommandFactory.mute());
		return true;
	}

	/**
	 * 调高音量
	 */
	public boolean volumeUp() {
		DebugLog.logMessage("ly_", "调高音量()");
		if (SystemClock.uptimeMillis() - lastSendTime < 300) {
			return false;
		}

		lastSendTime = SystemClock.uptimeMillis();
		// true selects up and false selects down; volumeDown is the same call with false.
		sender.enqueue(CommandFactory.adjustVolume(true));
		return true;
	}

	/**
	 * 调低音量
	 */
	public boolean volumeDown() {
		if (SystemClock.uptimeMillis() - lastSendTime < 300) {
			return false;
		}

		lastSendTime = SystemClock.uptimeMillis();
		sender.enqueue(CommandFactory.adjustVolume(false));
		return true;
	}

	/**
	 * 调高音调
	 */
	public boolean pitchUp() {

		DebugLog.logMessage("ly_", "调高音调()");
		if (SystemClock.uptimeMillis() - lastSendTime < 300) {
			return false;
		}

		lastSendTime = SystemClock.uptimeMillis();
		// Pitch uses the same direction flag as volume, true for up.
		sender.enqueue(CommandFactory.adjustPitch(true));
		return true;
	}

	/**
	 * 调低音调
	 */
	public boolean pitchDown() {
		if (SystemClock.uptimeMillis() - lastSendTime < 300) {
			return false;
		}

		lastSendTime = SystemClock.uptimeMillis();
		sender.enqueue(CommandFactory.adjustPitch(false));
		return true;
	}

	/**
	 * 调高Mic音调
	 */
	public boolean micPitchUp() {
		DebugLog.logMessage("ly_", "调高Mic音调()");
		if (SystemClock.uptimeMillis() - lastSendTime < 300) {
			return false;
		}

		lastSendTime = SystemClock.uptimeMillis();
		// Mic pitch follows the same convention: true raises it, and micPitchDown passes false.
		sender.enqueue(CommandFactory.adjustMicPitch(true));
		return true;
	}

	/**
	 * 调低Mic音调
	 */
	public boolean micPitchDown() {
		if (SystemClock.uptimeMillis() - lastSendTime < 300) {
			return false;
		}

		lastSendTime = SystemClock.uptimeMillis();
		sender.enqueue(CommandFactory.adjustMicPitch(false));
		return true;
	}

	/**
	 * 呼叫服务
	 */
	public boolean callService() {
		DebugLog.logMessage("ly_", "呼叫服务()");
		if (SystemClock.uptimeMillis() - lastSendTime < 300) {
			return false;
		}

		lastSendTime = SystemClock.uptimeMillis();
		sender.enqueue(CommandFactory.callService());
		return true;
	}

	/**
	 * 赞美
	 */
	public boolean praise() {
		DebugLog.logMessage("ly_", "赞美()");
		if (SystemClock.uptimeMillis() - lastSendTime < 300) {
			return false;
		}

		lastSendTime = SystemClock.uptimeMillis();
		// praise, prank and confess share this pattern, differing only in the command built and
		// the log text.
		sender.enqueue(CommandFactory.praise());
		return true;
	}

	/**
	 * 恶搞
	 */
	public boolean prank() {
		DebugLog.logMessage("ly_", "恶搞()");
		if (SystemClock.uptimeMillis() - lastSendTime < 300) {
			return false;
		}

		lastSendTime = SystemClock.uptimeMillis();
		sender.enqueue(CommandFactory.prank());
		return true;
	}

	/**
	 * 求爱
	 */
	public boolean confess() {
		DebugLog.logMessage("ly_", "求爱()");
		if (SystemClock.uptimeMillis() - lastSendTime < 300) {
			return false;
		}

		lastSendTime = SystemClock.uptimeMillis();
		sender.enqueue(CommandFactory.confess());
		return true;
	}

	public boolean shake() {
		// Passes the throttle and updates lastSendTime like the other actions but enqueues no
		// command, so a shake still blocks other actions for 300 ms.
		if (SystemClock.uptimeMillis() - lastSendTime < 300)
			return false;

		lastSendTime = SystemClock.uptimeMillis();

		DebugLog.logMessage("Galaxy", "onShake LivenThingsUp");

		return true;
	}

	public boolean gentle() {
		if (SystemClock.uptimeMillis() - lastSendTime < 300)
			return false;

		lastSendTime = SystemClock.uptimeMillis();
		// The style commands log after enqueueing, so their message appears only when the command
		// was actually accepted.
		sender.enqueue(CommandFactory.gentle());
		DebugLog.logMessage("ly_", "getCmd_RouHe");
		return true;
	}

	/**
	 * 
	 * 摇滚
	 */

	public boolean rockStyle() {
		if (SystemClock.uptimeMillis() - lastSendTime < 300)
			return false;

		lastSendTime = SystemClock.uptimeMillis();
		sender.enqueue(CommandFactory.rockStyle());
		DebugLog.logMessage("ly_", "getCmd_YaoGun");
		return true;
	}

	/* 舒情 */
	public boolean emotional() {
		if (SystemClock.uptimeMillis() - lastSendTime < 300)
			return false;

		lastSendTime = SystemClock.uptimeMillis();
		sender.enqueue(CommandFactory.emotional());
		DebugLog.logMessage("ly_", "getCmd_ShuQing");
		return true;
	}

	/* 明亮 */
	public boolean bright() {

		if (SystemClock.uptimeMillis() - lastSendTime < 300)
			return false;

		lastSendTime = SystemClock.uptimeMillis();
		sender.enqueue(CommandFactory.bright());
		DebugLog.logMessage("ly_", "getCmd_MingLiang");
		return true;
	}

}
