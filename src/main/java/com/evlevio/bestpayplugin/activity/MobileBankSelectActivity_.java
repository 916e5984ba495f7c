/*
 * Binds MobileBankSelectActivity to its layout. onCreate routes view-change listeners to this
 * instance's own notifier, then setContentView inflates pay_two and fires that notifier.
 * onViewChanged looks up the list and root views, attaches the back-button and list-item handlers,
 * and finally calls setupViews, so the adapter is set only after bankListView has been assigned.
 * Every setContentView overload notifies, so any later call rebinds the views and runs setupViews
 * again.
 */
package com.evlevio.bestpayplugin.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evlevio.bestpayplugin.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MobileBankSelectActivity_
    extends MobileBankSelectActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier fired by setContentView. onCreate registers onViewChanged on it.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    private static MobileBankSelectIntentBuilder intent(Context context) {
        return new MobileBankSelectIntentBuilder(context);
    }

    private static MobileBankSelectIntentBuilder intent(Fragment fragment) {
        return new MobileBankSelectIntentBuilder(fragment);
    }

    /**
     * Registers with whichever notifier is current when called, so it reaches viewChangedNotifier_
     * only while onCreate has that notifier swapped in.
     */
    private void registerViewListener() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around super.onCreate, so listeners registered in
        // between attach to viewChangedNotifier_. Restoring the previous notifier afterwards
        // leaves the static slot as it was before this call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after super.onCreate. The override below fires onViewChanged, which binds the
        // views and then runs setupViews.
        setContentView(R.layout.pay_two);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnValue;
        // Below SDK 5, a first press of the back key (repeat count 0) calls onBackPressed and then
        // still passes the event to super. Repeats, other keys, and every key on later SDKs go
        // straight to super.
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
        // These fields are assigned without null checks. The click handlers below are attached
        // only when their view is found.
        bankListView = ((ListView) hasViews.findViewById(R.id.list_bank));
        layoutRoot = ((RelativeLayout) hasViews.findViewById(R.id.layout_root));
        {
            View view = hasViews.findViewById(R.id.backButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        onBackButtonClick();
                    }

                })
                ;
            }
        }
        {
            View view = hasViews.findViewById(R.id.backButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        onBackButtonClick();
                    }

                })
                ;
            }
        }
        {
            AdapterView adapterView = ((AdapterView) hasViews.findViewById(R.id.list_bank));
            if (adapterView!= null) {
                adapterView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                    // Only the row position is forwarded; the clicked view and row id are not
                    // used.
                    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
                        showAlertResId(i);
                    }

                })
                ;
            }
        }
        setupViews();
    }

    @Override
    public final void setContentView(int layoutResID) {
        // super runs first so the views exist before onViewChanged looks them up.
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
