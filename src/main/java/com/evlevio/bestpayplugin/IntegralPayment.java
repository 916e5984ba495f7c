/*
 * Talks to a payment gateway's points-payment endpoints. Each public request method copies values
 * from a caller Bundle into an HTTP form POST, adds a MAC derived from the same Bundle, and sends
 * it with Util.getNewHttpClient. It then turns the reply into a Bundle or into a return-code
 * string. The constants serve both as form field names and as Bundle keys, so one reply can feed
 * the next request: the province lookup can fill STRPROVINCEID and ATTRIBUTION, and the balance
 * query reads values back under those same keys. Checked network and XML exceptions are printed
 * and end in null or a partly filled Bundle rather than propagating.
 */
package com.evlevio.bestpayplugin;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 翼支付积分接口类
 */
public class IntegralPayment {

	/**
	 * Form field filled by payWithIntegral from the Bundle's MERCHANTNAME entry, or from the fixed
	 * text "test" when that entry is missing or empty.
	 */
	public static final String HINT_INFO = "HINT_INFO";

	public static final String SIGN = "SIGN";

	/**
	 * Bundle key that payWithIntegral reads as a decimal string, divides by 100 and posts under
	 * the same name.
	 */
	public static final String CLR_AMT = "CLR_AMT";

	public static final String TRANDATE = "TRANDATE";

	public static final String UPTRANSEQ = "UPTRANSEQ";

	/**
	 * Always posted under this name, but the source key varies. Province and balance queries read
	 * ACCOUNTID, payment reads CUSTOMER_ID, and the code and password calls read PHONENO itself.
	 */
	public static final String PHONENO = "PHONENO";

	public static final String ORDERREQTRANSEQ = "ORDERREQTRANSEQ";

	public static final String REQTIME = "REQTIME";

	public static final String MAC = "MAC";

	public static final String PRODUCTNAME = "PRODUCTNAME";

	public static final String JFNO = "JFNO";

	public static final String BACKMERCHANTURL = "BACKMERCHANTURL";

	public static final String ORDERSEQ = "ORDERSEQ";

	public static final String STRUSERTYPE = "STRUSERTYPE";

	public static final String STRPROVINCEID = "STRPROVINCEID";

	public static final String MERCHANTPWD = "MERCHANTPWD";

	public static final String MERCHANTID = "MERCHANTID";

	public static final String RETURNCODE = "RETURNCODE";

	public static final String CUSTOMER_ID = "CUSTOMER_ID";

	public static final String CUST_CITY_CODE = "CUST_CITY_CODE";

	public static final String DESCRIPTION = "DESCRIPTION";

	public static final String CODEVALUE = "CODEVALUE";

	public static final String USERCODE = "USERCODE";

	public static final String JINO = "JINO";

	public static final String ATTRIBUTION = "ATTRIBUTION";

	/**
	 * The constant's name and its value differ; parseProvinceIdResult matches reply elements named
	 * "PROVINCESID" and stores them under that same string.
	 */
	public static final String PROVICESTR = "PROVINCESID";

	/**
	 * checkAccountPwd writes the password into the caller's Bundle under this key and posts it
	 * under the same form name.
	 */
	public static final String PASSWORD = "PASSWORD";

	public static final String USERIP = "USERIP";

	// 查询翼支付服务器ID
	public static final String GET_PROVINCE_ID_URL = "https://webpaywg.bestpay.com.cn/querycustomerinformation.action";

	// 翼支付积分下单
	public static final String INTEGRAL_URL = "https://webpaywg.bestpay.com.cn/integerPayNew.mobile";

	// 查询翼支付积分
	public static final String INTEGRAL_QUERY_URL = "https://webpaywg.bestpay.com.cn/queryBalance.action";

	// 发送手机验证码
	public static final String GET_MOBICODE_URL = "https://webpaywg.bestpay.com.cn/getMobCode.do";

	// 验证手机验证码
	public static final String CHECK_MYCODE_URL = "https://webpaywg.bestpay.com.cn/checkMyCode.do";

	// 验证翼支付密码
	public static final String CHECK_PWD_URL = "https://webpaywg.bestpay.com.cn/checkpaymentpassword.action";

	/**
	 * 获取查询某个电话号码所在省份的id mBundle 主要包括参数：MERCHANTID, MERCHANTPWD,
	 * ACCOUNTID(mobile), ORDERTIME, KEY
	 */
	@SuppressWarnings("deprecation")
	public static Bundle getProvinceId(Bundle mBundle, Context context) {
		// Stays null when mBundle is null or when the request throws before a reply is parsed, so
		// both of those cases end in a null result.
		Bundle bundle = null;
		HttpPost request = new HttpPost(GET_PROVINCE_ID_URL);
		List<org.apache.http.NameValuePair> params = new ArrayList<org.apache.http.NameValuePair>();

		if (mBundle != null) {
			params.add(new BasicNameValuePair(MERCHANTID, mBundle
					.getString(MERCHANTID)));
			params.add(new BasicNameValuePair(MERCHANTPWD, mBundle
					.getString(MERCHANTPWD)));
			// The phone value comes from the ACCOUNTID key and the request time from ORDERTIME,
			// not from the PHONENO and REQTIME keys.
			params.add(new BasicNameValuePair(PHONENO, mBundle
					.getString("ACCOUNTID")));
			params.add(new BasicNameValuePair(REQTIME, mBundle
					.getString("ORDERTIME")));

			// getProvinceMac reads the same four Bundle values plus KEY; KEY feeds only the MAC
			// and is not posted in this request.
			String mac = getProvinceMac(mBundle);
			params.add(new BasicNameValuePair(MAC, mac));

			try {
				request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

				org.apache.http.HttpResponse response = Util.getNewHttpClient()
						.execute(request);

				InputStream is = response.getEntity().getContent();

				// parseProvinceIdResult never returns null; unreadable XML yields an empty Bundle,
				// which then fails the check below.
				bundle = parseProvinceIdResult(is, context);

				// Success is recognised only when RETURNCODE exactly equals the literal "成功". Any
				// other code, or a missing one, discards the parsed Bundle, including its
				// DESCRIPTION, and the method returns null.
				if (bundle != null && bundle.getString(RETURNCODE) != null
						&& bundle.getString(RETURNCODE).equals("成功")) {
					return bundle;
				} else {
					return null;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Reached only when mBundle is null or a caught exception fired before bundle was
		// assigned, so the value here is always null.
		return bundle;
	}

	/**
	 * 获得查询省份id 的MAC parames mBundle 根据接口要求参与MAC计算的参数 MERCHANTID, MERCHANTPWD,
	 * ACCOUNTID(mobile), ORDERTIME, KEY
	 */
	public static String getProvinceMac(Bundle mBundle) {
		// Returned as "" when the digest throws, so a failed digest sends an empty MAC field.
		String mac = "";
		StringBuilder str = new StringBuilder();
		// The order and labels are fixed. With values m1, p1, a1, t1 and k1 the input reads
		// MERCHANTID=m1&MERCHANTPWD=p1&PHONENO=a1&REQTIME=t1&KEY=k1. A key absent from the Bundle
		// appends the text null, because StringBuilder writes null that way.
		str.append(MERCHANTID + "=")
				.append(mBundle.getString(MERCHANTID))
				.append("&" + MERCHANTPWD + "=")
				.append(mBundle.getString(MERCHANTPWD))
				.append("&" + PHONENO + "=")
				.append(mBundle.getString("ACCOUNTID"))
				.append("&" + REQTIME + "=")
				.append(mBundle.getString("ORDERTIME"))
				.append("&" + "KEY" + "=")
				.append(mBundle.getString("KEY"));

		try {
			// The whole joined string goes through CryptTool.md5Digest; any exception it raises is
			// printed and swallowed.
			mac = CryptTool.md5Digest(str.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mac;
	}

	/**
	 * 解析返回的查询某个手机号对应的省份id的结果
	 */
	@TargetApi(8)
	public static Bundle parseProvinceIdResult(InputStream is, Context context) {

		// Created before parsing so the method still returns a Bundle, never null, when parsing
		// fails at once.
		Bundle bundle = new Bundle();
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			// Entity references in the reply stay as reference nodes and are not replaced by their
			// replacement text.
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.parse(is);
			Element root = document.getDocumentElement();
			// Only direct children of the root are examined, so a field nested one level deeper is
			// ignored. Whitespace between elements appears as #text nodes that match no key.
			NodeList nodeLs = root.getChildNodes();
			int len = nodeLs.getLength();
			for (int i = 0; i < len; i++) {

				Node node = nodeLs.item(i);
				String nodeName = node.getNodeName();
				// Every child is logged with its full text content, including whitespace nodes.
				BCDebug.logd("query proviceId result:" + nodeName + ":"
						+ node.getTextContent());
				// A node has one name, so at most one of these checks stores a value for it. A
				// name that appears twice lets the later child overwrite the earlier entry.
				if (nodeName.equals(RETURNCODE)) {
					bundle.putString(RETURNCODE, node.getTextContent());
				}

				if (nodeName.equals(DESCRIPTION)) {
					bundle.putString(DESCRIPTION, node.getTextContent());
				}

				if (nodeName.equals(PHONENO)) {
					bundle.putString(PHONENO, node.getTextContent());
				}

				if (nodeName.equals(STRPROVINCEID)) {
					bundle.putString(STRPROVINCEID, node.getTextContent());
				}

				if (nodeName.equals(TRANDATE)) {
					bundle.putString(TRANDATE, node.getTextContent());
				}

				if (nodeName.equals(PROVICESTR)) {
					bundle.putString(PROVICESTR, node.getTextContent());
				}

				if (nodeName.equals(ATTRIBUTION)) {
					bundle.putString(ATTRIBUTION, node.getTextContent());
				}

			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// A parse failure returns whatever keys were stored before the exception, often none.
		return bundle;
	}

	/**
	 * 翼支付积分支付 mBundle主要包括参数 : MERCHANTID,MERCHANTPWD, ORDERSEQ, ORDERREQTRANSEQ,
	 * BACKMERCHANTURL, PHONENO, JFNO, PRODUCTNAME, REQTIME, USERIP , CUSTOMER_ID,
	 * STRPROVINCEID, STRUSERTYPE, CUST_CITY_CODE
	 */
	@SuppressWarnings("deprecation")
	public static Bundle payWithIntegral(Bundle mBundle, Context context) {
		// 构造出POST请求
		HttpPost request = new HttpPost(INTEGRAL_URL);
		// 填充请求参数
		List<org.apache.http.NameValuePair> params = new ArrayList<org.apache.http.NameValuePair>();

		// With a null mBundle the form is posted with no fields and no MAC, and the reply is still
		// parsed.
		if (mBundle != null) {
			params.add(new BasicNameValuePair(MERCHANTID, mBundle
					.getString(MERCHANTID)));
			params.add(new BasicNameValuePair(MERCHANTPWD, mBundle
					.getString(MERCHANTPWD)));
			params.add(new BasicNameValuePair(ORDERSEQ, mBundle
					.getString(ORDERSEQ)));
			params.add(new BasicNameValuePair(ORDERREQTRANSEQ, mBundle
					.getString(ORDERREQTRANSEQ)));
			params.add(new BasicNameValuePair(BACKMERCHANTURL, mBundle
					.getString(BACKMERCHANTURL)));
			// PHONENO is filled from CUSTOMER_ID, so the same value is posted under both PHONENO
			// and CUSTOMER_ID.
			params.add(new BasicNameValuePair(PHONENO, mBundle
					.getString(CUSTOMER_ID)));
			params.add(new BasicNameValuePair(JFNO, mBundle
					.getString(JFNO)));
			params.add(new BasicNameValuePair(PRODUCTNAME, mBundle
					.getString(PRODUCTNAME)));
			// The request time comes from the ORDERTIME key, not REQTIME.
			params.add(new BasicNameValuePair(REQTIME, mBundle
					.getString("ORDERTIME")));
			params.add(new BasicNameValuePair(USERIP, mBundle
					.getString(USERIP)));

			params.add(new BasicNameValuePair(CUSTOMER_ID, mBundle
					.getString(CUSTOMER_ID)));

			params.add(new BasicNameValuePair(IntegralPayment.STRPROVINCEID,
					mBundle.getString(IntegralPayment.STRPROVINCEID)));

			params.add(new BasicNameValuePair(IntegralPayment.STRUSERTYPE,
					mBundle.getString(IntegralPayment.STRUSERTYPE)));

			params.add(new BasicNameValuePair(IntegralPayment.CUST_CITY_CODE,
					mBundle.getString(IntegralPayment.CUST_CITY_CODE)));

			// TextUtils.isEmpty treats a missing key and an empty string alike, so either case
			// sends "test".
			if (!TextUtils.isEmpty(mBundle
					.getString("MERCHANTNAME"))) {
				params.add(new BasicNameValuePair(HINT_INFO, mBundle
						.getString("MERCHANTNAME")));
			} else {
				params.add(new BasicNameValuePair(HINT_INFO, "test"));
			}

			// CLR_AMT must hold decimal text. A missing key or non-numeric text throws from the
			// BigDecimal constructor, and none of the catches below handle that exception.
			BigDecimal bg_jfno = new BigDecimal(mBundle
					.getString(CLR_AMT));
			BigDecimal bg_100 = new BigDecimal("100");
			// Dividing a finite decimal by 100 always terminates, so divide without a rounding
			// mode does not throw here. The scale grows only as needed: "1250" gives 12.5 and
			// "100" gives 1.
			BigDecimal bg_result = bg_jfno.divide(bg_100);
			// Concatenation uses BigDecimal.toString, which switches to exponent form for small
			// results; "0.00001" divided by 100 is posted as 1E-7.
			params.add(new BasicNameValuePair(CLR_AMT, bg_result + ""));

			// 以下参数均传空值
			params.add(new BasicNameValuePair("MALL_CUST_ID", ""));
			params.add(new BasicNameValuePair("PAY_USER_NAME", ""));
			params.add(new BasicNameValuePair("CITY", ""));
			params.add(new BasicNameValuePair("CUST_LOGIN_TYPE", ""));
			params.add(new BasicNameValuePair("CUST_LEVEL", ""));
			params.add(new BasicNameValuePair("MCHNT_BR_CODE", ""));
			params.add(new BasicNameValuePair("MCHNT_BR_NAME", ""));
			params.add(new BasicNameValuePair("MCHNT_BR_PROV", ""));
			params.add(new BasicNameValuePair("GOODS_CODE", ""));
			params.add(new BasicNameValuePair("GOODS_AMT", ""));
			params.add(new BasicNameValuePair("GOODS_NUM", ""));

			// Util.getIntegralMAC receives the caller's Bundle, not the params list built above.
			String mac = Util.getIntegralMAC(mBundle);
			params.add(new BasicNameValuePair(MAC, mac));
		}

		try {
			// 设置请求的编码
			request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			org.apache.http.HttpResponse response = Util.getNewHttpClient()
					.execute(request);

			InputStream is = response.getEntity().getContent();
			// The parsed Bundle is returned whatever its RETURNCODE; unlike getProvinceId, judging
			// success is left to the caller.
			Bundle bundle = parseIntegralPayResult(is, context);
			return bundle;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Null means the POST or reading its body threw; a readable reply that reports failure
		// still comes back as a Bundle.
		return null;
	}

	/**
	 * 解析返回的翼支付积分结果
	 */
	@TargetApi(8)
	public static Bundle parseIntegralPayResult(InputStream is,
			Context context) {
		Bundle bundle = new Bundle();
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.parse(is);
			Element root = document.getDocumentElement();
			// Same flat scan of the root's direct children as parseProvinceIdResult, keeping the
			// order numbers, UPTRANSEQ, PHONENO, TRANDATE and SIGN along with the code and
			// description.
			NodeList nodeLs = root.getChildNodes();
			int len = nodeLs.getLength();

			BCDebug.logw("翼积分支付结果：");
			for (int i = 0; i < len; i++) {

				Node node = nodeLs.item(i);
				String nodeName = node.getNodeName();
				BCDebug.logw(nodeName + ":" + node.getTextContent());
				if (nodeName.equals(RETURNCODE)) {
					bundle.putString(RETURNCODE, node.getTextContent());
				}

				if (nodeName.equals(DESCRIPTION)) {
					bundle.putString(DESCRIPTION, node.getTextContent());
				}

				if (nodeName.equals(MERCHANTID)) {
					bundle.putString(MERCHANTID, node.getTextContent());
				}

				if (nodeName.equals(ORDERSEQ)) {
					bundle.putString(ORDERSEQ, node.getTextContent());
				}

				if (nodeName.equals(ORDERREQTRANSEQ)) {
					bundle.putString(ORDERREQTRANSEQ, node.getTextContent());
				}

				if (nodeName.equals(UPTRANSEQ)) {
					bundle.putString(UPTRANSEQ, node.getTextContent());
				}

				if (nodeName.equals(PHONENO)) {
					bundle.putString(PHONENO, node.getTextContent());
				}

				if (nodeName.equals(TRANDATE)) {
					bundle.putString(TRANDATE, node.getTextContent());
				}

				// SIGN is stored as received; nothing in this method checks it.
				if (nodeName.equals(SIGN)) {
					bundle.putString(SIGN, node.getTextContent());
				}
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Never null; empty when the XML could not be parsed.
		return bundle;
	}

	/**
	 * 翼支付积分查询 mBundle 主要包括参数 MERCHANTID, MERCHANTPWD, ACCOUNTID(Mobile),
	 * STRPROVINCEID, STRUSERTYPE, ORDERTIME, ATTRIBUTION
	 */
	@SuppressWarnings("deprecation")
	public static Bundle getIntegralAmount(Bundle mBundle, Context context) {
		HttpPost request = new HttpPost(INTEGRAL_QUERY_URL);
		List<org.apache.http.NameValuePair> params = new ArrayList<org.apache.http.NameValuePair>();

		// With a null mBundle an empty form is posted and the reply is still parsed.
		if (mBundle != null) {
			params.add(new BasicNameValuePair(MERCHANTID, mBundle
					.getString(MERCHANTID)));
			params.add(new BasicNameValuePair(MERCHANTPWD, mBundle
					.getString(MERCHANTPWD)));
			// As in getProvinceId, the phone comes from ACCOUNTID and the request time from
			// ORDERTIME.
			params.add(new BasicNameValuePair(PHONENO, mBundle
					.getString("ACCOUNTID")));
			params.add(new BasicNameValuePair(STRPROVINCEID, mBundle
					.getString(STRPROVINCEID)));
			params.add(new BasicNameValuePair(STRUSERTYPE, mBundle
					.getString(STRUSERTYPE)));
			params.add(new BasicNameValuePair(REQTIME, mBundle
					.getString("ORDERTIME")));
			// CUST_CITY_CODE is filled from the ATTRIBUTION key, the same key
			// parseProvinceIdResult stores from the province reply.
			params.add(new BasicNameValuePair(CUST_CITY_CODE, mBundle
					.getString(ATTRIBUTION)));

			// The MAC comes from Util.getIntegralQueryMAC over the caller's Bundle.
			String mac = Util.getIntegralQueryMAC(mBundle);
			params.add(new BasicNameValuePair(MAC, mac));
		}

		try {
			request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

			org.apache.http.HttpResponse response = Util.getNewHttpClient()
					.execute(request);

			InputStream is = response.getEntity().getContent();
			Bundle bundle = parseIntegralAmount(is, context);
			// Returned without checking RETURNCODE.
			return bundle;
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
	 * 解析翼支付积分查询返回结果
	 */
	@TargetApi(8)
	public static Bundle parseIntegralAmount(InputStream is, Context context) {
		Bundle bundle = new Bundle();
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.parse(is);
			Element root = document.getDocumentElement();
			// Only direct children of the root are read, and later duplicates overwrite earlier
			// ones.
			NodeList nodeLs = root.getChildNodes();
			int len = nodeLs.getLength();

			BCDebug.logw("query Integral result:");
			for (int i = 0; i < len; i++) {

				Node node = nodeLs.item(i);
				String nodeName = node.getNodeName();
				BCDebug.logw("tagName:" + nodeName + " content:"
						+ node.getTextContent());
				if (nodeName.equals(RETURNCODE)) {
					bundle.putString(RETURNCODE, node.getTextContent());
				}

				if (nodeName.equals(DESCRIPTION)) {
					bundle.putString(DESCRIPTION, node.getTextContent());
				}

				if (nodeName.equals(MERCHANTID)) {
					bundle.putString(MERCHANTID, node.getTextContent());
				}

				if (nodeName.equals(PHONENO)) {
					bundle.putString(PHONENO, node.getTextContent());
				}

				// CODEVALUE and JINO are kept as raw strings; no numeric parsing happens here.
				if (nodeName.equals(CODEVALUE)) {
					bundle.putString(CODEVALUE, node.getTextContent());
				}

				if (nodeName.equals(JINO)) {
					bundle.putString(JINO, node.getTextContent());
				}

				if (nodeName.equals(SIGN)) {
					bundle.putString(SIGN, node.getTextContent());
				}
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Never null; may hold only some keys, or none, after a parse error.
		return bundle;
	}

	/**
	 * 发送动态验证码 mBundle 主要包括参数 MERCHANTID, MERCHANTPWD, PHONENO(mobile), REQTIME,
	 * STRPROVINCEID, STRUSERTYPE, KEY
	 */
	@SuppressWarnings("deprecation")
	public static String sendMobiCode(Bundle mBundle, Context context) {
		// 构造出请求的URL
		HttpPost request = new HttpPost(GET_MOBICODE_URL);
		// 填充请求的参数
		List<org.apache.http.NameValuePair> params = new ArrayList<org.apache.http.NameValuePair>();

		// With a null mBundle an empty form is posted.
		if (mBundle != null) {

			params.add(new BasicNameValuePair(MERCHANTID, mBundle
					.getString(MERCHANTID)));
			params.add(new BasicNameValuePair(MERCHANTPWD, mBundle
					.getString(MERCHANTPWD)));
			params.add(new BasicNameValuePair(PHONENO, mBundle
					.getString(PHONENO)));
			params.add(new BasicNameValuePair(REQTIME, mBundle
					.getString(REQTIME)));
			params.add(new BasicNameValuePair(STRPROVINCEID,
					mBundle.getString(STRPROVINCEID)));
			params.add(new BasicNameValuePair(STRUSERTYPE,
					mBundle.getString(STRUSERTYPE)));
			// KEY is posted as a form field here as well as being folded into the MAC.
			params.add(new BasicNameValuePair("KEY", mBundle
					.getString("KEY")));

			// The MAC input labels the phone PHONE and orders its fields differently from this
			// form; getSendMobiCodeMAC fixes that order.
			String mac = getSendMobiCodeMAC(mBundle);
			params.add(new BasicNameValuePair(MAC, mac));
		}

		try {
			request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

			org.apache.http.HttpResponse response = Util.getNewHttpClient()
					.execute(request);

			InputStream is = response.getEntity().getContent();

			try {
				// The body and its declared length go to BillPayment.getReturnCode through the
				// wrapper below. HttpEntity reports a negative length when the server sends none.
				return getReturnCode(is, context, response.getEntity()
						.getContentLength());
			} finally {
				// The stream is closed whether getReturnCode returns or throws. An IOException
				// from close replaces the return value, is caught below, and gives null.
				is.close();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Null only after a caught exception; a readable reply returns whatever code the parser
		// produced.
		return null;
	}

	/**
	 * 通过解析流来获得响应码
	 */
	@TargetApi(8)
	public static String getReturnCode(InputStream is, Context context,
			long length) {
		// Delegates unchanged, so the result and its handling of the length are those of
		// BillPayment.getReturnCode.
		return BillPayment.getReturnCode(is, context, length);
	}

	/**
	 * Joins the fields as MERCHANTID, MERCHANTPWD, PHONE, STRUSERTYPE, STRPROVINCEID, REQTIME,
	 * KEY. The value labelled PHONE comes from the PHONENO key. With values m1, p1, a1, u1, s1, t1
	 * and k1 the input reads
	 * MERCHANTID=m1&MERCHANTPWD=p1&PHONE=a1&STRUSERTYPE=u1&STRPROVINCEID=s1&REQTIME=t1&KEY=k1.
	 */
	private static String getSendMobiCodeMAC(Bundle mBundle) {
		String mac = "";

		StringBuilder str = new StringBuilder();
		str.append(MERCHANTID + "=")
				.append(mBundle.getString(MERCHANTID))
				.append("&" + MERCHANTPWD + "=")
				.append(mBundle.getString(MERCHANTPWD))
				.append("&" + "PHONE" + "=")
				.append(mBundle.getString(PHONENO))
				.append("&" + STRUSERTYPE + "=")
				.append(mBundle.getString(STRUSERTYPE))
				.append("&" + STRPROVINCEID + "=")
				.append(mBundle.getString(STRPROVINCEID))
				.append("&" + REQTIME + "=")
				.append(mBundle.getString(REQTIME))
				.append("&" + "KEY" + "=")
				.append(mBundle.getString("KEY"));
		// A digest failure is printed and leaves "" as the MAC.
		try {
			mac = CryptTool.md5Digest(str.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mac;
	}

	/**
	 * 校验动态码 mBundle 主要包含参数 MERCHANTID, MERCHANTPWD, PHONENO(mobileNo), REQTIME,
	 * STRPROVINCEID, STRUSERTYPE, KEY；ausercode 为用户输入的验证码
	 */
	@SuppressWarnings("deprecation")
	public static String checkMobiCode(Bundle mBundle, String ausercode,
			Context context) {
		HttpPost request = new HttpPost(CHECK_MYCODE_URL);
		List<org.apache.http.NameValuePair> params = new ArrayList<org.apache.http.NameValuePair>();

		if (mBundle != null) {
			params.add(new BasicNameValuePair(MERCHANTID, mBundle
					.getString(MERCHANTID)));
			params.add(new BasicNameValuePair(MERCHANTPWD, mBundle
					.getString(MERCHANTPWD)));
			// The code the user typed is posted as USERCODE but is not part of the MAC input.
			params.add(new BasicNameValuePair(USERCODE, ausercode));
			// The literal "PHONENO" is the same string as the PHONENO constant.
			params.add(new BasicNameValuePair("PHONENO", mBundle
					.getString(PHONENO)));
			params.add(new BasicNameValuePair(REQTIME, mBundle
					.getString(REQTIME)));
			params.add(new BasicNameValuePair(STRPROVINCEID,
					mBundle.getString(STRPROVINCEID)));
			params.add(new BasicNameValuePair(STRUSERTYPE,
					mBundle.getString(STRUSERTYPE)));
			params.add(new BasicNameValuePair("KEY", mBundle
					.getString("KEY")));

			// getCheckCodeMAC builds the same string as getSendMobiCodeMAC, so for the same Bundle
			// both calls produce the same MAC.
			String mac = getCheckCodeMAC(mBundle);
			params.add(new BasicNameValuePair(MAC, mac));
		}
		try {
			request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

			org.apache.http.HttpResponse response = Util.getNewHttpClient()
					.execute(request);

			InputStream is = response.getEntity().getContent();

			// Reply handling matches sendMobiCode: the return code is extracted and the stream is
			// closed in finally.
			try {
				return getReturnCode(is, context, response.getEntity()
						.getContentLength());
			} finally {
				is.close();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Null only after a caught exception.
		return null;
	}

	/**
	 * Builds the same input as getSendMobiCodeMAC: the PHONE label, STRUSERTYPE before
	 * STRPROVINCEID, then REQTIME and KEY.
	 */
	private static String getCheckCodeMAC(Bundle mBundle) {
		String mac = "";

		StringBuilder str = new StringBuilder();
		str.append(MERCHANTID + "=")
				.append(mBundle.getString(MERCHANTID))
				.append("&" + MERCHANTPWD + "=")
				.append(mBundle.getString(MERCHANTPWD))
				.append("&" + "PHONE" + "=")
				.append(mBundle.getString(PHONENO))
				.append("&" + STRUSERTYPE + "=")
				.append(mBundle.getString(STRUSERTYPE))
				.append("&" + STRPROVINCEID + "=")
				.append(mBundle.getString(STRPROVINCEID))
				.append("&" + REQTIME + "=")
				.append(mBundle.getString(REQTIME))
				.append("&" + "KEY" + "=")
				.append(mBundle.getString("KEY"));
		// A digest failure leaves "" as the MAC.
		try {
			mac = CryptTool.md5Digest(str.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mac;
	}

	/**
	 * 校验翼支付密码 mBundle主要包含的参数列表 MERCHANTID, MERCHANTPWD, PHONENO, REQTIME, KEY，
	 * 返回的Bundle含RETURNCODE，由调用方判断。
	 */
	@SuppressWarnings("deprecation")
	public static Bundle checkAccountPwd(Bundle mBundle, String pwd,
			Context context) {
		HttpPost request = new HttpPost(CHECK_PWD_URL);
		List<org.apache.http.NameValuePair> params = new ArrayList<org.apache.http.NameValuePair>();

		// The password is stored in the caller's Bundle before the request is built, so the caller
		// still sees this entry after the call returns.
		mBundle.putString(IntegralPayment.PASSWORD, pwd);

		if (mBundle != null) {
			params.add(new BasicNameValuePair(MERCHANTID, mBundle
					.getString(MERCHANTID)));
			params.add(new BasicNameValuePair(MERCHANTPWD, mBundle
					.getString(MERCHANTPWD)));
			params.add(new BasicNameValuePair(PHONENO, mBundle
					.getString(PHONENO)));
			// The password is posted straight from the pwd argument.
			params.add(new BasicNameValuePair(PASSWORD, pwd));
			params.add(new BasicNameValuePair(REQTIME, mBundle
					.getString(REQTIME)));

			// The MAC input covers MERCHANTID, MERCHANTPWD, PHONENO, REQTIME and KEY, not the
			// account password.
			String mac = getCheckPWDMAC(mBundle);
			params.add(new BasicNameValuePair(MAC, mac));
		}
		try {
			request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

			org.apache.http.HttpResponse response = Util.getNewHttpClient()
					.execute(request);

			InputStream is = response.getEntity().getContent();
			// The returned Bundle holds at most RETURNCODE and DESCRIPTION.
			Bundle bundle = parseCheckPwdResult(is, context);
			return bundle;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Null only after a caught exception during the POST or the body read.
		return null;
	}

	/**
	 * 解析翼支付密码验证的结果
	 */
	@TargetApi(8)
	public static Bundle parseCheckPwdResult(InputStream is, Context context) {

		Bundle bundle = new Bundle();
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.parse(is);
			Element root = document.getDocumentElement();
			NodeList nodeLs = root.getChildNodes();
			// Only RETURNCODE and DESCRIPTION are kept, but every child is still logged.
			int len = nodeLs.getLength();
			for (int i = 0; i < len; i++) {

				Node node = nodeLs.item(i);
				String nodeName = node.getNodeName();
				BCDebug.logw(nodeName + ":" + node.getTextContent());
				if (nodeName.equals(RETURNCODE)) {
					bundle.putString(RETURNCODE, node.getTextContent());
				}

				if (nodeName.equals(DESCRIPTION)) {
					bundle.putString(DESCRIPTION, node.getTextContent());
				}

			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Empty when parsing failed, and never null.
		return bundle;
	}

	/**
	 * Unlike the verification-code MACs, this input labels the phone PHONENO. With values m1, p1,
	 * a1, t1 and k1 it reads MERCHANTID=m1&MERCHANTPWD=p1&PHONENO=a1&REQTIME=t1&KEY=k1.
	 */
	private static String getCheckPWDMAC(Bundle mBundle) {
		String mac = "";
		StringBuilder str = new StringBuilder();
		str.append(MERCHANTID + "=")
				.append(mBundle.getString(MERCHANTID))
				.append("&" + MERCHANTPWD + "=")
				.append(mBundle.getString(MERCHANTPWD))
				.append("&" + PHONENO + "=")
				.append(mBundle.getString(PHONENO))
				.append("&" + REQTIME + "=")
				.append(mBundle.getString(REQTIME))
				.append("&" + "KEY" + "=")
				.append(mBundle.getString("KEY"));
		// A digest failure is printed and the MAC stays "".
		try {
			mac = CryptTool.md5Digest(str.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mac;
	}

}
