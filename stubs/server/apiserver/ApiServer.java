/*
 * Stand-in for the news alarm's web API, its sign-in (SSO) page and its picture server, which cannot
 * be reached here. On 127.0.0.1 it answers from a data folder, routed by the request, and from what
 * earlier requests stored in memory (issued UAIDs, tokens, saved regions). "{server}" in a data file
 * stands for this server's address. The data folder holds:
 *   version.json                 "versions" of the version call (the config URLs are added here)
 *   config.json                  the config call's answer
 *   channels/<channel>/tiles.json the tiles of a channel; version and config answer for these channels
 *   items/<kind>/<id>.json       the tile items, at <base>/<kind>/<id> (the tile urls)
 *   forecasts/<id>.json          <base>/weather/<id>/forecast
 *   articles/<id>.json           <base>/articles/<id>[/photo-album]; "subscribers_only": true marks
 *                                one for subscribers only
 *   regions.json, users.json     region search; sign-in users ("password", "subscriber")
 *   login.html, pictures/        the sign-in page (/login/LOGIN, /login/DETAILS); the pictures
 * An article needs a valid x-persgroep-access-token when the app of target ad asks (it sends its
 * UAID in the "UAID" header, hln in "x-wekker-uaid") or when it is for subscribers only (403 for a
 * user who is not a subscriber); the user call always needs one.
 * Command line: ApiServer <port, 0 = free> <data folder>.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class ApiServer {

	private static final long TOKEN_LIFETIME = 60 * 60 * 1000;

	private final HttpServer server;
	private final File data;
	private final Gson gson = new Gson();
	private final Map<String, JsonObject> accessTokens = new ConcurrentHashMap<>();
	private final Map<String, JsonObject> refreshTokens = new ConcurrentHashMap<>();
	private final Map<String, JsonObject> settings = new ConcurrentHashMap<>();

	private ApiServer(int port, File dataFolder) throws IOException {
		data = dataFolder;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "apiserver");
			t.setDaemon(true);
			return t;
		}));
		server.createContext("/", this::handle);
	}

	public static ApiServer start(int port, File dataFolder) throws IOException {
		ApiServer apiServer = new ApiServer(port, dataFolder);
		apiServer.server.start();
		return apiServer;
	}

	public static void main(String[] args) throws IOException {
		ApiServer apiServer = start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("API server on " + apiServer.getUrlTemplate());
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** The value for the app's meta-data "mobi.zennotix.persgroep.nieuwswekker.api". */
	public String getUrlTemplate() {
		return address() + "/api/{channel}/";
	}

	public void stop() {
		server.stop(0);
	}

	private String address() {
		return "http://127.0.0.1:" + getPort();
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String[] s = ex.getRequestURI().getPath().replaceAll("/+", "/").replaceAll("^/|/$", "").split("/");
			String method = ex.getRequestMethod();
			if (s[0].equals("pictures") && s.length == 2) {
				File file = new File(data, "pictures/" + s[1]);
				send(ex, file.isFile() ? 200 : 404, Files.probeContentType(file.toPath()), file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0]);
			} else if (s[0].equals("login") && s.length == 2) {
				login(ex, s[1], method);
			} else if (s[0].equals("api") && s.length == 3 && new File(data, "channels/" + s[1]).isDirectory() && s[2].matches("version|config")) {
				meta(ex, s[1], s[2]);
			} else if (s[0].equals("api") && s.length > 1) {
				api(ex, method, s);
			} else {
				json(ex, 404, null);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			json(ex, 500, null);
		}
	}

	private void meta(HttpExchange ex, String channel, String call) throws IOException {
		if (call.equals("config")) {
			json(ex, 200, read("config.json"));
			return;
		}
		JsonObject version = JsonParser.parseString(read("version.json")).getAsJsonObject();
		String configUrl = address() + "/api/" + channel + "/config";
		long modified = new File(data, "config.json").lastModified();
		version.addProperty("config_url", configUrl);
		version.addProperty("config_last_modified", modified);
		version.addProperty("config_static_url", configUrl);
		version.addProperty("config_static_last_modified", modified);
		json(ex, 200, version.toString());
	}

	/** The calls relative to the config's base_url ("{server}/api/"). */
	private void api(HttpExchange ex, String method, String[] s) throws IOException {
		if (method.equals("POST") && s.length == 2 && s[1].equals("uaid")) {
			json(ex, 200, "{\"uaid\":\"" + UUID.randomUUID() + "\"}");
		} else if (s[1].equals("channels") && s.length > 3) {
			channel(ex, method, s[2], String.join("/", Arrays.copyOfRange(s, 3, s.length)));
		} else if (s[1].equals("articles") && (s.length == 3 || s.length == 4 && s[3].equals("photo-album"))) {
			article(ex, s[2]);
		} else if (s[1].equals("weather") && s.length == 4 && s[3].equals("forecast")) {
			json(ex, 200, read("forecasts/" + s[2] + ".json"));
		} else if (method.equals("GET") && s.length == 3) {
			json(ex, 200, read("items/" + s[1] + "/" + s[2] + ".json"));
		} else {
			json(ex, 404, null);
		}
	}

	private void channel(HttpExchange ex, String method, String channel, String call) throws IOException {
		String[] c = call.split("/");
		if (call.equals("tiles")) {
			json(ex, 200, read("channels/" + channel + "/tiles.json"));
		} else if (call.equals("auth/user")) {
			JsonObject user = user(ex);
			json(ex, user == null ? 401 : 200, user == null ? null : gson.toJson(publicUser(user)));
		} else if (call.equals("auth/token")) {
			JsonObject user = refreshTokens.remove(String.valueOf(ex.getRequestHeaders().getFirst("x-persgroep-refresh-token")));
			json(ex, user == null ? 401 : 200, user == null ? null : tokens(user));
		} else if (call.equals("config/regions")) {
			String q = query(ex).getOrDefault("q", "").trim().toLowerCase(Locale.ROOT);
			JsonArray results = new JsonArray();
			for (JsonElement region : JsonParser.parseString(read("regions.json")).getAsJsonArray()) {
				for (Map.Entry<String, JsonElement> field : region.getAsJsonObject().entrySet()) {
					if (q.isEmpty() || q.equals("?") || field.getValue().getAsString().toLowerCase(Locale.ROOT).contains(q)) {
						results.add(region);
						break;
					}
				}
			}
			JsonObject answer = new JsonObject();
			answer.add("results", results);
			json(ex, 200, answer.toString());
		} else if (c.length == 3 && c[0].equals("settings") && c[2].equals("region") && method.equals("PUT")) {
			JsonObject body = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
			JsonObject stored = new JsonObject();
			stored.addProperty("uaid", c[1]);
			stored.add("settings", new JsonObject());
			stored.getAsJsonObject("settings").add("region", body);
			settings.put(c[1], stored);
			json(ex, 204, null);
		} else if (c.length == 2 && c[0].equals("settings")) {
			JsonObject stored = settings.get(c[1]);
			json(ex, stored == null ? 404 : 200, stored == null ? null : stored.toString());
		} else {
			json(ex, 404, null);
		}
	}

	private void article(HttpExchange ex, String id) throws IOException {
		String text = read("articles/" + id + ".json");
		if (text == null) {
			json(ex, 404, null);
			return;
		}
		JsonObject article = JsonParser.parseString(text).getAsJsonObject();
		boolean forSubscribers = article.has("subscribers_only") && article.get("subscribers_only").getAsBoolean();
		JsonObject user = user(ex);
		if (user == null && (forSubscribers || ex.getRequestHeaders().containsKey("UAID"))) {
			json(ex, 401, null);
		} else if (forSubscribers && !user.get("subscriber").getAsBoolean()) {
			json(ex, 403, null);
		} else {
			json(ex, 200, text);
		}
	}

	/** The sign-in page of the SSO entry (LOGIN, DETAILS): its form sets the tokens cookie the app reads. */
	private void login(HttpExchange ex, String entry, String method) throws IOException {
		JsonObject sso = JsonParser.parseString(read("config.json")).getAsJsonObject().getAsJsonObject("sso").getAsJsonObject(entry);
		if (sso == null) {
			send(ex, 200, "text/html; charset=utf-8", "<html><body>Signed in.</body></html>".getBytes(StandardCharsets.UTF_8));
			return;
		}
		if (method.equals("POST")) {
			Map<String, String> form = parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			for (JsonElement u : JsonParser.parseString(read("users.json")).getAsJsonArray()) {
				JsonObject user = u.getAsJsonObject();
				if (user.get("email").getAsString().equals(form.get("email")) && user.get("password").getAsString().equals(form.get("password"))) {
					ex.getResponseHeaders().add("Set-Cookie", "authentication_tokens=" + tokens(user) + "; Path=/");
					ex.getResponseHeaders().add("Location", sso.get("redirect_uri").getAsString());
					send(ex, 302, null, new byte[0]);
					return;
				}
			}
		}
		send(ex, method.equals("POST") ? 401 : 200, "text/html; charset=utf-8", read("login.html").getBytes(StandardCharsets.UTF_8));
	}

	/** New tokens for the user: {"access_token","refresh_token","expiry_date" (ms)}. */
	private String tokens(JsonObject user) {
		String access = UUID.randomUUID().toString();
		String refresh = UUID.randomUUID().toString();
		long expiry = System.currentTimeMillis() + TOKEN_LIFETIME;
		JsonObject held = user.deepCopy();
		held.addProperty("expiry", expiry);
		accessTokens.put(access, held);
		refreshTokens.put(refresh, user);
		JsonObject tokens = new JsonObject();
		tokens.addProperty("access_token", access);
		tokens.addProperty("refresh_token", refresh);
		tokens.addProperty("expiry_date", expiry);
		return tokens.toString();
	}

	/** The user of a valid x-persgroep-access-token, or null. */
	private JsonObject user(HttpExchange ex) {
		JsonObject user = accessTokens.get(String.valueOf(ex.getRequestHeaders().getFirst("x-persgroep-access-token")));
		return user != null && user.get("expiry").getAsLong() > System.currentTimeMillis() ? user : null;
	}

	private static JsonObject publicUser(JsonObject user) {
		JsonObject answer = new JsonObject();
		for (String key : new String[] {"name", "user_id", "email"}) {
			answer.add(key, user.get(key));
		}
		return answer;
	}

	/** A data file's text with "{server}" filled in, or null when it is not there. */
	private String read(String name) throws IOException {
		File file = new File(data, name);
		return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replace("{server}", address()) : null;
	}

	private static Map<String, String> query(HttpExchange ex) {
		return parse(ex.getRequestURI().getRawQuery());
	}

	private static Map<String, String> parse(String encoded) {
		Map<String, String> values = new HashMap<>();
		if (encoded != null) {
			for (String pair : encoded.split("&")) {
				String[] kv = pair.split("=", 2);
				values.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		return values;
	}

	/** A JSON answer; a missing body (null) gives 404 unless the status says otherwise. */
	private static void json(HttpExchange ex, int status, String body) throws IOException {
		if (body == null && status == 200) {
			status = 404;
		}
		send(ex, status, "application/json; charset=utf-8", body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		if (type != null) {
			ex.getResponseHeaders().set("Content-Type", type);
		}
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
