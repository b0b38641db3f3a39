/*
 * Submits the signing request built from the form fields on DsfSignSecondActivity and opens
 * DsfSignResultActivity with the outcome. requestSign, run by doInBackground, sends the parameters
 * through BankSignRequestBuilder and returns a SparseArray with the response code at key 0 and the
 * message at key 1, saving the contract id into signCode on success; handleResult reads both and
 * starts the result screen.
 */
package com.evlevio.bestpaycsclient.activity.account.dsfsign;

import android.content.Intent;
import android.util.SparseArray;

import com.evlevio.bestpaycsclient.BestPayApplication;
import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.constants.ResponseCodes;
import com.evlevio.bestpaycsclient.entity.UserInfo;
import com.evlevio.bestpaycsclient.entity.request.parameters.AccountOpenParameters;
import com.evlevio.bestpaycsclient.service2.BankSignRequestBuilder;
import com.evlevio.bestpaycsclient.task.BaseProgressTask;
import com.evlevio.bestpaycsclient.util.ResponseParser;

import org.json.JSONObject;

final class DsfSignTask extends BaseProgressTask {


    /**
     * Supplies the form values, userInfo and application, and starts the result screen.
     */
    DsfSignSecondActivity signActivity;


    //合同编号
    private String signCode = "";

    public DsfSignTask(DsfSignSecondActivity signActivity, BaseActivity activity, String tag) {
        super(activity, tag);
        this.signActivity=signActivity;
    }

    /**
     * 网点商户名称：当前登录商户的客户编码（签约查询结果的"客户名称"同样取自 CUSTCODE）
     */
    static String getMerchantName() {
        // Reads the static userInfo on the application class rather than the activity's own
        // userInfo.
        return BestPayApplication.userInfo.getCustCode();
    }

    /**
     * 代付签约
     *
     * @return Result response
     */
    private SparseArray<Object> requestSign() {
        SparseArray<Object> result = new SparseArray<Object>();
        try {
            BankSignRequestBuilder loader = new BankSignRequestBuilder(signActivity.application);
            // The branch code comes from this builder's own user info, while customer and staff
            // codes come from the activity's userInfo.
            UserInfo userInfo1 = loader.getUserInfo();
            AccountOpenParameters parameters = new AccountOpenParameters();
            parameters.CUSTCODE = signActivity.userInfo.getCustCode();
            parameters.STAFFCODE = signActivity.userInfo.getStaffCode();
            // Order sequence is the current time in milliseconds with a fixed suffix appended,
            // e.g. 1000 gives "1000123456".
            parameters.ORDERSEQ = System.currentTimeMillis()+"123456";
            parameters.EXTERNALID = "";
            parameters.PRTNTYPE = "";
            parameters.BRANCHPROP = signActivity.nature;
            parameters.BRANCHNAME = signActivity.fullName;
            parameters.BRANCHCODE = userInfo1.getPrtnCode();
            parameters.VERITYPE = "0001";
            parameters.BUSITYPE = "BT001";
            parameters.ACCNAME = signActivity.accountName;
            parameters.BANKACCT = signActivity.bankAccount;
            parameters.BANKINFO = signActivity.bankName;
            parameters.BANKCODE = signActivity.bankCode;
            parameters.BANKAREA = signActivity.cityCode;
            parameters.PRIVATEFLAG = signActivity.accountType;
            parameters.CARDFLAG = signActivity.kasheLogo;
            parameters.CERTCODE = signActivity.certTypeCode;
            parameters.CERTNO = signActivity.certNo;
            parameters.CONTACTPHONE = signActivity.phone;
            parameters.CONTACTADDR = signActivity.linkAddr;
            parameters.RECVCORP = signActivity.payee;
            parameters.REMARK1 = signActivity.remark;
            String jsonResponse = loader.signPay(signActivity.userInfo, parameters);
            result = ResponseParser.parseJsonStatus(jsonResponse);
            // Only a "000000" code reads the contract id from
            // Response.PayPlatResponseParameter.RESULTDATESET.CONTRACTID; otherwise signCode stays
            // empty.
            if ("000000".equals(result.get(0))) {
                JSONObject root=new JSONObject(jsonResponse);
                JSONObject responseNode=root.getJSONObject("Response");
                JSONObject parameterNode=responseNode.getJSONObject("PayPlatResponseParameter");
                JSONObject dataSet=parameterNode.getJSONObject("RESULTDATESET");
                this.signCode = dataSet.getString("CONTRACTID");
            }
        } catch (Exception e) {
            // Any exception, including one after a success status was parsed, leaves keys 0 and 1
            // as code "091102" with an unknown-error message, so handleResult still gets two
            // entries.
            result.put(0, "091102");
            result.put(1, "未知错误");
        }
        return result;
    }

    @Override
    protected void handleResult(SparseArray<Object> result) {
        super.handleResult(result);
        // Fewer than two entries means there is no code and message to show, so no result screen
        // opens.
        if (result != null && result.size() > 1) {
            String rspCode = (String) result.get(0);
            String rspMessage = (String) result.get(1);
            Intent intent = new Intent(signActivity, DsfSignResultActivity.class);
            if (!"000000".equals(rspCode)) {
                intent.putExtra("responseCode", rspCode);
                intent.putExtra("responseContent", rspMessage);
                intent.putExtra("message", "");
            } else {
                intent.putExtra("responseCode", rspCode);
                // On success the message is resolved through ResponseCodes for the "DSF" type and
                // the contract id goes in as the message extra; failures pass the raw message and
                // an empty message extra.
                intent.putExtra("responseContent", ResponseCodes.resolveRspMessage(rspCode, rspMessage, "DSF"));
                intent.putExtra("message", signCode);
            }
            signActivity.startActivityForResult(intent,0);
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        return requestSign();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
