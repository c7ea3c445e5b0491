// Stand-in for the venue's web service (outside machine): answers a scanned room link
// (http://host/qr/<payload>) with the JSON the app reads, naming this service's own address as
// the relay (tranip), and serves recording files from a folder under /records/.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class VenueWeb {
	private final HttpServer server;

	private VenueWeb(int port, File recordings) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/qr/", exchange -> {
			String json = "{\"code\":\"1\",\"msg\":\"ok\",\"requesturl\":\"" + exchange.getRequestURI().getPath()
					+ "\",\"roominfo\":\"\",\"tranip\":\"" + exchange.getLocalAddress().getAddress().getHostAddress() + "\"}";
			reply(exchange, 200, json.getBytes(StandardCharsets.UTF_8));
		});
		server.createContext("/records/", exchange -> {
			File file = new File(recordings, exchange.getRequestURI().getPath().substring("/records/".length()));
			if (file.isFile())
				reply(exchange, 200, Files.readAllBytes(file.toPath()));
			else
				reply(exchange, 404, new byte[0]);
		});
		server.start();
	}

	public static VenueWeb start(int port, File recordings) throws IOException {
		return new VenueWeb(port, recordings);
	}

	private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public void stop() {
		server.stop(0);
	}
}
