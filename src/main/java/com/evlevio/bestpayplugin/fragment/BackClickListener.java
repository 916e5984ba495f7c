/*
 * Handles the title bar's left button: when the balance is below the order amount it hands off to
 * ActivityUtils.handleBack, otherwise it finishes the host activity directly.
 */
package com.evlevio.bestpayplugin.fragment;

import android.view.View;

import com.evlevio.bestpayplugin.util.ActivityUtils;

/**
 * Activity标题栏中对左按钮的点击事件的响应.
 */
final class BackClickListener implements View.OnClickListener {
  final PayListFragment fragment;

  BackClickListener(PayListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    if (fragment.balance < fragment.orderAmountCents) { // 账户余额不足订单金额
      ActivityUtils.handleBack(fragment.getActivity());
    } else {
      fragment.getActivity().finish();
    }
  }
  
}
