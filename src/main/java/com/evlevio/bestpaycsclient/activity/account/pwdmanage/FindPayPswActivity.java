/*
 * First step of recovering the payment password by identity check. The user enters an ID card
 * number and the login password. A valid tap runs FindPayPswTask with those two values.
 * onActivityResult finishes this screen whenever any child returns RESULT_OK, whatever the request
 * code.
 */
package com.evlevio.bestpaycsclient.activity.account.pwdmanage;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.util.InputTextWatcher;
import com.evlevio.bestpaycsclient.view.CustomEditText;
import com.evlevio.bestpaycsclient.view.PassInput;

/**
 * 绑定号码找回支付密码 1
 */
public class FindPayPswActivity extends BaseActivity implements OnClickListener {
	/**
	 * 登录密码
	 */
	private String loginPsw;
	
	/**
	 * 身份证号
	 */
	private String idCardNumber;
	
	/**
	 * 下一步
	 */
	private Button confirmButton;

	/**
	 * Package-visible fields; errorCode and lastMessage start as null here, unlike the empty
	 * strings used on the edit screens.
	 */
	String errorCode, lastMessage;

	/** 已经尝试次数 */
	int retryCount = 0;
	private AsyncTask<Object, Object, SparseArray<Object>> verifyTask = null;
	private PassInput passInput;
	private CustomEditText idCardInput;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on resultCode alone, so any result other than RESULT_OK leaves this screen
		// open.
		switch (resultCode) {
		case RESULT_OK:
			finish();
			break;
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_phone://下一步
			// A RUNNING task is cancelled before validation, so a tap that fails a later check
			// still stops the previous verification.
			if (verifyTask != null && verifyTask.getStatus() == AsyncTask.Status.RUNNING) verifyTask.cancel(true);  
			loginPsw = passInput.getPassword();
			idCardNumber = idCardInput.getText().toString();
			// A whitespace-only ID number counts as empty, but the 18-character limit below is
			// measured on the untrimmed text.
			if (idCardNumber == null || "".equals(idCardNumber.trim())) {
				showInfo("请输入联系人身份证号");
				return;
			}
			if (idCardNumber.length()>18) {
				showInfo("输入联系人身份证号不能超过18位");
				return;
			}
			// The password is not trimmed, unlike the ID number, so spaces count toward the 6–12
			// length.
			if (loginPsw == null || "".equals(loginPsw)) {
				showInfo("请输入登录密码");
				return;
			}
			if (loginPsw.length()<6 || loginPsw.length()>12) {
				showInfo("请输入6-12位登录密码");
				return;
			}
			// Arguments are positional: the login password first, then the ID number.
			verifyTask = new FindPayPswTask(this,this,"信息验证中...").execute(loginPsw,idCardNumber);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_pay_psw);
		confirmButton = (Button) findViewById(R.id.btn_phone);
		passInput = (PassInput) findViewById(R.id.et_logPwd);
		idCardInput = (CustomEditText) findViewById(R.id.et_certno);
		idCardInput.addTextChangedListener(new InputTextWatcher());
		idCardInput.setMarqueeRepeatLimit(18);
		passInput.setHint("登录密码");
		passInput.setTextGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		passInput.addTextChangedListener(new InputTextWatcher());
		passInput.setMaxLength(12);
		confirmButton.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The cancel runs after super.onDestroy, the reverse of the order used on the edit
		// screens.
		if (verifyTask != null && verifyTask.getStatus() == AsyncTask.Status.RUNNING) verifyTask.cancel(true);  
	}
}
