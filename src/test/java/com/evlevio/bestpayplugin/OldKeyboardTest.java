/*
 * Pops RandomKeyboardView by touching the bill screen's password field. The test checks that the
 * ten digit keys carry each digit 0 to 9 exactly once, whatever the shuffle. It then checks that
 * pressing a key types that digit into the field, which shows it masked.
 */
package com.evlevio.bestpayplugin;

import static com.evlevio.bestpayplugin.LegacyPaymentTest.click;
import static com.evlevio.bestpayplugin.LegacyPaymentTest.keyed;
import static com.evlevio.bestpayplugin.LegacyPaymentTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ui.RandomKeyboardView as the old screens pop it up under their password field. */
@RunWith(RobolectricTestRunner.class)
public class OldKeyboardTest {
	/**
	 * The ids of all ten digit keys. A key's label can differ from its id, so the test reads the
	 * labels instead of assuming.
	 */
	private static final int[] KEYS = {R.id.keyboard_btn0, R.id.keyboard_btn1, R.id.keyboard_btn2, R.id.keyboard_btn3,
			R.id.keyboard_btn4, R.id.keyboard_btn5, R.id.keyboard_btn6, R.id.keyboard_btn7, R.id.keyboard_btn8,
			R.id.keyboard_btn9};

	@Test
	public void shuffledKeyTypesItsDigitIntoTheMaskedPassword() throws Exception {
		BillPayActivity bill = start(BillPayActivity.class, keyed(null, null));
		click(bill, R.id.pwd_pay_check);
		EditText password = (EditText) bill.findViewById(R.id.account_pwd_input);
		// A touch-down on the password field pops up the keyboard.
		password.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));

		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		View keyboard = popup.getContentView();
		// The TreeSet sorts and drops duplicates, so its text equals the 0 to 9 list only if each
		// digit appears exactly once.
		TreeSet<String> labels = new TreeSet<String>();
		for (int key : KEYS) {
			labels.add(((Button) keyboard.findViewById(key)).getText().toString());
		}
		assertEquals("[0, 1, 2, 3, 4, 5, 6, 7, 8, 9]", labels.toString());
		Button key = (Button) keyboard.findViewById(R.id.keyboard_btn3);
		key.performClick();
		// The field holds whatever digit the pressed key shows, not the 3 in its id.
		assertEquals(key.getText().toString(), password.getText().toString());
		// One typed digit turns into one bullet character in the field's display.
		assertEquals("\u2022", password.getTransformationMethod().getTransformation(password.getText(), password).toString());
	}
}
