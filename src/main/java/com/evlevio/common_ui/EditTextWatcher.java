/*
 * Watcher shared by a BaseEditextView and its linked fields; after any edit it enables the owner's
 * buttons only if the edited text is non-empty, no field is empty and all fields are valid.
 */
package com.evlevio.common_ui;

import android.text.Editable;
import android.text.TextWatcher;

final class EditTextWatcher implements TextWatcher {

    final BaseEditextView editTextView;

    EditTextWatcher(BaseEditextView editTextView) {
        this.editTextView = editTextView;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        editTextView.setButtonsEnabled(editable.length() > 0 && !editTextView.areAllEmpty()
                && editTextView.areLinkedValid());
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // Refreshes the owner's icon even when the edit happened in a linked field.
        editTextView.updateClearIcon();
    }
}
