/*
 * Confirms a transfer or payment passed in by intent extras: it shows the target and amount and
 * starts a balance query when it opens. The user picks balance ("001") or bank card ("002") and
 * enters the pay password. On confirm, the password and, for balance, the funds are checked. If a
 * U-key is available, an external signing plugin is started with request 0, and onActivityResult
 * continues on success; otherwise the submit task starts directly. Dialog callbacks, keyed by tag,
 * then set RESULT_OK, clear the password or close every activity.
 */
package com.evlevio.bestpaycsclient.activity.account;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.activity.main.MainActivity;
import com.evlevio.bestpaycsclient.entity.AccountBalanceInfo;
import com.evlevio.bestpaycsclient.entity.AccountBankInfo;
import com.evlevio.bestpaycsclient.service2.PaymentRequests;
import com.evlevio.bestpaycsclient.util.ActivityStack;
import com.evlevio.bestpaycsclient.util.CommonUtils;
import com.evlevio.bestpaycsclient.util.InputTextWatcher;
import com.evlevio.bestpaycsclient.util.SignUtils;
import com.evlevio.bestpaycsclient.util.StringUtils;
import com.evlevio.bestpaycsclient.view.DialogBuilder;
import com.evlevio.bestpaycsclient.view.PassInput;

import java.math.BigDecimal;
import java.util.List;

public class TransfersConfirmActivity extends BaseActivity implements
		OnClickListener, OnCheckedChangeListener {
	String tranSeq = "";
	/**
	 * Chooses which warning text the cancel dialog in onDialogError shows.
	 */
	Boolean isRecharge = false;
	String pendingCode = "";
	/**
	 * Read by onDialogConfirm: "002135" clears the password field, "002136" closes every activity.
	 */
	String errorCode = "";
	String extraInfo = "";
	/**
	 * "001" pays from balance and "002" by bank card; onCheckedChanged keeps it in step with the
	 * radio group.
	 */
	String payType = "001";
	private PassInput passwordInput;
	private TextView nameLabel, inAccountView;
	private TextView amountLabel, amountView;
	private String transferType = "TFS";
	PaymentRequests serviceClient = null;
	String objCode = "";// 对方账号
	String amount = "";// 转账/付款 金额(元)
	private String remark = "";// 同上备注
	/**
	 * Holds the balance query first and later the submit task, so cancelTask and onDialogError act
	 * on whichever started last.
	 */
	private AsyncTask<Object, Object, SparseArray<Object>> submitTask = null;
	AccountBalanceInfo accountEntity = null;
	AccountBankInfo bankEntity = null;
	private RadioGroup payTypeGroup = null;
	RadioButton balanceButton = null;
	RadioButton bankButton = null;
	TextView bankNameView = null;
	private String password = "";
	private Boolean ukeyAvailable = false;
	/**
	 * Parsed with BigDecimal in the balance check, so it must hold a decimal number before the
	 * user confirms with payType "001".
	 */
	String balance = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transfers_confirm);

		serviceClient = new PaymentRequests(getApplication());

		Intent intent = getIntent();

		if (intent == null) {
			finish();
			showInfo("参数有误！");
		} else {
			objCode = intent.getStringExtra("tranObjCode");
			amount = intent.getStringExtra("tranAmt");
			remark = intent.getStringExtra("tranRemark");
			// Any value other than "TFS" gets the payment title and labels.
			transferType = intent.getStringExtra("tranType");
			tranSeq = intent.getStringExtra("tranSeq");
			nameLabel = (TextView) findViewById(R.id.tv_trans_name);
			inAccountView = (TextView) findViewById(R.id.tv_trans_in_account);
			// 选择余额或银行卡付款 单选框布局
			balanceButton = (RadioButton) findViewById(R.id.rb_payType_banlance);
			bankButton = (RadioButton) findViewById(R.id.rb_payType_bank);
			bankNameView = (TextView) findViewById(R.id.tv_bank_name);
			payTypeGroup = (RadioGroup) findViewById(R.id.rg_trantype);
			payTypeGroup.setOnCheckedChangeListener(this);

			amountLabel = (TextView) findViewById(R.id.tv_trans_amt_txt);
			amountView = (TextView) findViewById(R.id.tv_trans_amount);
			passwordInput = (PassInput) findViewById(R.id.et_psw);
			passwordInput.showNumberChangeLayout();
			passwordInput.setHint(R.string.hint_please_enter_pay_password);
			passwordInput.addPasswordTextWatcher(new InputTextWatcher());
			// The password input accepts at most 12 characters.
			passwordInput.setMaxLength(12);

			((Button) findViewById(R.id.transfers_sure))
					.setOnClickListener(this);

			// U-key availability is checked once here and decides the confirm path for the life of
			// the screen.
			ukeyAvailable = SignUtils.isUkeyAvailable(this);
			if ("TFS".equals(transferType)) {
				setTitle("账户转账");
			} else {
				setTitle("账户付款");
				amountLabel.setText("付款金额：");
				nameLabel.setText("付款账号：");
			}
			inAccountView.setText(objCode);
			amountView.setText(amount + "元");

			// The balance query starts as soon as the screen opens.
			submitTask = new AccountBalanceQueryTask(this, this, "加载中...");
			submitTask.execute();
		}

	}

	/**
	 * 付款提交
	 */
	private void submitPayment(String objectCode, String tranSeq) {
		cancelTask(submitTask);
		// Payments send two arguments: the callers pass the entered password first and the
		// sequence from the intent second.
		submitTask = new RechargeSubmitTask(this, this, "处理中...").execute(
				objectCode, tranSeq);
	}

	/**
	 * 转账提交
	 */
	private void submitTransfer(String objectCode, String amountFen,
			String objectType, String remark) {
		cancelTask(submitTask);
		// The callers pass the target account, the amount after yuanToFen, the password and the
		// remark, in that order.
		submitTask = new TransferSubmitTask(this, this, "处理中...").execute(
				objectCode, amountFen, objectType, remark);
	}

	@Override
	public final void cancelTask(AsyncTask<?, ?, ?> task) {
		// Only a RUNNING task is cancelled; this override is final.
		if (task != null && task.getStatus() == Status.RUNNING) {
			task.cancel(true);
		}
	}

	/**
	 * 信息提示框点击确认事件
	 */
	@Override
	public final void onDialogConfirm(String tag, int which) {
		super.onDialogConfirm(tag, which);

		// Both success tags return RESULT_OK so TransfersActivity resets its form.
		if ("DIALOG_PAY_SUCCESS".equals(tag)) {
			setResult(RESULT_OK);
			finish();
		} else if ("DIALOG_SUCCESS".equals(tag)) {
			setResult(RESULT_OK);
			finish();
		} else if ("DIALOG_FAIL".equals(tag)) {
			// For "002135" only the password is cleared, so the user can retype it on this screen.
			if (errorCode != null && errorCode.equals("002135")) {
				passwordInput.setPasswordText("");
			}

			// For "002136" this screen and every stacked activity are finished.
			if ("002136".equals(errorCode)) {
				finish();
				ActivityStack.getInstance();
				ActivityStack.finishAll();
			}

		} else if ("DIALOG_PAY_FAIL".equals(tag)) {
			if ("002136".equals(errorCode)) {
				finish();
				ActivityStack.getInstance();
				ActivityStack.finishAll();
			}

		} else if ("cancel_recharge".equals(tag)) {// 取消充值
			this.finish();
		}
	}

	/**
	 * 信息提示框点击取消事件
	 */
	@Override
	public final void onDialogCancel(String tag, int which) {
		super.onDialogCancel(tag, which);
		// Dismissing a success dialog opens MainActivity instead of returning a result.
		if ("DIALOG_PAY_SUCCESS".equals(tag) || "DIALOG_SUCCESS".equals(tag)) {
			Intent intent = new Intent(getApplicationContext(),
					MainActivity.class);
			startActivity(intent);
			finish();
		} else if ("DIALOG_SUCCESS".equals(tag)) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public final void onDialogError(String tag, int which) {
		super.onDialogError(tag, which);
		if ("progress_default".equals(tag)) {// 取消充值
			// Cancelling the progress dialog while a submit runs stops the task and shows a dialog
			// tagged "cancel_recharge"; confirming that dialog finishes the screen.
			if (submitTask != null && submitTask.getStatus() == Status.RUNNING) {
				cancelTask(submitTask);
				DialogBuilder
						.create(getApplicationContext(),
								this.getSupportFragmentManager())
						.setTitle(R.string.title_warm_prompt_recharge)
						.setMessage(
								this.isRecharge.booleanValue() ? R.string.msg_warm_prompt_recharge
										: R.string.msg_warm_prompt_recharge_cancle)
						.setPositiveButton(R.string.confirm)
						.setTag("cancel_recharge").show();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A null data intent is ignored, so backing out of the plugin does nothing.
		if (data != null) {
			int opType = -1;
			// A missing extra yields -1, which matches no case.
			opType = data.getIntExtra("OPR_RESULT", -1);

			switch (opType) {
			case 0:// 签名成功
				String signature = "";
				try {
					signature = SignUtils.encodeSignedData(data
							.getByteArrayExtra("SIGNED_DATA"));
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Result 0 means signing succeeded; submission then follows the same path as
				// without a U-key.
				if ("TFS".equals(transferType)) {
					submitTransfer(objCode, CommonUtils.yuanToFen(amount),
							password, remark);// 转账
				} else if ("PFS".equals(transferType)) {
					submitPayment(password, tranSeq);// 付款
				}
				break;
			// Codes 1 to 5 only show a warning; nothing is submitted.
			case 1: // 提示手机环境不具备
				showWarning("U盾环境不具备");
				break;
			case 2:// U盾插件版本需更新
				showWarning("U盾插件版本需更新");
				break;
			case 3:// U盾已锁定
				showWarning("U盾已锁定");
				break;
			case 4:// 本应用未关联证书
				showWarning("本应用未关联证书");
				break;
			case 5:// 本应用关联证书已过期
				showWarning("本应用关联证书已过期");
				break;
			}

		}

	}

	@Override
	public void onBackPressed() {
		// Back first closes the password keyboard; only a second press finishes the screen.
		if (passwordInput.isKeyboardShowing()) {
			passwordInput.hideKeyboard();
		} else
			finish();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_payType_banlance:
			payType = "001";
			break;

		case R.id.rb_payType_bank:
			payType = "002";
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// 确定
		case R.id.transfers_sure:
			// The password is kept in a field because onActivityResult submits it after the plugin
			// returns.
			password = ((PassInput) findViewById(R.id.et_psw)).getPassword()
					.toString();
			String inputPswdMsg = CommonUtils.checkPayPassword(password);
			// A non-empty message means the password format is wrong.
			if (StringUtils.isNotEmpty(inputPswdMsg)) {
				showToastText(inputPswdMsg);// 密码格式不正确时提示用户
				return;
			}
			// 判断余额是否足够
			if ("001".equals(payType)) {
				// Example: balance "50.00" and amount "60" give compareTo −1, so the payment is
				// blocked; bank-card payments skip this check.
				BigDecimal bigBalance = new BigDecimal(balance);
				BigDecimal biggerAmount = new BigDecimal(amount);
				if (bigBalance.compareTo(biggerAmount) < 0) {// 当账户余额小于付款金额时
					showToastText("账户余额不足");
					return;
				}
			}

			if (ukeyAvailable) {// U盾可用时
				// The data to sign is the amount followed by the password, e.g. "100" + "123456"
				// gives "100123456", encoded with the platform default charset.
				String inputTemp = amount + password;
				try {
					byte[] dataToBeSigned;
					dataToBeSigned = inputTemp.getBytes();
					Intent intent = new Intent("com.gsta.ukeyesurfing.needpinverify");
					Bundle config = new Bundle();
					config.putInt("OPR_TYPE", 1);
					// 设置签名数据
					config.putByteArray("TO_BE_SIGNED_DATA",
							dataToBeSigned);
					config.putString("HASH_ALGORITHM", "SHA-256");
					config.putString("SP_USERID", "12345");
					intent.putExtras(config);
					PackageManager packageManager = getPackageManager();
					// If no activity handles the plugin action, nothing is started and nothing is
					// submitted.
					List<ResolveInfo> apps = packageManager
							.queryIntentActivities(intent, 0);
					boolean isIntentAvailable = (apps.size() > 0) ? true
							: false;// 检查确认有UKey插件可用

					if (isIntentAvailable) {
						PackageInfo packInfo = null;
						Signature[] cers = null;
						try {
							packInfo = packageManager.getPackageInfo(
									getApplicationContext().getPackageName(),
									PackageManager.GET_SIGNATURES);
							cers = packInfo.signatures;
						} catch (NameNotFoundException e) {
							e.printStackTrace();

						}
						if (cers != null) {
							Integer hashCodeA = Math.abs(cers[0].hashCode());
						}

						// 启动插件
						startActivityForResult(intent, 0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				// Without a U-key the transfer or payment is submitted at once, with no signing
				// step.
				if ("TFS".equals(transferType)) {
					submitTransfer(objCode, CommonUtils.yuanToFen(amount),
							password, remark);// 转账
				} else if ("PFS".equals(transferType)) {
					submitPayment(password, tranSeq);// 付款
				}
			}

			break;
		default:
			break;
		}

	}
}
