package com.pelmezo.kkphone.cache;

import com.pelmezo.kkphone.model.SongInfo;

/**
 * The texts of the commands sent to the room's set-top box over UDP, one datagram each, written
 * as the song server's requests are: a verb, then Key:Value fields separated by single spaces.
 * Songs go by their media id; queue positions count from 1, 0 being the song playing.
 */
public class CommandFactory {
	public static String heartbeat(int deviceId, int checkValue) {
		return "Heartbeat DeviceID:" + deviceId + " Check:" + checkValue;
	}

	public static String leave(int deviceId, int checkValue) {
		return "Leave DeviceID:" + deviceId + " Check:" + checkValue;
	}

	/**
	 * Asks the box to send its state back.
	 */
	public static String refresh() {
		return "Refresh";
	}

	/**
	 * Appends the song to the end of the playlist.
	 */
	public static String playSong(SongInfo song) {
		return "PlaySong MediaID:" + song.getMediaId();
	}

	/**
	 * Puts the song first in the queue, to play next.
	 */
	public static String queueSong(SongInfo song) {
		return "QueueSong MediaID:" + song.getMediaId();
	}

	public static String deleteSong(int index) {
		return "DeleteSong Index:" + index;
	}

	/**
	 * Moves the song at queue position from to position to.
	 */
	public static String moveSong(int from, int to) {
		return "MoveSong From:" + from + " To:" + to;
	}

	public static String nextSong() {
		return "NextSong";
	}

	/**
	 * Pauses a playing song, or plays a paused one.
	 */
	public static String pause() {
		return "Pause";
	}

	public static String switchVocal() {
		return "SwitchVocal";
	}

	public static String restart() {
		return "Restart";
	}

	/**
	 * Mutes, or unmutes when muted.
	 */
	public static String mute() {
		return "Mute";
	}

	public static String adjustVolume(boolean up) {
		return "Volume Up:" + (up ? 1 : 0);
	}

	public static String adjustPitch(boolean up) {
		return "Tone Up:" + (up ? 1 : 0);
	}

	public static String adjustMicPitch(boolean up) {
		return "Mic Up:" + (up ? 1 : 0);
	}

	public static String callService() {
		return "CallService";
	}

	public static String praise() {
		return "Effect Name:Praise";
	}

	public static String prank() {
		return "Effect Name:Prank";
	}

	public static String confess() {
		return "Effect Name:Confess";
	}

	public static String gentle() {
		return "Light Mood:Gentle";
	}

	public static String rockStyle() {
		return "Light Mood:Rock";
	}

	public static String emotional() {
		return "Light Mood:Lyrical";
	}

	public static String bright() {
		return "Light Mood:Bright";
	}

	/**
	 * Chat text for the room screen, emoticons written as their [tags]; the text runs to the end.
	 */
	public static String expression(String text) {
		return "Message Text:" + text;
	}
}
