/*
 * Wires the quick bank-card recharge screen onto RechargeBankCardFastActivity. Around the parent's
 * onCreate it makes this object's notifier current so its view listener registers there, then
 * applies the layout. Each setContentView overload fires the notifier. onViewChanged then looks up
 * the views by id into the inherited fields, attaches click listeners where the views exist and
 * ends by calling setupViews.
 */
package com.evlevio.bestpayplugin.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlevio.bestpayplugin.R;
import com.evlevio.common_ui.BCEditextView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RechargeBankCardFastActivity_
  extends RechargeBankCardFastActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * Per-instance notifier; onViewChanged runs only when a layout is set through one of the
   * overloads below.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  
  private static RechargeBankCardFastIntentBuilder intent(Context paramContext)
  {
    return new RechargeBankCardFastIntentBuilder(paramContext);
  }
  
  private static RechargeBankCardFastIntentBuilder intent(Fragment paramFragment)
  {
    return new RechargeBankCardFastIntentBuilder(paramFragment);
  }
  
  private void init_()
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }
  
  @Override
  public final void onCreate(Bundle paramBundle)
  {
    // The previous notifier is restored right after super.onCreate and the layout is applied only
    // then, so the parent's loading dialog and limit-tips request start before any view field is
    // bound.
    OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_();
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
    setContentView(R.layout.yzf_recharge_bankcard_fast_activity);
  }
  
  @Override
  public final boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Below API level 5 the first non-repeated back press goes to onBackPressed here; the event
    // still reaches super.onKeyDown.
    if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
      onBackPressed();
    }
    return super.onKeyDown(keyCode, event);
  }
  
  @Override
  public final void onViewChanged(HasViews paramHasViews)
  {
    // Ids differ from field names: for example submitButton comes from btnSubmit and amountInput
    // from fast_amount_input. An id missing from the layout leaves its field null.
    this.submitButton = ((Button)paramHasViews.findViewById(R.id.btnSubmit));
    this.subtitle = ((TextView)paramHasViews.findViewById(R.id.fast_subtitle));
    this.titleText = ((TextView)paramHasViews.findViewById(R.id.titleText));
    this.phoneText = ((TextView)paramHasViews.findViewById(R.id.fast_phone_text));
    this.amountInput = ((BCEditextView)paramHasViews.findViewById(R.id.fast_amount_input));
    this.bankTitle = ((TextView)paramHasViews.findViewById(R.id.fast_bank_title));
    this.rootLayout = ((RelativeLayout)paramHasViews.findViewById(R.id.rootLayout));
    View localView1 = paramHasViews.findViewById(R.id.backButton);
    if (localView1 != null) {
      localView1.setOnClickListener(new RechargeBankCardFastNextClickListener(this));
    }
    View localView2 = paramHasViews.findViewById(R.id.backButton);
    if (localView2 != null) {
      localView2.setOnClickListener(new RechargeBankCardFastSubmitClickListener(this));
    }
    View localView3 = paramHasViews.findViewById(R.id.btnSubmit);
    if (localView3 != null) {
      localView3.setOnClickListener(new RechargeBankCardFastConfirmClickListener(this));
    }
    // setupViews reads phoneNumber and bankCardItem, which the base onCreate set before this
    // layout was applied.
    setupViews();
  }
  
  @Override
  public final void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    // Notification follows super.setContentView so the lookups run against the new content; each
    // overload keeps this order.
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
