// Stand-in for the level server that CloudService and AutoUpdate talk to; it is not that server.
// It keeps everything in memory and serves only the requests the editor sends, on 127.0.0.1.
// Start: java stubs/CloudServer.java PORT CODE... [--editor VERSION FILE]
// Each link CODE gets its own user id (user1, user2, ... in the order given). With --editor,
// get-editor-version answers VERSION and get-editor the bytes of FILE.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class CloudServer
{
	private static final Map<String, String> s_users = new HashMap<>();
	private static final Map<String, Map<String, String>> s_levels = new HashMap<>();
	private static String s_editorVersion = "";
	private static Path s_editorFile;

	public static void main(String[] args) throws IOException
	{
		int port = Integer.parseInt(args[0]);
		for (int i = 1; i < args.length; i++) {
			if (args[i].equals("--editor")) {
				s_editorVersion = args[i + 1];
				s_editorFile = Path.of(args[i + 2]);
				i += 2;
			} else {
				s_users.put(args[i], "user" + (s_users.size() + 1));
			}
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", CloudServer::handle);
		server.start();
		System.out.println("CloudServer stand-in listening on 127.0.0.1:" + port);
	}

	private static Map<String, String> query(HttpExchange exchange)
	{
		Map<String, String> values = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		if (raw == null) {
			return values;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return values;
	}

	private static synchronized void handle(HttpExchange exchange) throws IOException
	{
		Map<String, String> q = query(exchange);
		Map<String, String> levels = s_levels.computeIfAbsent(q.getOrDefault("user_id", ""), k -> new LinkedHashMap<>());
		String name = q.getOrDefault("level_name", "");
		byte[] answer = new byte[0];
		switch (exchange.getRequestURI().getPath()) {
			case "/get-user":
				answer = s_users.getOrDefault(q.getOrDefault("code", ""), "").getBytes(StandardCharsets.UTF_8);
				break;
			case "/save-level":
				levels.put(name, new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				break;
			case "/get-level":
				answer = levels.getOrDefault(name, "").getBytes(StandardCharsets.UTF_8);
				break;
			case "/get-level-list":
				answer = String.join("\n", levels.keySet()).getBytes(StandardCharsets.UTF_8);
				break;
			case "/delete-level":
				levels.remove(name);
				break;
			case "/get-editor-version":
				answer = s_editorVersion.getBytes(StandardCharsets.UTF_8);
				break;
			case "/get-editor":
				if (s_editorFile != null) {
					answer = Files.readAllBytes(s_editorFile);
				}
				break;
			default:
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
		}
		exchange.sendResponseHeaders(200, answer.length == 0 ? -1 : answer.length);
		OutputStream os = exchange.getResponseBody();
		os.write(answer);
		os.close();
	}
}
