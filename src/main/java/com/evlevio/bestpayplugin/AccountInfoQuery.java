/*
 * Posts a merchant ID, card number, password and a fixed account type as a UTF-8 form to a remote
 * balance query service, then reads the XML reply into a ContentValues. getBestpayAccountInfo
 * builds and sends the request through Util.getNewHttpClient, hands the response stream to
 * parseAccountInfo, and closes the stream once parsing ends. A send failure is printed and yields
 * null. A parse failure yields whatever entries were collected before it, possibly none.
 */
package com.evlevio.bestpayplugin;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 
 * bc账户信息查询
 *
 */
public class AccountInfoQuery {
	/**账户余额查询地址**/
	private static final String ACCOUNT_INFO_QUERY_URL = "https://webpaywg.bestpay.com.cn/balqry.do";
	
	/** 商户号 **/
	private static final String MERCHANTID = "MERCHANTID";
	/** 卡号 **/
	private static final String CARDNO = "CARDNO";
	/** 密码 **/
	private static final String CARDPWD = "CARDPWD";
	
	/**账户类型**/
	public static final String ACCOUNTTYPE = "ACCOUNTTYPE";
	
	/**
	 * These public names serve both as the XML tag names the parser matches and as the keys of the
	 * returned ContentValues.
	 */
	public static final String RETURNCODE = "RETURNCODE";
	
	/**余额**/
	public static final String BALANCE = "BALANCE";
	
	/**可用余额**/
	public static final String AVAILBALANCE = "AVAILBALANCE";
	
	/**冻结余额**/
	public static final String FROZEN_BAL = "FROZEN_BAL";
	
	/**持卡人姓名**/
	public static final String CARDHOLDER_NAME = "CARDHOLDER_NAME";
	
	/**持卡人身份证件类型**/
	public static final String CARDHOLDER_IDTYPE = "CARDHOLDER_IDTYPE";
	
	/**证件号码**/
	public static final String ID = "ID";
	
	/**手机号码**/
	public static final String PHONE = "PHONE";

	
	
	/**
	 * Reads the bundle keys MERCHANTID, ACCOUNTID and ACCOUNTPWD, and sends the last two as CARDNO
	 * and CARDPWD. A null bundle sends an empty form.
	 */
	public static ContentValues getBestpayAccountInfo(Bundle bundle,Context mContext){
		HttpPost httpRequest = new HttpPost(ACCOUNT_INFO_QUERY_URL);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if(bundle!=null){
			 params.add(new BasicNameValuePair(MERCHANTID,bundle.getString("MERCHANTID")));
			 params.add(new BasicNameValuePair(CARDNO,bundle.getString("ACCOUNTID")));
			 params.add(new BasicNameValuePair(CARDPWD,bundle.getString("ACCOUNTPWD")));
			 params.add(new BasicNameValuePair(ACCOUNTTYPE,"1"));
		}
		try {
			// The entity encodes the pairs as key=value joined by &, in the order they were added.
			httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpClient client = Util.getNewHttpClient();
			HttpResponse response = client.execute(httpRequest);
			InputStream in = response.getEntity().getContent();
			try {
				// The finally block closes the stream whether parsing returns or throws.
				return parseAccountInfo(in,mContext);
			} finally {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// This is reached only after one of the caught exceptions, so callers must handle null.
		return null;
	}
	
	@SuppressLint("NewApi")
	public static ContentValues parseAccountInfo(InputStream in,Context mContext) {
		ContentValues infoList = new ContentValues();
		try {
			
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// 拒绝DTD，防止外部实体注入；不支持时至少不展开实体引用
			try {
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				factory.setExpandEntityReferences(false);
			}

			DocumentBuilder builder = factory.newDocumentBuilder();


			Document dom = builder.parse(in);
			
			Element root = dom.getDocumentElement();

			// Only direct children of the root are read. For
			// <R><RETURNCODE>0000</RETURNCODE><BALANCE>100</BALANCE></R>, the result holds two
			// entries, and whitespace text nodes match no tag.
			NodeList items = root.getChildNodes();
			int listlength = items.getLength();
			
			BCDebug.logw("获取用户信息：");
			for(int i=0;i<listlength;i++){
				Node item = items.item(i);
				
				String tagName = item.getNodeName();
				
				// This prints nothing while the BCDebug DEBUG flag is false.
				BCDebug.logw(tagName+":"+item.getTextContent());
				// If a tag repeats, put replaces the earlier value, so the last occurrence wins.
				if (tagName.equals(RETURNCODE)) {
					infoList.put(RETURNCODE,item.getTextContent());
				}
				if (tagName.equals(BALANCE)) {
					infoList.put(BALANCE,item.getTextContent());
				}
				if (tagName.equals(AVAILBALANCE)) {
					infoList.put(AVAILBALANCE,item.getTextContent());
				}
				if (tagName.equals(FROZEN_BAL)) {
					infoList.put(FROZEN_BAL,item.getTextContent());
				}
				if (tagName.equals(CARDHOLDER_NAME)) {
					infoList.put(CARDHOLDER_NAME,item.getTextContent());
				}
				if (tagName.equals(CARDHOLDER_IDTYPE)) {
					infoList.put(CARDHOLDER_IDTYPE,item.getTextContent());
				}
				if (tagName.equals(ID)) {
					infoList.put(ID,item.getTextContent());
				}
				if (tagName.equals(PHONE)) {
					infoList.put(PHONE,item.getTextContent());
				}
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// This is never null, and the map is empty when parsing failed before any match, such as
		// on a rejected DOCTYPE.
		return infoList;
	}
}
