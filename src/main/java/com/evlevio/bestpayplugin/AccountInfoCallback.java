/*
 * Handles the Retrofit reply to an account query for a PaymentActivity. On a successful reply it
 * picks one balance from the result, writes it and the whole result into the activity's shared
 * extras, then calls queryCardList to move on to the card step. An unsuccessful reply starts
 * _LoginActivity_ with those extras. A network error shows an alert whose button finishes the
 * activity through AccountInfoDismissListener.
 */
package com.evlevio.bestpayplugin;

import android.content.Intent;

import com.evlevio.bestpayplugin.activity._LoginActivity_;
import com.evlevio.bestpayplugin.model.AccountInfo;
import com.evlevio.bestpayplugin.model.MerchantSupportBank;
import com.evlevio.bestpayplugin.model.YZFResponse;

import java.io.Serializable;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class AccountInfoCallback implements Callback {
    final PaymentActivity activity;

    AccountInfoCallback(PaymentActivity a) {
        activity = a;
    }

    private void handleAccountInfo(YZFResponse<AccountInfo> accountInfoRsp) {
        if (accountInfoRsp.isSuccess()) {
            MerchantSupportBank merchantSupportBank = activity.supportBanksByCode.get("EPAYACC_3AC");
            if (merchantSupportBank != null) {
                // Same balance choice as in success; see the note there.
                if (merchantSupportBank.getIsAble().equals("02")) {
                    activity.amount = accountInfoRsp.getResult().getWithdrawBalance();
                } else {
                    activity.amount = accountInfoRsp.getResult().getAvailableBalance();
                }
            }
            activity.extras.putDouble("BALANCE_DOUBLE", activity.amount);
            activity.extras.putSerializable("BALANCE", (Serializable) accountInfoRsp.getResult());
            activity.queryCardList();
        } else {
            Intent loginIntent = new Intent(activity.getApplicationContext(), _LoginActivity_.class);
            activity.extras.putString("ACCOUNTPWD", "");
            loginIntent.putExtras(activity.extras);
            activity.startActivityForResult(loginIntent, 0x101);
        }
    }

    @Override
    public final void failure(RetrofitError retrofitError) {
        retrofitError.printStackTrace();
        // Hides the loading indicator and resets the shared alert builder before filling it, so
        // fields from an earlier alert do not carry over.
        activity.dismissLoading();
        activity.getAlertBuilder().reset();
        activity.getAlertBuilder().setTitle("提示");
        activity.getAlertBuilder().setMessage(activity.getResources().getString(R.string.financialv3_server_err_msg));
        activity.getAlertBuilder().setPositiveButton("确定", new AccountInfoDismissListener(this));
        activity.getAlertBuilder().show();
    }

    @Override
    public final void success(Object o, Response response) {
        // Retrofit passes the body as Object, so this cast throws ClassCastException if the body
        // has another type.
        YZFResponse<AccountInfo> accountInfoRsp = (YZFResponse<AccountInfo>) o;
        if (accountInfoRsp.isSuccess()) {
            MerchantSupportBank merchantSupportBank = activity.supportBanksByCode.get("EPAYACC_3AC");
            if (merchantSupportBank != null) {
                // An isAble of "02" on the EPAYACC_3AC entry selects the withdraw balance, and any
                // other value selects the available balance. If the entry is missing, amount keeps
                // its previous value, and that value is still written below.
                if (merchantSupportBank.getIsAble().equals("02")) {
                    activity.amount = accountInfoRsp.getResult().getWithdrawBalance();
                } else {
                    activity.amount = accountInfoRsp.getResult().getAvailableBalance();
                }
            }
            // Both balance keys are stored before queryCardList runs, so any screen later started
            // with these extras can read them.
            activity.extras.putDouble("BALANCE_DOUBLE", activity.amount);
            activity.extras.putSerializable("BALANCE", (Serializable) accountInfoRsp.getResult());
            activity.queryCardList();
        } else {
            Intent loginIntent = new Intent(activity.getApplicationContext(), _LoginActivity_.class);
            // ACCOUNTPWD is overwritten before the extras are copied into the login intent. The
            // login result comes back to the activity under request code 0x101.
            activity.extras.putString("ACCOUNTPWD", "");
            loginIntent.putExtras(activity.extras);
            activity.startActivityForResult(loginIntent, 0x101);
        }
    }
}
