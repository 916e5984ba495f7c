package com.evlevio.bestpayplugin.activity;

import android.os.Bundle;

import com.evlevio.bestpayplugin.UnionpayPayment;
import com.evlevio.bestpayplugin.Util;
import com.evlevio.bestpayplugin.client.BestpayApiClients;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Reply to the top-up order (order.action, or order.do for WAP pay): "code&message". On "00" or
 * "00000000" the Yi card and shortcut modes go on to pay the order, WAP pay sends the order XML
 * for UnionPay; otherwise the second field is the error.
 */
final class RechargeSubmitCallback2 implements Callback<String> {

	final RechargeActivity activity;

	RechargeSubmitCallback2(RechargeActivity a) {
		this.activity = a;
	}

	@Override
	public void success(String s, Response response) {
		String[] return1 = s.split("\\&");
		if (return1[0].equals("00") || return1[0].equals("00000000")) {
			if (!"wapPay".equals(activity.rechargeType)) {
				activity.submitRecharge(activity.amountInFen);
			} else {
				// The same order as root RechargeActivity hands to UnionpayPayment.rechargeWithUnionpay.
				String amount = activity.amountEdit.getText().toString();
				Bundle order = new Bundle();
				order.putString("MERCHANTID", Util.paymerId);
				order.putString("SUBMERCHANTID", "");
				order.putString("KEY", Util.payKey);
				order.putString("ORDERSEQ", activity.orderSeq);
				order.putString("ORDERREQTRANSEQ", activity.orderSeq);
				order.putString("ORDERTIME", activity.orderTime);
				order.putString("ORDERAMOUNT", amount);
				order.putString("PRODUCTAMOUNT", amount);
				order.putString("ATTACHAMOUNT", "0");
				order.putString("CURTYPE", "RMB");
				order.putString("BACKMERCHANTURL", Util.backUrl);
				order.putString("ATTACH", "");
				order.putString("ACCOUNTID", activity.phoneNum);
				order.putString("PRODUCTID", "01");
				order.putString("PRODUCTDESC", "");
				order.putString("DIVDETAILS", "");
				BestpayApiClients.getInstance().getUnionPayClient().startUnionPay(
						UnionpayPayment.orderXml(order, activity, "0002"), activity.unionInfoCallback);
			}
		} else {
			activity.hideProgress();
			activity.showError(return1.length > 1 ? return1[1] : return1[0]);
		}
	}

	@Override
	public void failure(RetrofitError error) {
		activity.hideProgress();
		activity.showError("网络不给力哦…请再试一下~");
	}
}
