/*
 * Lock screen that asks the stored user to re-enter the password. It loads the UserInfo saved for
 * the current staff code and closes when none exists. unlockApp, which has the View-argument
 * signature of a layout click handler, checks the password and fills a DeviceVerifyParameter with
 * device identifiers. It then runs UnlockVerifyTask. Giving up through the back dialog, or either
 * callback of the password_error_locked dialog, clears cached data, resets the application
 * timestamp, unregisters its receivers and finishes every activity in ActivityStack.
 */
package com.evlevio.bestpaycsclient.activity.main;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evlevio.bestpaycsclient.BestPayApplication;
import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.SimpleBaseActivity;
import com.evlevio.bestpaycsclient.entity.UserInfo;
import com.evlevio.bestpaycsclient.entity.request.parameters.DeviceVerifyParameter;
import com.evlevio.bestpaycsclient.service2.UserInfoStore;
import com.evlevio.bestpaycsclient.util.ActivityStack;
import com.evlevio.bestpaycsclient.util.CommonUtils;
import com.evlevio.bestpaycsclient.util.InputTextWatcher;
import com.evlevio.bestpaycsclient.view.DialogBuilder;
import com.evlevio.bestpaycsclient.view.PassInput;

public class LockActivity extends SimpleBaseActivity {

    private TextView staffCodeText;
    PassInput passwordInput;

    /**
     * One parameter object is reused for every attempt, and each attempt overwrites all of its
     * fields.
     */
    private DeviceVerifyParameter unlockParams = new DeviceVerifyParameter();

    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock);
        String staffCode = getStaffCode();
        UserInfoStore store = new UserInfoStore(this);
        userInfo = store.loadUserInfo(staffCode);
        // With no saved user the screen closes before any view field is assigned.
        if (userInfo == null) {
            finish();
        } else {
            staffCodeText = (TextView) findViewById(R.id.txtStaffCode);
            passwordInput = (PassInput) findViewById(R.id.edtPassword);
            // Shows the staff code through formatPhoneNumber rather than as stored.
            staffCodeText.setText(CommonUtils.formatPhoneNumber(staffCode));
            passwordInput.setMaxLength(12);
            passwordInput.addPasswordTextWatcher(new InputTextWatcher());
            passwordInput.setHint(R.string.hint_please_input_password_unlock);
            passwordInput.showNumberChangeLayout();
        }
    }

    public void unlockApp(View view) {
        String password = passwordInput.getPassword();
        // Empty and short passwords get separate toasts. "12345" gets password_is_short, and the
        // upper limit of 12 comes from setMaxLength.
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, R.string.password_is_empty, Toast.LENGTH_SHORT).show();
        } else if (password.length() < 6) {
            Toast.makeText(this, R.string.password_is_short, Toast.LENGTH_SHORT).show();
        } else {
            unlockParams.STAFFCODE = userInfo.getStaffCode();
            unlockParams.IMEI = CommonUtils.getDeviceId2(this);
            unlockParams.IMSI = CommonUtils.getSubscriberId2(this);
            unlockParams.PASSWORD = password;
            // No SMS code is sent for this check; level and type are fixed constants.
            unlockParams.VERIFYCODE = null;
            unlockParams.VERIFYLEVEL = "001";
            unlockParams.VERIFYTYPE = "0002";
            unlockParams.WIFIMAC = CommonUtils.getMacAddress(this);
            // Cancels any earlier check so only one verification task is active.
            cancelTask(unlockTask);
            unlockTask = new UnlockVerifyTask(this, (byte) 0).execute(unlockParams);
        }
    }

    private AsyncTask<Object, Object, SparseArray<Object>> unlockTask;

    @Override
    protected void onDestroy() {
        // The task is cancelled before the activity tears down.
        cancelTask(unlockTask);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave the screen; it asks whether to give up, and the answer arrives in
        // onDialogConfirm with the tag give_up_unlock.
        DialogBuilder.newBuilder(this, getSupportFragmentManager()).setTitle(R.string.title_whether_give_up_unlock).setPositiveButton(R.string.yes).setNegativeButton(R.string.no).setTag("give_up_unlock").show();
    }

    @Override
    public final void onDialogConfirm(String tag, int requestCode) {
        super.onDialogConfirm(tag, requestCode);
        // Both tags lead to the same teardown. Cached data is cleared and receivers are
        // unregistered before every activity on the stack is finished.
        if ("give_up_unlock".equals(tag)) {
        	clearCachedData();
            BestPayApplication application = (BestPayApplication) getApplication();
            application.resetTimestamp();
            application.unregisterCloseDialogReceiver();
            application.unregisterScreenOffReceiver();
            ActivityStack.getInstance().finishAll();
            finish();
        } else if ("password_error_locked".equals(tag)) {
        	clearCachedData();
        	BestPayApplication application = (BestPayApplication) getApplication();
            application.resetTimestamp();
            application.unregisterCloseDialogReceiver();
            application.unregisterScreenOffReceiver();
            ActivityStack.getInstance().finishAll();
            finish();
        }
    }

	@Override
	public final void onDialogError(String tag, int requestCode) {
		super.onDialogError(tag, requestCode);
		// Uses the same teardown as onDialogConfirm, so the locked dialog ends the session through
		// either callback.
		if ("password_error_locked".equals(tag)) {
        	clearCachedData();
        	BestPayApplication application = (BestPayApplication) getApplication();
            application.resetTimestamp();
            application.unregisterCloseDialogReceiver();
            application.unregisterScreenOffReceiver();
            ActivityStack.getInstance().finishAll();
            finish();
        }
	}
}
