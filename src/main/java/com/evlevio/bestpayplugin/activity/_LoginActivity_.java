/*
 * Subclass of _LoginActivity that binds the login layout's views into the parent's fields and
 * wires up their click listeners. onCreate installs this instance's notifier while the parent's
 * onCreate runs, then sets the layout. Each setContentView override fires the notifier, which
 * calls onViewChanged. That method looks up the views, attaches listeners, sets up the linked
 * input watchers, and hides the bank-select and card-pay rows when they have nothing to offer. The
 * static createHelper methods return a LoginActivityLauncher for a Context or a Fragment.
 */
package com.evlevio.bestpayplugin.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlevio.bestpayplugin.R;
import com.evlevio.bestpayplugin.constant.BundleKeys;
import com.evlevio.bestpayplugin.model.MobileBank;
import com.evlevio.common_ui.BaseEditextView;

import java.util.Map;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class _LoginActivity_ extends _LoginActivity implements HasViews, OnViewChangedListener
{
  /**
   * One notifier per instance; it holds the listeners that receive onViewChanged after each
   * setContentView.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  private static LoginActivityLauncher createHelper(Context paramContext)
  {
    return new LoginActivityLauncher(paramContext);
  }

  private static LoginActivityLauncher createHelper(Fragment paramFragment)
  {
    return new LoginActivityLauncher(paramFragment);
  }

  /**
   * Registers this activity with whichever notifier is current when the call is made.
   */
  private void initForm()
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public final void onCreate(Bundle paramBundle)
  {
    // Swaps in this instance's notifier so registrations made during the parent's onCreate go to
    // it, registers this activity, then restores the previous notifier so setup of other
    // activities is unaffected.
    OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
    // Setting the layout here, after super.onCreate, is what triggers onViewChanged and the view
    // binding below.
    setContentView(R.layout.bestpay_login_layout);
  }

  @Override
  public final boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    // onBackPressed is not dispatched automatically before API level 5, so the back key calls it
    // here. Only the first press counts, not auto-repeats.
    if ((SdkVersionHelper.getSdkInt() < 5) && (paramInt == KeyEvent.KEYCODE_BACK) && (paramKeyEvent.getRepeatCount() == 0))
      onBackPressed();
    return super.onKeyDown(paramInt, paramKeyEvent);
  }

  @Override
  public final void onViewChanged(HasViews paramHasViews)
  {
    // These fields are assigned without null checks, so a layout missing one of these ids leaves
    // that field null, while the listener wiring below does check.
    this.bankSelectLayout = ((LinearLayout) paramHasViews.findViewById(R.id.bankSelectLayout));
    this.registerLink = ((TextView) paramHasViews.findViewById(R.id.registerLink));
    this.cardPayLayout = ((LinearLayout) paramHasViews.findViewById(R.id.cardPayLayout));
    this.bankSelectHint = paramHasViews.findViewById(R.id.bankSelectHint);
    this.scanButton = ((ImageView) paramHasViews.findViewById(R.id.scanButton));
    this.loginPwdEdit = ((BaseEditextView) paramHasViews.findViewById(R.id.loginPwdEdit));
    this.accountEdit = ((BaseEditextView) paramHasViews.findViewById(R.id.accountEdit));
    this.cardPayHint = paramHasViews.findViewById(R.id.cardPayHint);
    this.forgotPwdLink = ((TextView) paramHasViews.findViewById(R.id.forgotPwdLink));
    this.loginButton = ((Button) paramHasViews.findViewById(R.id.loginButton));
    View localView1 = paramHasViews.findViewById(R.id.scanButton);
    if (localView1 != null)
      localView1.setOnClickListener(new LoginClickListener1(this));
    View localView2 = paramHasViews.findViewById(R.id.cardPayLayout);
    if (localView2 != null)
      localView2.setOnClickListener(new LoginClickListener2(this));
    // A view keeps only its last OnClickListener, so LoginClickListener3 replaces
    // LoginClickListener1 on scanButton.
    View localView3 = paramHasViews.findViewById(R.id.scanButton);
    if (localView3 != null)
      localView3.setOnClickListener(new LoginClickListener3(this));
    View localView4 = paramHasViews.findViewById(R.id.loginButton);
    if (localView4 != null)
      localView4.setOnClickListener(new LoginClickListener4(this));
    View localView5 = paramHasViews.findViewById(R.id.bankSelectLayout);
    if (localView5 != null)
      localView5.setOnClickListener(new LoginClickListener5(this));
    View localView6 = paramHasViews.findViewById(R.id.registerLink);
    if (localView6 != null)
      localView6.setOnClickListener(new LoginClickListener6(this));
    // The count rises on each view-change notification, so every setContentView call adds one
    // more.
    loginCount = 1 + loginCount;
    // setupWatchers is called after both setters, so the linked password field and the login
    // button are in place when it runs.
    this.accountEdit.setLinkedEditTexts(new BaseEditextView[]{this.loginPwdEdit});
    this.accountEdit.setButtons(new Button[]{this.loginButton});
    this.accountEdit.setupWatchers();

    // The bank row is hidden when the static mobile bank list is empty at binding time.
    if (MobileBank.getMobileBankList().size() == 0) {
      bankSelectLayout.setVisibility(View.GONE);
    }

    // args must hold a Map under SUPPORT_BANK_CARD_KEY; a missing entry makes the cast yield null
    // and containsKey throw NullPointerException. Without a "BESTCARD_PRE" key, the card pay row
    // is hidden.
    if (!((Map)args.getSerializable(BundleKeys.SUPPORT_BANK_CARD_KEY)).containsKey("BESTCARD_PRE")) {
      cardPayLayout.setVisibility(View.GONE);
    }

    // When both rows are hidden, cardPayLayout's parent is hidden too; for example, an empty bank
    // list plus no BESTCARD_PRE key removes the whole section.
    if ((cardPayLayout.getVisibility() == View.GONE) && (bankSelectLayout.getVisibility() == View.GONE))
      ((View)cardPayLayout.getParent()).setVisibility(View.GONE);
  }

  @Override
  public final void setContentView(int paramInt)
  {
    super.setContentView(paramInt);
    // All three overloads notify only after the layout is in place, so onViewChanged can find the
    // views.
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public final void setContentView(View paramView)
  {
    super.setContentView(paramView);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public final void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams)
  {
    super.setContentView(paramView, paramLayoutParams);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
}
