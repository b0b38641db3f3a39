/*
 * Reply of a query about paying on behalf of others, extending ParentResp with three String totals
 * that have only plain getters and setters.
 */
package com.alvavia.service.responsePojo;

/**
 *
 * Title: ShortcutTraderResp
 * Description:代付代缴信息查询
 */
public class ShortcutTraderResp extends ParentResp {

	/**
	 * Totals and per-item amounts are all strings with no unit or format set here, so callers
	 * parse them.
	 */
	private String allamount;
	private String alltransaction;
	private String perAmount;
	public String getAllamount() {
		return allamount;
	}
	public String getAlltransaction() {
		return alltransaction;
	}
	public String getPerAmount() {
		return perAmount;
	}
	public void setAllamount(String allamount) {
		this.allamount = allamount;
	}
	public void setAlltransaction(String alltransaction) {
		this.alltransaction = alltransaction;
	}
	public void setPerAmount(String perAmount) {
		this.perAmount = perAmount;
	}

	

	
	
}
