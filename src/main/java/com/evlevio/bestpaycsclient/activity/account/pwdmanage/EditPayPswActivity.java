/*
 * Screen for changing the payment password, built like the login-password screen but with its own
 * layout, button id and task. A confirm tap validates the old, new and confirm values in order and
 * starts EditPayPswTask only when all pass. onDialogConfirm closes on success and clears the old
 * field for "002135". For "002136" or "002137" it finishes this screen and every activity in
 * ActivityStack. Back presses first dismiss whichever PassInput keyboard is showing and close the
 * screen only when none is showing.
 */
package com.evlevio.bestpaycsclient.activity.account.pwdmanage;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.util.ActivityStack;
import com.evlevio.bestpaycsclient.util.InputTextWatcher;
import com.evlevio.bestpaycsclient.view.PassInput;

/**
 * 修改支付密码
 */
public class EditPayPswActivity extends BaseActivity implements OnClickListener{
	private CheckBox passwordVisibleBox;
	PassInput oldPsw,newPsw,confirmPsw;
	private AsyncTask<Object, Object, SparseArray<Object>> submitTask;
	/** 确认 */
	private Button confirmButton = null;
	String errorCode = "", lastMessage = "";
	
	@Override
	public final void onDialogConfirm(String tag, int which) {
		// The base handler runs first; the tag then picks the action, and any other tag does
		// nothing extra here.
		super.onDialogConfirm(tag, which);
		if ("DIALOG_SUCCESS".equals(tag)) {
			finish();
		} else if ("EDIT_FAIL_DIALOG".equals(tag)) {
			if (errorCode != null && errorCode.equals("002135")) {
				oldPsw.setPasswordText("");
			} else if("002136".equals(errorCode) || "002137".equals(errorCode)){
				finish();
				// getInstance is called before the static finishAll, which closes the whole stack
				// rather than just this screen.
				ActivityStack.getInstance();
				ActivityStack.finishAll();
			} 
		}
	}
	
	@Override
	public void onBackPressed() {
		// Only the first field found with its keyboard open is handled per press; for example, if
		// old and new both report showing, one press hides the old field's keyboard and a second
		// press hides the new one.
		if(oldPsw.isKeyboardShowing()){
			oldPsw.hideKeyboard();
		}else if(newPsw.isKeyboardShowing()){
			newPsw.hideKeyboard();
		}else if(confirmPsw.isKeyboardShowing()){
			confirmPsw.hideKeyboard();
		}else{
			finish();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_edit_pay_psw_confirm:
			String oldPswStr = oldPsw.getPassword();
			String newPswStr = newPsw.getPassword();
			String confirmPswStr = confirmPsw.getPassword();
			if (oldPswStr == null || oldPswStr.length()==0) {
				showInfo("当前密码不能为空");
				return;
			}
			if (newPswStr == null || newPswStr.length()==0) {
				showInfo("新密码不能为空");
				return;
			}
			if (confirmPswStr == null || confirmPswStr.length()==0) {
				showInfo("确认密码不能为空");
				return;
			}
			
			// The same 6–12 rule as the login screen; setMaxLength(12) means only the lower bound
			// can fail here.
			if (newPswStr.length() < 6 || newPswStr.length() > 12) {
				showInfo("新密码长度应为6~12位");
				return;
			}
			if (confirmPswStr.length() < 6 || confirmPswStr.length() > 12) {
				showInfo("确认密码长度应为6~12位");
				return;
			}
			if (!newPswStr.equals(confirmPswStr)) {
				showInfo("新密码两次输入不一致");
				return;
			}
			// The old value is compared with the new one last, so reuse is reported only after
			// every other check passes.
			if (oldPswStr.equals(newPswStr)) {
				showInfo("新密码不能与当前密码一样");
				return;
			}
			// A previous task is cancelled only while RUNNING; a PENDING or FINISHED task is
			// simply replaced in the field.
			if (submitTask != null && submitTask.getStatus() == AsyncTask.Status.RUNNING) submitTask.cancel(true);  
			submitTask = new EditPayPswTask(this,this, "处理中...")
			.execute(oldPswStr,newPswStr,confirmPswStr);
			break;
		default:
			break;
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_pay_psw);
		passwordVisibleBox = (CheckBox) findViewById(R.id.cbx_ispwd_visiable);
		// Unlike the login screen, initInput is not called on these inputs.
		oldPsw = (PassInput) findViewById(R.id.psw_old);
		newPsw = (PassInput) findViewById(R.id.psw_new);
		confirmPsw = (PassInput) findViewById(R.id.psw_confirm);
		confirmButton = (Button) findViewById(R.id.btn_edit_pay_psw_confirm);
		confirmButton.setOnClickListener(this);
		
		oldPsw.addTextChangedListener(new InputTextWatcher());
		oldPsw.setMaxLength(12);
		oldPsw.requestFocus();
		
		newPsw.addTextChangedListener(new InputTextWatcher());
		newPsw.setMaxLength(12);
		
		confirmPsw.addTextChangedListener(new InputTextWatcher());
		confirmPsw.setMaxLength(12);
		
		passwordVisibleBox.setOnCheckedChangeListener(new EditPayPswVisibilityListener(this));
	}
	
	@Override
	protected void onDestroy() {
		// The same RUNNING-only cancel as on submit, done before the base class is destroyed.
		if (submitTask != null && submitTask.getStatus() == AsyncTask.Status.RUNNING) submitTask.cancel(true);  
		super.onDestroy();
	}
}
