/*
 * Lists the three password actions from psw_management_list and starts the matching screen when an
 * entry is tapped; the find-pay-password entry branches on whether a bank card is bound.
 */
package com.evlevio.bestpaycsclient.activity.account.pwdmanage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.BaseActivity;

/**
 * 密码管理：修改登录密码、修改支付密码、找回支付密码
 */
public class PswManagementActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_psw_management);
		ListView listView = (ListView) findViewById(R.id.listPswManagement);
		// Reuses the recharge row layout, placing each entry's text in txtAccountName.
		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.list_item_account_recharge,
				R.id.txtAccountName, getResources().getStringArray(R.array.psw_management_list)));
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions follow the order of psw_management_list; reordering that array without
		// changing these cases sends taps to the wrong screen.
		switch (position) {
		case 0:
			startActivity(new Intent(this, EditLoginPswActivity.class));
			break;
		case 1:
			startActivity(new Intent(this, EditPayPswActivity.class));
			break;
		case 2:
			// 已绑卡时用绑定银行卡信息找回，否则用身份证号找回
			if ("1".equals(userInfo.getBindCard())) {
				startActivity(new Intent(this, FindPayPswBankActivity.class));
			} else {
				startActivity(new Intent(this, FindPayPswActivity.class));
			}
			break;
		default:
			break;
		}
	}
}
