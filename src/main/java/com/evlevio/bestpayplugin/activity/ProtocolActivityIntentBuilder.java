/*
 * Builds an Intent for ProtocolActivity_ from either a Context or a support Fragment, keeping the
 * fragment when one is given. Flag setting and launching are private helpers of this class.
 */
package com.evlevio.bestpayplugin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

public final class ProtocolActivityIntentBuilder {
    private Context context;
    private final Intent intent;
    /**
     * Non-null only when built from a Fragment, which is how a fragment-based launch is told apart
     * from a context-based one.
     */
    private Fragment fragment;

    public ProtocolActivityIntentBuilder(Context context) {
        this.context = context;
        intent = new Intent(context, ProtocolActivity_.class);
    }

    /**
     * getActivity() must return the host activity here, so the fragment has to be attached before
     * this builder is created.
     */
    public ProtocolActivityIntentBuilder(Fragment supportFragment) {
        fragment = supportFragment;
        context = supportFragment.getActivity();
        intent = new Intent(context, ProtocolActivity_.class);
    }

    private Intent get() {
        return intent;
    }

    private ProtocolActivityIntentBuilder flags(int flags) {
        intent.setFlags(flags);
        return this;
    }

    private void start() {
        context.startActivity(intent);
    }

    private void startForResult(int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        }
    }
}
