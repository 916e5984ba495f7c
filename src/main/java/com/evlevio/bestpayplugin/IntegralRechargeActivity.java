/*
 * Runs a points-based recharge screen for one phone number as a chain of HTTPS calls, each
 * answered by its own Handler that starts the next call. On creation it fetches the number's
 * province and city, then its points balance and customer id. Pressing next validates the typed
 * amount, verifies the payment password, places an order, fetches the merchant name and finally
 * sends the deduction. Fields such as provinceId, zoneId, jino, customId, orderId and commname are
 * filled by earlier handlers and read by later requests, so the steps depend on that order. A
 * successful deduction opens PaymentResultActivity, and an OK result from it closes this screen
 * with OK as well.
 */
package com.evlevio.bestpayplugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class IntegralRechargeActivity extends Activity {

	public static final String GET_PROVINCE_ID_URL ="https://webpaywg.bestpay.com.cn/querycustomerinformation.action";
	public static final String INTEGRAL_QUERY_URL ="https://webpaywg.bestpay.com.cn/queryBalance.action";
	public static final String INTEGRAL_URL ="https://webpaywg.bestpay.com.cn/integerPayNew.mobile";
	public static final String MERCHANT_INFO_URL ="https://webpaywg.bestpay.com.cn/getKeyByCode.do";
	public static String getPayPwdAuthUrl ="https://webpaywg.bestpay.com.cn/payPwdAuth.do";
	private TextView accountCredittv;
	private EditText accountPwdInputet;
	private EditText chargeAmountet;
	/**
	 * Amount in hundredths, set on each press of next as the typed amount times 100, so 12.5 gives
	 * 1250; it is sent as the points count and compared against jino.
	 */
	private int jfno;		//支付金额
    private String provinceId;
    private String zoneId;
	private String phone;
    /**
     * Set from CODEVALUE of the balance reply; deduction sends it as both PHONENO and CUSTOMER_ID.
     */
    private String customId;
    /**
     * Points balance text from the balance query; it stays null until that query succeeds, and
     * takeBill refuses to order while it is null.
     */
    private String jino;
    /**
     * Set by takeBill and used by deduction as ORDERSEQ and ORDERREQTRANSEQ, and as ORDERID in the
     * signed fields.
     */
    private String orderId;
   private String commname;
    private Bundle bundle;
    /**
     * First reply in the chain: when RETURNCODE is the text 成功 it stores the province id and city
     * code, then starts the balance query, which sends both.
     */
    private Handler getProvinceHandler = new android.os.Handler() {
    	public void handleMessage(android.os.Message msg) {
    		super.handleMessage(msg);
    		String response = msg.obj.toString();
    		if(InputCardActivity.tipNetError(IntegralRechargeActivity.this,response))//网络异常
    			return;
			InputStream is = new ByteArrayInputStream(response.getBytes());  
			Bundle result = IntegralPayment.parseProvinceIdResult(is,IntegralRechargeActivity.this);
			if(result!=null&&result.getString("RETURNCODE")!=null&&result.getString("RETURNCODE").equals("成功")){//成功
				provinceId = result.getString("PROVINCESID");
				zoneId = result.getString("ATTRIBUTION");
				getCreditScore();
			}else{//失败
				Util.showMsg(IntegralRechargeActivity.this, result.getString("DESCRIPTION"));//错误提示信息
			}
			
		};
    };
    /**
     * Balance reply: success here is the code 0000, not the text used by the province reply; on
     * success it shows the balance and keeps it for the check in takeBill.
     */
    private Handler queryHandler = new android.os.Handler() {
    	public void handleMessage(android.os.Message msg) {
    		super.handleMessage(msg);
    		String response = msg.obj.toString();
    		if(InputCardActivity.tipNetError(IntegralRechargeActivity.this,response))//网络异常
    			return;
			InputStream is = new ByteArrayInputStream(response.getBytes());  
			Bundle result = IntegralPayment.parseIntegralAmount(is,IntegralRechargeActivity.this);
			if(result!=null&&result.getString("RETURNCODE")!=null&&result.getString("RETURNCODE").equalsIgnoreCase("0000")){//成功
				accountCredittv.setText(result.getString("JINO"));//积分余额
				jino = result.getString("JINO");
				customId = result.getString("CODEVALUE");
			}else{//失败
				Util.showMsg(IntegralRechargeActivity.this, result.getString("DESCRIPTION"));//错误提示信息
			}
		};
    };
    /**
     * The password reply is plain text split on '&', and its second field decides the outcome: a
     * reply such as "...&成功" leads to takeBill, any other second field is shown as the message,
     * and a reply without '&' shows nothing.
     */
    private Handler pwdVerifyHandler =  new android.os.Handler() {
    	public void handleMessage(android.os.Message msg) {
    		super.handleMessage(msg);
    		String response = msg.obj.toString();
    		if(InputCardActivity.tipNetError(IntegralRechargeActivity.this,response))//网络异常
    			return;
    		if(!response.equals("") && response.contains("&") && "成功".equals(response.split("&")[1])){
    			System.out.println("密码验证ok ="+response);
    			takeBill();
    		}else if(!response.equals("") && response.contains("&")){
    			Util.showMsg(IntegralRechargeActivity.this, response.split("&")[1]);
    		}
    	}
    };

    /**
     * Merchant reply: on success it keeps COMMNAME, which deduction sends as HINT_INFO, then
     * starts the deduction.
     */
    private Handler merchHandler = new android.os.Handler() {
    	public void handleMessage(android.os.Message msg) {
    		super.handleMessage(msg);
    		String response = msg.obj.toString();
    		if(InputCardActivity.tipNetError(IntegralRechargeActivity.this,response))//网络异常
    			return;
			InputStream is = new ByteArrayInputStream(response.getBytes());  
			Bundle result = BestpayPayment.parseMerchantResult(is);
			System.out.println("result.getString(IntegralPayment.RETURNCODE)"+result.getString("RETURNCODE"));
			if(result.getString("RETNCODE").equalsIgnoreCase("0000")){//成功
				commname = result.getString("COMMNAME");
				deduction();
			}else{//失败
				Util.showMsg(IntegralRechargeActivity.this, "服务器异常,请稍候再试");
			}
		};
    };
    /**
     * Deduction reply: on 0000 it marks the parsed Bundle as SUCCEED, adds the typed amount and
     * hands it to PaymentResultActivity with request code 3.
     */
    private Handler ducHandler = new android.os.Handler() {
    	public void handleMessage(android.os.Message msg) {
    		super.handleMessage(msg);
    		String response = msg.obj.toString();
    		if(InputCardActivity.tipNetError(IntegralRechargeActivity.this,response))//网络异常
    			return;
			InputStream is = new ByteArrayInputStream(response.getBytes());  
			Bundle result = IntegralPayment.parseIntegralPayResult(is,IntegralRechargeActivity.this);
			String rtnCode = result.getString("RETURNCODE");
			if(rtnCode != null && rtnCode.equalsIgnoreCase("0000")){//成功
				result.putBoolean("SUCCEED", true);
				// A leading '.' gets a 0 prefix, so ".5" is reported as "0.5"; any other input is
				// passed on as typed.
				result.putString("ORDERAMOUNT", (chargeAmountet.getText().toString().charAt(0)=='.'?("0"+chargeAmountet.getText().toString()):chargeAmountet.getText().toString())+"");
				Intent mIntent = new Intent(IntegralRechargeActivity.this,PaymentResultActivity.class);
				mIntent.putExtras(result);
				IntegralRechargeActivity.this.startActivityForResult(mIntent,3);
			}else{//失败
				Util.showMsg(IntegralRechargeActivity.this, result.getString("DESCRIPTION"));//错误提示信息
			}
		};
    };
	/**
	 * Order reply: the field before the first '&' must be 00 to go on to the merchant lookup; any
	 * other value shows a generic server error.
	 */
	Handler orderHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			String response = msg.obj.toString();
			if(InputCardActivity.tipNetError(IntegralRechargeActivity.this,response))//网络异常
    			return;
			String charge = response.split("\\&")[0];
			if (charge.equals("00")) {

				try {
					getMerchInfo();

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Util.showMsg(IntegralRechargeActivity.this,"服务器异常,请稍候再试!");
			}
		}

	};

	/**
	 * Binds the views, shows the number passed in the Phone extra and starts the province lookup
	 * at once, so the balance loads before the user acts.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integral_recharge_layout);
		
		accountCredittv = (TextView) findViewById(R.id.account_credit);
		accountPwdInputet = (EditText) findViewById(R.id.account_pwd_input_et);
		// The password field accepts digits only and masks them.
		accountPwdInputet.setInputType(InputType.TYPE_CLASS_NUMBER);
		accountPwdInputet.setTransformationMethod(PasswordTransformationMethod.getInstance());
		chargeAmountet = (EditText) findViewById(R.id.charge_amount_et);
		TextView phonetv = (TextView) findViewById(R.id.phone_tv);
		TextView integralPhone = (TextView) findViewById(R.id.integral_phone);
		Button back = (Button) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				finish();
			}
		});
		phone = getIntent().getStringExtra("Phone");
		integralPhone.setText(phone);
		phonetv.setText(phone);
		// Must run after phone is read, because the request sends it.
		getProvince();
		TextView tv = (TextView)findViewById(R.id.next);
		tv.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {

				if(accountPwdInputet.getText().toString().equals("")){
					Util.showMsg(IntegralRechargeActivity.this, "请输入密码。");
				} else if(chargeAmountet.getText().toString().equals("")){
					Util.showMsg(IntegralRechargeActivity.this, "请输入金额。");
				}else{
					BigDecimal bd;
					try {
						bd = new BigDecimal(chargeAmountet.getText().toString());
					} catch (NumberFormatException e) {
						Util.showMsg(IntegralRechargeActivity.this, "输入格式不正确");
						return;
					}
					// Truncated by intValue: "1.5" gives 150 and "500" gives 50000. checkMoney
					// runs before the zero check, so "0.001", which would give 0, is reported as a
					// format error instead.
					jfno = (bd.multiply( new BigDecimal(100))).intValue();
					
					if(!checkMoney(chargeAmountet.getText().toString())){
						Util.showMsg(IntegralRechargeActivity.this, "输入格式不正确");
					} else if(jfno == 0){
						Util.showMsg(IntegralRechargeActivity.this, "金额不能为0");
					} else if(jfno > 50000){
						Util.showMsg(IntegralRechargeActivity.this, "单笔最大充值500元");
					}else{
						pwdauth();
					}
				}
			}
		});

    }
    /**
     * Any child result of RESULT_OK, whatever the request code, is passed to the caller and this
     * screen closes; other results leave it open.
     */
    protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK){
			setResult(RESULT_OK);
			finish();
		}
	}
	/**
	 * Allows at most two digits after the first '.': for "12.345" the tail ".345" has length 4 and
	 * fails, while "12.34" passes. A string without '.' passes; whether the text is numeric is
	 * checked by the caller's BigDecimal parse.
	 */
	public static Boolean checkMoney(String money) {  
		// 小数点后最多两位
		int t = money.indexOf(".");
		if(t >= 0){
			if(money.substring(t).length()>3)
				return false;
		}
		return true;  
	}
	/**
	 * 从运营商获取归属地信息
	 */
	private void getProvince() {
		// The MAC is the MD5 of Util.getMacString over every field added before it, KEY included,
		// and is appended last. If hashing throws, MAC is sent as the empty string.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// This request time is precise to the second; the balance query and the deduction use the
		// date only.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		String hmac = "";
		   
		params.add(new BasicNameValuePair("MERCHANTID",
				"YOUR_MERCHANT_ID"));
		params.add(new BasicNameValuePair("MERCHANTPWD", "YOUR_MERCHANT_PWD"));
		params.add(new BasicNameValuePair("PHONENO", phone));
		params.add(new BasicNameValuePair("REQTIME", df.format(new Date())));
		params.add(new BasicNameValuePair("KEY", "YOUR_MERCHANT_KEY"));
		try {
			hmac = CryptTool.md5Digest(Util.getMacString(params));
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.add(new BasicNameValuePair("MAC", hmac));
		Util.httpRequest(this, GET_PROVINCE_ID_URL, getProvinceHandler, params);
	}
	
	
	/**
	 * 查询天翼积分
	 */
	private void getCreditScore(){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
		String hmac = "";
		params.add(new BasicNameValuePair("MERCHANTID",
				"YOUR_MERCHANT_ID"));
		params.add(new BasicNameValuePair("MERCHANTPWD", "YOUR_MERCHANT_PWD"));
		params.add(new BasicNameValuePair("PHONENO", phone));
		params.add(new BasicNameValuePair("STRPROVINCEID", provinceId));
		params.add(new BasicNameValuePair("STRUSERTYPE", "11"));
		params.add(new BasicNameValuePair("REQTIME", df.format(new Date())));
		params.add(new BasicNameValuePair("CUST_CITY_CODE", zoneId));
		
		// MAC只对部分参数签名
		List<NameValuePair> params2 = new ArrayList<NameValuePair>();
		// Unlike the sent list, the signed list leaves out CUST_CITY_CODE, puts STRUSERTYPE before
		// STRPROVINCEID and adds KEY, which is not sent in this request.
		params2.add(new BasicNameValuePair("MERCHANTID",
				"YOUR_MERCHANT_ID"));
		params2.add(new BasicNameValuePair("MERCHANTPWD", "YOUR_MERCHANT_PWD"));
		params2.add(new BasicNameValuePair("PHONENO", phone));
		params2.add(new BasicNameValuePair("STRUSERTYPE", "11"));
		params2.add(new BasicNameValuePair("STRPROVINCEID", provinceId));
		
		params2.add(new BasicNameValuePair("REQTIME", df.format(new Date())));
		params2.add(new BasicNameValuePair("KEY", "YOUR_MERCHANT_KEY"));
		
		try {
			hmac = CryptTool.md5Digest(Util.getMacString(params2));
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.add(new BasicNameValuePair("MAC", hmac));
		Util.httpRequest(IntegralRechargeActivity.this, INTEGRAL_QUERY_URL, queryHandler, params);
	}
	
	/**
	 * 支付密码验证
	 */
	private void pwdauth(){
		// Encrypts the typed password with ThreeDes.desEncrypt under the key string and then signs
		// all the fields, KEY included, before sending.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String hmac = "";
		params.add(new BasicNameValuePair("MERCHANTID",
				"YOUR_MERCHANT_ID"));
		params.add(new BasicNameValuePair(
				"PRODUCTNO", phone));
		try {
			String temPassword = ThreeDes.desEncrypt(accountPwdInputet.getText().toString(), "YOUR_MERCHANT_KEY");
			params.add(new BasicNameValuePair(
					"TXNPASSWD", temPassword));
		
			params.add(new BasicNameValuePair("KEY", "YOUR_MERCHANT_KEY"));
			hmac = CryptTool.md5Digest(Util.getMacString(params));
			params.add(new BasicNameValuePair("MAC", hmac));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Util.httpRequest(IntegralRechargeActivity.this, getPayPwdAuthUrl, pwdVerifyHandler, params);
	}
		/**
		 * 下单
		 * 
		 */
	private void takeBill() {
		// Rechecks the amount, then requires a loaded balance and refuses when jfno exceeds it,
		// for example 1250 against a balance of 1000; the balance is read with Integer.parseInt,
		// so it is compared as a whole number.
		if(chargeAmountet.getText().toString().equals("")){
			Util.showMsg(IntegralRechargeActivity.this, "请输入金额");
		} else if(jino == null){
			Util.showMsg(IntegralRechargeActivity.this, "服务器异常,请稍候再试");
		} else if(jfno > Integer.parseInt(jino)){
			Util.showMsg(IntegralRechargeActivity.this, "输入积分不能大于现有积分");
		}else{
			try {
				// Index 0 of the returned list is used as the order id and index 1 as the request
				// parameters; the amount goes in as jfno text, for example "1250".
				List<Object> list = Util.getOrderValuePair(phone, "YOUR_MERCHANT_ID", "", "02", jfno+"" );
				List<NameValuePair> params = (List<NameValuePair>) list.get(1);
				orderId = list.get(0).toString();
				
				Util.httpRequest(this, "https://webpaywg.bestpay.com.cn/order.action", orderHandler,
						params);
			} catch (Exception e) {
				// Any exception while building or sending the order shows the check_card_error
				// string.
				Util.showMsg(this, getResources().getString(R.string.check_card_error));
			}
		}

	}
	
		/**
		 *获取商家信息
		 * 
		 */
	private void getMerchInfo() {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The merchant is looked up by its code alone; the request is not signed.
			params.add(new BasicNameValuePair("COMMCODE", "YOUR_MERCHANT_ID"));
			Util.httpRequest(IntegralRechargeActivity.this,MERCHANT_INFO_URL, merchHandler, params);
		}
	
		/**
		 * 交易接口
		 * 
		 */
	private void deduction() {
		// Builds the final deduction from fields gathered earlier: orderId from the order step,
		// customId from the balance query, provinceId and zoneId from the province lookup, and
		// commname from the merchant lookup.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
			
		params.add(new BasicNameValuePair("MERCHANTID",
					"YOUR_MERCHANT_ID"));
		params.add(new BasicNameValuePair("MERCHANTPWD", "YOUR_MERCHANT_PWD"));
		params.add(new BasicNameValuePair("ORDERSEQ", orderId));
		params.add(new BasicNameValuePair("ORDERREQTRANSEQ", orderId));
		params.add(new BasicNameValuePair("BACKMERCHANTURL", ""));
		params.add(new BasicNameValuePair("PHONENO", customId));
		params.add(new BasicNameValuePair("JFNO", jfno+""));//积分数
		params.add(new BasicNameValuePair("PRODUCTNAME", "test"));
		params.add(new BasicNameValuePair("REQTIME", df.format(new Date())));
		params.add(new BasicNameValuePair("USERIP", "192.168.11.130"));
		params.add(new BasicNameValuePair("CUSTOMER_ID", customId));
		params.add(new BasicNameValuePair("STRPROVINCEID", provinceId));//归属地id
		// Province ids 01, 02 and 20 are sent with user type 15, and every other id is sent with
		// 11, the type that the balance query always uses.
		if("01".equals(provinceId) || "02".equals(provinceId) || "20".equals(provinceId)){
			params.add(new BasicNameValuePair("STRUSERTYPE", "15"));
		}else{
			params.add(new BasicNameValuePair("STRUSERTYPE", "11"));
		}
			
		params.add(new BasicNameValuePair("CUST_CITY_CODE", zoneId));//归属地
		params.add(new BasicNameValuePair("HINT_INFO", commname));
		// CLR_AMT carries the amount text as typed, not the hundredths value in JFNO; "12.5" is
		// sent here while JFNO carries 1250.
		params.add(new BasicNameValuePair("CLR_AMT", chargeAmountet.getText().toString()));//现金总额
		params.add(new BasicNameValuePair("MALL_CUST_ID", ""));//天翼会员ID
		params.add(new BasicNameValuePair("PAY_USER_NAME", ""));
		params.add(new BasicNameValuePair("CITY", ""));
		params.add(new BasicNameValuePair("CUST_LOGIN_TYPE", ""));
		params.add(new BasicNameValuePair("CUST_LEVEL", ""));
		params.add(new BasicNameValuePair("MCHNT_BR_CODE", ""));//分店代码
		params.add(new BasicNameValuePair("MCHNT_BR_NAME", ""));//分店名称
		params.add(new BasicNameValuePair("MCHNT_BR_PROV", ""));//分店省
		params.add(new BasicNameValuePair("GOODS_CODE", ""));//支付产品ID
		params.add(new BasicNameValuePair("GOODS_AMT", ""));
		params.add(new BasicNameValuePair("GOODS_NUM", ""));//产品数量
			
		// The MAC is computed over a separate list whose names differ from the sent ones (ORDERID,
		// JINO) and which includes KEY; fields such as CUSTOMER_ID and STRPROVINCEID are not
		// signed.
		List<NameValuePair> params2 = new ArrayList<NameValuePair>();
		params2.add(new BasicNameValuePair("MERCHANTID", "YOUR_MERCHANT_ID"));
		params2.add(new BasicNameValuePair("MERCHANTPWD", "YOUR_MERCHANT_PWD"));
		params2.add(new BasicNameValuePair("ORDERID", orderId));
		params2.add(new BasicNameValuePair("REQTIME", df.format(new Date())));
		params2.add(new BasicNameValuePair("JINO", jfno+""));
		params2.add(new BasicNameValuePair("PRODUCTNAME", "test"));
		params2.add(new BasicNameValuePair("KEY", "YOUR_MERCHANT_KEY"));
		
		String hmac = "";
		
		try {
				hmac = CryptTool.md5Digest(Util.getMacString(params2));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			params.add(new BasicNameValuePair("MAC", hmac));
			Util.httpRequest(this, INTEGRAL_URL,
					ducHandler, params);
		}
}
