/*
 * Takes a collection request, made up of the payee account, an amount, the pay password and an
 * optional memo, and submits it through ReceivableTask. Tapping the account button runs
 * ReceivableListTask to fill it in. The confirm button validates the inputs in order and, when a
 * U-key was found in onCreate, first hands amount plus password to an external signing activity,
 * continuing in onActivityResult. Dialog tags drive what follows the task: success clears the form
 * or returns to the main screen, failure clears the password, and an error while the task runs
 * cancels it and offers to leave.
 */
package com.evlevio.bestpaycsclient.activity.account;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.activity.main.MainActivity;
import com.evlevio.bestpaycsclient.entity.QueryResult;
import com.evlevio.bestpaycsclient.util.ActivityStack;
import com.evlevio.bestpaycsclient.util.CommonUtils;
import com.evlevio.bestpaycsclient.util.InputTextWatcher;
import com.evlevio.bestpaycsclient.util.StringUtils;
import com.evlevio.bestpaycsclient.util.SignUtils;
import com.evlevio.bestpaycsclient.view.CustomEditText;
import com.evlevio.bestpaycsclient.view.PassInput;
import com.evlevio.bestpaycsclient.view.DialogBuilder;
import com.evlevio.bestpaycsclient.view.MessageDialog;

/**
 * 我要收款
 */
public class ReceivableActivity extends BaseActivity implements
        View.OnClickListener {
    CustomEditText amountEdit;
    private PassInput passwordInput;
    private CustomEditText memoEdit;
    Button receiveAccountButton;
    private Button confirmButton;

    QueryResult receivableInfo;

    String payeeName = "";
    /**
     * Read when the DIALOG_FAIL dialog is confirmed: the code 002136 closes this screen and every
     * activity in ActivityStack.
     */
    String resultCode = ""; // 结果编码
    /**
     * Chooses which message the dialog uses after a running submit is cancelled.
     */
    Boolean isRecharge = false;

    /**
     * Kept so the previous query or submit can be cancelled before a new one starts.
     */
    AsyncTask<Object, Object, SparseArray<Object>> queryTask;
    AsyncTask<Object, Object, SparseArray<Object>> receiveTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receivable);
        receiveAccountButton = (Button) this.findViewById(R.id.et_receive_account);
        receiveAccountButton.setOnClickListener(this);

        amountEdit = (CustomEditText) this.findViewById(R.id.et_receive_amount);
        passwordInput = (PassInput) this.findViewById(R.id.et_pwd);
        passwordInput.showNumberChangeLayout();
        passwordInput.addPasswordTextWatcher(new InputTextWatcher(passwordInput.getCustomEditText()));
        passwordInput.setHint(R.string.hint_please_enter_pay_password);
        passwordInput.setMaxLength(12);
        memoEdit = (CustomEditText) this.findViewById(R.id.et_memo);
        memoEdit.addTextChangedListener(new InputTextWatcher());

        confirmButton = (Button) this.findViewById(R.id.btn_receive_confirm);
        confirmButton.setOnClickListener(this);

        amountEdit.addTextChangedListener(new ReceivableAmountWatcher(this));

        // needSign is set only here, so the signing path is fixed for the life of this screen.
        this.needSign = SignUtils.isUkeyAvailable(this);
    }

    /**
     * Cancels any earlier submit, then passes the password, amount, account text and memo as
     * positional arguments in that order.
     */
    private void onResult() {
        this.cancelTask(this.receiveTask);
        ReceivableTask task = new ReceivableTask(this, this, "处理中...");
        this.receiveTask = task.execute(passwordInput.getPassword(),
                amountEdit.getText().toString(), receiveAccountButton.getText().toString(),
                memoEdit.getText().toString());
    }

    @Override
    public final void onDialogConfirm(String tag, int which) {
        super.onDialogConfirm(tag, which);
        // Confirming success clears every field for a new entry and puts the account button back
        // to its prompt hint.
        if ("DIALOG_SUCCESS".equals(tag)) {
            amountEdit.setText("");
            amountEdit.requestFocus();
            passwordInput.setPasswordText("");
            memoEdit.setText("");
            receiveAccountButton.setHint("点击获取");
            receiveAccountButton.setText("");
        }
        if ("DIALOG_FAIL".equals(tag)) {
            passwordInput.setPasswordText("");
            if ("002136".equals(resultCode)) {
                this.finish();
                ActivityStack.getInstance();
                ActivityStack.finishAll();
            }
        } else if ("cancel_recharge".equals(tag)) {
            this.finish();
        }
    }

    @Override
    public final void onDialogCancel(String tag, int which) {
        super.onDialogCancel(tag, which);
        // Cancelling the success dialog leaves for the main screen instead of clearing the form.
        if ("DIALOG_SUCCESS".equals(tag)) {
            this.startActivity(new Intent(this.getApplicationContext(),
                    MainActivity.class));
            this.finish();
        }
    }

    @Override
    public final void onDialogError(String tag, int which) {
        super.onDialogError(tag, which);
        if ("progress_default".equals(tag)) {
            // Acts only while the submit is still running: the task is cancelled and the user is
            // told, and confirming that cancel_recharge dialog closes the screen.
            if (this.receiveTask != null
                    && this.receiveTask.getStatus() == AsyncTask.Status.RUNNING) {
                this.cancelTask(this.receiveTask);

                MessageDialog md;
                md = DialogBuilder
                        .createBuilder(this.getApplicationContext(),
                                this.getSupportFragmentManager())
                        .setTitle(R.string.title_warm_prompt_recharge)
                        .setMessage(isRecharge ? R.string.msg_warm_prompt_recharge
                                : R.string.msg_warm_prompt_recharge_cancle)
                        .setPositiveButtonText(R.string.confirm).setTag("cancel_recharge");
                md.show();
            }
        }
    }

    /**
     * 是否需要通过U盾插件签名
     */
    private Boolean needSign = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        String debug = "===================================="
                + resultCode;

        // A null result is ignored, and requestCode is not checked. OPR_RESULT defaults to -1 when
        // absent, which matches no case, so nothing happens. 0 reads SIGNED_DATA and goes on to
        // submit, while 1 to 5 each show a warning and stop.
        if (result != null) {
            int oprResult = result.getIntExtra("OPR_RESULT", -1);
            switch (oprResult) {
                case 0:
                    String signedData = "";
                    // Encoding failures are only printed, so the submit still runs.
                    try {
                        byte[] bs = result.getByteArrayExtra("SIGNED_DATA");
                        signedData = SignUtils.encodeSignedData(bs);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    debug = "SIGNED_DATA==================" + signedData;
                    this.onResult();
                    break;
                case 1:
                    showWarning("U盾环境不具备");
                    break;
                case 2:
                    showWarning("U盾插件版本需更新");
                    break;
                case 3:
                    showWarning("U盾已锁定");
                    break;
                case 4:
                    showWarning("本应用未关联证书");
                    break;
                case 5:
                    showWarning("本应用关联证书已过期");
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press hides the password keyboard; only a press with the keyboard hidden
        // closes the screen.
        if(passwordInput.isKeyboardShowing()){
            passwordInput.hideKeyboard();
        }else{
            this.finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_receive_account:
                 {
                    this.cancelTask(queryTask);
                    ReceivableListTask task = new ReceivableListTask(
                            this, this, "查询中...");
                    this.queryTask = task.execute();
                }
                break;
            case R.id.btn_receive_confirm: {
                String receiveAccount = receiveAccountButton.getText()
                        .toString();
                String toastInfo = "";
                String amount = amountEdit.getText().toString();
                String password = passwordInput.getPassword().toString();
                // Checks run in order, and the first failure shows its message and returns: the
                // account, then the amount within the bounds given to validateAmount, then the pay
                // password format, then the memo, which is optional but may not contain special
                // characters.
                if (StringUtils.isEmpty(receiveAccount)) {
                    toastInfo = "收款账户不能为空";
                    showInfo(toastInfo);
                    return;
                }

                toastInfo = CommonUtils.validateAmount(amount, "收款", 0L,
                        10000000L);
                if (StringUtils.isNotEmpty(toastInfo)) {
                    this.showToastText(toastInfo);
                    return;
                }

                toastInfo = CommonUtils.checkPayPassword(password);
                if (StringUtils.isNotEmpty(toastInfo)) {
                    this.showToastText(toastInfo);
                    return;
                }

                String memo = memoEdit.getText().toString();
                if (memo != null
                        && !"".equals(memo)
                        && CommonUtils.containsSpecialChars(memo)) {
                    toastInfo = "备注信息不能含有字符" + CommonUtils.FORBIDDEN_CHARS_TEXT;
                    showInfo(toastInfo);
                    return;
                }

                // With needSign the request goes through the signing activity instead of straight
                // to onResult. For amount "12.50" and password "123456" the bytes signed are those
                // of "12.50123456", encoded with the platform default charset.
                if (this.needSign) {
                    // 调用U盾插件对金额和密码签名
                    byte[] signData = (amount + password).getBytes();

                    Intent intent = new Intent(
                            "com.gsta.ukeyesurfing.needpinverify");
                    Bundle bundle = new Bundle();
                    bundle.putInt("OPR_TYPE", 1);
                    bundle.putByteArray("TO_BE_SIGNED_DATA", signData);
                    bundle.putString("HASH_ALGORITHM", "SHA-256");
                    bundle.putString("SP_USERID", "12345");
                    intent.putExtras(bundle);

                    // The intent is sent only if some activity can handle it; when none can, the
                    // method still returns and nothing is submitted.
                    PackageManager pm = this.getPackageManager();
                    boolean flag = pm.queryIntentActivities(intent, 0).size() > 0;
                    if (flag) {
                        Signature[] signatures;
                        try {
                            signatures = pm.getPackageInfo(getApplicationContext().getPackageName(),
                                    PackageManager.GET_SIGNATURES).signatures;
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                            signatures = null;
                        }
                        if (signatures != null) {
                            Math.abs(signatures[0].hashCode());
                        }
                        // onActivityResult does not check request code 0, so any result carrying
                        // OPR_RESULT is handled there.
                        startActivityForResult(intent, 0);
                    }
                    return;
                }
                this.onResult();
            }
            break;
        }
    }
}
