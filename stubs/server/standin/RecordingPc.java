// Stand-in for the room's recording PC (outside machine), TCP port 34003: takes a request for a
// recording (int 0x12, then its path as 200 bytes of GBK, e.g. d:\录音\folder\0001name.mp3) and
// sends the file under a local folder at that path, drive left out: its size, then chunks each
// preceded by their length and acknowledged by the app, then -1. Ints are little-endian.
package standin;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.file.Files;

public class RecordingPc extends Thread {
	private final ServerSocket listener;
	private final File recordings;

	private RecordingPc(File recordings) throws IOException {
		this.recordings = recordings;
		listener = new ServerSocket();
		listener.setReuseAddress(true);
		listener.bind(new InetSocketAddress("127.0.0.1", 34003));
		setDaemon(true);
	}

	public static RecordingPc start(File recordings) throws IOException {
		RecordingPc pc = new RecordingPc(recordings);
		pc.start();
		return pc;
	}

	public void close() throws IOException {
		listener.close();
	}

	@Override
	public void run() {
		while (!listener.isClosed()) {
			try (Socket socket = listener.accept()) {
				DataInputStream in = new DataInputStream(socket.getInputStream());
				OutputStream out = socket.getOutputStream();
				in.readInt();
				byte[] path = new byte[200];
				in.readFully(path);
				String name = new String(path, Charset.forName("GBK")).trim().replaceAll("\0.*", "");
				File file = new File(recordings, name.substring(name.indexOf(':') + 1).replace('\\', '/'));
				if (!file.isFile())
					continue;
				byte[] data = Files.readAllBytes(file.toPath());
				out.write(littleEndian(data.length));
				for (int at = 0; at < data.length; at += 1024) {
					int length = Math.min(1024, data.length - at);
					out.write(littleEndian(length));
					out.write(data, at, length);
					in.readInt();
				}
				out.write(littleEndian(-1));
				out.flush();
			} catch (IOException e) {
				// The app closes or times out on its side; the next request is served anew.
			}
		}
	}

	private static byte[] littleEndian(int value) {
		return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array();
	}
}
