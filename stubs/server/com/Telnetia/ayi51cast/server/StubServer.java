// Stands in for the app's backend (the "ayi_app_interface" JSON service at 203.0.113.10 / 203.0.113.1).
//
// Layout: StubServer (HTTP on the JDK's com.sun.net.httpserver, param parsing, dispatch, stored files),
// Store (the seed tables from seed.json as lists of String maps, id generation, paging, uploads, SMS codes),
// Json (reply helpers), and one *Routes class per backend area (CoreRoutes: login/user; later NurseRoutes,
// OrderRoutes, MoneyRoutes, ZoneRoutes ...). A route is keyed on the last two path segments
// ("user/userCity.json") whatever host or prefix the app wrote; it gets the query (GET) and form body (POST)
// parameters and returns a String (sent as is) or a Map/List (sent as JSON). To add an area: write
// XRoutes.register(Map<String, Route>) with r.put("folder/method.json", XRoutes::method) and call it in ROUTES below.
// Any other GET whose last two segments name a stored upload ("upload/f3.png") returns that file's bytes.
// Requests are handled one at a time on the server thread, so the Store needs no locking.
// Tests: start() on 127.0.0.1 port 0 returns the base URL; stop(). Alone: main(port).
package com.Telnetia.ayi51cast.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class StubServer {
	public interface Route { Object handle(Req q); }

	/** The request parameters; a missing one reads as "". */
	public static class Req {
		public final Map<String, String> map = new HashMap<>();
		public String get(String name) { String v = map.get(name); return v == null ? "" : v; }
	}

	static final Map<String, Route> ROUTES = new HashMap<>();
	static {
		CoreRoutes.register(ROUTES);
		CollectRoutes.register(ROUTES);
		NurseRoutes.register(ROUTES);
		NeedRoutes.register(ROUTES);
		OrderRoutes.register(ROUTES);
		MoneyRoutes.register(ROUTES);
		ZoneRoutes.register(ROUTES);
	}

	static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
	private static HttpServer server;

	public static synchronized String start() throws IOException { return start("127.0.0.1", 0); }

	/** Loads the seed afresh and serves; returns the base URL, e.g. http://127.0.0.1:40213 */
	public static synchronized String start(String host, int port) throws IOException {
		stop();
		Store.load();
		server = HttpServer.create(new InetSocketAddress(host, port), 0);
		server.createContext("/", StubServer::serve);
		server.start();
		return "http://" + host + ":" + server.getAddress().getPort();
	}

	public static synchronized void stop() {
		if (server != null) server.stop(0);
		server = null;
	}

	public static void main(String[] args) throws IOException {
		System.out.println("serving at " + start("0.0.0.0", args.length > 0 ? Integer.parseInt(args[0]) : 8080));
	}

	private static void serve(HttpExchange ex) throws IOException {
		int code = 200;
		byte[] body;
		String type = "application/json;charset=UTF-8";
		try {
			String[] seg = ex.getRequestURI().getPath().replaceAll("/+", "/").split("/");
			String key = seg.length < 2 ? "" : seg[seg.length - 2] + "/" + seg[seg.length - 1];
			Req q = new Req();
			parse(ex.getRequestURI().getRawQuery(), q);
			parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), q);
			Route r = ROUTES.get(key);
			if (r != null) {
				Object o = r.handle(q);
				body = (o instanceof String ? (String) o : GSON.toJson(o)).getBytes(StandardCharsets.UTF_8);
			} else if (Store.files.containsKey(key)) {
				body = Store.files.get(key);
				type = key.endsWith(".png") ? "image/png" : key.endsWith(".jpg") ? "image/jpeg"
						: key.endsWith(".amr") ? "audio/amr" : "application/octet-stream";
			} else {
				code = 404;
				body = GSON.toJson(Json.fault("no such method: " + key)).getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			code = 500;
			body = GSON.toJson(Json.fault(String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream os = ex.getResponseBody()) { os.write(body); }
	}

	private static void parse(String s, Req q) {
		if (s == null || s.isEmpty()) return;
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
			if (!k.isEmpty()) q.map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}
}
