/*
 * Wires the identification screen: it binds the views of the yzf_indentification_activity layout
 * into the fields of IndentificationActivity, attaches click handlers that forward to its methods,
 * and then calls initViews. onCreate installs this activity's own notifier while the superclass
 * runs, so this object is registered as its listener, then restores the previous notifier and sets
 * the layout. Each setContentView overload calls notifyViewChanged on that notifier, which calls
 * onViewChanged, so the fields and listeners are bound again every time a content view is set.
 * Below SDK level 5, onKeyDown routes the back key to onBackPressed.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlevio.bestpayplugin.R;
import com.evlevio.bestpayplugin.widget.YZFPasswordEditext;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IndentificationActivity_
    extends IndentificationActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-activity notifier: it holds this object as its listener after onCreate, and the
     * setContentView overloads fire it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Static builders for an intent that opens this activity, from a Context or from a support
     * Fragment.
     */
    private static IndentificationIntentBuilder intent(Context context) {
        return new IndentificationIntentBuilder(context);
    }

    private static IndentificationIntentBuilder intent(Fragment fragment) {
        return new IndentificationIntentBuilder(fragment);
    }

    private void registerViewListener() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, so it can be put back after
        // super.onCreate; the registration on the next line lands in onViewChangedNotifier_ only
        // because this swap comes first.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        // The old notifier is restored before the layout is set, and binding does not depend on
        // that, since the overloads notify onViewChangedNotifier_ directly.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, which binds the fields and listeners and then
        // calls initViews.
        setContentView(R.layout.yzf_indentification_activity);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This applies only below SDK 5: a back press with repeat count 0 calls onBackPressed,
        // held repeats are ignored here, and the event also goes to super.onKeyDown either way.
        if (SdkVersionHelper.getSdkInt()<5) {
            if (keyCode == KeyEvent.KEYCODE_BACK&&event.getRepeatCount() == 0) {
                this.onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any lookup returns null if the layout lacks that id, and the cast passes the null
        // through, so a missing view shows up later as a null field rather than failing here.
        nameInput = ((EditText) hasViews.findViewById(R.id.nameInput));
        maskedName = ((TextView) hasViews.findViewById(R.id.maskedName));
        bankCardRow = ((LinearLayout) hasViews.findViewById(R.id.bankCardRow));
        bankNameView = ((TextView) hasViews.findViewById(R.id.bankNameView));
        cardBoundHint = ((TextView) hasViews.findViewById(R.id.cardBoundHint));
        expiryRow = hasViews.findViewById(R.id.expiryRow);
        smsCodeInput = ((EditText) hasViews.findViewById(R.id.smsCodeInput));
        bcomHint = ((TextView) hasViews.findViewById(R.id.bcomHint));
        hintView = ((TextView) hasViews.findViewById(R.id.hintView));
        cardNoInput = ((EditText) hasViews.findViewById(R.id.certNoInput));
        secondProtocolRow = ((LinearLayout) hasViews.findViewById(R.id.secondProtocolRow));
        maskedCardNo = ((TextView) hasViews.findViewById(R.id.maskedCardNo));
        phoneInput = ((EditText) hasViews.findViewById(R.id.phoneInput));
        bankCardInput = ((EditText) hasViews.findViewById(R.id.bankCardInput));
        cvv2Row = hasViews.findViewById(R.id.cvv2Row);
        confirmButton = ((Button) hasViews.findViewById(R.id.getCodeButton));
        agreementCheck = ((CheckBox) hasViews.findViewById(R.id.agreementCheck));
        secondAgreementCheck = ((CheckBox) hasViews.findViewById(R.id.secondAgreementCheck));
        cvv2Input = ((EditText) hasViews.findViewById(R.id.cvv2Input));
        backImage = ((ImageView) hasViews.findViewById(R.id.backButton));
        protocolLink = ((TextView) hasViews.findViewById(R.id.protocolLink));
        expiryInput = ((EditText) hasViews.findViewById(R.id.expiryInput));
        nameRow = ((LinearLayout) hasViews.findViewById(R.id.nameRow));
        passwordInput = ((YZFPasswordEditext) hasViews.findViewById(R.id.passwordInput));
        nextButton = ((Button) hasViews.findViewById(R.id.nextButton));
        View view = hasViews.findViewById(R.id.backButton);
        // A listener is attached only when its view exists, so a layout without one of these ids
        // skips that handler instead of crashing.
        if (view!= null) {
            view.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    IndentificationActivity_.this.onBackClick();
                }

            }
            );
        }
        // cncbProtocolLink has no field of its own; it is looked up only to attach
        // onCncbProtocolClicked.
        view = hasViews.findViewById(R.id.cncbProtocolLink);
        if (view!= null) {
            view.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    IndentificationActivity_.this.onCncbProtocolClicked();
                }

            }
            );
        }
        view = hasViews.findViewById(R.id.protocolLink);
        if (view!= null) {
            view.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    IndentificationActivity_.this.onYzfProtocolClicked();
                }

            }
            );
        }
        view = hasViews.findViewById(R.id.backButton);
        if (view!= null) {
            view.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    IndentificationActivity_.this.onBackImageClick();
                }

            }
            );
        }
        view = hasViews.findViewById(R.id.getCodeButton);
        if (view!= null) {
            view.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    IndentificationActivity_.this.onBindCardClicked();
                }

            }
            );
        }
        view = hasViews.findViewById(R.id.nextButton);
        if (view!= null) {
            view.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    IndentificationActivity_.this.onNextClicked();
                }

            }
            );
        }
        // This runs only after every field and listener above is bound, so initViews may use any
        // of them.
        initViews();
    }

    /**
     * All three overloads notify after super has set the view, because onViewChanged looks up ids
     * in the new hierarchy.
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
