/*
 * Tops up one test account through each way the recharge hub offers, in Robolectric against the
 * local gateway, and compares the gateway balance before and after. Tests build
 * RechargeMainActivity with a phone number and session key, wait for its mode field, pick a way,
 * and build each following screen from the intent popped by next(). Results travel back by hand:
 * the innermost screen is finished first, then back() passes each child's code and data to its
 * parent and idles the main looper so the parent can react, often by finishing too. await() polls
 * with a 20-second limit while idling, and alert() reads the message of the latest dialog.
 */
package com.evlevio.bestpayplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.evlevio.bestpayplugin.activity.PaymentResultActivity_;
import com.evlevio.bestpayplugin.activity.RechargeActivity_;
import com.evlevio.bestpayplugin.activity.RechargeBankCardFastActivity_;
import com.evlevio.bestpayplugin.activity.RechargeInputCardInfoActivity_;
import com.evlevio.bestpayplugin.activity.TYBOpenProtocolActivity_;
import com.evlevio.gateway.Gateway;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * Top-up from the host's start (RechargeMainActivity with PHONENUM) against the gateway stand-in,
 * one test a way of topping up; the account's balance rises and the host gets -1.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeMainActivityTest {
    /**
     * Every test tops up this one account, so each balance check compares only reads taken within
     * the same test.
     */
    private static final String PHONE = "18900000003";

    @BeforeClass
    public static void startGateway() {
        Gateway.start();
    }

    @Test
    public void boundCardWithPayPasswordAndSmsCode() throws Exception {
        long before = balance();
        RechargeMainActivity hub = hub();
        // The row whose bank code contains "POST"; the test expects this card to need an SMS code
        // as well as the password.
        int postCard = boundCard(hub, "POST");
        hub.cardListView.performItemClick(null, postCard, postCard);
        Intent started = next(hub);
        RechargeActivity_ recharge = Robolectric.buildActivity(RechargeActivity_.class, started).setup().get();
        // Lets the screen's startup work run before any field is typed.
        idle();
        type(recharge, R.id.amount_edit, "20");
        type(recharge, R.id.recharge_password, "123456");
        click(recharge, R.id.recharge_button);
        await(() -> "验证码已发送".equals(alert()));
        type(recharge, R.id.recharge_verify_code, Gateway.lastSmsCode(PHONE));
        click(recharge, R.id.submit_button);
        Intent result = next(recharge);
        PaymentResultActivity_ page = Robolectric.buildActivity(PaymentResultActivity_.class, result).setup().get();
        // the result page offers the account service, whose agreement opens from its link
        await(() -> page.findViewById(R.id.bankLayout).getVisibility() == View.VISIBLE);
        assertEquals("添益宝嘉实货币A", ((TextView) page.findViewById(R.id.agree_text)).getText().toString().trim());
        click(page, R.id.protocolLink);
        TYBOpenProtocolActivity_ agreement = Robolectric.buildActivity(TYBOpenProtocolActivity_.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        assertEquals("file:///android_asset/open_tyb_agreement_js.html",
                shadowOf((WebView) agreement.findViewById(R.id.protocol_webview)).getLastLoadedUrl());
        // back() asserts rather than waits, so the result page is finished here. Its result then
        // makes the recharge screen finish, ahead of the second back().
        page.finish();
        back(recharge, result, page);
        back(hub, started, recharge);
        assertHostGotRechargeOk(hub);
        // 20 yuan is 2000 fen.
        assertEquals(before + 2000, balance());
    }

    @Test
    public void prepaidCardNumberAndPasswordAfterARefusedPassword() throws Exception {
        long before = balance();
        RechargeMainActivity hub = hub();
        hub.findViewById(R.id.yicardRechargeLayout).performClick();
        Intent started = next(hub);
        RechargeActivity_ recharge = Robolectric.buildActivity(RechargeActivity_.class, started).setup().get();
        click(recharge, R.id.shortcut_tab);
        // A lone "." must be refused as an amount before the prepaid card is tried.
        type(recharge, R.id.amount_edit, ".");
        type(recharge, R.id.recharge_card_number, "8899000000000001");
        type(recharge, R.id.recharge_password, "000000");
        click(recharge, R.id.submit_button);
        await(() -> "请输入正确的金额".equals(alert()));
        type(recharge, R.id.amount_edit, "1");
        click(recharge, R.id.submit_button);
        // The wrong card password 000000 is refused first; 111111 then goes through, adding 1
        // yuan, which is 100 fen.
        await(() -> "卡密校验失败".equals(alert()));
        type(recharge, R.id.recharge_password, "111111");
        click(recharge, R.id.submit_button);
        finishResult(hub, started, recharge);
        assertEquals(before + 100, balance());
    }

    @Test
    public void newBankCard() throws Exception {
        long before = balance();
        RechargeMainActivity hub = hub();
        hub.findViewById(R.id.other_cards_actionbar).performClick();
        // Clicking the other-cards bar moves the hub to mode 12, after which bankCardItems is
        // read.
        await(() -> hub.mode == 12);
        int ccb = 0;
        // Walks bankCardItems until a code equals "CCB"; with no match, get() throws
        // IndexOutOfBoundsException and the test fails.
        while (!"CCB".equals(hub.bankCardItems.get(ccb).getBankCode())) {
            ccb++;
        }
        hub.cardListView.performItemClick(null, ccb, ccb);
        Intent started = next(hub);
        RechargeBankCardFastActivity_ fast = Robolectric.buildActivity(RechargeBankCardFastActivity_.class, started)
                .setup().get();
        idle();
        type(fast, R.id.fast_amount_input, "5");
        click(fast, R.id.btnSubmit);
        Intent cardInfo = next(fast);
        RechargeInputCardInfoActivity_ input = Robolectric.buildActivity(RechargeInputCardInfoActivity_.class, cardInfo)
                .setup().get();
        type(input, R.id.input_card_no, "6217000000000000058");
        type(input, R.id.input_card_id_no, "440101199203034567");
        type(input, R.id.input_card_phone, PHONE);
        // The gateway may still hold an earlier code for this phone, so the wait below is for a
        // code different from this one.
        String oldCode = Gateway.lastSmsCode(PHONE);
        click(input, R.id.input_card_get_code);
        await(() -> Gateway.lastSmsCode(PHONE) != null && !Gateway.lastSmsCode(PHONE).equals(oldCode));
        type(input, R.id.input_card_sms_code, Gateway.lastSmsCode(PHONE));
        type(input, R.id.input_card_password, "123456");
        // The pay button is expected to be enabled only after the agreement is ticked.
        input.findViewById(R.id.input_card_agreement).performClick();
        assertTrue(input.findViewById(R.id.input_card_pay).isEnabled());
        click(input, R.id.input_card_pay);
        Intent result = next(input);
        PaymentResultActivity_ page = Robolectric.buildActivity(PaymentResultActivity_.class, result).setup().get();
        // a top-up through a bank of the list is offered the account service too
        await(() -> page.findViewById(R.id.bankLayout).getVisibility() == View.VISIBLE);
        page.finish();
        // Finishing happens innermost first: the result page, then the card-info screen, then the
        // fast screen, each passing its result up.
        back(input, result, page);
        back(fast, cardInfo, input);
        back(hub, started, fast);
        assertHostGotRechargeOk(hub);
        assertEquals(before + 500, balance());
    }

    @Test
    public void onlineBankThroughUnionPay() throws Exception {
        PackageInfo unionPayApp = new PackageInfo();
        unionPayApp.packageName = "com.unionpay.uppay";
        // Registers a package under that name with Robolectric's package manager, so the app
        // counts as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(unionPayApp);
        long before = balance();
        RechargeMainActivity hub = hub();
        hub.findViewById(R.id.other_cards_actionbar).performClick();
        await(() -> hub.mode == 12);
        // In mode 12 the same bar starts the recharge screen instead of switching lists.
        hub.findViewById(R.id.other_cards_actionbar).performClick();
        Intent started = next(hub);
        RechargeActivity_ recharge = Robolectric.buildActivity(RechargeActivity_.class, started).setup().get();
        idle();
        type(recharge, R.id.amount_edit, "3");
        click(recharge, R.id.submit_button);
        Intent unionPay = next(recharge);
        // backing out of the UnionPay app returns no data and leaves the screen as it is
        shadowOf(recharge).receiveResult(unionPay, Activity.RESULT_CANCELED, null);
        // the UnionPay app pays the trade number and answers
        Gateway.payTrade(unionPay.getStringExtra("paydata"));
        // The success answer should let the recharge screen finish with a result page; 3 yuan adds
        // 300 fen.
        shadowOf(recharge).receiveResult(unionPay, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
        finishResult(hub, started, recharge);
        assertEquals(before + 300, balance());
    }

    @Test
    public void loginOpensTheHubWhoseTopUpWithABoundCardReachesTheHost() throws Exception {
        RechargeLoginActivity login = Robolectric.buildActivity(RechargeLoginActivity.class).setup().get();
        type(login, R.id.recharge_login_phone, "18900000001");
        type(login, R.id.recharge_login_password, "000000");
        click(login, R.id.recharge_login_button);
        // The toast appears only after the login request returns, so the test waits for it before
        // reading its text.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        type(login, R.id.recharge_login_password, "123456");
        click(login, R.id.recharge_login_button);
        Intent opened = next(login);
        RechargeMainActivity hub = Robolectric.buildActivity(RechargeMainActivity.class, opened).setup().get();
        await(() -> hub.mode == 11);
        // a bound card of a bank other than 邮储 tops up with the pay password alone
        int icbc = boundCard(hub, "ICBC");
        hub.cardListView.performItemClick(null, icbc, icbc);
        Intent started = next(hub);
        RechargeActivity_ recharge = Robolectric.buildActivity(RechargeActivity_.class, started).setup().get();
        idle();
        type(recharge, R.id.amount_edit, "1");
        type(recharge, R.id.recharge_password, "123456");
        click(recharge, R.id.submit_button);
        finishResult(hub, started, recharge);
        // The hub's result goes back to the login screen, which is expected to finish with the
        // same top-up text.
        back(login, opened, hub);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("充值成功", shadowOf(login).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void hubStaysWhenThePrepaidCardCannotCoverTheTopUp() throws Exception {
        RechargeMainActivity hub = hub();
        hub.findViewById(R.id.yicardRechargeLayout).performClick();
        Intent started = next(hub);
        RechargeActivity_ recharge = Robolectric.buildActivity(RechargeActivity_.class, started).setup().get();
        click(recharge, R.id.shortcut_tab);
        // 500 yuan on the prepaid card is expected to fail, and the result page shows its failure
        // section.
        type(recharge, R.id.amount_edit, "500");
        type(recharge, R.id.recharge_card_number, "8899000000000001");
        type(recharge, R.id.recharge_password, "111111");
        click(recharge, R.id.submit_button);
        Intent result = next(recharge);
        PaymentResultActivity_ page = Robolectric.buildActivity(PaymentResultActivity_.class, result).setup().get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.failureLayout).getVisibility());
        page.finish();
        back(recharge, result, page);
        back(hub, started, recharge);
        // After a failed top-up the hub receives the result but is expected to stay open.
        assertFalse(hub.isFinishing());
    }

    @Test
    public void backWhileTheCardsLoadAsksAndLeaves() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargeMainActivity.class)
                .putExtra("PHONENUM", PHONE).putExtra("SESSIONKEY", "SESSION0001");
        // Only create() runs, and mode is never awaited; the back key should still ask through a
        // dialog, whose confirm finishes the hub.
        RechargeMainActivity hub = Robolectric.buildActivity(RechargeMainActivity.class, intent).create().get();
        hub.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertTrue(hub.isFinishing());
    }

    /** The hub for the test account, showing its bound cards. */
    static RechargeMainActivity hub() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargeMainActivity.class)
                .putExtra("PHONENUM", PHONE).putExtra("SESSIONKEY", "SESSION0001");
        RechargeMainActivity hub = Robolectric.buildActivity(RechargeMainActivity.class, intent).setup().get();
        // hub() returns only once mode reaches 11, the value the tests wait for before reading
        // bindCards.
        await(() -> hub.mode == 11);
        return hub;
    }

    /** The row of the hub's bound card whose bank code contains {@code bank}. */
    static int boundCard(RechargeMainActivity hub, String bank) {
        int row = 0;
        // Matches with contains, not equals. With no match, get() throws
        // IndexOutOfBoundsException.
        while (!hub.bindCards.get(row).getBankCode().contains(bank)) {
            row++;
        }
        return row;
    }

    /** The recharge screen's result page closes; its code goes back to the screen and to the hub. */
    private static void finishResult(RechargeMainActivity hub, Intent started, Activity recharge) throws Exception {
        // The result page is finished at once, with no check of its contents.
        Intent result = next(recharge);
        PaymentResultActivity_ page = Robolectric.buildActivity(PaymentResultActivity_.class, result).setup().get();
        page.finish();
        back(recharge, result, page);
        back(hub, started, recharge);
        assertHostGotRechargeOk(hub);
    }

    private static void assertHostGotRechargeOk(RechargeMainActivity hub) {
        ShadowActivity shadow = shadowOf(hub);
        assertTrue(hub.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("充值成功", shadow.getResultIntent().getStringExtra("result"));
    }

    /** Hands the finished child's result to the activity that started it. */
    private static void back(Activity parent, Intent started, Activity child) {
        // Asserts rather than waits, so the child must already be finishing. Callers finish result
        // pages themselves, and the idle at the end of the previous back() lets the next screen up
        // finish.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        // Runs the parent's onActivityResult work, which the next back() in a chain relies on.
        idle();
    }

    /** The intent of the next screen that activity starts for result. */
    private static Intent next(Activity activity) throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        // peek leaves the entry in place while waiting; the get below then removes it.
        await(() -> shadow.peekNextStartedActivityForResult() != null);
        return shadow.getNextStartedActivityForResult().intent;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue(view.isEnabled());
        view.performClick();
        // Runs the click's posted work, so dialogs and started screens can be checked right after.
        idle();
    }

    /** The account's balance as the gateway keeps it, in fen. */
    private static long balance() {
        Bundle query = new Bundle();
        query.putString("MERCHANTID", "0200000001");
        query.putString("ACCOUNTID", PHONE);
        query.putString("ACCOUNTPWD", "123456");
        // BALANCE comes back as a string and is parsed as a whole number of fen.
        return Long.parseLong(AccountInfoQuery.getBestpayAccountInfo(query, RuntimeEnvironment.getApplication())
                .getAsString("BALANCE"));
    }

    /** The text of the alert last shown. */
    private static String alert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when no dialog exists or it has no message view, so awaits comparing with
        // equals just keep polling.
        TextView message = dialog == null ? null : (TextView) dialog.findViewById(R.id.message);
        return message == null ? null : message.getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Wraps the interrupt in an AssertionError, so callers and lambdas need not
                // declare InterruptedException.
                throw new AssertionError(e);
            }
        }
    }
}
