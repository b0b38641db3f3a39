/*
 * Collects a gesture pattern on a LockPatternView and hands each drawn pattern to a
 * GesturePatternListener built around this activity, so the listener can reach fields such as
 * gestureStore and firstSetup. A stored preference flag decides whether the toast asks the user to
 * draw a new pattern or to confirm one. Pressing back asks whether to give up. Confirming that
 * ends the session and closes every activity in ActivityStack.
 */
package com.evlevio.bestpaycsclient.activity.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.evlevio.bestpaycsclient.BestPayApplication;
import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.SimpleBaseActivity;
import com.evlevio.bestpaycsclient.util.ActivityStack;
import com.evlevio.bestpaycsclient.util.GesturePasswordManager;
import com.evlevio.bestpaycsclient.view.DialogBuilder;
import com.evlevio.bestpaycsclient.view.LockPatternView;
import com.evlevio.bestpaycsclient.view.MessageDialog;

/**
 * @ClassName: LockByGestureActivity
 * @Description: 设置手势密码的activity
 */
public class LockByGestureActivity extends SimpleBaseActivity {

    // 手势保存相关的manager
    GesturePasswordManager gestureStore;
    LockPatternView lockPatternView;
    /**
     * Loaded from the IS_SET_FIRST preference in onCreate before the listener is attached, so the
     * initial true is always overwritten. False shows the set-pattern prompt and true shows the
     * confirm-pattern prompt.
     */
    boolean firstSetup = true;
    int attemptCount = 0;

    @Override
    public void onBackPressed() {
        // Back no longer closes the screen directly. The dialog's tag, give_up_unlock, is what
        // onDialogConfirm matches on.
        final MessageDialog dialog = DialogBuilder.createBuilder(this,
                getSupportFragmentManager())//
                .setTitle(R.string.title_whether_give_up_unlock)//
                .setPositiveButtonText(R.string.yes)//
                .setNegativeButtonText(R.string.no).setTag("give_up_unlock");
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_by_gesture);

        lockPatternView = (LockPatternView) findViewById(R.id.lpv_lock);

        // 检查preferences中的第一次手势设置
        SharedPreferences preferences = getSharedPreferences(
                GesturePasswordManager.prefKey, Context.MODE_PRIVATE);
        // A missing key reads as false, so a device with nothing stored starts in set mode.
        firstSetup = preferences.getBoolean("IS_SET_FIRST", false);

        if (!firstSetup) {
            Toast.makeText(LockByGestureActivity.this, "请设置手势密码", Toast.LENGTH_SHORT)
                    .show();
        } else {
            Toast.makeText(LockByGestureActivity.this, "请再次确认手势密码", Toast.LENGTH_SHORT)
                    .show();
        }
        // 初始化GesturePasswordManager
        gestureStore = new GesturePasswordManager(this);

        // 添加手势监听器
        lockPatternView
                .setOnPatternListener(new GesturePatternListener(this));
    }

    @Override
    public final void onDialogConfirm(String tag, int returnCode) {
        super.onDialogConfirm(tag, returnCode);
        if ("give_up_unlock".equals(tag)) {
            // Clears the session state first: the cached data, the application's timestamp and its
            // two receivers. Only then does it finish every activity held in ActivityStack and
            // this one.
            clearCachedData();
            BestPayApplication application = (BestPayApplication) getApplication();
            application.resetTimestamp();
            application.unregisterCloseDialogReceiver();
            application.unregisterScreenOffReceiver();
            ActivityStack.getInstance().finishAll();
            finish();
        }
    }
}
