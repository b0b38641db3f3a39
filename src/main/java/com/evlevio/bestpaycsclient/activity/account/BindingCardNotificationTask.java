/*
 * Sends a binding notification for a BankTransferParameter and reacts according to its OPERTYPE.
 * The request is kept in a field during the background step so that handleResult can read its
 * OPERTYPE afterwards.
 */
package com.evlevio.bestpaycsclient.activity.account;

import android.util.Log;
import android.util.SparseArray;

import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.entity.request.parameters.BankTransferParameter;
import com.evlevio.bestpaycsclient.service2.AccountBindingClient;
import com.evlevio.bestpaycsclient.task.BaseProgressTask;
import com.evlevio.bestpaycsclient.util.ResponseParser;

final class BindingCardNotificationTask extends BaseProgressTask {
    /**
     * Set from params[0] in the background and read on the UI thread in handleResult.
     */
    private BankTransferParameter request;
    final BindingCardBangfutongActivity bindingActivity;

    public BindingCardNotificationTask(BindingCardBangfutongActivity bindingActivity, BaseActivity baseActivity, String message) {
        super(baseActivity, message);
        this.bindingActivity = bindingActivity;
    }

    /**
     * Unlike the constructor above, this one passes no message to BaseProgressTask.
     */
    public BindingCardNotificationTask(BindingCardBangfutongActivity bindingActivity, BaseActivity baseActivity) {
        super(baseActivity);
        this.bindingActivity = bindingActivity;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return sendNotification(params);
    }

    private SparseArray<Object> sendNotification(Object... params) {
        SparseArray<Object> result = new SparseArray<>();
        try {
            this.request = (BankTransferParameter) params[0];
            String rsp = new AccountBindingClient(this.bindingActivity.getApplication()).sendBindingNotification(this.bindingActivity.userInfo, this.request);
            // Only the parsed status is returned; this call puts nothing at keys 2 or above.
            return ResponseParser.parseJsonStatus(rsp);
        } catch (Exception e) {
            result.put(0, "091102");
            result.put(1, "\u672a\u77e5\u9519\u8bef");
            Log.e("BestPayEEClient", "\u672a\u77e5\u9519\u8bef", e);
            return result;
        }
    }

    @Override
    protected final void handleResult(SparseArray<Object> result) {
        super.handleResult(result);
        // Results of a cancelled task are ignored.
        if (result != null && result.size() > 1 && !isCancelled()) {
            String rspCode = (String) result.get(0);
            String operType = this.request.OPERTYPE;
            // OPERTYPE 0 re-queries the binding state only on 000000. OPERTYPE 1 finishes the
            // activity whether or not the call succeeded, so 1 with 091102 still finishes. Any
            // other OPERTYPE does nothing.
            if ("000000".equals(rspCode)) {
                if ("0".equals(operType)) {
                    BindingCardBangfutongActivity.queryBindCardState(this.bindingActivity);
                }
                if ("1".equals(operType)) {
                    this.bindingActivity.finish();
                }
            } else if ("1".equals(operType)) {
                this.bindingActivity.finish();
            }
        }
    }
}
