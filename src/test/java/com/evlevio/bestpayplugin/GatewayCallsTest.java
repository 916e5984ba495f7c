package com.evlevio.bestpayplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evlevio.bestpayplugin.activity.BankCardPaymentActivity_;
import com.evlevio.bestpayplugin.fasterpay.FastPayment;
import com.evlevio.bestpayplugin.model.RechargeItem;
import com.evlevio.gateway.Gateway;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The static gateway calls through the real code against the gateway stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GatewayCallsTest {
    private static final AtomicInteger SEQ = new AtomicInteger();

    @BeforeClass
    public static void startGateway() {
        Gateway.start();
    }

    /** A merchant order of 0.53 yuan paid from wallet account 18900000001. */
    static Bundle order() {
        String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String seq = time + SEQ.incrementAndGet() + System.nanoTime() % 1000;
        Bundle b = new Bundle();
        b.putString("MERCHANTID", "0200000001");
        b.putString("MERCHANTPWD", "123456");
        b.putString("KEY", "MERCHANTKEY0123456789ABC");
        b.putString("ORDERSEQ", seq);
        b.putString("ORDERREQTRANSEQ", seq);
        b.putString("ORDERTIME", time);
        b.putString("ORDERAMOUNT", "0.53");
        b.putString("ACCOUNTID", "18900000001");
        b.putString("ACCOUNTPWD", "123456");
        return b;
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void bestpayPaymentPaysValidatesAndRefusesWrongPassword() {
        Bundle merchant = BestpayPayment.getMerchantInfo(order());
        assertEquals("MERCHANTKEY0123456789ABC", merchant.getString("COMMKEY"));

        assertTrue(BestpayPayment.validate(order(), context()).startsWith("00"));
        Bundle wrong = order();
        wrong.putString("ACCOUNTPWD", "000000");
        assertTrue(BestpayPayment.validate(wrong, context()).startsWith("01"));

        // 0.53 yuan: the MAC signs the same 53 fen that is sent
        assertEquals("000000", BestpayPayment.pay(order(), context()).getAsString("RETNCODE"));
        assertEquals("900004", BestpayPayment.pay(wrong, context()).getAsString("RETNCODE"));
    }

    @Test
    public void accountInfoQueryReadsBalanceAndRefusesWrongPassword() {
        ContentValues info = AccountInfoQuery.getBestpayAccountInfo(order(), context());
        assertEquals("0", info.getAsString("RETURNCODE"));
        assertEquals("18900000001", info.getAsString("PHONE"));
        Bundle wrong = order();
        wrong.putString("ACCOUNTPWD", "000000");
        assertEquals("1", AccountInfoQuery.getBestpayAccountInfo(wrong, context()).getAsString("RETURNCODE"));
        // Util.queryUserInfo names merchant and account as AccountInfoQuery reads them (no password)
        assertEquals("1", Util.queryUserInfo("0200000001", "18900000001", context()).getAsString("RETURNCODE"));
    }

    @Test
    public void macThatDoesNotMatchIsRefused() {
        Bundle forged = order();
        forged.putString("KEY", "ANOTHERKEY0123456789ABCD");
        assertEquals("900002", BestpayPayment.pay(forged, context()).getAsString("RETNCODE"));
        // the reply's MAC is the MD5 of all up to and with its last '|'
        assertTrue(Util.checkPayValue("000000|20261217|X|3B5614CD94BDF3A3E39957F68CE42926"));
        assertFalse(Util.checkPayValue("000000|20261217|Y|3B5614CD94BDF3A3E39957F68CE42926"));
    }

    /** Handler replies of the asynchronous calls (Util's request threads post to it). */
    static final class Replies extends Handler {
        String last;

        Replies() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            last = String.valueOf(msg.obj);
        }

        String await() throws InterruptedException {
            last = null;
            long deadline = System.currentTimeMillis() + 10000;
            while (last == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            return last;
        }
    }

    @Test
    public void billPaymentPaysWithTheSmsCodeAndRefusesAWrongOne() {
        Bundle bill = order();
        bill.putString("TELEPHONE", "18900000001");
        bill.putString("PHONENUM", "18900000001");
        bill.putString("VERIFYTYPE", "1");
        assertEquals("00", BillPayment.sendMobiCode(bill, context()));
        bill.putString("VERIFYCODE", "wrong");
        assertTrue(BillPayment.billPay(bill, context()).startsWith("-802"));
        bill.putString("VERIFYCODE", Gateway.lastSmsCode("18900000001"));
        assertEquals("00", BillPayment.billPay(bill, context()));
    }

    @Test
    public void integralPaymentFindsProvinceChecksPasswordAndPays() {
        Bundle points = order();
        assertEquals("11", IntegralPayment.getProvinceId(points, context()).getString("PROVINCESID"));
        points.putString("PHONENO", "18900000001");
        points.putString("REQTIME", points.getString("ORDERTIME"));
        assertEquals("0000", IntegralPayment.checkAccountPwd(points, "123456", context()).getString("RETURNCODE"));
        assertEquals("200022", IntegralPayment.checkAccountPwd(points, "000000", context()).getString("RETURNCODE"));
        points.putString("CUSTOMER_ID", "18900000001");
        points.putString("JFNO", "53");
        points.putString("CLR_AMT", "53");
        points.putString("PRODUCTNAME", "test");
        assertEquals("0000", IntegralPayment.payWithIntegral(points, context()).getString("RETURNCODE"));
    }

    @Test
    public void rechargePaymentPaysByPrepaidCardAndRefusesWrongPassword() throws Exception {
        Replies replies = new Replies();
        RechargePayment.chekcPwd("8600000000000001", "000000", replies, context());
        assertTrue(replies.await().contains("<RETURNCODE>1</RETURNCODE>"));
        Bundle card = order();
        card.putString("CARDNO", "8600000000000001");
        card.putString("CARDPWD", "111111");
        RechargePayment.pay(card, replies, context());
        assertTrue(replies.await().contains("<RETURNCODE>0</RETURNCODE>"));
    }

    @Test
    public void unionpayPaymentHandsTheTradeNumberToTheUnionPayApp() {
        PackageInfo app = new PackageInfo();
        app.packageName = "com.unionpay.uppay";
        shadowOf(context().getPackageManager()).installPackage(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle order = order();
        order.putString("PRODUCTAMOUNT", "0.53");
        order.putString("ATTACHAMOUNT", "0");
        assertNull(UnionpayPayment.payWithUnionpay(order, activity));
        assertTrue(shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("paydata").startsWith("TN"));
        order.putString("KEY", "ANOTHERKEY0123456789ABCD");
        assertEquals("商户信息或签名校验失败", UnionpayPayment.payWithUnionpay(order, activity));
    }

    @Test
    public void fastPaymentPaysWithTheBoundCardAndRefusesAnotherHolder() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Replies replies = new Replies();
        RechargeItem card = new RechargeItem();
        card.setuName("张三");
        card.setUid("110101199001011234");
        card.setbCard("6222020000000000017");
        card.setBindFag("1");
        FastPayment.sendshortcutPayRequest(activity, "0200000001", "123456", "18900000001", null, null, "1",
                card, replies, order());
        String reply = replies.await();
        assertTrue(reply.startsWith("000000|") && Util.checkPayValue(reply));
        card.setuName("李四");
        FastPayment.sendshortcutPayRequest(activity, "0200000001", "123456", "18900000001", null, null, "1",
                card, replies, order());
        assertTrue(replies.await().startsWith("100004|"));
    }

    @Test
    public void utilTipLimitTellsTheLimitOfTheBank() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Replies replies = new Replies();
        Util.tipLimit(activity, "01", "18900000001", "BESTCARD", replies);
        assertTrue(replies.await().startsWith("每笔1000元"));
        Util.tipLimit(activity, "01", "18900000001", "NOSUCHBANK", replies);
        assertEquals("9999", replies.await());
    }

    @Test
    public void bankCardPaymentOpensTheBankPageOfTheOrder() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle order = order();
        order.putString("BANKID", "CCB");
        order.putString("BACKMERCHANTURL", "http://127.0.0.1:8040/wapBgNotice.action");
        BankCardPayment.payWithBankcard(order, activity);
        ShadowActivity.IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(5, page.requestCode);
        Intent intent = page.intent;
        assertEquals(BankCardPaymentActivity_.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getDataString().startsWith(BankCardPayment.BANKPAY_URL + "?MERCHANTID=0200000001&"));
        assertEquals("CCB", intent.getData().getQueryParameter("BANKID"));
        assertEquals(order.getString("BACKMERCHANTURL"), intent.getStringExtra("jump_url"));
    }
}
