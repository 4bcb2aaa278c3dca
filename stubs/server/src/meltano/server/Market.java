// Stand-in for the app's server: the back end's state (users, prices, orders, positions, alerts,
// bars) and its JSON services, kept in memory.
package meltano.server;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.text.SimpleDateFormat;
import java.util.*;

import javax.crypto.Cipher;

import org.json.JSONArray;
import org.json.JSONObject;

class Market {

	/** A refusal: the infoID and message the app shows, and the data it may still read. */
	static class Fail extends Exception {
		final String id;
		final JSONObject data;

		Fail(String id, String msg, JSONObject data) {
			super(msg);
			this.id = id;
			this.data = data;
		}
	}

	/** A change pushed to one user's account stream. */
	static class Event {
		final User user;
		final String type;
		final JSONObject data;

		Event(User user, String type, JSONObject data) {
			this.user = user;
			this.type = type;
			this.data = data;
		}
	}

	static class Sym {
		String name, base, quote;
		int prec;
		double pip, spreadPips, minAmount, lotSize, mid, bid, offer, high, low;
		long day;
		boolean metal;
		final Map<Integer, ArrayDeque<double[]>> bars = new LinkedHashMap<>();
	}

	static class User {
		String name, password, lastLogin, random;
		int accType;
		boolean eula, mustChangePassword;
		double balance, realized;
		List<String> linkedAcc = new ArrayList<>(), accounts;
		Set<String> pushTokens = new LinkedHashSet<>();
	}

	static class Position {
		String id, acc;
		User user;
		Sym s;
		int side;
		double amount, rate, realized, closeRate;
		long time;
	}

	static class Order {
		String id, type, tif, posId = "", status = "OS_new";
		User user;
		Sym s;
		int side;
		double amount, limit, stop, sl, tp, fillRate;
		long time;
	}

	static class Alert {
		String id, action;
		User user;
		Sym s;
		double price, bid, offer;
		boolean above;
		long time;
	}

	static final int MAX_BARS = 500;
	static final double VOL = 3e-5, LEVERAGE = 100;
	static final String GMT = "GMT";

	final Random rnd = new Random(7);
	final Map<String, Sym> syms = new LinkedHashMap<>();
	final Map<String, User> users = new LinkedHashMap<>();
	final Map<String, User> sessions = new HashMap<>();
	final List<Position> open = new ArrayList<>(), closed = new ArrayList<>();
	final List<Order> orders = new ArrayList<>();
	final List<Alert> pending = new ArrayList<>(), triggered = new ArrayList<>();
	final List<JSONObject> doneTrades = new ArrayList<>();
	final List<Event> events = new ArrayList<>();
	final Set<String> pushTokens = new LinkedHashSet<>();
	final JSONObject data;
	final KeyPair rsa;
	int nextId = 1000;

	Market(JSONObject data, long now) throws Exception {
		this.data = data;
		JSONArray us = data.getJSONArray("users");
		for (int i = 0; i < us.length(); i++) {
			JSONObject j = us.getJSONObject(i);
			User u = new User();
			u.name = j.getString("name");
			u.password = j.getString("password");
			u.accType = j.getInt("accType");
			u.eula = j.getBoolean("eula");
			u.mustChangePassword = j.optBoolean("changePassword");
			u.balance = j.getDouble("balance");
			u.accounts = strings(j.optJSONArray("accounts"));
			if (u.accounts.isEmpty())
				u.accounts.add(u.name);
			users.put(u.name, u);
		}
		JSONArray ss = data.getJSONArray("symbols");
		JSONArray iv = data.getJSONArray("intervals");
		for (int i = 0; i < ss.length(); i++) {
			JSONObject j = ss.getJSONObject(i);
			Sym s = new Sym();
			s.name = j.getString("symbol");
			s.base = s.name.substring(0, 3);
			s.quote = s.name.substring(4);
			s.prec = j.getInt("precision");
			s.pip = Math.pow(10, -(s.prec >= 3 ? s.prec - 1 : s.prec));
			s.spreadPips = j.getDouble("spread");
			s.minAmount = j.getDouble("minAmount");
			s.lotSize = j.getDouble("lotSize");
			s.metal = j.optBoolean("metal");
			s.mid = j.getDouble("rate");
			for (int k = 0; k < iv.length(); k++)
				s.bars.put(seconds(iv.getJSONObject(k).getString("value")), new ArrayDeque<double[]>());
			syms.put(s.name, s);
		}
		// history: the same walk run over the past, every 3 hours, then every minute for two days
		long t = now - 400 * 86400000L;
		for (long step = 3 * 3600000L; t < now; t += step) {
			if (t > now - 2 * 86400000L)
				step = 60000L;
			for (Sym s : syms.values())
				move(s, t, step / 1000.0);
		}
		// the walk's history is scaled so that it ends at the configured rate
		for (int i = 0; i < ss.length(); i++) {
			Sym s = syms.get(ss.getJSONObject(i).getString("symbol"));
			double f = ss.getJSONObject(i).getDouble("rate") / s.mid;
			for (ArrayDeque<double[]> q : s.bars.values())
				for (double[] b : q)
					for (int k = 1; k < 5; k++)
						b[k] = round(b[k] * f, s.prec);
			s.mid *= f;
			s.high *= f;
			s.low *= f;
			move(s, now, 0);
		}
		// positions of linked accounts and done trades from before the start
		JSONArray ps = data.optJSONArray("positions");
		for (int i = 0; ps != null && i < ps.length(); i++) {
			JSONObject j = ps.getJSONObject(i);
			Position p = new Position();
			p.id = "P" + nextId++;
			p.user = users.get(j.getString("user"));
			p.acc = j.getString("account");
			p.s = syms.get(j.getString("symbol"));
			p.side = j.getInt("side");
			p.amount = j.getDouble("amount");
			p.rate = p.side > 0 ? p.s.offer : p.s.bid;
			p.time = now;
			open.add(p);
		}
		JSONArray hs = data.optJSONArray("history");
		for (int i = 0; hs != null && i < hs.length(); i++) {
			JSONObject h = hs.getJSONObject(i);
			doneTrades.add(0, trade(users.get(h.getString("user")), syms.get(h.getString("symbol")), h.getInt("side"),
					h.getDouble("amount"), h.getDouble("rate"), now - h.getLong("hoursAgo") * 3600000L));
		}
		KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
		kpg.initialize(1024);
		rsa = kpg.generateKeyPair();
	}

	/** "tick" is 0; "5 minutes", "1 hour", "1 day" and the like give their length in seconds. */
	static int seconds(String interval) {
		String[] p = interval.trim().split(" ");
		if (p.length < 2)
			return 0;
		int n = Integer.parseInt(p[0]);
		String unit = p[1].toLowerCase();
		return n * (unit.startsWith("min") ? 60 : unit.startsWith("hour") ? 3600 : unit.startsWith("day") ? 86400 : 604800);
	}

	// ---------------------------------------------------------------- prices

	void move(Sym s, long t, double dt) {
		s.mid *= Math.exp(VOL * Math.sqrt(dt) * rnd.nextGaussian());
		double half = s.spreadPips * s.pip / 2;
		s.bid = round(s.mid - half, s.prec);
		s.offer = round(s.mid + half, s.prec);
		if (t / 86400000L != s.day) {
			s.day = t / 86400000L;
			s.high = s.low = s.bid;
		}
		s.high = Math.max(s.high, s.bid);
		s.low = Math.min(s.low, s.bid);
		for (Map.Entry<Integer, ArrayDeque<double[]>> e : s.bars.entrySet()) {
			int sec = e.getKey();
			long start = sec == 0 ? t : t - Math.floorMod(t, sec * 1000L);
			double[] b = e.getValue().peekLast();
			if (b != null && sec > 0 && b[0] == start) {
				b[2] = Math.max(b[2], s.bid);
				b[3] = Math.min(b[3], s.bid);
				b[4] = s.bid;
				b[5]++;
			} else {
				e.getValue().addLast(new double[] { start, s.bid, s.bid, s.bid, s.bid, 1 });
				if (e.getValue().size() > MAX_BARS)
					e.getValue().removeFirst();
			}
		}
	}

	/** Moves every price one step, then fills what the new prices reach. */
	synchronized void tick(long now, double dt) throws Exception {
		for (Sym s : syms.values())
			move(s, now, dt);
		for (Order o : new ArrayList<>(orders)) {
			if (orders.contains(o) && reached(o))
				fill(o, o.side > 0 ? o.s.offer : o.s.bid);
		}
		for (Alert a : new ArrayList<>(pending)) {
			double px = a.action.equals("bid") ? a.s.bid : a.s.offer;
			if (a.above ? px >= a.price : px <= a.price) {
				pending.remove(a);
				a.time = now;
				a.bid = a.s.bid;
				a.offer = a.s.offer;
				triggered.add(a);
				events.add(new Event(a.user, "alerts", alertJson(a, "triggered")));
			}
		}
	}

	boolean reached(Order o) {
		double px = o.side > 0 ? o.s.offer : o.s.bid;
		boolean lim = o.limit > 0 && (o.side > 0 ? px <= o.limit : px >= o.limit);
		boolean stp = o.stop > 0 && (o.side > 0 ? px >= o.stop : px <= o.stop);
		return o.type.equals("limit") ? lim : o.type.equals("stop") ? stp : o.type.equals("oco") && (lim || stp);
	}

	// ---------------------------------------------------------------- trading

	/** Fills an order: a linked order closes its position, any other opens or nets one. */
	void fill(Order o, double px) throws Exception {
		o.fillRate = px;
		o.status = "OS_filled";
		orders.remove(o);
		events.add(new Event(o.user, "orders", orderJson(o, "delete")));
		if (!o.posId.isEmpty()) {
			Position p = find(open, o.posId);
			if (p != null)
				close(p, Math.min(o.amount, p.amount), px);
			return;
		}
		Position p = null;
		if (o.user.accType != 1) {
			for (Position q : open)
				if (q.user == o.user && q.s == o.s && o.user.name.equals(q.acc))
					p = q;
		}
		if (p != null && p.side != o.side) {
			double part = Math.min(p.amount, o.amount);
			close(p, part, px);
			double rest = o.amount - part;
			if (rest <= 0)
				return;
			o = copy(o, rest);
		}
		done(o.user, o.s, o.side, o.amount, px);
		if (p != null && p.side == o.side && open.contains(p)) {
			p.rate = (p.rate * p.amount + px * o.amount) / (p.amount + o.amount);
			p.amount += o.amount;
		} else {
			p = new Position();
			p.id = "P" + nextId++;
			p.user = o.user;
			p.acc = o.user.name;
			p.s = o.s;
			p.side = o.side;
			p.amount = o.amount;
			p.rate = px;
			p.time = System.currentTimeMillis();
			open.add(p);
		}
		events.add(new Event(o.user, "positionAction", new JSONObject().put("open", new JSONArray().put(posJson(p)))));
		if (o.sl > 0 || o.tp > 0)
			protect(p, o.sl, o.tp);
	}

	static Order copy(Order o, double amount) {
		Order c = new Order();
		c.id = o.id;
		c.user = o.user;
		c.s = o.s;
		c.side = o.side;
		c.type = o.type;
		c.tif = o.tif;
		c.sl = o.sl;
		c.tp = o.tp;
		c.amount = amount;
		return c;
	}

	/** Closes part of a position at px: the result goes into the balance and a done trade. */
	void close(Position p, double amount, double px) throws Exception {
		double term = (px - p.rate) * p.side * amount;
		double usd = toUsd(p.s.quote, term);
		p.user.balance += usd;
		p.user.realized += usd;
		p.realized += usd;
		p.amount -= amount;
		done(p.user, p.s, -p.side, amount, px);
		Position c = new Position();
		c.id = p.id;
		c.user = p.user;
		c.acc = p.acc;
		c.s = p.s;
		c.side = p.side;
		c.amount = amount;
		c.rate = p.rate;
		c.realized = usd;
		c.closeRate = px;
		c.time = System.currentTimeMillis();
		closed.add(c);
		// a hedge account lists the closed part; a netting account's row is replaced by the rest
		JSONObject ev = new JSONObject();
		if (p.user.accType == 1 || p.amount <= 0)
			ev.put("close", new JSONArray().put(closedJson(c, p.amount)));
		if (p.amount <= 0) {
			open.remove(p);
			for (Order o : new ArrayList<>(orders))
				if (o.posId.equals(p.id))
					remove(o, "OS_cancelled");
		} else {
			ev.put("open", new JSONArray().put(posJson(p)));
		}
		events.add(new Event(p.user, "positionAction", ev));
	}

	void done(User u, Sym s, int side, double amount, double px) throws Exception {
		doneTrades.add(0, trade(u, s, side, amount, px, System.currentTimeMillis()));
		events.add(new Event(u, "doneTrades", doneCount(u)));
	}

	JSONObject doneCount(User u) throws Exception {
		int count = 0;
		for (JSONObject d : doneTrades)
			if (d.getString("user").equals(u.name))
				count++;
		return new JSONObject().put("count", String.valueOf(count));
	}

	JSONObject trade(User u, Sym s, int side, double amount, double px, long now) throws Exception {
		return new JSONObject().put("tradeId", "T" + nextId++).put("symbol", s.name)
				.put("side", side > 0 ? "B" : "S").put("amount", amt(amount)).put("atRate", fmt(px, s.prec))
				.put("date", time("dd MMM yyyy", now)).put("tradeTime", time("HH:mm:ss", now)).put("user", u.name)
				.put("time", now);
	}

	/** Replaces the stop loss and take profit orders of a position. */
	void protect(Position p, double sl, double tp) throws Exception {
		for (Order o : new ArrayList<>(orders))
			if (o.posId.equals(p.id))
				remove(o, "OS_cancelled");
		if (sl > 0)
			add(linked(p, "stop", sl));
		if (tp > 0)
			add(linked(p, "limit", tp));
	}

	Order linked(Position p, String type, double rate) {
		Order o = new Order();
		o.id = "O" + nextId++;
		o.user = p.user;
		o.s = p.s;
		o.side = -p.side;
		o.amount = p.amount;
		o.type = type;
		o.tif = "gtc";
		o.posId = p.id;
		if (type.equals("stop"))
			o.stop = rate;
		else
			o.limit = rate;
		o.time = System.currentTimeMillis();
		return o;
	}

	void add(Order o) throws Exception {
		orders.add(o);
		events.add(new Event(o.user, "orders", orderJson(o, "new")));
	}

	void remove(Order o, String status) throws Exception {
		o.status = status;
		orders.remove(o);
		events.add(new Event(o.user, "orders", orderJson(o, "delete")));
	}

	double margin(Sym s, double amount) {
		return toUsd(s.base, amount) / LEVERAGE;
	}

	double usedMargin(User u) {
		double m = 0;
		for (Position p : open)
			if (p.user == u)
				m += margin(p.s, p.amount);
		return m;
	}

	double unrealized(Position p) {
		double px = p.side > 0 ? p.s.bid : p.s.offer;
		return toUsd(p.s.quote, (px - p.rate) * p.side * p.amount);
	}

	double equity(User u) {
		double e = u.balance;
		for (Position p : open)
			if (p.user == u)
				e += unrealized(p);
		return e;
	}

	double toUsd(String ccy, double v) {
		if (ccy.equals("USD"))
			return v;
		Sym s = syms.get(ccy + "/USD");
		if (s != null)
			return v * s.mid;
		s = syms.get("USD/" + ccy);
		return s != null ? v / s.mid : v;
	}

	// ---------------------------------------------------------------- services

	/** Answers one JSON service call with its "data" object. */
	synchronized JSONObject call(String svc, JSONObject d, String session) throws Exception {
		User u = sessions.get(session);
		switch (svc) {
		case "Init/Base":
			return new JSONObject().put("appID", "A" + Long.toHexString(new SecureRandom().nextLong() & Long.MAX_VALUE));
		case "Login/E2EE":
			return e2ee(d);
		case "Login/Fixlogin":
			return login(d);
		case "Login/Eulastatus":
			u.eula = d.optBoolean("status");
			return new JSONObject().put("status", true);
		case "Login/Userproperties":
			return properties(u);
		case "Login/Logout":
			// ends this session only, so a later login of the same user lives on
			sessions.remove(session);
			return new JSONObject().put("status", true);
		case "Login/Changepassword":
			return changePassword(u, d);
		case "Quote/Multiquote": {
			JSONArray a = new JSONArray();
			for (Sym s : symbols(d.optJSONArray("symbols")))
				a.put(quoteJson(s, u));
			return new JSONObject().put("quotes", a);
		}
		case "Quote/Marketdepth": {
			JSONArray a = new JSONArray();
			for (Sym s : symbols(d.optJSONArray("symbols")))
				a.put(depthJson(s));
			return new JSONObject().put("depth", a);
		}
		case "Trade/Placeorder":
			return place(u, d);
		case "Trade/Position":
			return positions(u, d);
		case "Trade/Closeposition":
			return closePosition(u, d);
		case "Trade/Protectposition": {
			Position p = position(u, d);
			protect(p, num(d, "stoplossRate"), num(d, "takeprofitRate"));
			Order last = null;
			for (Order o : orders)
				if (o.posId.equals(p.id))
					last = o;
			return last != null ? orderJson(last, "new") : posJson(p).put("status", true);
		}
		case "Trade/Positionfilter":
			u.linkedAcc = strings(d.optJSONArray("linkedAcc"));
			return new JSONObject().put("status", true);
		case "Trade/Activeorder": {
			JSONArray a = new JSONArray();
			for (Order o : orders)
				if (o.user == u && any(d.optString("symbol"), o.s.name) && any(d.optString("positionid"), o.posId))
					a.put(orderJson(o, "new"));
			// no orders is an info answer, which the app shows in place of the list
			if (a.length() == 0)
				throw new Fail("CX_007", "There are no active orders.", new JSONObject().put("orders", a));
			return new JSONObject().put("orders", a);
		}
		case "Trade/Modifyorder":
			return modify(u, d);
		case "Trade/Cancelorder": {
			Order o = order(u, d.optString("orderID"));
			if (o == null)
				return new JSONObject().put("status", false).put("reason", "The order is no longer active.");
			remove(o, "OS_cancelled");
			return new JSONObject().put("status", true).put("orderid", o.id).put("execStatus", o.status).put("reason", "");
		}
		case "Trade/Donetrade":
			return doneTrades(u, d.optJSONObject("filters"));
		case "Trade/Accountbalance":
			return balance(u);
		case "Alerts/Getalert": {
			JSONObject r = new JSONObject().put("triggered", alerts(triggered, u, "triggered"));
			return r.put("pending", d.optBoolean("isPendingRequired") ? alerts(pending, u, "pending") : new JSONArray());
		}
		case "Alerts/Createalert": {
			Sym s = sym(d.optString("symbol"));
			Alert a = new Alert();
			a.id = "L" + nextId++;
			a.user = u;
			a.s = s;
			a.action = d.optString("action").equals("offer") ? "offer" : "bid";
			a.price = num(d, "price");
			for (Alert p : pending)
				if (p.user == u && p.s == s && p.action.equals(a.action) && p.price == a.price)
					return new JSONObject().put("status", false).put("reason", "This alert is already pending.");
			a.above = a.price > (a.action.equals("bid") ? s.bid : s.offer);
			a.time = System.currentTimeMillis();
			pending.add(a);
			return new JSONObject().put("status", true).put("alertID", a.id).put("execType", "new").put("reason", "");
		}
		case "Alerts/Modifyalert": {
			Alert a = alert(u, d.optString("alertID"));
			if (a == null)
				return new JSONObject().put("status", false).put("reason", "The alert no longer exists.");
			a.price = num(d, "price");
			a.above = a.price > (a.action.equals("bid") ? a.s.bid : a.s.offer);
			if (triggered.remove(a))
				pending.add(a);
			return new JSONObject().put("status", true).put("alertID", a.id).put("execType", "modified").put("reason", "");
		}
		case "Alerts/Cancelalert": {
			for (String id : strings(d.optJSONArray("alertID"))) {
				Alert a = alert(u, id);
				pending.remove(a);
				triggered.remove(a);
			}
			return new JSONObject().put("status", true).put("execType", "cancelled").put("reason", "");
		}
		case "Chart/Historychart":
			return chart(d, false);
		case "Chart/Technicalindicator":
			return chart(d, true);
		case "News/Base":
			return items("news", "newsList");
		case "Economiccalendar/Base":
			return items("calendar", "calendarList");
		case "Push/Register":
		case "Push/Deregister": {
			Set<String> tokens = u == null ? pushTokens : u.pushTokens;
			if (svc.equals("Push/Register"))
				tokens.add(d.optString("deviceToken"));
			else
				tokens.remove(d.optString("deviceToken"));
			return new JSONObject().put("status", true);
		}
		default:
			throw new Fail("CX_006", "The request could not be processed.", null);
		}
	}

	JSONObject e2ee(JSONObject d) throws Exception {
		byte[] r = new byte[8];
		new SecureRandom().nextBytes(r);
		String random = String.format("%016X", new BigInteger(1, r));
		User u = users.get(d.optString("username"));
		if (u != null)
			u.random = random;
		String key = ((RSAPublicKey) rsa.getPublic()).getModulus().toString(16).toUpperCase();
		return new JSONObject().put("rsaKey", key).put("random", random);
	}

	/**
	 * Opens the password block that HsmSecurity builds: RSA over a PKCS#1 type 2 block holding the
	 * 8 byte random and 30 byte 0xFF-padded passwords. Returns the passwords (new, then existing),
	 * or null when the block is not one made with the user's random.
	 */
	String[] decrypt(User u, String hex) {
		try {
			Cipher c = Cipher.getInstance("RSA/ECB/NoPadding");
			c.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
			byte[] b = new byte[hex.length() / 2];
			for (int i = 0; i < b.length; i++)
				b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
			byte[] m = c.doFinal(b);
			int i = 0;
			while (i < m.length && m[i] == 0)
				i++;
			if (i >= m.length || m[i++] != 2)
				return null;
			while (i < m.length && m[i] != 0)
				i++;
			i++;
			String random = String.format("%016X", new BigInteger(1, Arrays.copyOfRange(m, i, i + 8)));
			if (u.random == null || !u.random.equals(random))
				return null;
			List<String> pins = new ArrayList<>();
			for (int p = i + 8; p + 30 <= m.length; p += 30) {
				int end = p;
				while (end < p + 30 && m[end] != (byte) 0xFF)
					end++;
				pins.add(new String(m, p, end - p, "UTF-8"));
			}
			return pins.toArray(new String[0]);
		} catch (Exception e) {
			return null;
		}
	}

	JSONObject login(JSONObject d) throws Exception {
		User u = users.get(d.optString("username"));
		String pwd = d.optString("password");
		if (u != null && d.optBoolean("ise2ee")) {
			String[] pins = decrypt(u, pwd);
			pwd = pins == null || pins.length == 0 ? null : pins[0];
			u.random = null;
		}
		if (u == null || !u.password.equals(pwd))
			throw new Fail("CX_001", "Invalid user ID or password.", null);
		if (!d.optString("deviceToken").isEmpty())
			u.pushTokens.add(d.optString("deviceToken"));
		String session = new BigInteger(64, new SecureRandom()).toString(36);
		sessions.put(session, u);
		long now = System.currentTimeMillis();
		String last = u.lastLogin == null ? time("dd MMM yyyy HH:mm:ss", now) : u.lastLogin;
		u.lastLogin = time("dd MMM yyyy HH:mm:ss", now);
		JSONObject conn = data.getJSONObject("connection");
		return new JSONObject().put("session", session).put("accountList", new JSONArray(u.accounts))
				.put("accountName", u.name).put("currency", "USD").put("lastLogin", last).put("eulaflag", !u.eula)
				.put("isChangePassword", u.mustChangePassword).put("udid", d.optString("udid")).put("middlewareVersion", "1.0")
				.put("streamIP", conn.getString("STREAM_URL")).put("streamPort", conn.get("STREAM_PORT").toString())
				.put("webUrl", conn.getString("PAGES") + "eula.html");
	}

	JSONObject changePassword(User u, JSONObject d) throws Exception {
		String old = d.optString("oldPassword"), pwd = d.optString("newPassword");
		if (old.length() > 60) {
			String[] o = decrypt(u, old), n = decrypt(u, pwd);
			u.random = null;
			old = o == null ? null : o[0];
			pwd = n == null || n.length < 2 || !n[1].equals(old) ? null : n[0];
		}
		String reason = !u.password.equals(old) ? "The current password is not correct."
				: pwd == null || pwd.length() < 6 || pwd.length() > 30 ? "The new password must have 6 to 30 characters."
				: pwd.equals(old) ? "The new password must differ from the current one."
				: pwd.equalsIgnoreCase(u.name) ? "The password must not be the user ID." : null;
		if (reason != null)
			return new JSONObject().put("status", false).put("reason", reason);
		u.password = pwd;
		u.mustChangePassword = false;
		return new JSONObject().put("status", true).put("reason", "Your password has been changed.");
	}

	JSONObject properties(User u) throws Exception {
		JSONObject p = new JSONObject(data.getJSONObject("properties").toString());
		JSONArray pairs = new JSONArray(), min = p.getJSONArray("sysMinAmount"), lots = p.getJSONArray("tradeBlockSize");
		JSONArray metal = p.getJSONArray("lotSizeMetal");
		for (Sym s : syms.values()) {
			pairs.put(new JSONObject().put("symbol", s.name).put("precision", s.prec).put("isDecimal", true));
			min.put(new JSONObject().put("key", s.name).put("value", s.minAmount));
			lots.put(new JSONObject().put("key", s.name).put("value", s.lotSize));
			if (s.metal)
				metal.put(new JSONObject().put("key", s.name).put("value", s.lotSize));
		}
		// meltano.versionUpdate = optional or mandatory announces a newer app version
		String update = System.getProperty("meltano.versionUpdate", "");
		if (update.equals("optional") || update.equals("mandatory"))
			p.put("isVersionUpdate", true).put("newAppVersion", "4.1.0").put("isMandatory", update.equals("mandatory"))
					.put("releasNotes", "Faster charts and a clearer trade screen.");
		return p.put("accType", u.accType).put("cPair", pairs).put("sysMinAmount", min).put("tradeBlockSize", lots)
				.put("lotSizeMetal", metal);
	}

	JSONObject place(User u, JSONObject d) throws Exception {
		Sym s = sym(d.optString("symbol"));
		Order o = new Order();
		o.id = "O" + nextId++;
		o.user = u;
		o.s = s;
		o.side = d.optString("side").equalsIgnoreCase("sell") ? -1 : 1;
		o.amount = num(d, "amount");
		o.type = d.optString("orderType", "market").toLowerCase();
		o.tif = d.optString("timeinForce", "gtc").toLowerCase();
		o.limit = num(d, "limitPrice");
		o.stop = num(d, "stopTriggerRate");
		o.sl = num(d, "stoplossRate");
		o.tp = num(d, "takeprofitRate");
		o.time = System.currentTimeMillis();
		String err = o.amount < s.minAmount ? "The amount is below the minimum of " + amt(s.minAmount) + "."
				: o.amount > data.getJSONObject("properties").getDouble("sysMaxAmount") ? "The amount is above the maximum."
				: Math.abs(Math.IEEEremainder(o.amount, s.lotSize)) > 1e-9 ? "The amount must be a multiple of " + amt(s.lotSize) + "."
				: !o.type.matches("market|limit|stop|oco") || (o.type.equals("limit") || o.type.equals("oco")) && o.limit <= 0
						|| (o.type.equals("stop") || o.type.equals("oco")) && o.stop <= 0 ? "The order rate is missing."
				: o.type.equals("market") && equity(u) - usedMargin(u) < margin(s, o.amount) ? "There is not enough free margin."
				: null;
		if (err != null)
			throw new Fail(err.startsWith("There") ? "CX_008" : "CX_003", err,
					new JSONObject().put("status", false).put("reason", err).put("execStatus", "OS_rejected"));
		if (o.type.equals("market") || reached(o)) {
			fill(o, o.side > 0 ? s.offer : s.bid);
		} else if (o.tif.equals("ioc")) {
			o.status = "OS_cancelled";
		} else {
			add(o);
		}
		return orderJson(o, "new");
	}

	JSONObject closePosition(User u, JSONObject d) throws Exception {
		Position p = position(u, d);
		double amount = num(d, "amount");
		if (amount <= 0 || amount > p.amount)
			amount = p.amount;
		if (d.optBoolean("isCancelLinkedOrders"))
			protect(p, 0, 0);
		Order o = new Order();
		o.id = "O" + nextId++;
		o.user = u;
		o.s = p.s;
		o.side = -p.side;
		o.amount = amount;
		o.posId = p.id;
		o.type = d.optString("orderType", "market").toLowerCase();
		o.tif = "gtc";
		o.limit = num(d, "limitPrice");
		o.stop = num(d, "stopTriggerRate");
		o.time = System.currentTimeMillis();
		if (o.type.equals("market") || reached(o))
			fill(o, o.side > 0 ? o.s.offer : o.s.bid);
		else
			add(o);
		return orderJson(o, "new");
	}

	JSONObject modify(User u, JSONObject d) throws Exception {
		Order o = order(u, d.optString("orderID"));
		if (o == null)
			return new JSONObject().put("status", false).put("reason", "The order is no longer active.");
		if (num(d, "amount") > 0)
			o.amount = num(d, "amount");
		if (num(d, "limitPrice") > 0)
			o.limit = num(d, "limitPrice");
		if (num(d, "stopTriggerRate") > 0)
			o.stop = num(d, "stopTriggerRate");
		if (d.has("stoplossRate"))
			o.sl = num(d, "stoplossRate");
		if (d.has("takeprofitRate"))
			o.tp = num(d, "takeprofitRate");
		events.add(new Event(u, "orders", orderJson(o, "update")));
		if (reached(o))
			fill(o, o.side > 0 ? o.s.offer : o.s.bid);
		return orderJson(o, "update");
	}

	JSONObject positions(User u, JSONObject d) throws Exception {
		JSONArray o = new JSONArray(), c = new JSONArray(), sum = new JSONArray();
		for (Position p : mine(open, u, d.optString("symbol")))
			o.put(posJson(p));
		for (Position p : mine(closed, u, d.optString("symbol")))
			c.put(closedJson(p, p.amount));
		for (Sym s : syms.values())
			if (!mine(open, u, s.name).isEmpty())
				sum.put(summary(u, s));
		return new JSONObject().put("open", o).put("close", c).put("summary", sum);
	}

	/** A user's positions, narrowed to a symbol when one is given and to the filtered accounts. */
	List<Position> mine(List<Position> list, User u, String symbol) {
		List<Position> r = new ArrayList<>();
		for (Position p : list)
			if (p.user == u && (symbol.isEmpty() || p.s.name.equals(symbol))
					&& (u.linkedAcc.isEmpty() || u.linkedAcc.contains(p.acc)))
				r.add(p);
		return r;
	}

	JSONObject doneTrades(User u, JSONObject f) throws Exception {
		List<String> syms = strings(f == null ? null : f.optJSONArray("symbolFilter"));
		List<String> accs = strings(f == null ? null : f.optJSONArray("userFilter"));
		String time = f == null ? "" : f.optString("timeFilter").trim();
		long from = time.isEmpty() ? 0 : System.currentTimeMillis() - (long) (Double.parseDouble(time.split(" ")[0]) * 3600000);
		JSONArray a = new JSONArray();
		for (JSONObject t : doneTrades)
			if (t.getString("user").equals(u.name) && (syms.isEmpty() || syms.contains(t.getString("symbol")))
					&& (accs.isEmpty() || accs.contains(t.getString("user"))) && t.getLong("time") >= from)
				a.put(t);
		return new JSONObject().put("doneTradeList", a);
	}

	JSONObject balance(User u) throws Exception {
		double eq = equity(u), um = usedMargin(u);
		return new JSONObject().put("bal", money(u.balance)).put("eq", money(eq)).put("umv", money(um))
				.put("um", fmt(eq > 0 ? um / eq * 100 : 0, 2)).put("ml", fmt(um > 0 ? eq / um * 100 : 0, 2))
				.put("aft", money(eq - um)).put("trpl", money(u.realized)).put("turpl", money(eq - u.balance));
	}

	JSONArray alerts(List<Alert> list, User u, String type) throws Exception {
		JSONArray a = new JSONArray();
		for (Alert x : list)
			if (x.user == u)
				a.put(alertJson(x, type));
		return a;
	}

	JSONObject items(String key, String out) throws Exception {
		JSONArray src = data.getJSONArray(key), a = new JSONArray();
		long now = System.currentTimeMillis();
		for (int i = 0; i < src.length(); i++) {
			JSONObject j = new JSONObject(src.getJSONObject(i).toString());
			long t = key.equals("news") ? now - j.getLong("minutesAgo") * 60000 : now + j.getLong("day") * 86400000;
			j.remove("minutesAgo");
			j.remove("day");
			j.put("date", time("MMM dd yyyy", t));
			if (!j.has("time"))
				j.put("time", time("HH:mm", t));
			a.put(j);
		}
		if (a.length() == 0)
			throw new Fail("CX_007", "No data is available.", new JSONObject().put(out, a));
		return new JSONObject().put(out, a);
	}

	// ---------------------------------------------------------------- charts

	JSONObject chart(JSONObject d, boolean indicators) throws Exception {
		Sym s = sym(d.optString("symbol"));
		String interval = d.optString("interval");
		ArrayDeque<double[]> q = s.bars.get(seconds(interval.isEmpty() ? "1 minute" : interval));
		if (q == null)
			throw new Fail("CX_006", "The chart interval is not known.", null);
		List<double[]> bars = new ArrayList<>(q);
		int count = d.optInt("count", bars.size());
		bars = bars.subList(Math.max(0, bars.size() - Math.max(1, count)), bars.size());
		int n = bars.size();
		double[][] v = new double[6][n];
		JSONArray[] a = new JSONArray[6];
		for (int k = 0; k < 6; k++)
			a[k] = new JSONArray();
		for (int i = 0; i < n; i++)
			for (int k = 0; k < 6; k++) {
				v[k][i] = bars.get(i)[k];
				a[k].put(k == 0 ? time("yyyy/MM/dd HH:mm:ss", (long) v[0][i]) : k == 5 ? (Object) v[5][i] : round(v[k][i], s.prec));
			}
		JSONObject r = new JSONObject().put("symbol", s.name).put(indicators ? "time" : "date", a[0]).put("open", a[1])
				.put("high", a[2]).put("low", a[3]).put("close", a[4]).put("volume", a[5]);
		if (!indicators)
			return r;
		JSONArray out = new JSONArray(), in = d.optJSONArray("inputIndicator");
		for (int i = 0; in != null && i < in.length(); i++) {
			JSONObject ind = in.getJSONObject(i);
			JSONArray inputs = ind.optJSONArray("inputs") == null ? new JSONArray() : ind.getJSONArray("inputs");
			Map<String, double[]> lines = Indicators.compute(ind.getString("name"), inputs, v[1], v[2], v[3], v[4]);
			JSONArray outs = new JSONArray();
			for (Map.Entry<String, double[]> e : lines.entrySet()) {
				JSONArray pts = new JSONArray();
				for (double x : e.getValue())
					pts.put(round(x, s.prec + 2));
				outs.put(new JSONObject().put("name", e.getKey()).put("points", pts));
			}
			out.put(new JSONObject().put("name", ind.getString("name")).put("inputs", inputs).put("ouputs", outs));
		}
		return r.put("outputIndicator", out);
	}

	// ---------------------------------------------------------------- JSON rows

	JSONObject quoteJson(Sym s, User u) throws Exception {
		long now = System.currentTimeMillis();
		JSONObject q = new JSONObject().put("symbol", s.name).put("bid", fmt(s.bid, s.prec)).put("offer", fmt(s.offer, s.prec))
				.put("high", fmt(s.high, s.prec)).put("low", fmt(s.low, s.prec))
				.put("spread", fmt((s.offer - s.bid) / s.pip, 1)).put("midRate", fmt((s.bid + s.offer) / 2, s.prec + 1))
				.put("time", time("HH:mm:ss", now)).put("date", time("yyyyMMdd HH:mm:ss", now));
		double net = 0, unrel = 0;
		int count = 0, aos = 0;
		if (u != null) {
			for (Position p : open)
				if (p.user == u && p.s == s) {
					net += p.side * p.amount;
					unrel += unrealized(p);
					count++;
				}
			for (Order o : orders)
				if (o.user == u && o.s == s)
					aos++;
		}
		double rel = 0;
		for (Position p : closed)
			if (p.user == u && p.s == s)
				rel += p.realized;
		return q.put("pos_amount", count == 0 ? "-" : amt(net)).put("pos_count", count == 0 ? "" : String.valueOf(count))
				.put("act_ord_count", String.valueOf(aos)).put("unrel_pnl", money(unrel))
				.put("rel_pnl", money(rel)).put("tot_pnl", money(rel + unrel));
	}

	JSONObject depthJson(Sym s) throws Exception {
		JSONArray b = new JSONArray(), o = new JSONArray();
		for (int i = 0; i < 5; i++) {
			// in millions, metals (X...) in thousands, as the depth headers read
			String qty = amt(s.lotSize * 1000 * (i + 1) / (s.name.startsWith("X") ? 1e3 : 1e6));
			b.put(new JSONObject().put("bid", fmt(s.bid - i * s.pip, s.prec)).put("qty", qty).put("cpty", "LP" + (i + 1)));
			o.put(new JSONObject().put("offer", fmt(s.offer + i * s.pip, s.prec)).put("qty", qty).put("cpty", "LP" + (i + 1)));
		}
		return new JSONObject().put("symbol", s.name).put("bidValues", b).put("offerValues", o);
	}

	JSONObject posJson(Position p) throws Exception {
		Sym s = p.s;
		double px = p.side > 0 ? s.bid : s.offer, term = (px - p.rate) * p.side * p.amount, usd = toUsd(s.quote, term);
		int aos = 0;
		for (Order o : orders)
			if (o.posId.equals(p.id))
				aos++;
		return row(p, p.amount, px).put("unrelpnl_term", money(term)).put("unrelpnl_curr", money(usd))
				.put("unrelpnl_pips", fmt((px - p.rate) * p.side / s.pip, 1)).put("totalpnl", money(p.realized + usd))
				.put("marginrate", round(margin(s, p.amount), 2)).put("ao_count", aos).put("isClose", true).put("isProtect", true);
	}

	JSONObject closedJson(Position c, double remaining) throws Exception {
		double pips = (c.closeRate - c.rate) * c.side / c.s.pip;
		return row(c, c.user.accType == 1 ? c.amount : remaining, c.closeRate).put("relpnl_pips", fmt(pips, 1))
				.put("relpnl_term", money((c.closeRate - c.rate) * c.side * c.amount)).put("totalpnl", money(c.realized))
				.put("ao_count", 0);
	}

	JSONObject row(Position p, double amount, double px) throws Exception {
		String rate = fmt(p.rate, p.s.prec);
		return new JSONObject().put("positionid", p.id).put("symbol", p.s.name).put("side", p.side > 0 ? "B" : "S")
				.put("displaySide", p.side > 0 ? "Buy" : "Sell").put("amount", amt(amount)).put("displayAmount", amt(amount))
				.put("positionrate", rate).put("openrate", rate).put("allinrate", rate).put("marketrate", fmt(px, p.s.prec))
				.put("relpnl_curr", money(p.realized)).put("account", p.acc).put("userid", p.user.name);
	}

	JSONObject summary(User u, Sym s) throws Exception {
		double[] amt = new double[2], val = new double[2], pnl = new double[2];
		for (Position p : mine(open, u, s.name)) {
			int k = p.side > 0 ? 0 : 1;
			amt[k] += p.amount;
			val[k] += p.amount * p.rate;
			pnl[k] += unrealized(p);
		}
		return new JSONObject().put("symbol", s.name).put("longamount", amt(amt[0]))
				.put("longavgrate", amt[0] > 0 ? fmt(val[0] / amt[0], s.prec) : "-").put("longtotpnl", money(pnl[0]))
				.put("shortamount", amt(amt[1])).put("shortavgrate", amt[1] > 0 ? fmt(val[1] / amt[1], s.prec) : "-")
				.put("shorttotpnl", money(pnl[1]));
	}

	JSONObject orderJson(Order o, String action) throws Exception {
		String side = o.side > 0 ? "B" : "S", type = o.type.toUpperCase();
		boolean filled = o.status.equals("OS_filled"), working = orders.contains(o);
		double at = filled ? o.fillRate : o.type.equals("stop") ? o.stop : o.limit;
		return new JSONObject().put("status", true).put("action", action).put("orderID", o.id).put("origOrderID", o.id)
				.put("symbol", o.s.name).put("side", side).put("currentSide", side).put("amount", amt(o.amount))
				.put("origAmount", amt(o.amount)).put("filledAmount", amt(filled ? o.amount : 0))
				.put("balance", amt(filled ? 0 : o.amount)).put("atrate", at > 0 ? fmt(at, o.s.prec) : "")
				.put("vwap", filled ? fmt(o.fillRate, o.s.prec) : "").put("orderType", o.type)
				.put("dispOrderType", type.equals("OCO") ? type : type.charAt(0) + o.type.substring(1))
				.put("execStatus", o.status).put("timeInForce", o.tif).put("displayTimeInForce", o.tif.toUpperCase())
				.put("timeSubmitted", time("dd-MM-yyyy HH:mm:ss", o.time)).put("expireDate", "")
				.put("limitRate", o.limit > 0 ? fmt(o.limit, o.s.prec) : "").put("triggerRate", o.stop > 0 ? fmt(o.stop, o.s.prec) : "")
				.put("currentTriggerRate", o.stop > 0 ? fmt(o.stop, o.s.prec) : "")
				.put("stoplossRate", o.sl > 0 ? fmt(o.sl, o.s.prec) : "").put("takeprofitRate", o.tp > 0 ? fmt(o.tp, o.s.prec) : "")
				.put("positionid", o.posId).put("isPosLinked", !o.posId.isEmpty()).put("isEditable", working)
				.put("isCancellable", working).put("isIFDFilled", false).put("user", o.user.name).put("reason", "");
	}

	JSONObject alertJson(Alert a, String type) throws Exception {
		return new JSONObject().put("alertID", a.id).put("symbol", a.s.name).put("action", a.action)
				.put("price", fmt(a.price, a.s.prec)).put("date", time("dd MMM yyyy HH:mm:ss", a.time))
				.put("bid", fmt(a.bid > 0 ? a.bid : a.s.bid, a.s.prec)).put("offer", fmt(a.offer > 0 ? a.offer : a.s.offer, a.s.prec))
				.put("execType", type);
	}

	// ---------------------------------------------------------------- lookups and formats

	Sym sym(String name) throws Fail {
		Sym s = syms.get(name);
		if (s == null)
			throw new Fail("CX_006", "The currency pair " + name + " is not traded.", null);
		return s;
	}

	List<Sym> symbols(JSONArray a) {
		List<Sym> r = new ArrayList<>();
		for (int i = 0; a != null && i < a.length(); i++) {
			Object o = a.opt(i);
			Sym s = syms.get(o instanceof JSONObject ? ((JSONObject) o).optString("symbol") : String.valueOf(o));
			if (s != null)
				r.add(s);
		}
		return r;
	}

	static boolean any(String wanted, String value) {
		return wanted.isEmpty() || wanted.equals(value);
	}

	static List<String> strings(JSONArray a) {
		List<String> r = new ArrayList<>();
		for (int i = 0; a != null && i < a.length(); i++)
			r.add(a.optString(i));
		return r;
	}

	Position position(User u, JSONObject d) throws Fail {
		for (Position p : open)
			if (p.user == u && (p.id.equals(d.optString("positionid")) || u.accType != 1 && p.s.name.equals(d.optString("symbol"))))
				return p;
		throw new Fail("CX_004", "The position is no longer open.", null);
	}

	static Position find(List<Position> list, String id) {
		for (Position p : list)
			if (p.id.equals(id))
				return p;
		return null;
	}

	Order order(User u, String id) {
		for (Order o : orders)
			if (o.user == u && o.id.equals(id))
				return o;
		return null;
	}

	Alert alert(User u, String id) {
		for (List<Alert> l : Arrays.asList(pending, triggered))
			for (Alert a : l)
				if (a.user == u && a.id.equals(id))
					return a;
		return null;
	}

	static double num(JSONObject d, String key) {
		try {
			return Double.parseDouble(d.optString(key).replace(",", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static double round(double v, int prec) {
		return Math.round(v * Math.pow(10, prec)) / Math.pow(10, prec);
	}

	static String fmt(double v, int prec) {
		return String.format(Locale.US, "%." + prec + "f", v);
	}

	static String money(double v) {
		return fmt(v, 2);
	}

	static String amt(double v) {
		return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
	}

	static String time(String pattern, long t) {
		SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ENGLISH);
		f.setTimeZone(TimeZone.getTimeZone(GMT));
		return f.format(new Date(t));
	}
}
