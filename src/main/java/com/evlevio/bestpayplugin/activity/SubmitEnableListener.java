/*
 * Recomputes whether the pay button can be used each time a watched compound button changes state.
 * The button is enabled, with the yzf_paybutton background, only when the card number, ID number,
 * phone, SMS code and password fields are all non-empty and the agreement box is checked.
 * Otherwise it is disabled and shows the button1_off background.
 */
package com.evlevio.bestpayplugin.activity;

import android.widget.CompoundButton;

import com.evlevio.bestpayplugin.R;

final class SubmitEnableListener
  implements CompoundButton.OnCheckedChangeListener
{
  final RechargeInputCardInfoActivity activity;

  SubmitEnableListener(RechargeInputCardInfoActivity paramRechargeInputCardInfoActivity)
  {
    this.activity = paramRechargeInputCardInfoActivity;
  }

  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    boolean enabled;
    // Reads agreementCheckBox directly instead of the checked-state argument, so the outcome is
    // the same whichever compound button fired.
    if ((this.activity.cardNoEdit.getText().length() > 0) && (this.activity.idNoEdit.getText().length() > 0)
        && (this.activity.phoneEdit.getText().length() > 0) && (this.activity.smsCodeEdit.getText().length() > 0)
        && (this.activity.passwordEdit.getText().length() > 0) && (this.activity.agreementCheckBox.isChecked())) {
    	enabled = true;
    } else {
    	enabled = false;
    }
    this.activity.payButton.setEnabled(enabled);
    if (enabled) {
    	this.activity.payButton.setBackgroundResource(R.drawable.yzf_paybutton);
    } else {
    	this.activity.payButton.setBackgroundResource(R.drawable.button1_off);
    }
  }
}
