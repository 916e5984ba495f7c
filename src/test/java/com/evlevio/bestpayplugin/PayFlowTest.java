package com.evlevio.bestpayplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evlevio.bestpayplugin.activity.PayActivity_;
import com.evlevio.bestpayplugin.activity.PaymentResultActivity_;
import com.evlevio.bestpayplugin.activity._LoginActivity_;
import com.evlevio.gateway.Gateway;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.BooleanSupplier;

/**
 * The wallet pay flow from the host's start: PaymentActivity started for result with the order.
 */
@RunWith(RobolectricTestRunner.class)
public class PayFlowTest {
    private static int seq;

    @BeforeClass
    public static void startGateway() {
        Gateway.start();
    }

    /** A merchant order from the host; account and pay password as the host passes them. */
    static Bundle order(String amount, String account) {
        String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String orderSeq = time + (++seq) + System.nanoTime() % 1000;
        Bundle b = new Bundle();
        b.putString("MERCHANTID", "0200000001");
        b.putString("MERCHANTPWD", "123456");
        b.putString("ORDERSEQ", orderSeq);
        b.putString("ORDERREQTRANSEQ", orderSeq);
        b.putString("ORDERTIME", time);
        b.putString("ORDERAMOUNT", amount);
        b.putString("DIVDETAILS", "");
        if (account != null) {
            b.putString("ACCOUNTID", account);
            b.putString("ACCOUNTPWD", "123456");
        }
        return b;
    }

    /** The host app: starts PaymentActivity for result with the order, as a merchant does. */
    static Activity host(Bundle order) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.startActivityForResult(new Intent(host, PaymentActivity.class).putExtras(order), 1);
        return host;
    }

    /** The account's balance at the gateway, in fen. */
    static long balance(String account) {
        Bundle b = order("0.01", account);
        return Long.parseLong(AccountInfoQuery.getBestpayAccountInfo(b, RuntimeEnvironment.getApplication()).getAsString("BALANCE"));
    }

    /** From the host's start to the pay screen of an account with enough balance. */
    static PayActivity_ payScreen(Activity host) throws InterruptedException {
        PaymentActivity payment = next(host, PaymentActivity.class);
        PayActivity_ pay = next(payment, PayActivity_.class);
        return pay;
    }

    @Test
    public void balancePayWithRightPasswordReachesMerchantAndDebitsBalance() throws Exception {
        long before = balance("18900000001");
        Activity host = host(order("0.53", "18900000001"));
        PaymentActivity payment = next(host, PaymentActivity.class);
        PayActivity_ pay = next(payment, PayActivity_.class);
        assertEquals("演示商户", text(pay, R.id.merchantName_text));
        ((TextView) pay.findViewById(R.id.payPassword_input)).setText("123456");
        click(pay, R.id.confirm_button);
        PaymentResultActivity_ result = next(pay, PaymentResultActivity_.class);
        assertEquals("0.53", text(result, R.id.amountText));
        click(result, R.id.ok_button);
        back(result, pay);
        back(pay, payment);
        assertEquals(Activity.RESULT_OK, shadowOf(payment).getResultCode());
        assertEquals("支付成功", shadowOf(payment).getResultIntent().getStringExtra("result"));
        assertEquals(before - 53, balance("18900000001"));
    }

    @Test
    public void balancePayWithWrongPasswordShowsTheGatewaysRefusal() throws Exception {
        long before = balance("18900000001");
        PayActivity_ pay = payScreen(host(order("0.53", "18900000001")));
        ((TextView) pay.findViewById(R.id.payPassword_input)).setText("000000");
        click(pay, R.id.confirm_button);
        PaymentResultActivity_ result = next(pay, PaymentResultActivity_.class);
        assertEquals(View.VISIBLE, result.findViewById(R.id.failureLayout).getVisibility());
        assertEquals("支付密码错误", text(result, R.id.errorText));
        assertEquals(before, balance("18900000001"));
    }

    @Test
    public void loginWhenNoAccountIsGivenGoesOnToPay() throws Exception {
        PaymentActivity payment = next(host(order("0.53", null)), PaymentActivity.class);
        _LoginActivity_ login = next(payment, _LoginActivity_.class);
        ((TextView) login.findViewById(R.id.accountEdit)).setText("18900000001");
        ((TextView) login.findViewById(R.id.loginPwdEdit)).setText("123456");
        click(login, R.id.loginButton);
        PaymentActivity again = next(login, PaymentActivity.class);
        assertEquals("18900000001", again.getIntent().getStringExtra("ACCOUNTID"));
        next(again, PayActivity_.class);
    }

    static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Waits until {@code from} starts a screen for result, checks its class and creates it. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> screen) throws InterruptedException {
        IntentForResult[] started = new IntentForResult[1];
        waitFor(screen.getSimpleName(), () -> (started[0] = shadowOf(from).getNextStartedActivityForResult()) != null);
        assertEquals(screen.getName(), started[0].intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, started[0].intent);
        shadowOf(controller.get()).setCallingActivity(from.getComponentName());
        return controller.setup().get();
    }

    /** Hands a finished screen's result back to the screen that started it. */
    static void back(Activity child, Activity parent) throws InterruptedException {
        waitFor(child.getClass().getSimpleName() + " to finish", child::isFinishing);
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue(view.isEnabled());
        view.performClick();
    }
}
