package com.evlevio.bestpayplugin.activity;

import android.view.View;

/**
 * Forwards the click to onCardListClick. Its return value is discarded.
 */
final class InputCardThirdClickListener implements View.OnClickListener
{
  final InputCardActivity_ activity;

  InputCardThirdClickListener(InputCardActivity_ paramInputCardActivity_)
  {
    this.activity = paramInputCardActivity_;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.activity.onCardListClick();
  }
}
