/*
 * Forwards each click, together with the clicked view, to onButtonClick on the generated
 * RechargeInputCardInfoActivity_; the password and submit listeners use the same handler.
 */
package com.evlevio.bestpayplugin.activity;

import android.view.View;

final class CardNumberClickListener
  implements View.OnClickListener
{
  final RechargeInputCardInfoActivity_ activity;

  CardNumberClickListener(RechargeInputCardInfoActivity_ paramRechargeInputCardInfoActivity_)
  {
    this.activity = paramRechargeInputCardInfoActivity_;
  }

  public final void onClick(View paramView)
  {
    this.activity.onButtonClick(paramView);
  }
}
