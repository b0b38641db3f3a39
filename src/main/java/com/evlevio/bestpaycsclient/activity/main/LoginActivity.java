/*
 * Signs a staff member in. onClick checks the staff code, a password of at least 6 characters and,
 * when securityCodeRequired is set, a 4-character SMS code, then fills a DeviceVerifyParameter
 * with device identifiers and runs LoginTask. The SMS button runs RequestSmsTask for the typed
 * account instead. Both share the single pendingTask slot, and each new start cancels the previous
 * task. The static showSecurityCode and startCountdown, together with the package-visible fields,
 * let helper classes such as LoginHandler and LoginCountdownTask drive the security-code area, the
 * SMS content observer and a 30-second countdown.
 */
package com.evlevio.bestpaycsclient.activity.main;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.SimpleBaseActivity;
import com.evlevio.bestpaycsclient.entity.request.parameters.DeviceVerifyParameter;
import com.evlevio.bestpaycsclient.entity.request.parameters.SendTypeParameter;
import com.evlevio.bestpaycsclient.sms.SmsObserver;
import com.evlevio.bestpaycsclient.util.CommonUtils;
import com.evlevio.bestpaycsclient.util.InputTextWatcher;
import com.evlevio.bestpaycsclient.view.CustomEditText;
import com.evlevio.bestpaycsclient.view.DialogBuilder;
import com.evlevio.bestpaycsclient.view.MessageDialog;
import com.evlevio.bestpaycsclient.view.PassInput;

import java.util.Timer;
import java.util.TimerTask;

public class LoginActivity extends SimpleBaseActivity implements View.OnClickListener {

    private TextWatcher accountWatcher = new LoginPasswordWatcher(this);
    /**
     * Reused for every login attempt. onClick overwrites the eight fields it sets before each
     * LoginTask run.
     */
    private DeviceVerifyParameter loginRequest = new DeviceVerifyParameter();
    /**
     * Likewise reused for each SMS request and refilled with a fresh timestamp, SENDTYPE 0 and the
     * typed account.
     */
    private SendTypeParameter smsRequest = new SendTypeParameter();

    /**
     * 显示验证码输入区域，并开始监听验证码短信
     */
    static void showSecurityCode(LoginActivity activity, String reason) {
        activity.reasonText.setText(reason);
        activity.smsButton.setText(R.string.click_to_obtain);
        // Re-enables a button that a countdown may have disabled. The running countdown itself is
        // not cancelled here.
        activity.smsButton.setClickable(true);
        // A new observer replaces smsObserver, and the old one is unregistered first.
        if (activity.smsObserver != null) {
            activity.getContentResolver().unregisterContentObserver(activity.smsObserver);
        }
        activity.smsObserver = new SmsObserver(activity.smsHandler, activity, "11888");
        activity.getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, activity.smsObserver);
        activity.securityCodeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 停止计时器定时触发事件<br/>
     * 如果计时器定时器已经启动则停止，否则不作任何事情
     */
    final void cancelCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            // Nulling both fields makes repeat calls no-ops through the check above. A cancelled
            // java.util.Timer cannot schedule again, so startCountdown must build new objects.
            countdownTimer = null;
            countdownTask = null;
        }
    }

    /**
     * 开始30秒的验证码倒计时，期间短信按钮不可点击
     */
    static void startCountdown(LoginActivity activity) {
        // Cancelling first means a second request never leaves two timers ticking at once.
        activity.cancelCountdown();
        activity.countdownSeconds = 30;
        activity.smsButton.setClickable(false);
        activity.countdownTask = new LoginCountdownTask(activity);
        // This is a daemon timer, so its thread does not keep the process alive. The first tick
        // comes after 500 ms and then one every 1000 ms, and the ticks run on the timer's own
        // thread, not the UI thread.
        activity.countdownTimer = new Timer(true);
        activity.countdownTimer.schedule(activity.countdownTask, 500L, 1000L);
    }

    @Override
    public final void onDialogConfirm(String tag, int returnCode) {
        super.onDialogConfirm(tag, returnCode);
        // This dialog comes from onBackPressed. System.exit(0) after finish ends the whole
        // process, not just this screen.
        if ("give_up_login".equals(tag)) {
            finish();
            System.exit(0);
        } else if ("registration_fail".equals(tag)) {
            // Confirming a registration_fail dialog opens the screen for editing the registration.
            Intent intent = new Intent(this, EditRegistrationActivity.class);
            startActivity(intent);
        } else if ("TAG_REGISTRATION_CHECK_PENDING".equals(tag)) {
            dismissDialog("TAG_REGISTRATION_CHECK_PENDING");
        }
    }



    @Override
    public final void onDialogError(String tag, int returnCode) {
        super.onDialogError(tag, returnCode);
        // An error on the Login dialog cancels whatever sits in pendingTask, which may be either a
        // login or an SMS request.
        if ("Login".equals(tag)) {
            cancelTask(pendingTask);
        }
    }

    /**
     * 对某一个View进行隐藏
     *
     * @param view 需要隐藏的View对象
     */
    public void hideView(View view) {
        // Null views and views that are already GONE are left untouched.
        if (null != view && View.GONE != view.getVisibility()) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        final MessageDialog dialog = DialogBuilder.createBuilder(this,
                getSupportFragmentManager()).setTitle(R.string.title_give_up_login).setPositiveButtonText(
                R.string.yes).setNegativeButtonText(R.string.no).setTag("give_up_login");
        dialog.show();
    }

    @Override
    public void onClick(View clickView) {
        switch (clickView.getId()) {
            case R.id.regist:
                startActivity(new Intent(this,
                        OnlineRegistrationStepFirstActivity.class));
                break;
            case R.id.loginButon:
                Animation shake_anim = AnimationUtils.loadAnimation(this, R.anim.shake);
                String staffCode = CommonUtils
                        .removeSpaces(accountEdit.getText().toString());// 员工编号
                // Spaces are stripped from the password as well, before the length check. For
                // example, "ab c1 23" has 8 characters and becomes "abc123" with 6, so it passes.
                String password = CommonUtils.removeSpaces(passwordEdit.getPassword());

                // Stays empty when no security code is required, and is sent that way.
                String verifycode = "";// 校验码

                // The checks run in field order and stop at the first failure, shaking and
                // focusing only that field.
                if (TextUtils.isEmpty(staffCode)) {
                    accountEdit.startAnimation(shake_anim);
                    accountEdit.requestFocus();
                    Toast.makeText(this, R.string.account_is_empty,
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    passwordEdit.startAnimation(shake_anim);
                    passwordEdit.getCustomEditText().requestFocus();
                    Toast.makeText(this, R.string.password_is_empty,
                            Toast.LENGTH_SHORT).show();
                    return;
                } else if (password.length() < 6) {
                    passwordEdit.startAnimation(shake_anim);
                    passwordEdit.getCustomEditText().requestFocus();
                    Toast.makeText(this, R.string.password_is_short,
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // When securityCodeRequired is false, the code field is not read at all.
                if (securityCodeRequired) {
                    verifycode = CommonUtils.removeSpaces(securityCodeEdit.getText().toString());
                    if (TextUtils.isEmpty(verifycode)) {
                        securityCodeEdit.startAnimation(shake_anim);
                        securityCodeEdit.requestFocus();
                        showToast(R.string.security_code_is_empty);
                        return;
                    } else if (verifycode.length() != 4) {
                        securityCodeEdit.startAnimation(shake_anim);
                        securityCodeEdit.requestFocus();
                        showToast(R.string.security_code_length_error);
                        return;
                    }
                }

                final InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
                // 隐藏键盘
                if (imm.isActive(accountEdit)) {
                    imm.hideSoftInputFromWindow(accountEdit.getWindowToken(), 0);
                }
                if (null != securityCodeEdit && imm.isActive(securityCodeEdit)) {
                    imm.hideSoftInputFromWindow(securityCodeEdit.getWindowToken(),
                            0);
                }

                // PassInput hides its own keyboard, separately from the two plain edit fields
                // above.
                passwordEdit.hideKeyboard();
                // Device identifiers and the MAC address are read fresh on every attempt.
                loginRequest.IMEI = CommonUtils.getDeviceId2(this);
                loginRequest.IMSI = CommonUtils.getSubscriberId2(this);
                loginRequest.PASSWORD = password;
                loginRequest.STAFFCODE = staffCode;
                loginRequest.VERIFYCODE = verifycode;
                loginRequest.VERIFYLEVEL = "000";
                loginRequest.VERIFYTYPE = "0002";
                loginRequest.WIFIMAC = CommonUtils.getMacAddress(this);

                // Cancelling before reassigning keeps at most one request in flight, so a second
                // tap cancels the first login.
                cancelTask(pendingTask);
                pendingTask = new LoginTask(this, (byte) 0).execute(loginRequest);
                break;
            case R.id.retrievePassword:
                startActivity(new Intent(this, FindLoginPswActivity.class));
                break;
            case R.id.btnSMS:
                final String account = CommonUtils.removeSpaces(accountEdit
                        .getText().toString());// 登陆账号
                // Requesting a code needs only the account, not the password.
                if (TextUtils.isEmpty(account)) {
                    showToast(R.string.please_enter_user_name);
                } else {
                    smsRequest.REQTIME = CommonUtils.getNowTimestamp();
                    smsRequest.SENDTYPE = "0";
                    smsRequest.STAFFCODE = account;

                    cancelTask(pendingTask);
                    pendingTask = new RequestSmsTask(this, (byte) 0).execute(smsRequest);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // smsHandler is created before anything else because showSecurityCode passes it to each
        // new SmsObserver.
        smsHandler = new LoginHandler(this);
        hideBackImage();

        TextView version = (TextView) findViewById(R.id.appVersion);
        version.setText("版本号：" + CommonUtils.getAppVersionName(this));

        accountEdit = (CustomEditText) findViewById(R.id.accountEdit);
        passwordEdit = (PassInput) findViewById(R.id.passwordEdit);

        // 为账号编辑框添加监听器
        accountEdit.addTextChangedListener(accountWatcher);
        // 获取保存的登陆名
        SharedPreferences preferences = getSharedPreferences(
                "BESTPAYEE", MODE_PRIVATE);
        // Prefills the last staff code saved under staff_code in BESTPAYEE and moves the cursor to
        // its end. A missing or empty value leaves the field blank.
        String accountNumberString = preferences.getString("staff_code", "");
        if (!TextUtils.isEmpty(accountNumberString)) {
            accountEdit.setText(accountNumberString);
            accountEdit.setSelection(accountNumberString.length());
        }
        passwordEdit.addPasswordTextWatcher(new InputTextWatcher(passwordEdit.getCustomEditText()));
        passwordEdit.setHint(R.string.hint_password_edit);
        passwordEdit.showNumberChangeLayout();
        passwordEdit.setMaxLength(12);
        findViewById(R.id.loginButon).setOnClickListener(this);
        findViewById(R.id.retrievePassword).setOnClickListener(this);
        findViewById(R.id.regist).setOnClickListener(this);

        securityCodeLayout = (RelativeLayout) findViewById(R.id.laytSecurityCode);
        securityCodeEdit = (CustomEditText) findViewById(R.id.edtSecurityCode);

        securityCodeEdit.addTextChangedListener(new InputTextWatcher(securityCodeEdit));

        reasonText = (TextView) findViewById(R.id.txtReason);
        smsButton = (Button) findViewById(R.id.btnSMS);
        smsButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy so that no request outlives the screen.
        cancelTask(pendingTask);

        // Teardown of the timer and the observer depends on securityCodeRequired.
        if (securityCodeRequired) {
            cancelCountdown();
            getContentResolver().unregisterContentObserver(smsObserver);
        }
        super.onDestroy();
    }

    public void showView(View view) {
        // Mirrors hideView: null views and views that are already visible are left untouched.
        if (null != view && View.VISIBLE != view.getVisibility()) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds either a LoginTask or a RequestSmsTask. Each new start and onDestroy cancel it through
     * cancelTask.
     */
    private AsyncTask<Object, Void, SparseArray<Object>> pendingTask;

    /**
     * These fields are package-visible so the static helpers and handler classes in this package
     * can update the views directly.
     */
    RelativeLayout securityCodeLayout;
    TextView reasonText;
    CustomEditText securityCodeEdit;
    Button smsButton;
    CustomEditText accountEdit;
    PassInput passwordEdit;
    SmsObserver smsObserver;
    LoginHandler smsHandler;
    Timer countdownTimer;
    TimerTask countdownTask;

    /**
     * Set to 30 by each startCountdown.
     */
    int countdownSeconds;
    boolean securityCodeRequired;
    String lastStaffCode, lastReason;
}
