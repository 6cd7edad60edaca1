// Stand-in replacement of the app's backend (every /dashboard/api/ call), of Google's directions service
// and of the store page, for tests and the start command. It runs on 127.0.0.1:443 (https)
// with one state in memory, seeded from stubs/server/seed.json; it is not the real service.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.BiFunction;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

	private static final String KEY = "stubserver.live";
	private static final String SEED = "stubs/server/seed.json";
	private static final String KEYSTORE = "target/stub-ssl/server.p12";
	private static final char[] PASSWORD = "changeit".toCharArray();
	/** The stages of an assigned booking, in order; change_status never moves a booking back. */
	private static final List<String> STAGES = Arrays.asList("accepted", "start to customer", "reached to customer",
			"start loading", "stop loading", "start trip", "stop trip", "start unloading", "stop unloading",
			"complete booking");
	private static final List<String> OPEN = Arrays.asList("new", "offered", "pending", "reassign_pending");
	private static final List<String> CLOSED = Arrays.asList("completed", "cancelled_by_operator", "cancelled_by_customer");
	private static final String[] PUSH_KEYS = ("id,vehicle_category,current_location,pickup_lat,pickup_lng,drop_location,"
			+ "drop_lat,drop_lng,pickup_date,booking_time,accept_time,luggage,fixedprice,model_minfare,distance_km,total_fare,"
			+ "total_duration,city_id,cityname,rate,firstten,waiting_time_charge,standard_wait_time,pick_up_landmark,notes,"
			+ "pick_up_name,pickup_number,pickup_organization,loading,loading_charge,unloading,unloading_charge,"
			+ "permissible_time,no_of_drop_points,no_of_drop_point_allowed,no_of_drop_points_charge,discount,discount_type,"
			+ "discount_amount,discount_coupon,re_driver_id,re_driver_name,re_vehicle_id,re_vehicle_info,re_vehicle_mobile,"
			+ "re_vehicle_current_address,re_distance,re_time").split(",");

	/** The running server, possibly loaded by another class loader (Robolectric's sandbox): JDK types only. */
	private final BiFunction<String, Object[], Object> live;

	private StubServer(BiFunction<String, Object[], Object> live) {
		this.live = live;
	}

	/* ---------- API for tests and the start command ---------- */

	/** Starts the listener once per JVM; later calls, from any class loader, get the same server. */
	@SuppressWarnings("unchecked")
	public static StubServer start() {
		synchronized (System.class) {
			Object f = System.getProperties().get(KEY);
			if (f == null) {
				Backend backend = new Backend();
				backend.load();
				backend.listen();
				f = (BiFunction<String, Object[], Object>) backend::op;
				System.getProperties().put(KEY, f);
			}
			return new StubServer((BiFunction<String, Object[], Object>) f);
		}
	}

	/** Fresh state: reloads the seed data and forgets the recorded requests. */
	public void reset() {
		live.apply("reset", null);
	}

	public void setStoreVersion(String version) {
		live.apply("version", new Object[] { version });
	}

	/** The GCM extra "booking" the server sends for this booking (after a logoutcancel it is a reassign). */
	public String bookingPush(int bookingId) {
		return (String) live.apply("push", new Object[] { "" + bookingId });
	}

	/** The server's record of a booking (state, logs, assignment, payments, final figures), or null. */
	public JsonObject booking(int bookingId) {
		Object s = live.apply("booking", new Object[] { "" + bookingId });
		return s == null ? null : JsonParser.parseString((String) s).getAsJsonObject();
	}

	/** The whole state: vehicles, drivers, customers, bookings, payments, pings, breakdowns, images. */
	public JsonObject state() {
		return JsonParser.parseString((String) live.apply("state", null)).getAsJsonObject();
	}

	/** The request objects received at a key such as "login.php" or "booking.php?mode=accept", in order. */
	public JsonArray requests(String key) {
		return JsonParser.parseString((String) live.apply("requests", new Object[] { key })).getAsJsonArray();
	}

	/** The server itself: one state, one listener. */
	private static final class Backend {

		private JsonObject st;

		private synchronized Object op(String op, Object[] a) {
			switch (op) {
			case "reset": load(); return null;
			case "version": st.addProperty("store_version", (String) a[0]); return null;
			case "push": JsonObject b = table("bookings").getAsJsonObject((String) a[0]); return b == null ? null : push(b, null, "New Booking");
			case "booking": JsonElement e = table("bookings").get((String) a[0]); return e == null ? null : e.toString();
			case "state": return st.toString();
			default: return table("requests").has((String) a[0]) ? table("requests").get((String) a[0]).toString() : "[]";
			}
		}

		private void load() {
			try (InputStreamReader in = new InputStreamReader(new FileInputStream(SEED), StandardCharsets.UTF_8)) {
				st = JsonParser.parseReader(in).getAsJsonObject();
			} catch (Exception e) {
				throw new IllegalStateException("cannot read " + SEED, e);
			}
			for (String t : new String[] { "payments", "pings", "breakdowns", "images" })
				st.add(t, new JsonArray());
			st.add("requests", new JsonObject());
		}

		private void listen() {
			try {
				if (!new File(KEYSTORE).exists())
					new ProcessBuilder("bash", "stubs/server/make-certs.sh").inheritIO().start().waitFor();
				KeyStore ks = KeyStore.getInstance("PKCS12");
				try (FileInputStream in = new FileInputStream(KEYSTORE)) {
					ks.load(in, PASSWORD);
				}
				KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
				kmf.init(ks, PASSWORD);
				// The first provider's TLS: under Robolectric that is Conscrypt, beside which the JDK's own cannot start.
				SSLContext ssl = SSLContext.getInstance("TLS");
				ssl.init(kmf.getKeyManagers(), null, null);
				HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
				https.setHttpsConfigurator(new HttpsConfigurator(ssl));
				https.createContext("/", this::handle);
				https.setExecutor(Executors.newCachedThreadPool(r -> {
					Thread t = new Thread(r, "stubserver");
					t.setDaemon(true);
					return t;
				}));
				https.start();
			} catch (Exception e) {
				throw new IllegalStateException("stub server cannot listen on 127.0.0.1:443", e);
			}
		}

		/* ---------- HTTP ---------- */

		private void handle(HttpExchange ex) {
			try {
				String path = ex.getRequestURI().getPath();
				Map<String, String> q = params(ex.getRequestURI().getRawQuery());
				String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
				String type = "text/plain; charset=UTF-8", out;
				int code = 200;
				synchronized (this) {
					String reply = null;
					if (path.startsWith("/dashboard/api/")) {
						try {
							reply = api(path, q, body);
						} catch (RuntimeException e) {
							e.printStackTrace();
							reply = reply("500", "Server error: " + e);
						}
					}
					if (reply != null) {
						out = reply + "\n";
					} else if (path.equals("/maps/api/directions/xml")) {
						type = "application/xml; charset=UTF-8";
						out = directions(q);
					} else if (path.equals("/store/apps/details")) {
						type = "text/html; charset=UTF-8";
						out = "<html><head><title>" + q.get("id") + "</title></head><body>\n" + (s(st, "store_version").isEmpty() ? ""
								: "<div itemprop=\"softwareVersion\"> " + s(st, "store_version") + " </div>\n") + "</body></html>\n";
					} else {
						code = 404;
						out = "not found\n";
					}
				}
				byte[] b = out.getBytes(StandardCharsets.UTF_8);
				ex.getResponseHeaders().set("Content-Type", type);
				ex.sendResponseHeaders(code, b.length);
				ex.getResponseBody().write(b);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				ex.close();
			}
		}

		private static Map<String, String> params(String raw) {
			Map<String, String> m = new LinkedHashMap<>();
			if (raw != null && !raw.isEmpty())
				for (String p : raw.split("&")) {
					int i = p.indexOf('=');
					m.put(URLDecoder.decode(i < 0 ? p : p.substring(0, i), StandardCharsets.UTF_8),
							i < 0 ? "" : URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8));
				}
			return m;
		}

		/* ---------- /dashboard/api/ ---------- */

		/** The reply to one call, or null for a path that the service does not have. */
		private String api(String path, Map<String, String> q, String body) {
			String name = path.substring("/dashboard/api/".length()).replaceAll("/+$", "");
			String key = q.containsKey("mode") ? name + "?mode=" + q.get("mode") : name;
			JsonArray req = new JsonArray();
			if (!body.trim().startsWith("[") && !body.trim().startsWith("{")) {
				JsonObject o = new JsonObject();
				params(body.trim().isEmpty() ? null : body).forEach(o::addProperty);
				q.forEach((k, v) -> { if (!o.has(k)) o.addProperty(k, v); });
				req.add(o);
			} else {
				JsonElement e = JsonParser.parseString(body);
				if (e.isJsonArray()) req = e.getAsJsonArray(); else req.add(e);
			}
			if (!table("requests").has(key))
				table("requests").add(key, new JsonArray());
			table("requests").getAsJsonArray(key).addAll(req);
			JsonObject r = req.size() > 0 && req.get(0).isJsonObject() ? req.get(0).getAsJsonObject() : new JsonObject();
			JsonObject b = table("bookings").getAsJsonObject(s(r, "booking_id"));
			JsonObject v = table("vehicles").getAsJsonObject(s(r, "vehicle_id"));
			String vid = s(r, "vehicle_id"), did = s(r, "driver_id");
			switch (key) {
			case "register.php": return register(r);
			case "login.php": return login(r, v, did);
			case "logout.php": {
				JsonObject d = table("drivers").getAsJsonObject(did);
				if (d == null)
					return reply("404", "Driver not found");
				d.addProperty("logged_in", "0");
				d.addProperty("logout_time", now());
				d.addProperty("logout_lat", s(r, "logout_latitute"));
				d.addProperty("logout_lng", s(r, "logout_longitude"));
				d.addProperty("last_daily_distance", s(r, "distance"));
				if (v != null && did.equals(s(v, "active_driver_id")))
					v.addProperty("active_driver_id", "");
				return reply("200", "Logout Successfull");
			}
			case "logoutcancel.php": {
				if (b != null && !CLOSED.contains(s(b, "state"))) {
					JsonObject d = table("drivers").getAsJsonObject(did);
					b.addProperty("re_distance", fmt2(num(s(b, "re_distance")) + num(s(r, "trip_distance"))));
					b.addProperty("re_time", "" + Math.round(num(s(r, "trip_time"))));
					b.addProperty("re_driver_id", did);
					b.addProperty("re_driver_name", d == null ? "" : s(d, "name"));
					b.addProperty("re_vehicle_id", vid);
					b.addProperty("re_vehicle_info", v == null ? "" : s(v, "name") + " " + s(v, "registration_no"));
					b.addProperty("re_vehicle_mobile", v == null ? "" : s(v, "mobile_no"));
					b.addProperty("re_vehicle_current_address", s(r, "latitute") + "," + s(r, "longitude"));
					unassign(b, "reassign_pending");
				}
				return reply("200", "Booking Logout");
			}
			case "booking.php?mode=accept": {
				boolean mine = b != null && vid.equals(s(b, "vehicle_id")) && !CLOSED.contains(s(b, "state"));
				if (b == null || v == null || !(mine || OPEN.contains(s(b, "state"))))
					return reply("404", "Booking already assigned");
				if (!mine) {
					b.addProperty("state", "accepted");
					b.addProperty("vehicle_id", vid);
					b.addProperty("driver_id", did);
					b.addProperty("accept_time", now());
					if (r.has("standlat")) {
						b.addProperty("stand_lat", s(r, "standlat"));
						b.addProperty("stand_lng", s(r, "standlng"));
					}
					v.addProperty("current_booking_id", s(b, "id"));
				}
				return reply("200", "Booking succefully accepted");
			}
			case "booking.php?mode=decline":
				if (b == null)
					return reply("404", "Booking not found");
				if (!b.has("declined_by"))
					b.add("declined_by", new JsonArray());
				b.getAsJsonArray("declined_by").add(vid);
				return reply("200", "Booking Declined accepted");
			case "rebooking.php":
				if (b != null && vid.equals(s(b, "vehicle_id")) && !CLOSED.contains(s(b, "state")))
					unassign(b, "pending");
				return reply("200", "Rebooking");
			case "change_status.php": {
				if (b == null)
					return reply("404", "Booking not found");
				stage(b, r);
				JsonObject o = reply0("200", "Status Updated");
				o.add("result", data(figures(b)));
				return o.toString();
			}
			case "booking.php?mode=status_update":
				if (b == null)
					return reply("404", "Booking not found");
				stage(b, r);
				return reply("200", "Status Updated");
			case "payment.php?mode=prepayment": return prepayment(b);
			case "payment.php?mode=payment":
				if (b == null)
					return reply("404", "Booking not found");
				b.addProperty("payment_type", "prepayment");
				b.addProperty("prepaid_amount", s(r, "payment"));
				pay(b, "prepayment", num(s(r, "payment")));
				return reply("200", "Payment Successfull");
			case "booking.php?mode=get_balance": {
				JsonObject c = table("customers").getAsJsonObject(s(r, "customer_id").trim());
				if (c == null)
					return reply("404", "Customer not found");
				JsonObject o = reply0("200", "Balance");
				o.addProperty("balance", s(c, "balance"));
				return o.toString();
			}
			case "booking.php?mode=completeBooking":
				for (JsonElement e : req)
					complete(e.getAsJsonObject());
				return reply("200", "Booking Completed");
			case "booking.php?mode=canceldetail":
				if (b != null && !CLOSED.contains(s(b, "state"))) {
					JsonObject c = new JsonObject();
					for (String k : new String[] { "trip_distance", "latitute", "longitude", "datetime", "driver_id", "vehicle_id" })
						c.addProperty(k, s(r, k));
					b.add("cancel", c);
					unassign(b, "cancelled_by_operator");
				}
				return reply("200", "Booking Cancelled");
			case "booking.php?mode=pending":
				for (Map.Entry<String, JsonElement> e : table("bookings").entrySet()) {
					JsonObject o = e.getValue().getAsJsonObject();
					if (v != null && (s(o, "state").equals("reassign_pending")
							|| s(o, "state").equals("offered") && !String.valueOf(o.get("declined_by")).contains("\"" + vid + "\"")))
						return push(o, v, "Pending Booking");
				}
				return reply("200", "Pending Booking", new JsonArray());
			case "location.php":
				for (JsonElement e : req)
					list("pings").add(e);
				if (v != null) {
					v.addProperty("last_lat", s(r, "latitute"));
					v.addProperty("last_lng", s(r, "longitude"));
					v.addProperty("last_seen", now());
				}
				return reply("200", "Location Updated");
			case "payment.php?mode=unbilled": {
				if (v == null)
					return reply("404", "Vehicle not found");
				double sum = 0;
				for (JsonElement e : list("payments"))
					if (vid.equals(s(e.getAsJsonObject(), "vehicle_id")) && s(e.getAsJsonObject(), "time").compareTo(s(v, "last_settlement")) >= 0)
						sum += num(s(e.getAsJsonObject(), "amount"));
				JsonObject d = new JsonObject();
				d.addProperty("amount", "" + Math.round(sum));
				d.addProperty("last_payment_date", s(v, "last_settlement"));
				d.addProperty("from_date", s(v, "last_settlement"));
				d.addProperty("to_date", now().substring(0, 10));
				return reply("200", "Unbilled Amount", data(d));
			}
			case "breakdown.php?mode=start":
				if (v == null)
					return reply("404", "Vehicle not found");
				r.addProperty("resumed", "");
				list("breakdowns").add(r);
				v.add("open_breakdown", r);
				return reply("200", "Breakdown Recorded");
			case "breakdown.php?mode=resume":
				if (v != null && v.has("open_breakdown")) {
					v.getAsJsonObject("open_breakdown").addProperty("resumed", s(r, "datetime").isEmpty() ? now() : s(r, "datetime"));
					v.remove("open_breakdown");
				}
				return reply("200", "Breakdown Resumed");
			case "image.php":
				for (JsonElement e : req)
					list("images").add(e);
				return reply("200", "Image Uploaded");
			default:
				return null;
			}
		}

		private String register(JsonObject r) {
			String[] have = { s(r, "email"), last10(s(r, "mobile_no")), s(r, "device_token") };
			JsonObject v = null;
			for (int pass = 0; pass < 3 && v == null; pass++)
				for (Map.Entry<String, JsonElement> e : table("vehicles").entrySet()) {
					JsonObject c = e.getValue().getAsJsonObject();
					String want = pass == 0 ? s(c, "email") : pass == 1 ? last10(s(c, "mobile_no")) : s(c, "device_token");
					if (!have[pass].isEmpty() && have[pass].equalsIgnoreCase(want)) {
						v = c;
						break;
					}
				}
			if (v == null)
				return reply("404", "Vehicle not registered");
			v.addProperty("device_token", have[2]);
			JsonObject o = new JsonObject();
			o.add("driver1", pick(table("drivers").getAsJsonObject(s(v, "driver1_id")), "id,name,mobile,address,vehicle_id,status,added_on,added_by"));
			o.add("driver2", pick(table("drivers").getAsJsonObject(s(v, "driver2_id")), "id,name,mobile,address,vehicle_id,status,added_on,added_by"));
			o.add("vehicle", pick(v, "id,name,category,registration_no,insurence_validity,capacity,fare,email,mobile_no,device_token,"
					+ "driver1_id,driver2_id,addedon,addedby,status"));
			JsonArray a = new JsonArray();
			a.add(o);
			return reply("200", "Device Registered", a);
		}

		private String login(JsonObject r, JsonObject v, String did) {
			if (v == null || did.isEmpty() || !did.equals(s(v, "driver1_id")) && !did.equals(s(v, "driver2_id")))
				return reply("401", "Invalid driver or vehicle");
			for (String k : new String[] { "driver1_id", "driver2_id" })
				table("drivers").getAsJsonObject(s(v, k)).addProperty("logged_in", "0");
			JsonObject d = table("drivers").getAsJsonObject(did);
			d.addProperty("logged_in", "1");
			d.addProperty("login_time", s(r, "login_time"));
			d.addProperty("login_lat", s(r, "login_latitute"));
			d.addProperty("login_lng", s(r, "login_logitude"));
			d.addProperty("daily_distance", "0");
			v.addProperty("active_driver_id", did);
			return reply("200", "Login Successfull");
		}

		/** Upserts the stage log of (booking, status), keeping the first copy, and advances the booking's stage. */
		private void stage(JsonObject b, JsonObject r) {
			String status = s(r, "status");
			if (b == null || status.isEmpty() || CLOSED.contains(s(b, "state")))
				return;
			if (!b.has("logs"))
				b.add("logs", new JsonObject());
			if (!b.getAsJsonObject("logs").has(status)) {
				JsonObject l = new JsonObject();
				l.addProperty("datetime", s(r, "datetime").isEmpty() ? now() : s(r, "datetime"));
				l.addProperty("lat", s(r, "current_latitude"));
				l.addProperty("lng", s(r, "current_longitude"));
				l.addProperty("driver_id", s(r, "driver_id"));
				l.addProperty("vehicle_id", s(r, "vehicle_id"));
				b.getAsJsonObject("logs").add(status, l);
			}
			int now = STAGES.indexOf(s(b, "state"));
			if (now >= 0 && STAGES.indexOf(status) > now)
				b.addProperty("state", status);
		}

		/** The trip figures of a booking from its stage log. */
		private JsonObject figures(JsonObject b) {
			JsonObject f = new JsonObject();
			long wait = minutes(b, "reached to customer", "start loading") + Math.round(num(s(b, "re_time")));
			double waitCharge = Math.max(0, wait - num(s(b, "standard_wait_time"))) * num(s(b, "waiting_time_charge"));
			double tripDistance = metres(log(b, "start trip"), log(b, "stop trip")) + num(s(b, "re_distance"));
			double total = charge(b, tripDistance / 1000) + waitCharge + extras(b) - num(s(b, "prepaid_amount"));
			f.addProperty("id", s(b, "id"));
			f.addProperty("distance_to_customer", fmt2(metres(log(b, "start to customer"), log(b, "reached to customer"))));
			f.addProperty("wait_time", "" + wait);
			f.addProperty("waiting_time_charge", "" + Math.round(waitCharge));
			f.addProperty("loading_time", "" + minutes(b, "start loading", "stop loading"));
			f.addProperty("trip_time", "" + minutes(b, "start trip", "stop trip"));
			f.addProperty("unloading_time", "" + minutes(b, "start unloading", "stop unloading"));
			f.addProperty("trip_distance", fmt2(tripDistance));
			f.addProperty("payment_type", s(b, "payment_type"));
			f.addProperty("payment", s(b, "prepaid_amount").isEmpty() ? "0" : s(b, "prepaid_amount"));
			f.addProperty("balance", "" + Math.round(total));
			f.addProperty("total_payment_amount", "" + Math.round(total));
			f.addProperty("booking_type", s(customer(b), "category"));
			f.addProperty("status", "1");
			return f;
		}

		private String prepayment(JsonObject b) {
			if (b == null)
				return reply("404", "Booking not found");
			double km = num(s(b, "distance_km")) > 0 ? num(s(b, "distance_km"))
					: haversine(num(s(b, "pickup_lat")), num(s(b, "pickup_lng")), num(s(b, "drop_lat")), num(s(b, "drop_lng"))) / 1000;
			JsonObject reached = log(b, "reached to customer"), loading = log(b, "start loading");
			long wait = reached == null ? 0 : minutes(s(reached, "datetime"), loading == null ? now() : s(loading, "datetime"));
			double waitCharge = Math.max(0, wait - num(s(b, "standard_wait_time"))) * num(s(b, "waiting_time_charge"));
			b.addProperty("payment_type", "prepayment");
			JsonObject d = new JsonObject();
			d.addProperty("distance_km", fmt2(km));
			d.addProperty("total_duration", s(b, "total_duration"));
			d.addProperty("total_fare", "" + Math.round(charge(b, km) + waitCharge + extras(b)));
			d.addProperty("waiting_time", "" + wait);
			d.addProperty("waiting_time_charge", "" + Math.round(waitCharge));
			return reply("200", "Payment Details", data(d));
		}

		/** One element of completeBooking: final figures, payment, customer balance; a completed booking is skipped. */
		private void complete(JsonObject o) {
			JsonObject b = table("bookings").getAsJsonObject(s(o, "booking_id"));
			if (b == null || s(b, "state").equals("completed"))
				return;
			if (o.has("logs"))
				for (JsonElement e : o.getAsJsonArray("logs"))
					stage(b, e.getAsJsonObject());
			JsonObject sh = o.has("short") ? o.getAsJsonObject("short") : new JsonObject();
			// The app's payment includes a prepayment, which was counted when it was made.
			double paid = num(s(sh, "payment")) - num(s(b, "prepaid_amount"));
			double due = s(sh, "booking_short_after_dis_amount").isEmpty()
					? num(s(figures(b), "total_payment_amount")) - num(s(sh, "discount"))
					: num(s(sh, "booking_short_after_dis_amount"));
			JsonObject c = customer(b);
			if (c.has("id"))
				c.addProperty("balance", "" + Math.round(num(s(c, "balance")) + due - paid));
			b.add("final", sh);
			b.addProperty("payment_collected", s(sh, "payment"));
			b.addProperty("after_dis_amount", "" + Math.round(due));
			b.addProperty("completed_at", now());
			pay(b, "final", paid);
			JsonObject v = table("vehicles").getAsJsonObject(s(b, "vehicle_id"));
			if (v != null && s(b, "id").equals(s(v, "current_booking_id")))
				v.addProperty("current_booking_id", "");
			b.addProperty("state", "completed");
		}

		/** The GCM "booking" extra (or a pending-booking reply) for a booking, as the server sends it. */
		private String push(JsonObject b, JsonObject target, String message) {
			boolean reassign = s(b, "state").equals("reassign_pending");
			if (reassign && target == null)
				for (Map.Entry<String, JsonElement> e : table("vehicles").entrySet()) {
					JsonObject v = e.getValue().getAsJsonObject();
					if (!s(v, "active_driver_id").isEmpty() && s(v, "current_booking_id").isEmpty() && target == null)
						target = v;
				}
			if (s(b, "state").equals("new") || s(b, "state").equals("pending"))
				b.addProperty("state", "offered");
			JsonObject d = new JsonObject();
			for (String k : PUSH_KEYS)
				d.addProperty(k, b.has(k) ? s(b, k) : k.matches("re_(driver_id|vehicle_id|distance|time)|city_id") ? "0" : "");
			JsonObject c = customer(b);
			d.addProperty("customer_id", s(c, "id"));
			d.addProperty("firstname", s(c, "firstname"));
			d.addProperty("email", s(c, "email"));
			d.addProperty("phone", s(c, "phone"));
			d.addProperty("customer_category", s(c, "category"));
			d.addProperty("customer_organization", s(c, "organization"));
			d.addProperty("customer_address", s(c, "address"));
			d.addProperty("balance", s(c, "balance").isEmpty() ? "0" : s(c, "balance"));
			d.addProperty("trip_fare", s(b, "total_fare"));
			d.addProperty("pod", "");
			d.addProperty("status", "1");
			d.addProperty("booking_reassign", "" + reassign);
			d.addProperty("vehicle_id", reassign && target != null ? s(target, "id") : "0");
			d.addProperty("driver_id", reassign && target != null ? s(target, "active_driver_id") : "0");
			return reply("200", message, data(d));
		}

		private void unassign(JsonObject b, String state) {
			JsonObject v = table("vehicles").getAsJsonObject(s(b, "vehicle_id"));
			if (v != null && s(b, "id").equals(s(v, "current_booking_id")))
				v.addProperty("current_booking_id", "");
			b.addProperty("vehicle_id", "0");
			b.addProperty("driver_id", "0");
			b.addProperty("state", state);
		}

		/** Records (or, on a repeated upload, replaces) the payment of one kind for a booking. */
		private void pay(JsonObject b, String kind, double amount) {
			JsonArray payments = list("payments");
			for (int i = payments.size() - 1; i >= 0; i--)
				if (s(b, "id").equals(s(payments.get(i).getAsJsonObject(), "booking_id")) && kind.equals(s(payments.get(i).getAsJsonObject(), "kind")))
					payments.remove(i);
			JsonObject p = new JsonObject();
			p.addProperty("booking_id", s(b, "id"));
			p.addProperty("vehicle_id", s(b, "vehicle_id"));
			p.addProperty("kind", kind);
			p.addProperty("amount", fmt2(amount));
			p.addProperty("time", now());
			payments.add(p);
		}

		/* ---------- fares ---------- */

		/** Distance charge: firstten per km for the first 10 km, rate per km beyond, at least model_minfare. */
		private static double charge(JsonObject b, double km) {
			double c = km > 10 ? 10 * num(s(b, "firstten")) + num(s(b, "rate")) * (km - 10) : num(s(b, "firstten")) * km;
			return Math.max(c, num(s(b, "model_minfare")));
		}

		/** Loading, unloading and extra drop-point charges (any non-empty loading/unloading flag counts, as in the app). */
		private static double extras(JsonObject b) {
			return (s(b, "loading").isEmpty() ? 0 : num(s(b, "loading_charge")))
					+ (s(b, "unloading").isEmpty() ? 0 : num(s(b, "unloading_charge")))
					+ Math.max(0, num(s(b, "no_of_drop_points")) - num(s(b, "no_of_drop_point_allowed"))) * num(s(b, "no_of_drop_points_charge"));
		}

		private static JsonObject log(JsonObject b, String status) {
			return b.has("logs") ? b.getAsJsonObject("logs").getAsJsonObject(status) : null;
		}

		private static long minutes(JsonObject b, String from, String to) {
			JsonObject a = log(b, from), z = log(b, to);
			return a == null || z == null ? 0 : minutes(s(a, "datetime"), s(z, "datetime"));
		}

		private static long minutes(String from, String to) {
			try {
				SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				return Math.max(0, Math.round((f.parse(to).getTime() - f.parse(from).getTime()) / 60000.0));
			} catch (Exception e) {
				return 0;
			}
		}

		private static double metres(JsonObject a, JsonObject z) {
			return a == null || z == null ? 0 : haversine(num(s(a, "lat")), num(s(a, "lng")), num(s(z, "lat")), num(s(z, "lng")));
		}

		static double haversine(double lat1, double lng1, double lat2, double lng2) {
			double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
			double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
			return 2 * 6371000 * Math.asin(Math.sqrt(h));
		}

		/* ---------- directions ---------- */

		/**
		 * A route through origin, the waypoints and destination: one straight leg per pair, haversine metres, 30 km/h.
		 * With alternatives=true a second, longer route follows, by way of a point beside the first leg.
		 */
		private static String directions(Map<String, String> q) {
			List<double[]> pts = new ArrayList<>();
			try {
				pts.add(point(q.get("origin")));
				// An optimize: entry is only skipped, so the waypoints keep the order given,
				// whereas Google's service can reorder them when asked to optimize.
				if (q.get("waypoints") != null && !q.get("waypoints").isEmpty())
					for (String p : q.get("waypoints").split("\\|"))
						if (!p.startsWith("optimize:"))
							pts.add(point(p));
				pts.add(point(q.get("destination")));
			} catch (Exception e) {
				// Any point that is not "lat,lng" ends here, though Google's service geocodes an
				// address given in its place.
				return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DirectionsResponse>\n <status>INVALID_REQUEST</status>\n</DirectionsResponse>\n";
			}
			StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DirectionsResponse>\n <status>OK</status>\n");
			route(x, pts);
			if ("true".equals(q.get("alternatives"))) {
				double[] a = pts.get(0), z = pts.get(1);
				// Exactly one alternative, through a point 0.02° of latitude (about 2.2 km) north
				// of the first leg's midpoint, while Google's service may give several or none;
				// pts holds at least origin and destination, so index 1 exists.
				pts.add(1, new double[] { (a[0] + z[0]) / 2 + 0.02, (a[1] + z[1]) / 2 });
				route(x, pts);
			}
			return x.append("</DirectionsResponse>\n").toString();
		}

		private static void route(StringBuilder x, List<double[]> pts) {
			x.append(" <route>\n  <summary>straight legs</summary>\n");
			double s = 90, w = 180, n = -90, e = -180;
			for (int i = 0; i + 1 < pts.size(); i++) {
				double[] a = pts.get(i), z = pts.get(i + 1);
				// Great-circle metres, not road distance as in Google's service; for example,
				// 0.01° of latitude gives about 1112 m.
				long m = Math.round(haversine(a[0], a[1], z[0], z[1]));
				String dist = "<distance><value>" + m + "</value><text>" + String.format(Locale.ROOT, "%.1f km", m / 1000.0) + "</text></distance>";
				// 8.333 m/s and 500 m a minute are both 30 km/h with no traffic: a 5000 m leg
				// gives 600 s and "10 mins", and the text never goes below 1 min.
				String dur = "<duration><value>" + Math.round(m / 8.333) + "</value><text>" + Math.max(1, Math.round(m / 500.0)) + " mins</text></duration>";
				// One step per leg, whose instruction is just the end coordinates, where Google's
				// service gives turn-by-turn steps.
				x.append("  <leg>\n   <step>\n    <travel_mode>DRIVING</travel_mode>\n    <start_location>").append(latLng(a))
						.append("</start_location>\n    <end_location>").append(latLng(z)).append("</end_location>\n    <polyline><points>")
						.append(polyline(Arrays.asList(a, z))).append("</points></polyline>\n    ").append(dur)
						.append("\n    <html_instructions>Head to ").append(z[0]).append(',').append(z[1]).append("</html_instructions>\n    ")
						.append(dist).append("\n   </step>\n   ").append(dur).append("\n   ").append(dist).append("\n   <start_location>")
						.append(latLng(a)).append("</start_location>\n   <end_location>").append(latLng(z)).append("</end_location>\n   <start_address>")
						.append(a[0]).append(',').append(a[1]).append("</start_address>\n   <end_address>").append(z[0]).append(',').append(z[1])
						.append("</end_address>\n  </leg>\n");
			}
			for (double[] p : pts) {
				s = Math.min(s, p[0]); n = Math.max(n, p[0]); w = Math.min(w, p[1]); e = Math.max(e, p[1]);
			}
			x.append("  <copyrights>stub directions</copyrights>\n  <overview_polyline><points>").append(polyline(pts)).append("</points></overview_polyline>\n");
			// Indexes run 0, 1, ... over the points between the ends, in the given order; in the
			// alternative route the detour point counts as a waypoint too, so it lists one more
			// than the request had.
			for (int i = 0; i + 2 < pts.size(); i++)
				x.append("  <waypoint_index>").append(i).append("</waypoint_index>\n");
			x.append("  <bounds><southwest>").append(latLng(new double[] { s, w })).append("</southwest><northeast>")
					.append(latLng(new double[] { n, e })).append("</northeast></bounds>\n </route>\n");
		}

		private static double[] point(String p) {
			String[] ll = p.trim().split(",");
			return new double[] { Double.parseDouble(ll[0]), Double.parseDouble(ll[1]) };
		}

		private static String latLng(double[] p) {
			return "<lat>" + p[0] + "</lat><lng>" + p[1] + "</lng>";
		}

		/** Google's encoded polyline format (1e-5 degrees, zig-zag, 5-bit chunks + 63). */
		private static String polyline(List<double[]> pts) {
			StringBuilder sb = new StringBuilder();
			long lastLat = 0, lastLng = 0;
			for (double[] p : pts) {
				long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
				for (long v : new long[] { lat - lastLat, lng - lastLng }) {
					v = v < 0 ? ~(v << 1) : v << 1;
					for (; v >= 0x20; v >>= 5)
						sb.append((char) ((0x20 | (v & 0x1f)) + 63));
					sb.append((char) (v + 63));
				}
				lastLat = lat;
				lastLng = lng;
			}
			return sb.toString();
		}

		/* ---------- small helpers ---------- */

		private JsonObject table(String name) {
			return st.getAsJsonObject(name);
		}

		private JsonArray list(String name) {
			return st.getAsJsonArray(name);
		}

		private JsonObject customer(JsonObject b) {
			JsonObject c = table("customers").getAsJsonObject(s(b, "customer_id"));
			return c == null ? new JsonObject() : c;
		}

		private static JsonObject pick(JsonObject o, String keys) {
			JsonObject p = new JsonObject();
			for (String k : keys.split(","))
				p.addProperty(k, s(o, k));
			return p;
		}

		/** A value as text whether it came as a string or a number; "" when absent. */
		private static String s(JsonObject o, String k) {
			JsonElement e = o == null ? null : o.get(k);
			return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
		}

		private static double num(String s) {
			try {
				return Double.parseDouble(s.trim());
			} catch (Exception e) {
				return 0;
			}
		}

		private static String fmt2(double d) {
			return String.format(Locale.ROOT, "%.2f", d);
		}

		private static String last10(String phone) {
			String d = phone.replaceAll("\\D", "");
			return d.length() > 10 ? d.substring(d.length() - 10) : d;
		}

		private static String now() {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		}

		private static JsonArray data(JsonObject d) {
			JsonObject o = new JsonObject();
			o.add("data", d);
			JsonArray a = new JsonArray();
			a.add(o);
			return a;
		}

		private static JsonObject reply0(String status, String message) {
			JsonObject o = new JsonObject();
			o.addProperty("status", status);
			o.addProperty("message", message);
			return o;
		}

		private static String reply(String status, String message) {
			return reply0(status, message).toString();
		}

		private static String reply(String status, String message, JsonArray result) {
			JsonObject o = reply0(status, message);
			o.add("result", result);
			return o.toString();
		}
	}
}
