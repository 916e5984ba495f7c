/*
 * Handles the Retrofit reply to a merchant-info query for a PaymentActivity. The comminfosign
 * string is parsed into key/value pairs, and these are copied into the activity's extras. When
 * SDKVERSIONCODE is above zero, verifyMac must pass before queryMerchantBanks continues the flow;
 * if it fails, an error result is set and the activity finishes. A network error shows an alert
 * whose button finishes the activity.
 */
package com.evlevio.bestpayplugin;

import android.content.Intent;

import com.evlevio.bestpayplugin.model.MerchantInfo;

import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class MerchantInfoCallback implements Callback {
    final PaymentActivity activity;

    MerchantInfoCallback(PaymentActivity a) {
        activity = a;
    }

    private void handleMerchantInfo(MerchantInfo merchantInfo) {
        Map<String, String> params = PaymentActivity.parseMerchantParams(merchantInfo.getComminfosign());

        if (params == null) {
            activity.finish();
            return;
        }

        for (String key : params.keySet()) {
            activity.extras.putString(key, params.get(key));
        }

        if (activity.extras.getInt("SDKVERSIONCODE", 0) > 0) {
            if (!activity.verifyMac()) {
                Intent backIntent = new Intent();
                backIntent.putExtra("result", activity.getString(R.string.financialv3_mac_err_msg));
                activity.setResult(0x111, backIntent);
                activity.finish();
            } else {
                activity.queryMerchantBanks();
            }
        } else {
            activity.queryMerchantBanks();
        }
    }

    @Override
    public final void failure(RetrofitError retrofitError) {
        retrofitError.printStackTrace();
        activity.getAlertBuilder().setTitle("提示");
        activity.getAlertBuilder().setMessage(activity.getResources().getString(R.string.financialv3_server_err_msg));
        activity.getAlertBuilder().setPositiveButton("确定", new MerchantInfoDismissListener(this));
        activity.getAlertBuilder().show();
    }

    @Override
    public final void success(Object o, Response response) {
        MerchantInfo merchantInfo = (MerchantInfo) o;
        Map<String, String> params = PaymentActivity.parseMerchantParams(merchantInfo.getComminfosign());

        // A null parse result ends the activity at once, with no result set and no alert.
        if (params == null) {
            activity.finish();
            return;
        }

        // Each parsed pair overwrites any extra with the same key.
        for (String key : params.keySet()) {
            activity.extras.putString(key, params.get(key));
        }

        // Bundle.getInt returns the default 0 when the key is absent or not stored as an int. In
        // that case the MAC check is skipped and the flow goes straight to queryMerchantBanks.
        if (activity.extras.getInt("SDKVERSIONCODE", 0) > 0) {
            if (!activity.verifyMac()) {
                Intent backIntent = new Intent();
                backIntent.putExtra("result", activity.getString(R.string.financialv3_mac_err_msg));
                // The caller receives result code 0x111, with the MAC error text under "result".
                activity.setResult(0x111, backIntent);
                activity.finish();
            } else {
                activity.queryMerchantBanks();
            }
        } else {
            activity.queryMerchantBanks();
        }
    }
}
