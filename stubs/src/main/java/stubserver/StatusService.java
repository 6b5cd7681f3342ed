// Stand-in (stubs/): the Mojang status service on this machine's loopback address. It answers the
// status list (a JSON list of one-entry objects, host to colour) with the colours the console sets.
package stubserver;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpServer;

public class StatusService {

	private final Map<String, String> colours = new LinkedHashMap<>();
	private final HttpServer http;

	public StatusService() throws IOException {
		for (String host : new String[] { "minecraft.net", "session.minecraft.net", "account.mojang.com",
				"authserver.mojang.com", "sessionserver.mojang.com", "api.mojang.com", "textures.minecraft.net",
				"mojang.com", "auth.mojang.com", "skins.minecraft.net" })
			colours.put(host, "green");
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", ex -> {
			StringBuilder json = new StringBuilder("[");
			synchronized (colours) {
				for (Map.Entry<String, String> e : colours.entrySet())
					json.append(json.length() > 1 ? "," : "").append("{\"").append(e.getKey()).append("\":\"")
							.append(e.getValue()).append("\"}");
			}
			byte[] body = json.append("]").toString().getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json");
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		});
		http.start();
	}

	public String getUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/check";
	}

	public void set(String host, String colour) {
		synchronized (colours) {
			colours.put(host, colour);
		}
	}

	public void stop() {
		http.stop(0);
	}
}
