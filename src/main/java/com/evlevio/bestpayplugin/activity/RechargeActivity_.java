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

/**
 * Binds views and click listeners for RechargeActivity. Fields are assigned in onViewChanged,
 * which every setContentView overload triggers.
 */
public final class RechargeActivity_
  extends RechargeActivity
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  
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
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }
  
  @Override
  public final void onCreate(Bundle paramBundle)
  {
    // This activity's notifier is active only while super.onCreate runs, so listeners registered
    // there attach to it, including this one via init_. The previous notifier is restored
    // afterwards.
    OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_();
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
    // The layout is set only after super.onCreate returns, so onViewChanged and initButtons run
    // after the base class has finished its own setup.
    setContentView(2130903080);
  }
  
  @Override
  public final boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // onBackPressed is called only below platform level 5 and only for the first, non-repeated
    // press of key code 4. The event still goes on to the base handler.
    if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == 4) && (event.getRepeatCount() == 0)) {
      onBackPressed();
    }
    return super.onKeyDown(keyCode, event);
  }
  
  @Override
  public final void onViewChanged(HasViews paramHasViews)
  {
    this.bankInfoText = ((TextView)paramHasViews.findViewById(2131296434));
    this.verifyCodeEdit = ((EditText)paramHasViews.findViewById(2131296444));
    this.rechargeButton = ((Button)paramHasViews.findViewById(2131296445));
    this.submitButton = ((Button)paramHasViews.findViewById(2131296448));
    this.postCodeLayout = ((LinearLayout)paramHasViews.findViewById(2131296443));
    this.passwordEdit = ((YZFPasswordEditext)paramHasViews.findViewById(2131296441));
    this.wapLayout = ((LinearLayout)paramHasViews.findViewById(2131296446));
    this.amountEdit = ((EditText)paramHasViews.findViewById(2131296438));
    this.contentLayout = ((RelativeLayout)paramHasViews.findViewById(2131296354));
    this.wapTipView = ((TextView)paramHasViews.findViewById(2131296447));
    this.subtitleView = ((TextView)paramHasViews.findViewById(2131296429));
    this.titleText = ((TextView)paramHasViews.findViewById(2131296357));
    this.cardTypeLayout = ((LinearLayout)paramHasViews.findViewById(2131296431));
    this.cardNumberEdit = ((EditText)paramHasViews.findViewById(2131296435));
    this.limitTipsView = ((TextView)paramHasViews.findViewById(2131296437));
    this.shortcutTab = ((Button)paramHasViews.findViewById(2131296433));
    this.yiCardTab = ((Button)paramHasViews.findViewById(2131296432));
    this.tipView = ((TextView)paramHasViews.findViewById(2131296440));
    this.wapDivider = paramHasViews.findViewById(2131296442);
    // A listener is attached only when its view exists in the current layout, so a layout without
    // one of these ids leaves that click unbound instead of failing.
    View localView1 = paramHasViews.findViewById(2131296448);
    if (localView1 != null) {
      localView1.setOnClickListener(new RechargeSubmitClickListener(this));
    }
    View localView2 = paramHasViews.findViewById(R.id.close_button);
    if (localView2 != null) {
      localView2.setOnClickListener(new RechargeConfirmClickListener(this));
    }
    View localView3 = paramHasViews.findViewById(2131296445);
    if (localView3 != null) {
      localView3.setOnClickListener(new RechargeCancelClickListener(this));
    }
    View localView4 = paramHasViews.findViewById(2131296432);
    if (localView4 != null) {
      localView4.setOnClickListener(new RechargeQueryClickListener(this));
    }
    View localView5 = paramHasViews.findViewById(2131296433);
    if (localView5 != null) {
      localView5.setOnClickListener(new RechargeAltQueryClickListener(this));
    }
    // Runs last, after every field above has been assigned.
    initViews();
  }
  
  /**
   * Every overload notifies after the base call, so the bound fields always refer to the layout
   * just set.
   */
  @Override
  public final void setContentView(int layoutResID)
  {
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
