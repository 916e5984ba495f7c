/*
 * Click listener that ignores the clicked view and hands each tap to the activity's
 * onCncbProtocolClicked.
 */
package com.evlevio.bestpayplugin.activity;

import android.view.View;

final class IdentificationSecondClickListener implements View.OnClickListener
{
  final IndentificationActivity_ activity;

  IdentificationSecondClickListener(IndentificationActivity_ paramIndentificationActivity_)
  {
    this.activity = paramIndentificationActivity_;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.activity.onCncbProtocolClicked();
  }
}
