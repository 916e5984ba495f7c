/*
 * Builds the points-balance query map from a merchant/order bundle plus a province and city code.
 * It adds a MAC from Util.getIntegralQueryMAC over a copy of the bundle. PHONENO is taken from
 * ACCOUNTID and REQTIME from ORDERTIME.
 */
package com.evlevio.bestpayplugin.params;

import android.os.Bundle;

import com.evlevio.bestpayplugin.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * 积分查询参数，字段与 IntegralPayment.getIntegralAmount 相同.
 */
public final class QueryParamBuilder {

    public static Map<String, String> balanceQueryParams(Bundle paramBundle, String provinceId, String cityCode) {
        // Works on a copy so the caller's bundle gets no new keys. The copy still needs
        // STRPROVINCEID and STRUSERTYPE because the MAC is computed from it.
        Bundle bundle = new Bundle(paramBundle);
        bundle.putString("STRPROVINCEID", provinceId);
        bundle.putString("STRUSERTYPE", "11");
        HashMap<String, String> localHashMap = new HashMap<String, String>();
        localHashMap.put("MERCHANTID", bundle.getString("MERCHANTID"));
        localHashMap.put("MERCHANTPWD", bundle.getString("MERCHANTPWD"));
        localHashMap.put("PHONENO", bundle.getString("ACCOUNTID"));
        localHashMap.put("STRPROVINCEID", provinceId);
        localHashMap.put("STRUSERTYPE", "11");
        localHashMap.put("REQTIME", bundle.getString("ORDERTIME"));
        localHashMap.put("CUST_CITY_CODE", cityCode);
        localHashMap.put("MAC", Util.getIntegralQueryMAC(bundle));
        return localHashMap;
    }
}
