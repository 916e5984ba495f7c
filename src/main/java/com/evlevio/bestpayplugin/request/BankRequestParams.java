/*
 * Builds top-up request maps that use the SDK's own merchant ID, password and key from Util. Order
 * requests come from Util.getOrderValuePair. Card and quick-pay requests start from orderBundle,
 * which is built from the order sequence, and are then finished by CardPayParamBuilder or
 * PayParamBuilder2. Fees arrive in fen and are sent in yuan.
 */
package com.evlevio.bestpayplugin.request;

import android.os.Bundle;

import com.evlevio.bestpayplugin.Util;
import com.evlevio.bestpayplugin.constant.BundleKeys;
import com.evlevio.bestpayplugin.model.BankCardListItem;
import com.evlevio.bestpayplugin.model.BindCard;
import com.evlevio.bestpayplugin.params.CardPayParamBuilder;
import com.evlevio.bestpayplugin.params.PayParamBuilder2;

import org.apache.http.NameValuePair;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 充值请求参数：充值以 SDK 自己的商户（Util 的商户号、密码、密钥）下单和支付.
 */
public final class BankRequestParams {

    /**
     * 充值限额查询，字段与 Util.tipLimit 相同；银行取 BANK_LIST_ITEM 的银行编码.
     */
    public static Map<String, String> buildLimitTipsParams(Bundle bundle) {
        // A bundle without BANK_LIST_ITEM gives null here, and getBankCode below then throws
        // NullPointerException.
        BankCardListItem item = (BankCardListItem) bundle.getSerializable("BANK_LIST_ITEM");
        HashMap<String, String> localHashMap = new HashMap<String, String>();
        localHashMap.put("MERCHANTID", Util.paymerId);
        localHashMap.put("BUSICODE", "01");
        localHashMap.put("PRODUCTNO", bundle.getString("ACCOUNTID"));
        localHashMap.put("BANKID", item.getBankCode());
        return localHashMap;
    }

    /**
     * 支付密码校验.
     */
    public static Map<String, String> buildValidateParams(String productNo, String pwd) {
        Bundle bundle = merchantBundle();
        bundle.putString("ACCOUNTID", productNo);
        bundle.putString("ACCOUNTPWD", pwd);
        return PayParamBuilder2.buildQueryAccountParams(bundle);
    }

    /**
     * 充值下单，字段与 Util.getOrderValuePair 相同.
     */
    public static Map<String, String> buildOrderParams(String productNo, String fee) {
        HashMap<String, String> localHashMap = new HashMap<String, String>();
        try {
            // The second element of the returned list is a list of NameValuePair. Each pair is
            // copied into the map.
            List<Object> order = Util.getOrderValuePair(productNo, Util.paymerId, "", "02", fee);
            for (Object pair : (List<?>) order.get(1)) {
                localHashMap.put(((NameValuePair) pair).getName(), ((NameValuePair) pair).getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localHashMap;
    }

    /**
     * 翼支付卡充值；fee 以分为单位（与 buildQuickPayParams 同一调用），TRANSAMT 以元发送.
     */
    public static Map<String, String> buildWingCardRechargeParams(String fee, String cardNo, String cardPwd, String orderSeq) {
        Bundle bundle = orderBundle(orderSeq);
        // Dividing by 100 always gives an exact result, so no rounding mode is needed. For example
        // "53" becomes "0.53" and "150" becomes "1.5". A fee that is not a number throws
        // NumberFormatException.
        bundle.putString("ORDERAMOUNT", new BigDecimal(fee).divide(new BigDecimal("100")).toString());
        bundle.putString("CARDNO", cardNo);
        bundle.putString("CARDPWD", cardPwd);
        bundle.putString("PRODUCTDESC", BundleKeys.RECHARGE_TITLE);
        return CardPayParamBuilder.buildCardPayParams(bundle);
    }

    /**
     * 快捷充值；fee 以分为单位.
     */
    public static Map<String, String> buildQuickPayParams(BindCard bindCard, String productNo, String verifyCode,
            String fastPayFlag, String bindPhone, String divDetails, String fee, String orderSeq) {
        // buildOrderParams must already have made the order so that orderSeq exists.
        Bundle bundle = orderBundle(orderSeq);
        bundle.putString("ACCOUNTID", productNo);
        bundle.putString(BundleKeys.VERIFY_CODE_KEY, verifyCode);
        // This replaces the empty DIVDETAILS that orderBundle puts in.
        bundle.putString("DIVDETAILS", divDetails);
        bundle.putString("ORDERAMOUNT", new BigDecimal(fee).divide(new BigDecimal("100")).toString());
        return PayParamBuilder2.buildQuickPayParams(bindCard, bundle, bindPhone, fastPayFlag);
    }

    /**
     * Holds the merchant ID, password and MAC key that the parameter builders and BundleSigner
     * read from the bundle.
     */
    private static Bundle merchantBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("MERCHANTID", Util.paymerId);
        bundle.putString("MERCHANTPWD", Util.paymerPsw);
        bundle.putString("KEY", Util.payKey);
        return bundle;
    }

    /**
     * The order made by buildOrderParams: ORDERSEQ starts with its 14-digit order time.
     */
    private static Bundle orderBundle(String orderSeq) {
        Bundle bundle = merchantBundle();
        bundle.putString("ORDERSEQ", orderSeq);
        // The same sequence is used as both the order number and the request number.
        bundle.putString("ORDERREQTRANSEQ", orderSeq);
        // An orderSeq shorter than 14 characters throws StringIndexOutOfBoundsException.
        bundle.putString("ORDERTIME", orderSeq.substring(0, 14));
        bundle.putString("BACKMERCHANTURL", Util.backUrl);
        bundle.putString("ATTACH", "");
        bundle.putString("DIVDETAILS", "");
        return bundle;
    }
}
