package com.evlevio.common_ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RandomKeyboardViewTest {
    @Test
    public void keysFoundByFixedIdsTypeAndDelete() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText field = new EditText(activity);
        RandomKeyboardView keyboard = new RandomKeyboardView(activity, field);
        keyboard.shuffleButtonLabels();
        Button key = keyboard.findViewById(R$id.payment_dial_num7_btn);
        key.performClick();
        key.performClick();
        String label = key.getText().toString();
        assertEquals(label + label, field.getText().toString());
        keyboard.findViewById(R$id.payment_dial_num_delete_btn).performClick();
        assertEquals(label, field.getText().toString());
    }
}
