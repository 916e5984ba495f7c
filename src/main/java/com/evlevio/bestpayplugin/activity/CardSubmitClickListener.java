/*
 * Sends submit clicks, with their view, to onButtonClick on RechargeInputCardInfoActivity_, the
 * handler it shares with the card-number and password listeners.
 */
package com.evlevio.bestpayplugin.activity;

import android.view.View;

final class CardSubmitClickListener
  implements View.OnClickListener
{
  final RechargeInputCardInfoActivity_ activity;

  CardSubmitClickListener(RechargeInputCardInfoActivity_ paramRechargeInputCardInfoActivity_)
  {
    this.activity = paramRechargeInputCardInfoActivity_;
  }

  public final void onClick(View paramView)
  {
    this.activity.onButtonClick(paramView);
  }
}
