/*
 * Submits a payment against a pre-created order in the background and reports the outcome in a
 * dialog. submitRecharge expects the password in params[0] and the pre-order sequence in
 * params[1]. It first requests a random value and builds a signature from the staff code, the
 * password and that value. It then pays through topUp with a JSON reply when payType is "002", or
 * through pay with an XML reply otherwise. On success it composes the activity's pendingCode
 * summary, which handleResult shows; any other status is resolved to a message and shown with its
 * code.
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
import com.evlevio.bestpaycsclient.view.DialogBuilder;

import java.io.StringReader;

import org.json.JSONObject;
import org.xml.sax.InputSource;

final class RechargeSubmitTask extends BaseProgressTask {

    final TransfersConfirmActivity activity;
    private String password;
    private String preOrderSeq;

    public RechargeSubmitTask(TransfersConfirmActivity transfersConfirmActivity, BaseActivity baseActivity, String message) {
        super(baseActivity, message);
        activity = transfersConfirmActivity;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return submitRecharge(params);
    }

    private SparseArray<Object> submitRecharge(Object... params) {
        SparseArray<Object> result = new SparseArray<>();
        // isRecharge stays false unless the flow gets past the cancellation check, so it marks
        // whether a payment request was about to be sent.
        activity.isRecharge = false;
        try {
            password = (String) params[0];
            preOrderSeq = (String) params[1];
            UserInfo userInfo = activity.serviceClient.getUserInfo();
            String digitsResponseStr = activity.serviceClient.requestEncryptionDigits(userInfo.getStaffCode(), "0001");
            result = ResponseParser.parseXmlResponseStatus(digitsResponseStr);
            // A failed random-value request returns its own status without making any payment
            // call.
            if ("000000".equals(result.get(0))) {
                String ts = ResponseParser.getXmlTagValue(digitsResponseStr, "RANDNUM");

                String sign = CommonUtils.buildSign(userInfo.getStaffCode(), password, ts);
                // Cancellation is checked only here, after signing and before paying; once past
                // this point the payment request is sent even if the task is cancelled later.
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
                    parameter.COLLECUSTCODE = activity.objCode;
                    parameter.PREORDERSEQ = preOrderSeq;
                    parameter.TRANTYPE = "1";
                    // Unlike the transfer path, the amount here goes through toTxnAmount before it
                    // is sent.
                    parameter.TXNAMOUNT = CommonUtils.toTxnAmount(activity.amount);

                    String payResponseStr = activity.serviceClient.topUp(userInfo, parameter);

                    result = ResponseParser.parseJsonStatus(payResponseStr);
                    if ("000000".equals(result.get(0))) {

                        // The confirmed amount is read from Response, then
                        // PayPlatResponseParameter, then RESULTDATESET; a missing node throws
                        // JSONException, which the catch turns into the generic error.
                        JSONObject parentNode = new JSONObject(payResponseStr)
                                .getJSONObject("Response");
                        JSONObject node = parentNode
                                .getJSONObject("PayPlatResponseParameter");
                        JSONObject dataSet = node.getJSONObject("RESULTDATESET");
                        activity.pendingCode = "转入账户：" + activity.objCode + "\n";
                        String txnAmount = dataSet.getString("TXNAMOUNT");
                        activity.pendingCode += "转账金额：" + CommonUtils.formatAmount(txnAmount) + "元";
                    }
                } else {
                    String paymentResponseStr = activity.serviceClient.pay(userInfo, sign, preOrderSeq);
                    result = ResponseParser.parseXmlResponseStatus(paymentResponseStr);
                    if ("000000".equals(result.get(0))) {

                        // Each lookup gets a new InputSource over a new StringReader, because one
                        // parse consumes the reader and it can't be reused for the second
                        // attribute.
                        String objCode = ResponseParser.getDomAttributeValue(
                                new InputSource(new StringReader(paymentResponseStr)),
                                "PAYBILLITERM", "OBJCODE");
                        activity.pendingCode = "转入账户：" + objCode + "\n";
                        String amount = ResponseParser.getDomAttributeValue(
                                new InputSource(new StringReader(paymentResponseStr)),
                                "PAYBILLITERM", "AMOUNT");
                        activity.pendingCode += "转账金额：" + CommonUtils.formatAmount(amount) + "元";
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            // The generic error overwrites whatever status was parsed before the exception.
            result.put(0, "091102");
            result.put(1, "未知错误");
        }
        return result;
    }

    @Override
    protected final void handleResult(SparseArray<Object> results) {
        super.handleResult(results);
        if (results == null || results.size() <= 1 || isCancelled()) {
            return;
        }
        // Status and message are kept on the activity as errorCode and extraInfo; extraInfo is
        // replaced below on failure.
        activity.errorCode = (String) results.get(0);
        activity.extraInfo = (String) results.get(1);

        if ("000000".equals(activity.errorCode)) {

            // The success dialog shows pendingCode, which only the success branches of
            // submitRecharge fill in.
            DialogBuilder.createBuilder(activity.getApplicationContext(),
                    activity.getSupportFragmentManager())
                    .setTitle(R.string.payment_success).setMessage(activity.pendingCode)
                    .setMessageGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL).setPositiveButtonText(R.string.continue_recharge)
                    .setNegativeButtonText(R.string.go_back).setTag("DIALOG_PAY_SUCCESS").show();
        } else {

            // The raw message is mapped through ResponseCodes with the "TFA" context and then
            // shown as "message（code）".
            activity.extraInfo = ResponseCodes.resolveRspMessage(
                    activity.errorCode, activity.extraInfo, "TFA");

            DialogBuilder.createBuilder(activity.getApplicationContext(),
                    activity.getSupportFragmentManager())
                    .setTitle(R.string.recharge_failure)
                    .setMessage(activity.extraInfo + "（" + activity.errorCode + "）")
                    .setMessageGravity(Gravity.CENTER)
                    .setPositiveButtonText(R.string.confirm).setTag("DIALOG_PAY_FAIL").show();
        }
    }
}
