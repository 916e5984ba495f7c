/*
 * Robolectric checks of two widgets on their own screens. The first test opens a pay screen for a
 * 0.53 order from account 18900000001. It types into the pay-password box with the popup keyboard
 * and checks that the input is masked and that the keyboard closes. The second test shows a
 * LoadingDialog on a bare activity and checks that its spinner animates.
 */
package com.evlevio.bestpayplugin.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.evlevio.bestpayplugin.PayFlowTest;
import com.evlevio.bestpayplugin.R;
import com.evlevio.bestpayplugin.activity.PayActivity_;
import com.evlevio.common_ui.R$id;
import com.evlevio.gateway.Gateway;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogsAndPasswordTest {
    /**
     * Runs once before any test in this class.
     */
    @BeforeClass
    public static void startGateway() {
        Gateway.start();
    }

    @Test
    public void payPasswordFillsFromTheRandomKeyboardAndIsMasked() throws Exception {
        PayActivity_ pay = PayFlowTest.payScreen(PayFlowTest.host(PayFlowTest.order("0.53", "18900000001")));
        YZFPasswordEditext password = (YZFPasswordEditext) pay.findViewById(R.id.payPassword_input);
        password.requestFocus();
        assertTrue(password.popupWindow.isShowing());
        View keyboard = password.popupWindow.getContentView();
        // The expected text is built from the buttons' own labels, so the test does not depend on
        // which digit each key shows.
        Button first = (Button) keyboard.findViewById(R$id.payment_dial_num1_btn);
        Button second = (Button) keyboard.findViewById(R$id.payment_dial_num8_btn);
        first.performClick();
        second.performClick();
        second.performClick();
        // Three clicks give three characters: the first key once, then the second key twice.
        String typed = first.getText().toString() + second.getText() + second.getText();
        assertEquals(typed, password.getText().toString());
        // Each typed character is displayed as a bullet (U+2022), so three characters give three
        // bullets while getText keeps the real digits.
        assertEquals("\u2022\u2022\u2022", password.getTransformationMethod()
                .getTransformation(password.getText(), password).toString());

        // The finish key dismisses the keyboard popup.
        keyboard.findViewById(R$id.payment_dial_num_finish_btn).performClick();
        assertFalse(password.popupWindow.isShowing());
    }

    @Test
    public void loadingDialogShowsItsRunningSpinner() {
        // setup() takes the host activity through its lifecycle to resumed, so the dialog has a
        // live window to show in.
        new LoadingDialog(Robolectric.buildActivity(Activity.class).setup().get()).show();
        ProgressBar bar = (ProgressBar) ShadowDialog.getLatestDialog().findViewById(R.id.loading);
        // The indeterminate drawable must be an AnimationDrawable, or the cast throws
        // ClassCastException and the test fails.
        assertTrue(((AnimationDrawable) bar.getIndeterminateDrawable()).isRunning());
    }
}
