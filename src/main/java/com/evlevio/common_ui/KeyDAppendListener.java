package com.evlevio.common_ui;

import android.view.View;

final class KeyDAppendListener implements View.OnClickListener {
    final RandomKeyboardView one;

    KeyDAppendListener(RandomKeyboardView one) {
        this.one = one;
    }

    @Override
    public void onClick(View view) {

        int selection = one.editText.getSelectionStart();

        String firstChar = one.digit3Button.getText().toString();

        String inputString = one.editText.getText().toString();

        StringBuilder newInputString = new StringBuilder(inputString);

        // Appends its key's label to the end of the text, ignoring the selection. setText fires all
        // text watchers.
        one.editText.setText(newInputString.toString() + firstChar);

    }
}
