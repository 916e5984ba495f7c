/*
 * On click, sets NEEDFINISH to false in the activity's args bundle, then chooses the next screen
 * by whether args holds a non-empty ACCOUNTID. With an account ID it opens MorePaymentProcedure_
 * and sets HID_LOGIN to true; without one it opens _LoginActivity_. Both screens are started for
 * result with request code 0 and receive args as their extras.
 */
package com.evlevio.bestpayplugin.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

final class CardPayLoginClickListener
  implements View.OnClickListener
{
  final YZFCardPayActivity activity;

  CardPayLoginClickListener(YZFCardPayActivity paramYZFCardPayActivity)
  {
    this.activity = paramYZFCardPayActivity;
  }

  public final void onClick(View paramView)
  {
    this.activity.args.putBoolean("NEEDFINISH", false);
    if (!TextUtils.isEmpty(this.activity.args.getString("ACCOUNTID")))
    {
      Intent localIntent2 = new Intent(this.activity.getApplicationContext(), MorePaymentProcedure_.class);
      // HID_LOGIN is stored in args itself, so any later intent built from args also carries it.
      this.activity.args.putBoolean("HID_LOGIN", true);
      localIntent2.putExtras(this.activity.args);
      this.activity.startActivityForResult(localIntent2, 0);
    }
    else
    {
      Intent localIntent1 = new Intent(this.activity.getApplicationContext(), _LoginActivity_.class);
      localIntent1.putExtras(this.activity.args);
      this.activity.startActivityForResult(localIntent1, 0);
    }
  }
}
