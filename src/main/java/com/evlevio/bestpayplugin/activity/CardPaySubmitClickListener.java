package com.evlevio.bestpayplugin.activity;

import android.view.View;

/**
 * The submit click calls onPayClick() on the generated activity.
 */
final class CardPaySubmitClickListener
  implements View.OnClickListener
{
  final YZFCardPayActivity_ activity;

  CardPaySubmitClickListener(YZFCardPayActivity_ paramYZFCardPayActivity_)
  {
    this.activity = paramYZFCardPayActivity_;
  }

  public final void onClick(View paramView)
  {
    this.activity.onPayClick();
  }
}
