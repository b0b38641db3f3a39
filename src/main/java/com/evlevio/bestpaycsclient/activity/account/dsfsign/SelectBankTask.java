/*
 * Queries the bank list for the account type and card flag chosen on DsfSignSecondActivity.
 * queryBank runs through doInBackground, sends the request through BankSignRequestBuilder and, on
 * code "000000", stores the parsed list in the activity's banks field; handleResult shows a
 * failure dialog for any other code.
 */
package com.evlevio.bestpaycsclient.activity.account.dsfsign;

import android.util.SparseArray;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.entity.request.parameters.CardFlagParameter;
import com.evlevio.bestpaycsclient.service2.BankSignRequestBuilder;
import com.evlevio.bestpaycsclient.task.BaseProgressTask;
import com.evlevio.bestpaycsclient.util.ResponseParser;
import com.evlevio.bestpaycsclient.util.ResponseParser3;
import com.evlevio.bestpaycsclient.view.DialogBuilder;
import com.evlevio.bestpaycsclient.view.MessageDialog;

/**
 * 请求查询银行
 */
final class SelectBankTask extends BaseProgressTask {


    /**
     * Supplies the request fields and receives the parsed bank list.
     */
    DsfSignSecondActivity signActivity;

    public SelectBankTask(DsfSignSecondActivity signActivity, BaseActivity activity, String tag) {
        super(activity, tag);
        this.signActivity=signActivity;
    }

    /**
     * 查询银行
     *
     * @return Result response
     */
    private SparseArray<Object> queryBank(){
        SparseArray<Object> result = new SparseArray<Object>();
        try {
            BankSignRequestBuilder loader = new BankSignRequestBuilder(signActivity.application);
            CardFlagParameter parameters = new CardFlagParameter();
            parameters.CUSTCODE = signActivity.userInfo.getCustCode();
            parameters.STAFFCODE = signActivity.userInfo.getStaffCode();
            // The query is filtered by the account type and card flag held on the activity.
            parameters.PRIVATEFLAG=signActivity.accountType;
            parameters.CARDFLAG = signActivity.kasheLogo;
            String jsonResponse = loader.queryBankList(signActivity.userInfo,parameters);
            String sb1="=======jsonResponse111============"+jsonResponse;

            result = ResponseParser.parseJsonStatus(jsonResponse);
            // banks is written from the background thread and only on success; on failure it keeps
            // its previous value.
            if ("000000".equals(result.get(0))) {
                signActivity.banks = ResponseParser3.parseBankList(jsonResponse);
            }
        } catch (Exception e) {
            // Any exception, also one thrown while parsing a success reply, replaces keys 0 and 1
            // with code "091102" and an unknown-error message, which the dialog then shows.
            result.put(0, "091102");
            result.put(1, "未知错误");
        }
        return result;
    }

    @Override
    protected void handleResult(SparseArray<Object> result) {
        super.handleResult(result);
        if (result != null && result.size() > 1) {
            String rspCode = (String) result.get(0);
            String rspMessage = (String) result.get(1);
            // The dialog shows the message followed by the code in full-width brackets; a success
            // shows nothing here.
            if (!"000000".equals(rspCode)) {

                MessageDialog notice = DialogBuilder.createBuilder(signActivity.getApplicationContext(), signActivity.getSupportFragmentManager())
                        .setTitle(R.string.select_failure)
                        .setMessage(rspMessage + "（" + rspCode + "）")
                        .setPositiveButtonText(R.string.go_back)
                        .setTag("seach_bank_fail");
                notice.show();
            }
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        return queryBank();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
