/*
 * Drives the wallet SDK's pay screens in Robolectric the way a merchant host would, against a
 * local gateway started once per class, and checks balances, result codes and screen texts. Each
 * test builds an order Bundle with order(), starts PaymentActivity for result from a bare host
 * activity, then walks from screen to screen with next(). next() pops the intent a screen started,
 * checks its class and builds the new screen from that intent. Results go back up through back(),
 * which waits for the child to finish and feeds its code and data to the parent. waitFor() polls a
 * condition while idling the main looper, so gateway replies and posted callbacks get to run; the
 * tests share the static order counter and the gateway's account balances.
 */
package com.evlevio.bestpayplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.evlevio.bestpayplugin.activity.BankCardPaymentActivity_;
import com.evlevio.bestpayplugin.activity.MobileBankPayActivity_;
import com.evlevio.bestpayplugin.activity.MobileBankSelectActivity_;
import com.evlevio.bestpayplugin.activity.MorePaymentProcedure_;
import com.evlevio.bestpayplugin.activity.PayActivity_;
import com.evlevio.bestpayplugin.activity.PaymentResultActivity_;
import com.evlevio.bestpayplugin.activity.RegistActivity_;
import com.evlevio.bestpayplugin.activity.VoucherListActivity;
import com.evlevio.bestpayplugin.activity._LoginActivity_;
import com.evlevio.bestpayplugin.widget.PointsPayOptionView;
import com.evlevio.gateway.Gateway;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/**
 * The wallet pay flow from the host's start: PaymentActivity started for result with the order.
 */
@RunWith(RobolectricTestRunner.class)
public class PayFlowTest {
    /**
     * Raised by every order() call, so two orders built within the same second still get different
     * ORDERSEQ values.
     */
    private static int seq;

    @BeforeClass
    public static void startGateway() {
        // Runs before the first test; the balance queries, SMS code lookups and pay requests below
        // all go through this gateway.
        Gateway.start();
    }

    /** A merchant order from the host; account and pay password as the host passes them. */
    public static Bundle order(String amount, String account) {
        // Fourteen digits from year down to second; ORDERTIME and the start of the sequence number
        // share this value.
        String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        // The counter and the nanoTime remainder are appended as plain decimals, so the length
        // varies: a 14-digit time, seq 3 and remainder 42 give that time followed by "342".
        String orderSeq = time + (++seq) + System.nanoTime() % 1000;
        Bundle b = new Bundle();
        b.putString("MERCHANTID", "0200000001");
        b.putString("MERCHANTPWD", "123456");
        b.putString("ORDERSEQ", orderSeq);
        b.putString("ORDERREQTRANSEQ", orderSeq);
        b.putString("ORDERTIME", time);
        b.putString("ORDERAMOUNT", amount);
        // Tests that exercise splitting replace this entry with an account:fen pair.
        b.putString("DIVDETAILS", "");
        // With a null account no account fields go in, and the flow opens the login screen first,
        // as the login test expects.
        if (account != null) {
            b.putString("ACCOUNTID", account);
            b.putString("ACCOUNTPWD", "123456");
        }
        return b;
    }

    /** The host app: starts PaymentActivity for result with the order, as a merchant does. */
    public static Activity host(Bundle order) {
        // setup() runs create, start and resume, so the host is a live activity that can start
        // another for result.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric does not launch the started activity; it records the intent with request
        // code 1, and next() later pops it and builds the screen.
        host.startActivityForResult(new Intent(host, PaymentActivity.class).putExtras(order), 1);
        return host;
    }

    /** The account's balance at the gateway, in fen. */
    static long balance(String account) {
        // The 0.01 amount is never charged; the order only carries the merchant and account fields
        // the account query reads.
        Bundle b = order("0.01", account);
        // BALANCE comes back as a string and is parsed as a whole number of fen.
        return Long.parseLong(AccountInfoQuery.getBestpayAccountInfo(b, RuntimeEnvironment.getApplication()).getAsString("BALANCE"));
    }

    /** From the host's start to the pay screen of an account with enough balance. */
    public static PayActivity_ payScreen(Activity host) throws InterruptedException {
        // Two hops: host to PaymentActivity, then on to the pay screen; if the account is sent
        // elsewhere, next() fails on the class check or after its 20-second wait.
        return next(next(host, PaymentActivity.class), PayActivity_.class);
    }

    /**
     * 0.53 yuan is 53 fen, so the last check expects the balance to drop by exactly 53. Both reads
     * assume no other payment on this account lands in between.
     */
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
        // The result page must finish before the pay screen gets its result; the pay screen then
        // finishes and hands its result on to PaymentActivity.
        back(result, pay);
        back(pay, payment);
        // PaymentActivity's own result is what a real host would receive in onActivityResult.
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
        // A refused password must leave the balance unchanged, so both reads must match.
        assertEquals(before, balance("18900000001"));
    }

    /**
     * Built without setup(), so onCreate never runs and the callback is called directly on the
     * bare activity. 0x111 is the same result code the bad-MAC test expects.
     */
    @Test
    public void emptyReplyToTheBankQueryEndsThePaymentWithTheServerError() {
        // an empty body reaches the supported-bank callback as a null reply
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class).get();
        payment.supportBankCallback.success(null, null);
        assertEquals(0x111, shadowOf(payment).getResultCode());
        assertEquals(payment.getString(R.string.reqServerError), shadowOf(payment).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void loginWhenNoAccountIsGivenGoesOnToPayAndOffersRegistration() throws Exception {
        PaymentActivity payment = next(host(order("0.53", null)), PaymentActivity.class);
        _LoginActivity_ login = next(payment, _LoginActivity_.class);
        // The link starts RegistActivity for result. Building it from
        // getNextStartedActivityForResult pops that entry, so the later next(login, ...) sees only
        // what the login button starts.
        click(login, R.id.registerLink);
        RegistActivity_ regist = Robolectric.buildActivity(RegistActivity_.class,
                shadowOf(login).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("注册翼支付账号", text(regist, R.id.headerTextView));
        ((TextView) login.findViewById(R.id.accountEdit)).setText("18900000001");
        ((TextView) login.findViewById(R.id.loginPwdEdit)).setText("123456");
        click(login, R.id.loginButton);
        // After the login, PaymentActivity is started again, now with ACCOUNTID set from the form.
        PaymentActivity again = next(login, PaymentActivity.class);
        assertEquals("18900000001", again.getIntent().getStringExtra("ACCOUNTID"));
        // Reaching the pay screen is itself the check, because next() asserts the class.
        next(again, PayActivity_.class);
    }

    @Test
    public void boundCardPayWithTheSmsCode() throws Exception {
        // more than the balance: the pay screen offers the bound card, which asks for an SMS code
        PayActivity_ pay = payScreen(host(order("1500.00", "18900000001")));
        // The visible SMS section shows that the card route was taken instead of balance.
        assertEquals(View.VISIBLE, pay.findViewById(R.id.sms_layout).getVisibility());
        click(pay, R.id.getcode);
        // The code is requested in the background; this toast text signals that it was sent, after
        // which the gateway holds the code for this phone.
        waitFor("the SMS code", () -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) pay.findViewById(R.id.smsCode_input)).setText(Gateway.lastSmsCode("18900000001"));
        ((TextView) pay.findViewById(R.id.payPassword_input)).setText("123456");
        click(pay, R.id.confirm_button);
        PaymentResultActivity_ result = next(pay, PaymentResultActivity_.class);
        assertEquals(View.VISIBLE, result.findViewById(R.id.successLayout).getVisibility());
        assertEquals("1500.00", text(result, R.id.amountText));
    }

    @Test
    public void boundCreditCardAsksTheSmsCodeForTheHoldersIdentityCard() throws Exception {
        PayActivity_ pay = payScreen(host(order("5.00", "18900000005")));
        click(pay, R.id.getcode);
        waitFor("the SMS code", () -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // Decrypts the cardEncryptInfo field of the last form posted to the SMS path, using the
        // merchant key string. On failure the assertion message prints the whole decrypted text.
        String card = ThreeDes.desDecrypt(Gateway.lastForm("/sms/sendPhoneVerifyCode").get("cardEncryptInfo"),
                "MERCHANTKEY0123456789ABC");
        assertTrue(card, card.contains("&certNo=330101199105056789&certType=01&"));
    }

    @Test
    public void pointsPayChosenUnderMorePaymentWays() throws Exception {
        PayActivity_ pay = payScreen(host(order("0.53", "18900000001")));
        // Opens the screen listing further pay methods.
        click(pay, R.id.submit_layout);
        MorePaymentProcedure_ more = next(pay, MorePaymentProcedure_.class);
        ListView list = (ListView) more.findViewById(R.id.listView);
        // A one-element array, so the lambda can store the view it finds.
        View[] points = new View[1];
        waitFor("the points", () -> {
            // Each poll builds fresh item views with a null convertView. The loop keeps the last
            // enabled points option, and the wait goes on until the adapter yields one.
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View item = list.getAdapter().getView(i, null, list);
                if (item instanceof PointsPayOptionView && item.isEnabled()) {
                    points[0] = item;
                }
            }
            return points[0] != null;
        });
        points[0].performClick();
        // Clicking the option finishes the list screen; back() hands its result to the pay screen,
        // whose method name should then show points pay.
        back(more, pay);
        assertEquals("积分支付", text(pay, R.id.methodName_text));
        click(pay, R.id.getcode);
        waitFor("the SMS code", () -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) pay.findViewById(R.id.smsCode_input)).setText(Gateway.lastSmsCode("18900000001"));
        // No password is typed; the test expects points pay to need only the SMS code.
        click(pay, R.id.confirm_button);
        PaymentResultActivity_ result = next(pay, PaymentResultActivity_.class);
        assertEquals(View.VISIBLE, result.findViewById(R.id.successLayout).getVisibility());
    }

    @Test
    public void vouchersListedAndChosen() throws Exception {
        // the voucher list is a screen the host starts itself, with the order and its merchant key
        Bundle order = order("20.00", "18900000001");
        // Only this screen gets the merchant key, added on top of the usual order fields.
        order.putString("KEY", "MERCHANTKEY0123456789ABC");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.startActivityForResult(new Intent(host, VoucherListActivity.class).putExtras(order), 1);
        VoucherListActivity vouchers = next(host, VoucherListActivity.class);
        ListView list = (ListView) vouchers.findViewById(R.id.voucher_listview);
        // The adapter is set once the voucher list has arrived, so its presence is the signal to
        // go on.
        waitFor("the vouchers", () -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("满10减5代金券", ((TextView) first.findViewById(R.id.voucher_name)).getText().toString());
        // Choosing the first voucher should set the total line to 5.00.
        first.performClick();
        assertEquals("合计：5.00元", text(vouchers, R.id.voucher_heji));
        click(vouchers, R.id.voucher_ok);
        assertEquals(Activity.RESULT_OK, shadowOf(vouchers).getResultCode());
        assertEquals("V0000000001", shadowOf(vouchers).getResultIntent().getStringExtra("VOUCHERNO"));
    }

    @Test
    public void onlineBankPageThenTheOrderQueryShowsTheResult() throws Exception {
        Bundle order = order("0.53", null);
        // the merchant signs the online-bank order with its key
        order.putString("ORDERDATE", order.getString("ORDERTIME"));
        // The digest covers the four fields in this order, with the key appended. ORDERDATE is
        // copied from ORDERTIME first because it is part of the signed string.
        order.putString("MAC", CryptTool.md5Digest("MERCHANTID=0200000001&ORDERSEQ=" + order.getString("ORDERSEQ")
                + "&ORDERDATE=" + order.getString("ORDERDATE") + "&ORDERAMOUNT=0.53&KEY=MERCHANTKEY0123456789ABC"));
        PaymentActivity payment = next(host(order), PaymentActivity.class);
        _LoginActivity_ login = next(payment, _LoginActivity_.class);
        click(login, R.id.bankSelectLayout);
        MobileBankSelectActivity_ banks = next(login, MobileBankSelectActivity_.class);
        ListView list = (ListView) banks.findViewById(R.id.list_bank);
        list.performItemClick(null, 0, 0); // 建设银行, paid on the bank's web page
        MobileBankPayActivity_ bankPay = next(banks, MobileBankPayActivity_.class);
        click(bankPay, R.id.payButton);
        BankCardPaymentActivity_ page = next(bankPay, BankCardPaymentActivity_.class);
        // the web view loads the bank page of the order; the user opens it, then sends its form with a card
        String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url.startsWith(BankCardPayment.BANKPAY_URL + "?MERCHANTID=0200000001&"));
        assertEquals("CCB", Uri.parse(url).getQueryParameter("BANKID"));
        // Fetches the bank page as a browser would, then posts its form with a card number; the
        // returned pages are not checked.
        http(url, null);
        http(BankCardPayment.BANKPAY_URL, "MERCHANTID=0200000001&ORDERSEQ=" + order.getString("ORDERSEQ")
                + "&CARDNO=6217000000000000025");
        // Cancel closes the web page. The test expects the order query that follows to find the
        // order paid and to show its ORDERSEQ.
        click(page, R.id.button_cancel);
        PaymentResultActivity_ result = next(page, PaymentResultActivity_.class);
        assertEquals(View.VISIBLE, result.findViewById(R.id.successLayout).getVisibility());
        assertEquals(order.getString("ORDERSEQ"), text(result, R.id.orderNumberText));
    }

    @Test
    public void splitDetailsMustAddUpToTheOrderAmount() throws Exception {
        // 0.29 yuan is 29 fen, though 0.29 * 100 is just under 29 as a double
        Bundle split = order("0.29", "18900000001");
        // 29 fen to the second account equals the order's 29 fen, so payScreen must reach the pay
        // screen.
        split.putString("DIVDETAILS", "18900000002:29");
        payScreen(host(split));
        Bundle wrong = order("0.53", "18900000001");
        // 50 fen against a 53-fen order. The assertions run right after setup without waiting, so
        // the refusal must happen during create, start or resume.
        wrong.putString("DIVDETAILS", "18900000002:50");
        PaymentActivity refused = next(host(wrong), PaymentActivity.class);
        assertTrue(refused.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(refused).getResultCode());
    }

    @Test
    public void whatReachesTheMerchant() throws Exception {
        // a MAC that does not sign the order: 273 with the reason, before anything is paid
        Bundle forged = order("0.53", "18900000001");
        forged.putInt("SDKVERSIONCODE", 1);
        forged.putString("MAC", "0123456789ABCDEF0123456789ABCDEF");
        PaymentActivity refused = next(host(forged), PaymentActivity.class);
        // The MAC check finishes asynchronously, so the test waits for the activity to finish
        // before reading its result.
        waitFor("the MAC check", refused::isFinishing);
        assertEquals(0x111, shadowOf(refused).getResultCode());
        assertEquals("商户签名校验失败", shadowOf(refused).getResultIntent().getStringExtra("result"));
    }

    /** GET, or POST of a form when {@code form} is given; returns the page. */
    static String http(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            // setDoOutput makes HttpURLConnection send a POST instead of a GET.
            connection.setDoOutput(true);
            connection.getOutputStream().write(form.getBytes("UTF-8"));
        }
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            // The \A delimiter makes the whole stream one token. An empty body makes next() throw
            // NoSuchElementException, and closing the Scanner closes the stream.
            return in.useDelimiter("\\A").next();
        }
    }

    static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        // Allows 20 seconds. The condition is tested before any idling, so one that is already
        // true returns at once.
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            // Runs tasks posted to the main thread, such as callbacks from background requests;
            // the sleep gives those background threads time to work.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Waits until {@code from} starts a screen for result, checks its class and creates it. */
    static <T extends Activity> T next(Activity from, Class<T> screen) throws InterruptedException {
        IntentForResult[] started = new IntentForResult[1];
        // getNextStartedActivityForResult removes the entry it returns, so each started screen is
        // taken only once.
        waitFor(screen.getSimpleName(), () -> (started[0] = shadowOf(from).getNextStartedActivityForResult()) != null);
        assertEquals(screen.getName(), started[0].intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, started[0].intent);
        // buildActivity does not link the new activity to its starter; setting the calling
        // activity lets the screen's getCallingActivity return from's component.
        shadowOf(controller.get()).setCallingActivity(from.getComponentName());
        return controller.setup().get();
    }

    /** Hands a finished screen's result back to the screen that started it. */
    static void back(Activity child, Activity parent) throws InterruptedException {
        // The child's intent is the one it was built from in next(), which is the intent the
        // parent started, so the parent receives the result for that request.
        waitFor(child.getClass().getSimpleName() + " to finish", child::isFinishing);
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // performClick does not check whether the view is enabled, so this assertion limits the
        // tests to taps a user could make.
        assertTrue(view.isEnabled());
        view.performClick();
    }
}
