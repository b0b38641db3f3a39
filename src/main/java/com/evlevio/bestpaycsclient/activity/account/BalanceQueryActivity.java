/*
 * Shows the balances of the fund account and the clearing account. onCreate shows the spinner,
 * hides the balance block and starts BalanceQueryTask. showBalance then fills the views for
 * product types 1, 3 and 4, hiding the clearing block when there is no 0300 item. Any exception
 * while filling the views hides the block and raises a query_data_error dialog; confirming it
 * retries the query and cancelling it navigates up.
 */
package com.evlevio.bestpaycsclient.activity.account;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.entity.AccountBalanceInfo;
import com.evlevio.bestpaycsclient.entity.FundAccountItem;
import com.evlevio.bestpaycsclient.entity.UserInfo;
import com.evlevio.bestpaycsclient.util.CommonUtils;
import com.evlevio.bestpaycsclient.view.DialogBuilder;

import java.util.HashMap;

/**
 * <p>
 * Description:余额查询 Activity
 */
public class BalanceQueryActivity extends BaseActivity implements View.OnClickListener {// 余额查询
    /**
     * Shown while a query runs; showBalance always hides it, and the retry path shows it again.
     */
    ProgressBar loadingBar;  //接口访问时的加载动画
    // *******余额显示布局*********
    LinearLayout balanceLayout;

    private RelativeLayout accountNameLayout;
    TextView accountNameText;


    private RelativeLayout fundAccountLayout;  // 资金账户布局
    TextView fundAvailableText;
    TextView fundUnavailableText;
    TextView fundTotalText;

    RelativeLayout clearAccountLayout;  // 清算布局
    TextView clearAvailableText;
    TextView clearUnavailableText;
    TextView clearTotalText;

    private AsyncTask<Object, Object, SparseArray<Object>> queryTask;

    long lastQueryTime = 0;

    // 显示资金账户（0001）和清算账户（0300）的余额
    static void showBalance(BalanceQueryActivity activity, AccountBalanceInfo balanceInfo, UserInfo info) {
        // Everything that reads the response runs inside this try, so a missing 0001 item or a
        // null argument ends in the error dialog rather than a crash.
        try {
            balanceInfo.getBankMode();
            String productsInfo = "================products=========" + info.getProducts();
            HashMap<String, FundAccountItem> balances = balanceInfo.getFundAccountItems();
            String accountName = info.getCustCode();
            // Only product types 1, 3 and 4 fill the views; any other type leaves them as laid out
            // but still reveals the balance block.
            switch (info.getProductType()) {
                case 1:
                case 3:
                case 4:
                    activity.accountNameText.setText(accountName);
                    FundAccountItem fundBalance = balances.get("0001");
                    // Each amount is passed through CommonUtils.formatMoney before display.
                    activity.fundAvailableText.setText(CommonUtils.formatMoney(fundBalance.getActiveBalance()));
                    activity.fundUnavailableText.setText(CommonUtils.formatMoney(fundBalance.getFrozenBalance()));
                    activity.fundTotalText.setText(CommonUtils.formatMoney(fundBalance.getBalance()));
                    FundAccountItem clearBalance = balances.get("0300");
                    // The clearing figures are filled in when a 0300 item exists; otherwise the
                    // clearing block is hidden. The fund figures stay shown either way.
                    if (clearBalance != null) {
                        activity.clearAvailableText.setText(CommonUtils.formatMoney(clearBalance.getActiveBalance()));
                        activity.clearUnavailableText.setText(CommonUtils.formatMoney(clearBalance.getFrozenBalance()));
                        activity.clearTotalText.setText(CommonUtils.formatMoney(clearBalance.getBalance()));
                        break;
                    }
                    activity.clearAccountLayout.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            // Reached only when filling the views succeeded; the catch below makes the block
            // invisible instead.
            activity.balanceLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Log.e("BestPayEEClient", "初化布局数据出错! ", e);
            activity.balanceLayout.setVisibility(View.INVISIBLE);
            DialogBuilder.create(activity.getApplicationContext(), activity.getSupportFragmentManager())
                    .setTitle(R.string.query_balance_failure)
                    .setMessage(R.string.query_data_error)
                    .setPositiveButtonText(R.string.continuce_query_balance)
                    .setNegativeButtonText(R.string.go_back)
                    .setTag("query_data_error").show();
        }
        // Placed outside the try, so the spinner is hidden on success and on error alike.
        activity.loadingBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Cancels any earlier query before starting a new one, so repeated retries keep only a single
     * query in the field.
     */
    private void onResult() {
        cancelTask(queryTask);
        queryTask = new BalanceQueryTask(this, this).execute();
    }

    @Override
    public final void onDialogConfirm(String fragTag, int whichBUtton) {
        super.onDialogConfirm(fragTag, whichBUtton);
        // query_data_error comes from showBalance. For either tag, confirming shows the spinner
        // again, because showBalance hid it, and re-runs the query.
        if ("query_data_error".equals(fragTag) || "query_failure".equals(fragTag)) {
            loadingBar.setVisibility(View.VISIBLE);
            onResult();
        }
    }

    @Override
    public final void onDialogCancel(String fragTag, int whichButton) {
        super.onDialogCancel(fragTag, whichButton);
        if ("query_data_error".equals(fragTag) || "query_failure".equals(fragTag)) {
            // Cancelling a failure dialog leaves through NavUtils to the parent activity declared
            // for this one.
            NavUtils.navigateUpFromSameTask(this);
        }
    }

    @Override
    public void onClick(View v) {
        // No view ID is handled, so every click falls through to the default branch.
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_query);

        loadingBar = (ProgressBar) findViewById(R.id.progressBar);
        balanceLayout = (LinearLayout) findViewById(R.id.balanceShowLayout);
        // Until showBalance runs, only the spinner is visible, and the GONE balance block takes no
        // space.
        loadingBar.setVisibility(View.VISIBLE);
        balanceLayout.setVisibility(View.GONE);

        // 账户名称布局
        accountNameLayout = (RelativeLayout) findViewById(R.id.accountNameLayout);
        accountNameText = (TextView) findViewById(R.id.accountNameShow);

        // 资金账户布局
        fundAccountLayout = (RelativeLayout) findViewById(R.id.fundAccountLayout);
        fundAvailableText = (TextView) findViewById(R.id.fundAvailableBalanceShow);
        fundUnavailableText = (TextView) findViewById(R.id.fundUnavailableBalanceShow);
        fundTotalText = (TextView) findViewById(R.id.fundTotalBalanceShow);

        // 清算账户布局
        clearAccountLayout = (RelativeLayout) findViewById(R.id.clearAccountLayout);
        clearAvailableText = (TextView) findViewById(R.id.clearAvailableBalanceShow);
        clearUnavailableText = (TextView) findViewById(R.id.clearUnavailableBalanceShow);
        clearTotalText = (TextView) findViewById(R.id.clearTotalBalanceShow);
        // The query starts only after every view field is assigned.
        onResult();
    }

    @Override
    protected void onDestroy() {
        // Cancels the running query before the base class tears down.
        cancelTask(queryTask);
        super.onDestroy();
    }

}
