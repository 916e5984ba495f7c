/*
 * Builds the request map for a card payment from a Bundle of order and merchant values. The card
 * number and password are joined, then encrypted under the bundle's KEY. A separate digest over
 * merchant and order fields plus KEY goes under MAC. A failure in either step is printed and the
 * build goes on.
 */
package com.evlevio.bestpayplugin.params;

import android.os.Bundle;

import com.evlevio.bestpayplugin.CryptTool;
import com.evlevio.bestpayplugin.ThreeDes;

import java.util.HashMap;
import java.util.Map;

public final class CardPayParamBuilder {

    /**
     * ORDERAMOUNT is copied as given, with no conversion to hundredths. A missing bundle value
     * goes into the map as null, but into the encrypted and digested strings as the text "null".
     */
    public static Map<String, String> buildCardPayParams(Bundle paramBundle) {
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append("CARDNO=");
        localStringBuilder.append(paramBundle.getString("CARDNO"));
        localStringBuilder.append("&CARDPWD=");
        localStringBuilder.append(paramBundle.getString("CARDPWD"));
        // Stays empty when encryption throws, so CARDINFOENC is then sent as an empty string.
        String str = "";
        try {
            str = ThreeDes.desEncrypt(localStringBuilder.toString(), paramBundle.getString("KEY"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        HashMap<String, String> localHashMap2 = new HashMap();
        localHashMap2.put("COMMCODE", paramBundle.getString("MERCHANTID"));
        localHashMap2.put("COMMPWD", paramBundle.getString("MERCHANTPWD"));
        localHashMap2.put("ORDERID", paramBundle.getString("ORDERSEQ"));
        localHashMap2.put("ORDERREQID", paramBundle.getString("ORDERREQTRANSEQ"));
        localHashMap2.put("ORDERREQDATETIME", paramBundle.getString("ORDERTIME"));
        localHashMap2.put("TRANSAMT", paramBundle.getString("ORDERAMOUNT"));
        localHashMap2.put("CARDTYPE", "0001");
        localHashMap2.put("CARDINFOENC", str);
        localHashMap2.put("SUBCOMMCODE", "");
        localHashMap2.put("BACKMERCHANTURL", paramBundle.getString("BACKMERCHANTURL"));
        localHashMap2.put("INTERFACETYPE", "");
        localHashMap2.put("ORDERVALIDITYTIME", "");
        localHashMap2.put("PRODUCTDESC", paramBundle.getString("PRODUCTDESC"));
        localHashMap2.put("ATTACH", paramBundle.getString("ATTACH"));
        localHashMap2.put("DIVDETAILS", paramBundle.getString("DIVDETAILS"));
        // Only these six order fields and KEY, in this fixed order, feed the MAC. Fields such as
        // CARDINFOENC, CARDTYPE or PRODUCTDESC can change without changing it.
        String str1 = String.format("COMMCODE=%s&COMMPWD=%s&ORDERID=%s&ORDERREQID=%s&ORDERREQDATETIME=%s&TRANSAMT=%s&KEY=%s", new Object[]{paramBundle.getString("MERCHANTID"), paramBundle.getString("MERCHANTPWD"), paramBundle.getString("ORDERSEQ"), paramBundle.getString("ORDERREQTRANSEQ"), paramBundle.getString("ORDERTIME"), paramBundle.getString("ORDERAMOUNT"), paramBundle.getString("KEY")});
        // Stays empty when the digest throws, so MAC is then sent as an empty string.
        String mac = "";
        try {
            mac = CryptTool.md5Digest(str1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        localHashMap2.put("MAC", mac);
        return localHashMap2;
    }

    /**
     * Pairs the two strings under CARDNO and CARDPWD with no encryption; null arguments go in as
     * null values.
     */
    public static Map<String, String> buildCardInfoMap(String paramString1, String paramString2) {
        HashMap<String, String>  localHashMap= new HashMap();
        localHashMap.put("CARDNO", paramString1);
        localHashMap.put("CARDPWD", paramString2);
        return localHashMap;
    }

}
