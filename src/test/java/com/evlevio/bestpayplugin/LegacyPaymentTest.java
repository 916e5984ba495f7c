/*
 * Drives the old plug-in screens end to end against the local Gateway. A host activity starts each
 * screen for result with an order bundle. Robolectric does not launch started activities on its
 * own, so next builds the activity a screen started, and back hands a finished child's result to
 * its parent. waitFor idles the main looper until a condition holds, text, type and click act on
 * views by id, and balance reads the wallet through AccountInfoQuery so tests can check that money
 * moved. After each test the AsyncTask pool must be idle, so one test's requests cannot reach the
 * next.
 */
package com.evlevio.bestpayplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evlevio.gateway.Gateway;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/**
 * The old merchant plug-in screens, each started by a host app with the order in the extras.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyPaymentTest {
    @BeforeClass
    public static void startGateway() {
        // The gateway is started once for all tests in the class.
        Gateway.start();
    }

    /** The old screens' AsyncTasks (e.g. the UnionPay order) finish before the next test starts. */
    @After
    public void awaitBackgroundWork() throws InterruptedException {
        // Casting the executor gives access to getActiveCount, and waitFor fails the test after 20
        // s if tasks are still running.
        waitFor("background work", () -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
    }

    static Bundle order(String account, String password) {
        // PayFlowTest.order supplies the base order for 0.53 and the account. Here DIVDETAILS is
        // removed and a product amount of 0.53 plus an attach amount of 0.00 is added.
        Bundle b = PayFlowTest.order("0.53", account);
        b.remove("DIVDETAILS");
        b.putString("PRODUCTAMOUNT", "0.53");
        b.putString("ATTACHAMOUNT", "0.00");
        b.putString("CURTYPE", "RMB");
        b.putString("PRODUCTDESC", "legacy order");
        b.putString("BACKMERCHANTURL", "http://172.17.9.63:8030/wapBgNotice.action");
        b.putString("USERIP", "127.0.0.1");
        // account and password may both be null, and then the order carries no wallet credentials,
        // as the bill and card screens use it.
        b.putString("ACCOUNTPWD", password);
        return b;
    }

    /** The order as the merchant that knows its key starts the single-way screens with it. */
    static Bundle keyed(String account, String password) {
        Bundle b = order(account, password);
        // This is the same merchant key that GatewayCallsTest signs with.
        b.putString("KEY", "MERCHANTKEY0123456789ABC");
        b.putString("MERCHANTNAME", "演示商户");
        return b;
    }

    /** A host app starts the screen for result with the order. */
    static <T extends Activity> T start(Class<T> screen, Bundle extras) throws InterruptedException {
        // Every call gets a new host activity, which starts the screen with request code 1.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.startActivityForResult(new Intent(host, screen).putExtras(extras), 1);
        return next(host, screen);
    }

    static <T extends Activity> T next(Activity from, Class<T> screen) throws InterruptedException {
        IntentForResult[] started = new IntentForResult[1];
        // getNextStartedActivityForResult takes the intent off the list, so the lambda keeps it in
        // the array, and the component check confirms it is the expected screen.
        waitFor(screen.getSimpleName(), () -> (started[0] = shadowOf(from).getNextStartedActivityForResult()) != null);
        assertEquals(screen.getName(), started[0].intent.getComponent().getClassName());
        // The screen is built from the started intent itself, so it sees the order extras, and
        // setup runs it through create, start and resume.
        return Robolectric.buildActivity(screen, started[0].intent).setup().get();
    }

    static void back(Activity child, Activity parent) throws InterruptedException {
        // back first waits until the child has called finish, which may come from a background
        // reply.
        waitFor(child.getClass().getSimpleName() + " to finish", child::isFinishing);
        // The child's own intent is passed so that Robolectric can match it to the request code
        // the parent used, and the parent's onActivityResult gets the child's code and data.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
    }

    static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        // The deadline is 20 s. Each pass idles the main looper and then sleeps 10 ms, so
        // background threads can post in between.
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            // Once the deadline passes, the assert fails and its message names what was awaited.
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static String text(Activity activity, int id) {
        // The view must be a TextView, and EditText and Button both are.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Picks the pay way {@code fromEnd} rows above the end of the account screen's list. */
    private static void chooseWay(PaymentActivityWithAccountLogan pay, int fromEnd) {
        // The first click shows the other pay ways, and the second opens the popup whose
        // cards_list holds them.
        click(pay, R.id.whether_pay_with_otherway);
        click(pay, R.id.pay_method_layout);
        ListView ways = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.cards_list);
        // For example, with 5 ways and fromEnd 2, row is 3, the second row from the end. Tests use
        // 2 for online bank and 3 for binding a card.
        int row = ways.getAdapter().getCount() - fromEnd;
        ways.performItemClick(null, row, ways.getAdapter().getItemId(row));
    }

    static void assertResult(Activity screen, int code, String result) {
        assertEquals(code, shadowOf(screen).getResultCode());
        // The screen's result intent carries its outcome in the "result" extra.
        assertEquals(result, shadowOf(screen).getResultIntent().getStringExtra("result"));
    }

    /** The balance of a wallet account in fen, as the SDK's own account query reads it. */
    static long balance(String account, String password) {
        // BALANCE is read as a whole number of fen, and a missing value makes parseLong throw.
        return Long.parseLong(AccountInfoQuery.getBestpayAccountInfo(order(account, password),
                RuntimeEnvironment.getApplication()).getAsString("BALANCE"));
    }

    /** The account screen once it has shown the balance and looked up the bound cards. */
    static PaymentActivityWithAccountLogan account(Bundle order) throws InterruptedException {
        PaymentActivityWithAccountLogan pay = start(PaymentActivityWithAccountLogan.class, order);
        // The balance must show first. Then the wait ends when either a bound card replaced the
        // add-card text or the loading dialog has closed because none was found.
        waitFor("the balance", () -> text(pay, R.id.bestpay_ammount_available).length() > 0);
        waitFor("the bound cards", () -> !text(pay, R.id.payment_method_string).equals(pay.getString(R.string.add_card))
                || !ShadowDialog.getLatestDialog().isShowing());
        return pay;
    }

    /** Clicks the button of the shown dialog whose text starts with prefix. */
    static void clickDialog(String prefix) {
        // The shown dialog's whole view tree is searched for the button.
        Button button = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), prefix);
        button.performClick();
    }

    private static Button find(View view, String prefix) {
        // A Button is not a ViewGroup, so the search checks it here and goes no deeper.
        if (view instanceof Button && ((Button) view).getText().toString().startsWith(prefix)) {
            return (Button) view;
        }
        // The instanceof test in the condition skips the loop for leaf views. Children are
        // searched in order, and the first match is returned.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = find(((ViewGroup) view).getChildAt(i), prefix);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void accountPayRefusesAWrongPasswordAndPaysWithTheRightOne() throws Exception {
        // The balance is read through the SDK before paying, so the test can later check it moved
        // by exactly the order amount.
        long before = balance("18900000001", "123456");
        PaymentActivityWithAccountLogan pay = account(order("18900000001", "123456"));
        // the account is remembered, its pay password not as typed
        String kept = pay.getSharedPreferences(PaymentActivity.ACCOUNT_INFO, 0).getString("ACCOUNTPWD", null);
        assertTrue(kept != null && !kept.equals("123456"));

        // The wrong password 000000 must end on the failure result screen.
        type(pay, R.id.account_pwd_input_logan, "000000");
        click(pay, R.id.begin_to_pay);
        PaymentResultActivity refused = next(pay, PaymentResultActivity.class);
        assertEquals(pay.getString(R.string.payment_fail), text(refused, R.id.result_text));
        click(refused, R.id.result_btn);
        back(refused, pay);
        // The refused attempt clears the password field and leaves the balance unchanged.
        assertEquals("", text(pay, R.id.account_pwd_input_logan));
        assertEquals(before, balance("18900000001", "123456"));

        type(pay, R.id.account_pwd_input_logan, "123456");
        click(pay, R.id.begin_to_pay);
        PaymentResultActivity paid = next(pay, PaymentResultActivity.class);
        assertEquals(pay.getString(R.string.payment_succeed), text(paid, R.id.result_text));
        click(paid, R.id.result_btn);
        back(paid, pay);
        assertResult(pay, Activity.RESULT_OK, "success");
        // 0.53 yuan is 53 fen taken from the wallet, and only by the second attempt.
        assertEquals(before - 53, balance("18900000001", "123456"));
    }

    @Test
    public void billPayWithTheSmsCode() throws Exception {
        // The bill screen gets no account or password; the phone number is typed instead.
        BillPayActivity bill = start(BillPayActivity.class, keyed(null, null));
        type(bill, R.id.phone_input, "18900000001");
        click(bill, R.id.get_mms_btn);
        // The button text turns into a countdown that ends in the seconds character once the code
        // has been sent.
        waitFor("the SMS code", () -> text(bill, R.id.get_mms_btn).endsWith("秒"));
        // Gateway.lastSmsCode gives the code the gateway sent to this phone.
        type(bill, R.id.mms_input, Gateway.lastSmsCode("18900000001"));
        click(bill, R.id.begin_to_pay);
        waitFor("the bill pay", bill::isFinishing);
        assertResult(bill, Activity.RESULT_OK, "success");
    }

    @Test
    public void billPayWithThePasswordNeedsNoSmsCode() throws Exception {
        BillPayActivity bill = start(BillPayActivity.class, keyed(null, null));
        type(bill, R.id.phone_input, "18900000001");
        // This check switches the screen from SMS code to pay password.
        click(bill, R.id.pwd_pay_check);
        type(bill, R.id.account_pwd_input, "123456");
        click(bill, R.id.begin_to_pay);
        waitFor("the bill pay", bill::isFinishing);
        assertResult(bill, Activity.RESULT_OK, "success");
    }

    @Test
    public void pointsPay() throws Exception {
        IntegralPayActivity points = start(IntegralPayActivity.class, keyed("18900000001", "123456"));
        waitFor("the points", () -> text(points, R.id.account_integral_amount).length() > 0);
        // The 0.53 yuan order is 53 fen and is shown as 53 points.
        assertEquals("53", text(points, R.id.trade_integral_amount2));
        type(points, R.id.account_pwd_input, "123456");
        click(points, R.id.integral_begin_to_pay);
        waitFor("the points pay", points::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(points).getResultCode());
        // This screen reports success in a boolean "succeed" extra rather than the "result"
        // string.
        assertTrue(shadowOf(points).getResultIntent().getBooleanExtra("succeed", false));
    }

    @Test
    public void prepaidCardPay() throws Exception {
        FlyingRechargeActivity card = start(FlyingRechargeActivity.class, keyed(null, null));
        // The merchant name from keyed() is shown as the product name.
        assertEquals("演示商户", text(card, R.id.product_name_text));
        type(card, R.id.card_id, "8899000000000001");
        type(card, R.id.card_pwd, "111111");
        click(card, R.id.begin_to_pay);
        // Paying first brings up a dialog with the card balance, and its confirm button is the one
        // clickDialog then presses.
        waitFor("the card balance", () -> ShadowDialog.getLatestDialog() != null
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认支付") != null);
        clickDialog("确认支付");
        waitFor("the card pay", card::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(card).getResultCode());
    }

    @Test
    public void quickPayWithTheBoundCard() throws Exception {
        PaymentActivityWithAccountLogan pay = account(order("18900000001", "123456"));
        click(pay, R.id.whether_pay_with_otherway);
        // The bound card ending in 0017 is the same card number that aBoundCardIsNotBoundAgain
        // tries to bind again.
        assertEquals("工商银行储蓄卡(尾号0017)", text(pay, R.id.payment_method_string));
        type(pay, R.id.account_pwd_input_logan, "000000");
        click(pay, R.id.begin_to_pay);
        // With a bound card, a wrong password gives an error dialog on the same screen rather than
        // a result screen.
        waitFor("the refusal", () -> {
            TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message);
            return message != null && pay.getString(R.string.alert_pwd_error).equals(message.getText().toString());
        });
        type(pay, R.id.account_pwd_input_logan, "123456");
        click(pay, R.id.begin_to_pay);
        PaymentResultActivity paid = next(pay, PaymentResultActivity.class);
        assertEquals(pay.getString(R.string.payment_succeed), text(paid, R.id.result_text));
    }

    @Test
    public void newCardQuickPayThroughFasterpay() throws Exception {
        // 0.10 yuan does not cover the order and the account has no card: only "add a card" is left
        PaymentActivityWithAccountLogan pay = account(order("18900000004", "654321"));
        // The amount-enough indicator stays invisible for this account.
        assertEquals(View.INVISIBLE, pay.findViewById(R.id.amount_whether_enough).getVisibility());
        assertEquals(pay.getString(R.string.add_card), text(pay, R.id.payment_method_string));
        click(pay, R.id.begin_to_pay);

        com.evlevio.bestpayplugin.fasterpay.InputCardActivity input =
                next(pay, com.evlevio.bestpayplugin.fasterpay.InputCardActivity.class);
        waitFor("the holder lookup", () -> input.findViewById(R.id.card_no).getVisibility() == View.VISIBLE
                && input.findViewById(R.id.title_layout).getVisibility() == View.VISIBLE);
        // The holder lookup's form carries no "key" field.
        assertFalse(Gateway.lastForm("/queryBindInfoByProductNo").containsKey("key"));
        type(input, R.id.card_no, "6217000000000000066");
        click(input, R.id.to_cardinfo);

        com.evlevio.bestpayplugin.fasterpay.NoIdentificationCardInfo info =
                next(input, com.evlevio.bestpayplugin.fasterpay.NoIdentificationCardInfo.class);
        type(info, R.id.name_et, "赵六");
        type(info, R.id.ident_no_et, "320101198804045678");
        click(info, R.id.get_code_button);
        waitFor("the SMS code", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        String code = Gateway.lastSmsCode("18900000004");
        // a wrong code is refused and clears the field; the retry with the right one pays
        type(info, R.id.verfiy_code_et, String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
        type(info, R.id.pay_pwd_et, "654321");
        click(info, R.id.agree_and_pay_tv);
        // The refusal is seen as the code field being emptied.
        waitFor("the refusal", () -> text(info, R.id.verfiy_code_et).isEmpty());
        type(info, R.id.verfiy_code_et, code);
        click(info, R.id.agree_and_pay_tv);

        // Results are handed up one level at a time: first from the card-info screen to the input
        // screen, then from input to the account screen.
        back(info, input);
        back(input, pay);
        // Only after the results are handed back does the account screen start the result screen.
        PaymentResultActivity paid = next(pay, PaymentResultActivity.class);
        assertEquals(pay.getString(R.string.payment_succeed), text(paid, R.id.result_text));
        click(paid, R.id.result_btn);
        back(paid, pay);
        assertResult(pay, Activity.RESULT_OK, "success");
    }

    @Test
    public void onlineBankThroughUnionPay() throws Exception {
        PackageInfo unionPayApp = new PackageInfo();
        unionPayApp.packageName = "com.unionpay.uppay";
        // Installing this package lets the bank screen start the external app for result.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(unionPayApp);

        PaymentActivityWithAccountLogan pay = account(order("18900000001", "123456"));
        // The second row from the end is the other-payment way.
        chooseWay(pay, 2);
        assertEquals(pay.getString(R.string.the_other_payment), text(pay, R.id.payment_method_string));
        click(pay, R.id.begin_to_pay);

        MobileBankSelectActivity select = next(pay, MobileBankSelectActivity.class);
        click(select, R.id.union_pay_bar);
        MobileBankPayActivity bank = next(select, MobileBankPayActivity.class);
        click(bank, R.id.mobile_bank_begin_to_pay);
        IntentForResult[] app = new IntentForResult[1];
        waitFor("the UnionPay app", () -> (app[0] = shadowOf(bank).getNextStartedActivityForResult()) != null);
        assertTrue(app[0].intent.getStringExtra("paydata").startsWith("TN"));
        // The external app's answer is delivered by hand with pay_result "success".
        shadowOf(bank).receiveResult(app[0].intent, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));

        PaymentResultActivity paid = next(bank, PaymentResultActivity.class);
        click(paid, R.id.result_btn);
        // The results go back up three levels to the account screen.
        back(paid, bank);
        back(bank, select);
        back(select, pay);
        assertResult(pay, Activity.RESULT_OK, "success");
    }

    @Test
    public void checkFailedShowsTheMessageOfItsField() throws Exception {
        Bundle extras = new Bundle();
        // The key is spelled as the screen reads it. The ORDAMOUNT_LIMIT value selects the
        // amount-limit message.
        extras.putString("error_feild", "ORDAMOUNT_LIMIT");
        CheckFailedActivity failed = start(CheckFailedActivity.class, extras);
        assertEquals(failed.getString(R.string.msg_err_order_amount_limit), text(failed, R.id.text_dlg_context));
        click(failed, R.id.btn_dlg_sure);
        assertTrue(failed.isFinishing());
    }

    @Test
    public void aBoundCardIsNotBoundAgain() throws Exception {
        PaymentActivityWithAccountLogan pay = account(order("18900000001", "123456"));
        // The third row from the end is the bind-card way.
        chooseWay(pay, 3);
        assertEquals(pay.getString(R.string.bindcard), text(pay, R.id.payment_method_string));
        click(pay, R.id.begin_to_pay);

        com.evlevio.bestpayplugin.fasterpay.InputCardActivity input =
                next(pay, com.evlevio.bestpayplugin.fasterpay.InputCardActivity.class);
        // Clicking before the lookup ends would do nothing, so the test waits until to_cardinfo
        // has a listener.
        waitFor("the holder lookup", () -> input.findViewById(R.id.to_cardinfo).hasOnClickListeners());
        type(input, R.id.card_no, "6222020000000000017");
        click(input, R.id.to_cardinfo);
        // This is the card already bound to the account, so a toast refuses it and no card-info
        // screen is started.
        assertEquals("亲，该卡已经绑定过，请选择其他银行卡进行绑定", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(input).getNextStartedActivityForResult());
    }
}
