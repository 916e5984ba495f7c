package com.evlevio.bestpayplugin.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.evlevio.bestpayplugin.ThreeDes;
import com.evlevio.bestpayplugin.model.AccountInfo;
import com.evlevio.bestpayplugin.model.MerchantInfo;
import com.evlevio.bestpayplugin.model.YZFResponse;
import com.evlevio.bestpayplugin.params.PayParamBuilder2;
import com.evlevio.gateway.Gateway;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Retrofit calls through BestpayApiClients against the gateway stand-in: an XML, a JSON and a
 * plain-text reply.
 */
@RunWith(RobolectricTestRunner.class)
public class BestpayApiClientsTest {

    @BeforeClass
    public static void startGateway() {
        Gateway.start();
    }

    /** Waits on the main looper for the callback's result. */
    static final class Result<T> implements Callback<T> {
        Object value;

        @Override
        public void success(T t, Response response) {
            value = t;
        }

        @Override
        public void failure(RetrofitError error) {
            value = error;
        }

        Object await() throws InterruptedException {
            long deadline = System.currentTimeMillis() + 10000;
            while (value == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            return value;
        }
    }

    static Bundle order() {
        Bundle b = new Bundle();
        b.putString("MERCHANTID", "0200000001");
        b.putString("MERCHANTPWD", "123456");
        b.putString("KEY", "MERCHANTKEY0123456789ABC");
        b.putString("ORDERTIME", "20261217120000");
        b.putString("ACCOUNTID", "18900000001");
        b.putString("ACCOUNTPWD", "123456");
        return b;
    }

    @Test
    public void repliesReadAsXmlJsonAndText() throws Exception {
        BestpayApiClients clients = BestpayApiClients.getInstance();

        Result<MerchantInfo> merchant = new Result<MerchantInfo>();
        clients.getMerchantInfoClient().getMerchantInfo(Collections.singletonMap("COMMCODE", "0200000001"), merchant);
        MerchantInfo info = (MerchantInfo) merchant.await();
        assertEquals("0000", info.getReturnCode());
        assertTrue(ThreeDes.desDecrypt(info.getComminfosign(), "YOUR_MERCHANT_PARAMS_KEY").contains("COMMKEY="));

        Result<YZFResponse<AccountInfo>> account = new Result<YZFResponse<AccountInfo>>();
        clients.getBestpayAccountClient().getBestpayAccountInfo(PayParamBuilder2.buildQueryUserParams(order()), account);
        YZFResponse<AccountInfo> balance = (YZFResponse<AccountInfo>) account.await();
        assertTrue(balance.isSuccess());
        assertTrue(balance.getResult().getAvailableBalance() > 0);

        Result<String> validate = new Result<String>();
        Bundle wrong = order();
        wrong.putString("ACCOUNTPWD", "000000");
        clients.getValidateClient().getValidate(PayParamBuilder2.buildQueryAccountParams(wrong), validate);
        assertTrue(((String) validate.await()).startsWith("01&"));
    }
}
