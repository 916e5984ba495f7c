/*
 * Sends every click on its view to onBackClick on the generated RechargeInputCardInfoActivity_ and
 * ignores which view was clicked.
 */
package com.evlevio.bestpayplugin.activity;

import android.view.View;

final class RechargeInputClickListener
  implements View.OnClickListener
{
  final RechargeInputCardInfoActivity_ activity;

  RechargeInputClickListener(RechargeInputCardInfoActivity_ paramRechargeInputCardInfoActivity_)
  {
    this.activity = paramRechargeInputCardInfoActivity_;
  }

  public final void onClick(View paramView)
  {
    this.activity.onBackClick();
  }
}
