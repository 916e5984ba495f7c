/*
 * Builds signed parameter lists for two payment gateway calls: the SMS verification-code request
 * and the quick-pay request. Both sign by taking an MD5 digest of the MAC string built from the
 * parameters collected so far, including the merchant KEY, and then appending it as "mac".
 * Anything added after that digest is sent but not covered by the signature. The quick-pay path
 * also 3DES-encrypts the card details with the same KEY and posts everything through
 * Util.httpRequest2.
 */
package com.evlevio.bestpayplugin.fasterpay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.evlevio.bestpayplugin.CryptTool;
import com.evlevio.bestpayplugin.model.RechargeItem;
import com.evlevio.bestpayplugin.ThreeDes;
import com.evlevio.bestpayplugin.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressLint("SimpleDateFormat")
public class FastPayment {

	/**
	 * 下发短信验证码参数
	 * @param mPayData
	 * @param bankCode
	 * @param phoneNum 
	 * @return
	 * @throws Exception 
	 */
	public static List<NameValuePair> getAgreeBtnData(Bundle mPayData,
			String bankCode, String phoneNum, String cardEncryptInfo) throws Exception {
		// HH gives a 24-hour, 14-digit timestamp, so requests made in the same second produce the
		// same reqNo.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		String dateTime = df.format(new Date());

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("merId", mPayData
				.getString("MERCHANTID")));
		params.add(new BasicNameValuePair("merPsw", mPayData
				.getString("MERCHANTPWD")));
		// Drops the first character of the phone and appends the timestamp, so an 11-digit phone
		// yields a 10 + 14 = 24 character reqNo. An empty phoneNum makes substring(1) throw.
		params.add(new BasicNameValuePair("reqNo", phoneNum.substring(1)
				+ dateTime));
		params.add(new BasicNameValuePair("bankCode", bankCode));
		params.add(new BasicNameValuePair("phone", phoneNum));
		params.add(new BasicNameValuePair("key", mPayData
				.getString("KEY"))); // 商户key
		// The digest covers every pair added above, including key; cardEncryptInfo is appended
		// afterwards and is therefore unsigned.
		params.add(new BasicNameValuePair("mac",
				CryptTool.md5Digest(Util.getMacString(params))));
		params.add(new BasicNameValuePair("cardEncryptInfo", cardEncryptInfo));

		return params;
	}

	/**
	 * 发送支付请求 快捷支付请求
	 * @param context
	 * 
	 * @param merchantID
	 * @param merchantPwd
	 * @param phone
	 * @param orderNo
	 * @param orderAmt
	 * @param rItem
	 * @param callBackHandler
	 * @throws Exception
	 */
	public static void sendshortcutPayRequest(Context context, String merchantID, String merchantPwd,
			String phone, String orderNo, String orderAmt, String pedcnt, RechargeItem rItem,
			Handler callBackHandler, Bundle mPayData) throws Exception {
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("merchantID", merchantID));
		params.add(new BasicNameValuePair("merchantPwd", merchantPwd));
		params.add(new BasicNameValuePair("orderNo", mPayData
				.getString("ORDERSEQ")));
		params.add(new BasicNameValuePair("orderReqNo", mPayData
				.getString("ORDERREQTRANSEQ")));
		params.add(new BasicNameValuePair("orderDate", mPayData
				.getString("ORDERTIME")));
		// The amount goes through Util.getOrderAmt, and the result is turned into a String by
		// concatenating it with "".
		params.add(new BasicNameValuePair("orderAmt", Util.getOrderAmt(mPayData
				.getString("ORDERAMOUNT"))
				+ ""));
		
		params.add(new BasicNameValuePair("productNo", phone));
		params.add(new BasicNameValuePair("busicode", "131210")); // 业务代码：固定为131210
		params.add(new BasicNameValuePair("key", mPayData.getString("KEY")));
		// Signed over merchant, order, amount, product, busicode and key only; pedcnt is added
		// after the digest and stays outside it.
		String encodedString = CryptTool.md5Digest(Util.getMacString(params));
		params.add(new BasicNameValuePair("pedcnt", pedcnt));
		params.add(new BasicNameValuePair("mac", encodedString));
		// Eight %s slots are filled in order by the arguments below; String.format renders any
		// null field as the text "null".
		String info="cardName=%s&cardCode=%s&bankcardNo=%s&cvv2=%s&cardvalidity=%s&orderNo=%s&bankBindFlag=%s&key=%s";
		String deductBankInfo=String.format(info, rItem.getuName(),rItem.getUid(),
				rItem.getbCard(),rItem.getCvv(),rItem.getValid(),mPayData
				.getString("ORDERSEQ"),rItem.getBindFag(),mPayData
				.getString("KEY"));
		// The plain card details never go into params; only this ciphertext, keyed by the merchant
		// KEY, is sent.
		String des3bankInfo=ThreeDes.desEncrypt(deductBankInfo, mPayData.getString("KEY"));
		params.add(new BasicNameValuePair("deductBankInfo", des3bankInfo));
		params.add(new BasicNameValuePair("bankBindFlag", rItem.getBindFag()));
		params.add(new BasicNameValuePair("goodsName", ""));
		params.add(new BasicNameValuePair("bgurl", mPayData.getString("BACKMERCHANTURL")));
		
		// The gateway's reply is delivered through callBackHandler, which the caller supplies.
		Util.httpRequest2(context,
				"https://gateway.payment.example/quickPay.mobile", callBackHandler, params);
	}

}
