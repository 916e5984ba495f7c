/*
 * Calls two Bestpay WAP endpoints by form POST, reads their XML replies, and builds the arguments
 * for the card plugin. fastPay copies the order, derives the extra fields, encrypts the account
 * password and signs the request before posting it. getBindCardInfo posts the merchant, the
 * account and a MAC, then turns each CARD element into a ContentValues. registerOrBindCard builds
 * the bundle that registerOrBindWithWidget turns into a Hashtable for Plugin.register or
 * Plugin.bindCard. Both requests share post, which returns the parsed root element or null, and
 * toValues, which flattens its direct child elements.
 */
package com.evlevio.bestpayplugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.midario.Plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 快捷支付：查询账户已绑定的银行卡，用绑定卡支付，经插件注册或绑卡
 */
public class WappayPayment {

	public static final String FAST_PAY_URL = "https://webpaywg.bestpay.com.cn/wappay/fastPay.do";
	public static final String BIND_CARD_INFO_URL = "https://webpaywg.bestpay.com.cn/wappay/getBindCardInfo.do";

	/** 快捷支付上送的字段，即 Util.getWappayMAC 所签的字段（KEY 除外） **/
	private static final String[] FAST_PAY_FIELDS = { "MERCHANTID", "ORDERSEQ", "ORDERREQTIME",
			"BANKCODE", "CURTYPE", "ORDERAMOUNT", "USERACCOUNT", "CARDBINDINGID", "CARDNOSUFFIX",
			"PRODUCTDESC", "NOTIFYURL", "TXNPASSWD" };

	/**
	 * 用绑定卡支付。密码加密失败时向 handler 发送 what=0 并返回 null。
	 */
	public static ContentValues fastPay(Bundle parameters, Handler handler) {
		// Works on a copy so the derived keys added below do not appear in the caller's bundle.
		Bundle bundle = new Bundle(parameters);
		bundle.putString("ORDERREQTIME", parameters.getString("ORDERTIME"));
		// 绑定名称为银行加卡号后6位
		String bindingName = parameters.getString("BINDINGNAME");
		// Drops the last six characters, so "XYZ123456" gives "XYZ"; a name shorter than six
		// characters throws, and so does a missing one.
		bundle.putString("BANKCODE", bindingName.substring(0, bindingName.length() - 6));
		bundle.putString("USERACCOUNT", parameters.getString("ACCOUNTID"));
		bundle.putString("NOTIFYURL", parameters.getString("BACKMERCHANTURL"));
		try {
			bundle.putString("TXNPASSWD", ThreeDes.desEncrypt(parameters.getString("ACCOUNTPWD"),
					parameters.getString("KEY")));
		} catch (Exception e) {
			e.printStackTrace();
			// The handler gets what=0 and the caller gets null, the same return value as a failed
			// or unreadable request.
			handler.sendEmptyMessage(0);
			return null;
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Fields are sent in array order; a key missing from the bundle gives a null value.
		for (String name : FAST_PAY_FIELDS) {
			params.add(new BasicNameValuePair(name, bundle.getString(name)));
		}
		// The MAC is computed from the whole copied bundle, including the derived fields set
		// above.
		params.add(new BasicNameValuePair("MAC", Util.getWappayMAC(bundle)));

		Element root = post(FAST_PAY_URL, params);
		// Unlike getBindCardInfo, no return code is checked here, so the caller must read the
		// reply's fields itself.
		return root == null ? null : toValues(root);
	}

	public static ArrayList<ContentValues> getBindCardInfo(Bundle parameters, Context context) {
		return getBindCardInfo(parameters.getString("MERCHANTID"), parameters.getString("ACCOUNTID"),
				Util.getWappayQueryMAC(parameters), context);
	}

	/**
	 * 查询已绑定的银行卡，每张卡一个 CARD 节点；查询失败返回 null
	 */
	public static ArrayList<ContentValues> getBindCardInfo(String merchantId, String account, String mac,
			Context context) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("MERCHANTID", merchantId));
		params.add(new BasicNameValuePair("USERACCOUNT", account));
		params.add(new BasicNameValuePair("MAC", mac));

		Element root = post(BIND_CARD_INFO_URL, params);
		// Null stands both for a failed request and for any RETURNCODE other than "0000".
		if (root == null || !"0000".equals(toValues(root).getAsString("RETURNCODE"))) {
			return null;
		}
		ArrayList<ContentValues> cards = new ArrayList<ContentValues>();
		// getElementsByTagName finds CARD elements at any depth, in document order.
		NodeList nodeList = root.getElementsByTagName("CARD");
		for (int index = 0; index < nodeList.getLength(); index++) {
			cards.add(toValues((Element) nodeList.item(index)));
		}
		return cards;
	}

	/**
	 * 组装注册（APPLYTYPE 01）或绑卡插件的参数
	 */
	public static Bundle registerOrBindCard(Bundle parameters, Context context, String applyType, String mac) {
		Bundle bundle = new Bundle();
		bundle.putString("APPLYTYPE", applyType);
		// The account ID doubles as both the plugin user ID and the user mobile.
		bundle.putString(Plugin.USER_ID, parameters.getString("ACCOUNTID"));
		bundle.putString(Plugin.USER_MOBILE, parameters.getString("ACCOUNTID"));
		bundle.putString(Plugin.MERCHANT_ID, parameters.getString("MERCHANTID"));
		bundle.putString(Plugin.ORDER_ID, parameters.getString("ORDERSEQ"));
		bundle.putString(Plugin.TRANS_SEQ, parameters.getString("ORDERREQTRANSEQ"));
		bundle.putString(Plugin.TRANS_DATETIME, parameters.getString("ORDERTIME"));
		bundle.putString(Plugin.ORDER_AMOUNT, parameters.getString("ORDERAMOUNT"));
		bundle.putString(Plugin.CARD_TYPE, Plugin.CARD_TYPE_ALL);
		// Lowercase "mac" is a separate key from the "MAC" used in the POST requests.
		bundle.putString("mac", mac);
		return bundle;
	}

	/**
	 * 交给卡号直付插件注册或绑卡，结果回到 activity 的 onActivityResult
	 */
	public static void registerOrBindWithWidget(Bundle bundle, Activity activity) {
		Hashtable<String, String> params = new Hashtable<String, String>();
		for (String key : bundle.keySet()) {
			// APPLYTYPE only picks the plugin call, and null values are skipped because a
			// Hashtable throws on a null value.
			if (!"APPLYTYPE".equals(key) && bundle.getString(key) != null) {
				params.put(key, bundle.getString(key));
			}
		}
		// "01" registers; any other value, including a missing APPLYTYPE, binds a card.
		if ("01".equals(bundle.getString("APPLYTYPE"))) {
			Plugin.register(activity, params);
		} else {
			Plugin.bindCard(activity, params);
		}
	}

	/**
	 * Any exception from the connection, the encoding or the XML parsing is printed and turned
	 * into null, and each call gets a new client from Util.getNewHttpClient.
	 */
	private static Element post(String url, List<NameValuePair> params) {
		try {
			HttpPost httpRequest = new HttpPost(url);
			httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse httpResponse = Util.getNewHttpClient().execute(httpRequest);
			InputStream in = httpResponse.getEntity().getContent();
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			return dbf.newDocumentBuilder().parse(in).getDocumentElement();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/** 把节点的直接子元素取为 名称=文本 **/
	@SuppressLint("NewApi")
	private static ContentValues toValues(Element element) {
		ContentValues values = new ContentValues();
		NodeList nodeList = element.getChildNodes();
		for (int index = 0; index < nodeList.getLength(); index++) {
			Node node = nodeList.item(index);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				// A repeated element name keeps the last value, and getTextContent joins all text
				// beneath the element.
				values.put(node.getNodeName(), node.getTextContent());
			}
		}
		return values;
	}
}
