/*
 * Back button of the other-payment page: when balance2 is below orderAmountCents the activity goes
 * through ActivityUtils.handleBack, otherwise it simply finishes.
 */
package com.evlevio.bestpayplugin.fragment;

import android.view.View;

import com.evlevio.bestpayplugin.util.ActivityUtils;

/**
 * 其他支付方式页标题栏左按钮的点击事件，同 BackClickListener.
 */
final class BackClickListener2 implements View.OnClickListener {
  final PayListOtherFragment fragment;

  BackClickListener2(PayListOtherFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    // Equal values take the finish branch.
    if (fragment.balance2 < fragment.orderAmountCents) { // 账户余额不足订单金额
      ActivityUtils.handleBack(fragment.getActivity());
    } else {
      fragment.getActivity().finish();
    }
  }
}
