/*
 * Voucher query: takes PayParamBuilder2's user-query map and adds orderAmt. The map returned by
 * buildQueryUserParams must be mutable, or put throws UnsupportedOperationException.
 */
package com.evlevio.bestpayplugin.util;

import android.os.Bundle;

import com.evlevio.bestpayplugin.Util;
import com.evlevio.bestpayplugin.params.PayParamBuilder2;

import java.util.Map;

/**
 * 代金券查询参数：账户查询参数加订单金额（分）.
 */
public final class RequestParamsBuilder {

    public static Map<String, String> buildVoucherListParams(Bundle bundle) {
        Map<String, String> params = PayParamBuilder2.buildQueryUserParams(bundle);
        params.put("orderAmt", String.valueOf(Util.getOrderAmt(bundle.getString("ORDERAMOUNT"))));
        return params;
    }
}
