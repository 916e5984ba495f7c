/*
 * Binds the recharge screen's views and click handlers onto the fields and methods inherited from
 * RechargeActivity. onCreate makes this object's own OnViewChangedNotifier current while the
 * parent's onCreate runs, then applies the recharge layout. Each setContentView overload fires
 * that notifier, which calls onViewChanged. onViewChanged looks up each view by id, attaches click
 * listeners to five of them and finally runs initViews.
 */
package com.evlevio.bestpayplugin.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlevio.bestpayplugin.R;
import com.evlevio.bestpayplugin.widget.YZFPasswordEditext;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RechargeActivity_
  extends RechargeActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * Notifier owned by this instance; only listeners registered while it is the current notifier in
   * onCreate are called when a layout is set.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  
  /**
   * Both intent factories just wrap the given Context or Fragment in a new builder; being private,
   * they are callable only from this class.
   */
  private static RechargeActivityIntentBuilder intent(Context paramContext)
  {
    return new RechargeActivityIntentBuilder(paramContext);
  }
  
  private static RechargeActivityIntentBuilder intent(Fragment paramFragment)
  {
    return new RechargeActivityIntentBuilder(paramFragment);
  }
  
  private void init_()
  {
    // Registers with whichever notifier is current, so it must run between the two replaceNotifier
    // calls in onCreate.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }
  
  @Override
  public final void onCreate(Bundle paramBundle)
  {
    // replaceNotifier installs this instance's notifier and returns the one it displaced, which is
    // put back after super.onCreate. Registrations made during the parent's onCreate therefore
    // land on this activity's notifier. The layout is applied only after the swap back, when this
    // activity is already registered.
    OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_();
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
    setContentView(R.layout.recharge);
  }
  
  @Override
  public final boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Activity sends the back key to onBackPressed by itself from API level 5; below that, the
    // first non-repeated press (repeat count 0) calls it here, and the event still goes on to
    // super.onKeyDown.
    if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
      onBackPressed();
    }
    return super.onKeyDown(keyCode, event);
  }
  
  @Override
  public final void onViewChanged(HasViews paramHasViews)
  {
    // findViewById returns null for an id absent from the current layout; the fields take that
    // null as is, while the listener steps below skip null views.
    this.bankInfoText = ((TextView)paramHasViews.findViewById(R.id.recharge_bank_info));
    this.verifyCodeEdit = ((EditText)paramHasViews.findViewById(R.id.recharge_verify_code));
    this.rechargeButton = ((Button)paramHasViews.findViewById(R.id.recharge_button));
    this.submitButton = ((Button)paramHasViews.findViewById(R.id.submit_button));
    this.postCodeLayout = ((LinearLayout)paramHasViews.findViewById(R.id.recharge_post_code_layout));
    this.passwordEdit = ((YZFPasswordEditext)paramHasViews.findViewById(R.id.recharge_password));
    this.wapLayout = ((LinearLayout)paramHasViews.findViewById(R.id.recharge_wap_layout));
    this.amountEdit = ((EditText)paramHasViews.findViewById(R.id.amount_edit));
    this.contentLayout = ((RelativeLayout)paramHasViews.findViewById(R.id.rootLayout));
    this.wapTipView = ((TextView)paramHasViews.findViewById(R.id.recharge_wap_tip));
    this.subtitleView = ((TextView)paramHasViews.findViewById(R.id.subtitle_view));
    this.titleText = ((TextView)paramHasViews.findViewById(R.id.titleText));
    this.cardTypeLayout = ((LinearLayout)paramHasViews.findViewById(R.id.card_type_layout));
    this.cardNumberEdit = ((EditText)paramHasViews.findViewById(R.id.recharge_card_number));
    this.limitTipsView = ((TextView)paramHasViews.findViewById(R.id.recharge_limit_tips));
    this.shortcutTab = ((Button)paramHasViews.findViewById(R.id.shortcut_tab));
    this.yiCardTab = ((Button)paramHasViews.findViewById(R.id.yicard_tab));
    this.tipView = ((TextView)paramHasViews.findViewById(R.id.recharge_tip));
    this.wapDivider = paramHasViews.findViewById(R.id.recharge_wap_divider);
    // Each listener is built with this activity. Listeners go on the views also held in
    // submitButton, rechargeButton, yiCardTab and shortcutTab, plus close_button, which has no
    // field.
    View localView1 = paramHasViews.findViewById(R.id.submit_button);
    if (localView1 != null) {
      localView1.setOnClickListener(new RechargeSubmitClickListener(this));
    }
    View localView2 = paramHasViews.findViewById(R.id.close_button);
    if (localView2 != null) {
      localView2.setOnClickListener(new RechargeConfirmClickListener(this));
    }
    View localView3 = paramHasViews.findViewById(R.id.recharge_button);
    if (localView3 != null) {
      localView3.setOnClickListener(new RechargeCancelClickListener(this));
    }
    View localView4 = paramHasViews.findViewById(R.id.yicard_tab);
    if (localView4 != null) {
      localView4.setOnClickListener(new RechargeQueryClickListener(this));
    }
    View localView5 = paramHasViews.findViewById(R.id.shortcut_tab);
    if (localView5 != null) {
      localView5.setOnClickListener(new RechargeAltQueryClickListener(this));
    }
    // Runs last so it sees every field above already bound; any later setContentView repeats the
    // lookups, the listeners and this call.
    initViews();
  }
  
  @Override
  public final void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    // Notifying after super.setContentView makes the lookups in onViewChanged search the new
    // hierarchy; the two overloads below keep the same order.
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
