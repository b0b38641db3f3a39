/*
 * A data holder that Gson fills from the recharge reply. It has only getters, so callers read
 * these values but never set them.
 */
package com.evlevio.bestpaycsclient.entity.response;

/**
 * Gson reply of the TSurEasyPayCharge card recharge: the status (code, message) comes from
 * ResultStatus and is read through ResponseParser.getStatusFromEntity; amounts are kept as text.
 */
public final class CardRechargeResponse extends ResultStatus {
	/**
	 * Gson matches these fields to reply keys by their exact names, so renaming one leaves it null
	 * without any error.
	 */
	private String transSeq; // 交易流水号
	private String tradeAmount; // 交易金额
	private String txnAmount; // 充值金额

	public final String getTransSeq() {
		return transSeq;
	}

	public final String getTradeAmount() {
		return tradeAmount;
	}

	public final String getTxnAmount() {
		return txnAmount;
	}
}
