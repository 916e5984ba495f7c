package com.evlevio.bestpayplugin.activity;

import android.view.View;

/**
 * Forwards the click to onBackClick. The clicked view is ignored.
 */
final class MobileBankPayFirstClickListener implements View.OnClickListener
{
  final MobileBankPayActivity_ activity;

  MobileBankPayFirstClickListener(MobileBankPayActivity_ paramMobileBankPayActivity_)
  {
    this.activity = paramMobileBankPayActivity_;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.activity.onBackClick();
  }
}
