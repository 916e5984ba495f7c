/*
 * Receives the phone-number customer lookup started in PayListFragment.initViews. On return code
 * "0000" it stores the province code in the shared args and chains the points query, whose answer
 * goes to fragment.integralCallback. Otherwise it closes the loading dialog and removes the points
 * footer. In every success case the bound-card adapter is rebuilt, while a transport failure
 * closes the host activity.
 */
package com.evlevio.bestpayplugin.fragment;

import com.evlevio.bestpayplugin.constant.BundleKeys;
import com.evlevio.bestpayplugin.model.CustomerInfo;
import com.evlevio.bestpayplugin.params.QueryParamBuilder;

import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 客户信息查询回调，成功后查询积分
 */
final class CustomerInfoCallback implements Callback<CustomerInfo> {
  final PayListFragment fragment;

  CustomerInfoCallback(PayListFragment fragment) {
    this.fragment = fragment;
  }

  private void handleCustomerInfo(CustomerInfo dt) {
    if ("0000".equals(dt.getReturnCode())) {
      // 记录省份编码，查询积分
      fragment.args.putString(BundleKeys.PROVINCE_ID_KEY, dt.getProvinceSid());
      // The returned province code is passed into the points request, and "021" is passed through
      // as is.
      Map<String, String> data = QueryParamBuilder.balanceQueryParams(
          fragment.args, dt.getProvinceSid(), "021");

      fragment.apiClient.getQueryIntegralClient().queryIntegralAvailable(data,
          fragment.integralCallback);
    } else {
      // On the success path the dialog stays open, because IntegralCallback dismisses it when the
      // chained query returns.
      fragment.loadingDialog.dismiss();
      fragment.listView.removeFooterView(fragment.integralItem);
    }
    fragment.listView.setAdapter(new BindCardAdapter(fragment, fragment.bindCards));
  }

  @Override
  public final void success(CustomerInfo customerInfo, Response response) {
    handleCustomerInfo(customerInfo);
  }

  @Override
  public final void failure(RetrofitError error) {
    error.printStackTrace();
    fragment.loadingDialog.dismiss();
    fragment.getActivity().finish();
  }
}
