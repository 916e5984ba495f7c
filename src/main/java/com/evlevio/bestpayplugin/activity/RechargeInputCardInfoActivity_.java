/*
 * Binds this screen's views and clicks in a generated subclass. onCreate swaps in this instance's
 * OnViewChangedNotifier, registers this activity during init_, runs the parent onCreate and then
 * restores the previous notifier. Only after that does it call setContentView. Each setContentView
 * override calls notifyViewChanged, which calls onViewChanged to assign the view fields, attach
 * the click listeners and run setupViews. Because the layout is set after the parent onCreate, the
 * extras are already read when setupViews formats bankCardItem and rechargeAmount.
 */
package com.evlevio.bestpayplugin.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evlevio.bestpayplugin.R;
import com.evlevio.bestpayplugin.widget.YZFPasswordEditext;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the card-info screen's views and clicks. Fields are assigned in onViewChanged, which runs
 * after each setContentView.
 */
public final class RechargeInputCardInfoActivity_
  extends RechargeInputCardInfoActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * Holds the listeners registered while it is the current notifier, which here means this
   * activity.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  /**
   * Builders for intents that start this screen, one from a Context and one from a Fragment.
   */
  private static RechargeInputCardInfoIntentBuilder intent(Context paramContext)
  {
    return new RechargeInputCardInfoIntentBuilder(paramContext);
  }

  private static RechargeInputCardInfoIntentBuilder intent(Fragment paramFragment)
  {
    return new RechargeInputCardInfoIntentBuilder(paramFragment);
  }

  private void init_()
  {
    // The static registration goes to whichever notifier is current, and onCreate makes that this
    // instance's notifier.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public final void onCreate(Bundle paramBundle)
  {
    OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_();
    super.onCreate(paramBundle);
    // Restoring the previous notifier keeps later registrations elsewhere out of this instance's
    // notifier.
    OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
    setContentView(R.layout.yzf_recharge_input_cardinfo_activity);
  }

  @Override
  public final boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // On SDK levels below 5, where onBackPressed is not dispatched for the back key, the first
    // press calls it directly; key repeats are ignored.
    if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
      onBackPressed();
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public final void onViewChanged(HasViews paramHasViews)
  {
    // findViewById returns null for an id missing from the layout, which would leave that field
    // null.
    this.infoText = ((TextView)paramHasViews.findViewById(R.id.input_card_info_text));
    this.cardNoEdit = ((EditText)paramHasViews.findViewById(R.id.input_card_no));
    this.titleText = ((TextView)paramHasViews.findViewById(R.id.input_card_bound_hint));
    this.idNoEdit = ((EditText)paramHasViews.findViewById(R.id.input_card_id_no));
    this.phoneEdit = ((EditText)paramHasViews.findViewById(R.id.input_card_phone));
    this.smsCodeEdit = ((EditText)paramHasViews.findViewById(R.id.input_card_sms_code));
    this.bindCardButton = ((Button)paramHasViews.findViewById(R.id.input_card_get_code));
    this.passwordEdit = ((YZFPasswordEditext)paramHasViews.findViewById(R.id.input_card_password));
    this.agreementCheckBox = ((CheckBox)paramHasViews.findViewById(R.id.input_card_agreement));
    this.payButton = ((Button)paramHasViews.findViewById(R.id.input_card_pay));
    View localView1 = paramHasViews.findViewById(R.id.backButton);
    // Listeners are attached only to views found in the layout.
    if (localView1 != null) {
      localView1.setOnClickListener(new RechargeInputClickListener(this));
    }
    View localView2 = paramHasViews.findViewById(R.id.input_card_get_code);
    if (localView2 != null) {
      localView2.setOnClickListener(new CardNumberClickListener(this));
    }
    View localView3 = paramHasViews.findViewById(R.id.input_card_pay);
    if (localView3 != null) {
      localView3.setOnClickListener(new CardSubmitClickListener(this));
    }
    View localView4 = paramHasViews.findViewById(R.id.input_card_protocol);
    if (localView4 != null) {
      localView4.setOnClickListener(new RechargeInputBackClickListener(this));
    }
    View localView5 = paramHasViews.findViewById(R.id.input_card_info_button);
    if (localView5 != null) {
      localView5.setOnClickListener(new RechargeInputInfoClickListener(this));
    }
    // Runs after every field is set, and runs again on each later setContentView, adding the
    // listeners once more.
    setupViews();
  }

  @Override
  public final void setContentView(int layoutResID)
  {
    // The content is set first, so the views exist when the notifier runs.
    super.setContentView(layoutResID);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public final void setContentView(View view)
  {
    super.setContentView(view);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public final void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
}
