/*
 * Sends two form requests for a recharge card to the bestpay gateway: pay submits a card payment
 * and chekcPwd checks a card's password. pay reads every merchant and order value from the
 * caller's Bundle, encrypts the card number and password with the bundle's KEY, and signs six
 * order fields plus KEY into a MAC. It then hands the pairs, the URL and the Handler to
 * Util.sendHttpRequest. Neither method reads a reply itself.
 */
package com.evlevio.bestpayplugin;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RechargePayment {
    /**
     * Nothing is caught here, so an exception from encryption or digesting reaches the caller
     * before any request is sent. A missing bundle key makes getString return null, which the
     * string concatenations below turn into the text "null".
     */
    public static void pay(Bundle mParamBundle, Handler handler, Context context) throws Exception {
        String cardInfo = "CARDNO=" + mParamBundle.getString("CARDNO") + "&CARDPWD=" + mParamBundle.getString("CARDPWD");
        cardInfo = ThreeDes.desEncrypt(cardInfo, mParamBundle.getString("KEY"));

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("COMMCODE", mParamBundle.getString("MERCHANTID")));
        params.add(new BasicNameValuePair("COMMPWD", mParamBundle.getString("MERCHANTPWD")));
        params.add(new BasicNameValuePair("ORDERID", mParamBundle.getString("ORDERSEQ")));
        params.add(new BasicNameValuePair("ORDERREQID", mParamBundle.getString("ORDERREQTRANSEQ")));
        params.add(new BasicNameValuePair("ORDERREQDATETIME", mParamBundle.getString("ORDERTIME")));
        params.add(new BasicNameValuePair("TRANSAMT", mParamBundle.getString("ORDERAMOUNT")));
        params.add(new BasicNameValuePair("CARDTYPE", "0001"));
        params.add(new BasicNameValuePair("CARDINFOENC", cardInfo));
        params.add(new BasicNameValuePair("SUBCOMMCODE", ""));
        params.add(new BasicNameValuePair("BACKMERCHANTURL", mParamBundle.getString("BACKMERCHANTURL")));
        params.add(new BasicNameValuePair("INTERFACETYPE", ""));
        params.add(new BasicNameValuePair("ORDERVALIDITYTIME", ""));
        params.add(new BasicNameValuePair("PRODUCTDESC", mParamBundle.getString("PRODUCTDESC")));
        params.add(new BasicNameValuePair("ATTACH", mParamBundle.getString("ATTACH")));


        // MAC is the MD5 digest of the order fields followed by the merchant key
        String mac = String.format("COMMCODE=%s&COMMPWD=%s&ORDERID=%s&ORDERREQID=%s&ORDERREQDATETIME=%s&TRANSAMT=%s&KEY=%s",
                mParamBundle.getString("MERCHANTID"), mParamBundle.getString("MERCHANTPWD"), mParamBundle.getString("ORDERSEQ"),
                mParamBundle.getString("ORDERREQTRANSEQ"), mParamBundle.getString("ORDERTIME"), mParamBundle.getString("ORDERAMOUNT"),
                mParamBundle.getString("KEY"));
        // The digest input reuses the exact bundle values sent as the COMMCODE, COMMPWD, ORDERID,
        // ORDERREQID, ORDERREQDATETIME and TRANSAMT pairs. A key renamed in one place but not the
        // other would sign values that differ from those sent.
        String encodedString = CryptTool.md5Digest(mac);
        params.add(new BasicNameValuePair("MAC", encodedString));

        BCDebug.logw("翼充卡支付param");

        Util.sendHttpRequest(context, "https://webpaywg.bestpay.com.cn/mobilecardpay.mobile", handler, params);
    }

    /**
     * Sends the card number and password exactly as given, with no encryption, MAC or merchant
     * fields, to a separate gateway path. Like pay, it only starts the request through
     * Util.sendHttpRequest.
     */
    public static void chekcPwd(String cardNo, String cardPwd, Handler handler, Context context) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("CARDNO", cardNo));
        params.add(new BasicNameValuePair("CARDPWD", cardPwd));
        BCDebug.logw("翼充卡密码校验param");

        Util.sendHttpRequest(context, "https://webpaywg.bestpay.com.cn/denselyqry.do", handler, params);
    }
}
