/*
 * Binds the card input screen for InputCardActivity and runs its startup steps. onCreate places
 * this activity's own notifier around super.onCreate so this object is registered as its listener,
 * restores the previous notifier, and sets the yzf_input_card_activity layout, which fires
 * onViewChanged. There the five view fields are filled, clicks on backButton, confirmButton and
 * bankListLink are routed to onBackClick, onConfirmClick and onCardListClick, and the setup steps
 * follow. Each setContentView overload fires onViewChanged again, so the setup steps repeat as
 * well.
 */
package com.evlevio.bestpayplugin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evlevio.bestpayplugin.R;
import com.evlevio.bestpayplugin.constant.BundleKeys;
import com.evlevio.bestpayplugin.model.MerchantSupportBank;
import com.evlevio.common.image.InputUtils;

import java.util.HashMap;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InputCardActivity_
    extends InputCardActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this activity as its listener once onCreate has run; the setContentView overloads
     * notify it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private static InputCardIntentBuilder intent(Context context) {
        return new InputCardIntentBuilder(context);
    }

    private static InputCardIntentBuilder intent(Fragment fragment) {
        return new InputCardIntentBuilder(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must come before the registration so the listener lands in
        // onViewChangedNotifier_; the old notifier is put back right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.yzf_input_card_activity);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK 5, a first back press with repeat count 0 goes to onBackPressed, and the event
        // still reaches super.onKeyDown.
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
        headerView = hasViews.findViewById(R.id.headerView);
        bankListLink = ((TextView) hasViews.findViewById(R.id.bankListLink));
        cardTipView = hasViews.findViewById(R.id.cardTipView);
        confirmButton = ((Button) hasViews.findViewById(R.id.confirmButton));
        cardNumberInput = ((EditText) hasViews.findViewById(R.id.cardNumberInput));
        // backButton has no field here; its listener is attached only when the layout has that id.
        View view = hasViews.findViewById(R.id.backButton);
        if (view!= null) {
            view.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    InputCardActivity_.this.onBackClick();
                }

            }
            );
        }
        view = hasViews.findViewById(R.id.confirmButton);
        if (view!= null) {
            view.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    InputCardActivity_.this.onConfirmClick();
                }

            }
            );
        }
        view = hasViews.findViewById(R.id.bankListLink);
        if (view!= null) {
            view.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    InputCardActivity_.this.onCardListClick();
                }

            }
            );
        }
        // These steps repeat the body of setupViews, which is private and so cannot be called from
        // this class. Any change to the startup steps there must be copied here.
        confirmButton.setEnabled(false);
        confirmButton.setBackgroundResource(R.drawable.button1_off);
        // The watcher is given the confirm button as well as the field it watches.
        cardNumberInput.addTextChangedListener(new InputCardTextWatcher(this, cardNumberInput, confirmButton));
        InputUtils.bindEditTextStyle(getApplicationContext(), cardNumberInput);
        getProgressDialog().showAlertResId(R.string.yzf_progress_dialog_title);
        getAlertDialog().setClickListener((View.OnClickListener) null);
        getAlertDialog().showAlertResId(R.string.yzf_alert_dialog_title);
        Intent intent = getIntent();
        // extras must be non-null, because the next line reads from it without a check.
        extras = intent.getExtras();
        // The cast expects a HashMap under SUPPORT_BANK_CARD_KEY; if the entry is missing,
        // supportBanks is null and the next line throws.
        supportBanks = (HashMap<String, MerchantSupportBank> ) extras.get(BundleKeys.SUPPORT_BANK_CARD_KEY);
        // The map must contain the key "0503"; otherwise selectedBank is null and getSupport
        // throws.
        selectedBank = supportBanks.get("0503");
        bankSupport = selectedBank.getSupport();
        InputUtils.addInputWatcher(cardNumberInput);
    }

    /**
     * Notifies after super has set the view, so onViewChanged finds the ids in the new hierarchy
     * and runs the setup steps again.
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
