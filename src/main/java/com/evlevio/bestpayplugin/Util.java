/*
 * Static helpers for a payment client. Most signers join request fields as name=value pairs with &
 * in a fixed order and MD5-hash the string through CryptTool. The request methods post
 * form-encoded lists on a new background thread and report the outcome to a caller's Handler. The
 * shared httpCilent is replaced by each getNewHttpClient call, and requests to checkCodeUrl reuse
 * whatever client is stored there, so one must have been built by an earlier call. Progress
 * dialogs live in static fields, so the show and cancel methods act on whichever dialog was
 * created last. Card numbers are grouped in fours for display and while typing.
 */
package com.evlevio.bestpayplugin;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.evlevio.bestpayplugin.model.RechargeItem;
import com.evlevio.bestpayplugin.tools.CheckApkUpdate;
import com.evlevio.bestpayplugin.ui.AlertDialog;
import com.evlevio.bestpayplugin.ui.BestpayProgressDialog;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class Util {

	/**
	 * Replaced by every getNewHttpClient call; checkCodeUrl requests read it directly instead of
	 * building a new client.
	 */
	public static HttpClient httpCilent = null;
	/**
	 * Context that the current progressDialog was built for; showProgress builds a new dialog only
	 * when a different context arrives.
	 */
	private static Context pContext = null;
	/**
	 * Read by the errHandler initializer, so httpRequest's failure path assigns it before
	 * constructing a Util.
	 */
	private static Context mContext = null;

	public static final String MERCHANT_NAME = "MERCHANTNAME";
	public static final String KEY = "KEY";
	public static final String integralPay = "INTEGRALPAY";
	public static final String wapPay = "WAPPAY";
	public static final String upqp = "UPQP";
	public static final String shortcutPay = "SHORTCUTPAY";
	public static final String yiCardPay = "YICARDPAY";
	public static final String getCardPayUrl = "https://webpaywg.bestpay.com.cn/mobilecardpay.mobile";
	public static final String getWapPayUrl = "https://webpaywg.bestpay.com.cn/payWapDirect.mobile";
	public static final String getUnionOrderkUrl = "https://webpaywg.bestpay.com.cn/order.do";
	public static final String getModifyOrderStatus = "https://webpaywg.bestpay.com.cn/modifyOrderStatus.do";
	public static final String shortcutPayUrl = "https://webpaywg.bestpay.com.cn/quickPay.mobile";
	public static final String bindUrl = "https://webpaywg.bestpay.com.cn/portalFastBindCard";
	public static final String getVerifyCode="https://webpaywg.bestpay.com.cn/portalGetVerifyCode";
	public static final String checkCodeUrl="https://webpaywg.bestpay.com.cn/portalCheckVerifyCode";
	public static final String cardInfoUrl="https://webpaywg.bestpay.com.cn/merchantQueryCardBin";
	public static final String backUrl="http://172.17.9.63:8030/wapBgNotice.action";
	public static final String bankUrl="https://webpaywg.bestpay.com.cn/merchantInfo/achieveMerchantBankList";
	public static final String CardIdentifyUrl="https://webpaywg.bestpay.com.cn/queryBindInfoByProductNo";
	public static final String monkeyLimitUrl = "https://webpaywg.bestpay.com.cn/limitTips.do";
	public static final String pwdAuthUrl = "https://webpaywg.bestpay.com.cn/surfingAccountValidation.do";
	/**
	 * These three are sent by getAgreeBtnData and tipLimit. payKey is also the last field hashed
	 * by the list-based signers and the 3DES key for deductBankInfo.
	 */
	public static final String paymerId = "YOUR_MERCHANT_ID";
	public static final String paymerPsw = "YOUR_MERCHANT_PASSWORD";
	public static final String payKey="YOUR_PAY_KEY";
	public static final String getCheckUrl = "https://webpaywg.bestpay.com.cn/denselyqry.do";
	public static final String getOrderkUrl="https://webpaywg.bestpay.com.cn/order.action";
	public static final String getqueryBindInfoByProductNoUrl="https://webpaywg.bestpay.com.cn/queryBindInfoByProductNo";
	public static final String getPayPwdAuthUrl="https://webpaywg.bestpay.com.cn/payPwdAuth.do";//校验支付密码
	
	public static final String post = "PSBC_C";
	/**
	 * Milliseconds, applied to both connect and socket-read timeouts in getNewHttpClient and
	 * httpRequest.
	 */
	public static final int CONNECT_TIMEOUT = 10000;
	public static final int READ_TIMEOUT = 10000;
	public static final int strLen = 14;
	/**
	 * Shared across calls: each showBestPayProgress overwrites it, and cancelBestPayProgress
	 * closes only the latest one.
	 */
	public static BestpayProgressDialog besyPayProgressDialog;
	public static ProgressDialog progressDialog;

	/**
	 * Always returns null; nothing is looked up.
	 */
	public static AccountItem getAccountItem() {
		AccountItem aItem = null;
		return aItem;
	}

	/**
	 * Always returns null, like getAccountItem.
	 */
	public static CustomerItem getCustomerItem() {
		CustomerItem cItem = null;
		return cItem;
	}

	/**
	 * Any bundle key that is absent is appended as the text null by string concatenation. An MD5
	 * failure yields an empty string. getOrderAmt runs outside the try, so a null or non-numeric
	 * ORDERAMOUNT throws out of this method.
	 */
	public static String getBestpayMAC(Bundle bundle) {
		String strMD5 = "";
		// the same exact yuan-to-fen amount that BestpayPayment.pay sends as TRANSAMT
		int i = getOrderAmt(bundle.getString("ORDERAMOUNT"));
		StringBuilder strB = new StringBuilder();
		strB.append("COMMCODE=" + bundle.getString("MERCHANTID"));
		strB.append("&COMMPWD=" + bundle.getString("MERCHANTPWD"));
		strB.append("&ORDID=" + bundle.getString("ORDERSEQ"));
		strB.append("&ORDPAYID=" + bundle.getString("ORDERREQTRANSEQ"));
		strB.append("&REQTIME=" + bundle.getString("ORDERTIME"));
		// TRANSAMT is the integer from getOrderAmt: "12.34" becomes 1234, so it differs from the
		// raw decimal string.
		strB.append("&TRANSAMT=" + String.valueOf(i));
		strB.append("&KEY=" + bundle.getString("KEY"));

		try {
			strMD5 = CryptTool.md5Digest(strB.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strMD5;
	}

	/**
	 * TXNPASSWD is the password 3DES-encrypted under KEY. If encryption throws, the empty string
	 * is returned before any hashing, so callers see the same result as a digest failure.
	 */
	public static String getBestpayValidationMAC(Bundle Params) {
		String strMD5 = "";
		StringBuilder strB = new StringBuilder();
		strB.append("MERCHANTID=" + Params.getString("MERCHANTID"));
		try {
			strB.append("&PRODUCTNO=" + Params.getString("ACCOUNTID"));
			strB.append("&TXNPASSWD="
					+ ThreeDes.desEncrypt(Params.getString("ACCOUNTPWD"), Params.getString("KEY")));
			strB.append("&KEY=" + Params.getString("KEY"));
		} catch (Exception e1) {
			e1.printStackTrace();
			return strMD5;
		}
		try {
			strMD5 = CryptTool.md5Digest(strB.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strMD5;
	}

	/**
	 * The signed names differ from the bundle keys: ORDERID carries ORDERSEQ, REQTIME carries
	 * ORDERTIME and JINO carries JFNO.
	 */
	public static String getIntegralMAC(Bundle bundle) {
		String strMD5 = "";
		StringBuilder strB = new StringBuilder();
		strB.append("MERCHANTID=" + bundle.getString("MERCHANTID"));
		strB.append("&MERCHANTPWD=" + bundle.getString("MERCHANTPWD"));
		strB.append("&ORDERID=" + bundle.getString("ORDERSEQ"));
		strB.append("&REQTIME=" + bundle.getString("ORDERTIME"));
		strB.append("&JINO=" + bundle.getString("JFNO"));
		strB.append("&PRODUCTNAME=" + bundle.getString("PRODUCTNAME"));
		strB.append("&KEY=" + bundle.getString("KEY"));
		try {
			strMD5 = CryptTool.md5Digest(strB.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strMD5;
	}

	/**
	 * ORDERAMOUNT is signed as the raw string here, with no conversion to an integer as in
	 * getBestpayMAC.
	 */
	public static String getBankcarPaymentMAC(Bundle bundle) {
		String strMD5 = "";
		StringBuilder strB = new StringBuilder();
		strB.append("MERCHANTID=" + bundle.getString("MERCHANTID"));
		strB.append("&ORDERSEQ=" + bundle.getString("ORDERSEQ"));
		strB.append("&ORDERDATE=" + bundle.getString("ORDERDATE"));
		strB.append("&ORDERAMOUNT=" + bundle.getString("ORDERAMOUNT"));
		strB.append("&KEY=" + bundle.getString("KEY"));

		try {
			strMD5 = CryptTool.md5Digest(strB.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strMD5;
	}

	/**
	 * Takes plain strings rather than a Bundle; orderSeq is signed under the name ORDERREQTRANSEQ.
	 */
	public static String getUnionpayPaymentMAC(String merId, String orderSeq, String orderDate, String orderAmount,
			String key) {
		String strMD5 = "";
		StringBuilder strB = new StringBuilder();
		strB.append("MERCHANTID=" + merId);
		strB.append("&ORDERREQTRANSEQ=" + orderSeq);
		strB.append("&ORDERDATE=" + orderDate);
		strB.append("&ORDERAMOUNT=" + orderAmount);
		strB.append("&KEY=" + key);
		try {
			strMD5 = CryptTool.md5Digest(strB.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strMD5;
	}

	/**
	 * Thirteen fields in a fixed order ending with KEY. TXNPASSWD is hashed exactly as stored in
	 * the bundle, with no encryption in this method.
	 */
	public static String getWappayMAC(Bundle bundle) {
		String strMD5 = "";
		StringBuilder strB = new StringBuilder();
		strB.append("MERCHANTID=" + bundle.getString("MERCHANTID"));
		strB.append("&ORDERSEQ=" + bundle.getString("ORDERSEQ"));
		strB.append("&ORDERREQTIME=" + bundle.getString("ORDERREQTIME"));
		strB.append("&BANKCODE=" + bundle.getString("BANKCODE"));
		strB.append("&CURTYPE=" + bundle.getString("CURTYPE"));
		strB.append("&ORDERAMOUNT=" + bundle.getString("ORDERAMOUNT"));
		strB.append("&USERACCOUNT=" + bundle.getString("USERACCOUNT"));
		strB.append("&CARDBINDINGID=" + bundle.getString("CARDBINDINGID"));
		strB.append("&CARDNOSUFFIX=" + bundle.getString("CARDNOSUFFIX"));
		strB.append("&PRODUCTDESC=" + bundle.getString("PRODUCTDESC"));
		strB.append("&NOTIFYURL=" + bundle.getString("NOTIFYURL"));
		strB.append("&TXNPASSWD=" + bundle.getString("TXNPASSWD"));
		strB.append("&KEY=" + bundle.getString("KEY"));
		try {
			strMD5 = CryptTool.md5Digest(strB.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strMD5;
	}

	/**
	 * The USERACCOUNT value is signed twice, once as USERACCOUNT and once as MOBILE.
	 */
	public static String getWappayRegisterMAC(Bundle bundle, String applyType) {
		String strMD5 = "";
		StringBuilder strB = new StringBuilder();
		strB.append("MERCHANTID=" + bundle.getString("MERCHANTID"));
		strB.append("&ORDERSEQ=" + bundle.getString("ORDERSEQ"));
		strB.append("&ORDERREQTIME=" + bundle.getString("ORDERREQTIME"));
		strB.append("&APPLYTYPE=" + applyType);
		strB.append("&USERACCOUNT=" + bundle.getString("USERACCOUNT"));
		strB.append("&MOBILE=" + bundle.getString("USERACCOUNT"));
		strB.append("&KEY=" + bundle.getString("KEY"));
		try {
			strMD5 = CryptTool.md5Digest(strB.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strMD5;
	}

	/**
	 * The bundle's ACCOUNTID is signed under the name USERACCOUNT.
	 */
	public static String getWappayQueryMAC(Bundle bundle) {
		String strMD5 = "";
		StringBuilder strB = new StringBuilder();
		strB.append("MERCHANTID=" + bundle.getString("MERCHANTID"));
		strB.append("&USERACCOUNT=" + bundle.getString("ACCOUNTID"));
		strB.append("&KEY=" + bundle.getString("KEY"));
		try {
			strMD5 = CryptTool.md5Digest(strB.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strMD5;
	}

	// 组装请求参数并计算mac
	public static List<NameValuePair> getAgreeBtnData(String bankCode, String phoneNo, String cardCode) throws Exception {
		// The 14-character stamp is appended to the phone number minus its first character: phone
		// "X2345" gives reqNo "2345" followed by the stamp. An empty phoneNo throws
		// StringIndexOutOfBoundsException.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		String currentTime = sdf.format(new Date());
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("merId", paymerId));
		params.add(new BasicNameValuePair("merPsw", paymerPsw));
		params.add(new BasicNameValuePair("reqNo", phoneNo.substring(1) + currentTime));
		params.add(new BasicNameValuePair("bankCode", bankCode));
		params.add(new BasicNameValuePair("phone", phoneNo));
		params.add(new BasicNameValuePair("key", payKey));
		// The MAC covers only the pairs added so far, key included, in list order. cardEncryptInfo
		// is added afterwards and is outside the hash, while key stays in the posted list.
		String mac = CryptTool.md5Digest(getMacString(params));
		params.add(new BasicNameValuePair("mac", mac));
		params.add(new BasicNameValuePair("cardEncryptInfo", cardCode));
		return params;
	}

	/**
	 * PHONENO carries the bundle's ACCOUNTID and REQTIME carries ORDERTIME.
	 */
	public static String getIntegralQueryMAC(Bundle bundle) {
		String strMD5 = "";
		StringBuilder strB = new StringBuilder();
		strB.append("MERCHANTID=" + bundle.getString("MERCHANTID"));
		strB.append("&MERCHANTPWD=" + bundle.getString("MERCHANTPWD"));
		strB.append("&PHONENO=" + bundle.getString("ACCOUNTID"));
		strB.append("&STRUSERTYPE=" + bundle.getString("STRUSERTYPE"));
		strB.append("&STRPROVINCEID=" + bundle.getString("STRPROVINCEID"));
		strB.append("&REQTIME=" + bundle.getString("ORDERTIME"));
		strB.append("&KEY=" + bundle.getString("KEY"));
		try {
			strMD5 = CryptTool.md5Digest(strB.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strMD5;
	}

	/**
	 * 查询用户信息查询接口
	 * **/
	public static ContentValues queryUserInfo(String mId, String userId, Context context) {
		Bundle bundle = new Bundle();
		// under the keys that AccountInfoQuery reads
		bundle.putString("MERCHANTID", mId);
		bundle.putString("ACCOUNTID", userId);
		// Only the merchant and account ids are passed on; the result is returned unchanged.
		ContentValues ret = AccountInfoQuery.getBestpayAccountInfo(bundle, context);
		return ret;
	}

	/**
	 * Hashes everything up to and including the last '|' and compares it case-sensitively with the
	 * remainder. "a|b|XYZ" hashes "a|b|" and checks it against "XYZ". Without any '|' the hashed
	 * part is empty and the whole string is the expected MAC. A null argument throws before the
	 * try.
	 */
	public static Boolean checkPayValue(String MAC) {
		String md5Str = MAC.substring(0, MAC.lastIndexOf("|") + 1);
		String mac = MAC.substring(MAC.lastIndexOf("|") + 1);
		try {
			md5Str = CryptTool.md5Digest(md5Str);
			if (mac.equals(md5Str)) {
				return true;
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	public static List<Object> getOrderValuePair(String userid, String merId, String subMerId, String transCode,
			String orderAmt) throws Exception {
		// The order number is the yyyyMMddHHmmss stamp followed by userid minus its first
		// character. It is used for both ORDERSEQ and ORDERREQTRANSEQ and returned at index 0,
		// with the parameter list at index 1.
		String trida = userid.substring(1);
		List<Object> models = new ArrayList<Object>();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		String orderDate = sdf.format(new Date());
		params.add(new BasicNameValuePair("MERCHANTID", merId));
		params.add(new BasicNameValuePair("ORDERSEQ", orderDate + trida));
		params.add(new BasicNameValuePair("ORDERREQTRANSEQ", orderDate + trida));
		params.add(new BasicNameValuePair("ORDERREQTIME", orderDate));

		params.add(new BasicNameValuePair("KEY", payKey));
		// Only MERCHANTID, ORDERSEQ, ORDERREQTRANSEQ, ORDERREQTIME and KEY are hashed. The amount,
		// product number, sub-merchant and trans code are appended after the MAC.
		String mac = CryptTool.md5Digest(getMacString(params));
		params.add(new BasicNameValuePair("ORDERAMT", orderAmt));
		params.add(new BasicNameValuePair("PRODUCTNO", userid));
		params.add(new BasicNameValuePair("SUBMERCHANTID", subMerId));
		params.add(new BasicNameValuePair("MAC", mac));
		params.add(new BasicNameValuePair("TRANSCODE", transCode));
		models.add(orderDate + trida);
		models.add(params);
		return models;
	}

	/**
	 * Instance field, so every new Util() runs this initializer and needs mContext set first. It
	 * runs on the main looper and shows a fixed busy message, using the Context carried in
	 * msg.obj.
	 */
	private final Handler errHandler = new Handler(mContext.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			showMsg((Context) msg.obj, "服务器繁忙，请稍后再试");
		}
	};

	/**
	 * Builds an alert with the app's title string and a single button whose listener dismisses
	 * this same dialog. It touches views, so call it on a thread with a UI looper.
	 */
	public static void showMsg(Context mContext, String msg) {
		AlertDialog aDiaLog = new AlertDialog(mContext);
		aDiaLog.setMessage(msg);
		aDiaLog.setTitle(mContext.getResources().getString(R.string.alert_title));
		aDiaLog.setNegativeButton(mContext.getResources().getString(R.string.define), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				aDiaLog.dismiss();
			}
		});
	}

	/**
	 * Each call creates a new client with 10-second timeouts and stores it in httpCilent. If any
	 * setup step throws, a plain DefaultHttpClient with the same params is used. That fallback
	 * keeps the timeouts, but the HTTP/1.1 and UTF-8 settings are present only if setup reached
	 * them.
	 */
	public static HttpClient getNewHttpClient() { // 支持https请求验证
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, READ_TIMEOUT);
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// Loading with nulls yields an empty keystore. It goes only to the parent constructor,
			// while sockets come from SSLSocketFactoryEx's own context.
			trustStore.load(null, null);
			SSLSocketFactory sf = new SSLSocketFactoryEx(trustStore);
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));

			// The thread-safe manager lets one client be shared by the background request threads.
			ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);
			httpCilent = new DefaultHttpClient(ccm, params);
		} catch (Exception e) {
			httpCilent = new DefaultHttpClient(params);
		}
		return httpCilent;
	}

	/**
	 * Routes both socket-creation paths through a private TLS context built from the platform's
	 * default trust managers, rather than from the keystore passed in.
	 */
	public static class SSLSocketFactoryEx extends SSLSocketFactory {
		/**
		 * Field initializers run before the constructor body, so getInstance's
		 * NoSuchAlgorithmException must appear in the constructor's throws clause.
		 */
		SSLContext sslContext = SSLContext.getInstance("TLS");

		public SSLSocketFactoryEx(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException,
				KeyStoreException, UnrecoverableKeyException {
			super(truststore);
			// 使用系统默认的受信任证书
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null keystore makes the factory use the system default trust store.
			tmf.init((KeyStore) null);

			// Null key managers mean no client certificate is offered; a null SecureRandom takes
			// the default source.
			sslContext.init(null, tmf.getTrustManagers(), null);
		}

		@Override
		public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
				throws IOException, UnknownHostException {
			// Layers TLS over an already connected socket, as used for tunneled connections.
			return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
		}

		@Override
		public Socket createSocket() throws IOException {
			return sslContext.getSocketFactory().createSocket();
		}
	}

	// 发起快捷支付请求
	public static void sendshortcutPayRequest(Context context, String merId, String merchantPwd, String userid, String orderNo,
			String orderAmt, String pedcnt,RechargeItem rItem,
			Handler callBackHandler) throws Exception {

		// Pair order matters because getMacString joins the pairs in list order.
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("merchantID", merId));
		params.add(new BasicNameValuePair("merchantPwd", merchantPwd));
		params.add(new BasicNameValuePair("orderNo", orderNo));
		params.add(new BasicNameValuePair("orderReqNo", orderNo));
		// orderNo must have at least 14 characters; its first 14 become orderDate. The ORDERSEQ
		// from getOrderValuePair is one example, since it starts with that stamp. A shorter value
		// throws before any request is sent.
		params.add(new BasicNameValuePair("orderDate", orderNo.substring(0, 14)));
		params.add(new BasicNameValuePair("orderAmt", orderAmt));
		params.add(new BasicNameValuePair("productNo", userid));
		params.add(new BasicNameValuePair("busicode", "131210"));

		params.add(new BasicNameValuePair("key", payKey));
		// The MAC covers merchantID through key. Pairs added later, including pedcnt,
		// deductBankInfo and bgurl, are not hashed.
		String mac = CryptTool.md5Digest(getMacString(params));

		params.add(new BasicNameValuePair("pedcnt", pedcnt));
		params.add(new BasicNameValuePair("mac", mac));
		
		String methodName="cardName=%s&cardCode=%s&bankcardNo=%s&cvv2=%s&cardvalidity=%s&orderNo=%s&bankBindFlag=%s&key=%s";
		
		// Card details, orderNo and payKey go into one name=value string that is 3DES-encrypted
		// with payKey. bankBindFlag therefore travels both inside deductBankInfo and in clear.
		String str=String.format(methodName,rItem.getuName(),rItem.getUid(),rItem.getbCard(),rItem.getCvv(),rItem.getValid(),orderNo,rItem.getBindFag(),payKey);
		str = ThreeDes.desEncrypt(str, payKey);
		params.add(new BasicNameValuePair("deductBankInfo",str));
		params.add(new BasicNameValuePair("bankBindFlag",rItem.getBindFag()));
		params.add(new BasicNameValuePair("goodsName", ""));
		params.add(new BasicNameValuePair("bgurl", "http://127.0.0.1:8040/wapBgNotice.action"));
		// httpRequest shows a dialog, checks the network and delivers the response body to
		// callBackHandler.
		httpRequest(context, shortcutPayUrl, callBackHandler, params);

	}

	/** 组装请求参数并发起请求:有提示框 **/
	public static void httpRequest(final Context context, final String url, final Handler handler,
			List<NameValuePair> params) {
		// The dialog is shown before the network check, and both branches below cancel it.
		showProgress(context);
		// getNetworkState only checks that an active network exists, not that it is connected.
		if(getNetworkState(context)){
			Thread thread = new Thread(new Runnable() {
				String str = "";
				Message msg = new Message();
	
				@Override
				public void run() {
					try {
						HttpPost httpRequest = new HttpPost(url);
						httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
						HttpResponse httpResponse = null;
						// checkCodeUrl goes through the same client object as the previous
						// request, and so the same cookie store. Timeouts are reapplied onto that
						// client's params.
						if (url.equals(checkCodeUrl)) {
							HttpParams clientParams = Util.httpCilent.getParams();
							HttpConnectionParams.setConnectionTimeout(clientParams, CONNECT_TIMEOUT);
							HttpConnectionParams.setSoTimeout(clientParams, READ_TIMEOUT);
							httpResponse = Util.httpCilent.execute(httpRequest);
						} else
							httpResponse = Util.getNewHttpClient().execute(httpRequest);
						// The bankUrl body is read line by line with the default charset, so its
						// line breaks are dropped. Other bodies go through getReturnCode using the
						// declared content length.
						if (url.equals(bankUrl)) {
							StringBuilder stringBuilder = new StringBuilder();
							BufferedReader bReader = new BufferedReader (
										new InputStreamReader(httpResponse.getEntity().getContent()));
							String line = bReader.readLine();
							//逐行读取直至文本末       
							while (line != null) {
								stringBuilder.append (line);
								line = bReader.readLine();
							}
							str = stringBuilder.toString ();
						} else {
							str = getReturnCode(httpResponse.getEntity().getContent(), context,
									httpResponse.getEntity().getContentLength());
						}
						// what 0 means a body was read; the three caught exceptions set 1. Any
						// other exception leaves what at 0, so the finally block sends the empty
						// string before the exception ends the thread.
						msg.what = 0;
					} catch (UnsupportedEncodingException e) {
						msg.what = 1;
					} catch (ClientProtocolException e) {
						msg.what = 1;
					} catch (IOException e) {
						msg.what = 1;
					} finally {
						cancelProgress();
						if (msg.what == 0) {
							msg.obj = str;
							handler.sendMessage(msg);
						} else {
							msg.obj = context;
							// Must precede new Util(), whose errHandler initializer takes
							// mContext's main looper. The failure alert is then shown on the main
							// thread.
							mContext = context;
							new Util().errHandler.sendMessage(msg);
						}
					}
				}
			});
			thread.setName("content");
			thread.start();
		}else{
			// Without a network the alert is shown directly on the caller's thread, and the
			// handler never gets a message.
			cancelProgress();
			showMsg(context, context.getResources().getString(R.string.network_check));
		}
		
		
	}

	/**
	 * Unlike httpRequest there is no network check. The handler always receives a message: obj
	 * holds the body, or an empty string on failure, and what tells the two apart.
	 */
	public static void httpRequest2(final Context context, final String url, final Handler handler,
			List<NameValuePair> params) {
		showBestPayProgress(context, context.getString(R.string.loading));
		Thread thread = new Thread(new Runnable() {
			String str = "";
			Message msg = new Message();

			@Override
			public void run() {
				try {
					HttpPost httpRequest = new HttpPost(url);
					httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
					HttpResponse httpResponse = null;
					if (url.equals(checkCodeUrl))
						httpResponse = Util.httpCilent.execute(httpRequest);
					else
						httpResponse = Util.getNewHttpClient().execute(httpRequest);
					str = getReturnCode(httpResponse.getEntity().getContent(), context,
							httpResponse.getEntity().getContentLength());
					msg.what = 0;
				} catch (UnsupportedEncodingException e) {
					msg.what = 1;
				} catch (ClientProtocolException e) {
					msg.what = 1;
				} catch (IOException e) {
					msg.what = 1;
				} finally {
					msg.obj = str;
					// 进度框是界面，在 handler 的线程上关闭
					handler.post(new Runnable() {
						@Override
						public void run() {
							cancelBestPayProgress();
						}
					});

					handler.sendMessage(msg);
				}
			}
		});
		thread.setName("content");
		thread.start();

	}

	/** 组装请求参数并发起请求：没有提示框 **/
	public static void sendHttpRequest(final Context context, final String url, final Handler handler,
			List<NameValuePair> params) {
		// No dialog and no network check. obj is the URL, a comma, then the body. The URL
		// constants contain no comma, so splitting at the first comma recovers the URL even if the
		// body has commas.
		Thread thread = new Thread(new Runnable() {
			String str = "";
			Message msg = new Message();

			@Override
			public void run() {
				try {
					HttpPost httpRequest = new HttpPost(url);
					httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
					HttpResponse httpResponse = null;
					if (url.equals(checkCodeUrl))
						httpResponse = Util.httpCilent.execute(httpRequest);
					else
						httpResponse = Util.getNewHttpClient().execute(httpRequest);
					str = getReturnCode(httpResponse.getEntity().getContent(), context,
							httpResponse.getEntity().getContentLength());
					msg.what = 0;
				} catch (UnsupportedEncodingException e) {
					msg.what = 1;
				} catch (ClientProtocolException e) {
					msg.what = 1;
				} catch (IOException e) {
					msg.what = 1;
				} finally {
					msg.obj = url + "," + str;
					BCDebug.logd("http result :" + msg.obj + " " + msg.what);
					handler.sendMessage(msg);
				}
			}
		});
		thread.setName("content");
		thread.start();
	}

	// 展示等待对话框
	public static void showProgress(Context context) {
		// Uses the shared loading string as the message.
		showProgress(context, context.getResources().getString(R.string.loading));
	}

	/**
	 * True if any network reports CONNECTED; a missing manager or network list counts as offline.
	 */
	public static boolean isNetworkAvailable(Context inContext) {
		ConnectivityManager cm = (ConnectivityManager) inContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	// 展示等待对话框
	public static void showProgress(Context context, String msg) {
		// The dialog is rebuilt only for a new context. With the same context it is reused and
		// only its text changes.
		if (pContext != context) {
			pContext = context;
			progressDialog = new ProgressDialog(context);
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
		}

		progressDialog.setMessage(msg);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Guarding on isShowing lets repeated calls update the text without stacking dialogs.
		if (!progressDialog.isShowing())
			progressDialog.show();
	}

	// 取消等待对话框
	public static void cancelProgress() {
		// Cancels but keeps the object, so the next showProgress with the same context shows it
		// again.
		if (progressDialog != null)
			progressDialog.cancel();
	}

	/** 创建并显示进度框 **/
	public static void showBestPayProgress(Context context, String msg) {
		// Builds a new dialog on every call and overwrites the static reference. The text is set
		// after show.
		besyPayProgressDialog = new BestpayProgressDialog(context, R.style.dialog);
		besyPayProgressDialog.setCanceledOnTouchOutside(false);
		if (!besyPayProgressDialog.isShowing())
			besyPayProgressDialog.show();
		besyPayProgressDialog.setContentText(msg);
	}

	/** 取消进度条 **/
	public static void cancelBestPayProgress() {
		// Stops the rotation animation before closing; it does nothing when no dialog exists or
		// the latest is already hidden.
		if (besyPayProgressDialog != null && besyPayProgressDialog.isShowing()) {
			besyPayProgressDialog.stopRotate();
			besyPayProgressDialog.cancel();
			besyPayProgressDialog.dismiss();
		}
	}

	/**
	 * Joins pairs in list order with no URL encoding: [A=1, B=2] gives "A=1&B=2". A null value
	 * appears as null, and an empty list gives "".
	 */
	public static String getMacString(List<NameValuePair> params) {
		String mac = "";
		for (int i = 0; i < params.size(); i++) {
			NameValuePair nvp = params.get(i);
			if (mac.equals("")) {
				mac += nvp.getName() + "=" + nvp.getValue();
			} else {
				mac += "&" + nvp.getName() + "=" + nvp.getValue();
			}
		}
		return mac;
	}

	/** 获得服务器传回来的字节并转换成字符串 **/
	public static String getReturnCode(InputStream inputStream, Context c, long l) throws IOException {
		// Math.max turns an unknown length (-1) into an empty array, which the branch below then
		// replaces.
		byte[] b = new byte[(int) Math.max(l, 0)];
		try {
			// With no declared length the whole stream is copied in 4096-byte chunks. The loop
			// below then makes one read at end of stream, gets -1 and stops.
			if (l < 0) {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int n;
				while ((n = inputStream.read(buf)) != -1) {
					bos.write(buf, 0, n);
				}
				b = bos.toByteArray();
			}
			int offset = 0;
			int count;
			// 一次read可能读不满，循环读取直到读满或流结束
			while (offset < b.length && (count = inputStream.read(b, offset, b.length - offset)) > 0) {
				offset += count;
			}
			inputStream.close();
			// Applies only when a length was declared: a stream that ends early raises
			// EOFException instead of returning a zero-padded body.
			if (offset < l) {
				throw new EOFException();
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		// Decoded with the platform default charset.
		String str = new String(b);
		return str;
	}

	/** 检测网络是否可用 **/
	public static boolean getNetworkState(Context context) {
		// Any non-null active network counts as available, whatever its connection state.
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		// Check if wifi or mobile network is available or not. If any of them is
		// available or connected then it will return true, otherwise false;
		if (networkInfo != null) {
			return true;
		}
		return false;
	}
	
	  /** 
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素) 
     */  
    public static int dip2px(Context context, float dpValue) {  
        final float scale = context.getResources().getDisplayMetrics().density;  
        // Adding 0.5 before truncation rounds positive results to nearest: 3dp at density 1.5 is
        // 4.5, plus 0.5 gives 5px.
        return (int) (dpValue * scale + 0.5f);  
    }  

    /**获取手机号 **/
	public static String getPhoneNumber (Context context) {
			TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService (Context.TELEPHONY_SERVICE);
			// Can be null or empty when the device does not expose its line number.
			String number = mTelephonyManager.getLine1Number ();
			return number;
	}
	
	public static void checkVersionUpdate (Context context, String mId, String appName, String version) {
    	CheckApkUpdate update = new CheckApkUpdate ();
    	// Delegates the version check entirely to CheckApkUpdate.
    	update.requestGetUptateVersion (context, mId, appName, version);
	}
	
	/** 查询限额提示 **/
	public static void tipLimit (Context con, String busicode, String productNo, String bankId, Handler handler) {
		// Always sent with the built-in merchant id and no MAC. httpRequest shows a dialog and
		// delivers the reply to the given handler.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("MERCHANTID", paymerId));
		params.add(new BasicNameValuePair("BUSICODE", busicode));
		params.add(new BasicNameValuePair("PRODUCTNO", productNo));
		params.add(new BasicNameValuePair("BANKID", bankId));
		httpRequest(con,monkeyLimitUrl, handler, params);
	}
	public static int getOrderAmt(String orderAmt) {
		// Parsing the string as a BigDecimal avoids binary float error, so "0.1" gives exactly 10.
		// Sub-fen digits are truncated: "1.005" gives 100. A null input throws
		// NullPointerException, and non-numeric text throws NumberFormatException.
		BigDecimal bd1=new BigDecimal(orderAmt);
		BigDecimal bd2=new BigDecimal("100");
		return bd1.multiply(bd2).intValue();
	}
	
	/**
	 * 添加银行卡卡号空格 格式为：XXXX XXXX XXXX XXXX X 每4位为一组
	 */
	public static String formatAcctNo(String strAcctNo) {
		// Only spaces are removed; other characters pass through and are grouped too.
		if (!TextUtils.isEmpty(strAcctNo)) {
			strAcctNo = strAcctNo.replaceAll(" ", "");
			int length = strAcctNo.length();
			int i = 0;
			StringBuffer buffer = new StringBuffer();
			// The condition i + 4 < length leaves the final group, even a full one, to the tail
			// append, so no trailing space is added. Sixteen digits give four groups and 19
			// characters; four digits come back unchanged.
			for (i = 0; i + 4 < length; i += 4) {
				buffer.append(strAcctNo.substring(i, i + 4)).append(" ");
			}
			if (i < length) {
				buffer.append(strAcctNo.substring(i));
			}
			return buffer.toString();
		}
		return "";
	}
	/**
	 * 银行卡号输入框添加自动分隔空格的监听
	 * */
	public static void bankCardNumAddSpace(final EditText mEditText) {
		// Reformats after insertions or same-length replacements (beforeLength <= afterLength).
		// Deletions are left alone, so a user can erase a separator space.
		mEditText.addTextChangedListener(new TextWatcher() {
			private int beforeLength, afterLength;
			private int location;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				beforeLength = mEditText.getText().length();
				Log.d("aaa", "1");
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				afterLength = mEditText.getText().length();
				Log.d("aaa", "2");
			}

			@Override
			public void afterTextChanged(Editable s) {
				Log.d("aaa", "13");
				// The cursor is captured before setText resets it. It is then moved by the number
				// of spaces formatting added: typing a fifth digit turns "12345" into "1234 5",
				// moving the cursor from 5 to 6.
				location = mEditText.getSelectionEnd();
				if (beforeLength <= afterLength) {
					mEditText.removeTextChangedListener(this);// 避免死循环
					int index = s.length();
					String str = formatAcctNo(s.toString());
					mEditText.setText(str);// 改变内容
					Selection.setSelection(mEditText.getText(), location
							+ (str.length() - index));
					mEditText.addTextChangedListener(this);// 重新添加监听
				}
			}
		});
	}
}
