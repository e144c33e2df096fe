/*
 * Starts a local HttpServer that serves the current value of published as Version.txt and points
 * Main at it through the /s argument. It then checks the updates label for a matching version, a
 * newer version and a stopped server.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class UpdateTest {
	/**
	 * The version text the handler returns; it is changed between calls to fetchUpdates.
	 */
	static String published = "";

	@Test
	public void labelShowsServerVersionOrOffline() throws Exception {
		// Port 0 lets the system pick a free port, which is read back when building the argument.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/f4/Version.txt", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				byte[] body = (published + "\n").getBytes();
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		Main.getArguments(new String[] {"/s", "127.0.0.1:" + server.getAddress().getPort() + "/f4"});
		Main.url();

		published = Main.version;
		Update.fetchUpdates();
		assertEquals("No updates!", AppWindow.updates.getText());

		published = "1.0.002";
		Update.fetchUpdates();
		assertEquals("Update available: 1.0.002", AppWindow.updates.getText());
		// Reporting an update must leave no file at Update.localGlobalVersion.
		assertFalse(new File(Update.localGlobalVersion).exists());

		// With the server stopped, the request cannot connect, which must show as offline.
		server.stop(0);
		Update.fetchUpdates();
		assertEquals("Server Offline", AppWindow.updates.getText());
	}
}
