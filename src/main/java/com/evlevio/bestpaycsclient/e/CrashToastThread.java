/*
 * Shows the crash toast on its own thread. Toast needs a Looper on the calling thread, so run
 * prepares one, shows the toast with the Context held by the CrashHandler that created it, and
 * then loops.
 */
package com.evlevio.bestpaycsclient.e;

import android.os.Looper;
import android.widget.Toast;

final class CrashToastThread extends Thread {
    final CrashHandler crashHandler;

    CrashToastThread(CrashHandler crashhandler) {
        super();
        crashHandler = crashhandler;
    }

    @Override
    public void run() {
        Looper.prepare();
        Toast.makeText(crashHandler.context, "程序打了打盹...", Toast.LENGTH_SHORT).show();
        Looper.loop();
    }
}
