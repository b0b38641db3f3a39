/*
 * Maps taps in the recharge selector list to screens: position 0 opens
 * FundAccountRechargeActivity, position 1 opens IposAccountRechargeActivity, and any other
 * position does nothing.
 */
package com.evlevio.bestpaycsclient.activity.account.recharge;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class RechargeSelectorItemListener implements AdapterView.OnItemClickListener {

	final AccountRechargeSelectorActivity activity;

	RechargeSelectorItemListener(final AccountRechargeSelectorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		Intent intent = null;
		switch (position) {
			case 0 :
				// 资金账户充值
				intent = new Intent(activity, FundAccountRechargeActivity.class);
				break;
			case 1 :
				// ipos充值
				intent = new Intent(activity, IposAccountRechargeActivity.class);
				break;
			default :
		}
		// Only the two handled positions create an intent.
		if (intent != null) {
			activity.startActivity(intent);
		}
	}
}
