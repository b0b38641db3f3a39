/*
 * Shows the outcome of a signing submission passed in the starting intent's extras. A response
 * code of "000000" shows the success panel with the message as the sign ID, which the copy button
 * puts on the clipboard. Any other code shows the failure panel with the response content. The
 * confirm button opens MainActivity and the back button closes this screen.
 */
package com.evlevio.bestpaycsclient.activity.account.dsfsign;

import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.activity.main.MainActivity;
import com.evlevio.bestpaycsclient.util.StringUtils;

/**
 * 代收付签约结果
 */

public class DsfSignResultActivity extends BaseActivity implements View.OnClickListener {

    private TextView signIdText;			// 签约ID
    private TextView resultMsgText;			// 提交结果多行文本框
    private Button confirmButton;			// 返回
    private Button backButton;				// 继续签约
    /**
     * Sign ID text from the extras, kept for the copy button.
     */
    private String message;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_copy:
                String abc = message;
                // 得到剪贴板管理器
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Trims surrounding whitespace before copying; the android.text ClipboardManager
                // used here stores plain text through setText.
                cmb.setText(abc.trim());
                showWarning("成功复制签约ID到剪切板");
                break;
            case R.id.btn_sign_confirn:
                Intent intent = new Intent(this, MainActivity.class);
                // Starts MainActivity without finishing this screen or clearing other activities.
                startActivity(intent);
                break;
            case R.id.btn_sign_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dsf_sign_result);
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            showInfo("参数不正确");
            finish();
        }

        signIdText = (TextView) findViewById(R.id.tv_sign_id);
        resultMsgText = (TextView) findViewById(R.id.tv_sign_result_msg);
        confirmButton = (Button) findViewById(R.id.btn_sign_confirn);
        backButton = (Button) findViewById(R.id.btn_sign_back);
        confirmButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        String responseCode = bundle.getString("responseCode");
        String responseContent = bundle.getString("responseContent");
        message = bundle.getString("message");

        // Only the exact code "000000" counts as success. Both panels have their visibility set
        // explicitly, so exactly one is shown.
        if (StringUtils.isEqual(responseCode, "000000")) {// 签约成功
            signIdText.setText(message);
            findViewById(R.id.ll_sign_success).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_sign_failed).setVisibility(View.GONE);
        } else {// 失败
            resultMsgText.setText(responseContent);
            findViewById(R.id.ll_sign_success).setVisibility(View.GONE);
            findViewById(R.id.ll_sign_failed).setVisibility(View.VISIBLE);
        }

        // 复制剪切板
        View.OnClickListener copyListener = this;
        // The copy button shares this activity's onClick with the other two buttons.
        findViewById(R.id.btn_copy).setOnClickListener(copyListener);
    }
}
