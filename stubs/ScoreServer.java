/*
 * Stand-in for the game's world score server, which can't be had here. A small HTTP server on
 * this machine: it keeps in memory the entries it is sent, per mode, and answers a mode's ten best
 * as ten lines, each ending in "~~" (empty lines pad a short table).
 *
 * GET /scores?mode=M[&name=N&email=E&country=C&score=S]
 * Start: java stubs/ScoreServer.java [port]   (8765 by default, as AirRacing.jad names it)
 */
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer {
	private static final Map<String, List<String[]>> TABLES = new HashMap<>();

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/scores", exchange -> {
			Map<String, String> query = new HashMap<>();
			String raw = exchange.getRequestURI().getRawQuery();
			for (String pair : raw == null ? new String[0] : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
			StringBuilder reply = new StringBuilder();
			synchronized (TABLES) {
				List<String[]> table = TABLES.computeIfAbsent(query.getOrDefault("mode", "1"), m -> new ArrayList<>());
				if (query.containsKey("name")) {
					table.add(new String[] { query.get("name"), query.getOrDefault("country", ""), query.get("score") });
					table.sort(Comparator.comparingInt((String[] e) -> Integer.parseInt(e[2])).reversed());
				}
				for (int i = 0; i < 10; i++) {
					if (i < table.size()) {
						String[] e = table.get(i);
						reply.append(i + 1).append(". ").append(e[0]).append(" (").append(e[1]).append(") ").append(e[2]);
					}
					reply.append("~~");
				}
			}
			byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.out.println("Score server stand-in on http://localhost:" + port + "/scores");
	}
}
