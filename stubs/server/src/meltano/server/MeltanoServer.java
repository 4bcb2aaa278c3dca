// Stand-in for the app's server: the config host, the JSON service and the TCP streaming channel,
// on 127.0.0.1 at a port from the setting (HTTP) and the next port (streaming).
package meltano.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.*;

import org.json.JSONArray;
import org.json.JSONObject;

public class MeltanoServer {

	public static final int DEFAULT_PORT = 18777;
	static final Set<String> OPEN = new HashSet<>(
			Arrays.asList("Init/Base", "Login/E2EE", "Login/Fixlogin", "Push/Register", "Push/Deregister",
					"Quote/Multiquote", "Quote/Marketdepth", "Chart/Historychart", "Chart/Technicalindicator",
					"News/Base", "Economiccalendar/Base"));

	/** One streaming client and what it has subscribed to; lines go out through its own queue. */
	class Conn {
		final Socket sock;
		final BlockingQueue<String> queue = new ArrayBlockingQueue<>(2000);
		String session = "";
		Set<String> quotes = new LinkedHashSet<>(), depth = new LinkedHashSet<>(), positions;
		boolean account;

		Conn(Socket sock) {
			this.sock = sock;
		}

		void send(String type, JSONObject data) throws Exception {
			queue.offer(new JSONObject().put("response", new JSONObject().put("streaming_type", type).put("data", data)) + "\n");
		}
	}

	final int port;
	final long tickMillis;
	final String config, labels;
	final JSONObject data;
	final Market market;
	final HttpServer http;
	final ServerSocket stream;
	final List<Conn> conns = new CopyOnWriteArrayList<>();
	final ExecutorService pool = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "meltano-server");
		t.setDaemon(true);
		return t;
	});
	final ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread t = new Thread(r, "meltano-ticker");
		t.setDaemon(true);
		return t;
	});

	/**
	 * Starts the server: HTTP on port, streaming on port + 1, prices moving every
	 * meltano.tickMillis (default 500; 0 moves them only through tick()).
	 */
	public static MeltanoServer start(int port) throws Exception {
		return new MeltanoServer(port, Long.getLong("meltano.tickMillis", 500));
	}

	public static void main(String[] args) throws Exception {
		String env = System.getenv("MELTANO_PORT");
		int port = Integer.getInteger("meltano.port", env != null ? Integer.parseInt(env) : DEFAULT_PORT);
		start(port);
		System.out.println("Meltano server stand-in: http://127.0.0.1:" + port + "/ streaming 127.0.0.1:" + (port + 1));
	}

	MeltanoServer(int port, long tickMillis) throws Exception {
		this.port = port;
		this.tickMillis = tickMillis;
		config = ports(read("config.json"));
		data = new JSONObject(ports(read("data.json")));
		JSONObject label = new JSONObject();
		for (String line : read("labels.txt").split("\n")) {
			int eq = line.indexOf('=');
			if (eq > 0 && !line.startsWith("#"))
				label.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
		}
		labels = new JSONObject().put("label", label).toString();
		market = new Market(data, System.currentTimeMillis());
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		http.setExecutor(pool);
		stream = new ServerSocket(port + 1, 50, InetAddress.getLoopbackAddress());
		http.start();
		pool.execute(this::accept);
		if (tickMillis > 0)
			ticker.scheduleAtFixedRate(this::tick, tickMillis, tickMillis, TimeUnit.MILLISECONDS);
	}

	public synchronized void stop() {
		if (stream.isClosed())
			return;
		http.stop(0);
		try {
			stream.close();
		} catch (IOException e) {
			// already closed
		}
		for (Conn c : conns)
			drop(c);
		ticker.shutdownNow();
		pool.shutdownNow();
	}

	/** Moves every price one step, fills what it reaches and streams the changes. */
	public void tick() {
		try {
			synchronized (market) {
				market.tick(System.currentTimeMillis(), Math.max(tickMillis, 500) / 1000.0);
				for (Conn c : conns)
					push(c);
			}
			flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The push tokens that the user's logins and registrations handed in. */
	public Set<String> pushTokens(String user) {
		synchronized (market) {
			return new LinkedHashSet<>(market.users.get(user).pushTokens);
		}
	}

	String ports(String text) {
		return text.replace("${PORT}", String.valueOf(port)).replace("${STREAM_PORT}", String.valueOf(port + 1));
	}

	/** A data file beside this class, from the class path or else from the source tree. */
	static String read(String name) throws IOException {
		InputStream in = MeltanoServer.class.getResourceAsStream(name);
		if (in == null)
			in = new FileInputStream(new File(System.getProperty("meltano.data", "stubs/server/src/meltano/server"), name));
		try (InputStream i = in) {
			return new String(i.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	// ---------------------------------------------------------------- HTTP

	void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (ex.getRequestMethod().equals("POST"))
				post(ex, path);
			else
				get(ex, path);
		} catch (Exception e) {
			send(ex, 500, "text/plain", String.valueOf(e));
		}
	}

	/** The client config, the labels, the chart interval and indicator lists and the web pages. */
	void get(HttpExchange ex, String path) throws Exception {
		String body = null, type = "application/json; charset=utf-8";
		if (path.contains("/labels/"))
			body = labels;
		else if (path.contains("/config/"))
			body = config;
		else if (path.endsWith("/intervals.json"))
			body = new JSONObject().put("HistoryIntervalList", data.get("intervals")).toString();
		else if (path.endsWith("/indicators.json"))
			body = new JSONObject().put("IndicatorList", data.get("indicators")).toString();
		else if (path.contains("/pages/") && path.endsWith(".html")) {
			String page = data.getJSONObject("pages").optString(path.substring(path.lastIndexOf('/') + 1, path.length() - 5), null);
			body = page == null ? null : "<html><body>" + page + "</body></html>";
			type = "text/html; charset=utf-8";
		}
		send(ex, body == null ? 404 : 200, body == null ? "text/plain" : type, body == null ? "Not found" : body);
	}

	/** A JSON service call: .../Group/Name/Version with {"request":{"data":..}} in the body. */
	void post(HttpExchange ex, String path) throws Exception {
		String[] seg = path.split("/");
		if (seg.length < 4) {
			send(ex, 404, "text/plain", "Not found");
			return;
		}
		String group = seg[seg.length - 3], name = seg[seg.length - 2], svc = group + "/" + name;
		JSONObject root = new JSONObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		JSONObject req = root.optJSONObject("request") != null ? root.getJSONObject("request") : new JSONObject();
		JSONObject d = req.optJSONObject("data") != null ? req.getJSONObject("data") : new JSONObject();
		String infoID = "0", msg = "";
		JSONObject out;
		try {
			String session = session(req.optString("session"), ex.getRequestHeaders().getFirst("Cookie"));
			if (session == null && !OPEN.contains(svc))
				throw new Market.Fail("CX_002", "Your session has ended. Please log in again.", null);
			out = market.call(svc, d, session);
			if (svc.equals("Login/Fixlogin"))
				ex.getResponseHeaders().add("Set-cookie", "SESSION=" + out.getString("session"));
		} catch (Market.Fail f) {
			infoID = f.id;
			msg = f.getMessage();
			out = f.data != null ? f.data : new JSONObject();
		}
		JSONObject res = new JSONObject().put("svcGroup", group).put("svcName", name).put("data", out).put("infoID", infoID)
				.put("infoMsg", msg).put("serverTime", String.valueOf(System.currentTimeMillis()));
		JSONObject reply = new JSONObject().put("response", res);
		if (root.has("echo"))
			reply.put("echo", root.get("echo"));
		send(ex, 200, "application/json; charset=utf-8", reply.toString());
		flush();
	}

	/** The live session the request carries, or else the session cookie's; null when neither lasts. */
	String session(String session, String cookie) {
		synchronized (market) {
			for (String c : cookie == null || market.sessions.containsKey(session) ? new String[0] : cookie.split(";"))
				if (c.trim().startsWith("SESSION="))
					session = c.trim().substring(8);
			return market.sessions.containsKey(session) ? session : null;
		}
	}

	static void send(HttpExchange ex, int status, String type, String body) throws IOException {
		byte[] b = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, b.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(b);
		}
	}

	// ---------------------------------------------------------------- streaming

	void accept() {
		while (!stream.isClosed()) {
			try {
				Conn c = new Conn(stream.accept());
				conns.add(c);
				pool.execute(() -> read(c));
				pool.execute(() -> write(c));
			} catch (IOException e) {
				// closed by stop()
			}
		}
	}

	/** Subscription lines ({"request":{"streaming_type",..}}) until the client closes. */
	void read(Conn c) {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(c.sock.getInputStream(), StandardCharsets.UTF_8))) {
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				JSONObject req = line.trim().startsWith("{") ? new JSONObject(line).optJSONObject("request") : null;
				if (req == null)
					continue; // heartbeat
				JSONObject d = req.optJSONObject("data") != null ? req.getJSONObject("data") : new JSONObject();
				boolean on = req.optString("request_type").equals("subscribe");
				synchronized (market) {
					c.session = req.optString("session", c.session);
					switch (req.optString("streaming_type")) {
					case "quote":
						c.quotes = names(on ? d.optJSONArray("symbols") : null);
						break;
					case "quote2":
						c.depth = names(on ? d.optJSONArray("symbols") : null);
						break;
					case "positions":
						c.positions = on ? names(d.optJSONArray("symbols")) : null;
						break;
					case "accountUpdate":
						c.account = on;
						if (on && market.sessions.get(c.session) != null)
							c.send("doneTrades", market.doneCount(market.sessions.get(c.session)));
						break;
					default:
					}
					push(c);
				}
			}
		} catch (Exception e) {
			// client gone
		} finally {
			drop(c);
		}
	}

	void write(Conn c) {
		try {
			Writer out = new OutputStreamWriter(c.sock.getOutputStream(), StandardCharsets.UTF_8);
			while (!c.sock.isClosed()) {
				String line = c.queue.poll(1, TimeUnit.SECONDS);
				if (line != null) {
					out.write(line);
					out.flush();
				}
			}
		} catch (Exception e) {
			drop(c);
		}
	}

	void drop(Conn c) {
		conns.remove(c);
		try {
			c.sock.close();
		} catch (IOException e) {
			// already closed
		}
	}

	Set<String> names(JSONArray a) {
		Set<String> r = new LinkedHashSet<>();
		for (Market.Sym s : market.symbols(a))
			r.add(s.name);
		return r;
	}

	/** Streams the current state of what the client subscribed to (called under the market lock). */
	void push(Conn c) throws Exception {
		Market.User u = market.sessions.get(c.session);
		for (String s : c.quotes)
			c.send("quote", market.quoteJson(market.syms.get(s), u));
		for (String s : c.depth)
			c.send("quote2", market.depthJson(market.syms.get(s)));
		if (u == null)
			return;
		for (Market.Sym s : c.positions == null ? Collections.<Market.Sym>emptyList() : market.syms.values()) {
			List<Market.Position> ps = market.mine(market.open, u, s.name);
			if (!ps.isEmpty() && (c.positions.isEmpty() || c.positions.contains(s.name))) {
				JSONArray a = new JSONArray();
				for (Market.Position p : ps)
					a.put(market.posJson(p));
				c.send("positions", new JSONObject().put("open", a).put("summary", market.summary(u, s)));
			}
		}
		if (c.account)
			c.send("balances", market.balance(u));
	}

	/** Sends the account changes (orders, positions, alerts, done trades) to their user's clients. */
	void flush() throws Exception {
		synchronized (market) {
			for (Market.Event e : market.events)
				for (Conn c : conns)
					if (c.account && market.sessions.get(c.session) == e.user)
						c.send(e.type, e.data);
			market.events.clear();
		}
	}
}
