// Stand-in for the app's servers (not part of the app): see README, "Server stand-in".
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's servers (not part of the app): the payment gateway. A dispatcher keyed by
 * service code (the header's first field), one method per service; each answer is computed from
 * {@link StubState} and the request, in the envelope the app's parsers read: XML
 * Response/PayPlatResponseParameter/{RESPONSE-INFO, RESULTDATESET, RESPONSECODE, RESPONSECONTENT}
 * or the same as JSON, RESPONSECODE "000000" on success.
 */
final class Gateway {

	static final String OK = "000000";
	/** Action codes the records carry, as the app's queries name them (INF02016 TRANSCODE, 01_006 ACTIONCODE). */
	static final String ACTION_RECHARGE = "0100";
	static final String ACTION_WITHDRAW = "01020003";
	static final String ACTION_TRANSFER = "01030001";
	static final String ACTION_QR = "01010008";
	/** A QR collection's refund: a record of its own, so the QR order list (ACTION_QR) keeps one row per order. */
	static final String ACTION_QR_REFUND = "01010009";

	interface Service {
		String handle(GatewayRequest r, JsonObject merchant) throws Exception;
	}

	private static final class Entry {
		final boolean signed;
		final Service service;

		Entry(boolean signed, Service service) {
			this.signed = signed;
			this.service = service;
		}
	}

	final StubState state;
	/** The stand-in's own address, for the pages it links to. */
	String baseUrl = "";
	private final Map<String, Entry> services = new HashMap<String, Entry>();

	Gateway(StubState state) {
		this.state = state;
		// the start and log-in path (no session yet: unsigned)
		add("INF03002", false, this::randomDigits);
		add("INF01012", false, this::authenticate);
		add("INF03001", false, this::smsCode);
		// signed with the session token
		add("INF02004", true, this::balance);
		add("INF02002", true, this::bankInfo);
		add("01_001", true, this::accountInfo);
		add("INF02036", true, this::bindingState);
		add("01_004", true, this::manageAccount);
		add("INF02005", true, this::payees);
		add("01_003", true, this::transfer);
		add("INF02006", true, this::preOrders);
		add("INF05004", true, this::payPreOrder);
		add("INF02032", true, this::topUp);
		add("INF02040", true, this::unreadCount);
		add("INF02042", true, this::messageList);
		add("INF02043", true, this::messageDetail);
		add("INF02041", true, this::messageManage);
		add("INF02008", false, this::changePassword);
		add("INF06009", false, this::agentList);
		add("INF05010", true, this::bankList);
		add("INF02029", false, this::verifyCustomer);
		add("INF02016", true, this::accountRecords);
		add("01_006", true, this::tradeList);
		add("01_007", true, this::tradeDetail);
		add("INF03003", true, this::receivable);
		add("INF03009", true, this::qrCollectState);
		add("INF03010", true, this::qrCollectOpen);
		add("INF03011", true, this::qrOrder);
		add("INF03007", true, this::qrCard);
		add("INF03008", true, this::qrOrderQuery);
		add("INF03005", true, this::qrRefund);
		add("INF02024", true, this::bindCard);
		add("INF02030", true, this::bindingNotice);
		add("INF02044", true, this::premium);
		add("INF05002", false, this::payPlugin);
		add("INF05008", true, this::signContract);
		add("INF05009", true, this::queryContract);
		add("INF02022", false, this::register);
		add("INF02056", false, this::registrationInfo);
		add("INF02057", false, this::updateRegistration);
	}

	void add(String code, boolean signed, Service service) {
		services.put(code, new Entry(signed, service));
	}

	String handle(GatewayRequest r) {
		Entry entry = services.get(r.code);
		if (entry == null) {
			return fail(r, "091113", "不支持的服务：" + r.code);
		}
		JsonObject m = state.merchant(r.param("STAFFCODE"));
		if (m == null) {
			m = state.merchantByPrtnCode(r.verify.get("MERID"));
		}
		try {
			synchronized (state) {
				if (entry.signed) {
					String refusal = checkSign(r, m);
					if (refusal != null) {
						return refusal;
					}
				}
				return entry.service.handle(r, m);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return fail(r, "099999", "系统错误：" + e);
		}
	}

	/** A signed request must carry md5(signed text + "<KEY>" + token + "</KEY>") of the live session. */
	private String checkSign(GatewayRequest r, JsonObject m) {
		if (m == null) {
			return fail(r, "011001", "用户不存在");
		}
		String token = StubState.str(m, "token");
		String expected = StubState.md5(r.signedText + "<KEY>" + token + "</KEY>");
		if (token.isEmpty() || !expected.equals(r.verify.get("SIGN"))
				|| !StubState.str(m, "prtnCode").equals(r.verify.get("MERID"))) {
			return fail(r, "010054", "会话已失效，请重新登录");
		}
		return null;
	}

	// ---------------------------------------------------------------- replies

	String fail(GatewayRequest r, String code, String message) {
		return r.json ? json(r, code, message, null) : xml(r, code, message, null);
	}

	String xml(GatewayRequest r, String code, String message, XmlNode resultSet) {
		XmlNode root = new XmlNode("Response");
		XmlNode p = root.child("PayPlatResponseParameter");
		p.child("RESPONSE-INFO").attr("REQWEBSVRCODE", r.code).attr("RESPONSETYPE", "2")
				.attr("KEEP", GatewayRequest.nz(r.ctrl.get("KEEP"))).attr("RESULT", OK.equals(code) ? "0" : "1");
		if (resultSet != null) {
			p.children.add(resultSet);
		}
		p.text("RESPONSECODE", code).text("RESPONSECONTENT", message);
		StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		root.write(out);
		return out.toString();
	}

	String json(GatewayRequest r, String code, String message, JsonObject resultSet) {
		JsonObject p = new JsonObject();
		JsonObject info = new JsonObject();
		info.addProperty("REQWEBSVRCODE", r.code);
		info.addProperty("RESPONSETYPE", "2");
		info.addProperty("KEEP", GatewayRequest.nz(r.ctrl.get("KEEP")));
		p.add("RESPONSE-INFO", info);
		if (resultSet != null) {
			p.add("RESULTDATESET", resultSet);
		}
		p.addProperty("RESPONSECODE", code);
		p.addProperty("RESPONSECONTENT", message);
		JsonObject response = new JsonObject();
		response.add("PayPlatResponseParameter", p);
		JsonObject root = new JsonObject();
		root.add("Response", response);
		return root.toString();
	}

	static XmlNode resultSet() {
		return new XmlNode("RESULTDATESET");
	}

	// ---------------------------------------------------------------- passwords

	/**
	 * Checks a password proof (CommonUtils.buildSign over the random digits issued for this staff
	 * and verify type, used once). Returns null when it holds, else the refusal. Five wrong proofs in
	 * a row lock the password.
	 */
	private String checkPassword(GatewayRequest r, JsonObject m, String verifyType, String passwordKey) {
		String staff = StubState.str(m, "staffCode");
		String failKey = staff + "/" + passwordKey;
		int failed = state.failures.containsKey(failKey) ? state.failures.get(failKey) : 0;
		String lockedCode = "loginPassword".equals(passwordKey) ? "002136" : "002137";
		if (failed >= 5) {
			return fail(r, lockedCode, "密码错误次数过多，已被锁定，请联系客服");
		}
		String digits = state.randomDigits.remove(staff + "/" + verifyType);
		if (digits == null) {
			return fail(r, "011002", "加密随机数已失效，请重试");
		}
		String proof = StubState.passwordProof(staff, StubState.str(m, passwordKey), digits);
		if (!proof.equalsIgnoreCase(r.param("PASSWORD"))) {
			failed++;
			state.failures.put(failKey, failed);
			if (failed >= 5) {
				return fail(r, lockedCode, "密码错误次数过多，已被锁定，请联系客服");
			}
			return fail(r, "002135", "密码错误，您还可以输入" + (5 - failed) + "次");
		}
		state.failures.remove(failKey);
		return null;
	}

	private static long fen(String amount) {
		try {
			return Long.parseLong(amount.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	// ---------------------------------------------------------------- start and log-in

	/** INF03002: random digits for a password proof, kept per staff code and verify type. */
	String randomDigits(GatewayRequest r, JsonObject m) {
		if (m == null) {
			return fail(r, "011001", "用户不存在");
		}
		String digits = state.digits(8);
		state.randomDigits.put(r.param("STAFFCODE") + "/" + r.param("VERIFYTYPE"), digits);
		return xml(r, OK, "成功", resultSet().text("RANDNUM", digits));
	}

	/** INF01012: log-in (VERIFYLEVEL 000) or unlock (001) with the login password proof. */
	String authenticate(GatewayRequest r, JsonObject m) {
		if (m == null) {
			return fail(r, "011001", "用户不存在");
		}
		String refusal = checkPassword(r, m, "0002", "loginPassword");
		if (refusal != null) {
			return refusal;
		}
		boolean unlock = "001".equals(r.param("VERIFYLEVEL"));
		if (!unlock && m.has("smsOnLogin") && m.get("smsOnLogin").getAsBoolean()) {
			String issued = state.smsCodes.get(StubState.str(m, "staffCode"));
			String phone = StubState.str(m, "phone");
			String masked = phone.length() > 7 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
			if (r.param("VERIFYCODE").isEmpty()) {
				return fail(r, "011011", "请输入发送到" + masked + "的短信验证码");
			}
			if (issued == null || !issued.equalsIgnoreCase(r.param("VERIFYCODE"))) {
				return fail(r, "011012", "短信验证码错误，请重新获取");
			}
			state.smsCodes.remove(StubState.str(m, "staffCode"));
		}
		if (!unlock || StubState.str(m, "token").isEmpty()) {
			m.addProperty("token", state.newToken());
		}
		XmlNode set = resultSet()
				.text("TOKENCODE", StubState.str(m, "token"))
				.text("CUSTCODE", StubState.str(m, "custCode"))
				.text("PRTNCODE", StubState.str(m, "prtnCode"))
				.text("PRIVURL", StubState.str(m, "privUrl"))
				.text("ACCTSTAT", StubState.str(m, "acctStat"))
				.text("REGTYPE", StubState.str(m, "regType"))
				.text("PRODUCTS", StubState.str(m, "products"))
				.text("BANKMODE", StubState.str(m, "bankMode"))
				.text("REGCHANAL", StubState.str(m, "regChanal"))
				.text("BINDCARD", m.has("pendingCard") ? "2" : m.has("card") ? "1" : "0")
				.text("APROSTAT", StubState.str(m, "aproStat"))
				.text("APRODESC", StubState.str(m, "aproDesc"))
				.text("PRTNTYPE", StubState.str(m, "prtnType"));
		return xml(r, OK, unlock ? "解锁成功" : "登录成功", set);
	}

	/**
	 * INF03001: issues a 4-digit code for the staff code (or phone) given. SENDTYPE "0" sends it by
	 * SMS (printed on the stand-in's console; tests read it with StubServer.lastSmsCode()); any other
	 * type returns it as VERIFYCODE for the app to draw.
	 */
	String smsCode(GatewayRequest r, JsonObject m) {
		String staff = r.param("STAFFCODE");
		if (staff.isEmpty()) {
			return fail(r, "011003", "手机号码不能为空");
		}
		String code = state.digits(4);
		state.smsCodes.put(staff, code);
		state.lastSmsCode = code;
		System.out.println("[stand-in] SMS to " + staff + ": " + code);
		XmlNode set = resultSet();
		if (!"0".equals(r.param("SENDTYPE"))) {
			set.text("VERIFYCODE", code);
		}
		return xml(r, OK, "验证码已发送", set);
	}

	// ---------------------------------------------------------------- accounts

	private void accountItems(JsonObject m, XmlNode set) {
		for (JsonElement e : StubState.list(m, "accounts")) {
			JsonObject a = e.getAsJsonObject();
			set.child("ACCOUNTITEM").attr("ACCTTYPE", StubState.str(a, "type")).attr("ACCTSTAT", StubState.str(a, "stat"))
					.attr("BALANCE", StubState.balance(a)).attr("ACTIVEBALANCE", StubState.active(a))
					.attr("FROZENBALANCE", a.get("frozen").getAsLong());
		}
	}

	/** Today's outgoing total of the fund account, in fen. */
	private long dayTotal(JsonObject m) {
		String today = StubState.now("yyyyMMdd");
		long total = 0;
		for (JsonElement e : StubState.list(m, "transactions")) {
			JsonObject t = e.getAsJsonObject();
			long amount = t.get("amount").getAsLong();
			if (StubState.time(t).startsWith(today) && amount < 0) {
				total -= amount;
			}
		}
		return total;
	}

	/** INF02004: balances of every account type. */
	String balance(GatewayRequest r, JsonObject m) {
		XmlNode set = resultSet();
		accountItems(m, set);
		set.text("BANKMODE", StubState.str(m, "bankMode"))
				.text("DAYLIMIT", m.get("dayLimit").getAsLong())
				.text("DAYTOTAL", dayTotal(m));
		return xml(r, OK, "成功", set);
	}

	/** INF02002: the bound bank card (XML or JSON as asked). */
	String bankInfo(GatewayRequest r, JsonObject m) {
		if (!m.has("card")) {
			return fail(r, "011010", "未绑定银行卡");
		}
		JsonObject card = m.getAsJsonObject("card").deepCopy();
		if (!card.has("FEERULE")) {
			card.addProperty("FEERULE", StubState.str(state.seed, "feeRule")); // recharge fee rule "limit|fee" in yuan
		}
		if (r.json) {
			return json(r, OK, "成功", card);
		}
		XmlNode set = resultSet();
		for (String key : card.keySet()) {
			set.text(key, StubState.str(card, key));
		}
		return xml(r, OK, "成功", set);
	}

	/** 01_001: the merchant's profile and accounts. */
	String accountInfo(GatewayRequest r, JsonObject m) {
		JsonObject who = state.merchantByCustCode(r.param("AGENTCODE"));
		if (who == null || who != m) {
			return fail(r, "011001", "商户不存在");
		}
		XmlNode set = resultSet();
		accountItems(m, set);
		set.text("AGENTCODE", StubState.str(m, "custCode"));
		JsonObject agent = m.has("agent") ? m.getAsJsonObject("agent") : new JsonObject();
		if (!agent.has("AGENTNAME")) {
			set.text("AGENTNAME", StubState.str(m, "custName"));
		}
		for (String key : agent.keySet()) {
			set.text(key, StubState.str(agent, key));
		}
		return xml(r, OK, "成功", set);
	}

	/** INF02036: card binding state. */
	String bindingState(GatewayRequest r, JsonObject m) {
		JsonObject set = new JsonObject();
		set.addProperty("BINDSTATE", StubState.str(m, "bindState"));
		return json(r, OK, "成功", set);
	}

	/**
	 * 01_004: OPERTYPE 1 recharges the account from the bound card (an IPOS 0007 recharge less the
	 * card's fee), 2 withdraws to the bound card.
	 */
	String manageAccount(GatewayRequest r, JsonObject m) {
		String refusal = checkPassword(r, m, "0001", "payPassword");
		if (refusal != null) {
			return refusal;
		}
		JsonObject account = state.account(m, r.param("ACCTTYPE"));
		long amount = fen(r.param("TXNAMOUNT"));
		if (account == null) {
			return fail(r, "011004", "账户类型不存在");
		}
		if (amount <= 0) {
			return fail(r, "011005", "金额不正确");
		}
		String oper = r.param("OPERTYPE");
		if (!m.has("card")) {
			return fail(r, "011010", "未绑定银行卡");
		}
		JsonObject t;
		long fee = "1".equals(oper) && "0007".equals(r.param("ACCTTYPE")) ? rechargeFee(m, amount) : 0;
		if ("1".equals(oper)) {
			StubState.addBalance(account, amount - fee);
			t = state.record(m, ACTION_RECHARGE, "充值", r.param("ACCTTYPE"), amount - fee, "", "银行卡充值", r.param("ORDERSEQ"));
		} else if ("2".equals(oper)) {
			if (StubState.active(account) < amount) {
				return fail(r, "011006", "可用余额不足");
			}
			StubState.addBalance(account, -amount);
			t = state.record(m, ACTION_WITHDRAW, "提现", r.param("ACCTTYPE"), -amount, "", "提现到银行卡", r.param("ORDERSEQ"));
		} else {
			return fail(r, "011007", "不支持的操作类型");
		}
		XmlNode set = resultSet().text("ORDERSEQ", StubState.str(t, "orderSeq")).text("TRANSSEQ", StubState.str(t, "transSeq"))
				.text("TXNAMOUNT", amount - fee).text("TRADEAMOUNT", amount).text("HANDLEAMOUNT", fee);
		return xml(r, OK, "成功", set);
	}

	/** The fee of an IPOS (0007) recharge, in fen, by the card's fee rule "limit|fee" in yuan: the fee applies below the limit. */
	private long rechargeFee(JsonObject m, long amount) {
		String rule = m.has("card") && m.getAsJsonObject("card").has("FEERULE")
				? StubState.str(m.getAsJsonObject("card"), "FEERULE") : StubState.str(state.seed, "feeRule");
		String[] parts = rule.split("\\|");
		return parts.length >= 2 && amount < fen(parts[0]) * 100 ? fen(parts[1]) * 100 : 0;
	}

	// ---------------------------------------------------------------- payees, transfers, orders

	/** INF02005: the merchant's payees. */
	String payees(GatewayRequest r, JsonObject m) {
		XmlNode set = resultSet();
		for (JsonElement e : StubState.list(m, "payees")) {
			JsonObject p = e.getAsJsonObject();
			set.child("DATAS").attr("CUSTCODE", StubState.str(m, "custCode")).attr("OBJCODE", StubState.str(p, "objCode"))
					.attr("OBJNAME", StubState.str(p, "objName")).attr("STAT", StubState.str(p, "stat"));
		}
		return xml(r, OK, "成功", set);
	}

	/** Moves money from the fund account to a payee; the payee's fund account gains it when the payee is a merchant here. */
	private JsonObject move(JsonObject m, long amount, String payee, String actionCode, String name, String memo, String orderSeq) {
		JsonObject fund = state.account(m, "0001");
		StubState.addBalance(fund, -amount);
		JsonObject other = state.merchantByCustCode(payee);
		if (other != null && state.account(other, "0001") != null) {
			StubState.addBalance(state.account(other, "0001"), amount);
			state.record(other, actionCode, name, "0001", amount, StubState.str(m, "custCode"), memo, orderSeq);
		}
		return state.record(m, actionCode, name, "0001", -amount, payee, memo, orderSeq);
	}

	/** 01_003: transfer from the fund account to PAYEECODE, after the pay password proof and the balance check. */
	String transfer(GatewayRequest r, JsonObject m) {
		String refusal = checkPassword(r, m, "0001", "payPassword");
		if (refusal != null) {
			return refusal;
		}
		long amount = fen(r.param("TXNAMOUNT"));
		if (amount <= 0) {
			return fail(r, "011005", "金额不正确");
		}
		if (r.param("PAYEECODE").isEmpty() || r.param("PAYEECODE").equals(StubState.str(m, "custCode"))) {
			return fail(r, "011008", "收款方不正确");
		}
		if (StubState.active(state.account(m, "0001")) < amount) {
			return fail(r, "011006", "可用余额不足");
		}
		JsonObject t = move(m, amount, r.param("PAYEECODE"), ACTION_TRANSFER, "转账", r.param("REMARK1"), r.param("ORDERSEQ"));
		return xml(r, OK, "转账成功", resultSet().text("TRANSSEQ", StubState.str(t, "transSeq"))
				.text("ORDERSEQ", StubState.str(t, "orderSeq")).text("TXNAMOUNT", amount));
	}

	/** INF02006: pending orders addressed to the merchant. */
	String preOrders(GatewayRequest r, JsonObject m) {
		XmlNode set = resultSet();
		for (JsonElement e : StubState.list(m, "preOrders")) {
			JsonObject o = e.getAsJsonObject();
			if (!"0".equals(StubState.str(o, "stat"))) {
				continue;
			}
			set.child("DATAS").attr("PREORDERID", StubState.str(o, "id")).attr("CUSTCODE", StubState.str(m, "custCode"))
					.attr("OBJCODE", StubState.str(o, "objCode")).attr("OBJNAME", StubState.str(o, "objName"))
					.attr("AMOUNT", StubState.str(o, "amount")).attr("REQDATE", StubState.str(o, "reqDate"))
					.attr("STAT", StubState.str(o, "stat")).attr("MEMO", StubState.str(o, "memo"));
		}
		return xml(r, OK, "成功", set);
	}

	private JsonObject preOrder(JsonObject m, String id) {
		for (JsonElement e : StubState.list(m, "preOrders")) {
			if (StubState.str(e.getAsJsonObject(), "id").equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** INF05004: pays a pending order (PREORDERSEQ) from the fund account. */
	String payPreOrder(GatewayRequest r, JsonObject m) {
		String refusal = checkPassword(r, m, "0001", "payPassword");
		if (refusal != null) {
			return refusal;
		}
		JsonObject o = preOrder(m, r.param("PREORDERSEQ"));
		if (o == null || !"0".equals(StubState.str(o, "stat"))) {
			return fail(r, "011009", "订单不存在或已支付");
		}
		long amount = o.get("amount").getAsLong();
		if (StubState.active(state.account(m, "0001")) < amount) {
			return fail(r, "011006", "可用余额不足");
		}
		JsonObject t = move(m, amount, StubState.str(o, "objCode"), ACTION_TRANSFER, "订单支付", StubState.str(o, "memo"), StubState.str(o, "id"));
		o.addProperty("stat", "1");
		XmlNode set = resultSet().text("TRANSSEQ", StubState.str(t, "transSeq"));
		set.child("PAYBILLITERM").attr("OBJCODE", StubState.str(o, "objCode")).attr("AMOUNT", amount);
		return xml(r, OK, "支付成功", set);
	}

	/**
	 * INF02032 (充值转账): the bound card tops up the fund account by the amount, which then pays
	 * COLLECUSTCODE (a pending order when PREORDERSEQ is given), JSON.
	 */
	String topUp(GatewayRequest r, JsonObject m) {
		String refusal = checkPassword(r, m, "0001", "payPassword");
		if (refusal != null) {
			return refusal;
		}
		String orderId = r.param("PREORDERSEQ");
		JsonObject o = orderId.isEmpty() ? null : preOrder(m, orderId);
		if (!orderId.isEmpty() && (o == null || !"0".equals(StubState.str(o, "stat")))) {
			return fail(r, "011009", "订单不存在或已支付");
		}
		long amount = o != null ? o.get("amount").getAsLong() : fen(r.param("TXNAMOUNT"));
		String payee = o != null ? StubState.str(o, "objCode") : r.param("COLLECUSTCODE");
		if (amount <= 0) {
			return fail(r, "011005", "金额不正确");
		}
		if (payee.isEmpty() || payee.equals(StubState.str(m, "custCode"))) {
			return fail(r, "011008", "收款方不正确");
		}
		if (!m.has("card")) {
			return fail(r, "011010", "未绑定银行卡");
		}
		StubState.addBalance(state.account(m, "0001"), amount);
		state.record(m, ACTION_RECHARGE, "充值", "0001", amount, "", "银行卡充值", "");
		JsonObject t = move(m, amount, payee, ACTION_TRANSFER, o != null ? "订单支付" : "转账",
				r.param("REMARK1"), r.param("ORDERSEQ"));
		if (o != null) {
			o.addProperty("stat", "1");
		}
		JsonObject set = new JsonObject();
		set.addProperty("TRANSSEQ", StubState.str(t, "transSeq"));
		set.addProperty("ORDERSEQ", StubState.str(t, "orderSeq"));
		set.addProperty("TXNAMOUNT", String.valueOf(amount));
		return json(r, OK, "支付成功", set);
	}

	// ---------------------------------------------------------------- messages

	private JsonObject message(JsonObject m, String id) {
		for (JsonElement e : StubState.list(m, "messages")) {
			if (StubState.str(e.getAsJsonObject(), "id").equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** INF02040: unread messages by type ("01" notices, "02" messages). */
	String unreadCount(GatewayRequest r, JsonObject m) {
		int notices = 0;
		int messages = 0;
		for (JsonElement e : StubState.list(m, "messages")) {
			JsonObject msg = e.getAsJsonObject();
			if ("0".equals(StubState.str(msg, "read"))) {
				if ("01".equals(StubState.str(msg, "type"))) {
					notices++;
				} else {
					messages++;
				}
			}
		}
		JsonObject set = new JsonObject();
		set.addProperty("countNoReadItem", String.valueOf(notices + messages));
		set.addProperty("countNoReadNotice", String.valueOf(notices));
		set.addProperty("countNoReadMsg", String.valueOf(messages));
		return json(r, OK, "成功", set);
	}

	/** INF02042: page "start" (from 1) of "page" messages of ISSUETYPE (all when empty); 011010 when there are none. */
	String messageList(GatewayRequest r, JsonObject m) {
		String type = r.param("ISSUETYPE");
		int page = (int) Math.max(1, fen(r.param("page")));
		int start = (int) Math.max(1, fen(r.param("start")));
		int skip = (start - 1) * page;
		JsonArray msgs = new JsonArray();
		int count = 0;
		int unread = 0;
		for (JsonElement e : StubState.list(m, "messages")) {
			JsonObject msg = e.getAsJsonObject();
			if (!type.isEmpty() && !type.equals(StubState.str(msg, "type"))) {
				continue;
			}
			count++;
			if ("0".equals(StubState.str(msg, "read"))) {
				unread++;
			}
			if (count > skip && msgs.size() < page) {
				JsonObject item = new JsonObject();
				item.addProperty("ISSUE_ID", StubState.str(msg, "id"));
				item.addProperty("ISSUE_NAME", StubState.str(msg, "name"));
				item.addProperty("ISSUE_TYPE", StubState.str(msg, "type"));
				item.addProperty("CHANNEL", "02");
				item.addProperty("RANGE", "1");
				item.addProperty("STAFF_NAME", "系统管理员");
				item.addProperty("READ_TIMES", "0".equals(StubState.str(msg, "read")) ? "0" : "1");
				item.addProperty("ISSUE_DATE", StubState.str(msg, "date"));
				item.addProperty("MSGSTAT", StubState.str(msg, "read"));
				msgs.add(item);
			}
		}
		if (count == 0) {
			return fail(r, "011010", "没有查到消息");
		}
		JsonObject datas = new JsonObject();
		datas.add("msgs", msgs);
		datas.addProperty("countItem", String.valueOf(count));
		datas.addProperty("countNoReadItem", String.valueOf(unread));
		JsonObject set = new JsonObject();
		set.add("DATAS", datas);
		set.addProperty("countItem", String.valueOf(count)); // the app reads the counts here (LoadMessagesTask)
		set.addProperty("countNoReadItem", String.valueOf(unread));
		return json(r, OK, "成功", set);
	}

	/** INF02043: a message's content; reading it marks it read. */
	String messageDetail(GatewayRequest r, JsonObject m) {
		JsonObject msg = message(m, r.param("ISSUEID"));
		if (msg == null) {
			return fail(r, "091120", "消息不存在");
		}
		msg.addProperty("read", "1");
		JsonObject set = new JsonObject();
		set.addProperty("CONTENTS", StubState.str(msg, "content"));
		return json(r, OK, "成功", set);
	}

	/** INF02041: message management; OPERTYPE "1" deletes. */
	String messageManage(GatewayRequest r, JsonObject m) {
		JsonObject msg = message(m, r.param("ISSUEID"));
		if (msg == null) {
			return fail(r, "091120", "消息不存在");
		}
		if ("1".equals(r.param("OPERTYPE"))) {
			StubState.list(m, "messages").remove(msg);
		} else {
			msg.addProperty("read", "1");
		}
		return json(r, OK, "成功", null);
	}

	// ---------------------------------------------------------------- passwords

	/**
	 * INF02008: OPERTYPE "02" changes the login (PASSWORDTYPE "0002") or pay ("0001") password,
	 * signed with the session token, PASSWORD being the proof of the old one over digits of that
	 * type; "01" resets it with the SMS code issued to the staff code (signed with the session token,
	 * or with an empty key when no one is logged in).
	 */
	String changePassword(GatewayRequest r, JsonObject m) {
		if (m == null) {
			return fail(r, "011001", "用户不存在");
		}
		String type = r.param("PASSWORDTYPE");
		String key = "0001".equals(type) ? "payPassword" : "loginPassword";
		boolean reset = "01".equals(r.param("OPERTYPE"));
		String sign = GatewayRequest.nz(r.verify.get("SIGN"));
		String token = StubState.str(m, "token");
		boolean bySession = !token.isEmpty() && sign.equals(StubState.md5(r.signedText + "<KEY>" + token + "</KEY>"));
		boolean byNoKey = reset && sign.equals(StubState.md5(r.signedText + "<KEY></KEY>"));
		if (!bySession && !byNoKey) {
			return fail(r, "010054", "会话已失效，请重新登录");
		}
		String newPassword = r.param("NEWPASSWORD");
		if (newPassword.length() < 6 || !newPassword.equals(r.param("AFFTPASSWORD"))) {
			return fail(r, "011013", "新密码不符合要求或两次输入不一致");
		}
		if (reset) {
			String issued = state.smsCodes.remove(StubState.str(m, "staffCode"));
			if (issued == null || !issued.equalsIgnoreCase(r.param("VERIFYCODE"))) {
				return fail(r, "011012", "短信验证码错误，请重新获取");
			}
		} else {
			String refusal = checkPassword(r, m, type, key);
			if (refusal != null) {
				return refusal;
			}
		}
		m.addProperty(key, newPassword);
		state.failures.remove(StubState.str(m, "staffCode") + "/" + key);
		return json(r, OK, reset ? "密码重置成功" : "密码修改成功", null);
	}

	// ---------------------------------------------------------------- reference data

	/** INF06009: agents of AREACODE; 091112 when there are none. */
	String agentList(GatewayRequest r, JsonObject m) {
		JsonObject byArea = state.seed.getAsJsonObject("agents");
		// a county (e.g. 440106) is served by the agents of its city (440100)
		String area = byArea.has(r.param("AREACODE")) || r.param("AREACODE").length() != 6 ? r.param("AREACODE")
				: r.param("AREACODE").substring(0, 4) + "00";
		JsonArray agents = byArea.has(area) ? byArea.getAsJsonArray(area) : new JsonArray();
		if (agents.size() == 0) {
			return fail(r, "091112", "该地区暂无代理商");
		}
		JsonObject datas = new JsonObject();
		datas.add("ORDERITEM", agents.deepCopy());
		JsonObject set = new JsonObject();
		set.add("DATAS", datas);
		return json(r, OK, "成功", set);
	}

	/** INF05010: banks. */
	String bankList(GatewayRequest r, JsonObject m) {
		JsonObject datas = new JsonObject();
		datas.add("BANKINFO", state.seed.getAsJsonArray("banks").deepCopy());
		JsonObject set = new JsonObject();
		set.add("DATAS", datas);
		return json(r, OK, "成功", set);
	}

	// ---------------------------------------------------------------- customer check

	/**
	 * INF02029: with REGVERIFYCODE, checks the SMS code sent to the registering phone (STAFFCODE);
	 * otherwise checks the customer's details given (contact ID, certificate, bank account, account
	 * name) against the merchant's, and the login password proof when PASSWORD is given. Signed with
	 * the MERID as key; VERIFYITEM says "1"/"0" per item.
	 */
	String verifyCustomer(GatewayRequest r, JsonObject m) {
		JsonArray items = new JsonArray();
		JsonObject item = new JsonObject();
		items.add(item);
		boolean ok;
		String custCode = "";
		if (r.params.containsKey("REGVERIFYCODE")) {
			String issued = state.smsCodes.get(r.param("STAFFCODE"));
			ok = issued != null && issued.equalsIgnoreCase(r.param("REGVERIFYCODE"));
			item.addProperty("REGVERIFYCODE", ok ? "1" : "0");
		} else {
			String merId = GatewayRequest.nz(r.verify.get("MERID"));
			if (!GatewayRequest.nz(r.verify.get("SIGN")).equals(StubState.md5(r.signedText + "<KEY>" + merId + "</KEY>"))) {
				return fail(r, "010054", "签名错误");
			}
			if (m == null) {
				return fail(r, "011001", "用户不存在");
			}
			// a login password proof sent along (pay password recovery) must hold
			if (!r.param("PASSWORD").isEmpty()) {
				String refusal = checkPassword(r, m, "0002", "loginPassword");
				if (refusal != null) {
					return refusal;
				}
			}
			JsonObject card = m.has("card") ? m.getAsJsonObject("card") : new JsonObject();
			String[][] checks = { { "CONTACTNO", StubState.str(m, "contactIdNo") }, { "CERNO", StubState.str(m, "certNo") },
					{ "BANKACCT", StubState.str(card, "ACCTCODE") }, { "TRANSACCNAME", StubState.str(card, "ACCTNAME") } };
			ok = true;
			for (String[] check : checks) {
				if (!r.param(check[0]).isEmpty()) {
					boolean same = r.param(check[0]).equalsIgnoreCase(check[1]);
					item.addProperty(check[0], same ? "1" : "0");
					ok &= same;
				}
			}
			custCode = StubState.str(m, "custCode");
		}
		JsonObject datas = new JsonObject();
		datas.add("VERIFYITEM", items);
		JsonObject set = new JsonObject();
		set.add("DATAS", datas);
		if (ok) {
			set.addProperty("CUSTCODE", custCode);
		}
		return json(r, ok ? OK : "011014", ok ? "验证通过" : "验证不通过", set);
	}

	// ---------------------------------------------------------------- records

	private static String digitsOf(String s) {
		return s.replaceAll("[^0-9]", "");
	}

	/** Whether the record's day lies within STARTDATE..ENDDATE (any date format; empty = open). */
	private static boolean inDates(GatewayRequest r, JsonObject t) {
		String day = StubState.time(t).substring(0, 8);
		String from = digitsOf(r.param("STARTDATE"));
		String to = digitsOf(r.param("ENDDATE"));
		return (from.length() < 8 || day.compareTo(from.substring(0, 8)) >= 0) && (to.length() < 8 || day.compareTo(to.substring(0, 8)) <= 0);
	}

	private void orderItem(XmlNode set, JsonObject m, JsonObject t) {
		long amount = Math.abs(t.get("amount").getAsLong());
		String status = t.has("orderStat") ? StubState.str(t, "orderStat") : "S0C";
		String other = StubState.str(t, "objCode");
		JsonObject who = state.merchantByCustCode(other);
		set.child("ORDERITEM").attr("ORDERSEQ", StubState.str(t, "orderSeq")).attr("TRANSSEQ", StubState.str(t, "transSeq"))
				.attr("ORDERNO", StubState.str(t, "orderSeq")).attr("TRANSNOTESDATE", StubState.time(t))
				.attr("RESULTCODEDEC", "S0R".equals(status) ? "已退款" : "成功").attr("TRANSAMOUNT", amount)
				.attr("REMARK", StubState.str(t, "memo")).attr("CUSTCODE", other.isEmpty() ? StubState.str(m, "custCode") : other)
				.attr("CUSTNAME", who != null ? StubState.str(who, "custName") : StubState.str(m, "custName"))
				.attr("ORDERTYPECODE", StubState.str(t, "actionCode")).attr("ORDERTYPENAME", StubState.str(t, "name"))
				.attr("ORDERTIME", StubState.time(t))
				.attr("MEMO", StubState.str(t, "memo")).attr("ORDERSTAT", status).attr("ORDERAMOUNT", amount)
				.attr("PAYSTAT", "S0R".equals(status) ? "S0T" : "S0S").attr("BUSICODE", StubState.str(t, "actionCode"))
				.attr("BUSINAME", StubState.str(t, "name")).attr("BUSIOBJ", other).attr("BUSISYSREFNO", StubState.str(t, "transSeq"));
	}

	/** One page (STARTNUM..ENDNUM, from 1) of the matching records, with TOTALNUMS; 011010 when none. */
	private String recordPage(GatewayRequest r, JsonObject m, java.util.function.Predicate<JsonObject> filter) {
		java.util.List<JsonObject> found = new java.util.ArrayList<JsonObject>();
		for (JsonElement e : StubState.list(m, "transactions")) {
			JsonObject t = e.getAsJsonObject();
			if (inDates(r, t) && filter.test(t)) {
				found.add(t);
			}
		}
		if (found.isEmpty()) {
			return fail(r, "011010", "没有查到交易记录");
		}
		long from = Math.max(1, fen(r.param("STARTNUM")));
		long to = fen(r.param("ENDNUM")) < from ? from + 9 : fen(r.param("ENDNUM"));
		XmlNode set = resultSet().text("STARTDATE", r.param("STARTDATE")).text("ENDDATE", r.param("ENDDATE"))
				.text("TOTALNUMS", found.size());
		for (int i = (int) from - 1; i < found.size() && i < to; i++) {
			orderItem(set, m, found.get(i));
		}
		return xml(r, OK, "成功", set);
	}

	/** INF02016: account records by ACCTTYPE, TRANSCODE and INCOME ("+" in, "-" out). */
	String accountRecords(GatewayRequest r, JsonObject m) {
		String type = r.param("ACCTTYPE");
		String transCode = r.param("TRANSCODE");
		String income = r.param("INCOME");
		return recordPage(r, m, t -> (type.isEmpty() || type.equals(StubState.str(t, "acctType")))
				&& (transCode.isEmpty() || transCode.equals(StubState.str(t, "actionCode")))
				&& (!"+".equals(income) || t.get("amount").getAsLong() > 0)
				&& (!"-".equals(income) || t.get("amount").getAsLong() < 0));
	}

	/** 01_006: trades by ACTIONCODE (and ORDERSEQ when given). */
	String tradeList(GatewayRequest r, JsonObject m) {
		String action = r.param("ACTIONCODE");
		String orderSeq = r.param("ORDERSEQ");
		return recordPage(r, m, t -> (action.isEmpty() || action.equals(StubState.str(t, "actionCode")))
				&& (orderSeq.isEmpty() || orderSeq.equals(StubState.str(t, "orderSeq"))));
	}

	private JsonObject recordBySeq(JsonObject m, String transSeq, String orderSeq) {
		for (JsonElement e : StubState.list(m, "transactions")) {
			JsonObject t = e.getAsJsonObject();
			if ((!transSeq.isEmpty() && transSeq.equals(StubState.str(t, "transSeq")))
					|| (transSeq.isEmpty() && !orderSeq.isEmpty() && orderSeq.equals(StubState.str(t, "orderSeq")))) {
				return t;
			}
		}
		return null;
	}

	/** 01_007: one trade by TRANSSEQ (or its order number), with its business and payment details. */
	String tradeDetail(GatewayRequest r, JsonObject m) {
		JsonObject t = recordBySeq(m, r.param("TRANSSEQ"), "");
		if (t == null) {
			t = recordBySeq(m, "", r.param("TRANSSEQ"));
		}
		if (t == null) {
			return fail(r, "011010", "没有查到交易记录");
		}
		long amount = Math.abs(t.get("amount").getAsLong());
		XmlNode set = resultSet();
		orderItem(set, m, t);
		set.child("BUSIDETAIL").attr("OBJECTCODE", StubState.str(t, "objCode")).attr("BUSINAME", StubState.str(t, "name"))
				.attr("BUSIPRICE", amount);
		set.child("PAYDETAIL").attr("PAYAMOUNT", amount);
		return xml(r, OK, "成功", set);
	}

	/**
	 * INF03003: collects TXNAMOUNT from the payer AGENTCODE (one of the payees; its
	 * fund account when it is a merchant here) into the merchant's (PAYEECODE) fund account, with the
	 * merchant's pay password proof.
	 */
	String receivable(GatewayRequest r, JsonObject m) {
		String refusal = checkPassword(r, m, "0001", "payPassword");
		if (refusal != null) {
			return refusal;
		}
		long amount = fen(r.param("TXNAMOUNT"));
		String from = r.param("AGENTCODE");
		boolean known = false;
		for (JsonElement e : StubState.list(m, "payees")) {
			known |= StubState.str(e.getAsJsonObject(), "objCode").equals(from);
		}
		if (!known) {
			return fail(r, "011008", "付款方不正确");
		}
		if (amount <= 0) {
			return fail(r, "011005", "金额不正确");
		}
		JsonObject payer = state.merchantByCustCode(from);
		JsonObject payerFund = payer == null ? null : state.account(payer, "0001");
		if (payerFund != null && StubState.active(payerFund) < amount) {
			return fail(r, "011006", "付款方可用余额不足");
		}
		if (payerFund != null) {
			StubState.addBalance(payerFund, -amount);
			state.record(payer, ACTION_TRANSFER, "付款", "0001", -amount, StubState.str(m, "custCode"), r.param("REMARK1"), "");
		}
		StubState.addBalance(state.account(m, "0001"), amount);
		JsonObject t = state.record(m, ACTION_TRANSFER, "收款", "0001", amount, from, r.param("REMARK1"), "");
		return xml(r, OK, "成功", resultSet().text("TRANSSEQ", StubState.str(t, "transSeq")).text("TXNAMOUNT", amount));
	}

	// ---------------------------------------------------------------- QR-code collection

	/** INF03009: whether QR-code collection is open (ISOPEN 1/0). */
	String qrCollectState(GatewayRequest r, JsonObject m) {
		return xml(r, OK, "成功", resultSet().text("ISOPEN", "1".equals(StubState.str(m, "qrOpen")) ? "1" : "0"));
	}

	/** INF03010: opens QR-code collection. */
	String qrCollectOpen(GatewayRequest r, JsonObject m) {
		m.addProperty("qrOpen", "1");
		return xml(r, OK, "开通成功", resultSet().text("ISOPEN", "1"));
	}

	/**
	 * INF03011: a QR order for TXNAMOUNT (REMARK describes it); QRCODE is "QRPAY:custCode:orderSeq",
	 * what a payer's app scans (StubServer /qrpay/custCode/orderSeq plays that payer).
	 */
	String qrOrder(GatewayRequest r, JsonObject m) {
		if (!"1".equals(StubState.str(m, "qrOpen"))) {
			return fail(r, "011015", "未开通二维码收款");
		}
		long amount = fen(r.param("TXNAMOUNT"));
		JsonObject o = new JsonObject();
		o.addProperty("orderSeq", state.serial("Q"));
		o.addProperty("amount", amount < 0 ? 0 : amount);
		o.addProperty("memo", r.param("REMARK"));
		o.addProperty("time", StubState.now("yyyyMMddHHmmss"));
		o.addProperty("payStat", "S0A");
		StubState.list(m, "qrOrders").add(o);
		return xml(r, OK, "成功", resultSet().text("QRCODE", "QRPAY:" + StubState.str(m, "custCode") + ":" + StubState.str(o, "orderSeq"))
				.text("CUSTNAME", StubState.str(m, "custName")).text("ADDR", StubState.str(m.getAsJsonObject("agent"), "ADDR")));
	}

	/** INF03007: the merchant's collection card, a QR image (PNG, Base64) of its collection code. */
	String qrCard(GatewayRequest r, JsonObject m) throws Exception {
		if (!StubState.str(m, "custCode").equals(r.param("CUSTCODE"))) {
			return fail(r, "011002", "商户编码与工号不符");
		}
		String content = "QRPAY:" + StubState.str(m, "custCode");
		com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter()
				.encode(content, com.google.zxing.BarcodeFormat.QR_CODE, 240, 240);
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(240, 240, java.awt.image.BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 240; x++) {
			for (int y = 0; y < 240; y++) {
				image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
			}
		}
		java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
		javax.imageio.ImageIO.write(image, "png", png);
		return xml(r, OK, "成功", resultSet().text("BARCODEDATA", java.util.Base64.getEncoder().encodeToString(png.toByteArray())));
	}

	JsonObject qrOrderOf(JsonObject m, String orderSeq) {
		for (JsonElement e : StubState.list(m, "qrOrders")) {
			if (StubState.str(e.getAsJsonObject(), "orderSeq").equals(orderSeq)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** A payer pays a QR order: the merchant's fund account gains it (StubServer /qrpay/). */
	String payQrOrder(String custCode, String orderSeq, String phone) {
		synchronized (state) {
			JsonObject m = state.merchantByCustCode(custCode);
			JsonObject o = m == null ? null : qrOrderOf(m, orderSeq);
			if (o == null || !"S0A".equals(StubState.str(o, "payStat"))) {
				return "订单不存在或已支付";
			}
			long amount = o.get("amount").getAsLong();
			StubState.addBalance(state.account(m, "0001"), amount);
			JsonObject t = state.record(m, ACTION_QR, "二维码收款", "0001", amount, "", StubState.str(o, "memo"), orderSeq);
			o.addProperty("payStat", "S0S");
			o.addProperty("transSeq", StubState.str(t, "transSeq"));
			o.addProperty("phone", phone == null ? "" : phone);
			o.addProperty("time", StubState.time(t));
			return "支付成功";
		}
	}

	/** INF03008: a QR order by ORDERSEQ (or its trade TRANSEQ). */
	String qrOrderQuery(GatewayRequest r, JsonObject m) {
		JsonObject o = qrOrderOf(m, r.param("ORDERSEQ"));
		if (o == null && !r.param("TRANSEQ").isEmpty()) {
			for (JsonElement e : StubState.list(m, "qrOrders")) {
				if (StubState.str(e.getAsJsonObject(), "transSeq").equals(r.param("TRANSEQ"))) {
					o = e.getAsJsonObject();
				}
			}
		}
		if (o == null) {
			return fail(r, "011010", "没有查到订单");
		}
		String pay = StubState.str(o, "payStat");
		JsonObject item = new JsonObject();
		item.addProperty("CUSTCODE", StubState.str(m, "custCode"));
		item.addProperty("TRANSSEQ", StubState.str(o, "transSeq"));
		item.addProperty("ORDERSEQ", StubState.str(o, "orderSeq"));
		item.addProperty("ORDERSTAT", "S0T".equals(pay) ? "S0R" : "S0S".equals(pay) ? "S0C" : "S0A");
		item.addProperty("TRADTIME", StubState.str(o, "time"));
		item.addProperty("PAYSTAT", pay);
		item.addProperty("BUSISTAT", "S0S".equals(pay) ? "S0S" : "S0T".equals(pay) ? "S0T" : "S0A");
		item.addProperty("ORDERAMOUNT", String.valueOf(o.get("amount").getAsLong()));
		item.addProperty("PHONE", StubState.str(o, "phone"));
		item.addProperty("QUITSTATE", "S0T".equals(pay) ? "S0S" : "S0A");
		JsonArray items = new JsonArray();
		items.add(item);
		JsonObject datas = new JsonObject();
		datas.add("ORDERITEM", items);
		JsonObject set = new JsonObject();
		set.add("DATAS", datas);
		return json(r, OK, "成功", set);
	}

	/** INF03005: refunds a paid QR order (pay password proof over digits of type 0002), if the fund account holds it. */
	String qrRefund(GatewayRequest r, JsonObject m) {
		String staff = StubState.str(m, "staffCode");
		String digits = state.randomDigits.remove(staff + "/0002");
		if (digits == null || !StubState.passwordProof(staff, StubState.str(m, "payPassword"), digits).equalsIgnoreCase(r.param("PAYPASSWORD"))) {
			return fail(r, "002135", "支付密码错误");
		}
		JsonObject o = qrOrderOf(m, r.param("ORDERSEQ"));
		if (o == null || !"S0S".equals(StubState.str(o, "payStat"))) {
			return fail(r, "011009", "订单不存在或不可退款");
		}
		long amount = o.get("amount").getAsLong();
		if (StubState.active(state.account(m, "0001")) < amount) {
			return fail(r, "011006", "可用余额不足");
		}
		StubState.addBalance(state.account(m, "0001"), -amount);
		state.record(m, ACTION_QR_REFUND, "二维码收款退款", "0001", -amount, "", "退款", StubState.str(o, "orderSeq"));
		o.addProperty("payStat", "S0T");
		JsonObject t = recordBySeq(m, StubState.str(o, "transSeq"), "");
		if (t != null) {
			t.addProperty("orderStat", "S0R");
		}
		return json(r, OK, "退款成功", null);
	}

	// ---------------------------------------------------------------- card binding

	/**
	 * INF02024: starts binding the card given; the user confirms on the binding web page
	 * (FORWARDURL, served by StubServer /bindcard/), which reports its sysCode (P_0000 bound, P_00AA
	 * cancelled) through the app's JavaScript bridge. BINDSTATE is "2" meanwhile.
	 */
	String bindCard(GatewayRequest r, JsonObject m) {
		if (r.param("BANKACCT").length() < 12 || r.param("TRANSACCNAME").isEmpty()) {
			return fail(r, "011016", "银行卡信息不完整");
		}
		JsonObject b = new JsonObject();
		b.addProperty("orderNo", r.param("ORDERNO").isEmpty() ? state.serial("B") : r.param("ORDERNO"));
		for (String key : new String[] { "BANKCODE", "OPENBANK", "AREACODE", "BANKACCT", "TRANSACCNAME", "CERNO", "PHONE" }) {
			b.addProperty(key, r.param(key));
		}
		m.add("pendingCard", b);
		m.addProperty("bindState", "2");
		JsonObject set = new JsonObject();
		set.addProperty("FORWARDURL", baseUrl + "/bindcard/" + StubState.str(m, "custCode") + "/" + StubState.str(b, "orderNo"));
		set.addProperty("ORDERNO", StubState.str(b, "orderNo"));
		return json(r, OK, "成功", set);
	}

	/** The binding web page's answer: confirm binds the pending card, else it is dropped. Returns the sysCode the page reports. */
	String finishBinding(String custCode, String orderNo, boolean confirm) {
		synchronized (state) {
			JsonObject m = state.merchantByCustCode(custCode);
			JsonObject b = m == null || !m.has("pendingCard") ? null : m.getAsJsonObject("pendingCard");
			if (b == null || !StubState.str(b, "orderNo").equals(orderNo)) {
				return "011017";
			}
			m.remove("pendingCard");
			if (!confirm) {
				m.addProperty("bindState", m.has("card") ? "1" : "0");
				return "P_00AA";
			}
			JsonObject card = new JsonObject();
			card.addProperty("ACCTCODE", StubState.str(b, "BANKACCT"));
			card.addProperty("BANKNAME", bankName(StubState.str(b, "BANKCODE")));
			card.addProperty("ACCTNAME", StubState.str(b, "TRANSACCNAME"));
			card.addProperty("PRIVATEFLAG", "0");
			card.addProperty("BANKCODE", StubState.str(b, "BANKCODE"));
			m.add("card", card);
			m.addProperty("bindState", "1");
			return "P_0000";
		}
	}

	/** The name of the seed's bank with this code, "" when none has it. */
	private String bankName(String bankCode) {
		for (JsonElement e : state.seed.getAsJsonArray("banks")) {
			if (bankCode.equals(StubState.str(e.getAsJsonObject(), "BANKCODE"))) {
				return StubState.str(e.getAsJsonObject(), "BANKNAME");
			}
		}
		return "";
	}

	/** The pending binding of a merchant, for the binding web page (null when none). */
	JsonObject pendingCard(String custCode, String orderNo) {
		synchronized (state) {
			JsonObject m = state.merchantByCustCode(custCode);
			JsonObject b = m == null || !m.has("pendingCard") ? null : m.getAsJsonObject("pendingCard");
			return b != null && StubState.str(b, "orderNo").equals(orderNo) ? b.deepCopy() : null;
		}
	}

	/** INF02030: binding notification; OPERTYPE "1" gives up a pending binding. */
	String bindingNotice(GatewayRequest r, JsonObject m) {
		if ("1".equals(r.param("OPERTYPE")) && m.has("pendingCard")) {
			m.remove("pendingCard");
			m.addProperty("bindState", m.has("card") ? "1" : "0");
		}
		return json(r, OK, "成功", null);
	}

	// ---------------------------------------------------------------- other services

	/** INF02044: the premium (fee, fen) on a prepaid-card recharge of FACEAMOUNT (fen): what the seed's rate (per mille credited) keeps back. */
	String premium(GatewayRequest r, JsonObject m) {
		long face = fen(r.param("FACEAMOUNT"));
		if (face <= 0) {
			return fail(r, "011005", "金额不正确");
		}
		long rate = state.seed.has("premiumPerMille") ? state.seed.get("premiumPerMille").getAsLong() : 1000;
		JsonObject set = new JsonObject();
		set.addProperty("FACEAMOUNT", String.valueOf(face));
		set.addProperty("PREMIUM", String.valueOf(DataCenter.premium(face, rate)));
		return json(r, OK, "成功", set);
	}

	/**
	 * INF05002: a payment asked by another app: REQUESTXML holds its order (the amount in
	 * TXNAMOUNT/ORDERAMOUNT/AMOUNT, fen; the payee in PAYEECODE); paid from the fund account to the
	 * payee's with the pay password proof (and the SMS code when one is given).
	 */
	String payPlugin(GatewayRequest r, JsonObject m) {
		if (m == null) {
			return fail(r, "011001", "用户不存在");
		}
		String refusal = checkPassword(r, m, "0001", "payPassword");
		if (refusal != null) {
			return refusal;
		}
		if (!r.param("VERIFYCODE").isEmpty()) {
			String issued = state.smsCodes.remove(StubState.str(m, "staffCode"));
			if (issued == null || !issued.equalsIgnoreCase(r.param("VERIFYCODE"))) {
				return fail(r, "011012", "短信验证码错误，请重新获取");
			}
		}
		long amount = -1;
		for (String key : new String[] { "TXNAMOUNT", "ORDERAMOUNT", "AMOUNT" }) {
			if (amount < 0 && !r.descendant("REQUESTXML", key).isEmpty()) {
				amount = fen(r.descendant("REQUESTXML", key));
			}
		}
		String orderSeq = r.descendant("REQUESTXML", "ORDERSEQ");
		if (amount <= 0) {
			return fail(r, "011005", "订单金额不正确");
		}
		if (StubState.active(state.account(m, "0001")) < amount) {
			return fail(r, "011006", "可用余额不足");
		}
		StubState.addBalance(state.account(m, "0001"), -amount);
		JsonObject t = state.record(m, ACTION_TRANSFER, "支付插件付款", "0001", -amount, "", r.param("FUNDSOURCE"), orderSeq);
		JsonObject payee = state.merchantByCustCode(r.descendant("REQUESTXML", "PAYEECODE"));
		if (payee != null) { // the order's payee (PAYEECODE) receives it
			StubState.addBalance(state.account(payee, "0001"), amount);
			state.record(payee, ACTION_TRANSFER, "支付插件收款", "0001", amount, StubState.str(m, "custCode"), "", orderSeq);
		}
		return xml(r, OK, "支付成功", resultSet().text("ORDERSEQ", StubState.str(t, "orderSeq"))
				.text("TRANSSEQ", StubState.str(t, "transSeq")).text("TXNAMOUNT", amount));
	}

	/** INF05008: a collection contract for the bank account given; CONTRACTID identifies it. */
	String signContract(GatewayRequest r, JsonObject m) {
		if (r.param("BANKACCT").length() < 12 || r.param("ACCNAME").isEmpty()) {
			return fail(r, "011016", "银行账户信息不完整");
		}
		JsonObject c = new JsonObject();
		c.addProperty("CONTRACTID", state.serial("C"));
		c.addProperty("BANKACCT", r.param("BANKACCT"));
		c.addProperty("ACCNAME", r.param("ACCNAME"));
		c.addProperty("BANKCODE", r.param("BANKCODE"));
		c.addProperty("RECVCORP", r.param("RECVCORP"));
		StubState.list(m, "contracts").add(c);
		JsonObject set = new JsonObject();
		set.addProperty("CONTRACTID", StubState.str(c, "CONTRACTID"));
		return json(r, OK, "签约成功", set);
	}

	/** INF05009: a contract by BANKACCT or CONTRACTID. */
	String queryContract(GatewayRequest r, JsonObject m) {
		for (JsonElement e : StubState.list(m, "contracts")) {
			JsonObject c = e.getAsJsonObject();
			if ((!r.param("CONTRACTID").isEmpty() && r.param("CONTRACTID").equals(StubState.str(c, "CONTRACTID")))
					|| (!r.param("BANKACCT").isEmpty() && r.param("BANKACCT").equals(StubState.str(c, "BANKACCT")))) {
				JsonObject set = new JsonObject();
				set.addProperty("CUSTCODE", StubState.str(c, "ACCNAME"));
				set.addProperty("BANKACCT", StubState.str(c, "BANKACCT"));
				set.addProperty("CONTRACTID", StubState.str(c, "CONTRACTID"));
				return json(r, OK, "成功", set);
			}
		}
		return fail(r, "011010", "没有查到签约信息");
	}

	// ---------------------------------------------------------------- online registration

	private static final String[] REGISTRATION_FIELDS = { "REGTYPE", "CUSTNAME", "AREACODE", "ADDRESS", "AGENTCODE", "TRADE",
			"BUSINESSLICENCE", "LICENCEID", "APPLYER", "CERTNO", "CERTNOID", "EMAIL", "ENTERORGCODE", "ENTERORGCODEID",
			"REVENBR", "REVENBRID" };

	/** INF02022: a new merchant's registration, checked against the SMS code issued to its phone (CUSTNAME); under review afterwards. */
	String register(GatewayRequest r, JsonObject m) {
		String issued = state.smsCodes.get(r.param("CUSTNAME"));
		if (issued == null || !issued.equalsIgnoreCase(r.param("VERIFYCODE"))) {
			return fail(r, "011012", "短信验证码错误或已过期");
		}
		if (r.param("CUSTNAME").isEmpty() || r.param("AGENTCODE").isEmpty()) {
			return fail(r, "011019", "注册信息不完整");
		}
		if (state.merchant(r.param("CUSTNAME")) != null) {
			return fail(r, "011020", "该手机号码已注册");
		}
		JsonObject reg = new JsonObject();
		for (String key : REGISTRATION_FIELDS) {
			reg.addProperty(key, r.param(key));
		}
		reg.addProperty("ADDRESS", r.param("ENTERADDRESS"));
		// CUSTNAME of the request is the registering phone; the registration shows the merchant's name
		reg.addProperty("CUSTNAME", r.param("ENTERNAME"));
		reg.addProperty("CUSTCODE", state.serial("R"));
		reg.addProperty("APROSTAT", "S0V");
		StubState.list(state.seed, "registrations").add(reg);
		newMerchant(r, reg);
		JsonObject set = new JsonObject();
		set.addProperty("CUSTCODE", StubState.str(reg, "CUSTCODE"));
		return json(r, OK, "注册信息已提交，请等待审核", set);
	}

	/**
	 * The registering phone (CUSTNAME) becomes a staff code that can log in while under review
	 * (S0V), with the basic account product 100 besides those asked for and an initial login
	 * password sent to that phone by SMS (printed; StubServer.lastSmsCode()).
	 */
	private void newMerchant(GatewayRequest r, JsonObject reg) {
		String phone = r.param("CUSTNAME");
		String password = state.digits(6);
		JsonObject m = new JsonObject();
		m.addProperty("staffCode", phone);
		m.addProperty("loginPassword", password);
		m.addProperty("payPassword", "");
		m.addProperty("smsOnLogin", false);
		m.addProperty("phone", phone);
		m.addProperty("custCode", StubState.str(reg, "CUSTCODE"));
		m.addProperty("prtnCode", "86" + StubState.str(reg, "CUSTCODE"));
		m.addProperty("custName", r.param("ENTERNAME"));
		m.addProperty("products", r.param("PRODUCTS").startsWith("100") ? r.param("PRODUCTS") : "100|" + r.param("PRODUCTS"));
		m.addProperty("regType", r.param("REGTYPE"));
		m.addProperty("regChanal", "02");
		m.addProperty("acctStat", "0");
		m.addProperty("aproStat", "S0V");
		m.addProperty("aproDesc", "");
		m.addProperty("prtnType", "1");
		m.addProperty("bindState", "0");
		m.addProperty("dayLimit", 5000000L);
		StubState.list(state.seed, "merchants").add(m);
		state.merchants.put(phone, m);
		state.lastSmsCode = password;
		System.out.println("[stand-in] SMS to " + phone + ": initial login password " + password);
	}

	private JsonObject registration(String custCode) {
		for (JsonElement e : StubState.list(state.seed, "registrations")) {
			if (StubState.str(e.getAsJsonObject(), "CUSTCODE").equals(custCode)) {
				return e.getAsJsonObject();
			}
		}
		JsonObject m = state.merchantByCustCode(custCode);
		if (m == null) {
			return null;
		}
		JsonObject reg = new JsonObject();
		for (String key : REGISTRATION_FIELDS) {
			reg.addProperty(key, "");
		}
		reg.addProperty("CUSTCODE", custCode);
		reg.addProperty("REGTYPE", StubState.str(m, "regType"));
		reg.addProperty("CUSTNAME", StubState.str(m, "custName"));
		reg.addProperty("ADDRESS", StubState.str(m.getAsJsonObject("agent"), "ADDR"));
		reg.addProperty("APPLYER", StubState.str(m.getAsJsonObject("agent"), "CONTACTER"));
		reg.addProperty("EMAIL", StubState.str(m.getAsJsonObject("agent"), "EMAIL"));
		reg.addProperty("CERTNO", StubState.str(m, "contactIdNo"));
		reg.addProperty("APROSTAT", StubState.str(m, "aproStat"));
		StubState.list(state.seed, "registrations").add(reg);
		return reg;
	}

	/** INF02056: the registration of CUSTCODE. */
	String registrationInfo(GatewayRequest r, JsonObject m) {
		JsonObject reg = registration(r.param("CUSTCODE"));
		if (reg == null) {
			return fail(r, "011010", "没有查到注册信息");
		}
		return json(r, OK, "成功", reg.deepCopy());
	}

	/** INF02057: corrects the registration of CUSTCODE; it goes back under review. */
	String updateRegistration(GatewayRequest r, JsonObject m) {
		JsonObject reg = registration(r.param("CUSTCODE"));
		if (reg == null) {
			return fail(r, "011010", "没有查到注册信息");
		}
		for (String key : REGISTRATION_FIELDS) {
			if (r.params.containsKey(key)) {
				reg.addProperty(key, r.param(key));
			}
		}
		reg.addProperty("APROSTAT", "S0V");
		JsonObject merchant = state.merchantByCustCode(r.param("CUSTCODE"));
		if (merchant != null) {
			merchant.addProperty("aproStat", "S0V");
		}
		return json(r, OK, "修改成功，请等待审核", null);
	}
}
