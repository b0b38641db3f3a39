/*
 * Looks up a signing record by bank account or contract id for SignSearchActivity and hands back a
 * text summary. querySignInfo, run by doInBackground, sends the keyword through
 * BankSignRequestBuilder, keeps the response code and message at keys 0 and 1, and on success
 * writes customer code, bank account and contract id into resultBuffer; handleResult passes that
 * text with the code and message to showResult.
 */
package com.evlevio.bestpaycsclient.activity.account.dsfsign;

import android.util.SparseArray;

import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.entity.request.parameters.ContractBindParameters;
import com.evlevio.bestpaycsclient.service2.BankSignRequestBuilder;
import com.evlevio.bestpaycsclient.task.BaseProgressTask;
import com.evlevio.bestpaycsclient.util.ResponseParser;

import org.json.JSONObject;

final class SignInfoQueryTask extends BaseProgressTask {


    SignSearchActivity searchActivity;

    public SignInfoQueryTask(SignSearchActivity searchActivity, BaseActivity activity, String tag) {
        super(activity, tag);
        this.searchActivity=searchActivity;
    }

    /**
     * Filled on the background thread and read in handleResult; it stays empty when the query
     * fails, so showResult then gets an empty string.
     */
    private StringBuffer resultBuffer = new StringBuffer();

    /**
     * 查询签约信息
     *
     * @return Result response
     */
    private SparseArray<Object> querySignInfo() {
        SparseArray<Object> result = new SparseArray<Object>();
        try {
            BankSignRequestBuilder loader = new BankSignRequestBuilder(searchActivity.application);
            ContractBindParameters parameters = new ContractBindParameters();
            parameters.CUSTCODE = searchActivity.userInfo.getCustCode();
            parameters.STAFFCODE = searchActivity.userInfo.getStaffCode();
            // searchType "0" puts the keyword in BANKACCT; any other value, including null, puts
            // it in CONTRACTID.
            if ("0".equals(searchActivity.searchType)) {
                parameters.BANKACCT = searchActivity.keyword;
            } else {
                parameters.CONTRACTID = searchActivity.keyword;
            }
            String jsonResponse = loader.querySign(searchActivity.userInfo, parameters);

            result = ResponseParser.parseJsonStatus(jsonResponse);
            if ("000000".equals(result.get(0))) {
                JSONObject root = new JSONObject(jsonResponse);
                JSONObject responseNode = root.getJSONObject("Response");
                JSONObject parameterNode = responseNode.getJSONObject("PayPlatResponseParameter");
                JSONObject dataSet = parameterNode.getJSONObject("RESULTDATESET");
                // The customer-name line shows the CUSTCODE field of the reply.
                String custName=dataSet.getString("CUSTCODE");
                String bankacct=dataSet.getString("BANKACCT");
                String contractId=dataSet.getString("CONTRACTID");

                resultBuffer.append("客户名称：").append(custName).append("\n");
                resultBuffer.append("银行账户：").append(bankacct).append("\n");
                resultBuffer.append("签约    ID：").append(contractId).append("\n");
            }


        } catch (Exception e) {
            // An exception after lines were appended keeps them in resultBuffer while the code
            // becomes "091102" with an unknown-error message.
            result.put(0, "091102");
            result.put(1, "未知错误");
        }

        return result;
    }


    @Override
    protected void handleResult(SparseArray<Object> result) {
        super.handleResult(result);
        // Fewer than two entries skips showResult entirely.
        if (result != null && result.size() > 1) {
            String rspCode = (String) result.get(0);
            String rspMessage = (String) result.get(1);

            searchActivity.showResult(resultBuffer.toString(), rspCode, rspMessage);
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        return querySignInfo();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
