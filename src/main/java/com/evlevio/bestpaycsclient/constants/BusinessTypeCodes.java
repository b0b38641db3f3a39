/*
 * Maps Chinese business-type labels to integer type codes through a static table filled once when
 * the class loads, and getTypeCode looks up a label exactly as written.
 */
package com.evlevio.bestpaycsclient.constants;

import java.util.HashMap;

public final class BusinessTypeCodes {

	private static HashMap<String, Integer> typeCodes = new HashMap<>();

	static {
		typeCodes.put("3G流量卡", 1005);
		typeCodes.put("翼支付充值", 1006);
		typeCodes.put("游戏快充", 1003);
		typeCodes.put("手机直充", 1000);
		typeCodes.put("话费充值卡", 1002);
		typeCodes.put("QQ充值", 1001);
		typeCodes.put("水电煤", 1004);
		typeCodes.put("翼充卡", 1007);
		typeCodes.put("固话/宽带", 1008);
		typeCodes.put("交通罚款", 1009);
		typeCodes.put("账户信息", 2000);
		typeCodes.put("账户充值", 2001);
		typeCodes.put("账户提现", 2002);
		typeCodes.put("余额查询", 2003);
		typeCodes.put("资金池管理", 2004);
		typeCodes.put("订单查询", 2005);
		typeCodes.put("密码管理", 2006);
		typeCodes.put("酬金结转", 2007);
		typeCodes.put("收支查询", 2008);
		typeCodes.put("收款", 2009);
		typeCodes.put("转账/付款", 2010);
		typeCodes.put("二维码查询", 2012);
		typeCodes.put("代收付签约", 2013);
	}

	/**
	 * Returns null for any label not in the table, including a null key, since a HashMap lookup
	 * accepts null.
	 */
	public static Integer getTypeCode(String key) {
		return typeCodes.get(key);
	}
}
