package com.pelmezo.kkphone.cache;

import com.pelmezo.kkphone.app.AppState;
import com.pelmezo.kkphone.app.GalaxyApplication;
import com.pelmezo.kkphone.app.PlaylistManager;

import java.util.ArrayList;

/**
 * Applies the state the set-top box reports, as UdpReceiver queues it. A report reads
 * "STBCMD: Volume:50 Mic:45 Tone:0 Mute:0 Play:1 Vocal:1 Media:12,7,30": volume 0-100, mic 0-90,
 * tone -5..5, muted, playing, vocal track (0 accompaniment, 1 guide or original, 3 original) and
 * the playlist's media ids, the song playing first. A field may be left out.
 */
public class CommandManager {
	private static CommandManager instance;
	ArrayList<String> queue = new ArrayList<String>();
	String[] commands = new String[0];
	private GalaxyApplication app;
	private CommandDispatcher dispatcher;

	private CommandManager(GalaxyApplication app) {
		this.app = app;
	}

	public static CommandManager getInstance(GalaxyApplication app) {
		if (instance == null)
			instance = new CommandManager(app);
		return instance;
	}

	/**
	 * Queues a report; the dispatcher thread is started on the first one after a shutdown.
	 */
	public synchronized void enqueue(String command) {
		if (dispatcher == null) {
			dispatcher = new CommandDispatcher(this);
			dispatcher.start();
		}
		synchronized (queue) {
			queue.add(command);
		}
	}

	public synchronized void shutdown() {
		if (dispatcher != null) {
			dispatcher.interrupt();
			dispatcher = null;
		}
	}

	final void drainQueue() {
		synchronized (queue) {
			commands = queue.toArray(new String[0]);
			queue.clear();
		}
	}

	final String commandAt(int i) {
		return commands[i];
	}

	/**
	 * A field whose number does not read ends the report; the fields before it stay applied.
	 */
	final void applyReport(String command) {
		AppState state = AppState.getInstance(app);
		try {
			for (String field : command.substring("STBCMD:".length()).trim().split("\\s+")) {
				int colon = field.indexOf(':');
				if (colon < 0)
					continue;
				String key = field.substring(0, colon);
				String value = field.substring(colon + 1);
				if (key.equals("Media")) {
					String[] parts = value.length() == 0 ? new String[0] : value.split(",");
					int[] ids = new int[parts.length];
					for (int i = 0; i < parts.length; i++)
						ids[i] = Integer.parseInt(parts[i]);
					PlaylistManager.getInstance(app).setMediaIds(ids);
				} else if (key.equals("Volume")) {
					state.setVolume(Integer.parseInt(value));
				} else if (key.equals("Mic")) {
					state.setMic(Integer.parseInt(value));
				} else if (key.equals("Tone")) {
					state.setTone(Integer.parseInt(value));
				} else if (key.equals("Mute")) {
					state.setMuted(value.equals("1"));
				} else if (key.equals("Play")) {
					state.setPlaying(value.equals("1"));
				} else if (key.equals("Vocal")) {
					state.setVocal(Integer.parseInt(value));
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
}
