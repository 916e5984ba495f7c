package com.evlevio.bestpayplugin.activity;

import android.view.View;

/**
 * Forwards the click to onBackImageClick. The clicked view is ignored.
 */
final class IdentificationFourthClickListener implements View.OnClickListener
{
  final IndentificationActivity_ activity;

  IdentificationFourthClickListener(IndentificationActivity_ paramIndentificationActivity_)
  {
    this.activity = paramIndentificationActivity_;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.activity.onBackImageClick();
  }
}
