/*
 * Closes the activity held by a BindCardCallback when clicked; that callback's error dialog uses
 * it as its confirm action.
 */
package com.evlevio.bestpayplugin;

import android.view.View;

final class FinishOnClickListener implements View.OnClickListener {
    final BindCardCallback callback;

    FinishOnClickListener(BindCardCallback bindCardCallback) {
        this.callback = bindCardCallback;
    }

    @Override
    public final void onClick(View v) {
        this.callback.activity.finish();
    }
}
