package com.evlevio.bestpayplugin.activity;

import android.view.View;

/**
 * Forwards the click to onBackClick. The clicked view is ignored.
 */
final class InputCardFirstClickListener implements View.OnClickListener
{
  final InputCardActivity_ activity;

  InputCardFirstClickListener(InputCardActivity_ paramInputCardActivity_)
  {
    this.activity = paramInputCardActivity_;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.activity.onBackClick();
  }
}
