/*
 * Text watcher that re-checks the activity's next button after each edit: the button is enabled
 * with the active background only when four inputs are non-empty and the agreement box is checked.
 */
package com.evlevio.bestpayplugin.activity;

import android.text.Editable;
import android.text.TextWatcher;
import com.evlevio.bestpayplugin.R;

final class IdentificationSubmitWatcher implements TextWatcher
{
  final IndentificationActivity activity;

  IdentificationSubmitWatcher(IndentificationActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void afterTextChanged(Editable paramEditable)
  {
    boolean ok = false;
    // Lengths are not trimmed, so a field holding only spaces counts as filled; one empty field or
    // an unchecked box keeps ok false.
    if ((this.activity.cardNoInput.getText().length() > 0) && (this.activity.phoneInput.getText().length() > 0) && (this.activity.smsCodeInput.getText().length() > 0) && (this.activity.passwordInput.getText().length() > 0) && (this.activity.agreementCheck.isChecked()))
      ok = true;
    this.activity.nextButton.setEnabled(ok);
    // The background changes along with the enabled state, so the button's look always matches
    // whether it accepts taps.
    if(ok)
      this.activity.nextButton.setBackgroundResource(R.drawable.button1);
    else
      this.activity.nextButton.setBackgroundResource(R.drawable.button1_off);
  }

  @Override
  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  @Override
  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }
}
