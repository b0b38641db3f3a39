/*
 * Each run sends the activity's current countdownSeconds as arg1 of a what-0 message to the static
 * timerHandler, then decrements the counter.
 */
package com.evlevio.bestpaycsclient.activity.main;

import android.os.Message;

import java.util.TimerTask;

final class CountdownTask extends TimerTask
{
  final FindLoginPswConfirmActivity activity;

  CountdownTask(FindLoginPswConfirmActivity activity)
  {
    this.activity = activity;
  }

  public final void run()
  {
    Message message = new Message();
    message.what = 0;
    message.arg1 = this.activity.countdownSeconds;
    // Decremented after arg1 is captured, so a start of 60 posts 60, 59, 58 on successive runs.
    FindLoginPswConfirmActivity confirmActivity = this.activity; confirmActivity.countdownSeconds = (confirmActivity.countdownSeconds - 1);
    FindLoginPswConfirmActivity.timerHandler.sendMessage(message);
  }
}
