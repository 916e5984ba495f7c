/*
 * Turns a Bundle of merchant, account and order values into the name-to-value maps sent for
 * balance payment, card binding, SMS codes, quick payment, recharge and several queries. Each
 * builder is static and independent: it copies bundle entries under the names its request uses and
 * adds fixed codes. Most then sign, either by joining chosen fields plus the bundle's KEY into a
 * string passed to CryptTool.md5Digest, or by handing the whole bundle to BundleSigner. Secrets go
 * through ThreeDes.desEncrypt. Signing and encryption failures are caught, so the returned map may
 * then hold an empty or missing entry.
 */
package com.evlevio.bestpayplugin.params;

import android.os.Bundle;

import com.evlevio.bestpayplugin.CryptTool;
import com.evlevio.bestpayplugin.ThreeDes;
import com.evlevio.bestpayplugin.constant.BundleKeys;
import com.evlevio.bestpayplugin.model.BindCard;
import com.evlevio.bestpayplugin.util.BundleSigner;
import com.evlevio.common.homewatch.Logger;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class PayParamBuilder2 {
    /**
     * Log tag for this class's Logger.info calls; it is public and not final, so any code can
     * reassign it.
     */
    public static String TAG = "YZFAccount";
    /**
     * Balance payment request with CARDTYPE fixed to "5"; the account id fills both
     * CUSTOMERACCOUNT and CUSTOMERTELE. The MAC comes from BundleSigner.balancePayMac on the
     * bundle, so it is computed from bundle values, not from this map. ORDERAMOUNT is parsed
     * outside any try: null throws NullPointerException and text such as "abc" throws
     * NumberFormatException. Parts below a hundredth are cut off, e.g. "12.345" gives 1234.
     */
    public static Map<String, String> buildBalancePayParams(Bundle paramBundle) {
        HashMap<String, String>  localHashMap= new HashMap();
        localHashMap.put("COMMCODE", paramBundle.getString("MERCHANTID"));
        localHashMap.put("SUBCOMMCODE", paramBundle.getString("SUBMERCHANTID"));
        localHashMap.put("COMMPWD", paramBundle.getString("MERCHANTPWD"));
        localHashMap.put("CARDTYPE", "5");
        localHashMap.put("ORDID", paramBundle.getString("ORDERSEQ"));
        localHashMap.put("ORDPAYID", paramBundle.getString("ORDERREQTRANSEQ"));
        localHashMap.put("DIVDETAILS", paramBundle.getString("DIVDETAILS"));
        // amount is sent in cents
        localHashMap.put("TRANSAMT", String.valueOf(new BigDecimal(paramBundle.getString("ORDERAMOUNT")).multiply(new BigDecimal("100")).intValue()));
        localHashMap.put("businessType", paramBundle.getString("BUSITYPE"));
        // The encrypted text is "cardNo=<ACCOUNTID>&password=<ACCOUNTPWD>", e.g. account 123 and
        // password 456 give "cardNo=123&password=456" before encryption under KEY.
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append("cardNo=");
        localStringBuilder.append(paramBundle.getString("ACCOUNTID"));
        localStringBuilder.append("&password=");
        localStringBuilder.append(paramBundle.getString("ACCOUNTPWD"));
        // If encryption throws, CARDINFOENC is simply not put, whereas the card payment builder
        // sends an empty string.
        try {
            String str = ThreeDes.desEncrypt(localStringBuilder.toString(), paramBundle.getString("KEY"));
            localHashMap.put("CARDINFOENC", str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        localHashMap.put("REQTIME", paramBundle.getString("ORDERTIME"));
        localHashMap.put("ORDERVALIDITYTIME", paramBundle.getString("ORDERVALIDITYTIME"));
        localHashMap.put("PRODUCTDESC", paramBundle.getString("PRODUCTDESC"));
        localHashMap.put("ATTACH", paramBundle.getString("ATTACH"));
        localHashMap.put("CUSTOMERIP", paramBundle.getString("USERIP"));
        localHashMap.put("CUSTOMERACCOUNT",paramBundle.getString("ACCOUNTID"));
        localHashMap.put("CUSTOMERTELE", paramBundle.getString("ACCOUNTID"));
        localHashMap.put("PRODUCTID", paramBundle.getString("PRODUCTID"));
        localHashMap.put("BACKMERCHANTURL", paramBundle.getString("BACKMERCHANTURL"));
        localHashMap.put("MAC", BundleSigner.balancePayMac(paramBundle));
        // only the parameter names are logged, the values hold passwords and keys
        Logger.info(TAG, "余额支付参数：" + localHashMap.keySet().toString());
        return localHashMap;
    }

    /**
     * User query signed with a local digest. paramString becomes USERCODE, which the MAC does not
     * cover. The MAC string labels the account PHONE while the map uses PHONENO, and both fix
     * STRUSERTYPE to 11.
     */
    public static Map<String, String> buildUserQueryParams(Bundle paramBundle, String paramString) {
        HashMap<String, String> localLinkedHashMap = new HashMap();
        localLinkedHashMap.put("MERCHANTID", paramBundle.getString("MERCHANTID"));
        localLinkedHashMap.put("MERCHANTPWD", paramBundle.getString("MERCHANTPWD"));
        localLinkedHashMap.put("PHONENO", paramBundle.getString("ACCOUNTID"));
        // the province id is read under the key CustomerInfoCallback writes it to
        localLinkedHashMap.put("STRPROVINCEID", paramBundle.getString(BundleKeys.PROVINCE_ID_KEY));
        localLinkedHashMap.put("STRUSERTYPE", "11");
        localLinkedHashMap.put("REQTIME", paramBundle.getString("ORDERTIME"));
        localLinkedHashMap.put("USERCODE", paramString);
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append("MERCHANTID=");
        localStringBuilder.append(paramBundle.getString("MERCHANTID"));
        localStringBuilder.append("&MERCHANTPWD=");
        localStringBuilder.append(paramBundle.getString("MERCHANTPWD"));
        localStringBuilder.append("&PHONE=");
        localStringBuilder.append(paramBundle.getString("ACCOUNTID"));
        localStringBuilder.append("&STRUSERTYPE=11");
        localStringBuilder.append("&STRPROVINCEID=");
        localStringBuilder.append(paramBundle.getString(BundleKeys.PROVINCE_ID_KEY));
        localStringBuilder.append("&REQTIME=");
        localStringBuilder.append(paramBundle.getString("ORDERTIME"));
        localStringBuilder.append("&KEY=");
        localStringBuilder.append(paramBundle.getString("KEY"));
        // The parameter is overwritten only after it was stored under USERCODE; moving this above
        // that put would send the MAC text as the user code.
        paramString = localStringBuilder.toString();
        try {
            paramString = CryptTool.md5Digest(paramString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        localLinkedHashMap.put("MAC", paramString);
        return localLinkedHashMap;
    }

    /**
     * Verify code request. orderAmt is ORDERAMOUNT in hundredths, e.g. "0.50" gives 50, and a null
     * or unparsable amount throws before anything is built. The MAC covers merId, merPsw, reqNo,
     * bankCode, phone and key only. Amount, verifyType, account and cardEncryptInfo are unsigned,
     * and paramString4 goes under cardEncryptInfo unchanged.
     */
    public static Map buildVerifyCodeParams(Bundle paramBundle, String paramString1, String paramString2, String paramString3, String paramString4) {
        HashMap<String, String>  localHashMap= new HashMap();
        int i = new BigDecimal(paramBundle.getString("ORDERAMOUNT")).multiply(new BigDecimal("100")).intValue();
        localHashMap.put("merId", paramBundle.getString("MERCHANTID"));
        localHashMap.put("merPsw", paramBundle.getString("MERCHANTPWD"));
        localHashMap.put("reqNo", paramBundle.getString("ORDERREQTRANSEQ"));
        localHashMap.put("bankCode", paramString1);
        localHashMap.put("orderAmt", String.valueOf(i));
        localHashMap.put("phone", paramString2);
        localHashMap.put("verifyType", paramString3);
        localHashMap.put("bestPayAccount", paramBundle.getString("ACCOUNTID"));
        StringBuilder macString = new StringBuilder();
        macString.append("merId=");
        macString.append(paramBundle.getString("MERCHANTID"));
        macString.append("&merPsw=");
        macString.append(paramBundle.getString("MERCHANTPWD"));
        macString.append("&reqNo=");
        macString.append(paramBundle.getString("ORDERREQTRANSEQ"));
        macString.append("&bankCode=");
        macString.append(paramString1);
        macString.append("&phone=");
        macString.append(paramString2);
        macString.append("&key=");
        macString.append(paramBundle.getString("KEY"));
        String str = macString.toString();
        // paramString1 is reused for the digest only after it was stored under bankCode. If
        // md5Digest throws, mac is absent from the map.
        try {
            paramString1 = CryptTool.md5Digest(str);
            localHashMap.put("mac", paramString1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        localHashMap.put("cardEncryptInfo", paramString4);
        return localHashMap;
    }

    /**
     * Same MAC layout as buildVerifyCodeParams, but reqNo comes from paramString2 instead of the
     * bundle, and verifyCode and verifyCodeFlag are added unsigned. The parameters map as: 1
     * cardEncryptInfo, 2 reqNo, 3 phone, 4 bankCode, 5 verifyCode, 6 verifyCodeFlag.
     */
    private static Map<String, String> buildSmsVerifyParams(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, Bundle paramBundle) {
        HashMap<String, String>  localHashMap= new HashMap();
        // Default kept when the digest throws, so mac is then sent as an empty string.
        String tmp= "";
        localHashMap.put("merId", paramBundle.getString("MERCHANTID"));
        localHashMap.put("merPsw", paramBundle.getString("MERCHANTPWD"));
        localHashMap.put("reqNo", paramString2);
        localHashMap.put("bankCode", paramString4);
        localHashMap.put("verifyCode", paramString5);
        localHashMap.put("phone", paramString3);
        localHashMap.put("verifyCodeFlag", paramString6);
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append("merId=");
        localStringBuilder.append(paramBundle.getString("MERCHANTID"));
        localStringBuilder.append("&merPsw=");
        localStringBuilder.append(paramBundle.getString("MERCHANTPWD"));
        localStringBuilder.append("&reqNo=");
        localStringBuilder.append(paramString2);
        localStringBuilder.append("&bankCode=");
        localStringBuilder.append(paramString4);
        localStringBuilder.append("&phone=");
        localStringBuilder.append(paramString3);
        localStringBuilder.append("&key=");
        localStringBuilder.append(paramBundle.getString("KEY"));
        // paramString2 was already stored under reqNo, so reusing it for the MAC text leaves that
        // entry intact.
        paramString2 = localStringBuilder.toString();
        try {
            tmp = CryptTool.md5Digest(paramString2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        localHashMap.put("mac", tmp);
        localHashMap.put("cardEncryptInfo", paramString1);
        return localHashMap;
    }

    /**
     * Card binding request with nine inputs. paramString1 to 5 become keyType, serviceCode,
     * bindFlag, bindType and phoneValidCode; 6 and 7 become deductBankInfo and deductAccountInfo;
     * 8 becomes verifyType. The MAC signs merId, merPsw, productNo (the account id), bindType,
     * transNo, phoneValidCode and key. bindGrade is fixed to "01" and interfaceName is empty.
     */
    public static Map buildBindCardParams(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7, Bundle paramBundle, String paramString8) {
        HashMap<String, String>  localHashMap= new HashMap();
        String tmp= "";
        localHashMap.put("productNo", paramBundle.getString("ACCOUNTID"));
        localHashMap.put("keyType", paramString1);
        localHashMap.put("serviceCode", paramString2);
        localHashMap.put("merId", paramBundle.getString("MERCHANTID"));
        localHashMap.put("merPsw", paramBundle.getString("MERCHANTPWD"));
        localHashMap.put("bindFlag", paramString3);
        localHashMap.put("bindType", paramString4);
        localHashMap.put("transNo", paramBundle.getString("ORDERREQTRANSEQ"));
        localHashMap.put("phoneValidCode", paramString5);
        localHashMap.put("phoneFlag", paramBundle.getString("PHONE_FLAG"));
        localHashMap.put("verifyType", paramString8);
        localHashMap.put("deductBankInfo", paramString6);
        localHashMap.put("deductAccountInfo", paramString7);
        // paramString6 is reused for the MAC text only after it was put under deductBankInfo;
        // swapping the two would send the MAC text as bank info.
        paramString6 = String.format("merId=%s&merPsw=%s&productNo=%s&bindType=%s&transNo=%s&phoneValidCode=%s&key=%s", new Object[]{paramBundle.getString("MERCHANTID"), paramBundle.getString("MERCHANTPWD"), paramBundle.getString("ACCOUNTID"), paramString4, paramBundle.getString("ORDERREQTRANSEQ"), paramString5, paramBundle.getString("KEY")});
        try {
            tmp = CryptTool.md5Digest(paramString6);
        } catch (Exception e) {
            e.printStackTrace();
        }
        localHashMap.put("mac", tmp);
        localHashMap.put("interfaceName", "");
        localHashMap.put("bindGrade", "01");
        return localHashMap;
    }

    /**
     * Quick payment with a bound card; paramString1 becomes bindPhoneValid and paramString2
     * fastPayFlag. The holder's name, cert number, card number, CVV2, validity, order number,
     * binding flag and phone are joined with KEY in str1 and encrypted into deductBankInfo. The
     * mac itself comes from BundleSigner.quickPayMac on the bundle.
     */
    public static Map<String, String> buildQuickPayParams(BindCard bindCard, Bundle paramBundle, String paramString1, String paramString2) {
        HashMap<String, String>  localHashMap= new HashMap();
        // String.format writes a null argument as the text "null", so a card with no CVV2 yields
        // "cvv2=null" here.
        String str1 = String.format("cardName=%s&cardCode=%s&bankcardNo=%s&cvv2=%s&cardvalidity=%s&orderNo=%s&bankBindFlag=%s&phone=%s&key=%s", new Object[]{bindCard.getRealName(), bindCard.getCertNo(), bindCard.getCardNo(), bindCard.getCvv2(), bindCard.getValidate(), paramBundle.getString("ORDERSEQ"), bindCard.getBindingFlag(), bindCard.getRealPhone(), paramBundle.getString("KEY")});
        localHashMap.put("merchantID", paramBundle.getString("MERCHANTID"));
        localHashMap.put("merchantPwd", paramBundle.getString("MERCHANTPWD"));
        localHashMap.put("orderNo", paramBundle.getString("ORDERSEQ"));
        localHashMap.put("orderReqNo", paramBundle.getString("ORDERREQTRANSEQ"));
        localHashMap.put("orderDate", paramBundle.getString("ORDERTIME"));
        localHashMap.put("divDetails", paramBundle.getString("DIVDETAILS"));
        localHashMap.put("PRODUCTID", paramBundle.getString("PRODUCTID"));
        // Parsed outside the try, so a null or non-numeric ORDERAMOUNT throws out of the method.
        BigDecimal localBigDecimal = new BigDecimal(paramBundle.getString("ORDERAMOUNT"));
        // the SMS code is read under the key PayActivity and QuickPayCallback write it to
        String str3 = paramBundle.getString(BundleKeys.VERIFY_CODE_KEY);
        String str2 = str3;
        // A missing code becomes an empty verifyCode rather than a null value.
        if (str3 == null) {
            str2 = "";
        }
        localHashMap.put("verifyCode", str2);
        // Hundredths, with the rest cut off: "9.999" gives 999.
        localHashMap.put("orderAmt", String.valueOf(localBigDecimal.multiply(new BigDecimal("100")).intValue()));
        localHashMap.put("productNo", paramBundle.getString("ACCOUNTID"));
        localHashMap.put("busicode", "131180");
        localHashMap.put("key", paramBundle.getString("KEY"));
        localHashMap.put("fastPayFlag", paramString2);
        localHashMap.put("bindPhoneValid", paramString1);
        // Order inside the try matters. If quickPayMac throws, none of pedcnt, mac or
        // deductBankInfo is put. If only encryption throws, pedcnt and mac are present and
        // deductBankInfo is missing.
        try {
            paramString1 = BundleSigner.quickPayMac(paramBundle);
            localHashMap.put("pedcnt", "1");
            localHashMap.put("mac", paramString1);
            paramString1 = ThreeDes.desEncrypt(str1, paramBundle.getString("KEY"));
            localHashMap.put("deductBankInfo", paramString1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        localHashMap.put("bankBindFlag", bindCard.getBindingFlag());
        localHashMap.put("goodsName", "");
        localHashMap.put("bgurl",  paramBundle.getString("BACKMERCHANTURL"));
        // only the parameter names are logged, the values hold passwords and keys
        Logger.info(TAG, "快捷支付请求参数：" + localHashMap.keySet().toString());
        return localHashMap;
    }

    /**
     * Account query: the account password alone is encrypted under KEY into TXNPASSWD, and the MAC
     * comes from BundleSigner.accountQueryMac on the bundle.
     */
    public static Map<String, String> buildQueryAccountParams(Bundle paramBundle) {
        HashMap<String, String>  localHashMap= new HashMap();
        // Stays empty when encryption or signing throws. Because TXNPASSWD and KEY are put inside
        // the same try, a failed encryption leaves them out too.
        String str = "";
        localHashMap.put("MERCHANTID", paramBundle.getString("MERCHANTID"));
        localHashMap.put("PRODUCTNO", paramBundle.getString("ACCOUNTID"));
        localHashMap.put("MERCHANTID", paramBundle.getString("MERCHANTID"));
        try {
            String tmp= paramBundle.getString("ACCOUNTPWD");
            String str2 = ThreeDes.desEncrypt(tmp, paramBundle.getString("KEY"));
            localHashMap.put("TXNPASSWD", str2);
            localHashMap.put("KEY", paramBundle.getString("KEY"));
            str = BundleSigner.accountQueryMac(paramBundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        localHashMap.put("MAC", str);
        return localHashMap;
    }

    /**
     * Card type lookup with no MAC, using fixed serviceCode "05" and bankType "0503" and the
     * caller's cardType.
     */
    private static Map<String, String> buildCardTypeParams(Bundle paramBundle, String paramString) {
        HashMap<String, String>  localHashMap= new HashMap();
        localHashMap.put("merchantID", paramBundle.getString("MERCHANTID"));
        localHashMap.put("reqNo", paramBundle.getString("ORDERREQTRANSEQ"));
        localHashMap.put("merchantPwd",paramBundle.getString("MERCHANTPWD"));
        localHashMap.put("serviceCode", "05");
        localHashMap.put("bankType", "0503");
        localHashMap.put("cardType", paramString);
        return localHashMap;
    }

    /**
     * SMS send request. paramString1 is the verify type, 2 the bank code, 3 the phone and 4
     * cardEncryptInfo. The MAC layout matches buildVerifyCodeParams, so verifytype (lowercase
     * here) and cardEncryptInfo are unsigned.
     */
    private static Map<String, String> buildSendSmsParams(Bundle paramBundle, String paramString1, String paramString2, String paramString3, String paramString4) {
        HashMap<String, String>  localHashMap= new HashMap();
        localHashMap.put("merId", paramBundle.getString("MERCHANTID"));
        localHashMap.put("merPsw", paramBundle.getString("MERCHANTPWD"));
        localHashMap.put("reqNo", paramBundle.getString("ORDERREQTRANSEQ"));
        localHashMap.put("bankCode", paramString2);
        localHashMap.put("phone", paramString3);
        localHashMap.put("verifytype", paramString1);
        localHashMap.put("cardEncryptInfo",  paramString4);
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append("merId=");
        localStringBuilder.append(paramBundle.getString("MERCHANTID"));
        localStringBuilder.append("&merPsw=");
        localStringBuilder.append(paramBundle.getString("MERCHANTPWD"));
        localStringBuilder.append("&reqNo=");
        localStringBuilder.append(paramBundle.getString("ORDERREQTRANSEQ"));
        localStringBuilder.append("&bankCode=");
        localStringBuilder.append(paramString2);
        localStringBuilder.append("&phone=");
        localStringBuilder.append(paramString3);
        localStringBuilder.append("&key=");
        localStringBuilder.append(paramBundle.getString("KEY"));
        // paramString1 was already stored under verifytype before it is reused for the MAC text.
        paramString1 = localStringBuilder.toString();
        try {
            paramString1 = CryptTool.md5Digest(paramString1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        localHashMap.put("mac", paramString1);
        return localHashMap;
    }

    /**
     * Card status query. The request time is taken once and used in both the map and the MAC
     * string, so they cannot drift apart across a second boundary. keyType "2", type "04" and
     * cardstatus "00" are fixed and unsigned.
     */
    public static Map<String, String> buildQueryCardStatusParams(Bundle paramBundle) {
        HashMap<String, String>  localHashMap= new HashMap();
        localHashMap.put("merId", paramBundle.getString("MERCHANTID"));
        localHashMap.put("merPsw", paramBundle.getString("MERCHANTPWD"));
        localHashMap.put("productNo", paramBundle.getString("ACCOUNTID"));
        // Fourteen digits from year to seconds, in the device's default time zone.
        String str = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        localHashMap.put("reqDate", str);
        localHashMap.put("keyType", "2");
        localHashMap.put("type", "04");
        localHashMap.put("cardstatus", "00");
        StringBuilder macString = new StringBuilder();
        macString.append("merId=");
        macString.append(paramBundle.getString("MERCHANTID"));
        macString.append("&merPsw=");
        macString.append(paramBundle.getString("MERCHANTPWD"));
        macString.append("&productNo=");
        macString.append(paramBundle.getString("ACCOUNTID"));
        macString.append("&reqDate=");
        macString.append(str);
        macString.append("&key=");
        macString.append(paramBundle.getString("KEY"));
        String mac = macString.toString();
        try {
            mac = CryptTool.md5Digest(mac);
        } catch (Exception e) {
            e.printStackTrace();
        }
        localHashMap.put("mac", mac);
        return localHashMap;
    }

    /**
     * Card info query for the bank card number paramString. It encrypts and signs with the key
     * literal written here rather than the bundle's KEY. The MAC covers only merchant id, merchant
     * password and that key. reqNo is the timestamp followed by the account id, e.g. 14 timestamp
     * digits then "123".
     */
    public static Map<String, String> buildCardInfoParams(Bundle paramBundle, String paramString) {
        HashMap<String, String>  localHashMap= new HashMap();
        String str1 = (new SimpleDateFormat("yyyyMMddHHmmss")).format(new Date());
        localHashMap.put("merchantID", paramBundle.getString("MERCHANTID"));
        localHashMap.put("reqNo", str1 + paramBundle.getString("ACCOUNTID"));
        String cardInfo = String.format("bankCardNo=%s&key=%s", new Object[]{paramString, "CARD_INFO_KEY_PLACEHOLDER"});
        // Empty if encryption throws, so cardInfoEnc is then sent empty.
        String str2 = "";
        try {
            str2 = ThreeDes.desEncrypt(cardInfo, "CARD_INFO_KEY_PLACEHOLDER");
        } catch (Exception e) {
            e.printStackTrace();
        }
        localHashMap.put("cardInfoEnc", str2);
        // MERCHANTPWD is read with get and passed through %s, so a missing value signs as "null".
        // The password is not put in this map, only signed.
        paramString = String.format("merchantID=%s&merchantPwd=%s&key=%s", new Object[]{paramBundle.getString("MERCHANTID"), paramBundle.get("MERCHANTPWD"), "CARD_INFO_KEY_PLACEHOLDER"});
        try {
            paramString = CryptTool.md5Digest(paramString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        localHashMap.put("mac", paramString);
        return localHashMap;
    }

    /**
     * User query signed over merId, merPsw, productNo, reqDate and key. reqDate is the bundle's
     * ORDERTIME, not a fresh timestamp as in buildQueryStatusParams.
     */
    public static Map<String, String> buildQueryUserParams(Bundle paramBundle) {
        HashMap<String, String>  localHashMap= new HashMap();
        localHashMap.put("merId",paramBundle.getString("MERCHANTID"));
        localHashMap.put("productNo",paramBundle.getString("ACCOUNTID"));
        localHashMap.put("reqDate", paramBundle.getString("ORDERTIME"));
        localHashMap.put("merPsw", paramBundle.getString("MERCHANTPWD"));
        localHashMap.put("keyType", "2");
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append("merId=");
        localStringBuilder.append(paramBundle.getString("MERCHANTID"));
        localStringBuilder.append("&merPsw=");
        localStringBuilder.append(paramBundle.getString("MERCHANTPWD"));
        localStringBuilder.append("&productNo=");
        localStringBuilder.append(paramBundle.getString("ACCOUNTID"));
        localStringBuilder.append("&reqDate=");
        localStringBuilder.append(paramBundle.getString("ORDERTIME"));
        localStringBuilder.append("&key=");
        localStringBuilder.append(paramBundle.getString("KEY"));
        String str = localStringBuilder.toString();
        try {
            localHashMap.put("mac", CryptTool.md5Digest(str));
        } catch (Exception e) {
            // mac is left out when signing fails
        }

        return localHashMap;
    }

    /**
     * Same fields and MAC layout as buildQueryUserParams, except that reqDate is the current time,
     * formatted once and shared by the map and the MAC.
     */
    public static Map<String, String> buildQueryStatusParams(Bundle paramBundle) {
        HashMap<String, String>  localHashMap= new HashMap();
        String str = (new SimpleDateFormat("yyyyMMddHHmmss")).format(new Date());
        localHashMap.put("merId",paramBundle.getString("MERCHANTID"));
        localHashMap.put("merPsw",paramBundle.getString("MERCHANTPWD"));
        localHashMap.put("productNo", paramBundle.getString("ACCOUNTID"));
        localHashMap.put("keyType", "2");
        localHashMap.put("reqDate", str);
        String str2 = String.format("merId=%s&merPsw=%s&productNo=%s&reqDate=%s&key=%s", new Object[]{paramBundle.getString("MERCHANTID"), paramBundle.getString("MERCHANTPWD"), paramBundle.getString("ACCOUNTID"), str, paramBundle.getString("KEY")});
        try {
            str2 = CryptTool.md5Digest(str2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        localHashMap.put("mac", str2);
        return localHashMap;
    }

    /**
     * Bank list query with no MAC. cardType is fixed to "01", with the same serviceCode and
     * bankType as buildCardTypeParams.
     */
    public static Map<String, String> buildBankQueryParams(Bundle paramBundle) {
        String str = (new SimpleDateFormat("yyyyMMddHHmmss")).format(new Date());
        // reqNo is the 14-digit current time with the account id appended; get returns Object and
        // %s writes a missing id as "null".
        str = String.format("%s%s", new Object[]{str, paramBundle.get("ACCOUNTID")});
        HashMap<String, String>  localHashMap= new HashMap();
        localHashMap.put("merchantID", paramBundle.getString("MERCHANTID"));
        localHashMap.put("reqNo", str);
        localHashMap.put("merchantPwd", paramBundle.getString("MERCHANTPWD"));
        localHashMap.put("serviceCode", "05");
        localHashMap.put("bankType", "0503");
        localHashMap.put("cardType", "01");
        return localHashMap;
    }

    /**
     * Pay verify code request with no MAC. orderAmt is ORDERAMOUNT as given, not converted to
     * hundredths as in buildVerifyCodeParams. The account id fills both phoneNum and
     * bestPayAccount, and smsType and verifyType are fixed to "01".
     */
    public static HashMap<String, String> buildPayVerifyCodeParams(Bundle paramBundle)
    {
        HashMap<String, String>  localHashMap= new HashMap();
        localHashMap.put("phoneNum",paramBundle.getString("ACCOUNTID"));
        localHashMap.put("bestPayAccount", paramBundle.getString("ACCOUNTID"));
        localHashMap.put("merchantCode", paramBundle.getString("MERCHANTID"));
        localHashMap.put("orderReqNo", paramBundle.getString("ORDERREQTRANSEQ"));
        localHashMap.put("orderAmt", paramBundle.getString("ORDERAMOUNT"));
        localHashMap.put("smsType", "01");
        localHashMap.put("verifyType", "01");
        // Logs the whole map, values included: the account, merchant code, order number and
        // amount, with no password or KEY among them.
        Logger.info(TAG, localHashMap.toString());
        return localHashMap;
    }

    /**
     * Same entries and MAC as buildUserQueryParams, without USERCODE, so a change to the signed
     * fields has to be made in both.
     */
    public static Map<String, String> buildUserInfoParams(Bundle paramBundle) {
        HashMap<String, String>  localHashMap= new HashMap();
        localHashMap.put("MERCHANTID", paramBundle.getString("MERCHANTID"));
        localHashMap.put("MERCHANTPWD", paramBundle.getString("MERCHANTPWD"));
        localHashMap.put("PHONENO", paramBundle.getString("ACCOUNTID"));
        localHashMap.put("STRPROVINCEID", paramBundle.getString(BundleKeys.PROVINCE_ID_KEY));
        localHashMap.put("STRUSERTYPE", "11");
        localHashMap.put("REQTIME", paramBundle.getString("ORDERTIME"));
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append("MERCHANTID=");
        localStringBuilder.append(paramBundle.getString("MERCHANTID"));
        localStringBuilder.append("&MERCHANTPWD=");
        localStringBuilder.append(paramBundle.getString("MERCHANTPWD"));
        localStringBuilder.append("&PHONE=");
        localStringBuilder.append(paramBundle.getString("ACCOUNTID"));
        localStringBuilder.append("&STRUSERTYPE=11");
        localStringBuilder.append("&STRPROVINCEID=");
        localStringBuilder.append(paramBundle.getString(BundleKeys.PROVINCE_ID_KEY));
        localStringBuilder.append("&REQTIME=");
        localStringBuilder.append(paramBundle.getString("ORDERTIME"));
        localStringBuilder.append("&KEY=");
        localStringBuilder.append(paramBundle.getString("KEY"));
        String str = localStringBuilder.toString();
        try {
            str = CryptTool.md5Digest(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        localHashMap.put("MAC", str);
        return localHashMap;
    }

    /**
     * Recharge request. ORDERREQTRANSEQ is a fresh 14-digit timestamp and REQTIME is the first
     * eight characters of ORDERTIME. JFNO carries the amount in hundredths, which the MAC string
     * also signs. The MAC also signs ORDERSEQ under the name ORDERID and MERCHANTNAME under
     * PRODUCTNAME.
     */
    public static Map<String, String> buildRechargeParams(Bundle paramBundle) {
        HashMap<String, String>  localHashMap= new HashMap();
        // equals is called on this value below, so a missing province id throws
        // NullPointerException.
        String str = paramBundle.getString(BundleKeys.PROVINCE_ID_KEY);
        localHashMap.put("MERCHANTID", paramBundle.getString("MERCHANTID"));
        localHashMap.put("MERCHANTPWD", paramBundle.getString("MERCHANTPWD"));
        localHashMap.put("PRODUCTID", paramBundle.getString("PRODUCTID"));
        // DateFormat.format takes a Number as milliseconds, so this gives the current time as 14
        // digits.
        String str1 = new SimpleDateFormat("yyyyMMddHHmmss").format(Long.valueOf(System.currentTimeMillis()));
        localHashMap.put("ORDERSEQ", paramBundle.getString("ORDERSEQ"));
        localHashMap.put("ORDERREQTRANSEQ", str1);
        localHashMap.put("PHONENO", paramBundle.getString("ACCOUNTID"));
        localHashMap.put("STRPROVINCEID",  str);
        String userType;
        // Province ids "01", "02" and "20" get user type "15"; any other id, e.g. "10", gets "11".
        if (str.equals("01") || str.equals("02") || str.equals("20")) {
            userType = "15";
        } else {
            userType = "11";
        }
        localHashMap.put("STRUSERTYPE",  userType);
        // "12.5" gives 1250; anything below a hundredth is cut off.
        int i = new BigDecimal(paramBundle.getString("ORDERAMOUNT")).multiply(new BigDecimal("100")).intValue();
        localHashMap.put("JFNO", "" + i);
        // ORDERTIME needs at least eight characters, or substring throws
        // StringIndexOutOfBoundsException; a null ORDERTIME throws NullPointerException.
        localHashMap.put("REQTIME",  paramBundle.getString("ORDERTIME").substring(0, 8));
        localHashMap.put("PRODUCTNAME",  paramBundle.getString("MERCHANTNAME"));
        localHashMap.put("USERIP", paramBundle.getString("USERIP"));
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append("MERCHANTID=");
        localStringBuilder.append(paramBundle.getString("MERCHANTID"));
        localStringBuilder.append("&MERCHANTPWD=");
        localStringBuilder.append(paramBundle.getString("MERCHANTPWD"));
        localStringBuilder.append("&ORDERID=");
        localStringBuilder.append(paramBundle.getString("ORDERSEQ"));
        localStringBuilder.append("&REQTIME=");
        localStringBuilder.append(paramBundle.getString("ORDERTIME").substring(0, 8));
        localStringBuilder.append("&JINO=");
        localStringBuilder.append(i);
        localStringBuilder.append("&PRODUCTNAME=");
        localStringBuilder.append(paramBundle.getString("MERCHANTNAME"));
        localStringBuilder.append("&KEY=");
        localStringBuilder.append(paramBundle.getString("KEY"));
        String str2 = localStringBuilder.toString();
        try {
            str2 = CryptTool.md5Digest(str2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        localHashMap.put("MAC", str2);
        return localHashMap;
    }

    /**
     * Merchant query. The map names its two values merchantId and businessType, while the MAC
     * string labels them COMMCODE and TYPE; both come from MERCHANTID and BUSITYPE.
     */
    public static Map<String, String> buildMerchantQueryParams(Bundle paramBundle) {
        HashMap<String, String>  localHashMap= new HashMap();
        String str2 = paramBundle.getString("BUSITYPE");
        localHashMap.put("merchantId", paramBundle.getString("MERCHANTID"));
        localHashMap.put("businessType", str2);
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append("COMMCODE=");
        String str1 = paramBundle.getString("MERCHANTID");
        localStringBuilder.append(str1);
        localStringBuilder.append("&TYPE=");
        localStringBuilder.append(str2);
        localStringBuilder.append("&KEY=");
        localStringBuilder.append(paramBundle.getString("KEY"));
        str1 = localStringBuilder.toString();
        try {
            str1 = CryptTool.md5Digest(str1);
        } catch (Exception e) {
            // the unsigned string is sent when signing fails
        }
        localHashMap.put("mac", str1);
        return localHashMap;
    }

    /**
     * Trace query. TRACELOGID is the current time as 14 digits and is not signed. The MAC covers
     * MERCHANTID, ORDERSEQ, ORDERDATE (the bundle's ORDERTIME) and KEY.
     */
    public static Map<String, String> buildTraceQueryParams(Bundle paramBundle) {
        HashMap<String, String>  localHashMap= new HashMap();
        localHashMap.put("MERCHANTID", paramBundle.getString("MERCHANTID"));
        localHashMap.put("ORDERSEQ", paramBundle.getString("ORDERSEQ"));
        localHashMap.put("ORDERDATE", paramBundle.getString("ORDERTIME"));
        long l=System.currentTimeMillis();
        localHashMap.put("TRACELOGID",new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(l)));
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append("MERCHANTID=");
        localStringBuilder.append(paramBundle.getString("MERCHANTID"));
        localStringBuilder.append("&ORDERSEQ=");
        localStringBuilder.append(paramBundle.getString("ORDERSEQ"));
        localStringBuilder.append("&ORDERDATE=");
        localStringBuilder.append(paramBundle.getString("ORDERTIME"));
        localStringBuilder.append("&KEY=");
        localStringBuilder.append(paramBundle.getString("KEY"));
        String str = localStringBuilder.toString();
        try {
            str = CryptTool.md5Digest(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        localHashMap.put("MAC", str);
        return localHashMap;
    }

}
