// Stand-in for the app's servers (not part of the app): see README, "Server stand-in".
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the app's servers (not part of the app): one plain JDK HTTP server on 127.0.0.1
 * playing the payment gateway (form fields arg0/arg1 at /payplat/xml and /payplat/json), the
 * version check (/clientUpdate) and its APK download (/apk/...), the customer-service chat
 * (/zhij/action/chatAction2.do), a payer paying a QR order (/qrpay/...), the card-binding web page
 * (/bindcard/...), the statistics and card top-up service (/SStaRnkPos, /SStaRnkDtl, /SStaTrdVol,
 * /TSurEasyPayCharge), the picture service (PUT /MPicUpload?suffix=, GET /MPicUpload?id=) and the web time
 * source (any other GET, answered with an HTTP Date header). The app reaches it when the system
 * property bestpay.server is "http://127.0.0.1:&lt;port&gt;". Seed data: stubs/data/standin-seed.json.
 *
 * Alone (port 8080 by default):
 * mvn -q test-compile dependency:build-classpath -Dmdep.outputFile=cp.txt
 * java -cp target/test-classes:target/classes:$(cat cp.txt) stubs.StubServer 8080
 */
public final class StubServer {

	private final HttpServer server;
	private final StubState state;
	private final Gateway gateway;
	private final DataCenter dataCenter;
	/** Uploaded pictures by id. */
	private final Map<String, byte[]> pictures = new HashMap<String, byte[]>();
	private final Map<String, String> pictureTypes = new HashMap<String, String>();
	/** Chat conversations by uid. */
	private final Map<String, JsonArray> chats = new HashMap<String, JsonArray>();
	/** The service desk's answers to a uid's messages, shown at its next poll. */
	private final Map<String, JsonArray> answers = new HashMap<String, JsonArray>();

	private StubServer(int port) throws IOException {
		state = new StubState();
		gateway = new Gateway(state);
		dataCenter = new DataCenter(state);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/payplat/xml", ex -> gateway(ex, false));
		server.createContext("/payplat/json", ex -> gateway(ex, true));
		server.createContext("/clientUpdate", this::version);
		server.createContext("/apk/", this::apk);
		server.createContext("/zhij/action/chatAction2.do", this::chat);
		server.createContext("/qrpay/", this::qrPay);
		server.createContext("/bindcard/", this::bindCardPage);
		for (String action : new String[] { "SStaRnkPos", "SStaRnkDtl", "SStaTrdVol", "TSurEasyPayCharge" }) {
			server.createContext("/" + action, ex -> send(ex, 200, "application/json;charset=utf-8",
					dataCenter.handle(action, body(ex)).getBytes(StandardCharsets.UTF_8)));
		}
		server.createContext("/MPicUpload", ex -> {
			if ("GET".equals(ex.getRequestMethod())) {
				pictureDownload(ex);
			} else {
				pictureUpload(ex);
			}
		});
		server.createContext("/", this::time);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stand-in");
			t.setDaemon(true);
			return t;
		}));
		server.start();
		gateway.baseUrl = baseUrl();
	}

	/** Starts a stand-in on 127.0.0.1 (port 0: any free port). */
	public static StubServer start(int port) throws IOException {
		return new StubServer(port);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** The value for the system property bestpay.server. */
	public String baseUrl() {
		return "http://127.0.0.1:" + port();
	}

	/** The last SMS code issued (INF03001) or a new merchant's initial login password (INF02022), as the phone would receive it. */
	public String lastSmsCode() {
		return state.lastSmsCode;
	}

	/** A merchant's balance of one account type (e.g. "0001"), in fen, as the stand-in keeps it. */
	public long balance(String staffCode, String acctType) {
		synchronized (state) {
			return StubState.balance(state.account(state.merchant(staffCode), acctType));
		}
	}

	/** The orderSeq of a merchant's newest QR order (INF03011), "" when it has none. */
	public String lastQrOrder(String staffCode) {
		synchronized (state) {
			JsonArray orders = StubState.list(state.merchant(staffCode), "qrOrders");
			return orders.size() == 0 ? "" : StubState.str(orders.get(orders.size() - 1).getAsJsonObject(), "orderSeq");
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		StubServer s = start(port);
		JsonObject demo = s.state.seed.getAsJsonArray("merchants").get(0).getAsJsonObject();
		System.out.println("Server stand-in on " + s.baseUrl() + " (run the app with -Dbestpay.server=" + s.baseUrl() + ")");
		System.out.println("Demo merchant: staff code " + StubState.str(demo, "staffCode") + ", login password "
				+ StubState.str(demo, "loginPassword") + ", pay password " + StubState.str(demo, "payPassword"));
	}

	// ---------------------------------------------------------------- handlers

	private void gateway(HttpExchange ex, boolean json) throws IOException {
		Map<String, String> form = form(ex);
		String reply;
		try {
			GatewayRequest request = new GatewayRequest(json, form.get("arg0"), form.get("arg1"));
			reply = gateway.handle(request);
		} catch (Exception e) {
			reply = json ? "{\"Response\":{\"PayPlatResponseParameter\":{\"RESPONSECODE\":\"091101\",\"RESPONSECONTENT\":\"报文格式错误\"}}}"
					: "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Response><PayPlatResponseParameter><RESPONSECODE>091101</RESPONSECODE>"
							+ "<RESPONSECONTENT>报文格式错误</RESPONSECONTENT></PayPlatResponseParameter></Response>";
		}
		send(ex, 200, json ? "application/json;charset=utf-8" : "text/xml;charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * The version check (form field METHOD clientNewUpdateV2): the newest version from the seed data, offered when CURRENTVERSION is
	 * older (ISOPTIONAL/FORCEUPGRADE as the data says; forced below minVersion), else nothing to do (ISOPTIONAL "").
	 */
	private void version(HttpExchange ex) throws IOException {
		Map<String, String> form = form(ex);
		if (!"clientNewUpdateV2".equals(form.get("METHOD"))) {
			send(ex, 404, "text/plain", ("unknown METHOD " + form.get("METHOD")).getBytes(StandardCharsets.UTF_8));
			return;
		}
		JsonObject v = state.seed.getAsJsonObject("version");
		String newest = StubState.str(v, "version");
		String current = form.containsKey("CURRENTVERSION") ? form.get("CURRENTVERSION") : "";
		boolean older = compareVersions(current, newest) < 0;
		// a version older than minVersion must update
		boolean forced = older && compareVersions(current, StubState.str(v, "minVersion")) < 0;
		JsonObject reply = new JsonObject();
		reply.addProperty("ISOPTIONAL", forced ? "0" : older ? StubState.str(v, "isOptional") : "");
		reply.addProperty("FORCEUPGRADE", forced ? "1" : older ? StubState.str(v, "forceUpgrade") : "0");
		reply.addProperty("VERDESC", older ? StubState.str(v, "description") : "");
		reply.addProperty("VERSION", newest);
		reply.addProperty("URL", older ? baseUrl() + "/apk/" + StubState.str(v, "apk") : "");
		send(ex, 200, "application/json;charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
	}

	static int compareVersions(String a, String b) {
		String[] x = a.split("[^0-9]+");
		String[] y = b.split("[^0-9]+");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
			int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
			if (p != q) {
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}

	/** The APK of the newest version: a small zip archive standing in for the package. */
	private void apk(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/apk/".length());
		if (!name.equals(StubState.str(state.seed.getAsJsonObject("version"), "apk"))) {
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.setLevel(0);
			zip.putNextEntry(new ZipEntry("README.txt"));
			byte[] text = ("Stand-in package " + name + " served by the server stand-in.\n").getBytes(StandardCharsets.UTF_8);
			for (int i = 0; i < 256; i++) {
				zip.write(text);
			}
			zip.closeEntry();
		}
		send(ex, 200, "application/vnd.android.package-archive", bytes.toByteArray());
	}

	/**
	 * The customer-service chat: a message (content) is added to the uid's conversation and the
	 * conversation is returned as FEEDBACKLIST; the service desk answers each message (FEEDBACKTYPE
	 * "1"), which shows from the uid's next poll (empty content) on; flag "out" ends it.
	 */
	private void chat(HttpExchange ex) throws IOException {
		Map<String, String> form = form(ex);
		String uid = form.containsKey("uid") ? form.get("uid") : "";
		JsonObject reply = new JsonObject();
		synchronized (chats) {
			if ("out".equals(form.get("flag"))) {
				chats.remove(uid);
				answers.remove(uid);
			} else {
				JsonArray list = chats.computeIfAbsent(uid, k -> new JsonArray());
				String content = form.containsKey("content") ? form.get("content") : "";
				if (!content.isEmpty()) {
					JsonObject item = new JsonObject();
					item.addProperty("FEEDBACKMSG", content);
					item.addProperty("FEEDBACKTIME", StubState.now("yyyy-MM-dd HH:mm:ss"));
					item.addProperty("FEEDBACKTYPE", "0");
					list.add(item);
					JsonObject answer = new JsonObject();
					answer.addProperty("FEEDBACKMSG", "您好，您的问题“" + content + "”客服已收到，正在为您处理。");
					answer.addProperty("FEEDBACKTYPE", "1");
					answers.computeIfAbsent(uid, k -> new JsonArray()).add(answer);
				} else if (answers.containsKey(uid)) {
					for (JsonElement answer : answers.remove(uid)) {
						answer.getAsJsonObject().addProperty("FEEDBACKTIME", StubState.now("yyyy-MM-dd HH:mm:ss"));
						list.add(answer);
					}
				}
				reply.add("FEEDBACKLIST", list.deepCopy());
			}
		}
		reply.addProperty("RESPONSECODE", Gateway.OK);
		reply.addProperty("RESPONSECONTENT", "成功");
		send(ex, 200, "application/json;charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * A payer's app paying a scanned QR order: POST /qrpay/custCode/orderSeq (optional form field
	 * phone).
	 */
	private void qrPay(HttpExchange ex) throws IOException {
		Map<String, String> form = form(ex);
		String[] parts = ex.getRequestURI().getPath().split("/");
		String result = parts.length < 4 ? "订单不存在或已支付" : gateway.payQrOrder(parts[2], parts[3], form.get("phone"));
		send(ex, "支付成功".equals(result) ? 200 : 409, "text/plain;charset=utf-8", result.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * The card-binding web page (FORWARDURL of INF02024): GET shows the pending card with confirm
	 * and cancel; POST (action=confirm|cancel) binds it or drops it and answers the sysCode, which
	 * the page's script reports through the app's bridge "bestpay": payConfirm() once bound, then
	 * payResult(sysCode).
	 */
	private void bindCardPage(HttpExchange ex) throws IOException {
		String[] parts = ex.getRequestURI().getPath().split("/");
		String custCode = parts.length > 2 ? parts[2] : "";
		String orderNo = parts.length > 3 ? parts[3] : "";
		if ("POST".equals(ex.getRequestMethod())) {
			Map<String, String> form = form(ex);
			String sysCode = gateway.finishBinding(custCode, orderNo, "confirm".equals(form.get("action")));
			send(ex, 200, "text/plain", sysCode.getBytes(StandardCharsets.UTF_8));
			return;
		}
		JsonObject card = gateway.pendingCard(custCode, orderNo);
		if (card == null) {
			send(ex, 404, "text/html;charset=utf-8", "<html><body>绑卡订单不存在</body></html>".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String acct = StubState.str(card, "BANKACCT");
		String page = "<html><head><meta charset=\"utf-8\"><title>绑定银行卡</title><script>function answer(action) {"
				+ "var x = new XMLHttpRequest(); x.open('POST', location.href, false);"
				+ "x.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded'); x.send('action=' + action);"
				+ "if (x.responseText == 'P_0000') { bestpay.payConfirm(); } bestpay.payResult(x.responseText); }</script>"
				+ "</head><body><h3>确认绑定银行卡</h3>"
				+ "<p>户名：" + XmlNode.escape(StubState.str(card, "TRANSACCNAME")) + "</p><p>卡号：**** "
				+ XmlNode.escape(acct.substring(Math.max(0, acct.length() - 4))) + "</p><p>开户行：" + XmlNode.escape(StubState.str(card, "OPENBANK"))
				+ "</p><button onclick=\"answer('confirm')\">确认绑定</button> "
				+ "<button onclick=\"answer('cancel')\">取消</button></body></html>";
		send(ex, 200, "text/html;charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
	}

	/** The picture upload (PUT, body = the JPEG, ?suffix=ext): answers the new picture's id, all digits. */
	private void pictureUpload(HttpExchange ex) throws IOException {
		byte[] bytes;
		try (InputStream in = ex.getRequestBody()) {
			bytes = in.readAllBytes();
		}
		if (bytes.length == 0) {
			send(ex, 400, "text/plain", "empty picture".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String query = ex.getRequestURI().getQuery();
		String suffix = query != null && query.startsWith("suffix=") ? query.substring("suffix=".length()) : "jpg";
		String id;
		synchronized (pictures) {
			id = String.valueOf(100000 + pictures.size() + 1);
			pictures.put(id, bytes);
			pictureTypes.put(id, suffix);
		}
		send(ex, 200, "text/plain", id.getBytes(StandardCharsets.UTF_8));
	}

	/** A picture uploaded before: GET /MPicUpload?id=ID. */
	private void pictureDownload(HttpExchange ex) throws IOException {
		String query = ex.getRequestURI().getQuery();
		String id = query != null && query.startsWith("id=") ? query.substring(3) : "";
		byte[] bytes;
		String type;
		synchronized (pictures) {
			bytes = pictures.get(id);
			type = pictureTypes.get(id);
		}
		if (bytes == null) {
			send(ex, 404, "text/plain", "no such picture".getBytes(StandardCharsets.UTF_8));
			return;
		}
		send(ex, 200, "png".equalsIgnoreCase(type) ? "image/png" : "image/jpeg", bytes);
	}

	/** The web time source: the JDK server puts the current time in the Date header. */
	private void time(HttpExchange ex) throws IOException {
		send(ex, "GET".equals(ex.getRequestMethod()) || "HEAD".equals(ex.getRequestMethod()) ? 200 : 404, "text/plain",
				StubState.now("yyyy-MM-dd HH:mm:ss").getBytes(StandardCharsets.UTF_8));
	}

	// ---------------------------------------------------------------- plumbing

	private static String body(HttpExchange ex) throws IOException {
		try (InputStream in = ex.getRequestBody()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static Map<String, String> form(HttpExchange ex) throws IOException {
		Map<String, String> form = new LinkedHashMap<String, String>();
		String text;
		try (InputStream in = ex.getRequestBody()) {
			text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		String query = ex.getRequestURI().getRawQuery();
		if (query != null) {
			text = query + (text.isEmpty() ? "" : "&" + text);
		}
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			form.put(key, value);
		}
		return form;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		boolean head = "HEAD".equals(ex.getRequestMethod());
		ex.sendResponseHeaders(status, head ? -1 : body.length);
		if (!head) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		}
		ex.close();
	}
}
