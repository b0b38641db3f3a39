/*
 * Withdraws funds from the account to its bound bank card. onCreate wires up the form and starts
 * AccountBalanceBankTask; showBankInfo then fills in the masked card, the account type and the
 * available balance, and reveals the form in place of the spinner. Tapping withdraw validates the
 * amount and pay password, converts the amount to fen, and checks it against the balance and the
 * per-transaction cap. It then either starts AccountWithdrawTask at once or, when a U-key is
 * available, first sends the data out for signing and resumes in onActivityResult. The balance
 * query and the withdrawal share withdrawTask, so starting either one cancels the other. Result
 * and error dialogs are routed back here by their tag.
 */
package com.evlevio.bestpaycsclient.activity.account;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.entity.AccountBalanceInfo;
import com.evlevio.bestpaycsclient.entity.AccountBankInfo;
import com.evlevio.bestpaycsclient.entity.AccountWithdrawInfo;
import com.evlevio.bestpaycsclient.util.CommonUtils;
import com.evlevio.bestpaycsclient.util.InputTextWatcher;
import com.evlevio.bestpaycsclient.util.SignUtils;
import com.evlevio.bestpaycsclient.util.StringUtils;
import com.evlevio.bestpaycsclient.util.ViewUtils;
import com.evlevio.bestpaycsclient.view.CustomEditText;
import com.evlevio.bestpaycsclient.view.DialogBuilder;
import com.evlevio.bestpaycsclient.view.PassInput;

import java.math.BigDecimal;

public class AccountWithdrawDepositActivity extends BaseActivity implements View.OnClickListener {// 账户提现

    ProgressBar loadingBar;
    LinearLayout withdrawLayout;
    TextView bindingBankText;
    TextView flagText;
    TextView cardNumberText;
    TextView accountNameText;
    private CustomEditText amountInput;
    TextView balanceText;
    private PassInput passwordInput;
    AccountBankInfo bankInfo;
    AccountWithdrawInfo accountProfile;
    AccountBalanceInfo accountQueryResult;
    private AsyncTask<Object, Object, SparseArray<Object>> withdrawTask;
    /**
     * Chooses between the two warning messages shown when the progress dialog reports an error
     * during a withdrawal.
     */
    Boolean cancelable = false;
    /**
     * Holds the amount from the last withdraw tap, in fen once validated, so that onActivityResult
     * can reuse it after signing succeeds.
     */
    private String amount = "";  // 提现金额
    /**
     * Available balance in fen, kept as a string and shown through fenToYuan. Until showBankInfo
     * replaces it, the zero default makes every positive amount fail the balance check.
     */
    String balance = "0.00"; // 可用余额
    private String bankCode = "";
    private Boolean ukeyEnabled = false;
    /**
     * Set to 对私 or 对公 by showBankInfo; onClick reads it to pick the cap message.
     */
    String accountType = "对公"; // 账户类型

    // 显示绑定的银行卡信息和可用余额
    static void showBankInfo(AccountWithdrawDepositActivity activity, AccountBankInfo bankInfo,
            AccountBalanceInfo balanceInfo) {
        activity.bindingBankText.setText(bankInfo.getBankName());
        // A priFlag of "1" means 对私; any other value, including null, means 对公.
        activity.accountType = "1".equals(bankInfo.getPriFlag()) ? "对私" : "对公";
        activity.flagText.setText("（" + activity.accountType + "）");
        String cardNumber = bankInfo.getAcctCode();
        // Masks the card number from position 4 to its length minus 4, for example 4 to 12 for a
        // 16-digit number. The card number must not be null, because its length is read.
        activity.cardNumberText.setText(CommonUtils.maskString(cardNumber, 4, cardNumber.length() - 4));
        activity.accountNameText.setText(CommonUtils.maskString(bankInfo.getAcctName(), 0, 1));
        // The balance is replaced only when the activity already holds accountQueryResult and the
        // response has a 0001 fund item; otherwise the previous balance and its text stay.
        if (activity.accountQueryResult != null && balanceInfo.getFundAccountItems().get("0001") != null) {
            activity.balance = balanceInfo.getFundAccountItems().get("0001").getActiveBalance();
            activity.balanceText.setText(ViewUtils.buildColoredText("", CommonUtils.fenToYuan(activity.balance), "元", "#ea0101"));
        }
        // Whatever the balance outcome, the spinner is hidden and the form is shown; the checks
        // skip visibility changes that are already in effect.
        if (View.INVISIBLE != activity.loadingBar.getVisibility()) {
            activity.loadingBar.setVisibility(View.INVISIBLE);
        }
        if (activity.withdrawLayout.getVisibility() != View.VISIBLE) {
            activity.withdrawLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the amount in fen and the pay password with spaces removed. It replaces whatever task
     * withdrawTask held, including an unfinished balance query.
     */
    private void startWithdraw(String amount, String passwd) {
        cancelTask(withdrawTask);
        withdrawTask = new AccountWithdrawTask(this, this, "提现中...").execute(amount, passwd);
    }

    /**
     * Reloads the bank card and balance through the same field that holds withdrawals.
     */
    private void onResult() {
        cancelTask(withdrawTask);
        withdrawTask = new AccountBalanceBankTask(this, this).execute();
    }

    @Override
    public final void onDialogConfirm(String fragTag, int which) {
        super.onDialogConfirm(fragTag, which);
        // Confirming the load-failure dialog retries the bank and balance query.
        if ("query_account_bank_info_failre".equals(fragTag)) {
            onResult();
        }
        // After a success or failure result, the form is cleared for another attempt. The balance
        // is reloaded unless bankCode is 002135 or 002136.
        if ("account_widthdraw_succeed".equals(fragTag) || "account_widthdraw_failure".equals(fragTag)) {
            amountInput.setText("");
            amountInput.requestFocus();
            passwordInput.setPasswordText("");
            if (!bankCode.equals("002135") && !bankCode.equals("002136")) {
                onResult();
            }
        }

        // Confirming the warning built in onDialogError closes the screen.
        if ("cancel_recharge".equals(fragTag)) {
            finish();
        }
    }

    @Override
    public final void onDialogCancel(String fragTag, int whichButton) {
        super.onDialogCancel(fragTag, whichButton);
        // Cancelling the load-failure dialog or either result dialog closes the screen instead of
        // retrying.
        if ("query_account_bank_info_failre".equals(fragTag)
                || "account_widthdraw_succeed".equals(fragTag)
                || "account_widthdraw_failure".equals(fragTag)) {
            finish();
        }
    }

    @Override
    public final void onDialogError(String fragTag, int which) {
        super.onDialogError(fragTag, which);
        // Acts only when the progress dialog reports an error while the task in withdrawTask is
        // still running. The task is cancelled and a warning tagged cancel_recharge is shown;
        // confirming that warning finishes the activity.
        if ("progress_default".equals(fragTag) && withdrawTask != null && withdrawTask.getStatus() == AsyncTask.Status.RUNNING) {
            cancelTask(withdrawTask);
            DialogBuilder.create(this.getApplicationContext(), getSupportFragmentManager())
                    .setTitle(R.string.title_warm_prompt_recharge)
                    .setMessage(cancelable ? R.string.msg_warm_prompt_recharge : R.string.msg_warm_prompt_recharge_cancle)
                    .setPositiveButtonText(R.string.confirm)
                    .setTag("cancel_recharge").show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int intResult;
        // A missing OPR_RESULT reads as -1, which matches no case, so null data and unknown codes
        // are both ignored; the request code is not checked.
        if (data != null) {
            intResult = data.getIntExtra("OPR_RESULT", -1);
            switch (intResult) {
                case 0:// 签名成功
                    String sData = "";
                    try {
                        // If encoding the signed data fails, the error is printed and the
                        // withdrawal still goes ahead.
                        sData = SignUtils.encodeSignedData(data
                                .getByteArrayExtra("SIGNED_DATA"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // After a successful signature, the withdrawal starts with the stored fen
                    // amount and a password read afresh from the input.
                    String password = CommonUtils.removeSpaces(passwordInput.getPassword());
                    startWithdraw(amount, password);
                    break;
                case 1:// env_error
                    showWarning("U盾环境不具备");
                    break;
                case 2:// 插件版本需更新
                    showWarning("U盾插件版本需更新");
                    break;
                case 3:// 已锁定
                    showWarning("U盾已锁定");
                    break;
                case 4:// 无证书
                    showWarning("本应用未关联证书");
                    break;
                case 5:// 证书过期
                    showWarning("本应用关联证书已过期");
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnWithDraw:
                // The amount is kept in the field so the U-key path can resume with it in
                // onActivityResult.
                amount = CommonUtils.removeSpaces(amountInput.getText().toString());
                String password = CommonUtils.removeSpaces(passwordInput.getPassword());
                // Both validators return an error message; any non-empty message is shown as a
                // toast and stops the withdrawal.
                final String isEmpty = CommonUtils.validateAmount(amount, "提现", 0L, 10000000L);
                if (StringUtils.isNotEmpty(isEmpty)) {
                    showToastText(isEmpty);
                    return;
                }
                String checkPasswd = CommonUtils.checkPayPassword(password);
                if (StringUtils.isNotEmpty(checkPasswd)) {
                    showToastText(checkPasswd);
                    return;
                }

                // From here the amount is in fen, the same unit as balance. For example, a balance
                // of "50000" (500.00 yuan) rejects an input of 600 yuan, which becomes 60000 fen.
                amount = CommonUtils.yuanToFen(amount);

                BigDecimal bb = new BigDecimal(balance);
                BigDecimal aa = new BigDecimal(amount);
                if (bb.compareTo(aa) < 0) {
                    showToastText("可提现金额不足");
                    return;
                }

                // Both account types share a cap of 1000000000 fen, the 1000万 yuan named in the
                // messages. An accountType other than these two skips the cap.
                if (accountType != null && "对公".equals(accountType)) {
                    final BigDecimal max = new BigDecimal(1000000000);
                    final BigDecimal dbTran = new BigDecimal(amount);
                    if (dbTran.compareTo(max) > 0) {
                        showToastText("对公账号提现金额不能超过1000万/笔");
                        return;
                    }
                } else {
                    if (accountType != null && "对私".equals(accountType)) {
                        final BigDecimal max = new BigDecimal(1000000000);
                        final BigDecimal dbTran = new BigDecimal(amount);
                        if (dbTran.compareTo(max) > 0) {
                            showToastText("对私账号提现金额不能超过1000万/笔");
                            return;
                        }
                    }
                }

                if (!ukeyEnabled) {
                    startWithdraw(amount, password);
                } else {
                    // The data to sign is the fen amount followed directly by the password,
                    // encoded by getBytes() with the platform default charset.
                    String signData = amount + password;

                    byte[] ToBeSignedData = new byte[0];

                    try {
                        ToBeSignedData = signData.getBytes();
                        Intent intent = new Intent("com.gsta.ukeyesurfing.needpinverify");
                        Bundle bundle = new Bundle();
                        bundle.putInt("OPR_TYPE", 1);
                        bundle.putByteArray("TO_BE_SIGNED_DATA", ToBeSignedData);
                        bundle.putString("HASH_ALGORITHM", "SHA-256");
                        bundle.putString("SP_USERID", "12345");
                        intent.putExtras(bundle);

                        PackageManager packageManager = getPackageManager();
                        // The signing request goes out only if some installed activity can handle
                        // the intent; otherwise the tap ends without a message.
                        boolean ishave = packageManager.queryIntentActivities(intent, 0).size() > 0;

                        if (ishave) {
                            Signature[] signs = null;
                            int codehash = 0;

                            try {
                                signs = packageManager.getPackageInfo(this.getApplicationContext().getPackageName(), PackageManager.GET_SIGNATURES).signatures;
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }

                            if (signs != null) {
                                codehash = signs[0].hashCode();
                            }
                            codehash = Math.abs(codehash);

                            // Sent with request code 0; the outcome arrives in onActivityResult.
                            startActivityForResult(intent, 0);
                        }

                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account_withdraw_deposit);

        loadingBar = (ProgressBar) findViewById(R.id.pgbLoading);
        withdrawLayout = (LinearLayout) findViewById(R.id.laytWithdraw);

        bindingBankText = (TextView) findViewById(R.id.txtBindingOfBank);
        flagText = (TextView) findViewById(R.id.txtFlag);

        cardNumberText = (TextView) findViewById(R.id.txtCardNumber);
        accountNameText = (TextView) findViewById(R.id.txtOpenAccountName);
        amountInput = (CustomEditText) findViewById(R.id.edtWithDrawMoney);
        passwordInput = (PassInput) findViewById(R.id.edtPayPassword);
        this.findViewById(R.id.btnWithDraw).setOnClickListener(this);
        balanceText = (TextView) findViewById(R.id.txtBalance);

        amountInput.addTextChangedListener(new InputTextWatcher(amountInput));
        passwordInput.addTextChangedListener(new InputTextWatcher(passwordInput.getCustomEditText()));
        // Pay passwords are limited to 12 characters in the input.
        passwordInput.setMaxLength(12);
        passwordInput.setHint(R.string.hint_pay_password);
        passwordInput.initInput();
        // U-key availability is checked once here and applies to every withdraw tap.
        ukeyEnabled = SignUtils.isUkeyAvailable(this);

        // Starts the bank and balance load; the spinner stays visible until showBankInfo hides it.
        onResult();
    }

    @Override
    protected void onDestroy() {
        // Cancels whichever task withdrawTask currently holds, whether the query or a withdrawal.
        cancelTask(withdrawTask);
        super.onDestroy();
    }

}
