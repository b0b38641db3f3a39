/*
 * Handles the submit click on the password-recovery screen. It strips spaces from the account and
 * certNo fields into FindLoginPswActivity and checks them in a fixed order, stopping with a
 * message at the first failure. It then replaces any running verification with a new
 * FindLoginPswVerifyTask.
 */
package com.evlevio.bestpaycsclient.activity.main;

import android.text.TextUtils;
import android.view.View;

import com.evlevio.bestpaycsclient.util.CommonUtils;

final class FindLoginPswClickListener
  implements View.OnClickListener
{
  final FindLoginPswActivity activity;

  FindLoginPswClickListener(FindLoginPswActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View v)
  {
    this.activity.staffCode = CommonUtils.removeSpaces(this.activity.staffCodeEdit.getText()
      .toString());
    this.activity.certNo = CommonUtils.removeSpaces(this.activity.certNoEdit.getText()
      .toString());

    if (TextUtils.isEmpty(this.activity.staffCode)) {
      this.activity.showInfo("请输入账号");
      return;
    }if (this.activity.staffCode.length() > 30) {
      this.activity.showInfo("输入账号长度不能超过30位");
      return;
    }

    if (CommonUtils.containsSpecialChars(this.activity.staffCode)) {
      this.activity.showInfo("开户名称不能含有特殊字符" + CommonUtils.FORBIDDEN_CHARS_TEXT);
      return;
    }
    if (TextUtils.isEmpty(this.activity.certNo)) {
      this.activity.showInfo("请输入联系人身份证号");
      return;
    }if (this.activity.certNo.length() > 18) {
      this.activity.showInfo("输入联系人身份证号不能超过18位");
      return;
    }
    FindLoginPswActivity currentActivity = this.activity;

    // The previous task is handed to cancelTask before loginTask is overwritten, so its reference
    // is not lost.
    FindLoginPswActivity.cancelTask(this.activity.loginTask);
    this.activity.loginTask = new FindLoginPswVerifyTask(this.activity, this.activity.staffCode, this.activity.certNo).execute(new String[0]);
  }
}
