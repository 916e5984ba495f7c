/*
 * Each click on the attached view calls onBackClick on the generated RegistActivity_; the view
 * itself is not used.
 */
package com.evlevio.bestpayplugin.activity;

import android.view.View;

final class RegistClickListener
  implements View.OnClickListener
{
  final RegistActivity_ activity;

  RegistClickListener(RegistActivity_ paramRegistActivity_)
  {
    this.activity = paramRegistActivity_;
  }

  public final void onClick(View paramView)
  {
    this.activity.onBackClick();
  }
}
