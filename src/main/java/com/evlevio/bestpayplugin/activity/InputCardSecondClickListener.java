package com.evlevio.bestpayplugin.activity;

import android.view.View;

/**
 * Forwards the click to onConfirmClick. The clicked view is ignored.
 */
final class InputCardSecondClickListener implements View.OnClickListener
{
  final InputCardActivity_ activity;

  InputCardSecondClickListener(InputCardActivity_ paramInputCardActivity_)
  {
    this.activity = paramInputCardActivity_;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.activity.onConfirmClick();
  }
}
