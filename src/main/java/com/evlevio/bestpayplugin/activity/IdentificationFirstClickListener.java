package com.evlevio.bestpayplugin.activity;

import android.view.View;

/**
 * Forwards the click to onBackClick. The clicked view is ignored.
 */
final class IdentificationFirstClickListener implements View.OnClickListener {
    final IndentificationActivity_ activity;

    IdentificationFirstClickListener(IndentificationActivity_ paramIndentificationActivity_) {
        this.activity = paramIndentificationActivity_;
    }

    @Override
    public final void onClick(View paramView) {
        this.activity.onBackClick();
    }
}
