/*
 * Builds one Intent for MorePaymentProcedure_ from a Context or from a support Fragment, whose
 * host activity then serves as the context. startForResult launches through the fragment if one
 * was given, else through the context if it is an Activity, else with plain startActivity, which
 * delivers no result.
 */
package com.evlevio.bestpayplugin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

public final class MorePaymentProcedureIntentBuilder {
    private Context context;
    private final Intent intent;
    private Fragment fragment;

    public MorePaymentProcedureIntentBuilder(final Context context) {
        this.context = context;
        this.intent = new Intent(context, MorePaymentProcedure_.class);
    }

    public MorePaymentProcedureIntentBuilder(final Fragment fragment) {
        this.fragment = fragment;
        // getActivity() returns null for a fragment that is not attached, so the builder must be
        // created from an attached fragment.
        this.context = fragment.getActivity();
        this.intent = new Intent(this.context, MorePaymentProcedure_.class);
    }

    private Intent getIntent() {
        return this.intent;
    }

    private MorePaymentProcedureIntentBuilder setFlags(final int flag) {
        this.intent.setFlags(flag);
        return this;
    }

    private void start() {
        this.context.startActivity(this.intent);
    }

    private void startForResult(final int requestCode) {
        if (this.fragment != null) {
            this.fragment.startActivityForResult(this.intent, requestCode);
        } else if (this.context instanceof Activity) {
            final Activity activity = (Activity) this.context;
            activity.startActivityForResult(this.intent, requestCode);
        } else {
            this.context.startActivity(this.intent);
        }
    }
}
