/*
 * Keeps only a reference to MobileBankPayActivity_ and calls into it on each tap, without looking
 * at which view was tapped.
 */
package com.evlevio.bestpayplugin.activity;

import android.view.View;

/**
 * Forwards the click to onPayClick. Its result is discarded.
 */
final class MobileBankPaySecondClickListener implements View.OnClickListener
{
  final MobileBankPayActivity_ activity;

  MobileBankPaySecondClickListener(MobileBankPayActivity_ paramMobileBankPayActivity_)
  {
    this.activity = paramMobileBankPayActivity_;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.activity.onPayClick();
  }
}
