// Stand-in for the app's backend (the server behind ApiHelper's URLs); see the class comment below.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app's backend: the JSON service at ApiHelper.noSessionUrl (POST /nosession, plain JSON body
 * with serviceid, sessionid, userid), the upload at ApiHelper.uploadUrl (POST /upload?type=&userid=&sessionid=,
 * multipart part "file"), and the files its replies point at (GET /file/img/&lt;id&gt;.jpg, /update/app.apk,
 * /a/&lt;page&gt;.html). Users, sessions, orders, coupons, reviews, complaints, feedback, invitations, scans and
 * uploads are held in memory; the catalogue, ads, coupon templates, complaint types, version record and pages come
 * from seed.json beside this class. Every reply is HTTP 200, application/json; charset=utf-8, with status (1 ok,
 * 0 failure with msg, -1 session missing on a login-only service or present but stale) and msg.
 *
 * <p>Public API (all thread-safe; nothing advances by itself):
 * <ul>
 * <li>{@code start()}, {@code baseUrl()}, {@code stop()}. Point the app at it with
 *     {@code ApiHelper.noSessionUrl = baseUrl + "/nosession"; ApiHelper.uploadUrl = baseUrl +
 *     "/upload?type=%s&userid=%s&sessionid=%s";}</li>
 * <li>SMS gateway: {@code smsCode(phone)}, the code that s9999 last sent (also printed).</li>
 * <li>Courier and platform: {@code grab(orderid, courierName, courierMobile)} 0 → 1; {@code quote(orderid,
 *     Map goodid→line total)} or {@code quote(orderid, orderprice)} 1 → 11; {@code startDelivery(orderid)} 12 → 13;
 *     {@code markPaid(orderid)} the online payment went through (13 → 2); {@code resolveComplaint(orderid, text)}
 *     4 → 5. Each throws IllegalStateException when the order is unknown or in another status.</li>
 * <li>State (copies): {@code user(phone)}, {@code order(orderid)}, {@code orders(userid)}, {@code reviews(userid)},
 *     {@code feedback()}, {@code invitations()} (deviceid → pushmobile), {@code answers()} (orderid → "gotorder" or
 *     "declineorder"), {@code lastScan()}, {@code position()} ("latitude,longitude" of the last s9990).</li>
 * </ul>
 *
 * <p>Order status codes: -2 user-cancelled, -1 platform-cancelled, 0 waiting for a courier, 1 grabbed, 11 quoted,
 * 12 quote accepted, 13 delivering, 2 paid (not reviewed), 3 reviewed, 4 under complaint, 5 complaint resolved.
 * a0107 groups them by orderstatus: 1 = in progress {0, 1, 11, 12, 13, 4}; 2 = finished {2, 3, 5};
 * 3 = cancelled {-1, -2}.
 */
public final class BackendStub {
	private static final List<String> ANONYMOUS = Arrays.asList("adlist", "s9999", "a0101", "s9990", "goodnum_bytype",
			"goodlist", "get_fuzzyresult", "checkversion", "feedback", "earthpush", "complainttypelist");
	private static final int[][] GROUPS = { {}, { 0, 1, 11, 12, 13, 4 }, { 2, 3, 5 }, { -1, -2 } };
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	private final HttpServer server;
	private final ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
		Thread t = new Thread(r, "backend-stub");
		t.setDaemon(true);
		return t;
	});
	private final String base;
	private final JSONObject seed;
	private final byte[] placeholder;
	private final Random random = new Random();
	private final Map<String, String> smsCodes = new HashMap<>();
	private final Map<String, JSONObject> usersByPhone = new LinkedHashMap<>();
	private final Map<String, JSONObject> usersById = new HashMap<>();
	private final Map<String, String> sessions = new HashMap<>(); // sessionid -> userid
	private final Map<String, JSONObject> orders = new LinkedHashMap<>();
	private final Map<String, List<JSONObject>> coupons = new HashMap<>(); // userid -> coupons
	private final Map<String, List<JSONObject>> reviews = new HashMap<>(); // courier userid -> reviews
	private final List<JSONObject> feedback = new ArrayList<>();
	private final Map<String, String> invitations = new LinkedHashMap<>();
	private final Map<String, String> answers = new LinkedHashMap<>();
	private final Map<String, byte[]> files = new HashMap<>();
	private String position = "";
	private String lastScan = "";
	private int seq = 1000;

	private interface Step<T> {
		T run() throws Exception;
	}

	private BackendStub() throws Exception {
		try (InputStream in = BackendStub.class.getResourceAsStream("seed.json")) {
			seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		try (InputStream in = BackendStub.class.getResourceAsStream("placeholder.jpg")) {
			placeholder = in.readAllBytes();
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/", this::handle);
		server.setExecutor(pool);
	}

	public static BackendStub start() {
		try {
			BackendStub stub = new BackendStub();
			stub.server.start();
			System.out.println("[backend] listening at " + stub.base);
			return stub;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public String baseUrl() {
		return base;
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	// ---- API for tests and the start ----

	public String smsCode(String phone) {
		return locked(() -> smsCodes.get(phone));
	}

	public JSONObject user(String phone) {
		return locked(() -> copy(usersByPhone.get(phone)));
	}

	public JSONObject order(String orderid) {
		return locked(() -> copy(orders.get(orderid)));
	}

	public List<JSONObject> orders(String userid) {
		return locked(() -> {
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject o : orders.values())
				if (o.getString("userid").equals(userid)) list.add(copy(o));
			return list;
		});
	}

	public List<JSONObject> reviews(String userid) {
		return locked(() -> copies(reviews.get(userid)));
	}

	public List<JSONObject> feedback() {
		return locked(() -> copies(feedback));
	}

	public Map<String, String> invitations() {
		return locked(() -> new LinkedHashMap<>(invitations));
	}

	public Map<String, String> answers() {
		return locked(() -> new LinkedHashMap<>(answers));
	}

	public String lastScan() {
		return locked(() -> lastScan);
	}

	public String position() {
		return locked(() -> position);
	}

	public void grab(String orderid, String courierName, String courierMobile) {
		locked(() -> {
			JSONObject o = inStatus(orderid, 0);
			JSONObject courier = userFor(courierMobile);
			courier.put("username", courierName);
			o.put("courierid", courier.getString("userid"));
			o.put("buserinfo", new JSONObject().put("userid", courier.getString("userid"))
					.put("username", courierName).put("mobile", courierMobile).put("headerurl", courier.getString("headerurl")));
			o.put("doordertime", now());
			return o.put("status", 1);
		});
	}

	/** Quotes each line: goodid → that line's total price; the order price is their sum. */
	public void quote(String orderid, Map<String, Double> lineTotals) {
		locked(() -> {
			JSONObject o = inStatus(orderid, 1);
			JSONArray goods = o.getJSONArray("goods");
			double sum = 0;
			for (int i = 0; i < goods.length(); i++) {
				Double total = lineTotals.get(goods.getJSONObject(i).getString("goodid"));
				if (total == null) throw new IllegalStateException("no price for line " + goods.getJSONObject(i));
				goods.getJSONObject(i).put("totalprice", money(total));
				sum += total;
			}
			o.put("orderprice", money(sum));
			return o.put("status", 11);
		});
	}

	/** Quotes the whole order; the price is spread over the lines in proportion to their reference prices. */
	public void quote(String orderid, double orderprice) {
		Map<String, Double> lines = locked(() -> {
			JSONArray goods = inStatus(orderid, 1).getJSONArray("goods");
			double ref = 0;
			for (int i = 0; i < goods.length(); i++) ref += reference(goods.getJSONObject(i));
			Map<String, Double> m = new LinkedHashMap<>();
			double left = orderprice;
			for (int i = 0; i < goods.length(); i++) {
				double share = i == goods.length() - 1 ? left
						: new BigDecimal(orderprice * reference(goods.getJSONObject(i)) / ref).setScale(2, RoundingMode.HALF_UP).doubleValue();
				m.put(goods.getJSONObject(i).getString("goodid"), share);
				left -= share;
			}
			return m;
		});
		quote(orderid, lines);
	}

	public void startDelivery(String orderid) {
		locked(() -> inStatus(orderid, 12).put("status", 13).put("dodeliverytime", now()));
	}

	/** The payment went through for the order's online payment: 13 → 2, and online_pay_check answers 1. */
	public void markPaid(String orderid) {
		locked(() -> pay(inStatus(orderid, 13)));
	}

	public void resolveComplaint(String orderid, String text) {
		locked(() -> {
			JSONObject o = inStatus(orderid, 4);
			o.getJSONObject("complaint").put("state", "resolved");
			return o.put("complaintres", new JSONObject().put("content", text).put("createtime", now())).put("status", 5);
		});
	}

	// ---- HTTP ----

	private void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] body = ex.getRequestBody().readAllBytes();
			if (path.equals("/nosession")) {
				String text = new String(body, StandardCharsets.UTF_8).trim();
				JSONObject req;
				try {
					req = new JSONObject(text.isEmpty() ? "{}" : text);
				} catch (JSONException e) {
					req = null;
				}
				JSONObject request = req;
				send(ex, 200, "application/json; charset=utf-8",
						locked(() -> request == null ? reply(0, "请求格式错误") : service(request)).toString().getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/upload")) {
				Map<String, String> q = query(ex.getRequestURI().getRawQuery());
				byte[] file = filePart(body, String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")));
				send(ex, 200, "application/json; charset=utf-8",
						locked(() -> upload(q, file)).toString().getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/file/img/") && path.endsWith(".jpg")) {
				String id = path.substring(10, path.length() - 4);
				byte[] img = locked(() -> files.containsKey(id) ? files.get(id) : seedImage(id) ? placeholder : null);
				send(ex, img == null ? 404 : 200, "image/jpeg", img == null ? new byte[0] : img);
			} else if (path.equals("/update/app.apk")) {
				byte[] emptyZip = new byte[22];
				emptyZip[0] = 'P'; emptyZip[1] = 'K'; emptyZip[2] = 5; emptyZip[3] = 6;
				send(ex, 200, "application/vnd.android.package-archive", emptyZip);
			} else if (path.startsWith("/a/") && seed.getJSONObject("pages").has(path.substring(3))) {
				String title = seed.getJSONObject("pages").getString(path.substring(3));
				send(ex, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
						+ "</title></head><body><h1>" + title + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 404, "text/plain", new byte[0]);
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} catch (Exception ignored) {
			}
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	// ---- services ----

	private JSONObject service(JSONObject req) throws Exception {
		String id = req.optString("serviceid");
		String sid = req.optString("sessionid");
		JSONObject me = sessionUser(sid, req.optString("userid"));
		if (!id.equals("s9999") && !id.equals("a0101")) {
			if (!sid.isEmpty() && me == null) return reply(-1, "登录已失效，请重新登录");
			if (me == null && !ANONYMOUS.contains(id)) return reply(-1, "请先登录");
		}
		switch (id) {
		case "s9999": return sendCode(req.optString("mobile"));
		case "a0101": return login(req.optString("mobile"), req.optString("validcode"));
		case "s9990":
			position = req.optString("latitude") + "," + req.optString("longitude");
			return reply(1, "");
		case "adlist": return adList();
		case "goodnum_bytype": return goodCount();
		case "goodlist": return goodList(req);
		case "get_fuzzyresult": return fuzzy(req.optString("query"));
		case "checkversion": return version();
		case "complainttypelist": return reply(1, "").put("complainttypelist", seed.getJSONArray("complainttypes"));
		case "feedback": return feedback(req, me);
		case "earthpush": return invitation(req);
		case "sendorder": return sendOrder(req, me);
		case "a0107": return orderList(req, me);
		case "orderinfo": return orderInfo(req.optString("orderid"), me);
		case "a0102": return move(req, me, "订单已取消", -2, 0);
		case "cancelbuyorder": return move(req, me, "订单已取消", -2, 1, 11);
		case "okbuyorder": return move(req, me, "已确认报价", 12, 11);
		case "rushorder": return move(req, me, "已催单", null, 1, 11, 12, 13);
		case "offline_pay": return offlinePay(req, me);
		case "online_pay": return onlinePay(req, me);
		case "online_pay_check": return payCheck(req, me);
		case "a0103": return evaluate(req, me);
		case "complaint": return complain(req, me);
		case "a0111": return cancelComplaint(req.optString("complaintid"), me);
		case "a0112": return deleteOrder(req, me);
		case "couponlist": return couponList(req, me);
		case "usecoupon": return useCoupon(req, me);
		case "gotorder":
		case "declineorder":
			if (!orders.containsKey(req.optString("orderid"))) return reply(0, "订单不存在");
			answers.put(req.optString("orderid"), id);
			return reply(1, id.equals("gotorder") ? "已接单" : "已拒绝");
		case "scan":
			if (req.optString("code").isEmpty()) return reply(0, "未识别到二维码");
			lastScan = req.optString("code");
			return reply(1, "扫描成功");
		case "":
			JSONObject who = req.optString("touserid").isEmpty() ? me : usersById.get(req.optString("touserid"));
			if (who == null) return reply(0, "用户不存在");
			return req.has("page") ? evaluationList(req, who) : userInfo(who);
		default:
			return reply(0, "未知的服务：" + id);
		}
	}

	private JSONObject sendCode(String mobile) throws Exception {
		if (!mobile.matches("1\\d{10}")) return reply(0, "手机号码格式不正确");
		String code = String.valueOf(100000 + random.nextInt(900000));
		smsCodes.put(mobile, code);
		System.out.println("[backend] SMS code for " + mobile + ": " + code);
		return reply(1, "验证码已发送");
	}

	private JSONObject login(String mobile, String code) throws Exception {
		if (code.isEmpty() || !code.equals(smsCodes.get(mobile))) return reply(0, "验证码错误");
		smsCodes.remove(mobile);
		JSONObject u = userFor(mobile);
		String sid = UUID.randomUUID().toString().replace("-", "");
		sessions.values().remove(u.getString("userid")); // one session per user
		sessions.put(sid, u.getString("userid"));
		return reply(1, "登录成功").put("sessionid", sid).put("userid", u.getString("userid"))
				.put("headurl", u.getString("headerurl")).put("price", u.getString("price"));
	}

	private JSONObject adList() throws Exception {
		JSONArray list = new JSONArray();
		JSONArray ads = seed.getJSONArray("ads");
		for (int i = 0; i < ads.length(); i++) {
			JSONObject ad = ads.getJSONObject(i);
			list.put(new JSONObject().put("title", ad.getString("title")).put("picurl", img(ad.getString("pic")))
					.put("contenturl", base + "/a/" + ad.getString("page")));
		}
		return reply(1, "").put("adlist", list);
	}

	private JSONObject goodCount() throws Exception {
		JSONArray list = new JSONArray();
		JSONArray types = seed.getJSONArray("types");
		for (int t = 0; t < types.length(); t++) {
			int n = 0;
			JSONArray goods = seed.getJSONArray("goods");
			for (int i = 0; i < goods.length(); i++)
				if (goods.getJSONObject(i).getString("type").equals(types.getJSONObject(t).getString("type"))) n++;
			list.put(new JSONObject().put("type", types.getJSONObject(t).getString("type"))
					.put("typename", types.getJSONObject(t).getString("name")).put("goodnum", n));
		}
		return reply(1, "").put("goodtypelist", list);
	}

	private JSONObject goodList(JSONObject req) throws Exception {
		List<JSONObject> found = new ArrayList<>();
		JSONArray goods = seed.getJSONArray("goods");
		for (int i = 0; i < goods.length(); i++) {
			JSONObject g = goods.getJSONObject(i);
			if ((req.optString("type").isEmpty() || g.getString("type").equals(req.optString("type")))
					&& g.getString("name").contains(req.optString("key"))) found.add(good(g.getString("goodid")));
		}
		return page(req, found, "goodlist");
	}

	private JSONObject fuzzy(String query) throws Exception {
		JSONArray names = new JSONArray();
		JSONArray goods = seed.getJSONArray("goods");
		for (int i = 0; i < goods.length() && !query.isEmpty(); i++)
			if (goods.getJSONObject(i).getString("name").contains(query)) names.put(goods.getJSONObject(i).getString("name"));
		return reply(1, "").put("namelist", names.toString());
	}

	private JSONObject version() throws Exception {
		JSONObject v = seed.getJSONObject("version");
		return reply(1, "").put("maxversion", v.getString("maxversion")).put("mustupdate", v.getString("mustupdate"))
				.put("changelog", v.getString("changelog")).put("updateurl", base + "/update/app.apk");
	}

	private JSONObject feedback(JSONObject req, JSONObject me) throws Exception {
		if (req.optString("content").trim().isEmpty()) return reply(0, "反馈内容不能为空");
		feedback.add(new JSONObject().put("userid", me == null ? "" : me.getString("userid"))
				.put("deviceid", req.optString("deviceid")).put("devicemodel", req.optString("devicemodel"))
				.put("deviceos", req.optString("deviceos")).put("content", req.optString("content")).put("createtime", now()));
		return reply(1, "感谢您的反馈");
	}

	private JSONObject invitation(JSONObject req) throws Exception {
		if (!req.optString("pushmobile").matches("1\\d{10}")) return reply(0, "邀请人手机号码不正确");
		invitations.put(req.optString("deviceid"), req.optString("pushmobile"));
		return reply(1, "提交成功");
	}

	private JSONObject sendOrder(JSONObject req, JSONObject me) throws Exception {
		String uid = me.getString("userid");
		JSONArray lines = new JSONArray();
		JSONArray in = req.optJSONArray("goodlist");
		if (in == null && !req.optString("goodlist").isEmpty()) in = new JSONArray(req.optString("goodlist"));
		for (int i = 0; in != null && i < in.length(); i++) {
			JSONObject l = in.getJSONObject(i);
			if (good(l.optString("goodid")) == null) return reply(0, "商品不存在：" + l.optString("goodid"));
			int n = number(l.optString("number"), 0);
			if (n > 0) lines.put(new JSONObject().put("goodid", l.optString("goodid")).put("number", n).put("totalprice", ""));
		}
		if (lines.length() == 0) return reply(0, "请选择商品");
		if (req.optString("shortaddress").trim().isEmpty()) return reply(0, "请填写收货地址");
		String orderid = req.optString("orderid");
		JSONObject o;
		if (!orderid.isEmpty()) {
			o = orders.get(orderid);
			if (o == null || !o.getString("userid").equals(uid) || o.getBoolean("deleted")) return reply(0, "订单不存在");
			if (!Arrays.asList(-2, -1, 0).contains(o.getInt("status"))) return reply(0, "该订单不能重新发布");
		} else {
			for (JSONObject old : orders.values())
				if (old.getString("userid").equals(uid) && !req.optString("uuid").isEmpty() && old.getString("uuid").equals(req.optString("uuid")))
					return reply(1, "下单成功").put("orderid", old.getString("orderid"));
			orderid = String.valueOf(++seq) + (100 + random.nextInt(900));
			o = new JSONObject().put("orderid", orderid).put("userid", uid).put("deleted", false);
			orders.put(orderid, o);
		}
		for (String k : new String[] { "uuid", "deliverytime", "province", "city", "district", "streetName", "shortaddress",
				"brandnum", "longitude", "latitude", "mobile", "remark", "deliveryprice" })
			o.put(k, req.optString(k));
		o.put("goods", lines).put("status", 0).put("createtime", now()).put("doordertime", "").put("dodeliverytime", "")
				.put("orderprice", "").put("courierid", "").put("buserinfo", new JSONObject()).put("complaint", new JSONObject())
				.put("complaintres", new JSONObject()).put("evaluation", new JSONArray()).put("couponid", "").put("paid", false);
		return reply(1, req.optString("orderid").isEmpty() ? "下单成功" : "订单已重新发布").put("orderid", orderid);
	}

	private JSONObject orderList(JSONObject req, JSONObject me) throws Exception {
		int group = number(req.optString("orderstatus"), 1);
		if (group < 1 || group > 3) return reply(0, "订单分类不正确");
		List<JSONObject> found = new ArrayList<>();
		List<JSONObject> mine = new ArrayList<>(orders.values());
		for (int i = mine.size() - 1; i >= 0; i--) { // newest first
			JSONObject o = mine.get(i);
			boolean inGroup = false;
			for (int s : GROUPS[group]) inGroup |= o.getInt("status") == s;
			if (!inGroup || o.getBoolean("deleted") || !o.getString("userid").equals(me.getString("userid"))) continue;
			JSONObject item = summary(o);
			JSONArray goods = new JSONArray();
			for (int j = 0; j < o.getJSONArray("goods").length(); j++) goods.put(line(o.getJSONArray("goods").getJSONObject(j)));
			item.put("goodlist", goods);
			JSONObject c = o.getJSONObject("complaint");
			if (c.length() != 0) item.put("complaintid", c.getString("complaintid")).put("complaintuserid", c.getString("userid"));
			found.add(item);
		}
		return page(req, found, "orderlist");
	}

	private JSONObject orderInfo(String orderid, JSONObject me) throws Exception {
		JSONObject o = own(orderid, me);
		if (o == null) return reply(0, "订单不存在");
		JSONObject info = summary(o).put("createtime", o.getString("createtime")).put("doordertime", o.getString("doordertime"))
				.put("dodeliverytime", o.getString("dodeliverytime")).put("brandnum", o.getString("brandnum"))
				.put("remark", o.getString("remark")).put("deliveryprice", o.getString("deliveryprice"))
				.put("mobile", o.getString("mobile")).put("buserinfo", o.getJSONObject("buserinfo").toString())
				.put("complaintres", o.getJSONObject("complaintres").toString()).put("evaluation", o.getJSONArray("evaluation"));
		JSONArray goodmap = new JSONArray();
		JSONArray types = seed.getJSONArray("types");
		for (int t = 0; t < types.length(); t++) {
			JSONArray group = new JSONArray();
			for (int j = 0; j < o.getJSONArray("goods").length(); j++) {
				JSONObject l = o.getJSONArray("goods").getJSONObject(j);
				if (seedGood(l.getString("goodid")).getString("type").equals(types.getJSONObject(t).getString("type"))) group.put(line(l));
			}
			if (group.length() != 0) goodmap.put(new JSONObject().put("type", types.getJSONObject(t).getString("name")).put("goodlist", group));
		}
		info.put("goodmap", goodmap);
		JSONObject c = new JSONObject(o.getJSONObject("complaint").toString());
		if (c.length() != 0) {
			c.put("complaintcontentlist", c.getJSONArray("complaintcontentlist").toString()).put("piclist", c.getJSONArray("piclist").toString());
		}
		info.put("complaint", c.toString());
		// nested objects go out as JSON text, so that the app's toString-and-parse again works whatever its maps print
		return reply(1, "").put("orderinfo", info.toString());
	}

	/** Order action on {orderid}: allowed in the given statuses; moves to target, or changes nothing when target is null. */
	private JSONObject move(JSONObject req, JSONObject me, String msg, Integer target, int... from) throws Exception {
		JSONObject o = own(req.optString("orderid"), me);
		if (o == null) return reply(0, "订单不存在");
		for (int s : from)
			if (o.getInt("status") == s) {
				if (target != null) o.put("status", target);
				return reply(1, msg);
			}
		return reply(0, "当前订单状态不能进行此操作");
	}

	private JSONObject offlinePay(JSONObject req, JSONObject me) throws Exception {
		JSONObject o = own(req.optString("orderid"), me);
		if (o == null) return reply(0, "订单不存在");
		if (o.getInt("status") != 13) return reply(0, "当前订单状态不能付款");
		if (!req.optString("finalmoney").matches("\\d+(\\.\\d+)?")) return reply(0, "金额不正确");
		String charged = charge(o, req.optString("finalmoney"));
		o.put("paytype", "cash").put("finalmoney", charged);
		pay(o);
		return reply(1, "付款成功，请将" + charged + "元现金交给配送员");
	}

	private JSONObject onlinePay(JSONObject req, JSONObject me) throws Exception {
		JSONObject o = own(req.optString("orderid"), me);
		if (o == null) return reply(0, "订单不存在");
		if (o.getBoolean("paid")) return reply(1, "该订单已支付").put("paystatus", "1");
		if (o.getInt("status") != 13) return reply(0, "当前订单状态不能付款");
		String payType = req.optString("paytype");
		if (!payType.equals("wechat") && !payType.equals("alipay")) return reply(0, "不支持的支付方式");
		if (!req.optString("finalmoney").matches("\\d+(\\.\\d+)?")) return reply(0, "金额不正确");
		if (!req.optString("couponid").isEmpty()) {
			JSONObject refused = refusal(coupon(me.getString("userid"), req.optString("couponid")));
			if (refused != null) return refused;
			o.put("couponid", req.optString("couponid"));
		}
		String charged = charge(o, req.optString("finalmoney"));
		o.put("paytype", payType).put("finalmoney", charged);
		JSONObject r = reply(1, "").put("paystatus", "0");
		String nonce = UUID.randomUUID().toString().replace("-", "");
		if (payType.equals("alipay")) {
			// The sign value here is only a random hex nonce, not derived from the other fields.
			// The Alipay order string carries an RSA signature computed over its other parameters,
			// so a client or SDK that verifies it would reject this string.
			return r.put("alipaystr", "out_trade_no=\"" + o.getString("orderid") + "\"&subject=\"订单" + o.getString("orderid")
					+ "\"&total_fee=\"" + charged + "\"&notify_url=\"" + base + "/nosession\"&sign=\"" + nonce + "\"");
		}
		// Here sign is the same random nonce in upper case, and appid and partnerid are fixed
		// values. In WeChat Pay's app payment, sign is a signature computed over the other fields
		// with the merchant key, so this object cannot pass a real signature check.
		return r.put("wechatpayvo", new JSONObject().put("appid", "wxstub").put("partnerid", "1000000000")
				.put("prepayid", "wx" + o.getString("orderid") + nonce.substring(0, 8)).put("packagevalue", "Sign=WXPay")
				.put("noncestr", nonce).put("timestamp", String.valueOf(System.currentTimeMillis() / 1000)).put("sign", nonce.toUpperCase())
				.toString());
	}

	private JSONObject payCheck(JSONObject req, JSONObject me) throws Exception {
		JSONObject o = own(req.optString("orderid"), me);
		if (o == null) return reply(0, "订单不存在");
		return o.getBoolean("paid") ? reply(1, "支付成功") : reply(0, "尚未收到付款");
	}

	private JSONObject evaluate(JSONObject req, JSONObject me) throws Exception {
		JSONObject o = own(req.optString("orderid"), me);
		if (o == null) return reply(0, "订单不存在");
		if (o.getInt("status") != 2) return reply(0, "当前订单状态不能评价");
		JSONObject e = new JSONObject().put("orderid", o.getString("orderid")).put("userid", me.getString("userid"))
				.put("username", me.getString("username")).put("mobile", me.getString("mobile"))
				.put("userheaderurl", me.getString("headerurl")).put("createtime", now())
				.put("content", req.optString("content")).put("status", req.optString("status", "1"));
		o.getJSONArray("evaluation").put(e);
		if (!o.getString("courierid").isEmpty()) list(reviews, o.getString("courierid")).add(e);
		o.put("status", 3);
		return reply(1, "评价成功");
	}

	private JSONObject complain(JSONObject req, JSONObject me) throws Exception {
		JSONObject o = own(req.optString("orderid"), me);
		if (o == null) return reply(0, "订单不存在");
		if (!Arrays.asList(2, 11, 12, 13).contains(o.getInt("status"))) return reply(0, "当前订单状态不能投诉");
		JSONArray rows = new JSONArray();
		for (String tid : req.optString("complainttypeids").split(",")) {
			if (tid.trim().isEmpty()) continue;
			JSONObject type = null;
			JSONArray types = seed.getJSONArray("complainttypes");
			for (int i = 0; i < types.length(); i++)
				if (types.getJSONObject(i).getString("complainttypeid").equals(tid.trim())) type = types.getJSONObject(i);
			if (type == null) return reply(0, "投诉类型不存在");
			rows.put(type.getString("name"));
		}
		if (rows.length() == 0 && req.optString("content").trim().isEmpty()) return reply(0, "请选择投诉类型");
		if (!req.optString("content").trim().isEmpty()) rows.put(req.optString("content").trim());
		JSONArray pics = req.optJSONArray("piclist");
		if (pics == null) pics = new JSONArray(req.optString("piclist").isEmpty() ? "[]" : req.optString("piclist"));
		o.put("complaint", new JSONObject().put("complaintid", "c" + (++seq)).put("orderid", o.getString("orderid"))
				.put("userid", me.getString("userid")).put("complainttypeids", req.optString("complainttypeids"))
				.put("content", req.optString("content")).put("complaintcontentlist", rows).put("piclist", pics)
				.put("createtime", now()).put("state", "open").put("prevstatus", o.getInt("status")));
		o.put("status", 4);
		return reply(1, "投诉已提交");
	}

	private JSONObject cancelComplaint(String complaintid, JSONObject me) throws Exception {
		for (JSONObject o : orders.values()) {
			JSONObject c = o.getJSONObject("complaint");
			if (c.length() != 0 && c.getString("complaintid").equals(complaintid) && o.getInt("status") == 4
					&& c.getString("userid").equals(me.getString("userid"))) {
				o.put("status", c.getInt("prevstatus")).put("complaint", new JSONObject());
				return reply(1, "投诉已取消");
			}
		}
		return reply(0, "投诉不存在");
	}

	private JSONObject deleteOrder(JSONObject req, JSONObject me) throws Exception {
		JSONObject o = own(req.optString("orderid"), me);
		if (o == null) return reply(0, "订单不存在");
		if (!Arrays.asList(-2, -1, 3, 5).contains(o.getInt("status"))) return reply(0, "当前订单状态不能删除");
		o.put("deleted", true);
		return reply(1, "订单已删除");
	}

	private JSONObject couponList(JSONObject req, JSONObject me) throws Exception {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject c : list(coupons, me.getString("userid"))) list.add(copy(c));
		return page(req, list, "couponslist");
	}

	private JSONObject useCoupon(JSONObject req, JSONObject me) throws Exception {
		JSONObject c = coupon(me.getString("userid"), req.optString("couponsid"));
		JSONObject refused = refusal(c);
		if (refused != null) return refused;
		if (!req.optString("orderid").isEmpty()) {
			JSONObject o = own(req.optString("orderid"), me);
			if (o == null) return reply(0, "订单不存在");
			o.put("couponid", c.getString("couponsid"));
		}
		c.put("used", "1");
		return reply(1, "优惠券已使用，立减" + c.getString("cutprice") + "元");
	}

	private JSONObject evaluationList(JSONObject req, JSONObject who) throws Exception {
		List<JSONObject> list = new ArrayList<>(list(reviews, who.getString("userid")));
		java.util.Collections.reverse(list); // newest first
		return page(req, list, "evaluationlist");
	}

	private JSONObject userInfo(JSONObject u) throws Exception {
		int praise = 0, served = 0;
		for (JSONObject e : list(reviews, u.getString("userid"))) if (!e.getString("status").equals("2")) praise++;
		for (JSONObject o : orders.values())
			if ((o.getString("userid").equals(u.getString("userid")) || o.getString("courierid").equals(u.getString("userid")))
					&& o.getInt("status") >= 0) served++;
		return reply(1, "").put("userinfo", new JSONObject().put("userid", u.getString("userid")).put("username", u.getString("username"))
				.put("mobile", u.getString("mobile")).put("headerurl", u.getString("headerurl")).put("praise", String.valueOf(praise))
				.put("servicenum", String.valueOf(served)).put("ranking", u.getString("price")).toString());
	}

	private JSONObject upload(Map<String, String> q, byte[] file) throws Exception {
		JSONObject me = sessionUser(String.valueOf(q.get("sessionid")), String.valueOf(q.get("userid")));
		if (me == null) return reply(-1, "请先登录").put("url", "");
		if (file == null || file.length == 0) return reply(0, "没有收到文件").put("url", "");
		if (!"0".equals(q.get("type")) && !"1".equals(q.get("type"))) return reply(0, "上传类型不正确").put("url", "");
		String id = "u" + (++seq);
		files.put(id, file);
		String url = base + "/file/img/" + id + ".jpg";
		if ("0".equals(q.get("type"))) me.put("headerurl", url);
		return reply(1, "上传成功").put("url", url);
	}

	// ---- helpers ----

	private synchronized <T> T locked(Step<T> step) {
		try {
			return step.run();
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static JSONObject reply(int status, String msg) throws JSONException {
		return new JSONObject().put("status", status).put("msg", msg);
	}

	private JSONObject page(JSONObject req, List<JSONObject> all, String key) throws Exception {
		int page = Math.max(1, number(req.optString("page"), 1)), num = Math.max(1, number(req.optString("num"), 10));
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * num; i < Math.min(all.size(), page * num); i++) list.put(all.get(i));
		return reply(1, "").put("count", all.size()).put(key, list);
	}

	private static int number(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	private JSONObject sessionUser(String sid, String uid) {
		String u = sessions.get(sid);
		if (u == null || (!uid.isEmpty() && !uid.equals(u))) return null;
		return usersById.get(u);
	}

	private JSONObject userFor(String mobile) throws Exception {
		JSONObject u = usersByPhone.get(mobile);
		if (u != null) return u;
		u = new JSONObject().put("userid", UUID.randomUUID().toString()).put("mobile", mobile).put("username", mobile)
				.put("headerurl", img("avatar")).put("price", "0");
		usersByPhone.put(mobile, u);
		usersById.put(u.getString("userid"), u);
		JSONArray templates = seed.getJSONArray("coupons");
		for (int i = 0; i < templates.length(); i++) {
			JSONObject t = templates.getJSONObject(i);
			list(coupons, u.getString("userid")).add(new JSONObject().put("couponsid", String.valueOf(++seq))
					.put("conditions", t.getString("conditions")).put("cutprice", t.getString("cutprice"))
					.put("endtime", LocalDateTime.now().plusDays(t.getInt("days")).format(TIME)).put("used", "0"));
		}
		return u;
	}

	private JSONObject own(String orderid, JSONObject me) throws Exception {
		JSONObject o = orders.get(orderid);
		return o == null || o.getBoolean("deleted") || !o.getString("userid").equals(me.getString("userid")) ? null : o;
	}

	private JSONObject inStatus(String orderid, int status) throws Exception {
		JSONObject o = orders.get(orderid);
		if (o == null || o.getInt("status") != status)
			throw new IllegalStateException("order " + orderid + " is " + (o == null ? "unknown" : "in status " + o.getInt("status")) + ", not " + status);
		return o;
	}

	/** The user's coupon with that id, or null. */
	private JSONObject coupon(String userid, String couponsid) throws Exception {
		for (JSONObject c : list(coupons, userid))
			if (c.getString("couponsid").equals(couponsid)) return c;
		return null;
	}

	/** The answer that refuses a coupon not the user's (null) or already used; null when it may be used. */
	private JSONObject refusal(JSONObject c) throws Exception {
		if (c == null) return reply(0, "优惠券不存在");
		return c.getString("used").equals("1") ? reply(0, "优惠券已使用") : null;
	}

	/** The amount typed less the cut price of the order's coupon, not below 0. */
	private String charge(JSONObject o, String finalmoney) throws Exception {
		JSONObject c = coupon(o.getString("userid"), o.getString("couponid"));
		return money(Math.max(0, Double.parseDouble(finalmoney) - (c == null ? 0 : Double.parseDouble(c.getString("cutprice")))));
	}

	/** The order is paid; its coupon (from usecoupon or online_pay) is used. */
	private JSONObject pay(JSONObject o) throws Exception {
		JSONObject c = coupon(o.getString("userid"), o.getString("couponid"));
		if (c != null) c.put("used", "1");
		return o.put("paid", true).put("paytime", now()).put("status", 2);
	}

	/** The fields that list items and the detail share. */
	private JSONObject summary(JSONObject o) throws Exception {
		return new JSONObject().put("orderid", o.getString("orderid")).put("status", o.getInt("status"))
				.put("speciesnum", String.valueOf(o.getJSONArray("goods").length())).put("deliverytime", o.getString("deliverytime"))
				.put("shortaddress", o.getString("shortaddress")).put("distance", distance(o)).put("orderprice", o.getString("orderprice"));
	}

	/** Metres from the last reported position (s9990) to the order's address; "" when either is unknown. */
	private String distance(JSONObject o) {
		try {
			String[] p = position.split(",");
			double la1 = Math.toRadians(Double.parseDouble(p[0])), lo1 = Math.toRadians(Double.parseDouble(p[1]));
			double la2 = Math.toRadians(Double.parseDouble(o.getString("latitude"))), lo2 = Math.toRadians(Double.parseDouble(o.getString("longitude")));
			double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin((lo2 - lo1) / 2), 2);
			return String.valueOf(Math.round(2 * 6371000 * Math.asin(Math.sqrt(h))));
		} catch (Exception e) {
			return "";
		}
	}

	private JSONObject line(JSONObject l) throws Exception {
		return good(l.getString("goodid")).put("number", l.getInt("number")).put("totalprice", l.getString("totalprice"));
	}

	private JSONObject seedGood(String goodid) throws Exception {
		JSONArray goods = seed.getJSONArray("goods");
		for (int i = 0; i < goods.length(); i++)
			if (goods.getJSONObject(i).getString("goodid").equals(goodid)) return goods.getJSONObject(i);
		return null;
	}

	/** A catalogue item as the app reads it: type is the category's display name, picurl an absolute url. */
	private JSONObject good(String goodid) throws Exception {
		JSONObject g = seedGood(goodid);
		if (g == null) return null;
		JSONObject out = new JSONObject(g.toString()).put("picurl", img("g" + goodid));
		JSONArray types = seed.getJSONArray("types");
		for (int t = 0; t < types.length(); t++)
			if (types.getJSONObject(t).getString("type").equals(g.getString("type"))) out.put("type", types.getJSONObject(t).getString("name"));
		return out;
	}

	private double reference(JSONObject line) throws Exception {
		JSONObject g = seedGood(line.getString("goodid"));
		return (g.getDouble("minreferenceprice") + g.getDouble("maxreferenceprice")) / 2 * line.getInt("number");
	}

	private boolean seedImage(String id) throws Exception {
		if (id.equals("avatar") || (id.startsWith("g") && seedGood(id.substring(1)) != null)) return true;
		JSONArray ads = seed.getJSONArray("ads");
		for (int i = 0; i < ads.length(); i++) if (ads.getJSONObject(i).getString("pic").equals(id)) return true;
		return false;
	}

	private String img(String id) {
		return base + "/file/img/" + id + ".jpg";
	}

	private static String money(double d) {
		return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
	}

	private static String now() {
		return LocalDateTime.now().format(TIME);
	}

	private static <K> List<JSONObject> list(Map<K, List<JSONObject>> m, K key) {
		return m.computeIfAbsent(key, k -> new ArrayList<>());
	}

	private static JSONObject copy(JSONObject o) throws JSONException {
		return o == null ? null : new JSONObject(o.toString());
	}

	private static List<JSONObject> copies(List<JSONObject> list) throws JSONException {
		List<JSONObject> out = new ArrayList<>();
		if (list != null) for (JSONObject o : list) out.add(copy(o));
		return out;
	}

	private static Map<String, String> query(String raw) throws Exception {
		Map<String, String> q = new HashMap<>();
		if (raw != null)
			for (String kv : raw.split("&")) {
				int eq = kv.indexOf('=');
				if (eq > 0) q.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
			}
		return q;
	}

	/** The bytes of the multipart part named "file", or null. */
	private static byte[] filePart(byte[] body, String contentType) {
		int b = contentType.indexOf("boundary=");
		if (b < 0) return null;
		byte[] delim = ("--" + contentType.substring(b + 9).split(";")[0].replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
		byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		for (int at = indexOf(body, delim, 0), next; at >= 0; at = next) {
			next = indexOf(body, delim, at + delim.length);
			if (next < 0) return null;
			int head = indexOf(body, blank, at + delim.length);
			if (head > 0 && head < next && new String(body, at, head - at, StandardCharsets.ISO_8859_1).contains("name=\"file\""))
				return Arrays.copyOfRange(body, head + 4, next - 2);
		}
		return null;
	}

	private static int indexOf(byte[] data, byte[] pat, int from) {
		outer: for (int i = from; i <= data.length - pat.length; i++) {
			for (int j = 0; j < pat.length; j++) if (data[i + j] != pat[j]) continue outer;
			return i;
		}
		return -1;
	}
}
