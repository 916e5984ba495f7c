package com.evlevio.bestpayplugin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * Builds an Intent for ProtocolActivity_ from either a Context or a Fragment. startForResult picks
 * the launcher: the fragment first, then an Activity context. Any other context gets a plain start
 * with no result.
 */
public final class ProtocolIntentBuilder {

    private Context context;
    private Fragment fragment;
    private final Intent intent;
    
    public ProtocolIntentBuilder(Context context)
    {
    	this.context = context;
        intent = new Intent(context, ProtocolActivity_.class);
    }

    public ProtocolIntentBuilder(Fragment fragment) {
    	this.fragment = fragment;
    	// The fragment's host activity is taken as the context, so the fragment must be attached
    	// when this runs.
    	this.context = fragment.getActivity();
        intent = new Intent(context, ProtocolActivity_.class);
    }

    private Intent getIntent() {
        return intent;
    }

    private ProtocolIntentBuilder withFlags(int flags) {
    	// setFlags replaces any flags already on the intent rather than adding to them.
    	intent.setFlags(flags);
        return this;
    }
    
    private void start() {
    	context.startActivity(intent);
    }

    private void startForResult(int requestCode) {
    	 if (fragment != null) {
    		 fragment.startActivityForResult(intent, requestCode);
    	} else if (context instanceof Activity) {
             ((Activity) context).startActivityForResult(intent, requestCode);
    	} else {
    		// A non-Activity context cannot return a result, so requestCode is dropped here.
    		context.startActivity(intent);
    	}
    }
}
