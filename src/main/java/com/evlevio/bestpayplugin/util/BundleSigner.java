/*
 * Computes MACs over an order bundle. Two methods hand off to Util. quickPayMac builds its own
 * list of name/value pairs with business code 131180 and returns the MD5 digest of
 * Util.getMacString over that list. The bundle needs MERCHANTID, MERCHANTPWD, ORDERSEQ,
 * ORDERREQTRANSEQ, ORDERTIME, ORDERAMOUNT, ACCOUNTID and KEY, as BankRequestParams.orderBundle and
 * buildQuickPayParams set them.
 */
package com.evlevio.bestpayplugin.util;

import android.os.Bundle;

import com.evlevio.bestpayplugin.CryptTool;
import com.evlevio.bestpayplugin.Util;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * MACs of the order bundle, as Util computes them.
 */
public final class BundleSigner {

    /** 余额支付 MAC */
    public static String balancePayMac(Bundle bundle) {
        return Util.getBestpayMAC(bundle);
    }

    /** 支付密码校验 MAC */
    public static String accountQueryMac(Bundle bundle) {
        return Util.getBestpayValidationMAC(bundle);
    }

    /** 快捷支付 MAC：与 FastPayment 相同的参数串，业务代码 131180 */
    public static String quickPayMac(Bundle bundle) throws Exception {
        // The list is passed to getMacString in this fixed order. The key is the last entry.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("merchantID", bundle.getString("MERCHANTID")));
        params.add(new BasicNameValuePair("merchantPwd", bundle.getString("MERCHANTPWD")));
        params.add(new BasicNameValuePair("orderNo", bundle.getString("ORDERSEQ")));
        params.add(new BasicNameValuePair("orderReqNo", bundle.getString("ORDERREQTRANSEQ")));
        params.add(new BasicNameValuePair("orderDate", bundle.getString("ORDERTIME")));
        // The amount is Util.getOrderAmt of the ORDERAMOUNT string, not the raw string.
        params.add(new BasicNameValuePair("orderAmt", String.valueOf(Util.getOrderAmt(bundle.getString("ORDERAMOUNT")))));
        params.add(new BasicNameValuePair("productNo", bundle.getString("ACCOUNTID")));
        params.add(new BasicNameValuePair("busicode", "131180"));
        params.add(new BasicNameValuePair("key", bundle.getString("KEY")));
        return CryptTool.md5Digest(Util.getMacString(params));
    }
}
