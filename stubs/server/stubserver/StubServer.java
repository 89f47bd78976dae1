// Stand-in for the app's backend server: serves every exchange the app sends, on loopback, from its own state (seed.json).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The state is kept in public fields so that tests can read and change it. Orders, drivers and the
 * other records are fastjson objects with the keys the app reads; {@link #reset()} reloads the seed.
 */
public class StubServer {

	/** Drivers: userid, account, password, token, username, sfsh, settlement, invitecode, salesman, balance, coins, redbags, avatar, papers, profile. */
	public JSONArray drivers;
	/** Shippers (the orders' fbr): userid, username, tel, companyname, comaddress. */
	public JSONArray customers;
	/** Orders with the keys of DaiJieDanEntity, plus jdrid, slips (release-slip file paths) and photos (orderOperate → file paths). */
	public JSONArray orders;
	public JSONArray ports;
	public JSONArray complainReasons;
	/** Saved complaints: id, userid, orderid, complainid, content, custype, createtime. */
	public JSONArray complaints;
	/** Evaluation tags: "cust" (for rating shippers) and "driver" (for rating drivers), each a list of {id, title}. */
	public JSONObject tags;
	/** Ratings of both kinds (saveEvaluationInfo and saveJudge): id, kind, orderid, userid (rated), by, score, content, tags, createtime. */
	public JSONArray evaluations;
	/** Messages: id, user ("" = everybody), title, content, createtime. */
	public JSONArray messages;
	/** Cost records: id, orderid = ddid, driverid, qdwz, zdwz, amt, actualamt, costtype, coststatus ("1" received), verifystatus, codedesc, createtime, ... */
	public JSONArray costs;
	/** Withdrawals: id, driverid, drawmoney, bank, cardno, createtime. */
	public JSONArray withdrawals;
	/** Location points: userid, point_x, point_y, type, createtime. */
	public JSONArray points;
	/** Latest app version: AppName, ApkName, versionName, versionNo. */
	public JSONObject version;
	public byte[] apk;
	/** Valid tokens: tokenId → userid. */
	public Map<String, String> tokens;
	/** The last SMS code "sent" to each phone. */
	public Map<String, String> smsCodes;
	/** Stored files by path without leading slash, e.g. upload/user/1001/head_1.jpg. */
	public Map<String, byte[]> files;

	int seq;
	private HttpServer http;
	private final Map<String, Route> routes = new HashMap<String, Route>();

	interface Handler {
		Object handle(Req r) throws Exception;
	}

	static class Route {
		final boolean token;
		final Handler handler;

		Route(boolean token, Handler handler) {
			this.token = token;
			this.handler = handler;
		}
	}

	/** One request: merged query and form (or multipart) fields, the driver of its token, uploaded file parts. */
	static class Req {
		final Map<String, String> p = new HashMap<String, String>();
		final Map<String, byte[]> fileParts = new HashMap<String, byte[]>();
		JSONObject me;

		/** The field's value, "" when absent or sent as a bare name. */
		String p(String name) {
			String v = p.get(name);
			return v == null ? "" : v.trim();
		}
	}

	public static StubServer start(int port) throws IOException {
		StubServer s = new StubServer();
		s.reset();
		new Api(s).register();
		s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.http.createContext("/", s::serve);
		s.http.start();
		return s;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String url() {
		return "http://127.0.0.1:" + port();
	}

	public void stop() {
		http.stop(0);
	}

	/** Runs the server alone (port from args[0], default 8080) until the process is killed. */
	public static void main(String[] args) throws IOException {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println(s.url());
	}

	/** Loads a fresh state from seed.json. */
	public synchronized void reset() {
		JSONObject seed;
		try (InputStream in = StubServer.class.getResourceAsStream("seed.json")) {
			seed = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new IllegalStateException("seed.json not readable", e);
		}
		drivers = seed.getJSONArray("drivers");
		customers = seed.getJSONArray("customers");
		ports = seed.getJSONArray("ports");
		complainReasons = seed.getJSONArray("complainReasons");
		tags = seed.getJSONObject("tags");
		evaluations = seed.getJSONArray("evaluations");
		messages = seed.getJSONArray("messages");
		costs = seed.getJSONArray("costs");
		version = seed.getJSONObject("version");
		apk = version.getString("apk").getBytes(StandardCharsets.UTF_8);
		complaints = new JSONArray();
		withdrawals = new JSONArray();
		points = new JSONArray();
		orders = new JSONArray();
		for (Object o : seed.getJSONArray("orders")) {
			JSONObject order = new JSONObject(new LinkedHashMap<String, Object>());
			order.putAll(seed.getJSONObject("orderDefaults"));
			order.putAll((JSONObject) o);
			order.put("photos", new JSONObject());
			orders.add(order);
		}
		tokens = new HashMap<String, String>();
		for (Object d : drivers)
			tokens.put(((JSONObject) d).getString("token"), ((JSONObject) d).getString("userid"));
		smsCodes = new HashMap<String, String>();
		files = new HashMap<String, byte[]>();
		for (Map.Entry<String, Object> f : seed.getJSONObject("files").entrySet())
			files.put(f.getKey(), Base64.getDecoder().decode((String) f.getValue()));
		seq = 9000;
	}

	public JSONObject driver(String userid) {
		return find(drivers, "userid", userid);
	}

	public JSONObject driverByAccount(String account) {
		return find(drivers, "account", account);
	}

	public JSONObject order(String ddid) {
		return find(orders, "ddid", ddid);
	}

	/** How many photos an order holds for one orderOperate (getContainer, loadOrUnload, returnContainer, sendHasOrderCost, file). */
	public int photos(String ddid, String orderOperate) {
		JSONArray a = order(ddid).getJSONObject("photos").getJSONArray(orderOperate);
		return a == null ? 0 : a.size();
	}

	static JSONObject find(JSONArray list, String key, String value) {
		for (Object o : list)
			if (value != null && value.equals(((JSONObject) o).getString(key)))
				return (JSONObject) o;
		return null;
	}

	void route(String path, boolean token, Handler h) {
		routes.put(path, new Route(token, h));
	}

	String nextId() {
		return String.valueOf(++seq);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private void serve(HttpExchange ex) throws IOException {
		int status = 200;
		String type = "application/json;charset=UTF-8";
		byte[] out;
		try {
			String path = ex.getRequestURI().getRawPath();
			byte[] body = readAll(ex.getRequestBody());
			synchronized (this) {
				if (path.startsWith("/upload/") || path.startsWith("/download/") && !path.equals("/download/download")) {
					out = path.startsWith("/upload/") ? files.get(URLDecoder.decode(path.substring(1), "UTF-8"))
							: path.equals("/download/" + version.getString("ApkName")) ? apk : null;
					type = out == null ? type : path.startsWith("/download/") ? "application/vnd.android.package-archive"
							: out.length > 3 && out[1] == 'P' && out[2] == 'N' ? "image/png" : "image/jpeg";
					if (out == null) {
						status = 404;
						out = "{\"success\":false,\"msg\":\"文件不存在\"}".getBytes(StandardCharsets.UTF_8);
					}
				} else {
					Route route = routes.get(path);
					Req r = new Req();
					parseForm(ex.getRequestURI().getRawQuery(), r);
					String ct = ex.getRequestHeaders().getFirst("Content-Type");
					if (ct != null && ct.startsWith("multipart/form-data"))
						parseMultipart(body, ct.replaceAll(".*boundary=\"?([^\";]+).*", "$1"), r);
					else
						parseForm(new String(body, StandardCharsets.UTF_8), r);
					String token = ex.getRequestHeaders().getFirst("tokenId");
					r.me = driver(token == null ? null : tokens.get(token));
					Object result;
					if (route == null) {
						status = 404;
						result = Api.fail("没有这个接口");
					} else if (route.token && r.me == null) {
						result = "120";
					} else {
						result = route.handler.handle(r);
					}
					out = (result instanceof String ? (String) result : JSON.toJSONString(result)).getBytes(StandardCharsets.UTF_8);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			out = JSON.toJSONString(Api.fail("服务器错误: " + e)).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	private static void parseForm(String s, Req r) throws IOException {
		if (s == null || s.isEmpty())
			return;
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			r.p.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	/** Text parts become fields, file parts (with a filename) go to fileParts. */
	private static void parseMultipart(byte[] body, String boundary, Req r) {
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int h = part.indexOf("\r\n\r\n");
			if (h < 0)
				continue;
			String head = part.substring(0, h);
			String data = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
			int n = head.indexOf("name=\"");
			if (n < 0)
				continue;
			String name = head.substring(n + 6, head.indexOf('"', n + 6));
			byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
			if (head.contains("filename="))
				r.fileParts.put(name, bytes);
			else
				r.p.put(name, new String(bytes, StandardCharsets.UTF_8));
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;)
			b.write(buf, 0, n);
		return b.toByteArray();
	}
}
