/*
 * Builds the URL of a remote bank card payment page from order fields in a Bundle and opens
 * BankCardPaymentActivity_ with it. orderParams collects 21 query pairs in fixed insertion order.
 * payWithBankcard URL-encodes the values and joins them after BANKPAY_URL. The activity gets that
 * URL as intent data, the whole bundle as extras, and the return URL as "jump_url". It is started
 * for a result with request code 5.
 */
package com.evlevio.bestpayplugin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.evlevio.bestpayplugin.activity.BankCardPaymentActivity_;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 银行卡支付
 * 
 */
public class BankCardPayment {
	
	
	/**
	 * The bundle must not be null, since it is dereferenced at once. The outcome comes back to
	 * mContext's onActivityResult with request code 5.
	 */
	public static void payWithBankcard(Bundle bundle,Activity mContext){
		StringBuilder sb = new StringBuilder();
		
		sb.append(BANKPAY_URL).append("?");
		// The bank is taken from the same bundle, so orderParams can also be called with another
		// bank ID to rebuild the same pairs.
		Map<String, String> params = orderParams(bundle, bundle.getString(BANKID));
		for (String key : params.keySet()) {
			// Only values are encoded; the keys are fixed uppercase names. A key missing from the
			// bundle gives a null value, which Uri.encode passes through and StringBuilder appends
			// as the text "null".
			sb.append(key).append("=").append(Uri.encode(params.get(key))).append(AND);
		}
		// This drops the trailing & left by the loop, for example "?A=1&B=2&" becomes "?A=1&B=2".
		// The map is never empty, so the trim always removes an &.
		sb.setLength(sb.length() - AND.length());
		
		
		
		Intent intent = new Intent(mContext, BankCardPaymentActivity_.class);
		// the page's order query reads the order from these extras
		intent.putExtras(bundle);
		intent.setData(Uri.parse(sb.toString()));
		// The return URL goes both into the query and into this extra for the activity.
		intent.putExtra("jump_url", bundle.getString(BACKMERCHANTURL));
		mContext.startActivityForResult(intent, 5);
	}
	
	/**
	 * The query pairs of the bank card payment page, in their fixed order, with the given bank.
	 */
	public static Map<String, String> orderParams(Bundle bundle, String bankId) {
		// LinkedHashMap keeps insertion order, so the query lists fields exactly as they are put
		// below.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put(MERCHANTID, bundle.getString(MERCHANTID));
		params.put(SUBMERCHANTID, bundle.getString("SUBMERCHANTID"));
		params.put(ORDERSEQ, bundle.getString(ORDERSEQ));
		params.put(ORDERREQTRANSEQ, bundle.getString(ORDERREQTRANSEQ));
		params.put(ORDERDATE, bundle.getString(ORDERDATE));
		params.put(ORDERAMOUNT, bundle.getString(ORDERAMOUNT));
		params.put(PRODUCTAMOUNT, bundle.getString(PRODUCTAMOUNT));
		params.put(ATTACHAMOUNT, bundle.getString(ATTACHAMOUNT));
		params.put(CURTYPE, bundle.getString(CURTYPE));
		params.put(ENCODETYPE, bundle.getString(ENCODETYPE));
		// This notify URL is fixed, so any MERCHANTURL value in the bundle is ignored.
		params.put(MERCHANTURL, "http://webpaynotice.bestpay.com.cn/wapPgNotice.action");
		params.put(BACKMERCHANTURL, bundle.getString(BACKMERCHANTURL));
		// Uses the bankId argument rather than the bundle's BANKID.
		params.put(BANKID, bankId);
		params.put(ATTACH, bundle.getString(ATTACH));
		params.put(BUSICODE, bundle.getString(BUSICODE));
		params.put(PRODUCTID, bundle.getString(PRODUCTID));
		params.put(TMNUM, bundle.getString(TMNUM));
		params.put(CUSTOMERID, bundle.getString(CUSTOMERID));
		params.put(PRODUCTDESC, bundle.getString(PRODUCTDESC));
		params.put(DIVDETAILS, bundle.getString(DIVDETAILS));
		// The MAC is copied from the bundle as it is, and nothing here computes it, so the caller
		// must supply one matching these values.
		params.put(MAC, bundle.getString(MAC));
		return params;
	}
	
	
	
	public static final String BANKPAY_URL = "https://webpaywg.bestpay.com.cn/payWapDirect.mobile";
	private static final String AND = "&";
	/**
	 * 商户号
	 */
	public static final String MERCHANTID = "MERCHANTID";
	
	public static final String SUBMERCHANTID = "SUBMERCHANTID";
	
	/**
	 * 商户订单号
	 */
	public static final String ORDERSEQ = "ORDERSEQ";
	
	/**
	 * 商户订单请求流水号
	 */
	
	public static final String ORDERREQTRANSEQ = "ORDERREQTRANSEQ";
	
	/**
	 * 商户订单日期
	 */
	public static final String ORDERDATE="ORDERDATE";
	
	/**
	 * 订单金额
	 */
	public static final String ORDERAMOUNT="ORDERAMOUNT";
	
	/**
	 * 货物金额
	 */
	public static final String PRODUCTAMOUNT="PRODUCTAMOUNT";
	
	 /**
	  * 附加金额
	  */
	public static final String ATTACHAMOUNT="ATTACHAMOUNT";
	
	/**
	 * 币种
	 */
	public static final String CURTYPE="CURTYPE";
	
	/**
	 * 加密方式
	 */
	public static final String ENCODETYPE="ENCODETYPE";
	
	/**
	 * 服务器通知地址
	 */
	public static final String MERCHANTURL="MERCHANTURL";
	
	
	/**
	 * 商户返回处理结果通知页面
	 */
	public static final String BACKMERCHANTURL="BACKMERCHANTURL";
	
	
	/**
	 * 银行号
	 */
	public static final String BANKID="BANKID";
	
	public static final String ATTACH="ATTACH";
	
	/**
	 * 业务代码
	 */
	public static final String BUSICODE="BUSICODE";
	
	public static final String PRODUCTID="PRODUCTID";
	
	public static final String TMNUM="TMNUM";
	
	public static final String CUSTOMERID="CUSTOMERID";
	
	/**
	 * 商品描述
	 */
	public static final String PRODUCTDESC="PRODUCTDESC";
	
	/**
	 * 分账串
	 */
	public static final String DIVDETAILS="DIVDETAILS";
	
	/**
	 * 校验数据
	 */
	public static final String MAC="MAC";
	
	
	/**
	 * 签名
	 */
	public static final String SIGN="SIGN";
	
	
	public static final String UPTRANSEQ="UPTRANSEQ";
	
	public static final String TRANDATE="TRANDATE";
	
	/**返回码**/
	public static final String RETNCODE="RETNCODE";
	
	/**返回信息描述**/
	public static final String RETNINFO="RETNINFO";

}
