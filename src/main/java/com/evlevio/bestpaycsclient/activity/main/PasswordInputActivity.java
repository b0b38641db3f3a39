/*
 * Collects a pay password for a calling screen: the caller starts it for a result, the confirm
 * button checks the entry is not empty, and the password goes back in the result intent before the
 * activity closes.
 */
package com.evlevio.bestpaycsclient.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.SimpleBaseActivity;
import com.evlevio.bestpaycsclient.view.PassInput;

/**
 * 输入支付密码：标题和提示由调用方以 "title"、"reason" 传入，确认后把输入的密码以 "password" 返回。
 */
public class PasswordInputActivity extends SimpleBaseActivity implements View.OnClickListener {

    private PassInput passwordInput;

    @Override
    public void onClick(View v) {
        String password = passwordInput.getPassword();
        // An empty entry only shows a toast and keeps the screen open, so no result is set.
        if (TextUtils.isEmpty(password)) {
            showToast(R.string.please_enter_pay_password);
            return;
        }
        Intent data = new Intent();
        data.putExtra("password", password);
        // RESULT_OK is set only on this path; leaving by back keeps Android's default canceled
        // result with no password.
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_input);
        Bundle extras = getIntent().getExtras();
        // Without extras the default title and the layout's reason text remain.
        if (extras != null) {
            setTitle(extras.getString("title"));
            ((TextView) findViewById(R.id.txtReason)).setText(extras.getString("reason"));
        }
        passwordInput = (PassInput) findViewById(R.id.edtPassword);
        // Entry is capped at 12 characters.
        passwordInput.setMaxLength(12);
        passwordInput.showNumberChangeLayout();
        findViewById(R.id.btnConfirm).setOnClickListener(this);
    }
}
