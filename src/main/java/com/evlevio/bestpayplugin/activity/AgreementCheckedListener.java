/*
 * Saves the agreement checkbox state every time it changes, through PayChoiceStore, under the
 * account id read from the result activity's extras.
 */
package com.evlevio.bestpayplugin.activity;

import android.widget.CompoundButton;

import com.evlevio.bestpayplugin.selection.PayChoiceStore;

final class AgreementCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final PaymentResultActivity activity;

    AgreementCheckedListener(PaymentResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PayChoiceStore.saveOpenState(isChecked, activity.extras.getString("ACCOUNTID"));
    }
}
