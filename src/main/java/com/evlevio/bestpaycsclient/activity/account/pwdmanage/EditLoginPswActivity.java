/*
 * Screen for changing the login password. onCreate wires three PassInput fields, a visibility
 * checkbox and the confirm button. A confirm tap runs local checks in a fixed order and, only if
 * all pass, starts EditLoginPswTask with the old, new and confirm strings. Results come back
 * through onDialogConfirm: the success tag closes the screen, and the failure tag with errorCode
 * "002135" clears only the old-password field. submitTask holds the one submission in flight, and
 * it is handed to cancelTask before being replaced and again when the screen is destroyed.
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
import com.evlevio.bestpaycsclient.util.InputTextWatcher;
import com.evlevio.bestpaycsclient.view.PassInput;

/**
 * 修改登录密码
 */
public class EditLoginPswActivity extends BaseActivity implements OnClickListener{
	private CheckBox passwordVisibleBox;
	PassInput oldPsw,newPsw,confirmPsw;
	private AsyncTask<Object, Object, SparseArray<Object>> submitTask;
	/** 确认 */
	private Button confirmButton = null;
	/**
	 * Package-visible and initialised to empty strings; onDialogConfirm reads errorCode at the
	 * moment the failure dialog is confirmed.
	 */
	String errorCode = "", lastMessage = "";
	
	@Override
	public final void onDialogConfirm(String tag, int which) {
		super.onDialogConfirm(tag, which);
		if ("DIALOG_SUCCESS".equals(tag)) {
			finish();
		} else if ("EDIT_FAIL_DIALOG".equals(tag)) {
			// The null check comes first, so a null errorCode falls through without clearing
			// anything.
			if (errorCode != null && errorCode.equals("002135")) {
				oldPsw.setPasswordText("");
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_edit_loginpsw_confirm:
			String oldPswStr = oldPsw.getPassword();
			String newPswStr = newPsw.getPassword();
			String confirmPswStr = confirmPsw.getPassword();
			// Checks stop at the first failure, so only one message is ever shown; for example, an
			// empty new password with a short confirm value shows only "新密码不能为空".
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
			
			// The 6–12 range sits under the 12-character cap set in onCreate, so in practice only
			// the lower bound can fail here, as with a 5-character entry.
			if (newPswStr.length() < 6 || newPswStr.length() > 12) {
				showInfo("新密码长度应为6~12位");
				return;
			}
			if (confirmPswStr.length() < 6 || confirmPswStr.length() > 12) {
				showInfo("确认密码长度应为6~12位");
				return;
			}
			// Equality is tested only after both lengths pass, so a mismatch between a 5-character
			// and an 8-character value reports the length first.
			if (!newPswStr.equals(confirmPswStr)) {
				showInfo("新密码两次输入不一致");
				return;
			}
			if (oldPswStr.equals(newPswStr)) {
				showInfo("新密码不能与当前密码一样");
				return;
			}
			// The previous task goes to cancelTask before the field is overwritten, so repeated
			// taps do not leave an older submission referenced.
			cancelTask(submitTask);
			submitTask = new EditLoginPswTask(this,this, "处理中...")
			.execute(oldPswStr,newPswStr,confirmPswStr);
			break;
		default:
			break;
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_login_psw);
		passwordVisibleBox = (CheckBox) findViewById(R.id.cbx_ispwd_visiable);
		oldPsw = (PassInput) findViewById(R.id.psw_old);
		// Each PassInput gets initInput right after lookup, before listeners and limits are set on
		// it.
		oldPsw.initInput();
		newPsw = (PassInput) findViewById(R.id.psw_new);
		newPsw.initInput();
		confirmPsw = (PassInput) findViewById(R.id.psw_confirm);
		confirmPsw.initInput();
		confirmButton = (Button) findViewById(R.id.btn_edit_loginpsw_confirm);
		confirmButton.setOnClickListener(this);

		oldPsw.addTextChangedListener(new InputTextWatcher());
		oldPsw.setMaxLength(12);
		oldPsw.requestFocus();
		
		newPsw.addTextChangedListener(new InputTextWatcher());
		newPsw.setMaxLength(12);
		
		confirmPsw.addTextChangedListener(new InputTextWatcher());
		confirmPsw.setMaxLength(12);
		
		passwordVisibleBox.setOnCheckedChangeListener(new EditLoginPswVisibilityListener(this));
	}
	
	@Override
	protected void onDestroy() {
		// The pending submission is cancelled before the base class tears down the activity.
		cancelTask(submitTask);
		super.onDestroy();
	}
}
