/*
 * A pay item view that supplies the basic pay item layout to PayItemView.
 */
package com.evlevio.bestpayplugin.widget;

import android.content.Context;

import com.evlevio.bestpayplugin.R;

public final class BasicPayItemView extends PayItemView {

    public BasicPayItemView(final Context context) {
        super(context);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.widget_basicpayitem;
    }
}
