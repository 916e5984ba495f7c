/*
 * Any click on the attached view calls onRechargeBack on the generated
 * RechargeInputCardInfoActivity_, a different handler from the onBackClick that
 * RechargeInputClickListener calls.
 */
package com.evlevio.bestpayplugin.activity;

import android.view.View;

final class RechargeBackClickListener
  implements View.OnClickListener
{
  final RechargeInputCardInfoActivity_ activity;

  RechargeBackClickListener(RechargeInputCardInfoActivity_ paramRechargeInputCardInfoActivity_)
  {
    this.activity = paramRechargeInputCardInfoActivity_;
  }

  public final void onClick(View paramView)
  {
    this.activity.onRechargeBack();
  }
}
