/*
 * Hosts a web page that drives a card-binding flow and reacts to its outcome. onCreate reads the
 * forward URL, order number and bank account from the intent, fills a BankTransferParameter with
 * the user's staff and customer codes, and loads the page with two JavaScript bridges attached.
 * The static helpers are reached from those bridges and callbacks: they start the save or status
 * tasks, route a result code, or flag a retry. Only one BaseProgressTask is kept at a time, in
 * currentTask, and dialog tags tie each dialog's buttons to the next step: retry, close the
 * screen, or go to login.
 */
package com.evlevio.bestpaycsclient.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.activity.main.MainActivity;
import com.evlevio.bestpaycsclient.entity.request.parameters.BankTransferParameter;
import com.evlevio.bestpaycsclient.task.BaseProgressTask;
import com.evlevio.bestpaycsclient.util.CommonUtils;
import com.evlevio.bestpaycsclient.view.WebViewEx;
import com.evlevio.bestpaycsclient.view.DialogBuilder;
import com.evlevio.bestpaycsclient.view.MessageDialog;

/**
 * 绑福通卡
 */
public class BindingCardBangfutongActivity extends BaseActivity implements
        View.OnClickListener {
    private String forwardUrl;
    String bankAcct;
    private String orderNo;
    BankTransferParameter bindParams;

    RelativeLayout loadingLayout;
    WebViewEx webView;
    LinearLayout bangfutongLayout;
    ScrollView finishScrollView;
    TextView finishInfoText;
    ActionBar actionBar;
    /**
     * Set by setRetryRequested and never cleared here; when true, initActionBar retries the bind
     * with OPERTYPE "1" instead of closing the screen.
     */
    boolean retryRequested;

    Runnable retryRunnable = new BindingCardUpdateRunnable(this);
    Runnable successRunnable = new BindingSuccessRunnable(this);

    BaseProgressTask currentTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_card_bangfutong);
        Bundle extras = this.getIntent().getExtras();
        // Without extras there is nothing to load, so the screen closes before any view or WebView
        // setup.
        if (extras == null) {
            finish();
            return;
        }

        this.forwardUrl = extras.getString("FORWARDURL");
        this.orderNo = extras.getString("ORDERNO");
        this.bankAcct = extras.getString("BANKACCT");

        // All three values are required; an empty or missing one closes the screen before the page
        // is loaded.
        if (TextUtils.isEmpty(this.forwardUrl)
                || TextUtils.isEmpty(this.orderNo)
                || TextUtils.isEmpty(this.bankAcct)) {
            finish();
            return;
        }

        this.bindParams = new BankTransferParameter();
        bindParams.STAFFCODE = userInfo.getStaffCode();
        bindParams.CUSTCODE = userInfo.getCustCode();
        bindParams.ORDERNO = this.orderNo;

        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        finishScrollView = (ScrollView) this
                .findViewById(R.id.laytBindingCardFinish);
        finishInfoText = (TextView) this
                .findViewById(R.id.txtBindingCardFinishInfo);
        bangfutongLayout = (LinearLayout) this.findViewById(R.id.laytBangfutong);
        webView = (WebViewEx) this.findViewById(R.id.webBangfutong);
        loadingLayout = (RelativeLayout) this.findViewById(R.id.laytWebLoading);

        this.findViewById(R.id.btnGoBackMain).setOnClickListener(this);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(new BindingCardWebViewClient(this));
        // Both bridges are added before loadUrl so the first page load can already reach them
        // under the names yzf and bestpay.
        webView.addJavascriptInterface(new OldPayJsInterface(this), "yzf");
        webView.addJavascriptInterface(new PayJsInterface(this), "bestpay");
        webView.loadUrl(this.forwardUrl);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        cancelTask(currentTask);
        super.onDestroy();
    }

    // 提交签约数据，OPERTYPE 为 "1" 时显示保存进度提示
    static void startSaveTask(BindingCardBangfutongActivity activity,
            BankTransferParameter params) {
        // Cancelling first keeps a single task in flight. Only OPERTYPE "1", set on the retry path
        // in initActionBar, gets the "保存数据中..." progress text, while "0" from startBinding uses
        // the default constructor.
        activity.cancelTask(activity.currentTask);
        if ("1".equals(params.OPERTYPE)) {
            activity.currentTask = new BindingCardNotificationTask(activity, activity, "保存数据中...");
        } else {
            activity.currentTask = new BindingCardNotificationTask(activity, activity);
        }
        activity.currentTask.execute(params);
    }

    // 根据返回码处理签约结果，失败时从配置文件读取错误描述
    static void handleBindResult(BindingCardBangfutongActivity activity, String code) {
        // Two codes are handled directly: P_0000 posts successRunnable to the UI thread and P_00AA
        // goes to initActionBar. Any other code is looked up as a key in the bundled properties
        // asset, and a missing or empty entry becomes "未知错误".
        if ("P_0000".equals(code)) {
            activity.runOnUiThread(activity.successRunnable);
        } else if ("P_00AA".equals(code)) {
            activity.initActionBar();
        } else {
            String message = CommonUtils.readAssetProperty(activity.getApplicationContext(),
                    "bangfutong/SysCode.properties", code);
            String displayMessage = TextUtils.isEmpty(message) ? "未知错误" : message;
            MessageDialog md = DialogBuilder.createBuilder(activity.getApplicationContext(),
                    activity.getSupportFragmentManager())
                    .setTitle("签约绑卡失败").setMessage(displayMessage)
                    .setNegativeButtonText(R.string.go_back).setNotCancelable();
            // The binding_error tag makes cancelling this dialog call initActionBar;
            // showAllowingStateLoss lets it appear even after the activity has saved its state.
            md.setTag("binding_error");
            md.showAllowingStateLoss();
        }
    }

    private void onResult() {
        Intent intent = new Intent(this, MainActivity.class);
        this.startActivity(intent);
        setResult(RESULT_OK);
        this.finish();
    }

    /**
     * Decides what follows a failure: with a retry flagged it switches OPERTYPE to "1" and posts
     * retryRunnable on the UI thread, otherwise it closes the screen.
     */
    final void initActionBar() {
        if (retryRequested) {
            bindParams.OPERTYPE = "1";
            runOnUiThread(retryRunnable);
        } else {
            this.finish();
        }
    }

    final void showQueryFailureDialog() {
        MessageDialog md = DialogBuilder.createBuilder(this.getApplicationContext(),
                this.getSupportFragmentManager())
                .setTitle(R.string.title_warm_prompt).setMessage(R.string.msg_query_bind_card_failure)
                .setPositiveButtonText(R.string.confirm).setNotCancelable();
        md.setTag("query_bind_card_failure");
        md.showAllowingStateLoss();
    }

    /**
     * The tag bind_card_state lets onDialogError match this task's error, cancel it and show the
     * query failure dialog.
     */
    static void queryBindCardState(BindingCardBangfutongActivity activity) {
        activity.cancelTask(activity.currentTask);
        activity.currentTask = new BindingCardStatusTask2(activity, activity, "查询数据中,请稍后...",
                "bind_card_state");
        activity.currentTask.execute();
    }

    static void startBinding(BindingCardBangfutongActivity activity) {
        // Sets "0" where the retry path sets "1"; startSaveTask reads this value to pick its
        // progress text.
        activity.bindParams.OPERTYPE = "0";
        activity.runOnUiThread(activity.retryRunnable);
    }

    static void setRetryRequested(BindingCardBangfutongActivity activity) {
        activity.retryRequested = true;
    }

    @Override
    public final void onDialogConfirm(String tag, int which) {
        super.onDialogConfirm(tag, which);
        // Confirming a JS alert releases the held JsResult and clears it, so a later confirm does
        // nothing; confirming the query failure dialog sends the user to login.
        if ("jsalert".equals(tag)) {
            if (this.pendingJsResult != null) {
                this.pendingJsResult.confirm();
                this.pendingJsResult = null;
            }
        } else if ("query_bind_card_failure".equals(tag)) {
            this.redirectToLogin();
            this.finish();
        }
    }

    @Override
    public final void onDialogCancel(String tag, int which) {
        super.onDialogCancel(tag, which);
        // Cancelling any of the three error dialogs goes through initActionBar, so each one either
        // retries or closes the screen.
        if ("url_error".equals(tag)) {
            this.initActionBar();
        }
        if ("binding_error".equals(tag)) {
            this.initActionBar();
        }
        if ("received_error".equals(tag)) {
            this.initActionBar();
        }
    }

    @Override
    public final void onDialogError(String tag, int which) {
        super.onDialogError(tag, which);
        if ("bind_card_state".equals(tag)) {
            cancelTask(currentTask);
            this.showQueryFailureDialog();
        }
    }

    @Override
    public void onBackPressed() {
        // The action bar is hidden in onCreate, so back is ignored until it is showing; then it
        // acts like the go-back button.
        if (actionBar != null && actionBar.isShowing()) {
            this.onResult();
        }
    }

    /**
     * Held until the jsalert dialog is confirmed; null when no alert is waiting.
     */
    private JsResult pendingJsResult;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnGoBackMain:
                this.onResult();
                break;
        }
    }
}
