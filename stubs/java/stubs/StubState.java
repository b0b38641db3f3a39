// Stand-in for the app's servers (not part of the app): see README, "Server stand-in".
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's servers (not part of the app): the data it keeps, seeded from
 * stubs/data/standin-seed.json (merchants with their staff, passwords, accounts, card, payees,
 * orders, transactions and messages; agents by area; banks) and changed by the requests: tokens
 * issued at log-in, random digits and SMS codes issued, money moved.
 */
final class StubState {

	static final String SEED = "standin-seed.json";

	final JsonObject seed;
	/** Merchants by staff code; each is the seed object, changed in place. */
	final Map<String, JsonObject> merchants = new HashMap<String, JsonObject>();
	/** Random digits issued by INF03002: staff code + "/" + verify type -> digits. */
	final Map<String, String> randomDigits = new HashMap<String, String>();
	/** SMS codes issued by INF03001: staff code -> code. */
	final Map<String, String> smsCodes = new HashMap<String, String>();
	/** Failed password proofs in a row: staff code + "/" + verify type -> count. */
	final Map<String, Integer> failures = new HashMap<String, Integer>();
	volatile String lastSmsCode;
	private final SecureRandom random = new SecureRandom();
	private long sequence = 1;

	StubState() {
		InputStream in = StubState.class.getClassLoader().getResourceAsStream(SEED);
		if (in == null) {
			throw new IllegalStateException(SEED + " not on the class path (stubs/data)");
		}
		seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		for (JsonElement e : seed.getAsJsonArray("merchants")) {
			JsonObject m = e.getAsJsonObject();
			merchants.put(m.get("staffCode").getAsString(), m);
		}
	}

	/**
	 * A record's time (yyyyMMddHHmmss). One seeded with "daysAgo" and "clock" (HHmmss) happened that
	 * many days before the day it is asked on, so it stays "today" however long the stand-in runs.
	 */
	static String time(JsonObject t) {
		if (!t.has("daysAgo")) {
			return str(t, "time");
		}
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, -t.get("daysAgo").getAsInt());
		return new SimpleDateFormat("yyyyMMdd").format(day.getTime()) + str(t, "clock");
	}

	JsonObject merchant(String staffCode) {
		return staffCode == null ? null : merchants.get(staffCode);
	}

	JsonObject merchantByCustCode(String custCode) {
		for (JsonObject m : merchants.values()) {
			if (m.get("custCode").getAsString().equals(custCode)) {
				return m;
			}
		}
		return null;
	}

	JsonObject merchantByPrtnCode(String prtnCode) {
		for (JsonObject m : merchants.values()) {
			if (m.get("prtnCode").getAsString().equals(prtnCode)) {
				return m;
			}
		}
		return null;
	}

	static String str(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	static JsonArray list(JsonObject m, String key) {
		if (!m.has(key)) {
			m.add(key, new JsonArray());
		}
		return m.getAsJsonArray(key);
	}

	JsonObject account(JsonObject m, String type) {
		for (JsonElement e : list(m, "accounts")) {
			if (str(e.getAsJsonObject(), "type").equals(type)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	static long balance(JsonObject account) {
		return account.get("balance").getAsLong();
	}

	static long active(JsonObject account) {
		return account.get("balance").getAsLong() - account.get("frozen").getAsLong();
	}

	static void addBalance(JsonObject account, long fen) {
		account.addProperty("balance", balance(account) + fen);
	}

	synchronized String digits(int n) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < n; i++) {
			b.append(random.nextInt(10));
		}
		return b.toString();
	}

	synchronized String newToken() {
		byte[] bytes = new byte[16];
		random.nextBytes(bytes);
		StringBuilder b = new StringBuilder();
		for (byte x : bytes) {
			b.append(String.format("%02x", x & 0xff));
		}
		return b.toString();
	}

	/** A new serial number: prefix + time + running number. */
	synchronized String serial(String prefix) {
		return prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", sequence++);
	}

	static String now(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	static String md5(String s) {
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder b = new StringBuilder();
			for (byte x : hash) {
				b.append(String.format("%02x", x & 0xff));
			}
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The password proof the app makes (CommonUtils.buildSign). */
	static String passwordProof(String staffCode, String password, String digits) {
		return md5(staffCode + md5(password) + digits);
	}

	/** Adds a transaction record to the merchant's history, newest first. */
	JsonObject record(JsonObject m, String actionCode, String name, String acctType, long fen, String objCode, String memo, String orderSeq) {
		JsonObject t = new JsonObject();
		t.addProperty("transSeq", serial("T"));
		t.addProperty("orderSeq", orderSeq == null || orderSeq.isEmpty() ? serial("O") : orderSeq);
		t.addProperty("time", now("yyyyMMddHHmmss"));
		t.addProperty("actionCode", actionCode);
		t.addProperty("name", name);
		t.addProperty("acctType", acctType);
		t.addProperty("amount", fen);
		t.addProperty("objCode", objCode == null ? "" : objCode);
		t.addProperty("memo", memo == null ? "" : memo);
		JsonArray old = list(m, "transactions");
		JsonArray fresh = new JsonArray();
		fresh.add(t);
		fresh.addAll(old);
		m.add("transactions", fresh);
		return t;
	}
}
