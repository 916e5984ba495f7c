package com.evlevio.bestpayplugin.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Row of the payment list: inflates the subclass's layout into itself at construction, so the
 * subclass constructors can look their views up right after super().
 */
public abstract class PayItemView extends LinearLayout {
    private View contentView;

    public PayItemView(final Context context) {
        super(context);
        contentView = LayoutInflater.from(context).inflate(getLayoutId(), this);
    }

    public abstract int getLayoutId();

    public final View getContentView() {
        return contentView;
    }
}
