/*
 * Builds form-encoded payment requests from a caller's Bundle, posts them over HTTPS and returns
 * the reply body as text. billPay and sendMobiCode copy Bundle fields into name/value pairs and
 * append an MD5 MAC from a matching private builder. They post through Util.getNewHttpClient and
 * hand the response stream to getReturnCode; getBillpayStatus posts an empty request to a
 * caller-given URL the same way. Any encoding or network failure is printed and becomes a null
 * return, so callers must treat null as "no reply". The methods keep no state and block until the
 * whole reply is read.
 */
package com.evlevio.bestpayplugin;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class BillPayment {
	public static final String BILL_PAY_URL = "https://webpaywg.bestpay.com.cn/phoneBackBillPay.mobile";
	public static final String GET_MOBICODE_URL = "https://webpaywg.bestpay.com.cn/verifyCode.action";

	/**
	 * Each name is both the Bundle key read from billInfo and the form field sent, so changing a
	 * value changes both sides; ORDERREQTIME is sent under its name but read from the bundle key
	 * "ORDERTIME".
	 */
	public static final String MERCHANTID = "MERCHANTID";
	public static final String SUBMERCHANTID = "SUBMERCHANTID";
	public static final String MERCHANTPWD = "MERCHANTPWD";
	public static final String MERCHANTPHONE = "MERCHANTPHONE";
	public static final String ORDERSEQ = "ORDERSEQ";
	public static final String ORDERREQTRANSEQ ="ORDERREQTRANSEQ";
	public static final String ORDERREQTIME = "ORDERREQTIME";
	public static final String ORDERAMOUNT = "ORDERAMOUNT";
	public static final String USERACCOUNT = "USERACCOUNT";
	public static final String USERIP = "USERIP";
	public static final String PHONENUM = "PHONENUM";
	public static final String VERIFYCODE = "VERIFYCODE";
	public static final String VERIFYTYPE = "VERIFYTYPE";
	public static final String GOODPAYTYPE = "GOODPAYTYPE";
	public static final String GOODSCODE = "GOODSCODE";
	public static final String GOODSNAME = "GOODSNAME";
	public static final String GOODSNUM = "GOODSNUM";
	public static final String ORDERDESC = "ORDERDESC";
	public static final String ATTACH = "ATTACH";
	public static final String BACKMERCHANTURL = "BACKMERCHANTURL";
	public static final String CUSTSVCPHONE = "CUSTSVCPHONE";
	public static final String MAC = "MAC";
	public static final String TELEPHONE = "TELEPHONE";
	public static final String FUNCTIONTYPE = "FUNCTIONTYPE";

	public static final int PAY_TYPE_BILL = 1;
	public static final int PAY_TYPE_INTEGRAL = 2;
	public static final int BILL_TYPE_MMS = 1;
	public static final int BILL_TYPE_BEST = 2;

	public static String billPay(Bundle billInfo, Context context) {
		// 创建HttpPost对象
		HttpPost httpRequest = new HttpPost(BILL_PAY_URL);
		// Post运行传送的参数由NameValuePra来实现
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// With a null bundle no fields and no MAC are added, yet the empty form is still posted.
		if (billInfo != null) {
			params.add(new BasicNameValuePair(MERCHANTID, billInfo.getString(MERCHANTID)));
			params.add(new BasicNameValuePair(SUBMERCHANTID, billInfo.getString(SUBMERCHANTID)));
			params.add(new BasicNameValuePair(MERCHANTPWD, billInfo.getString(MERCHANTPWD)));
			params.add(new BasicNameValuePair(MERCHANTPHONE, billInfo.getString(MERCHANTPHONE)));
			params.add(new BasicNameValuePair(ORDERSEQ, billInfo.getString(ORDERSEQ)));
			params.add(new BasicNameValuePair(ORDERREQTRANSEQ, billInfo.getString(ORDERREQTRANSEQ)));
			// The amount goes through the same Util.getOrderAmt conversion that getBillPayMAC
			// applies, so the signed and the sent amount agree.
			int orderamt = Util.getOrderAmt(billInfo.getString(ORDERAMOUNT));
			params.add(new BasicNameValuePair(ORDERAMOUNT, orderamt + ""));
			params.add(new BasicNameValuePair(ORDERREQTIME, billInfo.getString("ORDERTIME")));
			params.add(new BasicNameValuePair(USERACCOUNT, billInfo.getString(USERACCOUNT)));
			params.add(new BasicNameValuePair(USERIP, billInfo.getString(USERIP)));
			params.add(new BasicNameValuePair(PHONENUM, billInfo.getString(PHONENUM)));
			params.add(new BasicNameValuePair(VERIFYCODE, billInfo.getString(VERIFYCODE)));
			params.add(new BasicNameValuePair(VERIFYTYPE, billInfo.getString(VERIFYTYPE)));
			params.add(new BasicNameValuePair(GOODPAYTYPE, billInfo.getString(GOODPAYTYPE)));
			params.add(new BasicNameValuePair(GOODSCODE, billInfo.getString(GOODSCODE)));
			params.add(new BasicNameValuePair(GOODSNAME, billInfo.getString(GOODSNAME)));
			params.add(new BasicNameValuePair(GOODSNUM, billInfo.getString(GOODSNUM)));
			// ORDERDESC is always sent empty and is not part of the MAC.
			params.add(new BasicNameValuePair(ORDERDESC, ""));
			params.add(new BasicNameValuePair(ATTACH, billInfo.getString(ATTACH)));
			params.add(new BasicNameValuePair(BACKMERCHANTURL, billInfo.getString(BACKMERCHANTURL)));
			params.add(new BasicNameValuePair(CUSTSVCPHONE, billInfo.getString(CUSTSVCPHONE)));
			// The MAC signs only some of these fields, plus MERCHANTPWD and the bundle's "KEY"
			// value; KEY itself is never added to the form.
			String mac = getBillPayMAC(billInfo);
			params.add(new BasicNameValuePair(MAC, mac));
		}
		
		BCDebug.logd("bill pay param:"+params);
		// UnsupportedEncodingException and ClientProtocolException are subclasses of IOException,
		// so they must be caught before it; all three end in the null return below.
		try {
			// 添加请求参数到请求对象
			httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			// 发送请求并等待响应
			HttpResponse httpResponse = Util.getNewHttpClient().execute(
					httpRequest);
			// getReturnCode reads to end of stream, so the result does not depend on the
			// Content-Length, which is -1 when the server sends none.
			return getReturnCode(httpResponse.getEntity().getContent(), context, httpResponse.getEntity().getContentLength());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Asks for a verification code for the order, sending FUNCTIONTYPE fixed to "1"; a null bundle
	 * or a failure is handled as in billPay.
	 */
	public static String sendMobiCode(Bundle billInfo, Context context) {
		// 创建HttpPost对象
		HttpPost httpRequest = new HttpPost(GET_MOBICODE_URL);
		// Post运行传送的参数由NameValuePra来实现
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (billInfo != null) {
			params.add(new BasicNameValuePair(ORDERSEQ, billInfo.getString(ORDERSEQ)));
			params.add(new BasicNameValuePair(ORDERREQTRANSEQ, billInfo.getString(ORDERREQTRANSEQ)));
			params.add(new BasicNameValuePair(TELEPHONE, billInfo.getString(TELEPHONE)));
			params.add(new BasicNameValuePair(MERCHANTID, billInfo.getString(MERCHANTID)));

			// ORDERAMOUNT and FUNCTIONTYPE are sent but left out of this request's MAC.
			int orderamt = Util.getOrderAmt(billInfo.getString(ORDERAMOUNT));
			params.add(new BasicNameValuePair(ORDERAMOUNT, orderamt + ""));
			
			params.add(new BasicNameValuePair(FUNCTIONTYPE, "1"));
			
			String mac = getSendMobiCodeMAC(billInfo);
			params.add(new BasicNameValuePair(MAC, mac));
		}
		BCDebug.logd("bill send mobile mms code param:"+params);
		try {
			// 添加请求参数到请求对象
			httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			// 发送请求并等待响应
			HttpResponse httpResponse = Util.getNewHttpClient().execute(
					httpRequest);

			return getReturnCode(httpResponse.getEntity().getContent(), context, httpResponse.getEntity().getContentLength());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Drains the stream in 4 KB chunks until read returns -1, then decodes the bytes with the
	 * platform default charset. An IOException mid-read discards what was read and returns null.
	 */
	@TargetApi(Build.VERSION_CODES.FROYO)
	public static String getReturnCode(InputStream in, Context context, long len) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			// a single read may return fewer bytes than the body holds
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return new String(out.toByteArray());
	}

	/**
	 * The hashed text has the form "MERCHANTID=m&ORDERSEQ=o&ORDERREQTRANSEQ=t&TELEPHONE=p&KEY=k".
	 * A missing bundle value is concatenated as the literal "null", e.g. "TELEPHONE=null", and
	 * still hashed. If CryptTool.md5Digest throws, the initial empty value is returned.
	 */
	private static String getSendMobiCodeMAC(Bundle billInfo) {
		StringBuilder sb = new StringBuilder();
		String mac = "";
		sb.append(MERCHANTID + "="
				+ billInfo.getString(MERCHANTID))
				.append("&" + ORDERSEQ + "="
						+ billInfo.getString(ORDERSEQ))
				.append("&"+ORDERREQTRANSEQ+"="+billInfo.getString(ORDERREQTRANSEQ))
				.append("&" + TELEPHONE + "="
						+ billInfo.getString(TELEPHONE))
						.append("&KEY="
						+ billInfo.getString("KEY"));
		try {
			mac = CryptTool.md5Digest(sb.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mac;
	}
	
	/**
	 * Joins "NAME=value" pairs with "&" in this fixed order, ending with KEY, so reordering or
	 * adding a field changes the digest. It reads billInfo without a null check and is only called
	 * inside billPay's null check.
	 */
	private static String getBillPayMAC(Bundle billInfo) {
		int orderamt = Util.getOrderAmt(billInfo.getString(ORDERAMOUNT));
		StringBuilder sb = new StringBuilder();
		String mac = "";
		sb.append(MERCHANTID + "="
				+ billInfo.getString(MERCHANTID))
				.append("&" + MERCHANTPWD + "="
						+ billInfo.getString(MERCHANTPWD))
				.append("&" + ORDERSEQ + "="
						+ billInfo.getString(ORDERSEQ))
				.append("&"+ORDERREQTRANSEQ+"="+billInfo.getString(ORDERREQTRANSEQ))
				.append("&" + ORDERREQTIME + "="
						+ billInfo.getString("ORDERTIME"))
				.append("&" + ORDERAMOUNT + "="
						+ orderamt + "")
				.append("&" + USERACCOUNT + "="
						+ billInfo.getString(USERACCOUNT))
				.append("&" + USERIP + "=" + billInfo.getString(USERIP))
				.append("&" + PHONENUM + "="
						+ billInfo.getString(PHONENUM))
				.append("&" + GOODPAYTYPE + "="
						+ billInfo.getString(GOODPAYTYPE))
				.append("&" + GOODSCODE + "="
						+ billInfo.getString(GOODSCODE))
				.append("&" + GOODSNUM + "="
						+ billInfo.getString(GOODSNUM))
				.append("&KEY="
						+ billInfo.getString("KEY"));
		try {
			mac = CryptTool.md5Digest(sb.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mac;
	}

	/**
	 * Sends no body and no MAC; the reply text, or null on failure, goes back to the caller.
	 */
	public static String getBillpayStatus(Context context, String url) {
		// 创建HttpPost对象
		HttpPost httpRequest = new HttpPost(url);
		try {
			// 发送请求并等待响应
			HttpResponse httpResponse = Util.getNewHttpClient().execute(
					httpRequest);

			return getReturnCode(httpResponse.getEntity().getContent(), context, httpResponse.getEntity().getContentLength());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
