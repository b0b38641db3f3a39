/*
 * Recharges the fund account from the user's bound bank card. onCreate runs
 * FundAccountBalanceTask, whose result is drawn by showBankInfo. The recharge button validates the
 * amount and pay password, converts the amount from yuan to fen and then either starts
 * FundAccountRechargeTask directly or, when a U-key is available, first launches an external
 * signing activity. In the U-key case the recharge starts from onActivityResult, using the amount
 * and password stored by onClick. Dialog callbacks, matched by tag, retry the load, reload after
 * success or close the screen, and onDestroy cancels both tasks.
 */
package com.evlevio.bestpaycsclient.activity.account.recharge;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.entity.AccountBalanceInfo;
import com.evlevio.bestpaycsclient.entity.AccountBankInfo;
import com.evlevio.bestpaycsclient.entity.FundAccountItem;
import com.evlevio.bestpaycsclient.util.CommonUtils;
import com.evlevio.bestpaycsclient.util.ViewUtils;
import com.evlevio.bestpaycsclient.util.InputTextWatcher;
import com.evlevio.bestpaycsclient.util.SignUtils;
import com.evlevio.bestpaycsclient.util.StringUtils;
import com.evlevio.bestpaycsclient.view.CustomEditText;
import com.evlevio.bestpaycsclient.view.DialogBuilder;
import com.evlevio.bestpaycsclient.view.MessageDialog;
import com.evlevio.bestpaycsclient.view.PassInput;

import java.util.List;

public class FundAccountRechargeActivity extends BaseActivity implements View.OnClickListener{
	LinearLayout rechargeLayout;
	ProgressBar progressBar;
	TextView openAccountNameText;
	TextView bindingOfBankText;
	TextView cardNumberText;
	TextView balanceText;
	private CustomEditText rechargeMoneyEdit;
	
	private PassInput payPasswordInput;
	AccountBankInfo bankInfo;
	
	// 充值code
	String rechargeCode;
	/**
	 * In this class only checked for null, as part of the gate that decides whether showBankInfo
	 * shows the balance.
	 */
	AccountBalanceInfo accountInfo;
	/**
	 * Chooses which notice text the cancel-recharge dialog in onDialogError shows.
	 */
	Boolean warmPromptFlag = false;
	
	/**
	 * Read once in onCreate and used by onClick to choose between the signing path and the direct
	 * recharge.
	 */
	private Boolean ukeyAvailable = false;		// U盾是否可用
	
	/**
	 * Task handles kept so each new run cancels the previous one and onDestroy can cancel both.
	 */
	private AsyncTask<Object, Object, SparseArray<Object>> bankInfoTask;
	private AsyncTask<Object, Object, SparseArray<Object>> rechargeTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fund_account_recharge);
		rechargeLayout = (LinearLayout) findViewById(R.id.laytFundAccountRecharge);
		progressBar = (ProgressBar) findViewById(R.id.pgbFundAccountRecharge);
		bindingOfBankText = (TextView) findViewById(R.id.txtBindingOfBank);
		cardNumberText = (TextView) findViewById(R.id.txtCardNumber);
		openAccountNameText = (TextView) findViewById(R.id.txtOpenAccountName);
		rechargeMoneyEdit = (CustomEditText) findViewById(R.id.edtRechargeMoney);
		payPasswordInput = (PassInput) findViewById(R.id.edtPayPassword);
		balanceText = (TextView) findViewById(R.id.txtBalance);
			
		findViewById(R.id.btnRecharge).setOnClickListener(this);
		// Sampled only here, so a change in U-key availability is seen only when the activity is
		// created again.
		ukeyAvailable = SignUtils.isUkeyAvailable(this);
		
		rechargeMoneyEdit.addTextChangedListener(new InputTextWatcher(rechargeMoneyEdit));
		payPasswordInput.addPasswordTextWatcher(new InputTextWatcher(payPasswordInput.getCustomEditText()));
		payPasswordInput.showNumberChangeLayout();
		payPasswordInput.setMaxLength(12);		// 充值二次密码最大位数
		payPasswordInput.setHint(R.string.hint_pay_password);
		
		// Starts the first load; the form stays hidden until showBankInfo makes it visible.
		onResult();
	}

	/**
	 * 显示绑定银行卡信息及余额
	 */
	static void showBankInfo(FundAccountRechargeActivity activity, AccountBankInfo bankInfo,
			AccountBalanceInfo balanceInfo) {
		// bankInfo, its account code and its account name must be non-null, because they are
		// dereferenced or masked below without checks.
		String bankName = bankInfo.getBankName();
		bankInfo.getBankCode();
		String cardNumber = bankInfo.getAcctCode();
		String accountName = bankInfo.getAcctName();
		activity.bindingOfBankText.setText(bankName);
		activity.cardNumberText.setText(CommonUtils.maskString(cardNumber, 4, cardNumber.length() - 4));
		activity.openAccountNameText.setText(CommonUtils.maskString(accountName, 0, 1));
		if (activity.accountInfo != null && balanceInfo.getFundAccountItems().get("0001") != null) {
			// The balance is read from balanceInfo under account key "0001"; the first null check
			// is on activity.accountInfo.
			String balance = ((FundAccountItem) balanceInfo.getFundAccountItems().get("0001")).getActiveBalance();
			activity.balanceText.setText(ViewUtils.buildColoredText("", CommonUtils.formatMoney(balance), "元", "#ea0101"));
		}
		// The progress bar is hidden and the form shown only once bank data has arrived; the
		// visibility checks skip redundant updates.
		if (View.INVISIBLE != activity.progressBar.getVisibility()) {
			activity.progressBar.setVisibility(View.INVISIBLE);
		}
		if (activity.rechargeLayout.getVisibility() != View.VISIBLE) {
			activity.rechargeLayout.setVisibility(View.VISIBLE);
		}
	}

	private void startRecharge(String rechargeAmount, String password) {
		// Cancelling first means at most one recharge task started from this screen runs at a
		// time.
		cancelTask(rechargeTask);
		rechargeTask = new FundAccountRechargeTask(this, this, "正在充值...").execute(rechargeAmount, password);
	}

	private void onResult() {
		cancelTask(bankInfoTask);
		bankInfoTask = new FundAccountBalanceTask(this, this).execute();
	}
	
	@Override
	protected void onDestroy() {
		cancelTask(bankInfoTask);
		cancelTask(rechargeTask);
		super.onDestroy();
	}

	@Override
	public final void onDialogConfirm(String tag, int which) {
		super.onDialogConfirm(tag, which);
		if("query_account_bank_info_failre".equals(tag)){
			onResult();
		}
		else if ("fund_account_recharge_succeed".equals(tag)) {
			rechargeMoneyEdit.setText("");
			rechargeMoneyEdit.requestFocus();
			payPasswordInput.setPasswordText("");
			// After a success the inputs are cleared and the balance reloaded, except when
			// rechargeCode is 002135 or 002136; rechargeCode must be non-null here.
			if(!rechargeCode.equals("002135")
					&&!rechargeCode.equals("002136")){			
				onResult();
			}
		}
		else if ("fund_account_recharge_failure".equals(tag)) {
			// A failure keeps the entered values and only refocuses the amount field.
			rechargeMoneyEdit.requestFocus();
		}
		else if("cancel_recharge".equals(tag)){
			finish();
		}
	}
	
	@Override
	public final void onDialogCancel(String tag, int which) {
		super.onDialogCancel(tag, which);
		// Dismissing any of these three dialogs with the negative button closes the screen.
		if ("query_account_bank_info_failre".equals(tag)
				||"fund_account_recharge_failure".equals(tag)
				||"fund_account_recharge_succeed".equals(tag)) {
			finish();
		}
	}
	
	@Override
	public final void onDialogError(String tag, int which) {
		super.onDialogError(tag, which);
		// An error from the progress dialog while a recharge is running cancels the task and shows
		// a notice; confirming it (tag cancel_recharge) finishes the activity.
		if("progress_default".equals(tag)){
			if(rechargeTask != null && rechargeTask.getStatus() == AsyncTask.Status.RUNNING){
				cancelTask(rechargeTask);
				MessageDialog messageDialog = DialogBuilder.create(getApplicationContext(), getSupportFragmentManager())
												.setTitle(R.string.title_warm_prompt_recharge)
												.setMessage(warmPromptFlag?R.string.msg_warm_prompt_recharge
																:R.string.msg_warm_prompt_recharge_cancle)
												.setPositiveButtonText(R.string.confirm)
												.setTag("cancel_recharge");
				messageDialog.show();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String temp = "====================================" + resultCode;
		if(data != null){
			// A missing extra gives -1 and falls to the default branch, which does nothing; codes
			// 1 to 5 each map to a warning.
			int oprResult = data.getIntExtra("OPR_RESULT", -1);
			switch (oprResult) {
				case 0:
					// U盾签名成功
					String signData = "";
					try {
						 signData = SignUtils
								 .encodeSignedData(data.getByteArrayExtra("SIGNED_DATA"));
					} catch (Exception e) {
							e.printStackTrace();
					}
					temp = "SIGNED_DATA==================" + signData;

					// Uses the fields written by onClick, so rechargeAmount is already in fen and
					// neither value must change between launching the signer and receiving this
					// result.
					String rechargeAmount = this.rechargeAmount;
					String secondPwd = this.secondPwd;
					startRecharge(rechargeAmount, secondPwd);
					break;
				case 1:// ukey 环境不具备
					showWarning("U盾环境不具备");
					break;
				case 2:// ukey 插件版本需更新
					showWarning("U盾插件版本需更新");
					break;
				case 3:// ukey被锁定
					showWarning("U盾已锁定");
					break;
				case 4:// 未关联证书
					showWarning("本应用未关联证书");
					break;
				case 5:// 证书过期
					showWarning("本应用关联证书已过期");
					break;
				default:
					break;
			}

		}
	}
	
	/**
	 * Written by onClick and read by onActivityResult; they carry the request across the signing
	 * activity.
	 */
	private String rechargeAmount = "";
	private String secondPwd="";
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnRecharge:
			rechargeAmount = CommonUtils.removeSpaces(rechargeMoneyEdit.getText().toString());
			secondPwd = CommonUtils.removeSpaces(payPasswordInput.getPassword());
			// A non-empty return value is the error text to show; the bounds passed are 0 and
			// 10000000.
			String validateRechargeAmount = CommonUtils.validateAmount(rechargeAmount, "充值", Long.valueOf(0L),
																					Long.valueOf(10000000L));
			if(StringUtils.isNotEmpty((Object) validateRechargeAmount)){
				showToastText(validateRechargeAmount);
				break;
			}
			String mPassword = CommonUtils.checkPayPassword(secondPwd);
			if(StringUtils.isNotEmpty((Object) mPassword)){
				showToastText(mPassword);
				break;
			}
			// Conversion happens after validation, so the checks above see yuan and everything
			// after this line, including the signing path, sees fen.
			rechargeAmount = CommonUtils.yuanToFen(rechargeAmount);
			if (ukeyAvailable) {
				// The signed payload is the fen amount followed by the password, encoded with the
				// platform default charset.
				String signData = rechargeAmount + secondPwd;
				try {
					byte[] toBeSignedData = signData.getBytes();
					Intent intent = new Intent("com.gsta.ukeyesurfing.needpinverify");
					Bundle bundle = new Bundle();
					bundle.putInt("OPR_TYPE", 1);
					bundle.putByteArray("TO_BE_SIGNED_DATA", toBeSignedData);
					bundle.putString("HASH_ALGORITHM", "SHA-256");
					bundle.putString("SP_USERID", "12345");
					intent.putExtras(bundle);
					PackageManager packageManager = getPackageManager();
					List<ResolveInfo> activities = packageManager
							.queryIntentActivities(intent, 0);
					// When no activity resolves this action, the click ends with neither a
					// recharge nor a message.
					boolean isIntentSafe = activities.size() > 0;
					if (isIntentSafe) {
						Signature[] signs = null;
						try {
							signs = packageManager
									.getPackageInfo(
											getApplicationContext()
													.getPackageName(),
											PackageManager.GET_SIGNATURES).signatures;
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}

						int keyMask;
						if (signs != null) {
							keyMask = Math.abs(signs[0].hashCode());
						}
						// Request code 0; onActivityResult does not check the request code and
						// reacts only to the OPR_RESULT extra.
						startActivityForResult(intent, 0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Without a U-key the recharge starts directly.
				startRecharge(rechargeAmount, secondPwd);
			}
			break;
			default:
				break;
		}
		
	}
}
