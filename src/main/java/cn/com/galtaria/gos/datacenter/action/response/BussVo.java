package cn.com.galtaria.gos.datacenter.action.response;

/**
 * Describes one kind of trade for display: its name, total amount and count.
 */
public class BussVo {
	/**
	 * Amounts and counts are strings, so any number formatting must be done before they are set.
	 */
	private String actionBalance;//交易总额
	private String actionCount;//交易笔数
	private String actionType;//交易名称

	public String getActionBalance() {
		return actionBalance;
	}

	public String getActionCount() {
		return actionCount;
	}

	public String getActionType() {
		return actionType;
	}

	public void setActionBalance(String actionBalance) {
		this.actionBalance = actionBalance;
	}

	public void setActionCount(String actionCount) {
		this.actionCount = actionCount;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}


}
