/*
 * Handles the reply to a card recharge. It fills the activity's shared extras with the merchant
 * name, the order amount, the result flag and any error text, then opens PaymentResultActivity_
 * with request code 259 carrying those extras. A reply counts as paid only when its return code is
 * "0" and its sign matches an MD5 digest computed here over the reply fields and the key from
 * Util. Network errors only hide the loading dialog and show a retry message.
 */
package com.evlevio.bestpayplugin.activity;

import android.content.Intent;

import com.evlevio.bestpayplugin.Util;
import com.evlevio.bestpayplugin.model.WingCardPayResult;
import com.evlevio.bestpayplugin.CryptTool;
import com.evlevio.common.homewatch.Logger;

import java.math.BigDecimal;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class WingCardPayCallback implements Callback {
    final RechargeActivity activity;

    WingCardPayCallback(RechargeActivity activity) {
        this.activity = activity;
    }

    private void handleResult(WingCardPayResult pay) {
        Logger.info("RechargeActivity", "翼支付卡充值返回结果：" + pay.toString());
        // 隐藏加载框
        activity.hideLoading();
        activity.extras.putString("MERCHANTNAME",
                "翼支付卡充值");
        switch (activity.selectedType) {
            case 11:
                Double orderAmount = Double.parseDouble(new BigDecimal(activity.amountInFen)
                        .divide(new BigDecimal(100)).toString());
                activity.extras.putString("ORDERAMOUNT", activity.amountFormat.format(orderAmount));
                break;
            case 12:
                orderAmount = Double.parseDouble(activity.amountEdit.getText().toString());
                activity.extras.putString("ORDERAMOUNT", String.format("%s", orderAmount));
                break;
            default:
                break;
        }
        if (!"0".equals(pay.getReturnCode())) {
            activity.extras.putBoolean("PAYRESULT", false);
            activity.extras.putString("ERRORMSG",
                    pay.getReturnDesc());
            Logger.info("RechargeActivity", "error message:" + pay.getReturnDesc());
        } else {
            // 返回报文
            String srcStr = String
                    .format("UPTRANSEQ=%s&TRANDATE=%s&COMMCODE=%s"
                                    + "&ORDERID=%s&ORDERREQID=%s"
                                    + "&BALANCE=%s&TRANSAMT=%s&RETURNCODE=%s&KEY=%s",
                            pay.getUpTranSeq(),
                            pay.getTranDate(),
                            Util.paymerId, pay.getOrderId(),
                            pay.getOrderReqId(),
                            pay.getBalance(),
                            pay.getTansAmt(),
                            pay.getReturnCode(),
                            Util.payKey);
            // 生成签名摘要
            String sign = "";
            try {
                sign = CryptTool.md5Digest(srcStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (pay.getSign().equals(sign)) {
                activity.extras.putBoolean("PAYRESULT", true);
            } else {
                activity.extras.putBoolean("PAYRESULT", false);
            }
        }
        Intent intent = new Intent(activity, PaymentResultActivity_.class);
        intent.putExtras(activity.extras);
        activity.startActivityForResult(intent, 259);
    }

    @Override
    public void success(Object arg0, Response arg1) {
        WingCardPayResult pay = (WingCardPayResult) arg0;
        Logger.info("RechargeActivity", "翼支付卡充值返回结果：" + pay.toString());
        // 隐藏加载框
        activity.hideLoading();
        activity.extras.putString("MERCHANTNAME",
                "翼支付卡充值");
        // The amount source depends on selectedType: 11 derives it from amountInFen, 12 reads the
        // amount field, and any other type writes no ORDERAMOUNT, leaving whatever the extras
        // already held.
        switch (activity.selectedType) {
            case 11:
                // Dividing by exactly 100 always yields a finite decimal, so divide cannot throw
                // here; for example, 1050 becomes 10.5 before amountFormat formats it.
                Double orderAmount = Double.parseDouble(new BigDecimal(activity.amountInFen)
                        .divide(new BigDecimal(100)).toString());
                activity.extras.putString("ORDERAMOUNT", activity.amountFormat.format(orderAmount));
                break;
            case 12:
                // The field text must parse as a number; "20" becomes 20.0 and is stored as
                // "20.0".
                orderAmount = Double.parseDouble(activity.amountEdit.getText().toString());
                activity.extras.putString("ORDERAMOUNT", String.format("%s", orderAmount));
                break;
            default:
                break;
        }
        // Any return code other than "0", including null, marks the payment as failed and stores
        // the server's description as ERRORMSG.
        if (!"0".equals(pay.getReturnCode())) {
            activity.extras.putBoolean("PAYRESULT", false);
            activity.extras.putString("ERRORMSG",
                    pay.getReturnDesc());
            Logger.info("RechargeActivity", "error message:" + pay.getReturnDesc());
        } else {
            // 返回报文
            String srcStr = String
                    .format("UPTRANSEQ=%s&TRANDATE=%s&COMMCODE=%s"
                                    + "&ORDERID=%s&ORDERREQID=%s"
                                    + "&BALANCE=%s&TRANSAMT=%s&RETURNCODE=%s&KEY=%s",
                            pay.getUpTranSeq(),
                            pay.getTranDate(),
                            Util.paymerId, pay.getOrderId(),
                            pay.getOrderReqId(),
                            pay.getBalance(),
                            pay.getTansAmt(),
                            pay.getReturnCode(),
                            Util.payKey);
            // 生成签名摘要
            String sign = "";
            // The digest covers the fields above in their fixed order, with COMMCODE taken from
            // Util.paymerId rather than the reply and KEY appended last, so reordering or renaming
            // a field changes the digest. If md5Digest throws, the trace is printed and sign keeps
            // its empty default.
            try {
                sign = CryptTool.md5Digest(srcStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // PAYRESULT is true only when the reply's sign equals the computed digest exactly, and
            // String.equals is case-sensitive.
            if (pay.getSign().equals(sign)) {
                activity.extras.putBoolean("PAYRESULT", true);
            } else {
                activity.extras.putBoolean("PAYRESULT", false);
            }
        }
        // Request code 259 lets the activity recognise this launch when the result screen returns.
        Intent intent = new Intent(activity, PaymentResultActivity_.class);
        intent.putExtras(activity.extras);
        activity.startActivityForResult(intent, 259);
    }

    @Override
    public void failure(RetrofitError error) {
        activity.hideLoading();
        activity.showAlertMessage("网络不给力哦…请再试一下~");
    }
}
