/*
 * Shows the signed-in agent's account details and the binding state of the withdrawal card.
 * onCreate reads the binding status and bank code from the inherited userInfo, sets up the binding
 * label and button from them, and then starts the account query. showAccountInfo, startStatusQuery
 * and startBankQuery are static entry points: the first writes into this activity's views, and the
 * other two launch further queries. Each query kind keeps its own task field, and starting one
 * cancels the earlier task in that field. A dialog tagged QUERY_FAILRE either retries the account
 * query or returns to MainActivity, and onDestroy cancels all three tasks.
 */
package com.evlevio.bestpaycsclient.activity.account;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.activity.main.MainActivity;
import com.evlevio.bestpaycsclient.entity.response.AccountInfo;
import com.evlevio.bestpaycsclient.util.CommonUtils;

/**
 * <p>
 * Description:账户信息 Activity
 */
public class AccountInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 加载中
     */
    LinearLayout loadingLayout;
    /**
     * 账户信息布局
     */
    LinearLayout accountInfoLayout;
    /**
     * 操作员代码
     */
    TextView agentCodeText;
    /**
     * 操作员姓名
     */
    TextView agentNameText;
    /**
     * 联系地址
     */
    TextView addressText;
    /**
     * 联系人
     */
    TextView contacterText;
    /**
     * 联系电话
     */
    TextView contactPhoneText;

    private LinearLayout bankInfoLayout;

    TextView bindingStatusText;

    Button bindingButton;

    /**
     * 提款银行卡号
     */
    TextView bankAccountText;

    private AsyncTask<Object, Object, SparseArray<Object>> accountQueryTask;

    AsyncTask<Object, Object, SparseArray<Object>> statusQueryTask;
    AsyncTask<Object, Object, SparseArray<Object>> bankQueryTask;

    String bindingStatus;

    String bankCode;

    // 显示账户信息，联系人和联系电话做掩码处理
    static void showAccountInfo(AccountInfoActivity activity, AccountInfo info) {
        // Concatenating with an empty string turns the value into text, so a null value shows as
        // the literal text null; the address line has no such conversion.
        activity.agentCodeText.setText(info.getAgentCode() + "");
        activity.agentNameText.setText(info.getAgentName() + "");
        activity.addressText.setText(info.getAddress());
        // The two numbers passed to CommonUtils.maskString are the start and end positions of the
        // masked part: 0 to 1 for the contact name and 3 to 7 for the phone number.
        String contacter = CommonUtils.maskString(info.getContacter(), 0, 1);
        activity.contacterText.setText(contacter);
        String contactPhone = CommonUtils.maskString(info.getContactPhone(), 3, 7);
        activity.contactPhoneText.setText(contactPhone);
    }

    /**
     * Runs the account-info query; it is called from onCreate and again when the user confirms the
     * QUERY_FAILRE dialog.
     */
    private void onResult() {
        cancelTask(accountQueryTask);
        accountQueryTask = new AccountInfoTask(this, this).execute();
    }

    static void startStatusQuery(AccountInfoActivity activity) {
        activity.cancelTask(activity.statusQueryTask);
        activity.statusQueryTask = new BindingCardStatusTask(activity, activity).execute();
    }

    static void startBankQuery(AccountInfoActivity activity) {
        activity.cancelTask(activity.bankQueryTask);
        activity.bankQueryTask = new AccountBankInfoTask(activity, activity).execute();
    }

    @Override
    public final void onDialogConfirm(String fragTag, int whichBUtton) {
        super.onDialogConfirm(fragTag, whichBUtton);
        // Only the QUERY_FAILRE dialog is handled here; every other tag is left to BaseActivity.
        if ("QUERY_FAILRE".equals(fragTag)) {
            onResult();
        }
    }

    @Override
    public final void onDialogCancel(String fragTag, int whichButton) {
        super.onDialogCancel(fragTag, whichButton);
        if ("QUERY_FAILRE".equals(fragTag)) {
            // Cancelling the failure dialog leaves the screen entirely, opening MainActivity and
            // finishing this activity.
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_binding:
                startActivity(new Intent(this, BindingCardLocalActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_info);

        bindingStatus = userInfo.getBindCard();
        bankCode = userInfo.getBankMode();

        // 初始化控件
        loadingLayout = (LinearLayout) findViewById(R.id.laytLoading);
        accountInfoLayout = (LinearLayout) findViewById(R.id.laytAccountInfo);
        agentCodeText = (TextView) findViewById(R.id.t_agentCode_value);
        agentNameText = (TextView) findViewById(R.id.t_agentName_value);
        addressText = (TextView) findViewById(R.id.t_addr_value);
        contacterText = (TextView) findViewById(R.id.t_contacter_value);
        contactPhoneText = (TextView) findViewById(R.id.t_contactphone_value);
        bankInfoLayout = (LinearLayout) findViewById(R.id.ll_bankinfo);
        bindingStatusText = (TextView) findViewById(R.id.tv_binding_status);
        bankAccountText = (TextView) findViewById(R.id.tv_bank_account);
        bindingButton = (Button) findViewById(R.id.btn_binding);

        bindingButton.setOnClickListener(this);

        // Status "0" marks the card as unbound in red and offers the apply button. Status "1" sets
        // the settings text but hides the button and leaves the status label as laid out. Status
        // "2" marks binding in progress in red and hides the button. Any other value keeps the
        // layout defaults.
        if ("0".equals(bindingStatus)) {
            bindingStatusText.setText(R.string.label_status_unbinding);
            bindingStatusText.setTextColor(Color.RED);
            bindingButton.setText(R.string.t_btn_binding_apply);

        } else if ("1".equals(bindingStatus)) {
            bindingButton.setText(R.string.t_btn_binding_settings);
            bindingButton.setVisibility(View.GONE);
        } else if ("2".equals(bindingStatus)) {
            bindingStatusText.setText(R.string.label_status_in_binding);
            bindingStatusText.setTextColor(Color.RED);
            bindingButton.setVisibility(View.GONE);
        }

        // With this bank code the whole bank card section is hidden.
        if ("BT1014".equals(bankCode)) {
            bankInfoLayout.setVisibility(View.GONE);
        }
        // Started last, once every view field is assigned and the binding controls are set up.
        onResult();
    }

    @Override
    protected void onDestroy() {
        // Cancels each query task the activity may have started, before the base class tears down.
        cancelTask(accountQueryTask);
        cancelTask(statusQueryTask);
        cancelTask(bankQueryTask);
        super.onDestroy();
    }
}
