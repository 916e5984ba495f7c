/*
 * Handles the customer-status query fired from the other-bank-card row. The loading dialog is
 * closed first in both branches. A successful response opens InputCardActivity_ with the bound
 * cards and the returned customer info added to the shared args, while a failed one shows the
 * server's error text. A transport failure closes the host activity.
 */
package com.evlevio.bestpayplugin.fragment;

import android.content.Intent;

import com.evlevio.bestpayplugin.activity.InputCardActivity_;
import com.evlevio.bestpayplugin.constant.BundleKeys;
import com.evlevio.bestpayplugin.model.QueryCusetomerInfos;
import com.evlevio.bestpayplugin.model.YZFResponse;
import com.evlevio.bestpayplugin.widget.ErrorToast;

import java.io.Serializable;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 客户信息查询回调，成功后进入输入银行卡界面.
 */
final class CustomerQueryCallback implements Callback<YZFResponse<QueryCusetomerInfos>> {
  final PayListFragment fragment;

  CustomerQueryCallback(PayListFragment fragment) {
    this.fragment = fragment;
  }

  private void handleCustomerInfos(YZFResponse<QueryCusetomerInfos> t) {
    fragment.loadingDialog.dismiss();
    if (t.isSuccess()) { // 查询成功
      Intent intent = new Intent(fragment.getActivity(), InputCardActivity_.class);
      // The cast needs bindCards to be a Serializable list; because args is the fragment's shared
      // bundle, these keys stay in it for later pay flows.
      fragment.args.putSerializable("BANKCARDLIST", (Serializable) fragment.bindCards);
      fragment.args.putSerializable(BundleKeys.USER_INFO_KEY, t.getResult());
      intent.putExtras(fragment.args);
      // Request code 1 is the same code used by every other launch in this package.
      fragment.startActivityForResult(intent, 1);
    } else {
      ErrorToast.show(fragment.getActivity(), t.getErrorMsg());
    }
  }

  @Override
  public final void success(YZFResponse<QueryCusetomerInfos> queryCustomerInfos, Response response) {
    handleCustomerInfos(queryCustomerInfos);
  }

  @Override
  public final void failure(RetrofitError error) {
    error.printStackTrace();
    fragment.loadingDialog.dismiss();
    fragment.getActivity().finish();
  }
}
