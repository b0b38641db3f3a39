/*
 * Handles a tap in the certificate-type single-choice dialog by writing index, two-digit code and
 * label back onto FindPayPswBankActivity, then closes the dialog.
 */
package com.evlevio.bestpaycsclient.activity.account.pwdmanage;

import android.content.DialogInterface;

import com.evlevio.bestpaycsclient.R;

/**
 * 证件类型单选：记住所选项，证件类型编码为两位序号(00 身份证 ...)，并显示所选名称
 */
final class BankCardTypeDialogListener implements DialogInterface.OnClickListener {
	final FindPayPswBankActivity activity;

	BankCardTypeDialogListener(FindPayPswBankActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String[] certTypes = activity.getResources().getStringArray(R.array.cert_type_arr);
		activity.certTypeIndex = which;
		// Zero-padded, so index 3 becomes "03"; an index of 100 or more would give three digits.
		activity.certType = String.format("%02d", which);
		activity.certTypeView.setText(certTypes[which]);
		dialog.dismiss();
	}
}
