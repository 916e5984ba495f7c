/*
 * Receives the customer-info reply for PayListOtherFragment, closing the loading dialog on both
 * paths. Success stores the bound cards and the customer info in the fragment's arguments and
 * opens the card-input screen under request code 1. A rejected reply shows its error message, and
 * a transport failure closes the whole activity.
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
 * 客户信息查询回调，成功后进入输入银行卡界面，同 CustomerQueryCallback.
 */
final class QueryCallback implements Callback<YZFResponse<QueryCusetomerInfos>> {
  final PayListOtherFragment fragment;

  QueryCallback(PayListOtherFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void success(YZFResponse<QueryCusetomerInfos> t, Response response) {
    fragment.loadingDialog.dismiss();
    if (t.isSuccess()) { // 查询成功
      Intent intent = new Intent(fragment.getActivity(), InputCardActivity_.class);
      // Written into the fragment's shared arguments Bundle, so these entries stay there for any
      // later screen launched with it.
      fragment.arguments.putSerializable("BANKCARDLIST", (Serializable) fragment.bindCards);
      fragment.arguments.putSerializable(BundleKeys.USER_INFO_KEY, t.getResult());
      intent.putExtras(fragment.arguments);
      fragment.startActivityForResult(intent, 1);
    } else {
      ErrorToast.show(fragment.getActivity(), t.getErrorMsg());
    }
  }

  @Override
  public final void failure(RetrofitError error) {
    error.printStackTrace();
    fragment.loadingDialog.dismiss();
    fragment.getActivity().finish();
  }
}
