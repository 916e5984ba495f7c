/*
 * When the popup is dismissed, sets the activity's mask view to GONE, so the mask is no longer
 * drawn and takes no layout space.
 */
package com.evlevio.bestpayplugin.activity;

import android.view.View;
import android.widget.PopupWindow;

final class CardPayDismissListener
  implements PopupWindow.OnDismissListener
{
  final YZFCardPayActivity activity;

  CardPayDismissListener(YZFCardPayActivity paramYZFCardPayActivity)
  {
    this.activity = paramYZFCardPayActivity;
  }

  public final void onDismiss()
  {
    this.activity.maskView.setVisibility(View.GONE);
  }
}
