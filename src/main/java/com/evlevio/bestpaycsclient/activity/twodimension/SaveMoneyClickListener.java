/*
 * Validates and saves the fixed collection amount and description entered in
 * TwoDimensionMoneySetActivity. The amount is converted from yuan to fen and must be positive.
 * Both values are written to the activity's preferences under keys suffixed with the staff code,
 * and result code 20150819 is set, which TwoDimensionProduceActivity's onActivityResult reloads
 * on.
 */
package com.evlevio.bestpaycsclient.activity.twodimension;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evlevio.bestpaycsclient.util.CommonUtils;

final class SaveMoneyClickListener implements View.OnClickListener {
    final TwoDimensionMoneySetActivity activity;

    SaveMoneyClickListener(TwoDimensionMoneySetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        final InputMethodManager manager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard only when a focused view with a window token exists, which
        // avoids a null dereference when nothing has focus.
        if (manager != null && manager.isActive() && activity.getCurrentFocus() != null) {
            if (activity.getCurrentFocus().getApplicationWindowToken() != null) {
                manager.hideSoftInputFromWindow(activity.getCurrentFocus()
                        .getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        String targetMoney = activity.moneyEdit.getText().toString();
        if (targetMoney != null && targetMoney.length() > 0) {
            targetMoney = CommonUtils.yuanToFen(targetMoney);
            // The fen string is parsed as an int, so zero or negative amounts are rejected here; a
            // string outside int range would throw NumberFormatException.
            if (Integer.valueOf(targetMoney) <= 0) {
                activity.showToastText("您输入的金额太小");
            } else {
                String targetDes = activity.desEdit.getText().toString();
                if (targetDes == null) {
                    targetDes = "";
                }
                // Writes and sets the result only when the amount or description differs from what
                // was loaded, so saving unchanged values just closes the screen without triggering
                // a QR reload.
                if(!targetMoney.equals(activity.savedMoney) || !targetDes.equals(activity.savedDes)){
                    final SharedPreferences.Editor editor = activity.prefs.edit();
                    editor.putString("TWO_DIMENSION_MONEY_FEN"+activity.userInfo.getStaffCode(), targetMoney);
                    editor.putString("TWO_DIMENSION_MONEY_DES"+activity.userInfo.getStaffCode(), targetDes);
                    editor.commit();
                    activity.setResult(20150819);
                }
                activity.finish();
            }
        } else {
            activity.showToastText("请输入您的收款金额");
        }
    }
}
