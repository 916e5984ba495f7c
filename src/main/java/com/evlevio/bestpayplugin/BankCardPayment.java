package com.evlevio.bestpayplugin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * 银行卡支付
 * 
 */
public class BankCardPayment {
	
	
	/**
	 * Builds a query URL from the bundle in a fixed order and opens BankCardPaymentActivity with
	 * it. A null bundle throws NullPointerException. A missing key is written as the text "null",
	 * because StringBuilder.append does that for a null String.
	 */
	public static void payWithBankcard(Bundle bundle,Activity mContext){
		StringBuilder sb = new StringBuilder();
		
		sb.append(BANKPAY_URL)
		  .append("?").append(MERCHANTID).append("=").append(bundle.getString(MERCHANTID))
		  .append(AND).append(SUBMERCHANTID).append("=").append(bundle.getString("SUBMERCHANTID"))
		  .append(AND).append(ORDERSEQ).append("=").append(bundle.getString(ORDERSEQ))
		  .append(AND).append(ORDERREQTRANSEQ).append("=").append(bundle.getString(ORDERREQTRANSEQ))
		  .append(AND).append(ORDERDATE).append("=").append(bundle.getString(ORDERDATE))
		  .append(AND).append(ORDERAMOUNT).append("=").append(bundle.getString(ORDERAMOUNT))
		  .append(AND).append(PRODUCTAMOUNT).append("=").append(bundle.getString(PRODUCTAMOUNT))
		  .append(AND).append(ATTACHAMOUNT).append("=").append(bundle.getString(ATTACHAMOUNT))
		  .append(AND).append(CURTYPE).append("=").append(bundle.getString(CURTYPE))
		  .append(AND).append(ENCODETYPE).append("=").append(bundle.getString(ENCODETYPE))
		  .append(AND).append(MERCHANTURL).append("=").append("http://webpaynotice.bestpay.com.cn/wapPgNotice.action")
		  .append(AND).append(BACKMERCHANTURL).append("=").append(bundle.getString(BACKMERCHANTURL))
		  .append(AND).append(BANKID).append("=").append(bundle.getString(BANKID))
		  .append(AND).append(ATTACH).append("=").append(bundle.getString(ATTACH))
		  .append(AND).append(BUSICODE).append("=").append(bundle.getString(BUSICODE))
		  .append(AND).append(PRODUCTID).append("=").append(bundle.getString(PRODUCTID))
		  .append(AND).append(TMNUM).append("=").append(bundle.getString(TMNUM))
		  .append(AND).append(CUSTOMERID).append("=").append(bundle.getString(CUSTOMERID))
		  .append(AND).append(PRODUCTDESC).append("=").append(bundle.getString(PRODUCTDESC))
		  .append(AND).append(DIVDETAILS).append("=").append(bundle.getString(DIVDETAILS))
		  .append(AND).append(MAC).append("=").append(bundle.getString(MAC));
		
		
		
		Intent intent = new Intent(mContext, BankCardPaymentActivity.class);
		intent.setData(Uri.parse(sb.toString()));
		// The back URL goes into the query and also into a separate "jump_url" extra for the
		// activity.
		intent.putExtra("jump_url", bundle.getString(BACKMERCHANTURL));
		// The result reaches the caller's onActivityResult with request code 5, so callers must
		// match that value.
		mContext.startActivityForResult(intent, 5);
	}
	
	
	
	public static final String BANKPAY_URL = "https://webpaywg.bestpay.com.cn/payWapDirect.mobile";
	/**
	 * Separator between query pairs; the first pair follows "?" instead.
	 */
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
	
	
	/**
	 * Key constant with no Javadoc; payWithBankcard does not add it to the query.
	 */
	public static final String UPTRANSEQ="UPTRANSEQ";
	
	public static final String TRANDATE="TRANDATE";
	
	/**返回码**/
	public static final String RETNCODE="RETNCODE";
	
	/**返回信息描述**/
	public static final String RETNINFO="RETNINFO";

}
