/*
 * Last screen of online registration: both the return-to-login button and the back key call
 * initActionBar, which opens the login screen and finishes this one, so both paths end on the
 * login screen.
 */
package com.evlevio.bestpaycsclient.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.SimpleBaseActivity;

/**
 * Activity类，在线注册完成
 *
 */
public class OnlineRegistrationStepFinishActivity extends SimpleBaseActivity implements View.OnClickListener {

    /**
     * 打开登录界面并关闭当前界面
     */
    private void initActionBar() {
        // Finishing after starting the login screen takes this screen off the back stack, so back
        // from login does not return here.
        Intent sIntent = new Intent(OnlineRegistrationStepFinishActivity.this, LoginActivity.class);
        startActivity(sIntent);
        finish();
    }

    @Override
    public void onBackPressed() {
        initActionBar();//打开登录界面并关闭当前界面
        return;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnGoBackLogin://返回登录
                initActionBar();//打开登录界面并关闭当前界面
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_registration_step_finish);

        findViewById(R.id.btnGoBackLogin).setOnClickListener(this);//返回按钮

    }
}
