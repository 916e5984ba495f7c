/*
 * Finishes the points lookup chained from CustomerInfoCallback. It closes the loading dialog, and
 * on return code 0 it records the points balance in the fragment and in args under "INTEGRAL". It
 * then redraws the points row and rebuilds the bound-card adapter.
 */
package com.evlevio.bestpayplugin.fragment;

import com.evlevio.bestpayplugin.model.Integral;
import com.evlevio.common.homewatch.Logger;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 积分查询回调.
 */
final class IntegralCallback implements Callback<Integral> {
  final PayListFragment fragment;

  IntegralCallback(PayListFragment fragment) {
    this.fragment = fragment;
  }

  private void handleIntegral(Integral t) {
    fragment.loadingDialog.dismiss();
    if (t.getReturnCode() == 0) {
      Logger.debug("查询积分成功");
      fragment.integralBalance = t.getBalance();
      fragment.args.putDouble("INTEGRAL", fragment.integralBalance);
    } 

    // On a non-zero code the row is redrawn with the balance read from args in initViews, so the
    // row still reflects a value.
    fragment.integralItem.updatePoints(fragment.orderAmountCents, fragment.integralBalance,
        fragment.supportBanks.get("JFYH_3AC"));
    fragment.listView.setAdapter(new BindCardAdapter(fragment, fragment.bindCards));
  }

  @Override
  public final void success(Integral integral, Response response) {
    handleIntegral(integral);
  }

  @Override
  public final void failure(RetrofitError error) {
    error.printStackTrace();
    fragment.loadingDialog.dismiss();
    fragment.getActivity().finish();
    fragment.listView.setAdapter(new BindCardAdapter(fragment, fragment.bindCards));
  }
}
