package com.evlevio.bestpayplugin.util;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlevio.bestpayplugin.activity.PayActivity;

/**
 * Helpers shared by the pay screens: leaving the payment and showing the order description.
 */
public final class ActivityUtils {

    /**
     * Leaves the screen as a cancel; PaymentActivity then tells the merchant the user cancelled.
     */
    public static void backToCaller(Activity activity) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

    public static void closePayment(Activity activity) {
        backToCaller(activity);
    }

    public static void finishPayment(Activity activity) {
        backToCaller(activity);
    }

    public static void handleBack(Activity activity) {
        backToCaller(activity);
    }

    public static void handle(PayActivity activity) {
        activity.onBackClick();
    }

    /**
     * Shows the order description (PRODUCTDESC) in the text view, or hides the layout when the
     * order has none.
     */
    public static void showMerchantDetail(Bundle extras, LinearLayout layout, TextView textView) {
        String desc = extras.getString("PRODUCTDESC");
        if (TextUtils.isEmpty(desc)) {
            layout.setVisibility(View.GONE);
        } else {
            textView.setText(desc);
        }
    }

    public static void setupMerchantHeader(Bundle extras, LinearLayout layout, TextView textView) {
        showMerchantDetail(extras, layout, textView);
    }

    public static void showCardInfo(Bundle extras, LinearLayout layout, TextView textView) {
        showMerchantDetail(extras, layout, textView);
    }
}
