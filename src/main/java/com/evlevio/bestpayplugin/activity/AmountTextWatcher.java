/*
 * Enables or disables a submit button as the amount field is edited, but only while the activity's
 * recharge type is "wapPay"; for any other type the button is left as it is.
 */
package com.evlevio.bestpayplugin.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;

import com.evlevio.bestpayplugin.R;

final class AmountTextWatcher implements TextWatcher {
    final RechargeActivity activity;

    private final Button button;

    AmountTextWatcher(RechargeActivity activity, Button button) {
        this.activity = activity;
        this.button = button;
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads activity.amountEdit rather than the edited text passed in, so it only makes sense
        // on that field; the text is trimmed, so "  " counts as empty and keeps the button
        // disabled.
        if ("wapPay".equals(activity.rechargeType)) {
            if (TextUtils.isEmpty(activity.amountEdit.getText().toString().trim())) {
                button.setEnabled(false);
                button.setBackgroundResource(R.drawable.prompt_disabled_button_bg);
            } else {
                button.setEnabled(true);
                button.setBackgroundResource(R.drawable.prompt_button_bg);
            }

        }
    }
}
