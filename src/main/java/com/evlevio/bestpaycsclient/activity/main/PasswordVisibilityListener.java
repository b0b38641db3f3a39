/*
 * Ties a checkbox to the password field of FindLoginPswConfirmActivity: each change of the checked
 * state is passed straight to setViewPassword.
 */
package com.evlevio.bestpaycsclient.activity.main;

import android.widget.CompoundButton;

final class PasswordVisibilityListener
  implements CompoundButton.OnCheckedChangeListener
{
  final FindLoginPswConfirmActivity activity;

  PasswordVisibilityListener(FindLoginPswConfirmActivity activity)
  {
    this.activity = activity;
  }

  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    this.activity.passwordInput.setViewPassword(isChecked);
  }
}
