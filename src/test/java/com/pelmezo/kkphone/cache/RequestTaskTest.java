/*
 * Checks that a RoomRequest submitted through ConnectionManager in STBnServer mode ends in
 * RequestResult.FAILED when the reply stops short of the records it announces. A local server
 * socket on port 3233 serves one connection: it reads the request, sends the short reply, then
 * half-closes its side.
 */
package com.pelmezo.kkphone.cache;

import static org.junit.Assert.assertEquals;

import com.pelmezo.kkphone.adapter.RoomAdapter;
import com.pelmezo.kkphone.app.GalaxyApplication;
import com.pelmezo.kkphone.app.ServerMode;
import com.pelmezo.kkphone.request.RequestResult;
import com.pelmezo.kkphone.request.RoomRequest;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RequestTaskTest {
	@Test
	public void aReplyCutShortFailsItsRequest() throws Exception {
		GalaxyApplication app = (GalaxyApplication) RuntimeEnvironment.getApplication();
		app.setMode(ServerMode.STBnServer);
		try (ServerSocket server = new ServerSocket()) {
			// Lets the bind succeed while the port is still in TIME_WAIT from an earlier run.
			server.setReuseAddress(true);
			server.bind(new InetSocketAddress("127.0.0.1", 3233));
			new Thread(() -> {
				try (Socket peer = server.accept()) {
					peer.getInputStream().read(new byte[1024]);
					// Two rooms are announced, then the server stops after half of the first.
					byte[] reply = new byte[4 + 48];
					// Only the low byte of the leading little-endian int is set, giving a count of
					// 2. The 48 bytes after it are all zero.
					reply[0] = 2;
					peer.getOutputStream().write(reply);
					peer.shutdownOutput();
					// The sleep keeps the socket open after the half-close, so the client sees
					// only end of stream. The get below gives up after 8 seconds, well before this
					// sleep ends.
					Thread.sleep(10000);
				} catch (IOException | InterruptedException e) {
				}
			}).start();
			assertEquals(RequestResult.FAILED, ConnectionManager.getInstance(app)
					.submit(new RoomRequest(new RoomAdapter(app, new ArrayList()))).get(8, TimeUnit.SECONDS));
		}
	}
}
