/*
 * Describes the PARAMETERS element of a transaction-list query. Each field carries its own XStream
 * alias, so Java names can stay camel-case while the element names follow the wire spelling. Three
 * fields start with values: DATATYPE and INCLUDESONCARD as "0", and BUSOBJECT as an empty string.
 * The rest start as null, and XStream leaves null fields out of the output. Some fields are public
 * and others are private, and this class has no setters.
 */
package com.evlevio.bestpaycsclient.entity.request.parameters;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Field aliases take effect only when XStream has processed this class's annotations. Without
 * that, the Java field names would appear as element names.
 */
@XStreamAlias("PARAMETERS")
public final class TransactionListQuery {
	/**
	 * 商户编号
	 */
	@XStreamAlias("CUSTCODE")
	private String custCode;
	/**
	 * 员工编号
	 */
	@XStreamAlias("STAFFCODE")
	public String staffCode;
	/**
	 * 数据类型，默认为0
	 */
	@XStreamAlias("DATATYPE")
	private String dataType = "0";
	/**
	 * 查询对象编码
	 */
	@XStreamAlias("OBJECTCODE")
	public String objectCode;
	/**
	 * 交易账户标识
	 */
	@XStreamAlias("TRANSCARD")
	private String transCard;
	/**
	 * 起始日期
	 */
	@XStreamAlias("STARTDATE")
	public String startDate;
	/**
	 * 结束日期
	 */
	@XStreamAlias("ENDDATE")
	public String endDate;
	
	/**
	 * 是否返回总记录数
	 */
	@XStreamAlias("COUNTTOTAL")
	public String countTotal;
	/**
	 * 查询记录的起始索引值
	 */
	@XStreamAlias("STARTNUM")
	public String startNum;
	/**
	 * 查询记录的结束索引值
	 */
	@XStreamAlias("ENDNUM")
	public String endNum;
	/**
	 * 平台侧订单号
	 */
	@XStreamAlias("ORDERSEQ")
	public String orderSeq;
	/**
	 * 本地流水号
	 */
	@XStreamAlias("ORDERCODE")
	private String orderCode;
	/**
	 * Written as the ACTIONCODE element, and left out while it is still null.
	 */
	@XStreamAlias("ACTIONCODE")
	public String actionCode;
	/**
	 * 订单状态
	 */
	@XStreamAlias("ORDERSTAT")
	private String orderStat;
	/**
	 * 区域编码
	 */
	@XStreamAlias("AREACODE")
	private String areaCode;
	/**
	 * 业务号码
	 */
	@XStreamAlias("PRODUCTCODE")
	private String productCode;
	/**
	 * 业务对象
	 */
	@XStreamAlias("BUSOBJECT")
	private String busObject = "";
	/**
	 * 业务状态
	 */
	@XStreamAlias("BusStatus")
	private String busStatus;
	/**
	 * 商家支付属性
	 */
	@XStreamAlias("ACCTYPE")
	private String acctType;
	/**
	 * 是否包含授权子卡产生的交易，默认为0
	 */
	@XStreamAlias("INCLUDESONCARD")
	public String includeSonCard = "0";

	/**
	 * Lists all nineteen fields in declaration order, and an unset field prints as "null". For
	 * example, a fresh instance shows dataType=0, busObject= and includeSonCard=0.
	 */
	@Override
	public final String toString() {
		return "TransactionListQuery [custCode=" + custCode + ", staffCode=" + staffCode + ", dataType=" + dataType
				+ ", objectCode=" + objectCode + ", transCard=" + transCard + ", startDate=" + startDate + ", endDate="
				+ endDate + ", countTotal=" + countTotal + ", startNum=" + startNum + ", endNum=" + endNum
				+ ", orderSeq=" + orderSeq + ", orderCode=" + orderCode + ", actionCode=" + actionCode + ", orderStat="
				+ orderStat + ", areaCode=" + areaCode + ", productCode=" + productCode + ", busObject=" + busObject
				+ ", busStatus=" + busStatus + ", acctType=" + acctType + ", includeSonCard=" + includeSonCard + "]";
	}
}
