/*
 * Toggles the fixed amount on the QR code. When an amount is set, it removes the staff member's
 * saved amount and description from preferences, clears them on the activity, reloads the code and
 * resets the title. Otherwise it opens the amount screen with request code 234, which identifies
 * the reply in onActivityResult.
 */
package com.evlevio.bestpaycsclient.activity.twodimension;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import com.evlevio.bestpaycsclient.R;

final class MoneyClickListener implements View.OnClickListener {

	MoneyClickListener(TwoDimensionProduceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (!TextUtils.isEmpty(activity.savedMoney)) {
			SharedPreferences.Editor edit = activity.prefs.edit();
			edit.remove("TWO_DIMENSION_MONEY_FEN" + activity.userInfo.getStaffCode());
			edit.remove("TWO_DIMENSION_MONEY_DES" + activity.userInfo.getStaffCode());
			edit.commit();
			activity.savedMoney = "";
			activity.savedDes = "";
			activity.refreshQrCode();
			activity.twoDimensionTitle.setText(R.string.two_dimension_money_set);
		} else {
			Intent intent = new Intent(activity,
					TwoDimensionMoneySetActivity.class);
			activity.startActivityForResult(intent, 234);

		}
	}

	private final TwoDimensionProduceActivity activity;
}
