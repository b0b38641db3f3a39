/*
 * Reply to a transfer, extending ParentResp with five String properties that have only plain
 * getters and setters.
 */
package com.alvavia.service.responsePojo;

/**
 * 
 * Title: PayForwadResp
 * Description: 转账响应信息
 */
public class PayForwadResp extends ParentResp {

	/**
	 * This amount stays as a string of fen; converting to yuan means dividing by 100, so "1250" is
	 * 12.50.
	 */
	private String balanceIpos;//当次消费后余额:   分，最小单位是分
	private String txanAmount;//交易金额 分，最小单位是分
	private String transSeq;//注册流水号 返回绑定平台的注册流水号
	private String reward;//积分    月积分账户新增的积分数
	/**
	 * Unlike the two amount fields above, this one has no unit given here, so fen should not be
	 * assumed for it.
	 */
	private String inComeTax;//代征税
	
	public String getBalanceIpos() {
		return balanceIpos;
	}
	public String getInComeTax() {
		return inComeTax;
	}
	public String getReward() {
		return reward;
	}
	public String getTransSeq() {
		return transSeq;
	}
	public String getTxanAmount() {
		return txanAmount;
	}
	public void setBalanceIpos(String balanceIpos) {
		this.balanceIpos = balanceIpos;
	}
	public void setInComeTax(String inComeTax) {
		this.inComeTax = inComeTax;
	}
	public void setReward(String reward) {
		this.reward = reward;
	}
	public void setTransSeq(String transSeq) {
		this.transSeq = transSeq;
	}
	public void setTxanAmount(String txanAmount) {
		this.txanAmount = txanAmount;
	}
	
	
}
