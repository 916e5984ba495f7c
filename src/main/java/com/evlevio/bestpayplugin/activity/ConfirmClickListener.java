/*
 * Handles the confirm click on the payment result screen. If the agreement box is ticked, it
 * starts the openTyb request and shows a loading dialog; otherwise it shows an alert asking the
 * user to read the agreement first.
 */
package com.evlevio.bestpayplugin.activity;

import android.view.View;

import com.evlevio.bestpayplugin.R;

final class ConfirmClickListener implements View.OnClickListener {
    final PaymentResultActivity activity;

    ConfirmClickListener(PaymentResultActivity activity) {
        this.activity = activity;
    }

    public void onClick(View p1) {
        if (activity.optionCheckBox.isChecked()) {
            activity.openTyb();
            // 开通
            activity.getProgressDialog().showAlertResId(R.string.loading_string_open);
            activity.getProgressDialog().showLoading();

        } else {
            activity.getAlertDialog().showAlertMessage("请先阅读添益宝开通协议！");
            activity.showAlert();
        }
    }

}
