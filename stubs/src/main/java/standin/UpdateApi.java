/*
 * Stand-in for the update API that Main's update check posts to, on a port of 127.0.0.1. A POST to
 * /api/general.php with "resource=ID" in its form body is answered with the version given for ID.
 * Arguments: PORT ID=VERSION...
 */
package standin;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpServer;

public final class UpdateApi {
	private UpdateApi() {
	}

	public static HttpServer start(int port, Map<String, String> versions) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/api/general.php", exchange -> {
			String version = null;
			for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
				if (pair.startsWith("resource=")) {
					version = versions.get(pair.substring("resource=".length()));
				}
			}
			if ("POST".equals(exchange.getRequestMethod()) && version != null) {
				byte[] reply = version.getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(200, reply.length);
				exchange.getResponseBody().write(reply);
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		Map<String, String> versions = new HashMap<>();
		for (int i = 1; i < args.length; i++) {
			String[] idVersion = args[i].split("=", 2);
			versions.put(idVersion[0], idVersion[1]);
		}
		HttpServer server = start(Integer.parseInt(args[0]), versions);
		System.out.println("Update API listening on http://127.0.0.1:" + server.getAddress().getPort() + "/api/general.php");
	}
}
