package com.evlevio.bestpayplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;

import com.evlevio.gateway.Gateway;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
}
