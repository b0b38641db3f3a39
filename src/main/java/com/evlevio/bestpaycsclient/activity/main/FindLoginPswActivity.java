/*
 * First step of recovering the login password. It attaches input watchers to the staff code and
 * certificate number fields and hands clicks on the phone button to FindLoginPswClickListener. The
 * package-private fields, including the task slot and retry count, are reachable from other
 * classes in the package.
 */
package com.evlevio.bestpaycsclient.activity.main;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseArray;
import android.widget.Button;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.SimpleBaseActivity;
import com.evlevio.bestpaycsclient.util.InputTextWatcher;
import com.evlevio.bestpaycsclient.view.CustomEditText;

public class FindLoginPswActivity extends SimpleBaseActivity{
	private Button phoneButton;
	CustomEditText staffCodeEdit;
	CustomEditText certNoEdit;
	
	String phoneNumber;
	String staffCode;
	String verifyCode;
	
	String certNo;
	String custCode;
	
	int retryCount = 0;
	
	AsyncTask<Object, Void, SparseArray<Object>> loginTask = null;

	/**
	 * Any RESULT_OK finishes this screen, whatever the request code. The confirm screen returns
	 * RESULT_OK after its DIALOG_SUCCESS dialog is confirmed.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case RESULT_OK:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_login_psw);
		phoneButton = (Button) this.findViewById(R.id.btn_phone);
		staffCodeEdit = (CustomEditText) this.findViewById(R.id.et_staffCode);
		certNoEdit = (CustomEditText) this.findViewById(R.id.et_certno);
		staffCodeEdit.addTextChangedListener(new InputTextWatcher());
		certNoEdit.addTextChangedListener(new InputTextWatcher());
		phoneButton.setOnClickListener(new FindLoginPswClickListener(this));
	}
}
