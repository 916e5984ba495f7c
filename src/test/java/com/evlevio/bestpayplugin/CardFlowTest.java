/*
 * Robolectric end-to-end tests that drive the pay screens against Gateway, which is started once
 * per class. Each test builds the host from an order bundle, steps through the screens with the
 * next, click, waitFor and back helpers imported from PayFlowTest, then checks the result
 * PaymentActivity hands to the merchant. The first test binds a new debit card and pays. The
 * second pays through the UP_B2C online bank and UnionPay. alert, find and installUnionPay are
 * helpers shared with other tests.
 */
package com.evlevio.bestpayplugin;

import static com.evlevio.bestpayplugin.PayFlowTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.evlevio.bestpayplugin.activity.ChoosePaymentActivity_;
import com.evlevio.bestpayplugin.activity.IndentificationActivity_;
import com.evlevio.bestpayplugin.activity.InputCardActivity_;
import com.evlevio.bestpayplugin.activity.MobileBankPayActivity_;
import com.evlevio.bestpayplugin.activity.MobileBankSelectActivity_;
import com.evlevio.bestpayplugin.activity.PaymentResultActivity_;
import com.evlevio.bestpayplugin.activity.ProtocolActivity_;
import com.evlevio.bestpayplugin.activity.RechargeActivity_;
import com.evlevio.bestpayplugin.activity.TYBOpenProtocolActivity_;
import com.evlevio.bestpayplugin.activity._LoginActivity_;
import com.evlevio.bestpayplugin.model.MobileBank;
import com.evlevio.bestpayplugin.widget.BasicPayItemView;
import com.evlevio.bestpayplugin.widget.ExtraPayItemView;
import com.evlevio.gateway.Gateway;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The new-card, online-bank and agreement screens from the host's start. */
@RunWith(RobolectricTestRunner.class)
public class CardFlowTest {
    @BeforeClass
    public static void startGateway() {
        Gateway.start();
    }

    @Test
    public void newDebitCardIsBoundAndPays() throws Exception {
        // The order is 0.53 for phone 18900000002. It carries password 654321, the value the test
        // later enters with success.
        Bundle order = order("0.53", "18900000002");
        order.putString("ACCOUNTPWD", "654321");
        Activity host = host(order);
        PaymentActivity payment = next(host, PaymentActivity.class);
        ChoosePaymentActivity_ choose = next(payment, ChoosePaymentActivity_.class);
        // The pay list fills in asynchronously, so the test waits for a row to exist before
        // clicking it.
        waitFor("pay list", () -> find(choose.getWindow().getDecorView(), ExtraPayItemView.class) != null);
        find(choose.getWindow().getDecorView(), ExtraPayItemView.class).performClick();
        // Clicking the extra row brings up the other ways to pay. The basic row leads to card
        // entry.
        waitFor("other ways", () -> find(choose.getWindow().getDecorView(), BasicPayItemView.class) != null);
        find(choose.getWindow().getDecorView(), BasicPayItemView.class).performClick();
        InputCardActivity_ input = next(choose, InputCardActivity_.class);
        ((TextView) input.findViewById(R.id.cardNumberInput)).setText("6217 0000 0000");
        // The spaced 12-digit number is refused, and the alert must show card_no_too_short.
        click(input, R.id.confirmButton);
        assertEquals(input.getString(R.string.card_no_too_short), alert());
        ((TextView) input.findViewById(R.id.cardNumberInput)).setText("6217000000000000025");
        // The 19-digit number without spaces is accepted and opens the identification screen.
        click(input, R.id.confirmButton);
        IndentificationActivity_ card = next(input, IndentificationActivity_.class);
        // Masking keeps the first six and last four digits: "6217000000000000025" gives
        // "621700****0025".
        assertEquals("621700****0025", text(card, R.id.maskedCardNo));
        click(card, R.id.protocolLink);
        // Robolectric only records started intents, so the agreement screen is built from that
        // intent.
        ProtocolActivity_ agreement = Robolectric.buildActivity(ProtocolActivity_.class,
                shadowOf(card).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("file:///android_asset/quickPayAgree.htm", shadowOf((WebView) agreement.findViewById(R.id.webView)).getLastLoadedUrl());
        ((TextView) card.findViewById(R.id.nameInput)).setText("李四");
        ((TextView) card.findViewById(R.id.certNoInput)).setText("310101198502023456");
        ((TextView) card.findViewById(R.id.phoneInput)).setText("18900000002");
        click(card, R.id.getCodeButton);
        // The code request goes to Gateway. lastSmsCode then reads back the code Gateway issued
        // for that phone.
        waitFor("SMS code sent", () -> card.getString(R.string.verify_sent).equals(alert()));
        ((TextView) card.findViewById(R.id.smsCodeInput)).setText(Gateway.lastSmsCode("18900000002"));
        card.findViewById(R.id.agreementCheck).performClick();
        ((TextView) card.findViewById(R.id.passwordInput)).setText("123456");
        click(card, R.id.nextButton);
        // Password 123456 is refused with this alert text, and the screen stays open so a new
        // password can be typed.
        waitFor("the refusal", () -> "支付密码错误".equals(alert()));
        ((TextView) card.findViewById(R.id.passwordInput)).setText("654321");
        click(card, R.id.nextButton);
        PaymentResultActivity_ result = next(card, PaymentResultActivity_.class);
        // The result screen shows the order amount as given, "0.53".
        assertEquals("0.53", text(result, R.id.amountText));
        click(result, R.id.ok_button);
        // Walking back one screen at a time lets PaymentActivity receive the outcome and set the
        // result checked below.
        back(result, card);
        back(card, input);
        back(input, choose);
        back(choose, payment);
        assertEquals(Activity.RESULT_OK, shadowOf(payment).getResultCode());
        // The merchant gets RESULT_OK and "支付成功" in the "result" extra.
        assertEquals("支付成功", shadowOf(payment).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void onlineBankPayHandsTheTradeNumberToUnionPayAndItsSuccessReachesTheMerchant() throws Exception {
        // Registers the UnionPay package so the app finds it installed.
        installUnionPay();
        // With no account number, the flow opens the login screen instead of the payment choice.
        Bundle order = order("0.53", null);
        order.putString("PRODUCTAMOUNT", "0.53");
        order.putString("ATTACHAMOUNT", "0");
        PaymentActivity payment = next(host(order), PaymentActivity.class);
        _LoginActivity_ login = next(payment, _LoginActivity_.class);
        click(login, R.id.bankSelectLayout);
        MobileBankSelectActivity_ select = next(login, MobileBankSelectActivity_.class);
        List<MobileBank> banks = MobileBank.getMobileBankList();
        // Searches the bank list for UP_B2C. If it is missing, get throws and the test fails.
        int up = 0;
        while (!"UP_B2C".equals(banks.get(up).getBankCode())) {
            up++;
        }
        ListView list = (ListView) select.findViewById(R.id.list_bank);
        // getChildAt(up) only gives a row if that position is laid out without scrolling.
        list.performItemClick(list.getChildAt(up), up, up);
        MobileBankPayActivity_ bankPay = next(select, MobileBankPayActivity_.class);
        assertEquals("银联在线", text(bankPay, R.id.amountText));
        click(bankPay, R.id.payButton);
        // A one-element array lets the lambda store the intent, because captured locals must be
        // effectively final.
        IntentForResult[] unionPay = new IntentForResult[1];
        waitFor("UnionPay", () -> (unionPay[0] = shadowOf(bankPay).getNextStartedActivityForResult()) != null);
        assertEquals("com.unionpay.uppay", unionPay[0].intent.getComponent().getPackageName());
        // paydata carries a trade number that starts with "TN".
        assertTrue(unionPay[0].intent.getStringExtra("paydata").startsWith("TN"));
        // Plays UnionPay's reply of pay_result=success back to the bank screen.
        shadowOf(bankPay).receiveResult(unionPay[0].intent, Activity.RESULT_OK,
                new Intent().putExtra("pay_result", "success"));
        PaymentResultActivity_ result = next(bankPay, PaymentResultActivity_.class);
        click(result, R.id.ok_button);
        back(result, bankPay);
        back(bankPay, select);
        back(select, login);
        back(login, payment);
        assertEquals(Activity.RESULT_OK, shadowOf(payment).getResultCode());
    }

    /**
     * Makes the Robolectric package manager report UnionPay's package as installed.
     */
    static void installUnionPay() {
        PackageInfo app = new PackageInfo();
        app.packageName = "com.unionpay.uppay";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
    }

    /**
     * Returns the message text of the latest dialog if it is showing. It returns null when there
     * is no dialog, the dialog is hidden or it has no message view, so waitFor can poll until the
     * expected text appears.
     */
    static String alert() {
        Dialog shown = ShadowDialog.getLatestDialog();
        TextView message = shown == null || !shown.isShowing() ? null : (TextView) shown.findViewById(R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /**
     * Searches depth-first, checking a view before its children. It returns the first match in
     * child order, or null when none matches.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
