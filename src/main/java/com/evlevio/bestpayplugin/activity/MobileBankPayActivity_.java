/*
 * onCreate installs this activity's notifier while super.onCreate runs, so this object is
 * registered as its listener, then restores the previous notifier and sets the
 * yzf_mobile_bank_pay_activity layout. Each setContentView overload calls notifyViewChanged, which
 * calls onViewChanged. That fills the six view fields, routes backButton to onBackClick and
 * payButton to onPayClick, and ends in setupViews. Below SDK 5, onKeyDown sends the back key to
 * onBackPressed.
 */
package com.evlevio.bestpayplugin.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import com.evlevio.bestpayplugin.R;

/**
 * Binds the view fields and click handlers of MobileBankPayActivity, then runs setupViews.
 */
public final class MobileBankPayActivity_
    extends MobileBankPayActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this activity as its listener after onCreate; the setContentView overloads fire it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private static MobileBankPayIntentBuilder intent(Context context) {
        return new MobileBankPayIntentBuilder(context);
    }

    private static MobileBankPayIntentBuilder intent(Fragment fragment) {
        return new MobileBankPayIntentBuilder(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saves the current notifier so it can be put back after super.onCreate; the registration
        // lands in onViewChangedNotifier_ because this swap comes first.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        // The old notifier is restored before the layout is set, and binding does not depend on
        // that, since the overloads notify onViewChangedNotifier_ directly.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, which binds the fields and calls setupViews.
        setContentView(R.layout.yzf_mobile_bank_pay_activity);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK 5, a first back press with repeat count 0 calls onBackPressed; the event is
        // passed to super.onKeyDown either way.
        if (SdkVersionHelper.getSdkInt()<5) {
            if (keyCode == KeyEvent.KEYCODE_BACK&&event.getRepeatCount() == 0) {
                this.onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void registerViewListener() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // If the layout lacks one of these ids, that field is left null, and setupViews then
        // throws when it sets text on orderText, amountText or payAmountText.
        amountText = ((TextView) hasViews.findViewById(R.id.amountText));
        orderText = ((TextView) hasViews.findViewById(R.id.orderText));
        payButton = ((Button) hasViews.findViewById(R.id.payButton));
        payAmountText = ((TextView) hasViews.findViewById(R.id.payAmountText));
        titleText = ((TextView) hasViews.findViewById(R.id.titleText));
        rootLayout = ((RelativeLayout) hasViews.findViewById(R.id.rootLayout));
        // backButton has no field; its listener is added only if the view exists.
        View view = hasViews.findViewById(R.id.backButton);
        if (view!= null) {
            view.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    MobileBankPayActivity_.this.onBackClick();
                }

            }
            );
        }
        view = hasViews.findViewById(R.id.payButton);
        if (view!= null) {
            view.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    MobileBankPayActivity_.this.onPayClick();
                }

            }
            );
        }
        // setupViews writes to orderText, amountText and payAmountText, so it must stay after
        // the assignments above. It runs again each time a content view is set.
        setupViews();
    }

    /**
     * Notifies only after super has installed the view, so the lookups in onViewChanged see the
     * new hierarchy.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

}
