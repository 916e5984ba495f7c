package com.evlevio.bestpayplugin.activity;

import android.view.View;

/**
 * Forwards the click to onBackButtonClick. The clicked view is ignored.
 */
final class MobileBankSelectFirstClickListener implements View.OnClickListener
{
  final MobileBankSelectActivity_ activity;

  MobileBankSelectFirstClickListener(MobileBankSelectActivity_ paramMobileBankSelectActivity_)
  {
    this.activity = paramMobileBankSelectActivity_;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.activity.onBackButtonClick();
  }
}
