/*
 * Recharges the IPOS account through one of two channels chosen by the radio group: "0001" (online
 * bank, the default) and "0002" (recharge card). onCreate hides the card option for print type
 * PT901 and starts IposAccountBalanceTask, whose result showAccountInfo draws, storing the balance
 * and fee rules. The bank channel computes a fee from those rules and opens
 * IposAccountRechargeConfirmActivity for a result; an OK result clears the inputs and reloads the
 * balance. The card channel instead runs PremiumQueryTask with the amount and fixed channel
 * parameters.
 */
package com.evlevio.bestpaycsclient.activity.account.recharge;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.entity.AccountBalanceInfo;
import com.evlevio.bestpaycsclient.entity.AccountBankInfo;
import com.evlevio.bestpaycsclient.entity.FundAccountItem;
import com.evlevio.bestpaycsclient.service2.PayRequestClient;
import com.evlevio.bestpaycsclient.util.CommonUtils;
import com.evlevio.bestpaycsclient.util.InputTextWatcher;
import com.evlevio.bestpaycsclient.util.StringUtils;
import com.evlevio.bestpaycsclient.view.CustomEditText;

import java.math.BigDecimal;

public class IposAccountRechargeActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	LinearLayout rechargeLayout;
	ProgressBar progressBar;
	TextView openAccountNameText;
	TextView bindingOfBankText;
	TextView cardNumberText;
	TextView accountBalanceText;
	TextView declareFirstText;
	private TextView declareSecondText;
	private CustomEditText rechargeMoneyEdit;
	private RadioGroup rechargeTypeGroup;
	private RelativeLayout bankInfoLayout;
	private RelativeLayout cardInfoLayout;
	private CustomEditText cardNumberEdit;
	private CustomEditText cardPasswordEdit;
	private RadioButton cardRadioButton;
	
	AccountBankInfo bankInfo;
	AccountBalanceInfo accountInfo;
	/**
	 * Switched by onCheckedChanged and read by onClick to pick the validation and submission path.
	 */
	String rechargeType = "0001";		// 默认使用网银渠道充值
	String rechargeAmount = "";
	String cardNumber = "";
	String cardPassword = "";
	String declareText = "";
	String accountBalance = "";
	
	/**
	 * Filled by showAccountInfo; a bank-channel click reads its length, so the account load must
	 * have finished first.
	 */
	String[] feeRules = null;			// 充值手续费规则
	
	private AsyncTask<Object, Object, SparseArray<Object>> balanceTask;
	private AsyncTask<Object, Object, SparseArray<Object>> submitTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ipos_account_recharge);
		rechargeTypeGroup = (RadioGroup) findViewById(R.id.rg_rechargetype);
		rechargeLayout = (LinearLayout) findViewById(R.id.laytIposAccountRecharge);
		progressBar = (ProgressBar) findViewById(R.id.pgbIposAccountRecharge);
		accountBalanceText = (TextView) findViewById(R.id.txtAccountBalance);
		openAccountNameText = (TextView) findViewById(R.id.txtOpenAccountName);
		bindingOfBankText = (TextView) findViewById(R.id.txtBindingOfBank);
		cardNumberText = (TextView) findViewById(R.id.txtCardNumber);
		declareFirstText = (TextView) findViewById(R.id.txtDeclareFirst);
		declareSecondText = (TextView) findViewById(R.id.txtDeclareSecond);
		rechargeMoneyEdit = (CustomEditText) findViewById(R.id.edtRechargeMoney);
		cardInfoLayout=(RelativeLayout) findViewById(R.id.rl_card_info);
		bankInfoLayout=(RelativeLayout) findViewById(R.id.rl_bank_info);
		cardNumberEdit=(CustomEditText) findViewById(R.id.et_card_no);
		cardPasswordEdit=(CustomEditText) findViewById(R.id.et_card_pwd);
		cardRadioButton=(RadioButton) findViewById(R.id.rdo_recharge_type_card);
		findViewById(R.id.btnRecharge).setOnClickListener(this);
		
		rechargeMoneyEdit.addTextChangedListener(new InputTextWatcher(rechargeMoneyEdit));
		cardNumberEdit.addTextChangedListener(new InputTextWatcher(cardNumberEdit));
		cardPasswordEdit.addTextChangedListener(new InputTextWatcher(cardPasswordEdit));
		rechargeTypeGroup.setOnCheckedChangeListener(this);
		try{
			// If the user lookup throws, the card option stays visible.
			String printType = new PayRequestClient(this).getUserInfo().getPrinType();
			if(printType!=null&&printType.equals("PT901")){
				cardRadioButton.setVisibility(View.GONE);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		onResult();
	}

	/**
	 * 显示账户余额及绑定银行卡信息
	 */
	static void showAccountInfo(IposAccountRechargeActivity activity, AccountBalanceInfo balanceInfo,
			AccountBankInfo bankInfo) {
		// The balance comes from the "0007" account item, which must exist; it is also kept in
		// accountBalance for the confirm screen.
		String balance = activity.accountBalance = ((FundAccountItem) balanceInfo.getFundAccountItems().get("0007")).getBalance();
		activity.accountBalanceText.setText(CommonUtils.formatAmount(balance));
		String accountName = bankInfo.getAcctName();
		String bankName = bankInfo.getBankName();
		String cardNumber = bankInfo.getAcctCode();
		// The declaration text uses feeRules[0], feeRules[1] and feeRules[0] again, so the split
		// fee rule needs at least two parts.
		activity.feeRules = CommonUtils.splitFeeRule(bankInfo.getFeeRule());
		activity.declareText = activity.getResources()
				.getString(R.string.ipos_recharge_declare_first, activity.feeRules[0], activity.feeRules[1], activity.feeRules[0]);
		activity.openAccountNameText.setText(CommonUtils.maskString(accountName, 0, 1));
		activity.bindingOfBankText.setText(bankName);
		activity.cardNumberText.setText(CommonUtils.maskString(cardNumber, 4, cardNumber.length() - 4));
		activity.declareFirstText.setText(activity.declareText);
		if (View.INVISIBLE != activity.progressBar.getVisibility()) {
			activity.progressBar.setVisibility(View.INVISIBLE);
		}
		if (activity.rechargeLayout.getVisibility() != View.VISIBLE) {
			activity.rechargeLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * BigDecimal keeps the subtraction exact before rounding half-up to two places, e.g. "100"
	 * minus "2" gives "98.00" and "10.005" minus "0" gives "10.01"; non-numeric input throws
	 * NumberFormatException.
	 */
	static String subtractAmount(String minuend, String subtrahend){
		     BigDecimal upperAmount = new BigDecimal(minuend);
		     BigDecimal lowerAmount = new BigDecimal(subtrahend);  
		     BigDecimal result = upperAmount.subtract(lowerAmount);
		     return result.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
	}

	private void onResult() {
		cancelTask(balanceTask);
		balanceTask = new IposAccountBalanceTask(this, this, "").execute();
	}
	
	@Override
	protected void onDestroy() {
		// Only the balance task is cancelled here.
		cancelTask(balanceTask);
		super.onDestroy();
		
	}
	
	@Override
	public final void onDialogConfirm(String tag, int which) {
		super.onDialogConfirm(tag, which);
		if("query_account_balance_and_bank_info_failre".equals(tag)){
			onResult();
		} else if ("cancel_recharge".equals(tag)) {
			finish();
		}
	}
	
	@Override
	public final void onDialogCancel(String tag, int which) {
		super.onDialogCancel(tag, which);
		if ("query_account_balance_and_bank_info_failre".equals(tag)) {
			finish();
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any activity started for a result here that returns RESULT_OK triggers the reset and
		// reload, since the request code is not checked.
		switch (resultCode) {
			case RESULT_OK:
				//清空输入框
				cardNumberEdit.setText("");
				cardPasswordEdit.setText("");
				rechargeMoneyEdit.setText("");
				//重新获取余额
				onResult();
				break;
			default:
				break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch(checkedId){
		case R.id.rdo_recharge_type_bank:
			cardInfoLayout.setVisibility(View.GONE);
			bankInfoLayout.setVisibility(View.VISIBLE);
			// Before the account load has built the fee text, the plain format string is shown
			// instead.
			if (StringUtils.isEmpty((Object) declareText)) {
				declareText = getResources().getString(R.string.ipos_recharge_declare_first);
			}
			declareFirstText.setText(declareText);
			declareSecondText.setText(getResources().getString(R.string.ipos_recharge_declare_second));
			rechargeType = "0001";
			break;
			
		case R.id.rdo_recharge_type_card:
			bankInfoLayout.setVisibility(View.GONE);
			cardInfoLayout.setVisibility(View.VISIBLE);
			declareFirstText.setText(getResources().getString(R.string.skin_bestpay_card_info));
			declareSecondText.setText("");
			rechargeType = "0002";
			break;
			
			default:
				break;
		}
		
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.btnRecharge:
			rechargeAmount = CommonUtils.removeSpaces(rechargeMoneyEdit.getText().toString());
			// Accepted amounts are bounded by 10 and 100000 in this check.
			String validateRechargeAmount = CommonUtils.validateAmount(rechargeAmount, "充值", Long.valueOf(10L), 
																					Long.valueOf(100000L));
			if(StringUtils.isNotEmpty((Object) validateRechargeAmount)){
				showToastText(validateRechargeAmount);
				break;
			}
			if("0001".equals(rechargeType)){
				//网银充值不需要验证卡号和密码
			}else{
				// Card number and password are read as typed, without removing spaces.
				cardNumber=cardNumberEdit.getText().toString();
				cardPassword=cardPasswordEdit.getText().toString();
				if(StringUtils.isEmpty((Object) cardNumber)){
					showToastText("请输入翼充卡卡号！");
					break;
				}
				if(StringUtils.isEmpty((Object) cardPassword)){
					showToastText("请输入翼充卡密码！");
					break;
				}
			}
			String amount = rechargeAmount;
			if("0001".equals(rechargeType)){
				String fee = "0";
				// feeRules[0] is a threshold and feeRules[1] the fee charged below it: with rules
				// ["100", "2"], an amount of "50" gives fee "2" and TXNAMOUNT "48.00", while "200"
				// gives fee "0" and "200.00".
				if(feeRules.length >= 2){
					String feeLine = feeRules[0];
					if(Double.parseDouble(amount) < Double.parseDouble(feeLine)){
						fee = feeRules[1];
					}
				}
				Intent intent = new Intent(this, IposAccountRechargeConfirmActivity.class);
				intent.putExtra("RECHARGETYPE", rechargeType);
				// Card number and password are sent even on the bank channel, holding whatever an
				// earlier card-mode click stored, or "".
				intent.putExtra("CARDNO", cardNumber);
				intent.putExtra("CARDPWD", cardPassword);
				intent.putExtra("ACCOUNTBALANCE", StringUtils.formatBalance(accountBalance));
				intent.putExtra("RECHARGEAMOUNT", rechargeAmount);
				intent.putExtra("FEEAMT", fee);
				intent.putExtra("TXNAMOUNT", subtractAmount(rechargeAmount, fee));
				startActivityForResult(intent, 0);
			} else {
				// The card channel skips the confirm screen and hands the amount and channel
				// parameters to PremiumQueryTask.
				submitTask = new PremiumQueryTask(this, this, "加载中...");
				submitTask.execute(amount, "18010209", "2004");		// 翼充卡充值渠道参数
			}
			break;
			default:
				break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
		case android.R.id.home:
			NavUtils.navigateUpFromSameTask(this);
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

}
