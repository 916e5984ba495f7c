package com.evlevio.bestpayplugin.activity;

import android.view.View;

/**
 * Forwards the click to onBackButtonClick. The returned value is discarded.
 */
final class MobileBankSelectSecondClickListener implements View.OnClickListener
{
  final MobileBankSelectActivity_ activity;

  MobileBankSelectSecondClickListener(MobileBankSelectActivity_ paramMobileBankSelectActivity_)
  {
    this.activity = paramMobileBankSelectActivity_;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.activity.onBackButtonClick();
  }
}
