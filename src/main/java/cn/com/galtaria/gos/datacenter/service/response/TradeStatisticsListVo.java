package cn.com.galtaria.gos.datacenter.service.response;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One trade statistics row: a trade name, its total amount and its count.
 */
public class TradeStatisticsListVo implements Serializable {
	/**
	 * An explicit value fixes the serialized form's version instead of letting it be computed from
	 * the class shape.
	 */
	private static final long serialVersionUID = 1L;
	private String actionName;// 交易名称
	/**
	 * BigDecimal keeps amounts exact, where a double could round them.
	 */
	private BigDecimal balance;// 交易总额
	/**
	 * Integer, so it may be null when no count was set.
	 */
	private Integer totalCount;

	public String getActionName() {
		return actionName;
	}

	public BigDecimal getBalance() {
		return balance;
	}

	public Integer getTotalCount() {
		return totalCount;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public void setBalance(BigDecimal balance) {
		this.balance = balance;
	}

	public void setTotalCount(Integer totalCount) {
		this.totalCount = totalCount;
	}
}
