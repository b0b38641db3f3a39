/*
 * Sends a transfer to a target customer in the background and reports the result in a dialog.
 * submitTransfer expects the target customer code, amount, password and remark in params[0] to
 * params[3]. It obtains a random value and signs it with the staff code and password. It then uses
 * topUp with a JSON reply when payType is "002", or transfer with an XML reply otherwise, and
 * stores the returned transaction sequence on the activity. handleResult builds the success text
 * from that sequence and from the target code and amount held in this task's fields.
 */
package com.evlevio.bestpaycsclient.activity.account;

import android.util.SparseArray;
import android.view.Gravity;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.constants.ResponseCodes;
import com.evlevio.bestpaycsclient.entity.UserInfo;
import com.evlevio.bestpaycsclient.entity.request.parameters.OrderPaymentParameter;
import com.evlevio.bestpaycsclient.task.BaseProgressTask;
import com.evlevio.bestpaycsclient.util.CommonUtils;
import com.evlevio.bestpaycsclient.util.ResponseParser;
import com.evlevio.bestpaycsclient.util.StringUtils;
import com.evlevio.bestpaycsclient.view.DialogBuilder;

import org.json.JSONObject;

final class TransferSubmitTask extends BaseProgressTask {

    final TransfersConfirmActivity activity;
    /**
     * Filled from params in the background and read again by handleResult to build the success
     * message.
     */
    private String collectCustCode;
    private String amount;
    private String password;
    private String remark;

    public TransferSubmitTask(TransfersConfirmActivity transfersConfirmActivity, BaseActivity baseActivity, String message) {
        super(baseActivity, message);
        activity = transfersConfirmActivity;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return this.submitTransfer(params);
    }

    private SparseArray<Object> submitTransfer(Object... params) {
        SparseArray<Object> result = new SparseArray<>();
        try {
            // Reset before anything else and set true only after the cancellation check, so it
            // shows whether the transfer request was reached.
            activity.isRecharge = false;
            collectCustCode = (String) params[0];
            amount = (String) params[1];
            password = (String) params[2];
            remark = (String) params[3];
            UserInfo userInfo = activity.serviceClient.getUserInfo();
            String digitsResponseStr = activity.serviceClient.requestEncryptionDigits(userInfo.getStaffCode(), "0001");
            result = ResponseParser.parseXmlResponseStatus(digitsResponseStr);
            if ("000000".equals(result.get(0))) {

                String ts = ResponseParser.getXmlTagValue(digitsResponseStr, "RANDNUM");

                String sign = CommonUtils.buildSign(userInfo.getStaffCode(), password, ts);

                // A remark that StringUtils reports as empty is replaced by "" before sending.
                if (StringUtils.isEmpty((Object) remark)) {
                    remark = "";
                }


                // This is the last point where cancellation is honored; after it the request goes
                // out regardless.
                if (isCancelled()) {
                    result.put(0, "091121");
                    result.put(1, "充值已经取消");
                    return result;
                }
                activity.isRecharge = true;
                // 002：银行卡支付
                if ("002".equals(activity.payType)) {
                    OrderPaymentParameter parameter = new OrderPaymentParameter();
                    parameter.CUSTCODE = userInfo.getCustCode();
                    parameter.ORDERSEQ = CommonUtils.formatNowSeconds();
                    parameter.STAFFCODE = userInfo.getStaffCode();
                    parameter.PASSWORD = sign;
                    parameter.COLLECUSTCODE = collectCustCode;
                    // A direct transfer has no pre-order, so PREORDERSEQ is blank and TRANTYPE is
                    // "0" instead of the recharge's "1"; the amount is sent as given, without
                    // toTxnAmount.
                    parameter.PREORDERSEQ = "";
                    parameter.TRANTYPE = "0";
                    parameter.TXNAMOUNT = amount;
                    parameter.REMARK1 = remark;
                    String payResponseStr = activity.serviceClient.topUp(userInfo, parameter);

                    result = ResponseParser.parseJsonStatus(payResponseStr);
                    if ("000000".equals(result.get(0))) {

                        JSONObject parentNode = new JSONObject(payResponseStr).getJSONObject("Response");
                        JSONObject node = parentNode.getJSONObject("PayPlatResponseParameter");
                        JSONObject dataSet = node.getJSONObject("RESULTDATESET");
                        // The sequence comes from Response, then PayPlatResponseParameter, then
                        // RESULTDATESET; a missing node throws and becomes the generic error.
                        activity.tranSeq = dataSet.getString("TRANSSEQ");
                    }
                } else {

                    String transferResponseStr = activity.serviceClient.transfer(userInfo, sign, amount, collectCustCode, remark);

                    result = ResponseParser.parseXmlResponseStatus(transferResponseStr);
                    if ("000000".equals(result.get(0))) {
                        activity.tranSeq = ResponseParser.getXmlTagValue(transferResponseStr, "TRANSSEQ");
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a JSON or parsing failure after the server reported
            // success, replaces the status with the generic error pair.
            result.put(0, "091102");
            result.put(1, "未知错误");
        }
        return result;
    }

    @Override
    protected final void handleResult(SparseArray<Object> results) {
        super.handleResult(results);
        // Returns without a dialog when the task was cancelled or there is no status and message
        // pair.
        if (results == null || results.size() <= 1 || isCancelled()) {
            return;
        }
        activity.errorCode = (String) results.get(0);
        activity.extraInfo = (String) results.get(1);

        if ("000000".equals(activity.errorCode)) {

            String transferAmount = amount;
            // Adds a leading zero to an amount that starts with a dot, e.g. ".5" becomes "0.5",
            // before formatAmount.
            if (amount.indexOf('.') == 0) {
                transferAmount = "0" + amount;
            }
            String pendingStr = "订  单  号：" + activity.tranSeq + "\n";
            pendingStr += "转入账户：" + collectCustCode + "\n";
            transferAmount = CommonUtils.formatAmount(transferAmount);
            pendingStr += "转账金额：" + transferAmount + "元";

            DialogBuilder.createBuilder(activity.getApplicationContext(),
                    activity.getSupportFragmentManager())
                    .setTitleText("转账成功").setMessage(pendingStr)
                    .setMessageGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL).setPositiveButtonText(R.string.continue_transfer)
                    .setNegativeButtonText(R.string.go_back).setTag("DIALOG_SUCCESS").show();
        } else {

            // Failures show the message resolved through ResponseCodes for the "TFA" context,
            // followed by the code in full-width brackets.
            activity.extraInfo = ResponseCodes.resolveRspMessage(activity.errorCode, activity.extraInfo, "TFA");

            DialogBuilder.createBuilder(activity.getApplicationContext(),
                    activity.getSupportFragmentManager())
                    .setTitle(R.string.recharge_failure)
                    .setMessage(activity.extraInfo + "（" + activity.errorCode + "）")
                    .setMessageGravity(Gravity.CENTER).setPositiveButtonText(R.string.confirm)
                    .setTag("DIALOG_FAIL").show();
        }
    }
}
