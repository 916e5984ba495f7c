/*
 * Stand-in for the UnionPay SDK class that hands a payment over to the UnionPay app (the SDK is not
 * on Maven Central): only the members the code calls (root UnionpayPayment, MobileBankPayActivity,
 * activity/RechargeActivity). startPay starts the app's pay screen for result with the trade
 * number and mode, or answers -1 when the app is not installed; the app answers "pay_result"
 * (success, fail or cancel) to the caller's onActivityResult.
 */
package com.unionpay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class UPPayAssistEx {
    public static final int PLUGIN_VALID = 0;
    public static final int PLUGIN_NOT_FOUND = -1;

    private static final String APP_PACKAGE = "com.unionpay.uppay";
    private static final String PAY_ACTIVITY = "com.unionpay.uppay.PayActivity";
    private static final int REQUEST_PAY = 10;

    /** Starts the UnionPay app on trade number tn; -1 when the app is not installed. */
    public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        try {
            activity.getPackageManager().getPackageInfo(APP_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return PLUGIN_NOT_FOUND;
        }
        Intent intent = new Intent();
        intent.setClassName(APP_PACKAGE, PAY_ACTIVITY);
        intent.putExtra("paydata", tn);
        intent.putExtra("mode", mode);
        intent.putExtra("spId", spId);
        intent.putExtra("sysProvider", sysProvider);
        activity.startActivityForResult(intent, REQUEST_PAY);
        return PLUGIN_VALID;
    }

    /** Asks the user to install the UnionPay app, and opens its store page when they agree. */
    public static void installUPPayPlugin(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("完成支付需要安装银联支付控件，是否安装？")
                .setPositiveButton("安装", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + APP_PACKAGE)));
                        } catch (ActivityNotFoundException e) {
                            dialog.dismiss();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
