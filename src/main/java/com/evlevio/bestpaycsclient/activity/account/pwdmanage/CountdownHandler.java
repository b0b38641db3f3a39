/*
 * Drives the SMS button of FindPayPswConfirmActivity from messages. A `what` of 0 shows a seconds
 * countdown taken from `arg1` and blocks new requests. A `what` of 1 restores the "下发短信" label and
 * allows requests again. A `what` of 82 fills the code field from the text in `obj`. The activity
 * is held weakly, so a message that arrives after it is gone does nothing.
 */
package com.evlevio.bestpaycsclient.activity.account.pwdmanage;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evlevio.bestpaycsclient.util.CommonUtils;

import java.lang.ref.WeakReference;

/**
 * 倒计时Handler
 *
 */
final class CountdownHandler extends Handler {
    private WeakReference<FindPayPswConfirmActivity> activityRef;

    public CountdownHandler(FindPayPswConfirmActivity activity) {
        this.activityRef = new WeakReference<FindPayPswConfirmActivity>(activity);
    }

    @Override
    public final void handleMessage(Message message) {
        if (activityRef.get() != null) {
            FindPayPswConfirmActivity activity = activityRef.get();
            switch (message.what) {
                case 0:
                    activity.canRequestSms = false;
                    activity.getMsgButton.setTextSize(13.0F);
                    activity.getMsgButton.setText((new StringBuilder(String.valueOf(message.arg1))).append("秒").toString());
                    // When the count reaches 0, the label has already been set to "0秒" and the
                    // activity's initActionBar is then called.
                    if (message.arg1 == 0) {
                        activity.initActionBar();
                    }
                    break;
                case 1:
                    activity.canRequestSms = true;
                    activity.getMsgButton.setTextSize(10.0F);
                    activity.getMsgButton.setText("下发短信");
                    break;
                case 82: //输入短信验证
                    activity.canRequestSms = false;
                    String code = (String) message.obj;
                    // Only a non-empty code that passes CommonUtils.isAlphanumericUpper is
                    // written. Otherwise the field keeps its text, but requests stay blocked
                    // either way.
                    if (!TextUtils.isEmpty(code) && CommonUtils.isAlphanumericUpper(code))
                        activity.smsCodeInput.setText(code);
                    break;
            }
        }
    }
}
