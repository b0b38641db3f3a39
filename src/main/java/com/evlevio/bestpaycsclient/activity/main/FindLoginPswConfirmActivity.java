package com.evlevio.bestpaycsclient.activity.main;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.SimpleBaseActivity;
import com.evlevio.bestpaycsclient.sms.SmsObserver;
import com.evlevio.bestpaycsclient.util.CommonUtils;
import com.evlevio.bestpaycsclient.util.InputTextWatcher;
import com.evlevio.bestpaycsclient.util.StringUtils;
import com.evlevio.bestpaycsclient.view.CustomEditText;
import com.evlevio.bestpaycsclient.view.PassInput;

import java.util.Timer;
import java.util.TimerTask;

public class FindLoginPswConfirmActivity extends SimpleBaseActivity implements View.OnClickListener {

    private Button confirmButton;

    /**
     * Static, so at most one countdown timer exists across all instances of this screen.
     */
    private static Timer countdownTimer = null;
    private static TimerTask countdownTask = null;

    private SmsObserver smsObserver;

    static CustomEditText verCodeEdit;
    static Button getMsgButton;
    static FindLoginPswHandler timerHandler;
    static boolean canGetMsg = true;
    
    AsyncTask<Object, Void, SparseArray<Object>> msgTask;

    private String verCode;

    String staffCodeText = "";
    String custCodeText = "";
    private Bundle extras = null;

    private CheckBox passwordVisibleBox;
    PassInput passwordInput;

    String staffCode = "";
    String custCode = "";
    int pollInterval = 1000;
    String mode = "1";
    String newPassword;

	/**
	 * Set to 30 each time initActionBar runs.
	 */
	int countdownSeconds = 1;

	AsyncTask<String, Void, SparseArray<Object>> confirmTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_login_psw_confirm);
		// Must be assigned before stopCountdown, which sends a message to this handler and would
		// throw on null.
		timerHandler = new FindLoginPswHandler(this);
		// Clears any countdown left in the static fields by an earlier instance.
		stopCountdown();
		extras = getIntent().getExtras();
		// Without extras there is no staff or customer code to work with, so the screen closes.
		if (extras != null) {
			staffCode = extras.getString("staffcode");
			custCode = extras.getString("custCode");
			verCodeEdit = (CustomEditText) findViewById(R.id.et_verCode);
			verCodeEdit.addTextChangedListener(new InputTextWatcher(
					verCodeEdit));
			smsObserver = new SmsObserver(timerHandler, this, "11888");
			getMsgButton = (Button) this.findViewById(R.id.btn_getMsg);
			getMsgButton.setOnClickListener(this);
			confirmButton = (Button) this.findViewById(R.id.btn_confirm);
			confirmButton.setOnClickListener(this);
			passwordVisibleBox = (CheckBox) findViewById(R.id.cbxPasswordVisibility);
			passwordVisibleBox
					.setOnCheckedChangeListener(new PasswordVisibilityListener(
							this));
			passwordInput = (PassInput) findViewById(R.id.psw_new);
			passwordInput.setTextGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			passwordInput.setHint(R.string.pwd_new_set);
			passwordInput.showNumberChangeLayout();
			passwordInput.setMaxLength(12);
			passwordInput.addPasswordTextWatcher(new InputTextWatcher(
					passwordInput.getCustomEditText()));
		} else {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_getMsg:
			// Unregistering first keeps repeated clicks from registering the same observer twice.
			getContentResolver().unregisterContentObserver(smsObserver);
			getContentResolver().registerContentObserver(
					Uri.parse("content://sms/"), true, smsObserver);
			if (canGetMsg) {
				// Cancels any earlier request so only one SMS request runs at a time.
				cancelTask(msgTask);
				msgTask = new RequestShortMessageTask(this).execute();
			} else
				showInfo("短信已下发，若30秒内没收到，请重新点击获取!");
			break;
		case R.id.btn_confirm:
			// Spaces are removed before checking. An empty code or one longer than 32 characters
			// (33 is refused) stops the request.
			verCode = CommonUtils.removeSpaces(verCodeEdit.getText().toString());
	        if (TextUtils.isEmpty(verCode)) {
	            showInfo("请输入短信验证码");
	        } else if (verCode.length() > 32) {
	            showInfo("输入短信验证码不能超过32位");
	        } else {
	        	newPassword = passwordInput.getPassword();
	            if (TextUtils.isEmpty(newPassword)) {
	                showInfo("请输入新密码");
	            } else if (newPassword.length() < 6 || newPassword.length() > 12) {
	                showInfo("请输入6-12位新密码");
	            } else {
	                cancelTask(confirmTask);
					confirmTask = new FindLoginPswTask(this, verCode).execute();
	            }
	        }
			break;
		default:
			break;
		}
	}

	/**
	 * Resets the count to 30 every call, but creates a timer only when none exists. The timer
	 * fires after 1000 ms and then every 1000 ms, so a repeat call just restarts the count on the
	 * running timer.
	 */
	public final void initActionBar() {

		countdownSeconds = 30;
		if (StringUtils.isEmpty(countdownTimer)) {
			countdownTask = new CountdownTask(FindLoginPswConfirmActivity.this);
			countdownTimer = new Timer();
			countdownTimer.schedule(countdownTask, 1000, 1000);
		}
	}

	/**
	 * Static so helper classes can call it. It cancels and drops the timer and task, then always
	 * sends what 1 to timerHandler.
	 */
	public static void stopCountdown() {
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}

		if (countdownTask != null) {
			countdownTask = null;
		}
		timerHandler.sendEmptyMessage(1);
	}

	@Override
	public final void onDialogConfirm(String tag, int requestCode) {
		super.onDialogConfirm(tag, requestCode);
		if ("DIALOG_SUCCESS".equals(tag)) {
			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * Only tasks still in RUNNING state are cancelled, with interruption.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (smsObserver != null)
			getContentResolver().unregisterContentObserver(smsObserver);
		
		if (msgTask != null
				&& msgTask.getStatus() == AsyncTask.Status.RUNNING)
			msgTask.cancel(true);

		if (confirmTask != null
				&& confirmTask.getStatus() == AsyncTask.Status.RUNNING)
			confirmTask.cancel(true);
	}
}
