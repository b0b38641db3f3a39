/*
 * Handles any uncaught exception. It logs the exception with its stack trace, starts
 * CrashToastThread to show a short toast, launches SplashActivity with task flags, finishes the
 * held activity if the context is one, calls ActivityStack's finishAll, and then kills the
 * process. The Context given at construction is kept in a package-private field so
 * CrashToastThread can use it for the toast.
 */
package com.evlevio.bestpaycsclient.e;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evlevio.bestpaycsclient.activity.main.SplashActivity;
import com.evlevio.bestpaycsclient.util.ActivityStack;

/**
 * 全局未捕获异常处理
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    Context context;

    public CrashHandler(Context context) {
        this.context = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringBuilder sb = new StringBuilder();
        sb.append(ex.getMessage());
        StackTraceElement[] stackTrace = ex.getStackTrace();

        for (StackTraceElement stackTraceElement : stackTrace) {
            sb.append(stackTraceElement.toString());
        }

        Log.e("BestPayEEClient", "程序出错了", ex);

        // 使用Toast提示用户
        new CrashToastThread(this).start();

        Intent intent = new Intent(context, SplashActivity.class);
        // NEW_TASK allows the start from a Context that is not an activity, and CLEAR_TOP removes
        // activities above an existing SplashActivity in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        if(context instanceof Activity) {
            ((Activity) context).finish();
        }

        // The relaunch intent has already been passed to startActivity above, before the
        // activities are finished and the process is killed.
        ActivityStack.getInstance().finishAll();
        // 杀死该应用进程
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {

        }
    }
}
