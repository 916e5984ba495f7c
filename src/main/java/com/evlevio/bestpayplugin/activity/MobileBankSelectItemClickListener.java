/*
 * Item click listener that passes the tapped row's position to the activity's showAlertResId; the
 * row view and the id argument are ignored.
 */
package com.evlevio.bestpayplugin.activity;

import android.view.View;
import android.widget.AdapterView;

final class MobileBankSelectItemClickListener
  implements AdapterView.OnItemClickListener
{
  final MobileBankSelectActivity_ activity;

  MobileBankSelectItemClickListener(MobileBankSelectActivity_ paramMobileBankSelectActivity_)
  {
    this.activity = paramMobileBankSelectActivity_;
  }

  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The position is passed, not the id, so it counts from 0 in the adapter's order.
    this.activity.showAlertResId(paramInt);
  }
}
