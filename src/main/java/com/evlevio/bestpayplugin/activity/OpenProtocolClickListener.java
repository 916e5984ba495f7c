/*
 * Any click on the attached view calls closeProtocol on the generated TYBOpenProtocolActivity_;
 * the clicked view is not examined.
 */
package com.evlevio.bestpayplugin.activity;

import android.view.View;

final class OpenProtocolClickListener
  implements View.OnClickListener
{
  final TYBOpenProtocolActivity_ activity;

  OpenProtocolClickListener(TYBOpenProtocolActivity_ paramTYBOpenProtocolActivity_)
  {
    this.activity = paramTYBOpenProtocolActivity_;
  }

  public final void onClick(View paramView)
  {
    this.activity.closeProtocol();
  }
}
