/*
 * Sends form-encoded POST requests to a remote payment gateway and turns its replies into Android
 * ContentValues, Bundles or plain strings. Each request builder (payWithBestpay, pay, validate,
 * getMerchantInfo) fills a list of name/value pairs, encodes it as UTF-8 form data, runs it
 * through Util.getNewHttpClient, and hands the response body stream to a matching parser. The
 * payment and merchant parsers read an XML document and keep only chosen direct children of its
 * root element, while the validation parser returns the raw body text. Merchant lookup also
 * decrypts a packed key=value string with ThreeDes and copies chosen entries into the result
 * Bundle. Transport or encryption failures are printed and yield null, while parse failures yield
 * an empty or partly filled result.
 */
package com.evlevio.bestpayplugin;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class BestpayPayment {
	
	/**
	 * payWithBestpay and pay both post to the payment endpoint; validate and getMerchantInfo each
	 * use one of the other two.
	 */
	public static final String BESTPAY_URL = "https://webpaywg.bestpay.com.cn/mobileTerminal.mobile";
	public static final String BESTPAY_VALIDATION_URL = "https://webpaywg.bestpay.com.cn/payPwdAuth.do";
	public static final String MERCHANT_INFO_URL = "https://webpaywg.bestpay.com.cn/getKeyByCode.do";
	// 商户号
	public static final String COMMCODE = "COMMCODE";
	// 子商户号
	public static final String SUBCOMMCODE = "SUBCOMMCODE";
	// 商户密码
	public static final String COMMPWD = "COMMPWD";
	// 卡类型
	public static final String CARDTYPE = "CARDTYPE";
	// 订单号
	public static final String ORDID = "ORDID";
	// 支付请求号
	public static final String ORDPAYID = "ORDPAYID";
	// 交易金额
	public static final String TRANSAMT = "TRANSAMT";
	// 加密的卡信息
	public static final String CARDINFOENC = "CARDINFOENC";
	// 支付请求时间
	public static final String REQTIME = "REQTIME";
	// 订单有效期
	public static final String ORDERVALIDITYTIME = "ORDERVALIDITYTIME";
	// 产品描述
	public static final String PRODUCTDESC = "PRODUCTDESC";
	// 备注
	public static final String ATTACH = "ATTACH";
	// 消费者IP
	public static final String CUSTOMERIP = "CUSTOMERIP";
	// 消费者支付帐号
	public static final String CUSTOMERACCOUNT = "CUSTOMERACCOUNT";
	// 消费者手机
	public static final String CUSTOMERTELE = "CUSTOMERTELE";
	// 返回URL
	public static final String BACKMERCHANTURL = "BACKMERCHANTURL";
	// 消息校验
	public static final String MAC = "MAC";
	// 调用接口成功失败标识
	public static final String RETNCODE = "RETNCODE";
	// 返回结果信息
	public static final String RETNINFO = "RETNINFO";
	// 电信侧交易流水号
	public static final String UPTRANSEQ = "UPTRANSEQ";
	
	/**
	 * Serves both as the Bundle key that pay, validate and getMerchantInfo read the merchant code
	 * from, and as a form field name in validate.
	 */
	public static final String MERCHANTID="MERCHANTID";
	// 产品确认码
	public static final String PRODUCTNO = "PRODUCTNO";
	// 密码串
	public static final String TXNPASSWD = "TXNPASSWD";
	// 交易日期
	public static final String TRANDATE = "TRANDATE";
	// 可用余额
	public static final String BALANCE = "BALANCE";
	// 充值金额
	public static final String RECHARGEAMOUNT = "RECHARGEAMOUNT";
	// 支付结果返回代码
	public static final String RETURNCODE = "RETURNCODE";
	public static final String SIGN="SIGN";
	
	/**
	 * Copies sixteen fields from the Bundle under the same names they are sent with, so the caller
	 * must already supply the encrypted card info and the MAC; pay, by contrast, derives both
	 * itself.
	 */
	public static ContentValues payWithBestpay(Bundle bundle) {

		HttpPost httpRequest = new HttpPost(BESTPAY_URL);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// With a null Bundle the request is still sent, with an empty form; a missing key is sent
		// with a null value.
		if (bundle != null) {

			params.add(new BasicNameValuePair(COMMCODE, bundle
					.getString(COMMCODE)));
			params.add(new BasicNameValuePair(SUBCOMMCODE, bundle
					.getString(SUBCOMMCODE)));
			params.add(new BasicNameValuePair(COMMPWD, bundle
					.getString(COMMPWD)));
			params.add(new BasicNameValuePair(CARDTYPE, bundle
					.getString(CARDTYPE)));
			params.add(new BasicNameValuePair(ORDID, bundle.getString(ORDID)));
			params.add(new BasicNameValuePair(ORDPAYID, bundle
					.getString(ORDPAYID)));
			params.add(new BasicNameValuePair(TRANSAMT, bundle
					.getString(TRANSAMT)));
			params.add(new BasicNameValuePair(CARDINFOENC, bundle
					.getString(CARDINFOENC)));
			params.add(new BasicNameValuePair(REQTIME, bundle
					.getString(REQTIME)));
			params.add(new BasicNameValuePair(ORDERVALIDITYTIME, bundle
					.getString(ORDERVALIDITYTIME)));
			params.add(new BasicNameValuePair(PRODUCTDESC, bundle
					.getString(PRODUCTDESC)));
			params.add(new BasicNameValuePair(ATTACH, bundle
					.getString(ATTACH)));
			params.add(new BasicNameValuePair(CUSTOMERIP, bundle
					.getString(CUSTOMERIP)));
			params.add(new BasicNameValuePair(CUSTOMERACCOUNT, bundle
					.getString(CUSTOMERACCOUNT)));
			params.add(new BasicNameValuePair(CUSTOMERTELE, bundle
					.getString(CUSTOMERTELE)));
			params.add(new BasicNameValuePair(MAC, bundle.getString(MAC)));
		}

		try {
			httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse httpResponse = Util.getNewHttpClient().execute(
					httpRequest);

			// The parser closes the response stream itself in its finally block.
			return parseBestpayResult(httpResponse.getEntity().getContent());

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Reached only after a transport or encoding exception, so null means no reply was parsed,
		// unlike an empty ContentValues.
		return null;

	}

	/**
	 * Parses the body as XML and walks only the direct children of the root, keeping RETNCODE and
	 * dropping all other fields. For example, <r><RETNCODE>A</RETNCODE><RETNINFO>B</RETNINFO></r>
	 * gives {RETNCODE=A}; if RETNCODE appears twice, the later put overwrites the earlier.
	 */
	@SuppressLint("NewApi")
	public static ContentValues parseBestpayResult(InputStream inputStream) {

		ContentValues values = new ContentValues();
			try {
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				// Refuse DOCTYPE declarations where the parser supports it
				try {
					// setFeature throws ParserConfigurationException on parsers that lack this
					// feature; it is swallowed so parsing still proceeds there.
					dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				} catch (ParserConfigurationException ignored) {
				}
				DocumentBuilder dbuilder = dbf.newDocumentBuilder();
				Document doc = dbuilder.parse(inputStream);
				Element element = doc.getDocumentElement();
				NodeList nodeList = element.getChildNodes();
				int length = nodeList.getLength();
				for (int index = 0; index < length; index++) {
					Node node = nodeList.item(index);
					String nodeName = node.getNodeName();
					// Whitespace between elements also shows up here as text nodes named #text, so
					// they are logged but never match RETNCODE.
					BCDebug.logw(nodeName + ":" + node.getTextContent());
					if (nodeName.equals(RETNCODE)) {
						values.put(RETNCODE, node.getTextContent());
					}
				}

				return values;
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Runs even after the return above, so the stream is closed on both success and
				// failure.
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}

		// Reached only after a parse or read exception; the values may be empty or hold a RETNCODE
		// found before the failure.
		return values;
	}
	/**
	 * Maps the caller's own key names onto the gateway's field names: MERCHANTID becomes COMMCODE,
	 * SUBMERCHANTID SUBCOMMCODE, ORDERSEQ ORDID, ORDERREQTRANSEQ ORDPAYID, ORDERTIME REQTIME and
	 * USERIP CUSTOMERIP, while CARDTYPE is always the fixed value shown.
	 */
	public static ContentValues pay(Bundle parameters,Context context) {

		HttpPost httpRequest = new HttpPost(BESTPAY_URL);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(COMMCODE, parameters
				.getString(MERCHANTID)));
		params.add(new BasicNameValuePair(SUBCOMMCODE, parameters
				.getString("SUBMERCHANTID")));
		params.add(new BasicNameValuePair(COMMPWD, parameters
				.getString("MERCHANTPWD")));
		params.add(new BasicNameValuePair(CARDTYPE, "5"));
		params.add(new BasicNameValuePair(ORDID, parameters
				.getString("ORDERSEQ")));
		params.add(new BasicNameValuePair(ORDPAYID, parameters
				.getString("ORDERREQTRANSEQ")));
		// The amount string is converted by Util.getOrderAmt and sent as the decimal text of the
		// resulting int.
		int transAmt = Util.getOrderAmt(parameters
				.getString("ORDERAMOUNT"));
		params.add(new BasicNameValuePair(TRANSAMT, String.valueOf(transAmt)));
		// Builds the plain card string before encryption, e.g. ACCOUNTID 123 and ACCOUNTPWD abc
		// give cardNo=123&password=abc, which is then encrypted with the caller's KEY.
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("cardNo=");
		stringBuilder.append(parameters.getString("ACCOUNTID")).append(
				"&password=");
		stringBuilder.append(parameters.getString("ACCOUNTPWD"));
		try {
			params.add(new BasicNameValuePair(CARDINFOENC, ThreeDes.desEncrypt(
					stringBuilder.toString(), parameters.getString("KEY"))));
		} catch (Exception e) {
			e.printStackTrace();
			// An encryption failure stops here with null, before any network request is made.
			return null;
		}
		params.add(new BasicNameValuePair(REQTIME, parameters
				.getString("ORDERTIME")));
		params.add(new BasicNameValuePair(ORDERVALIDITYTIME, parameters
				.getString(ORDERVALIDITYTIME)));
		params.add(new BasicNameValuePair(PRODUCTDESC, parameters
				.getString(PRODUCTDESC)));
		params.add(new BasicNameValuePair(ATTACH, parameters
				.getString(ATTACH)));
		params.add(new BasicNameValuePair(CUSTOMERIP, parameters
				.getString("USERIP")));
		// ACCOUNTID is sent twice, as both the customer account and the customer phone field.
		params.add(new BasicNameValuePair(CUSTOMERACCOUNT, parameters
				.getString("ACCOUNTID")));
		params.add(new BasicNameValuePair(CUSTOMERTELE, parameters
				.getString("ACCOUNTID")));
		params.add(new BasicNameValuePair(BACKMERCHANTURL, parameters
				.getString(BACKMERCHANTURL)));
		// The MAC is computed by Util from the raw parameters Bundle, not from the params list
		// built above, so it depends on the caller's keys rather than on the order of fields added
		// here.
		String mac = Util.getBestpayMAC(parameters);
		params.add(new BasicNameValuePair(MAC, mac));
		BCDebug.logd("bestpay param count:" + params.size());
		try {

			httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse httpResponse = Util.getNewHttpClient().execute(
					httpRequest);
			return parseBestpayResult(httpResponse.getEntity().getContent());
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
	 * Reads at most length bytes into a buffer sized from length, so length must be non-negative
	 * and fit in an int. The loop advances off after each short read and stops when the buffer is
	 * full or the stream ends; on an IOException the bytes read so far are kept.
	 */
	@TargetApi(8)
	public static String getReturnCode(InputStream inputStream, long length) {
		byte[] bb = new byte[(int) length];
		int off = 0;
		try {
			int n;
			while (off < bb.length && (n = inputStream.read(bb, off, bb.length - off)) != -1) {
				off += n;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Only the first off bytes are decoded, using the platform default charset, so a short
		// stream never leaves trailing zero bytes in the result.
		String response = new String(bb, 0, off);

		return response;
	}
	/**
	 * 翼支付密码验证
	 * @param parameters
	 * @param context
	 * @return
	 */
	public static String validate(Bundle parameters,Context context) {

		// Sends the merchant code, ACCOUNTID as PRODUCTNO, the password encrypted with KEY as
		// TXNPASSWD, KEY itself and a MAC.
		HttpPost httpRequest = new HttpPost(BESTPAY_VALIDATION_URL);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(MERCHANTID, parameters
				.getString(MERCHANTID)));
		params.add(new BasicNameValuePair(PRODUCTNO, parameters
				.getString("ACCOUNTID")));
		try {
			params.add(new BasicNameValuePair(TXNPASSWD, ThreeDes.desEncrypt(
					parameters.getString("ACCOUNTPWD"), parameters.getString("KEY"))));
		} catch (Exception e) {
			e.printStackTrace();
			// Encryption failure returns null before the request is sent, the same result a
			// transport failure gives below.
			return null;
		}
		params.add(new BasicNameValuePair("KEY", parameters.getString("KEY")));
		
		// Computed by a separate Util method from the pay MAC, again from the parameters Bundle
		// rather than the form list.
		String mac=Util.getBestpayValidationMAC(parameters);
		params.add(new BasicNameValuePair(MAC, mac));
		try {

			httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse httpResponse = Util.getNewHttpClient().execute(
					httpRequest);
			// The body is returned as raw text; no field is extracted, so callers interpret the
			// gateway's reply themselves.
			return parseValidateResult(httpResponse.getEntity().getContent());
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
	 * Decodes the body as UTF-8 one char at a time; an IOException mid-read is swallowed and the
	 * text read so far is returned, so an immediate failure yields an empty string, never null.
	 */
	@SuppressLint("NewApi")
	public static String parseValidateResult(InputStream inputStream) {
		StringBuffer sb = new StringBuffer();
		try {
			int i=0;
			InputStreamReader reader = new InputStreamReader(inputStream, "UTF-8");
			while ((i = reader.read()) != -1) {
				sb.append((char) i);
			}
			return sb.toString();
		} catch (IOException e) {
		}finally{
			try {
				inputStream.close();
			} catch (IOException e) {
			}
		}
		return sb.toString();
	}
	
	/**
	 * Posts only the merchant code, read from MERCHANTID and sent as COMMCODE; returns the parsed
	 * Bundle, or null if the request itself fails.
	 */
	public static Bundle getMerchantInfo(Bundle parameters){
		
		HttpPost httpRequest = new HttpPost(MERCHANT_INFO_URL);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(COMMCODE, parameters
				.getString(MERCHANTID)));
		BCDebug.logd("获取商户参数："+params);
		try {
			httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse httpResponse = Util.getNewHttpClient().execute(
					httpRequest);
			return parseMerchantResult(httpResponse.getEntity().getContent());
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
	 * Keeps three direct children of the XML root. For example, RETURNCODE 7, DESCRIPTION ok and
	 * COMMINFOSIGN S give RETNCODE=7, DESCRIPTION=ok, plus whatever decodeThreeDesMsg extracts
	 * from S.
	 */
	@SuppressLint("NewApi")
	public static Bundle parseMerchantResult(InputStream inputStream) {
		Bundle bundle=new Bundle();
			try {
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				// Refuse DOCTYPE declarations where the parser supports it
				try {
					dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				} catch (ParserConfigurationException ignored) {
				}
				DocumentBuilder dbuilder = dbf.newDocumentBuilder();
				Document doc = dbuilder.parse(inputStream);
				Element element = doc.getDocumentElement();
				NodeList nodeList = element.getChildNodes();
				int length = nodeList.getLength();
				BCDebug.logd("获取商户信息结果...");
				for (int index = 0; index < length; index++) {
					Node node = nodeList.item(index);
					String nodeName = node.getNodeName();
					BCDebug.logd(nodeName + ":" + node.getTextContent());
					// The gateway's RETURNCODE is stored under the RETNCODE key, so callers read
					// the same key as for payment results.
					if ("RETURNCODE".equals(nodeName)) {
						bundle.putString(RETNCODE, node.getTextContent());
					}
					if ("DESCRIPTION".equals(nodeName)) {
						bundle.putString("DESCRIPTION", node.getTextContent());
					}
					// decodeThreeDesMsg writes its entries into this same Bundle, alongside the
					// code and description.
					if ("COMMINFOSIGN".equals(nodeName)) {
						decodeThreeDesMsg(bundle, node.getTextContent());
					}
				}

				return bundle;
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
			
		return bundle;
	}
	
	/**
	 * If decryption throws, sourceString keeps the input unchanged and is parsed as is. The text
	 * is split on & into pairs, and each pair on its first = only, so values may contain =. Keys
	 * match case-insensitively but are stored under fixed upper-case names; for example
	 * commcode=A1&COMMNAME=Shop&x=y=z gives COMMCODE=A1 and COMMNAME=Shop, and x is ignored.
	 */
	public static void decodeThreeDesMsg(Bundle bundle, String spString) {
		String sourceString = spString;
		BCDebug.logw("decrypt......");
		try {
			// the SDK's key for the merchant parameters, as PaymentActivity decrypts them
			sourceString = ThreeDes.desDecrypt(spString, "YOUR_MERCHANT_PARAMS_KEY");
		} catch (Exception e) {
			e.printStackTrace();
			BCDebug.logw("decrypt error...");
		}
		BCDebug.logw("sourceMsg decoded");
		String[] arr = sourceString.split("&");
		for (int i = 0; i < arr.length; i++) {
			String[] valueArr = arr[i].split("=", 2);
			if (COMMCODE.equalsIgnoreCase(valueArr[0])) {
				bundle.putString(COMMCODE, valueArr[1]);
				BCDebug.logd("COMMCODE:" + valueArr[1]);
			}

			if ("COMMNAME".equalsIgnoreCase(valueArr[0])) {
				bundle.putString("COMMNAME", valueArr[1]);
				BCDebug.logd("COMMNAME:" + valueArr[1]);
			}
			if ("COMMKEY".equalsIgnoreCase(valueArr[0])) {
				bundle.putString("COMMKEY", valueArr[1]);
				// Only the presence of COMMKEY is logged, not its value, unlike COMMCODE and
				// COMMNAME.
				BCDebug.logd("COMMKEY received");
			}

		}

	}
	

}
