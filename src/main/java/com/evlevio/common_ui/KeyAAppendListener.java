package com.evlevio.common_ui;

import android.view.View;

final class KeyAAppendListener implements View.OnClickListener {
    final RandomKeyboardView one;

    KeyAAppendListener(RandomKeyboardView one) {
        this.one = one;
    }

    @Override
    public void onClick(View view) {

        int selection = one.inputText.getSelectionStart();

        String firstChar = one.keyA.getText().toString();

        String inputString = one.inputText.getText().toString();

        StringBuilder newInputString = new StringBuilder(inputString);

        // Appends keyA's label to the end of the text, ignoring the selection. setText fires all
        // text watchers.
        one.inputText.setText(newInputString.toString() + firstChar);

    }
}
