/*
 * Pays an order with points. On creation the intent extras go to IntegralPayView, and a background
 * task looks up the province, then the account's points, writes STRPROVINCEID, ATTRIBUTION and
 * CODEVALUE back into the shared mParamsBundle and re-initialises the view with it. Pressing pay
 * checks the balance and password, then checks the password in the background and calls pay only
 * when that check returns "0000". The caller gets RESULT_OK with "succeed" true on success, and
 * RESULT_CANCELED otherwise. Until the lookup task finishes, pay would use the default
 * mProvinceId.
 */
package com.evlevio.bestpayplugin;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evlevio.bestpayplugin.ui.BestpayProgressDialog;
import com.evlevio.bestpayplugin.ui.IntegralPayView;

/**
 * 积分支付
 *
 */
public class IntegralPayActivity extends Activity{

    private IntegralPayView mIntegralPayView;
    private TextView mPay;
    private Bundle mParamsBundle;
    /**
     * Default province, replaced with PROVINCESID once the province lookup returns a non-null
     * bundle; the pay task reads whatever value is current.
     */
    private String mProvinceId = "02";
    private BestpayProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_pay);
        // Shared parameter bundle: the lookup task adds fields to it and hands it back to the view
        // afterwards.
        mParamsBundle = getIntent().getExtras();
        mIntegralPayView = (IntegralPayView) findViewById(R.id.integral_pay_layout);
        mIntegralPayView.setParams(mParamsBundle);
        mIntegralPayView.init();

        findViewById(R.id.integral_top_bar_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel button sets no data intent, unlike a failed payment, which sends
                // "succeed" false.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        mPay = (TextView) findViewById(R.id.integral_begin_to_pay);
        mPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { // 检测余额
                // After a low-balance lookup the button reads as the other-payment option, and
                // pressing it just finishes, leaving the default cancelled result.
                if (mIntegralPayView.isBalanceAlert()) {
                    finish();
                }else{
                    if(mIntegralPayView.isPwdEmpty()){
                        Toast.makeText(IntegralPayActivity.this, getString(R.string.pls_input_pwd), Toast.LENGTH_LONG).show();
                    }else{
                        final BestpayProgressDialog intgProgressDialog = new BestpayProgressDialog(
                                IntegralPayActivity.this, R.style.dialog);
                        intgProgressDialog.setCanceledOnTouchOutside(false);
                        // The password check and the payment are both network-bound, so they run
                        // in order off the UI thread.
                        final AsyncTask<String, Integer, Bundle> queryInfoTask = new AsyncTask<String, Integer, Bundle>() {
                            @Override
                            protected Bundle doInBackground(String... params) {
                                Bundle checkMobiCode = mIntegralPayView.checkInputPwd();
                                Bundle payedResult;
                                // Only the success code "0000" proceeds to pay. Otherwise a marker
                                // bundle carries checkMobiCode "failed" plus the code, so
                                // onPostExecute can tell a password failure from a payment
                                // failure.
                                if("0000".equals(checkMobiCode.getString("RETURNCODE"))){
                                    payedResult = mIntegralPayView.pay(mProvinceId);
                                }else{
                                    payedResult = new Bundle();
                                    payedResult.putString("checkMobiCode", "failed");
                                    payedResult.putString("returnCode", checkMobiCode.getString("RETURNCODE"));
                                }
                                return payedResult;
                            }

                            @Override
                            protected void onPostExecute(Bundle result) {
                                // The dialog is stopped and closed before any result handling, so
                                // it never outlives the activity's finish.
                                intgProgressDialog.stopRotate();
                                intgProgressDialog.cancel();
                                intgProgressDialog.dismiss();
                                // Marker branch: the password field is cleared for a retry and the
                                // activity stays open. Code 200023 shows the forbidden message,
                                // and any other code shows the generic check failure.
                                if (result != null && !TextUtils.isEmpty(result.getString("checkMobiCode")) && result.getString("checkMobiCode").equals("failed")) {

                                    mIntegralPayView.clearPwdView();
                                    if("200023".equals(result.getString("returnCode"))){
                                        Toast.makeText(IntegralPayActivity.this, R.string.pwd_check_forbidden, Toast.LENGTH_SHORT).show();
                                    }else {
                                        Toast.makeText(IntegralPayActivity.this, R.string.pwd_check_failed, Toast.LENGTH_SHORT).show();
                                    }

                                } else {
                                    // A null result or a missing RETURNCODE leaves resultCode
                                    // null, so equalsIgnoreCase fails and the caller gets
                                    // "succeed" false.
                                    String resultCode = null;
                                    if(result != null && result.getString("RETURNCODE") != null){
                                        resultCode = result.getString("RETURNCODE");
                                    }
                                    if("0000".equalsIgnoreCase(resultCode)){
                                        Intent intent = new Intent();
                                        intent.putExtra("succeed", true);
                                        setResult(RESULT_OK,intent);
                                        finish();
                                    }else{
                                        Intent intent = new Intent();
                                        intent.putExtra("succeed", false);
                                        setResult(RESULT_CANCELED,intent);
                                        finish();
                                    }
                                    super.onPostExecute(result);

                                }
                            }
                        };
                        intgProgressDialog.show();
                        intgProgressDialog.setContentText(R.string.paying);

                        queryInfoTask.execute("");
                    }
                }
            }
        });
        // Rounds the order amount to two decimals. For example, "12.345" times 100 gives 1234.5,
        // which rounds to 1235 and divides back to 12.35.
        float tradeAmount = (float) (Math.round(Float.parseFloat(mParamsBundle.getString("ORDERAMOUNT")) *100))/100;
        mIntegralPayView.setTradeIntegral(tradeAmount);
        /*****************************
         * 获取余额
         ******************************/
        final BestpayProgressDialog integralProgressDialog = new BestpayProgressDialog(
                this, R.style.dialog);
        integralProgressDialog.setCanceledOnTouchOutside(false);
        if (mParamsBundle != null) {
            // Two calls run in sequence because the points query needs the province fields that
            // the first call yields.
            final AsyncTask<String, Integer, Bundle> queryInfoTask = new AsyncTask<String, Integer, Bundle>() {
                @Override
                protected Bundle doInBackground(String... params) {
                    Bundle provinceBundle = IntegralPayment.getProvinceId(
                            mParamsBundle, IntegralPayActivity.this);
                    if (provinceBundle == null) {
                        // A failed province lookup yields a null result, which onPostExecute
                        // treats like a failed points query.
                        return null;
                    } else {
                        mProvinceId = provinceBundle.getString("PROVINCESID");

                        mParamsBundle.putString("STRPROVINCEID",mProvinceId);
                        mParamsBundle.putString("ATTRIBUTION",provinceBundle.getString("ATTRIBUTION"));
                        // 添加用户类型
                        Bundle paramsIntgBundle = new Bundle(mParamsBundle);
                        paramsIntgBundle.putString("STRUSERTYPE", "11");
                        Bundle integralBundle = IntegralPayment
                                .getIntegralAmount(paramsIntgBundle,
                                        IntegralPayActivity.this);
                        return integralBundle;
                    }

                }

                @Override
                protected void onPostExecute(Bundle result) {
                    integralProgressDialog.stopRotate();
                    integralProgressDialog.cancel();
                    integralProgressDialog.dismiss();

                    // On success the JINO value becomes the account points. On any failure the
                    // points are shown as "0", a toast explains, and the button switches to the
                    // other-payment text.
                    if (result != null && result.getString("RETURNCODE") != null && result.getString("RETURNCODE").equalsIgnoreCase("0000")) {
                        mIntegralPayView.setAccountIntegral(result.getString("JINO"));

                        // The balance is checked only after the points are set, since the alert
                        // depends on them.
                        if(mIntegralPayView.isBalanceAlert()){
                            //余额不足
                            mPay.setText(R.string.other_pay_str);
                        }
                        // CODEVALUE is kept in the shared bundle so the later password check and
                        // payment can see it through the view.
                        mParamsBundle.putString("CODEVALUE",result.getString("CODEVALUE"));

                    } else {
                        mIntegralPayView.setAccountIntegral("0");
                        Toast.makeText(IntegralPayActivity.this,
                                R.string.get_integral_failed, Toast.LENGTH_SHORT)
                                .show();
                        mPay.setText(R.string.other_pay_str);

                    }
                    // The view is re-initialised with the enriched bundle on both branches, so it
                    // holds the province and attribution fields even when the points query failed.
                    mIntegralPayView.setParams(mParamsBundle);
                    mIntegralPayView.init();
                    super.onPostExecute(result);
                }
            };

            integralProgressDialog.show();
            integralProgressDialog.setContentText(R.string.getting_integral);
            queryInfoTask.execute("");
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back first closes the view's popup, such as a password keypad, and consumes the key.
        // Only when no popup is showing does it leave the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && mIntegralPayView != null
                && mIntegralPayView.getPopWindow() != null
                && mIntegralPayView.getPopWindow().isShowing()) {
            mIntegralPayView.getPopWindow().dismiss();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
