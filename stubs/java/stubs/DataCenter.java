// Stand-in for the app's servers (not part of the app): see README, "Server stand-in".
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the app's servers (not part of the app): the statistics service and the card
 * top-up service the app reaches through HttpClient2 (POST JSON to base + action): SStaRnkPos,
 * SStaRnkDtl, SStaTrdVol, TSurEasyPayCharge. Answers are Gson objects with retCode/retMsg
 * ("000000" on success), computed from the merchants' records in {@link StubState}. Requests are
 * signed as RequestSigner does: MD5 (upper case) of the non-null fields sorted by name as
 * "k=v&amp;", then "key=" + the session token; the signature is in "sign" (statistics) or
 * "timestamp" (top-up).
 */
final class DataCenter {

	private final StubState state;

	DataCenter(StubState state) {
		this.state = state;
	}

	String handle(String action, String body) {
		JsonObject req;
		try {
			req = JsonParser.parseString(body).getAsJsonObject();
		} catch (Exception e) {
			return status("091101", "报文格式错误").toString();
		}
		synchronized (state) {
			JsonObject m = state.merchant(StubState.str(req, "staffCode"));
			if (m == null) {
				return status("011001", "用户不存在").toString();
			}
			String signField = "TSurEasyPayCharge".equals(action) ? "timestamp" : "sign";
			if (!signOk(req, signField, StubState.str(m, "token"))) {
				return status("010054", "会话已失效，请重新登录").toString();
			}
			switch (action) {
			case "SStaRnkPos":
				return rankPositions(m).toString();
			case "SStaRnkDtl":
				return rankDetail(req, m).toString();
			case "SStaTrdVol":
				return turnover(req, m).toString();
			case "TSurEasyPayCharge":
				return cardTopUp(req, m).toString();
			default:
				return status("091113", "不支持的服务：" + action).toString();
			}
		}
	}

	static boolean signOk(JsonObject req, String signField, String token) {
		if (token.isEmpty()) {
			return false;
		}
		TreeMap<String, String> sorted = new TreeMap<String, String>();
		for (Map.Entry<String, JsonElement> e : req.entrySet()) {
			if (!e.getKey().equals(signField) && !e.getValue().isJsonNull()) {
				sorted.put(e.getKey(), e.getValue().getAsString());
			}
		}
		StringBuilder plain = new StringBuilder();
		for (Map.Entry<String, String> e : sorted.entrySet()) {
			plain.append(e.getKey()).append('=').append(e.getValue()).append('&');
		}
		plain.append("key=").append(token);
		return StubState.md5(plain.toString()).toUpperCase().equals(StubState.str(req, signField));
	}

	private static JsonObject status(String code, String message) {
		JsonObject o = new JsonObject();
		o.addProperty("retCode", code);
		o.addProperty("retMsg", message);
		o.addProperty("code", code);
		o.addProperty("message", message);
		return o;
	}

	/** The statistics service answers amounts in yuan. */
	private static BigDecimal yuan(long fen) {
		return BigDecimal.valueOf(fen).movePointLeft(2).setScale(2);
	}

	// ---------------------------------------------------------------- rankings

	/** A merchant's figure for a ranking: 1 balance of all its accounts, 2 spending, 3 commission (credits on 0110) (fen), 4 payees; within month (yyyyMM) when given. */
	private long figure(JsonObject m, String type, String month) {
		if ("4".equals(type)) {
			return StubState.list(m, "payees").size();
		}
		long total = 0;
		if ("1".equals(type)) {
			for (JsonElement e : StubState.list(m, "accounts")) {
				total += StubState.balance(e.getAsJsonObject());
			}
			return total;
		}
		for (JsonElement e : StubState.list(m, "transactions")) {
			JsonObject t = e.getAsJsonObject();
			if (month != null && !month.isEmpty() && !StubState.time(t).startsWith(month)) {
				continue;
			}
			long amount = t.get("amount").getAsLong();
			if ("3".equals(type) && !"0110".equals(StubState.str(t, "acctType"))) {
				continue;
			}
			total += "2".equals(type) ? Math.max(0, -amount) : Math.max(0, amount);
		}
		return total;
	}

	/** Merchants ordered by the figure, highest first. */
	private List<JsonObject> ranking(String type, String month) {
		List<JsonObject> all = new ArrayList<JsonObject>(state.merchants.values());
		all.sort((a, b) -> {
			int c = Long.compare(figure(b, type, month), figure(a, type, month));
			return c != 0 ? c : StubState.str(a, "custCode").compareTo(StubState.str(b, "custCode"));
		});
		return all;
	}

	private int position(JsonObject m, String type, String month) {
		return ranking(type, month).indexOf(m) + 1;
	}

	/** SStaRnkPos: the merchant's place in each ranking (the monthly ones of this month). */
	private JsonObject rankPositions(JsonObject m) {
		JsonObject o = status(Gateway.OK, "成功");
		String month = StubState.now("yyyyMM");
		o.addProperty("totalBalancePosition", position(m, "1", null));
		o.addProperty("totalCostPosition", position(m, "2", month));
		o.addProperty("commissionPosition", position(m, "3", month));
		o.addProperty("netExpandPosition", position(m, "4", null));
		o.addProperty("custType", StubState.str(m, "regType"));
		return o;
	}

	private JsonObject rankItem(JsonObject m, String type, String month, int position) {
		JsonObject o = new JsonObject();
		o.addProperty("customerName", StubState.str(m, "custName"));
		o.addProperty("position", position);
		long figure = figure(m, type, month);
		o.addProperty("balance", "4".equals(type) ? String.valueOf(figure) : yuan(figure).toPlainString());
		return o;
	}

	/** SStaRnkDtl: the ranking rankListType (of searchMonth, except type "1"). */
	private JsonObject rankDetail(JsonObject req, JsonObject m) {
		String type = StubState.str(req, "rankListType");
		String month = "1".equals(type) ? null : StubState.str(req, "searchMonth").replaceAll("[^0-9]", "");
		List<JsonObject> ranked = ranking(type, month);
		JsonArray list = new JsonArray();
		for (int i = 0; i < ranked.size(); i++) {
			list.add(rankItem(ranked.get(i), type, month, i + 1));
		}
		JsonObject o = status(Gateway.OK, "成功");
		o.add("myCustomerInfo", rankItem(m, type, month, ranked.indexOf(m) + 1));
		o.add("rankList", list);
		return o;
	}

	// ---------------------------------------------------------------- turnover

	/** Totals of the records whose time starts with prefix, by trade name. */
	private JsonObject totals(JsonObject m, String prefix) {
		Map<String, long[]> byName = new LinkedHashMap<String, long[]>();
		long sum = 0;
		int count = 0;
		for (JsonElement e : StubState.list(m, "transactions")) {
			JsonObject t = e.getAsJsonObject();
			if (!StubState.time(t).startsWith(prefix)) {
				continue;
			}
			long amount = Math.abs(t.get("amount").getAsLong());
			long[] v = byName.computeIfAbsent(StubState.str(t, "name"), k -> new long[2]);
			v[0] += amount;
			v[1]++;
			sum += amount;
			count++;
		}
		JsonArray list = new JsonArray();
		for (Map.Entry<String, long[]> e : byName.entrySet()) {
			JsonObject item = new JsonObject();
			item.addProperty("actionName", e.getKey());
			item.addProperty("balance", yuan(e.getValue()[0]));
			item.addProperty("totalCount", (int) e.getValue()[1]);
			list.add(item);
		}
		JsonObject o = new JsonObject();
		o.add("dataList", list);
		o.addProperty("totalBalance", yuan(sum).toPlainString());
		o.addProperty("totalCount", String.valueOf(count));
		return o;
	}

	/** SStaTrdVol: the day, month and year totals around searchDate (today when empty). */
	private JsonObject turnover(JsonObject req, JsonObject m) {
		String date = StubState.str(req, "searchDate").replaceAll("[^0-9]", "");
		if (date.length() < 8) {
			date = (date + StubState.now("yyyyMMdd").substring(date.length())).substring(0, 8);
		}
		JsonObject o = status(Gateway.OK, "成功");
		o.addProperty("searchDate", StubState.str(req, "searchDate"));
		o.addProperty("searchType", StubState.str(req, "searchType"));
		o.add("dailyTotal", totals(m, date.substring(0, 8)));
		o.add("monthyTotal", totals(m, date.substring(0, 6)));
		o.add("yearlyTotal", totals(m, date.substring(0, 4)));
		return o;
	}

	// ---------------------------------------------------------------- prepaid card top-up

	/**
	 * TSurEasyPayCharge: tops up the 0007 account with a prepaid card (value3 number, value2
	 * password) of the seed's "cards"; value4 must be the card's face value (yuan), each card
	 * once. The account gains the face value less the premium; the amounts answered are in fen.
	 */
	private JsonObject cardTopUp(JsonObject req, JsonObject m) {
		JsonObject card = null;
		for (JsonElement e : StubState.list(state.seed, "cards")) {
			if (StubState.str(e.getAsJsonObject(), "cardNo").equals(StubState.str(req, "value3"))) {
				card = e.getAsJsonObject();
			}
		}
		if (card == null || !StubState.str(card, "cardPwd").equals(StubState.str(req, "value2"))) {
			return status("011020", "卡号或卡密码错误");
		}
		if (card.has("used") && card.get("used").getAsBoolean()) {
			return status("011021", "该卡已使用");
		}
		long face = card.get("faceAmount").getAsLong();
		BigDecimal asked;
		try {
			asked = new BigDecimal(StubState.str(req, "value4")).movePointRight(2);
		} catch (NumberFormatException e) {
			return status("011005", "金额不正确");
		}
		if (asked.compareTo(BigDecimal.valueOf(face)) != 0) {
			return status("011022", "充值金额与卡面值不符");
		}
		JsonObject account = state.account(m, "0007");
		long rate = state.seed.has("premiumPerMille") ? state.seed.get("premiumPerMille").getAsLong() : 1000;
		long credited = face - premium(face, rate);
		StubState.addBalance(account, credited);
		card.addProperty("used", true);
		JsonObject t = state.record(m, Gateway.ACTION_RECHARGE, "翼充卡充值", "0007", credited, "", StubState.str(card, "cardNo"),
				StubState.str(req, "keep"));
		JsonObject o = status(Gateway.OK, "充值成功");
		o.addProperty("transSeq", StubState.str(t, "transSeq"));
		o.addProperty("tradeAmount", String.valueOf(face));
		o.addProperty("txnAmount", String.valueOf(credited));
		return o;
	}

	/** The premium (fen) kept back from a prepaid-card recharge of face fen, when ratePerMille of it is credited (INF02044 tells it first). */
	static long premium(long face, long ratePerMille) {
		return face - (face * ratePerMille + 500) / 1000;
	}
}
