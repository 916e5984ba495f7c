/*
 * Receives the voucher-list reply for VoucherListActivity. Both paths close the loading dialog
 * first. A successful reply is stored on the activity and listed, a rejected one shows its error
 * code, and a transport failure shows a toast.
 */
package com.evlevio.bestpayplugin.activity;

import com.evlevio.bestpayplugin.R;
import com.evlevio.bestpayplugin.model.VoucherResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 代金劵列表查询回调: a successful reply is listed, any other shows its error code.
 */
final class VoucherCallback implements Callback<VoucherResponse> {
    final VoucherListActivity activity;

    VoucherCallback(VoucherListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(VoucherResponse response, Response rawResponse) {
        activity.dismissLoading();
        // A success flag with a null result falls to the error branch, so showVouchers never
        // receives null.
        if (response.isSuccess() && response.getResult() != null) {
            activity.vouchers = response.getResult();
            activity.showVouchers(activity.vouchers);
        } else {
            activity.showAlertMessage(response.getErrorCode());
        }
    }

    @Override
    public void failure(RetrofitError error) {
        activity.dismissLoading();
        activity.showToast(activity.getResources().getString(R.string.request_error_tip));
    }
}
