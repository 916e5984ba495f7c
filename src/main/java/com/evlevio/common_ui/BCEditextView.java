/*
 * Clear-icon edit field whose own input always counts as valid, so its buttons depend only on
 * emptiness and on its linked fields.
 */
package com.evlevio.common_ui;

import android.content.Context;
import android.util.AttributeSet;

/** A BaseEditextView implementation that doesn't validate any input. */
public class BCEditextView extends BaseEditextView {
    public BCEditextView(Context context) {
        super(context);
        // This runs before any setButtons or setLinkedEditTexts call, so only this field's watcher
        // gets registered here.
        setupWatchers();
    }

    public BCEditextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupWatchers();
    }

    public BCEditextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupWatchers();
    }

    @Override
    public final boolean isInputValid() {
        return true;
    }
}
