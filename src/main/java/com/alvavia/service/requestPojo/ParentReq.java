/*
 * Base for every request: it holds the shared channel, merchant, terminal, staff, customer, ip and
 * service codes plus a test flag, and signs them. signUp(key) appends key to getCer(), hashes the
 * result with toMD5 and stores the hex in sign. Because of this, keep, staffCode and custCode must
 * be set first, and changing them later leaves sign stale.
 */
package com.alvavia.service.requestPojo;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

public class ParentReq {

	protected String channelCode;
	protected String merId;
	protected String tmnNum;

	protected String cer;

	private String staffCode;
	private String keep;

	private String custCode;

	protected String sign;

	/**
	 * Returns 32 lowercase hex digits for the MD5 of strObj's bytes in the default charset, or
	 * null if MD5 is unavailable. A null strObj throws.
	 */
	public static String toMD5(String strObj) {
		String resultString = null;
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("MD5");
			md.update(strObj.getBytes());

			byte[] dest = md.digest();
			StringBuffer result = new StringBuffer("");

			for (int i = 0; i < dest.length; i++) {
				int v = dest[i];
				// Bytes are signed, so -1 becomes 255 and prints as "ff", while 10 gets a leading
				// zero and prints as "0a"; every byte therefore yields exactly two digits.
				if (v < 0) {
					v += 256;
				}
				if (v < 16) {
					result.append("0");
				}
				result.append(Integer.toHexString(v));
			}
			resultString = result.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return resultString;
	}

	private String ip;
	protected boolean test;

	private String svcCode;

	public String getSvcCode() {
		return svcCode;
	}

	/**
	 * 签名用的原文：keep + staffCode + custCode
	 */
	public String getCer() {
		// A null part is appended as the text "null" by string concatenation rather than skipped.
		StringBuffer s = new StringBuffer();
		String keep = getKeep();
		String code = getStaffCode() + getCustCode();
		s.append(keep + code);
		return s.toString();
	}

	public String getChannelCode() {
		// Only the exact value "60" is rewritten; any other value, null included, passes through.
		if ("60".equals(channelCode)) {
			return "20";
		}
		return channelCode;
	}

	public String getCustCode() {
		return custCode;
	}

	public String getIp() {
		return ip;
	}


	public String getKeep() {
		// In test mode this returns a fixed prefix plus a random suffix from 0 to 98, so each
		// signUp yields a different sign.
		if (isTest()) {
			Random r = new Random();
			int n = r.nextInt(99);
			return "3421534543322132" + n;
		} else {
			return keep;
		}
	}

	public String getMerId() {
		return merId;
	}

	public String getSign() {
		return sign;
	}

	public String getStaffCode() {
		return staffCode;
	}

	public boolean isTest() {
		return test;
	}

	public void setChannelCode(String channelCode) {
		this.channelCode = channelCode;
	}

	public void setCustCode(String custCode) {
		this.custCode = custCode;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setKeep(String keep) {
		this.keep = keep;
	}

	public void setMerId(String merId) {
		this.merId = merId;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setStaffCode(String staffCode) {
		this.staffCode = staffCode;
	}

	public void setSvcCode(String svcCode) {
		this.svcCode = svcCode;
	}

	public void setTest(boolean test) {
		this.test = test;
	}

	/**
	 * 获取终端编号
	 */
	public String getTmnNum() {
		return tmnNum;
	}

	/**
	 * 设置终端号
	 *
	 * @param tmnNum
	 *            终端号
	 */
	public void setTmnNum(String tmnNum) {
		this.tmnNum = tmnNum;
	}

	/**
	 * 签名方法
	 */
	public void signUp(String key) {
		String mingwen = getCer() + key;
		String sign = toMD5(mingwen);
		setSign(sign);
	}
}
