/*
 * Enables the submit button only while a given input field holds non-blank text, for every
 * recharge type except "wapPay", which is the reverse of the condition AmountTextWatcher checks.
 */
package com.evlevio.bestpayplugin.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import com.evlevio.bestpayplugin.R;

final class InputTextWatcher implements TextWatcher {
    final RechargeActivity activity;

    private final EditText input;
    private final Button button;

    InputTextWatcher(RechargeActivity activity, EditText input, Button button) {
        this.activity = activity;
        this.input = input;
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
        // A null rechargeType also takes this branch, because "wapPay".equals(null) is false.
        if (!("wapPay".equals(activity.rechargeType))) {
            // The field is passed in at construction, so the same class can serve whichever input
            // it is attached to; trimming means "  " disables the button.
            if (TextUtils.isEmpty(input.getText().toString().trim())) {
                button.setEnabled(false);
                button.setBackgroundResource(R.drawable.prompt_disabled_button_bg);
            } else {
                button.setEnabled(true);
                button.setBackgroundResource(R.drawable.prompt_button_bg);
            }
        }
    }
}
