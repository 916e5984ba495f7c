/*
 * Handles the reply to the merchant supported-bank query for a PaymentActivity. On a successful
 * reply it writes the reply as JSON to a file in the app's files directory and fills the
 * activity's supportBanksByCode map. It then hands that map to MobileBank, stores it in extras
 * under BANK_MAP, and continues with checkAccountAndLogin. An unsuccessful reply or a request
 * failure ends the activity with result code 0x111 and a "result" message.
 */
package com.evlevio.bestpayplugin;

import android.content.Intent;

import com.evlevio.bestpayplugin.config.Constants;
import com.evlevio.bestpayplugin.model.MerchantSupportBank;
import com.evlevio.bestpayplugin.model.MobileBank;
import com.evlevio.bestpayplugin.model.YZFResponse;
import com.evlevio.common.util.ToastUtil;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class MerchantBankCallback implements Callback {
    /**
     * Owning screen; its supportBanksByCode map is filled here and later read by BindCardCallback.
     */
    final PaymentActivity activity;

    MerchantBankCallback(PaymentActivity activity) {
        this.activity = activity;
    }

    /**
     * Same steps as success, except that the error message is read straight from the response.
     */
    private void handleMerchantBankResponse(YZFResponse<List<MerchantSupportBank>> response) {
        ToastUtil.show("" + new Gson().toJson(response));
        String log = new Gson().toJson(response);
        if (response != null && response.isSuccess()) {
            // 将响应内容写入应用私有目录的 Lognew.txt
            try {
                FileOutputStream fos =
                        new FileOutputStream(new File(this.activity.getFilesDir(), "Lognew.txt"));
                fos.write(log.getBytes());
                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            List<MerchantSupportBank> result = response.getResult();
            for (MerchantSupportBank msb : result) {
                if (null != msb) {
                    if (!msb.getIsAble().equals("01")) {
                        this.activity.supportBanksByCode.put(msb.getBankTypeKey(), msb);
                    }
                }
            }
            MobileBank.initMobileBankList(activity.supportBanksByCode);
            this.activity.extras.putSerializable(Constants.BANK_MAP, (Serializable) this.activity.supportBanksByCode);
            this.activity.getIntent().putExtras(this.activity.extras);
            this.activity.checkAccountAndLogin();
            return;
        }
        Intent data = new Intent();
        data.putExtra("result", response.getErrorMsg());
        this.activity.setResult(0x111, data);
        this.activity.finish();
    }

    @Override
    public final void failure(RetrofitError error) {
        error.printStackTrace();
        // The failure carries no server message, so the result uses the server-error string.
        Intent data = new Intent();
        data.putExtra("result", this.activity.getString(R.string.reqServerError));
        this.activity.setResult(0x111, data);
        this.activity.finish();
    }

    @Override
    public final void success(Object body, Response r) {
        YZFResponse<List<MerchantSupportBank>> response = (YZFResponse<List<MerchantSupportBank>>) body;
        ToastUtil.show("" + new Gson().toJson(response));
        String log = new Gson().toJson(response);
        if (response != null && response.isSuccess()) {
            // 将响应内容写入应用私有目录的 Lognew.txt
            try {
                FileOutputStream fos =
                        new FileOutputStream(new File(this.activity.getFilesDir(), "Lognew.txt"));
                fos.write(log.getBytes());
                fos.flush();
                fos.close();
            } catch (Exception e) {
                // A failed log write is only printed and does not stop the map from being built.
                e.printStackTrace();
            }
            List<MerchantSupportBank> result = response.getResult();
            // Null entries and entries whose isAble is "01" are skipped; put replaces, so a later
            // entry with the same bank type key overwrites an earlier one.
            for (MerchantSupportBank msb : result) {
                if (null != msb) {
                    if (!msb.getIsAble().equals("01")) {
                        this.activity.supportBanksByCode.put(msb.getBankTypeKey(), msb);
                    }
                }
            }
            // The map is complete before it is passed on, stored in extras and pushed back into
            // the activity's own intent; checkAccountAndLogin is called only after all of that.
            MobileBank.initMobileBankList(activity.supportBanksByCode);
            this.activity.extras.putSerializable(Constants.BANK_MAP, (Serializable) this.activity.supportBanksByCode);
            this.activity.getIntent().putExtras(this.activity.extras);
            this.activity.checkAccountAndLogin();
            return;
        }
        Intent data = new Intent();
        // A null response gets the generic server-error text instead of its own message.
        data.putExtra("result", response == null ? this.activity.getString(R.string.reqServerError) : response.getErrorMsg());
        this.activity.setResult(0x111, data);
        this.activity.finish();
    }
}
