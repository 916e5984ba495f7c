/*
 * Handles the reply to a request for an SMS verification code sent from IndentificationActivity. A
 * successful reply supplies a phone flag, which is saved both on the activity and in its arguments
 * bundle under PHONE_FLAG, where BindCardResultCallback reads it later. A rejected reply or a
 * network failure shows an error. In that case, if a countdown timer exists, it is cancelled and
 * the confirm button is re-enabled so the user can ask for a new code.
 */
package com.evlevio.bestpayplugin.activity;

import com.evlevio.bestpayplugin.R;
import com.evlevio.bestpayplugin.model.PhoneVerifyCodeResult;
import com.evlevio.bestpayplugin.model.YZFResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class PhoneVerifyCodeCallback3
  implements Callback
{
  final IndentificationActivity activity;

  PhoneVerifyCodeCallback3(IndentificationActivity paramIndentificationActivity)
  {
    this.activity = paramIndentificationActivity;
  }

  /**
   * Runs the same steps as success, but takes a response that is already typed.
   */
  private void handleVerifyCodeResult(YZFResponse<PhoneVerifyCodeResult> paramYZFResponse) {
    this.activity.dismissLoading();
    if (!paramYZFResponse.isSuccess()) {
      this.activity.getAlertDialog().setMessage(this.activity.getResources().getString(R.string.sms_code_send_failed));
      this.activity.showAlertDialog();
      // The timer may be null; only when one exists is it cancelled and the button restored to its
      // idle label, undoing the disabled countdown text that SendCodeCountDownTimer2.onTick sets.
      if (this.activity.countDownTimer != null) {
        this.activity.countDownTimer.cancel();
        this.activity.confirmButton.setEnabled(true);
        this.activity.confirmButton.setText("获取");
      }
    }
    else {
      PhoneVerifyCodeResult localPhoneVerifyCodeResult = paramYZFResponse.getResult();
      this.activity.phoneFlag = localPhoneVerifyCodeResult.getPhoneFlag();
      if (this.activity.phoneFlag == null)
        this.activity.phoneFlag = "";
      this.activity.arguments.putString("PHONE_FLAG", this.activity.phoneFlag);
      this.activity.getAlertDialog().setMessage(this.activity.getResources().getString(R.string.verify_sent));
      this.activity.showAlertDialog();
    }
  }

  @Override
  public final void failure(RetrofitError paramRetrofitError) {
    this.activity.dismissLoading();
    this.activity.showAlertMessage(this.activity.getResources().getString(R.string.network_error_retry));
    if (this.activity.countDownTimer != null) {
      this.activity.countDownTimer.cancel();
      this.activity.confirmButton.setEnabled(true);
      this.activity.confirmButton.setText("获取");
    }
  }

  @Override
  public final void success(Object paramObject, Response paramResponse) {
    // The cast is unchecked; the result inside is expected to be a PhoneVerifyCodeResult.
    YZFResponse localYZFResponse = (YZFResponse)paramObject;
    this.activity.dismissLoading();

    if (!localYZFResponse.isSuccess()) {
      this.activity.getAlertDialog().setMessage(this.activity.getResources().getString(R.string.sms_code_send_failed));
      this.activity.showAlertDialog();
      if (this.activity.countDownTimer != null) {
        this.activity.countDownTimer.cancel();
        this.activity.confirmButton.setEnabled(true);
        this.activity.confirmButton.setText("获取");
      }
    }
    else {
      PhoneVerifyCodeResult localPhoneVerifyCodeResult = (PhoneVerifyCodeResult)localYZFResponse.getResult();
      // A null phone flag becomes an empty string, so after a successful reply
      // getString("PHONE_FLAG") returns a string rather than null.
      this.activity.phoneFlag = localPhoneVerifyCodeResult.getPhoneFlag();
      if (this.activity.phoneFlag == null)
        this.activity.phoneFlag = "";
      this.activity.arguments.putString("PHONE_FLAG", this.activity.phoneFlag);
      // On success the countdown is left running, so the button stays disabled until the timer
      // finishes.
      this.activity.getAlertDialog().setMessage(this.activity.getResources().getString(R.string.verify_sent));
      this.activity.showAlertDialog();
    }
  }
}
