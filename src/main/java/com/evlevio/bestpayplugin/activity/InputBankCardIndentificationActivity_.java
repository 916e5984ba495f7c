/*
 * Fills the three view fields of InputBankCardIndentificationActivity from the
 * yzf_indentification_activity layout. onCreate swaps in this activity's notifier around
 * super.onCreate so this object is registered as its listener, then sets the layout. Each
 * setContentView overload fires onViewChanged, which looks up bankCardNoInput, bankNameView and
 * maskedName. No click listeners or setup method are wired here.
 */
package com.evlevio.bestpayplugin.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import com.evlevio.bestpayplugin.R;

public final class InputBankCardIndentificationActivity_
    extends InputBankCardIndentificationActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private static InputBankCardIdentificationIntentBuilder intent(Context context) {
        return new InputBankCardIdentificationIntentBuilder(context);
    }

    private static InputBankCardIdentificationIntentBuilder intent(Fragment fragment) {
        return new InputBankCardIdentificationIntentBuilder(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must come before the registration, so this listener is added to
        // onViewChangedNotifier_ and not to whichever notifier was current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call triggers the first onViewChanged; until it runs, all three fields are null.
        setContentView(R.layout.yzf_indentification_activity);
    }

    private void registerViewListener() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // If an id is missing from the layout, the matching field is left null.
        cardNumberInput = ((EditText) hasViews.findViewById(R.id.bankCardNoInput));
        cardNumberView = ((TextView) hasViews.findViewById(R.id.bankNameView));
        titleView = ((TextView) hasViews.findViewById(R.id.maskedName));
    }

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

    /**
     * Passes straight to Activity; this is the lookup onViewChanged uses, since this object is the
     * HasViews it receives.
     */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

}
