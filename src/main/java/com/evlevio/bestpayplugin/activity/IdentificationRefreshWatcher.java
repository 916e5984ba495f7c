/*
 * Text watcher that makes the activity run checkCardBound after every edit of the field it
 * watches; the other two callbacks do nothing.
 */
package com.evlevio.bestpayplugin.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class IdentificationRefreshWatcher
  implements TextWatcher
{
  final IndentificationActivity activity;

  IdentificationRefreshWatcher(IndentificationActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void afterTextChanged(Editable paramEditable)
  {
    // This runs once the Editable already holds the new text, so checkCardBound sees the final
    // content.
    this.activity.checkCardBound();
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
