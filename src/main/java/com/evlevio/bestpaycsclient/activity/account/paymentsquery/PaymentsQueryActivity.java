/*
 * Lets the user query one account's transaction list over a date range and page through the
 * results. onCreate reads the account type from the intent, picks a default transaction type,
 * shows the matching radio group and fills the two date views with a seven-day range ending today.
 * The confirm button checks the dates and turns them into 14-digit start and end strings.
 * startQuery then runs a TransactionQueryTask, and the page buttons reuse the stored strings. The
 * static helpers branch on the same Chinese transaction-type labels: requestQuery fills the
 * request map and sets incomeFlag and receiveFlag, which buildDetailText later reads to decide
 * which counterparty line to print.
 */
package com.evlevio.bestpaycsclient.activity.account.paymentsquery;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.adapter.TradeQueryAdapter;
import com.evlevio.bestpaycsclient.constants.UiConstants;
import com.evlevio.bestpaycsclient.entity.AmountInfo;
import com.evlevio.bestpaycsclient.entity.BusinessInfo;
import com.evlevio.bestpaycsclient.entity.DetailResult;
import com.evlevio.bestpaycsclient.entity.OrderItem;
import com.evlevio.bestpaycsclient.entity.OrderQueryResult;
import com.evlevio.bestpaycsclient.entity.PageState;
import com.evlevio.bestpaycsclient.service2.TradeRequestBuilder;
import com.evlevio.bestpaycsclient.util.BizUtils;
import com.evlevio.bestpaycsclient.util.JsonUtils;
import com.evlevio.bestpaycsclient.util.StringUtils;
import com.evlevio.bestpaycsclient.util.ViewUtils;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class PaymentsQueryActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * onClick sets this to the query, previous-page or next-page label just before each startQuery
	 * call; because it is static, one value is shared by every instance of the activity and
	 * outlives any one of them.
	 */
	static String actionType = UiConstants.queryButtonLabel;

	/**
	 * Account type label taken in onCreate from the "PAYMENTSQUERY_TYPE" intent extra; onCreate
	 * compares it against four account labels to choose the default type and the visible radio
	 * group.
	 */
	static String queryType = "";

	/**
	 * Set in onCreate from the account type, for example 资金账户 gives 资金账户充值 and 酬金账户 gives 酬金返还; as
	 * a static field it keeps its previous value when the account type matches none of the four
	 * labels.
	 */
	static String defaultTransType = "";

	static String lastQueryTag = "";

	/**
	 * Sends the requests built in requestQuery: queryRechargeList for the ACCTTYPE-based queries
	 * and queryTradeList for the ACTIONCODE-based ones.
	 */
	TradeRequestBuilder transactionService;

	HashMap<String, Object> queryParams = new HashMap<String, Object>();

	/**
	 * Holds the running query; startQuery cancels it and makes a new one each time, because an
	 * AsyncTask instance can be executed only once.
	 */
	AsyncTask<Object, Object, SparseArray<Object>> queryTask;

	/**
	 * 确认查询按钮
	 */
	private Button confirmButton = null;

	/**
	 * 上一页按钮
	 */
	private Button prevPageButton = null;

	/**
	 * 下一页按钮
	 */
	private Button nextPageButton = null;

	/**
	 * Hidden in onCreate together with itemListLayout, so no pager shows before a query has run.
	 */
	LinearLayout pagerLayout;

	TextView pageShowText = null;

	OrderItem selectedItem = null;

	TextView startDateView = null;

	TextView endDateView = null;

	private Button startDateButton = null;

	private Button endDateButton = null;

	private RadioGroup capitalTypeGroup = null;

	private RadioGroup clearTypeGroup = null;

	private RadioGroup iposTypeGroup = null;

	private RadioGroup commissionTypeGroup = null;

	/**
	 * Set only by a confirm click that passes every date check; the page buttons pass these stored
	 * strings, so paging keeps the range of the last confirmed query even if the date views were
	 * changed since.
	 */
	private String queryStartTime = null;

	private String queryEndTime = null;

	/**
	 * 按账户类型拼接交易详情文本
	 */
	static String buildDetailText(PaymentsQueryActivity activity,
			String accountType, String json) {
		// Stays "" for any account type other than the four handled labels. Each branch parses
		// json with JsonUtils.parseTransDetail and reads only the first element of each list, and
		// a null or empty list leaves the matching fields as "".
		String detail = "";
		if (StringUtils.isEqual(accountType, "资金账户")) {
			// Both flags hold what requestQuery set for the last query: 资金账户收款 sets both true, so
			// the payer is shown; 资金账户付款 sets only incomeFlag, so the payee is shown; 充值 and 提现
			// clear both, so no counterparty line is added.
			boolean showCounterparty = activity.incomeFlag;
			boolean isReceive = activity.receiveFlag;
			DetailResult detailResult = JsonUtils.parseTransDetail(json);
			List<OrderItem> items = detailResult.getOrderItems();
			List<BusinessInfo> businessInfos = detailResult.getBusinessInfos();
			String payeeName;
			String businessType;
			if (businessInfos != null && businessInfos.size() > 0) {
				businessType = businessInfos.get(0).getBusinessType();
				payeeName = businessInfos.get(0).getBusinessObject();
				businessInfos.get(0).getAmount();
			} else {
				payeeName = "";
				businessType = "";
			}
			String transTime;
			String orderNo;
			String payerName;
			String remark;
			String status;
			if (items != null && items.size() > 0) {
				transTime = items.get(0).getTransTime();
				orderNo = items.get(0).getTransSeq();
				items.get(0).getTransAmount();
				payerName = items.get(0).getPayerName();
				remark = items.get(0).getRemark();
				status = BizUtils.getStatusText(items.get(0).getStatus());
			} else {
				transTime = "";
				orderNo = "";
				payerName = "";
				remark = "";
				status = "";
			}
			List<AmountInfo> amountInfos = detailResult.getAmountInfos();
			String amountValue;
			if (amountInfos != null && amountInfos.size() > 0) {
				amountValue = amountInfos.get(0).getAmount();
				// Normalising null to "" keeps the amountValue.length() call below from throwing
				// when the amount is missing.
				if (amountValue == null || amountValue.length() <= 0) {
					amountValue = "";
				}
			} else {
				amountValue = "";
			}
			String amountText = amountValue.length() > 0 ? StringUtils
					.formatAmount(amountValue) : amountValue;
			// 14位时间串格式化为 yyyy-MM-dd  HH:mm:ss
			String timeText = transTime.length() == 14 ? transTime.substring(0, 4)
					+ "-" + transTime.substring(4, 6) + "-"
					+ transTime.substring(6, 8) + "  "
					+ transTime.substring(8, 10) + ":"
					+ transTime.substring(10, 12) + ":"
					+ transTime.substring(12, 14) : transTime;
			// A transTime of exactly 14 characters is regrouped, so "12345678901234" becomes
			// "1234-56-78  90:12:34"; any other length is printed unchanged.
			detail = "订  单  号：" + orderNo + "\n"
					+ "交易时间：" + timeText + "\n"
					+ "业务类型：" + businessType + "\n"
					+ "交易金额：" + amountText + "元\n"
					+ "交易状态：" + status + "\n";
			if (showCounterparty) {
				if (isReceive) {
					detail = detail + "付  款  方：" + payerName + "\n";
				} else {
					detail = detail + "收  款  方：" + payeeName + "\n";
				}
			}
			// The remark line has no trailing newline, so the notice added below follows it
			// directly, or follows the status line when there is no remark.
			if (remark != null && remark.length() > 0) {
				detail = detail + "备        注：" + remark;
			}
			// The business type is compared without regard to case, and only 订单支付-担保交易 gets the
			// extra notice appended.
			if (businessType != null
					&& businessType.equalsIgnoreCase("订单支付-担保交易")) {
				detail = detail + "具体详情请登录门户网站查询";
			}
		} else if (StringUtils.isEqual(accountType, "待结算账户")) {
			// Same layout as the 资金账户 branch but with no counterparty line and no notice; only the
			// remark is optional.
			DetailResult detailResult = JsonUtils.parseTransDetail(json);
			List<OrderItem> items = detailResult.getOrderItems();
			List<BusinessInfo> businessInfos = detailResult.getBusinessInfos();
			String businessType = businessInfos != null
					&& businessInfos.size() > 0 ? businessInfos.get(0)
					.getBusinessType() : "";
			String transTime;
			String orderNo;
			String remark;
			String status;
			if (items != null && items.size() > 0) {
				transTime = items.get(0).getTransTime();
				orderNo = items.get(0).getTransSeq();
				items.get(0).getTransAmount();
				remark = items.get(0).getRemark();
				status = BizUtils.getStatusText(items.get(0).getStatus());
			} else {
				transTime = "";
				orderNo = "";
				remark = "";
				status = "";
			}
			List<AmountInfo> amountInfos = detailResult.getAmountInfos();
			String amountValue;
			if (amountInfos != null && amountInfos.size() > 0) {
				amountValue = amountInfos.get(0).getAmount();
				if (amountValue == null || amountValue.length() <= 0) {
					amountValue = "";
				}
			} else {
				amountValue = "";
			}
			String amountText = amountValue.length() > 0 ? StringUtils
					.formatAmount(amountValue) : amountValue;
			String timeText = transTime.length() == 14 ? transTime.substring(0, 4)
					+ "-" + transTime.substring(4, 6) + "-"
					+ transTime.substring(6, 8) + "  "
					+ transTime.substring(8, 10) + ":"
					+ transTime.substring(10, 12) + ":"
					+ transTime.substring(12, 14) : transTime;
			detail = "订  单  号：" + orderNo + "\n"
					+ "交易时间：" + timeText + "\n"
					+ "业务类型：" + businessType + "\n"
					+ "交易金额：" + amountText + "元\n"
					+ "交易状态：" + status + "\n";
			if (remark != null && remark.length() > 0) {
				detail = detail + "备        注：" + remark;
			}
		} else if (StringUtils.isEqual(accountType, "交费易账户")) {
			// Unlike the other branches, this one builds every line with
			// BizUtils.joinIfPresent(label, value, suffix) rather than plain concatenation, and it
			// adds an arrival-amount line and a business-object line.
			String businessObject = "";
			DetailResult detailResult = JsonUtils.parseTransDetail(json);
			List<OrderItem> items = detailResult.getOrderItems();
			List<BusinessInfo> businessInfos = detailResult.getBusinessInfos();
			String arrivalAmount;
			String fee;
			String businessType;
			if (businessInfos != null && businessInfos.size() > 0) {
				// 个人账户充值 is relabelled before use, and showBusinessObject below tests the
				// relabelled text, so these records fall into the group that prints a business
				// object.
				if ("个人账户充值".equals(businessInfos.get(0).getBusinessType())) {
					businessType = "翼支付充值";
				} else {
					businessType = businessInfos.get(0).getBusinessType();
				}
				arrivalAmount = StringUtils.formatAmount(businessInfos.get(0)
						.getAmount());
				businessObject = businessInfos.get(0).getBusinessObject();
				// A 翼充卡充值交费易 record keeps its own amount as the arrival amount with no fee, a 手续费
				// record takes its amount as the fee, and any other type has no fee.
				if ("翼充卡充值交费易".equals(businessInfos.get(0).getBusinessType())) {
					arrivalAmount = StringUtils.formatAmount(businessInfos.get(0)
							.getAmount());
					fee = "";
				} else if ("手续费".equals(businessInfos.get(0).getBusinessType())) {
					fee = StringUtils.formatAmount(businessInfos.get(0)
							.getAmount());
				} else {
					fee = "";
				}
			} else {
				arrivalAmount = "";
				fee = "";
				businessType = "";
			}
			String transTime;
			String orderNo;
			String transAmount;
			String status;
			if (items != null && items.size() > 0) {
				transTime = items.get(0).getTransTime();
				orderNo = items.get(0).getTransSeq();
				transAmount = items.get(0).getTransAmount();
				status = BizUtils.getStatusText(items.get(0).getStatus());
			} else {
				transTime = "";
				orderNo = "";
				transAmount = "";
				status = "";
			}
			// 有手续费时，到账金额 = 交易金额 - 手续费
			if (!StringUtils.isEmpty(fee)) {
				// With plain decimal strings, a transAmount of 100 and a fee of 1.5 give 98.50,
				// rounded half up to two places.
				arrivalAmount = new BigDecimal(transAmount)
						.subtract(new BigDecimal(fee))
						.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
			}
			List<AmountInfo> amountInfos = detailResult.getAmountInfos();
			String amountValue;
			if (amountInfos != null && amountInfos.size() > 0) {
				amountValue = amountInfos.get(0).getAmount();
				if (amountValue == null || amountValue.length() <= 0) {
					amountValue = "";
				}
			} else {
				amountValue = "";
			}
			String amountText = amountValue.length() > 0 ? StringUtils
					.formatAmount(amountValue) : amountValue;
			String timeText = transTime.length() == 14 ? transTime.substring(0, 4)
					+ "-" + transTime.substring(4, 6) + "-"
					+ transTime.substring(6, 8) + "  "
					+ transTime.substring(8, 10) + ":"
					+ transTime.substring(10, 12) + ":"
					+ transTime.substring(12, 14) : transTime;
			// 直充类业务才显示业务对象
			boolean showBusinessObject = businessType.contains("翼支付充值")
					|| businessType.contains("3G流量卡直充")
					|| businessType.contains("游戏直充")
					|| businessType.contains("全国腾讯QQ")
					|| businessType.contains("全国移动直充")
					|| businessType.contains("全国电信直充")
					|| businessType.contains("全国联通直充");
			// Stays "" when the business type is not one of the direct-recharge labels tested
			// above, so no business-object line is printed.
			String objectLine = "";
			if (showBusinessObject) {
				String objectText;
				if (StringUtils.isEmpty(businessObject)) {
					objectText = "";
				} else if (businessObject.length() > 21) {
					objectText = businessObject.substring(0, 21) + "\n"
							+ "      \t             "
							+ businessObject.substring(21);
				} else {
					objectText = businessObject;
				}
				objectLine = BizUtils.joinIfPresent("业务对象：", objectText, "\n");
			}
			StringBuffer buffer = new StringBuffer();
			buffer.append(BizUtils.joinIfPresent("订  单  号：", orderNo, "\n"))
					.append(BizUtils.joinIfPresent("交易时间：", timeText, "\n"))
					.append(BizUtils.joinIfPresent("业务类型：", businessType, "\n"))
					.append(objectLine)
					.append(BizUtils.joinIfPresent("交易金额：",
							StringUtils.displayAmount(amountText), "元\n"));
			// Only the 翼充卡充值交费易 type gets an arrival-amount line; this is compared against
			// businessType after the relabelling above.
			if ("翼充卡充值交费易".equals(businessType)) {
				buffer.append(BizUtils.joinIfPresent("到账金额：",
						StringUtils.displayAmount(arrivalAmount), "元\n"));
			}
			// The status comes last with an empty suffix, so this text has no trailing newline,
			// while the other branches end their status line with "\n".
			detail = buffer.append(BizUtils.joinIfPresent("交易状态：", status, ""))
					.toString();
		} else if (StringUtils.isEqual(accountType, "酬金账户")) {
			// Same layout as the 待结算账户 branch, but it never adds a remark line.
			DetailResult detailResult = JsonUtils.parseTransDetail(json);
			List<OrderItem> items = detailResult.getOrderItems();
			List<BusinessInfo> businessInfos = detailResult.getBusinessInfos();
			String businessType;
			if (businessInfos != null && businessInfos.size() > 0) {
				businessType = businessInfos.get(0).getBusinessType();
				businessInfos.get(0).getAmount();
			} else {
				businessType = "";
			}
			String transTime;
			String orderNo;
			String status;
			if (items != null && items.size() > 0) {
				transTime = items.get(0).getTransTime();
				orderNo = items.get(0).getTransSeq();
				items.get(0).getTransAmount();
				status = BizUtils.getStatusText(items.get(0).getStatus());
			} else {
				transTime = "";
				orderNo = "";
				status = "";
			}
			List<AmountInfo> amountInfos = detailResult.getAmountInfos();
			String amountValue;
			if (amountInfos != null && amountInfos.size() > 0) {
				amountValue = amountInfos.get(0).getAmount();
				if (amountValue == null || amountValue.length() <= 0) {
					amountValue = "";
				}
			} else {
				amountValue = "";
			}
			String amountText = amountValue.length() > 0 ? StringUtils
					.formatAmount(amountValue) : amountValue;
			String timeText = transTime.length() == 14 ? transTime.substring(0, 4)
					+ "-" + transTime.substring(4, 6) + "-"
					+ transTime.substring(6, 8) + "  "
					+ transTime.substring(8, 10) + ":"
					+ transTime.substring(10, 12) + ":"
					+ transTime.substring(12, 14) : transTime;
			detail = "订  单  号：" + orderNo + "\n"
					+ "交易时间：" + timeText + "\n"
					+ "业务类型：" + businessType + "\n"
					+ "交易金额：" + amountText + "元\n"
					+ "交易状态：" + status + "\n";
		}
		return detail;
	}

	/**
	 * 按交易类型填充查询参数并发起查询
	 */
	static String requestQuery(PaymentsQueryActivity activity,
			String transType, HashMap map) {
		// Adds entries to the caller's map and returns the raw response from transactionService;
		// an unknown transType sends nothing and returns "". Only the four 资金账户 types change
		// incomeFlag and receiveFlag, so other types leave the values from an earlier query for
		// buildDetailText to read.
		String response = "";
		if (StringUtils.isEqual(transType, "资金账户充值")) {
			activity.incomeFlag = false;
			activity.receiveFlag = false;
			// Account-based types send ACCTTYPE and BANKMODE plus either TRANSCODE or an INCOME
			// sign of "+" or "-" through queryRechargeList; the other types send an ACTIONCODE
			// through queryTradeList.
			map.put("ACCTTYPE", "0001");
			map.put("BANKMODE", activity.userInfo.getBankMode());
			map.put("TRANSCODE", "0100");
			response = activity.transactionService.queryRechargeList(
					activity.userInfo, map);
		} else if (StringUtils.isEqual(transType, "资金账户提现")) {
			activity.incomeFlag = false;
			activity.receiveFlag = false;
			map.put("ACTIONCODE", "01020003");
			// INCLUDESONCARD is added only when the bank mode equals "BT1013"; this branch and the
			// receive and pay branches send "0", while the IPOS branch sends "1".
			if (StringUtils.isEqual(activity.userInfo.getBankMode(), "BT1013")) {
				map.put("INCLUDESONCARD", "0");
			}
			response = activity.transactionService.queryTradeList(
					activity.userInfo, map);
		} else if (StringUtils.isEqual(transType, "资金账户收款")) {
			activity.incomeFlag = true;
			activity.receiveFlag = true;
			map.put("ACTIONCODE", "01030001");
			if (StringUtils.isEqual(activity.userInfo.getBankMode(), "BT1013")) {
				map.put("INCLUDESONCARD", "0");
			}
			response = activity.transactionService.queryTradeList(
					activity.userInfo, map);
		} else if (StringUtils.isEqual(transType, "资金账户付款")) {
			activity.incomeFlag = true;
			activity.receiveFlag = false;
			map.put("ACTIONCODE", "01030001");
			if (StringUtils.isEqual(activity.userInfo.getBankMode(), "BT1013")) {
				map.put("INCLUDESONCARD", "0");
			}
			response = activity.transactionService.queryTradeList(
					activity.userInfo, map);
		} else if (StringUtils.isEqual(transType, "入账")) {
			map.put("ACCTTYPE", "0300");
			map.put("BANKMODE", activity.userInfo.getBankMode());
			map.put("INCOME", "+");
			response = activity.transactionService.queryRechargeList(
					activity.userInfo, map);
		} else if (StringUtils.isEqual(transType, "资金结转")) {
			map.put("ACCTTYPE", "0300");
			map.put("BANKMODE", activity.userInfo.getBankMode());
			map.put("INCOME", "-");
			response = activity.transactionService.queryRechargeList(
					activity.userInfo, map);
		} else if (StringUtils.isEqual(transType, "交费易账户充值")) {
			map.put("ACCTTYPE", "0007");
			map.put("BANKMODE", activity.userInfo.getBankMode());
			map.put("TRANSCODE", "0100");
			response = activity.transactionService.queryRechargeList(
					activity.userInfo, map);
		} else if (StringUtils.isEqual(transType, "酬金转入")) {
			map.put("ACCTTYPE", "0110");
			map.put("BANKMODE", activity.userInfo.getBankMode());
			map.put("INCOME", "-");
			response = activity.transactionService.queryRechargeList(
					activity.userInfo, map);
		} else if (StringUtils.isEqual(transType, "IPOS消费")) {
			// If UiConstants.defaultValue is neither "1" nor "2", no ACTIONCODE is put. The query is
			// then sent with only the other entries in the map.
			if (StringUtils.isEqual(UiConstants.defaultValue, "1")) {
				map.put("ACTIONCODE",
						"03010020_11010001_03010008_05010005_04010003_16010001_09010001_03010010_03010100_03010200_07010002_08010002");
			} else if (StringUtils.isEqual(UiConstants.defaultValue, "2")) {
				map.put("ACTIONCODE",
						"03010020_11010001_03010008_05010005_04010003_16010002_09010001_03010010_03010100_03010200_07010002_08010002");
			}
			if (StringUtils.isEqual(activity.userInfo.getBankMode(), "BT1013")) {
				map.put("INCLUDESONCARD", "1");
			}
			response = activity.transactionService.queryTradeList(
					activity.userInfo, map);
		} else if (StringUtils.isEqual(transType, "酬金返还")) {
			map.put("ACCTTYPE", "0110");
			map.put("BANKMODE", activity.userInfo.getBankMode());
			map.put("INCOME", "+");
			response = activity.transactionService.queryRechargeList(
					activity.userInfo, map);
		} else if (StringUtils.isEqual(transType, "酬金转出")) {
			map.put("ACCTTYPE", "0110");
			map.put("BANKMODE", activity.userInfo.getBankMode());
			map.put("INCOME", "-");
			response = activity.transactionService.queryRechargeList(
					activity.userInfo, map);
		}
		return response;
	}

	/**
	 * Returns getOrderNo for each type that requestQuery sends through queryRechargeList,
	 * getTransSeq for each type sent through queryTradeList, and "" for any other label. The item
	 * must not be null, because toString is called on it first.
	 */
	public static String pickItemField(OrderItem item, String transType) {
		String debug = "item=" + item.toString();
		String result = "";
		if (StringUtils.isEqual(transType, "资金账户充值"))
			result = item.getOrderNo();
		else if (StringUtils.isEqual(transType, "资金账户提现"))
			result = item.getTransSeq();
		else if (StringUtils.isEqual(transType, "资金账户收款"))
			result = item.getTransSeq();
		else if (StringUtils.isEqual(transType, "资金账户付款"))
			result = item.getTransSeq();
		else if (StringUtils.isEqual(transType, "入账"))
			result = item.getOrderNo();
		else if (StringUtils.isEqual(transType, "资金结转"))
			result = item.getOrderNo();
		else if (StringUtils.isEqual(transType, "交费易账户充值"))
			result = item.getOrderNo();
		else if (StringUtils.isEqual(transType, "酬金转入"))
			result = item.getOrderNo();
		else if (StringUtils.isEqual(transType, "IPOS消费"))
			result = item.getTransSeq();
		else if (StringUtils.isEqual(transType, "酬金返还"))
			result = item.getOrderNo();
		else if (StringUtils.isEqual(transType, "酬金转出"))
			result = item.getOrderNo();
		return result;
	}

	OrderQueryResult pageData = null;

	ListView resultListView = null;

	TradeQueryAdapter resultAdapter = null;

	/**
	 * Default values used until requestQuery runs one of the 资金账户 branches.
	 */
	boolean incomeFlag = true;

	boolean receiveFlag = false;

	/**
	 * Created empty in onCreate; the previous button treats any page number up to 1 as the first
	 * page, and the next button asks BizUtils.isLastPage.
	 */
	PageState pageInfo = null;

	/**
	 * Each listener is built with this activity while its fields are initialised, so the listeners
	 * can write the picked date back to the matching date view.
	 */
	private DatePickerDialog.OnDateSetListener startDateListener = new StartDateListener(
			this);

	private DatePickerDialog.OnDateSetListener endDateListener = new EndDateListener(
			this);

	/**
	 * The start and end strings are handed to the task as its execute parameters; the task also
	 * receives this activity twice as constructor arguments.
	 */
	private void startQuery(String startTime, String endTime) {
		this.cancelTask(queryTask);
		this.queryTask = new TransactionQueryTask(this, this);
		this.queryTask.execute(startTime, endTime);
	}

	/**
	 * 返回,退出
	 */
	@Override
	public void onBackPressed() {
		this.finish();
	}

	/**
	 * 按钮监听
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.showdate:
			// Dialog id 1 opens the start-date picker and 11 opens the end-date picker; both ids
			// must match the cases in onCreateDialog.
			showDialog(1);
			break;
		case R.id.trans_confirm:
			actionType = UiConstants.queryButtonLabel;
			String sStart = this.startDateView.getText().toString();
			String sEnd = this.endDateView.getText().toString();
			// The date texts must hold three dash-separated parts, year, month and day, because
			// the parts are indexed directly below.
			String[] start = sStart.split("-");
			String[] end = sEnd.split("-");
			// The result is read as the number of days from sStart to sEnd: negative means the
			// start is after the end, and more than 30 is too long a range; equal dates give 0 and
			// pass.
			int compareTimeInterval = StringUtils.compareDates(sStart, sEnd,
					"yyyy-MM-dd");
			if (compareTimeInterval < 0) {
				showInfo("开始时间不能晚于结束时间");
			} else if (compareTimeInterval > 30) {
				showInfo("时间不能相差超过30天");
			} else if (StringUtils.compareDates(sEnd,
					StringUtils.currentDate("yyyy-MM-dd"), "yyyy-MM-dd") < 0) {
				showInfo("结束时间不能晚于当前时间");
			} else {
				// Year, month and day parts are joined with a fixed time, so the range runs from
				// the first second of the start day to the last second of the end day in the same
				// 14-digit form that buildDetailText reformats.
				String startTime = start[0] + start[1] + start[2] + "000000";
				String endTime = end[0] + end[1] + end[2] + "235959";

				queryStartTime = startTime;
				queryEndTime = endTime;
				startQuery(startTime, endTime);
			}
			break;
		case R.id.showenddate:
			showDialog(11);
			break;
		case R.id.previousPageButton:
			actionType = UiConstants.previousPageLabel;
			// The page number tested here comes from the previous query, and the new query reuses
			// the stored range rather than re-reading the date views.
			boolean isFirstPage = pageInfo.getPage() <= 1;
			if (isFirstPage) {
				showInfo(R.string.nowFirstPage);
			} else {
				startQuery(queryStartTime, queryEndTime);
			}
			break;
		case R.id.nextPageButton:
			actionType = UiConstants.nextPageLabel;
			boolean isLastPage = BizUtils.isLastPage(pageInfo);
			if (isLastPage)
				showInfo(R.string.nowLastPage);
			else
				startQuery(queryStartTime, queryEndTime);
			break;
		}
	}

	/**
	 * 初始化控件及默认查询日期
	 * 
	 * @param savedInstanceState
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payments_query);
		this.startDateView = (TextView) this.findViewById(R.id.tv_showdate);
		this.endDateView = (TextView) this.findViewById(R.id.tv_showenddate);
		pageShowText = (TextView) this.findViewById(R.id.pageShow);
		itemListLayout = (RelativeLayout) this.findViewById(R.id.laytItemList);
		endDateButton = (Button) this.findViewById(R.id.showenddate);
		startDateButton = (Button) this.findViewById(R.id.showdate);
		pagerLayout = (LinearLayout) this.findViewById(R.id.tranquery_pager);
		this.confirmButton = (Button) this.findViewById(R.id.trans_confirm);
		this.prevPageButton = (Button) this
				.findViewById(R.id.previousPageButton);
		this.nextPageButton = (Button) this.findViewById(R.id.nextPageButton);
		this.resultListView = (ListView) this.findViewById(R.id.layout_listview);
		this.capitalTypeGroup = (RadioGroup) this.findViewById(R.id.rg_type_capital);
		this.clearTypeGroup = (RadioGroup) this.findViewById(R.id.rg_type_clear);
		this.iposTypeGroup = (RadioGroup) this.findViewById(R.id.rg_type_ipos);
		this.commissionTypeGroup = (RadioGroup) this.findViewById(R.id.rg_type_commission);

		this.startDateButton.setOnClickListener(this);
		this.endDateButton.setOnClickListener(this);
		this.confirmButton.setOnClickListener(this);
		this.prevPageButton.setOnClickListener(this);
		this.nextPageButton.setOnClickListener(this);

		// The static queryType is written through this, so every instance sees the last value
		// read.
		this.queryType = StringUtils.toSafeString(getIntent().getStringExtra(
				"PAYMENTSQUERY_TYPE"));
		String transType = this.queryType;

		// Only the radio group that matches the account type gets a listener and is made visible;
		// an unmatched type leaves all four groups as the layout defines them.
		if(StringUtils.isEqual(transType, "资金账户")){
			defaultTransType = "资金账户充值";
			this.capitalTypeGroup.setOnCheckedChangeListener(
					new RadioGroupListener(this, (byte) 0));
			capitalTypeGroup.setVisibility(View.VISIBLE);
		}else if(StringUtils.isEqual(transType, "待结算账户")){
			defaultTransType = "入账";
			this.clearTypeGroup.setOnCheckedChangeListener(
					new RadioGroupListener(this, (byte) 0));
			clearTypeGroup.setVisibility(View.VISIBLE);
		}else if(StringUtils.isEqual(transType, "交费易账户")){
			defaultTransType = "交费易账户充值";
			this.iposTypeGroup.setOnCheckedChangeListener(
					new RadioGroupListener(this, (byte) 0));
			iposTypeGroup.setVisibility(View.VISIBLE);
		}else if(StringUtils.isEqual(transType, "酬金账户")){
			defaultTransType = "酬金返还";
			this.commissionTypeGroup.setOnCheckedChangeListener(
					new RadioGroupListener(this, (byte) 0));
			commissionTypeGroup.setVisibility(View.VISIBLE);
		}
		this.pageInfo = new PageState();
		// Going back one week and forward one day puts the start six days before today, so the
		// default range covers seven calendar days including today; if today is the 15th, the
		// start is the 9th.
		Calendar now = Calendar.getInstance();
		now.add(Calendar.WEEK_OF_YEAR, -1);
		now.add(Calendar.DAY_OF_MONTH, 1);
		// The month passed here is Calendar's zero-based value; onCreateDialog subtracts 1 from
		// the month it parses back out of the text, since DatePickerDialog also takes zero-based
		// months.
		ViewUtils.setDateText(this.startDateView, now.get(Calendar.YEAR),
				now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));

		now = Calendar.getInstance();
		ViewUtils.setDateText(this.endDateView, now.get(Calendar.YEAR),
				now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
		// The pager and the result list stay hidden until a query has produced results.
		ViewUtils.setViewsVisible(false, new View[] { pagerLayout,
				itemListLayout });
	}

	/**
	 * 加载日期选择控件
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Managed dialogs are created once per id and then reused, so each picker starts at the
		// date that was in its text view the first time it opened.
		final String[] start;
		final String[] end;
		switch (id) {

		case 1:
			start = this.startDateView.getText().toString().split("-");
			return new DatePickerDialog(this, this.startDateListener,
					StringUtils.toInteger(start[0]) .intValue(), StringUtils.toInteger(start[1])
							.intValue() - 1, StringUtils
							.toInteger(start[2]).intValue());
		case 11:
			end = this.endDateView.getText().toString().split("-");
			return new DatePickerDialog(this, this.endDateListener,
					StringUtils.toInteger(end[0]) .intValue(), StringUtils.toInteger(end[1])
							.intValue() - 1, StringUtils
							.toInteger(end[2]) .intValue());
		}

		// Any id other than 1 or 11 gets no dialog.
		return null;
	}

	/**
	 * 取消未完成的任务
	 */
	@Override
	protected void onDestroy() {
		// Cancels the running query before the activity is torn down, while queryTask still refers
		// to it.
		this.cancelTask(queryTask);
		super.onDestroy();
	}

	/**
	 * Container for the result list, hidden together with the pager in onCreate.
	 */
	RelativeLayout itemListLayout = null;// 详细信息的总表格;

	String detailText = "";
}
