/*
 * A pay item view that supplies the expandable pay item layout to PayItemView.
 */
package com.evlevio.bestpayplugin.widget;

import android.content.Context;

import com.evlevio.bestpayplugin.R;

public final class ExtraPayItemView extends PayItemView {

    public ExtraPayItemView(final Context context) {
        super(context);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.widget_expandpayitem;
    }
}
