package com.evlevio.bestpayplugin.widget;

import android.content.Context;

/**
 * The older name of PayItemView.
 */
public abstract class PayItemBase extends PayItemView {

    public PayItemBase(final Context context) {
        super(context);
    }
}
