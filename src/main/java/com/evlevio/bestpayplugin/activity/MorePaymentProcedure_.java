/*
 * Binds MorePaymentProcedure to activity_wallet_payment. onCreate swaps in this instance's
 * notifier around super.onCreate, which also fills extras, and then setContentView fires that
 * notifier. onViewChanged looks up the title and hint views, attaches the back handler and calls
 * getProgressDialog, so the hint check and fragment setup run with both extras and views in place.
 * Each setContentView overload notifies, so calling one again repeats the binding and adds another
 * PayListFragment_.
 */
package com.evlevio.bestpayplugin.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlevio.bestpayplugin.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MorePaymentProcedure_
    extends MorePaymentProcedure
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    private static MorePaymentProcedureIntentBuilder intent(Context context) {
        return new MorePaymentProcedureIntentBuilder(context);
    }

    private static MorePaymentProcedureIntentBuilder intent(Fragment fragment) {
        return new MorePaymentProcedureIntentBuilder(fragment);
    }

    private void registerViewListener() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Listeners registered while this instance's notifier is current attach to it. The
        // previous notifier is put back right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_wallet_payment);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnValue;
        // Below SDK 5, a first back press calls onBackPressed and the event still goes to super
        // afterwards. Otherwise the key goes to super unchanged.
        if (SdkVersionHelper.getSdkInt() < 5) {
            if (keyCode == KeyEvent.KEYCODE_BACK && (event.getRepeatCount() == 0)) {
                onBackPressed();
                returnValue = super.onKeyDown(keyCode, event);
            } else {
                returnValue = super.onKeyDown(keyCode, event);
            }
        } else {
            returnValue = super.onKeyDown(keyCode, event);
        }
        return returnValue;
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        titleView = ((TextView) hasViews.findViewById(R.id.item_name));
        // hintView is looked up by the updatePrompt id, so that is the view getProgressDialog
        // fills and shows.
        hintView = ((TextView) hasViews.findViewById(R.id.updatePrompt));
        {
            View view = hasViews.findViewById(R.id.backButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        onBackClick();
                    }

                })
                ;
            }
        }
        // Runs last, after both text views and the back handler are set up.
        getProgressDialog();
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

}
