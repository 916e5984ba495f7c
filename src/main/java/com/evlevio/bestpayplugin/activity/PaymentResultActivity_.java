/*
 * Subclass of PaymentResultActivity that makes the annotated fields and setupViews work. onCreate
 * routes view-change notifications to this activity's own notifier and then sets the layout. Each
 * setContentView overload calls notifyViewChanged, which leads to onViewChanged: it looks up every
 * view by id, attaches the refresh listener and finally calls setupViews. onKeyDown turns the back
 * key into onBackPressed on very old platforms.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlevio.bestpayplugin.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that binds the view fields and runs setupViews whenever content is set.
 */
public final class PaymentResultActivity_ extends PaymentResultActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();
    private static PaymentResultIntentBuilder createBuilder(Context context) {
        return new PaymentResultIntentBuilder(context);
    }
    private static PaymentResultIntentBuilder createBuilder(Fragment fragment) {
        return new PaymentResultIntentBuilder(fragment);
    }

    private void registerViewListener() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was active before, so it can be put back after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        // Registering while this activity's notifier is active makes notifyViewChanged call
        // onViewChanged here.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        // Restoring the previous notifier keeps listeners registered later from attaching to this
        // activity.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the content here triggers onViewChanged, so view binding and setupViews happen
        // only after super.onCreate.
        setContentView(R.layout.pay_result_activity);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Platforms before API level 5 do not route the back key to onBackPressed
        if ((SdkVersionHelper.getSdkInt()< 5)) {
            switch (keyCode) {
                // Requiring a repeat count of 0 fires onBackPressed once per press, not for
                // auto-repeats while the key is held.
                case KeyEvent.KEYCODE_BACK:
                    if (event.getRepeatCount() == 0) {
                        onBackPressed();
                    }
                    break;
            }
        }
        // The key event still goes to super.onKeyDown after the manual onBackPressed call.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // findViewById returns null for an id missing from the layout, and each cast throws
        // ClassCastException if the view has a different type.
        failureLayout = hasViews.findViewById(R.id.failureLayout);
        successLayout = hasViews.findViewById(R.id.successLayout);
        agreeCheckBox = (CheckBox) hasViews.findViewById(R.id.agreeCheckBox);
        openButton = (Button) hasViews.findViewById(R.id.openButton);
        protocolLink = (TextView) hasViews.findViewById(R.id.protocolLink);
        errorText = (TextView) hasViews.findViewById(R.id.errorText);
        optionCheckBox = (CheckBox) hasViews.findViewById(R.id.option_checkbox);
        agreeText = (TextView) hasViews.findViewById(R.id.agree_text);
        statusText = (TextView) hasViews.findViewById(R.id.statusText);
        orderNumberText = (TextView) hasViews.findViewById(R.id.orderNumberText);
        actionButton = (Button) hasViews.findViewById(R.id.ok_button);
        amountText = (TextView) hasViews.findViewById(R.id.amountText);
        bankLayout = (LinearLayout) hasViews.findViewById(R.id.bankLayout);
        titleText = (TextView) hasViews.findViewById(R.id.titleText);
        hintText = (TextView) hasViews.findViewById(R.id.hintText);
        statusIcon = (ImageView) hasViews.findViewById(R.id.statusIcon);
        // The iconView id is used for the refresh control. The null check lets layouts without it
        // skip the listener.
        View refreshButton = hasViews.findViewById(R.id.iconView);
        if (refreshButton!= null) {
            refreshButton.setOnClickListener(new RefreshClickListener(this));
        }
        // Called last so every field above is bound before setupViews uses it.
        setupViews();
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView call rebinds the fields and reruns setupViews, including its
        // network query.
        notifier.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        // Same rebinding as the int overload, so content set from a View also reruns setupViews.
        super.setContentView(view);
        notifier.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        // Same rebinding and setup as the other overloads.
        notifier.notifyViewChanged(this);
    }
}
