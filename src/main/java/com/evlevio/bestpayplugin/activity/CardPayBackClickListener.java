/*
 * Sends any click on its view to onBackClick of the generated YZFCardPayActivity_ and ignores
 * which view was clicked.
 */
package com.evlevio.bestpayplugin.activity;

import android.view.View;

final class CardPayBackClickListener
  implements View.OnClickListener
{
  final YZFCardPayActivity_ activity;

  CardPayBackClickListener(YZFCardPayActivity_ paramYZFCardPayActivity_)
  {
    this.activity = paramYZFCardPayActivity_;
  }

  public final void onClick(View paramView)
  {
    this.activity.onBackClick();
  }
}
