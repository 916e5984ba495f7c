package com.evlevio.bestpayplugin;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BestpayClientApplicationTest {
    @Test
    public void startUpMapsBankCodesToIcons() {
        BestpayClientApplication app = (BestpayClientApplication) RuntimeEnvironment.getApplication();
        assertEquals(R.drawable.bank_cmb, app.getBankIconId("CMB_B2C"));
        assertEquals(R.drawable.bank_unknow, app.getBankIconId("NO_SUCH_BANK"));
    }
}
