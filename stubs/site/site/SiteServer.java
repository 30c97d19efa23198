// Stand-in for the maker's web site (the app's AppConfig/Conf addresses), written for this project.
// It answers the app's endpoints from its data folder: catalogue.txt (the banks on offer),
// upgradedatabase/ (the bank files), locked.txt (locked device codes), message.txt (the message
// to users, if any) and any other file by its path (the app's version info and APK).
package site;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SiteServer {
	private final File data;
	private final HttpServer server;
	/** device code and appcode of each usage report, in the order they came */
	public final List<String> usinginfo = new ArrayList<>();
	/** device code and appcode of each auto-registration ask, in the order they came */
	public final List<String> autoreg = new ArrayList<>();

	public SiteServer(int port, File data) throws IOException {
		this.data = data;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		switch (path) {
			case "/api.php/Index/get_all_database_info":
				send(ex, 200, new Gson().toJson(banks()).getBytes(StandardCharsets.UTF_8));
				break;
			case "/api.php/Index/check_android_weiyima_locked":
				send(ex, 200, String.valueOf(lines("locked.txt").contains(q.get("weiyicode"))).getBytes(StandardCharsets.UTF_8));
				break;
			case "/api.php/Index/get_android_usinginfo_callback_msg_and_saveoraddusinginfo":
				synchronized (usinginfo) {
					usinginfo.add(q.get("weiyicode") + " " + q.get("appcode"));
				}
				File msg = new File(data, "message.txt");
				send(ex, 200, msg.exists() ? Files.readAllBytes(msg.toPath()) : "false".getBytes(StandardCharsets.UTF_8));
				break;
			case "/api.php/Index/user_check_auto_reg":
				// the licence server: it never registers anybody
				synchronized (autoreg) {
					autoreg.add(q.get("weiyicode") + " " + q.get("appcode"));
				}
				send(ex, 200, "false".getBytes(StandardCharsets.UTF_8));
				break;
			default:
				File f = new File(data, path);
				if (f.isFile() && f.getCanonicalPath().startsWith(data.getCanonicalPath())) {
					send(ex, 200, Files.readAllBytes(f.toPath()));
				} else {
					send(ex, 404, "not found".getBytes(StandardCharsets.UTF_8));
				}
		}
	}

	/** catalogue.txt: appcode|appname|appfullname|database_ver|price, for each bank file present */
	private List<Map<String, Object>> banks() throws IOException {
		List<Map<String, Object>> list = new ArrayList<>();
		for (String line : lines("catalogue.txt")) {
			String[] c = line.split("\\|");
			String file = c[0] + ".db";
			if (c.length < 5 || !new File(data, "upgradedatabase/" + file).isFile()) {
				continue;
			}
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("appcode", c[0]);
			m.put("appname", c[1]);
			m.put("appfullname", c[2]);
			m.put("database_filename", file);
			m.put("database_ver", Integer.parseInt(c[3]));
			m.put("price", Integer.parseInt(c[4]));
			list.add(m);
		}
		return list;
	}

	private List<String> lines(String name) throws IOException {
		File f = new File(data, name);
		List<String> list = new ArrayList<>();
		if (f.exists()) {
			for (String s : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
				if (!s.trim().isEmpty() && !s.startsWith("#")) {
					list.add(s.trim());
				}
			}
		}
		return list;
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> m = new LinkedHashMap<>();
		if (raw != null) {
			for (String kv : raw.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0) {
					m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return m;
	}

	private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	/** java -cp target/test-classes:GSON_JAR site.SiteServer PORT DATA_DIR */
	public static void main(String[] args) throws IOException {
		SiteServer s = new SiteServer(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("site stand-in at " + s.url());
	}
}
