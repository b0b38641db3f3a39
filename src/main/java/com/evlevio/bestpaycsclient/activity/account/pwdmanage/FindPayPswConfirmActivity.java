/*
 * Final step of payment-password recovery: the user requests an SMS code, then submits it with a
 * new password. onCreate builds CountdownHandler, calls initActionBar to stop any timer and signal
 * the handler, and registers the views. onResult starts a one-second Timer running CountdownTask
 * from 30 seconds, and initActionBar stops it and sends message 1. A confirm tap that passes the
 * checks starts ResetPayPswTask. A success dialog sets RESULT_OK before finishing, the result that
 * makes FindPayPswActivity and FindPayPswBankActivity finish themselves.
 */
package com.evlevio.bestpaycsclient.activity.account.pwdmanage;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.sms.SmsObserver;
import com.evlevio.bestpaycsclient.util.InputTextWatcher;
import com.evlevio.bestpaycsclient.view.CustomEditText;
import com.evlevio.bestpaycsclient.view.PassInput;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 重置支付密码
 */
public class FindPayPswConfirmActivity extends BaseActivity implements OnClickListener {
	
	/**
	 * 获取短信
	 */
	Button getMsgButton;
	
	/**
	 * 确定
	 */
	private Button confirmButton;
	
	CustomEditText smsCodeInput;
	/**
	 * Shared by the countdown stop path and the SMS observer, so it must exist before either is
	 * used.
	 */
	CountdownHandler handler;
	String smsCode;
	/** 密码符隐藏显示选择 */
	private CheckBox passwordVisibleBox;
	/** 新密码 */
	PassInput newPassInput;
	/** 新密码 */
	String newPassword;

	/** 计时 */
	private Timer timer = null;
	private TimerTask timerTask = null;
	String lastMobile = "";
	String lastMessage = "";
	/** 时间间隔 */
	int intervalMillis = 1000;
	String replyType = "1";
	/** 计时时间 */
	int countdownSeconds = 1;
	/**
	 * Starts true, so the first tap on the SMS button always sends a request.
	 */
	boolean canRequestSms = true;
	/** 发短信异步任务 */
	AsyncTask<Object, Object, SparseArray<Object>> smsTask;
	/** 重置支付密码异步任务 */
	AsyncTask<Object, Object, SparseArray<Object>> confirmTask;
	
	@Override
	public final void onDialogConfirm(String tag, int which) {
		super.onDialogConfirm(tag, which);
		if ("DIALOG_SUCCESS".equals(tag)) {
			setResult(RESULT_OK);
			finish();
		}
	}
	
	/**
	 * 开始30秒倒计时，每秒触发一次
	 */
	public final void onResult() {
		// The seconds are reset on every call, but a timer is created only when none exists, so a
		// second call during a countdown restarts from 30 on the same timer.
		countdownSeconds = 30;
		if (timer == null) {
			timerTask = new CountdownTask(this);
			timer = new Timer();
			// The first tick comes after one second and then every 1000 ms until initActionBar
			// cancels the timer.
			timer.schedule(timerTask, 1000L, 1000L);
		}
	}

	/**
	 * 停止倒计时并通知handler
	 */
	public final void initActionBar() {
		if (timer != null) {
			timer.cancel();
			// Nulling the timer lets the next onResult schedule a fresh one, since a cancelled
			// Timer cannot be reused.
			timer = null;
		}
		if (timerTask != null) {
			timerTask = null;
		}
		// Sent even when no timer was running, as happens on the call from onCreate.
		handler.sendEmptyMessage(1);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_confirm://确定
			smsCode = smsCodeInput.getText().toString();
			if (smsCode == null || "".equals(smsCode)) {
				showInfo("请输入短信验证码");
				return;
			}
			// The code is not trimmed, so spaces count toward the 32-character limit.
			if (smsCode.length() >32) {
				showInfo("输入短信验证码不能超过32位");
				return;
			}
			newPassword = newPassInput.getPassword();
			if (newPassword == null || "".equals(newPassword)) {
				showInfo("请输入新密码");
				return;
			}
			if (newPassword.length()<6 || newPassword.length()>12) {
				showInfo("请输入6-12位新密码");
				return;
			}
			// No arguments are passed to execute; the checked values stay in the smsCode and
			// newPassword fields.
			confirmTask = new ResetPayPswTask(this,this,"处理中...").execute();
			break;
		case R.id.btn_getMsg:// 获取短信
			// The SMS content observer is re-registered on every tap of the button, replacing any
			// earlier registration, including taps refused because canRequestSms is false.
			getContentResolver().unregisterContentObserver(smsObserver);
			getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
			if (canRequestSms) {
				// Only a RUNNING request is cancelled before a new one replaces it.
				if (smsTask != null && smsTask.getStatus() == AsyncTask.Status.RUNNING) smsTask.cancel(true);  
				smsTask = new SmsCodeTask(this,this, "短信正在下发请稍候").execute();
			} else {
				showInfo("短信已下发，若30秒内没收到，请重新点击获取!");
			}
			break;
		}
	}
	
	private SmsObserver smsObserver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_pay_psw_confirm);
		handler = new CountdownHandler(this);
		// Must follow the handler assignment above, because initActionBar always sends a message
		// through handler.
		initActionBar();
		smsCodeInput = (CustomEditText) findViewById(R.id.et_verCode);
		smsCodeInput.addTextChangedListener(new InputTextWatcher(smsCodeInput));
		smsObserver = new SmsObserver(handler,this,"12345");
		
		getMsgButton = (Button) findViewById(R.id.btn_getMsg);
		getMsgButton.setOnClickListener(this);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		confirmButton.setOnClickListener(this);
		
		passwordVisibleBox = (CheckBox) findViewById(R.id.cbxPasswordVisibility);
		passwordVisibleBox.setOnCheckedChangeListener(new FindPayPswConfirmVisibilityListener(this));
		newPassInput = (PassInput) findViewById(R.id.psw_new);
		newPassInput.setTextGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		newPassInput.setHint(R.string.pwd_new_set);
		
		// initInput runs after the hint and gravity are set and before the length cap and watcher
		// are added.
		newPassInput.initInput();
		newPassInput.setMaxLength(12);
		newPassInput.addTextChangedListener(new InputTextWatcher(newPassInput.getCustomEditText()));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both tasks are cancelled only if they are RUNNING. The timer is not touched here; the
		// SMS observer is unregistered.
		getContentResolver().unregisterContentObserver(smsObserver);
		if (smsTask != null && smsTask.getStatus() == AsyncTask.Status.RUNNING) smsTask.cancel(true);  
		if (confirmTask != null && confirmTask.getStatus() == AsyncTask.Status.RUNNING) confirmTask.cancel(true);  
	}
}
