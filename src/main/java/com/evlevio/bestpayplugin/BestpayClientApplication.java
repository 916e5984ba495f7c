/*
 * Application subclass that sets up process-wide helpers at startup and keeps a table from bank
 * channel codes to drawable icon ids. onCreate switches logging off, gives the application context
 * to the image loader and toast helper, fills the icon table, and installs the crash handler, all
 * before calling the framework's onCreate. getBankIconId answers lookups from that table, so it
 * returns real icons only after onCreate has run.
 */
package com.evlevio.bestpayplugin;

import android.app.Application;

import com.evlevio.common.crash.CrashHandler;
import com.evlevio.common.homewatch.Logger;
import com.evlevio.common.image.ImageLoader;
import com.evlevio.common.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class BestpayClientApplication extends Application {
    /**
     * Filled once by initBankIcons; several codes share one drawable, for example both the CITIC
     * and ECITIC codes map to bank_citic.
     */
    private Map<String, Integer> bankIconIds = new HashMap<String, Integer>();

    /**
     * HashMap matches codes exactly and case-sensitively, so a code outside this list, such as
     * ICBC_B2C, gets the unknown icon.
     */
    private void initBankIcons() {
        bankIconIds.put("ICBC_D_QB2C", R.drawable.bank_icbc);
        bankIconIds.put("ABC_D_QB2C", R.drawable.bank_abc);
        bankIconIds.put("BOC_D_QB2C", R.drawable.bank_boc);
        bankIconIds.put("CCB_D_QB2C", R.drawable.bank_ccb);
        bankIconIds.put("BCOM_D_QB2C", R.drawable.bank_comm);
        bankIconIds.put("CMB_D_QB2C", R.drawable.bank_cmb);
        bankIconIds.put("BOSH_D_QB2C", R.drawable.bank_bosh);
        bankIconIds.put("CEB_D_QB2C", R.drawable.bank_ceb);
        bankIconIds.put("PAB_D_QB2C", R.drawable.bank_pab);
        bankIconIds.put("CITIC_D_QB2C", R.drawable.bank_citic);
        bankIconIds.put("ECITIC_D_QB2C", R.drawable.bank_citic);
        bankIconIds.put("CIB_D_QB2C", R.drawable.bank_cib);
        bankIconIds.put("POST_D_QB2C", R.drawable.bank_post);
        bankIconIds.put("UP_B2C_D", R.drawable.bank_upop);
        bankIconIds.put("UPOP_B2C", R.drawable.bank_upop);
        bankIconIds.put("PSBC_B2C_D", R.drawable.bank_post);


        bankIconIds.put("ICBC_QB2C", R.drawable.bank_icbc);
        bankIconIds.put("ABC_QB2C", R.drawable.bank_abc);
        bankIconIds.put("BOC_QB2C", R.drawable.bank_boc);
        bankIconIds.put("CCB_QB2C", R.drawable.bank_ccb);
        bankIconIds.put("BCOM_QB2C", R.drawable.bank_comm);
        bankIconIds.put("CMB_QB2C", R.drawable.bank_cmb);
        bankIconIds.put("BOSH_QB2C", R.drawable.bank_bosh);
        bankIconIds.put("CEB_QB2C", R.drawable.bank_ceb);
        bankIconIds.put("PAB_QB2C", R.drawable.bank_pab);
        bankIconIds.put("CITIC_QB2C", R.drawable.bank_citic);
        bankIconIds.put("ECITIC_D_QB2C", R.drawable.bank_citic);
        bankIconIds.put("CIB_QB2C", R.drawable.bank_cib);
        bankIconIds.put("POST_QB2C", R.drawable.bank_post);
        bankIconIds.put("CMBC_QB2C", R.drawable.bank_cmbc);
        bankIconIds.put("GDB_QB2C", R.drawable.bank_gdb);

        bankIconIds.put("CCB_B2C", R.drawable.bank_ccb);
        bankIconIds.put("UP_B2C", R.drawable.bank_upop);
        bankIconIds.put("PSBC_B2C", R.drawable.bank_post);
        bankIconIds.put("CMB_B2C", R.drawable.bank_cmb);
        bankIconIds.put("ALIPAY_3AC", R.drawable.bank_alipay);
    }

    /**
     * Each of the three default-bank getters returns null unconditionally, so callers get no
     * default bank code, name or label.
     */
    private static String getDefaultBankCode() {
        return null;
    }

    private static String getDefaultBankName() {
        return null;
    }

    private static String getDefaultBankLabel() {
        return null;
    }

    /**
     * Any code not in the table, including null (HashMap accepts null keys), yields bank_unknow;
     * for example "CMBC_QB2C" gives bank_cmbc while "CMBC_D_QB2C" gives bank_unknow.
     */
    public final int getBankIconId(String str) {
        return !this.bankIconIds.containsKey(str) ? R.drawable.bank_unknow : this.bankIconIds.get(str).intValue();
    }

    @Override
    public void onCreate() {
        Logger.enabled = false;
        ImageLoader.getInstance().setContext(getApplicationContext());
        ToastUtil.init(getApplicationContext());
        // Until this runs, getBankIconId returns bank_unknow for every code.
        initBankIcons();
        CrashHandler.getInstance().init(this);
        super.onCreate();
    }
}
