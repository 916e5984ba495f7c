/*
 * Text watcher that ties one button to one EditText. After every edit, the button is enabled with
 * the active background when the trimmed text is non-empty, and disabled with the off background
 * otherwise.
 */
package com.evlevio.bestpayplugin.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import com.evlevio.bestpayplugin.R;

final class InputCardTextWatcher
  implements TextWatcher
{
  final InputCardActivity activity;
  private final Button button;
  private final EditText input;

  InputCardTextWatcher(InputCardActivity activity, EditText paramEditText, Button paramButton)
  {
    this.activity = activity;
    this.input = paramEditText;
    this.button = paramButton;
  }

  @Override
  public final void afterTextChanged(Editable paramEditable)
  {
    // It reads the watched field, not the Editable argument, and trims it, so input of only spaces
    // such as "   " counts as empty and disables the button.
    String str = this.input.getText().toString().trim();
    if (TextUtils.isEmpty(str))
    {
      this.button.setEnabled(false);
      this.button.setBackgroundResource(R.drawable.button1_off);
      return;
    }
    this.button.setEnabled(true);
    this.button.setBackgroundResource(R.drawable.button1);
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
