package com.evlevio.bestpayplugin.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlevio.bestpayplugin.R;
import com.evlevio.bestpayplugin.base.activity.Exit_Progress_Alert_Dialog_Activity;
import com.evlevio.bestpayplugin.ui.AlertDialog;
import com.evlevio.bestpayplugin.ui.BestpayProgressDialog;
import com.evlevio.common_ui.R$id;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogsAndPasswordTest {
    /** A bare screen on the base activity, so that each dialog is seen alone. */
    public static class HostActivity extends Exit_Progress_Alert_Dialog_Activity {
    }

    private final HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
    private final boolean[] clicked = new boolean[1];
    private final View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            clicked[0] = true;
        }
    };

    private static Button onlyButton(View content, int containerId) {
        LinearLayout buttons = (LinearLayout) content.findViewById(containerId);
        assertEquals(1, buttons.getChildCount());
        return (Button) buttons.getChildAt(0);
    }

    @Test
    public void alertsShowTheirMessageAndButtonsRunTheListener() {
        // the screens' way: fill the alert, then call dismissDialog() to put it up
        activity.getAlertDialog().setOnConfirmClickListener(listener);
        activity.getAlertDialog().setMessage("卡号不能为空");
        activity.dismissDialog();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertEquals("卡号不能为空", ((TextView) shown.findViewById(R.id.message)).getText().toString());
        onlyButton(shown.getWindow().getDecorView(), R.id.buttonContainer).performClick();
        assertTrue(clicked[0]);

        // the old screens' alert shows itself when made
        clicked[0] = false;
        AlertDialog old = new AlertDialog(activity);
        old.setMessage("余额不足");
        old.setPositiveButton("确定", listener);
        shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertEquals("余额不足", ((TextView) shown.findViewById(R.id.message)).getText().toString());
        onlyButton(shown.getWindow().getDecorView(), R.id.buttonContainer).performClick();
        assertTrue(clicked[0]);
    }

    @Test
    public void progressDialogsShowAndHide() {
        activity.getProgressDialog().setMessage(R.string.loading_message);
        activity.dismissLoadingDialog();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertEquals(activity.getString(R.string.loading_message),
                ((TextView) shown.findViewById(R.id.message)).getText().toString());
        activity.hideLoading();
        assertFalse(shown.isShowing());
        activity.dismissLoadingDialog();
        assertTrue(shown.isShowing());
        activity.dismissLoading();
        assertFalse(shown.isShowing());

        BestpayProgressDialog old = new BestpayProgressDialog(activity, R.style.dialog);
        old.show();
        old.setContentText("正在支付");
        assertTrue(old.isShowing());
        old.stopRotate();
        old.dismiss();
        assertFalse(old.isShowing());
    }

    @Test
    public void passwordFillsFromTheRandomKeyboardAndIsMasked() {
        YZFPasswordEditext password = new YZFPasswordEditext(activity);
        // as the screens' layouts do: the clear icon is the right drawable
        password.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.input_clear, 0);
        activity.setContentView(password);
        shadowOf(Looper.getMainLooper()).idle();

        password.requestFocus();
        assertTrue(password.popupWindow.isShowing());
        View keyboard = password.popupWindow.getContentView();
        Button first = (Button) keyboard.findViewById(R$id.payment_dial_num1_btn);
        Button second = (Button) keyboard.findViewById(R$id.payment_dial_num8_btn);
        first.performClick();
        second.performClick();
        second.performClick();
        String typed = first.getText().toString() + second.getText() + second.getText();
        assertEquals(typed, password.getText().toString());
        assertEquals("\u2022\u2022\u2022", password.getTransformationMethod()
                .getTransformation(password.getText(), password).toString());

        keyboard.findViewById(R$id.payment_dial_num_finish_btn).performClick();
        assertFalse(password.popupWindow.isShowing());
    }
}
