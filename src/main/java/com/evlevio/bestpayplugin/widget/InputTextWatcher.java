package com.evlevio.bestpayplugin.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the buttons of a BaseEditextView once it and its linked boxes hold valid text.
 */
final class InputTextWatcher implements TextWatcher {

    final BaseEditextView editTextView;

    InputTextWatcher(BaseEditextView editTextView) {
        this.editTextView = editTextView;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        editTextView.setButtonsEnabled(editable.length() > 0 && !editTextView.isAllEmpty()
                && editTextView.isAllValid());
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
