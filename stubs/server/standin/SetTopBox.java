// Stand-in for a karaoke room's set-top box (a device, not rebuilt here): it keeps the room's
// playlist and audio state, applies the UDP commands the app sends (cache/CommandFactory's texts)
// and reports the state back as "STBCMD: ..." text (cache/CommandManager reads it) to the
// sender's address on port 2008, after each change and each heartbeat or refresh.
package standin;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class SetTopBox extends Thread {
	static final Charset GBK = Charset.forName("GBK");
	private final DatagramSocket socket;
	/** The playlist's media ids, the song playing first. */
	public final List<Integer> playlist = new ArrayList<Integer>();
	public int volume = 50, mic = 50, tone, vocal;
	public boolean muted, playing = true;
	/** Every command received, in order. */
	public final List<String> received = new ArrayList<String>();

	private SetTopBox(String host) throws SocketException {
		socket = new DatagramSocket(null);
		// The app's receiver listens on the wildcard address of the same port.
		socket.setReuseAddress(true);
		socket.bind(new InetSocketAddress(host, 2008));
		setDaemon(true);
	}

	/** Starts the box with the songs already queued in it (the song server's standby list). */
	public static SetTopBox start(String host, Integer... queued) throws SocketException {
		SetTopBox box = new SetTopBox(host);
		box.playlist.addAll(java.util.Arrays.asList(queued));
		box.start();
		return box;
	}

	public void close() {
		socket.close();
	}

	@Override
	public void run() {
		byte[] buffer = new byte[2048];
		while (!socket.isClosed()) {
			DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
			try {
				socket.receive(packet);
				String command = new String(packet.getData(), 0, packet.getLength(), GBK);
				String report;
				synchronized (this) {
					received.add(command);
					report = apply(command) ? state() : null;
				}
				if (report != null) {
					byte[] bytes = report.getBytes(GBK);
					socket.send(new DatagramPacket(bytes, bytes.length, packet.getAddress(), 2008));
				}
			} catch (IOException e) {
				return;
			}
		}
	}

	/** Applies one command; true when the state is to be reported. */
	boolean apply(String command) {
		String[] words = command.split(" ");
		String verb = words[0];
		if (verb.equals("PlaySong")) {
			playlist.add(number(command, "MediaID"));
		} else if (verb.equals("QueueSong")) {
			playlist.add(Math.min(1, playlist.size()), number(command, "MediaID"));
		} else if (verb.equals("DeleteSong")) {
			int index = number(command, "Index");
			if (index < playlist.size())
				playlist.remove(index);
		} else if (verb.equals("MoveSong")) {
			int from = number(command, "From"), to = number(command, "To");
			if (from < playlist.size() && to < playlist.size())
				playlist.add(to, playlist.remove(from));
		} else if (verb.equals("NextSong")) {
			if (!playlist.isEmpty())
				playlist.remove(0);
		} else if (verb.equals("Pause")) {
			playing = !playing;
		} else if (verb.equals("Restart")) {
			playing = true;
		} else if (verb.equals("SwitchVocal")) {
			vocal = vocal == 0 ? 1 : 0;
		} else if (verb.equals("Mute")) {
			muted = !muted;
		} else if (verb.equals("Volume")) {
			volume = Math.max(0, Math.min(100, volume + (number(command, "Up") == 1 ? 10 : -10)));
		} else if (verb.equals("Mic")) {
			mic = Math.max(0, Math.min(90, mic + (number(command, "Up") == 1 ? 10 : -10)));
		} else if (verb.equals("Tone")) {
			tone = Math.max(-5, Math.min(5, tone + (number(command, "Up") == 1 ? 1 : -1)));
		} else {
			// Heartbeat and Refresh ask for the state; Leave, CallService, Effect, Light and
			// Message change nothing here.
			return verb.equals("Heartbeat") || verb.equals("Refresh");
		}
		return true;
	}

	private static int number(String command, String key) {
		for (String word : command.split(" "))
			if (word.startsWith(key + ":"))
				return Integer.parseInt(word.substring(key.length() + 1));
		throw new IllegalArgumentException(command);
	}

	synchronized String state() {
		StringBuilder media = new StringBuilder();
		for (int id : playlist)
			media.append(media.length() > 0 ? "," : "").append(id);
		return "STBCMD: Volume:" + volume + " Mic:" + mic + " Tone:" + tone + " Mute:" + (muted ? 1 : 0)
				+ " Play:" + (playing ? 1 : 0) + " Vocal:" + vocal + " Media:" + media;
	}

	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? args[0] : "127.0.0.2", 20005, 20013, 20029).join();
	}
}
