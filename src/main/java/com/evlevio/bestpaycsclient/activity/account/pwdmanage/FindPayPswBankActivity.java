/*
 * Payment-password recovery through the bound bank card. A confirm tap reads the bank account,
 * account name, certificate number and login password from the inputs. certType must already be
 * non-empty; a list dialog, opened by tapping the certificate-type text, offers the choices. Once
 * every check passes, FindPayPswBankTask runs with the collected values, and a RESULT_OK from any
 * child activity finishes this screen.
 */
package com.evlevio.bestpaycsclient.activity.account.pwdmanage;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.util.CommonUtils;
import com.evlevio.bestpaycsclient.util.InputTextWatcher;
import com.evlevio.bestpaycsclient.view.AlertDialogBuilder;
import com.evlevio.bestpaycsclient.view.CustomEditText;
import com.evlevio.bestpaycsclient.view.PassInput;

/**
 * 绑定号码找回支付密码 1
 */
public class FindPayPswBankActivity extends BaseActivity implements OnClickListener {
	
	
	/**
	 * Package-visible; certType is not read from any input in onClick, so it must be filled in
	 * before submit is tapped or validation stops at the certificate-type check.
	 */
	String certNo,loginPsw,bankAccount,accountName,certType;
	
	/**
	 * 下一步
	 */
	private Button confirmButton;

	/** 已经尝试次数 */
	int retryCount = 0;
	private AsyncTask<Object, Object, SparseArray<Object>> verifyTask = null;
	private CustomEditText bankAccountInput,accountNameInput,certNoInput;
	private PassInput passInput;
	
	TextView certTypeView;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case RESULT_OK:
			finish();
			break;
		}
	}
	
	/**
	 * Passed as checkedItem when the dialog opens; it starts at -1, before any type has been
	 * picked.
	 */
	int certTypeIndex =-1;
	
	String pendingName,pendingCertNo;
	@Override
	public void onClick(View view) {
		AlertDialogBuilder builder;
		switch (view.getId()) {
		case R.id.btn_phone:// 下一步
			// A RUNNING verification is cancelled before any field is validated, even if this tap
			// then fails validation.
			if (verifyTask != null && verifyTask.getStatus() == AsyncTask.Status.RUNNING) verifyTask.cancel(true);  
			bankAccount = bankAccountInput.getText().toString();
			certNo = certNoInput.getText().toString();
			loginPsw = passInput.getPassword();
			accountName = accountNameInput.getText().toString();
			
			// Blank checks trim, but the 30-character limits below count the untrimmed text, so
			// surrounding spaces can push a value over.
			if (bankAccount == null || "".equals(bankAccount.trim())) {
				showInfo("请输入绑定银行账号");
				return;
			}
			if (bankAccount.length() > 30) {
				showInfo("输入绑定银行账号不能大于30位");
				return;
			}
			
			if (accountName == null || "".equals(accountName.trim())) {
				showInfo("请输入开户姓名");
				return;
			}
			if (accountName.length()>30) {
				showInfo("输入开户姓名不能超过30位");
				return;
			}
			
			// Runs only after the name passes the blank and length checks; the message appends
			// FORBIDDEN_CHARS_TEXT so the user sees the disallowed characters.
			if(CommonUtils.containsSpecialChars(accountName)){
					showInfo("开户姓名不能含有特殊字符"+CommonUtils.FORBIDDEN_CHARS_TEXT);
					return;
			}
			
			// Check order is bank account, name, certificate type, certificate number, then
			// password, and only the first failure is shown.
			if (certType == null || "".equals(certType)) {
				showInfo("请选择开户证件类型");
				return;
			}
			
			if (certNo == null || "".equals(certNo.trim())) {
				showInfo("请输入开户证件号码");
				return;
			}

			if (certNo.length() > 18) {
				showInfo("输入开户证件号码不能超过18位");
				return;
			}
			
			if (loginPsw == null || "".equals(loginPsw.trim())) {
				showInfo("请输入登录密码");
				return;
			}
			if (loginPsw.length() < 6 || loginPsw.length() > 12) {
				showInfo("请输入6-12位登录密码");
				return;
			}
			// Execute order differs from check order: account, certificate number, certificate
			// type, name, then password; the task receives them positionally.
			verifyTask = new FindPayPswBankTask(this,this,"信息验证中...").execute(bankAccount,certNo,certType,accountName,loginPsw);
			break;
		case R.id.tv_certType:// 选择证件类型
			builder = new AlertDialogBuilder(this).setTitle("请选证件类型");
			// 单选列表：证件类型
			builder.params.items = builder.params.context.getResources().getTextArray(R.array.cert_type_arr);
			builder.params.onClickListener = new BankCardTypeDialogListener(this);
			builder.params.checkedItem = certTypeIndex;
			builder.params.isSingleChoice = true;
			builder.create().show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_pay_psw_bank);
		confirmButton = (Button) findViewById(R.id.btn_phone);
		bankAccountInput = (CustomEditText) findViewById(R.id.et_bankaccount);
		accountNameInput = (CustomEditText) findViewById(R.id.et_accountName);
		certNoInput = (CustomEditText) findViewById(R.id.et_certno);
		passInput = (PassInput) findViewById(R.id.et_logPwd);
		
		// Here each watcher is built with its target field; the password watcher gets the inner
		// CustomEditText of the PassInput.
		bankAccountInput.addTextChangedListener(new InputTextWatcher(bankAccountInput));
		accountNameInput.addTextChangedListener(new InputTextWatcher(accountNameInput));
		certNoInput.addTextChangedListener(new InputTextWatcher(certNoInput));
		passInput.addTextChangedListener(new InputTextWatcher(passInput.getCustomEditText()));
		
		certTypeView = (TextView) findViewById(R.id.tv_certType);
		
		passInput.setTextGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		passInput.setHint("登录密码");
		passInput.setMaxLength(12);
		
		// The bank account field accepts digits only, while the 30-character cap is still enforced
		// on submit.
		bankAccountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		 
		certTypeView.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (verifyTask != null && verifyTask.getStatus() == AsyncTask.Status.RUNNING) verifyTask.cancel(true);  
	}
}
