/*
 * Calls the SDK's static payment entry points and Util's reply checks directly against the local
 * Gateway, without any screen in between. Covered are wallet pay, the external-app payment, fast
 * payment and the bank-card page. order() builds a new merchant order bundle on each call with a
 * sequence that differs even within one second, so repeated orders do not clash. The gateway is
 * started once for the class. Asynchronous calls post their reply to a Replies handler on the main
 * looper, and await feeds that looper until a reply arrives.
 */
package com.evlevio.bestpayplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The static gateway calls through the real code against the gateway stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GatewayCallsTest {
    /**
     * This counter is shared by every order() call in the JVM, so two orders built in the same
     * second still get different sequences.
     */
    private static final AtomicInteger SEQ = new AtomicInteger();

    @BeforeClass
    public static void startGateway() {
        Gateway.start();
    }

    /** A merchant order of 0.53 yuan paid from wallet account 18900000001. */
    static Bundle order() {
        String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        // The sequence joins the time to the second, the counter and the remainder of nanoTime by
        // 1000. For example, time T with counter 3 and a remainder of 417 gives T + "3" + "417".
        String seq = time + SEQ.incrementAndGet() + System.nanoTime() % 1000;
        Bundle b = new Bundle();
        b.putString("MERCHANTID", "0200000001");
        b.putString("MERCHANTPWD", "123456");
        // With this key the first test's payment is accepted, and the external-app test swaps in
        // another key to be refused.
        b.putString("KEY", "MERCHANTKEY0123456789ABC");
        b.putString("ORDERSEQ", seq);
        b.putString("ORDERREQTRANSEQ", seq);
        b.putString("ORDERTIME", time);
        // 0.53 yuan, which is 53 fen.
        b.putString("ORDERAMOUNT", "0.53");
        b.putString("ACCOUNTID", "18900000001");
        b.putString("ACCOUNTPWD", "123456");
        return b;
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void merchantPaysAnOrderFromTheWalletDirectly() {
        // 0.53 yuan: the MAC signs the same 53 fen that is sent
        assertEquals("000000", BestpayPayment.pay(order(), context()).getAsString("RETNCODE"));
    }

    /** Handler replies of the asynchronous calls (Util's request threads post to it). */
    static final class Replies extends Handler {
        /**
         * String.valueOf turns a null obj into "null", so await also stops on an empty message.
         */
        String last;

        Replies() {
            // Messages are handled only when the test idles the main looper, which await does in
            // its loop.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            last = String.valueOf(msg.obj);
        }

        String await() throws InterruptedException {
            // last is cleared first so that a reply from an earlier call is not returned. After 10
            // s without a reply, await returns null.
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
    public void unionpayPaymentRefusedByTheGatewayStartsNoApp() {
        PackageInfo app = new PackageInfo();
        app.packageName = "com.unionpay.uppay";
        // The app package is installed so the code would find the app, and only the gateway's
        // refusal can explain why nothing is started.
        shadowOf(context().getPackageManager()).installPackage(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle order = order();
        order.putString("PRODUCTAMOUNT", "0.53");
        order.putString("ATTACHAMOUNT", "0");
        // This key differs from the one in order(), so the MAC no longer matches and
        // payWithUnionpay returns the gateway's refusal text.
        order.putString("KEY", "ANOTHERKEY0123456789ABCD");
        assertEquals("商户信息或签名校验失败", UnionpayPayment.payWithUnionpay(order, activity));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void fastPaymentReplyPassesTheMacCheckOnlyAsSent() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Replies replies = new Replies();
        RechargeItem card = new RechargeItem();
        card.setuName("张三");
        card.setUid("110101199001011234");
        card.setbCard("6222020000000000017");
        card.setBindFag("1");
        FastPayment.sendshortcutPayRequest(activity, "0200000001", "123456", "18900000001", null, null, "1",
                card, replies, order());
        // the reply's MAC is the MD5 of all up to and with its last '|'
        String reply = replies.await();
        assertTrue(reply.startsWith("000000|") && Util.checkPayValue(reply));
        // Changing only the reply code must make the same MAC fail.
        assertFalse(Util.checkPayValue(reply.replaceFirst("000000", "000001")));
    }

    @Test
    public void aReplyCutShortIsAReadFailure() {
        // the body ends, or the connection drops, before the length that the gateway announced
        byte[] cut = "000000|ok".getBytes();
        // The announced length is 13, four more than the 9 bytes in the body, so the read must
        // throw rather than return a short reply.
        assertThrows(IOException.class, () -> Util.getReturnCode(new ByteArrayInputStream(cut), context(), cut.length + 4));
        // This stream gives four bytes and then throws, the way a connection that drops in the
        // middle of the body would.
        InputStream dropped = new InputStream() {
            private int read;

            @Override
            public int read() throws IOException {
                // The post-increment returns '0' while the count is 0 to 3; the fifth read throws.
                if (read++ < 4) {
                    return '0';
                }
                throw new IOException("connection reset");
            }
        };
        assertThrows(IOException.class, () -> Util.getReturnCode(dropped, context(), 10));
    }

    @Test
    public void bankCardPaymentOpensTheBankPageOfTheOrder() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle order = order();
        order.putString("BANKID", "CCB");
        order.putString("BACKMERCHANTURL", "http://127.0.0.1:8040/wapBgNotice.action");
        // The '&' in the description checks that the value is encoded in the URL, so the query
        // still parses back to the same text.
        order.putString("PRODUCTDESC", "话费 & 流量");
        BankCardPayment.payWithBankcard(order, activity);
        ShadowActivity.IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
        // The bank page is started for result with request code 5.
        assertEquals(5, page.requestCode);
        Intent intent = page.intent;
        assertEquals(BankCardPaymentActivity_.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getDataString().startsWith(BankCardPayment.BANKPAY_URL + "?MERCHANTID=0200000001&"));
        assertEquals("CCB", intent.getData().getQueryParameter("BANKID"));
        assertEquals("话费 & 流量", intent.getData().getQueryParameter("PRODUCTDESC"));
        // The merchant's notify URL also reaches the page as the "jump_url" extra.
        assertEquals(order.getString("BACKMERCHANTURL"), intent.getStringExtra("jump_url"));
    }
}
