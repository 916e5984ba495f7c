/*
 * Collects card-holder details, an SMS code and a payment password for the card passed in by the
 * launching Intent, then runs a chain of network steps: requesting the code, checking it, checking
 * the password, binding the card and making a quick payment. Each request goes out through
 * Util.httpRequest2 with a Handler whose handleMessage starts the next step, so the order is get
 * code, verify(), pwdauth(), bind(), shortcutPay(). Values stored at one step (verifyCodeReqTime,
 * verifyCodeFlag, descardEncryptInfo, verifyCode) are read by later steps. A counting thread posts
 * ticks to mHandler to drive a resend countdown on the code button. The activity finishes with
 * RESULT_OK or RESULT_CANCELED and a "pay_state" extra.
 */
package com.evlevio.bestpayplugin.fasterpay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evlevio.bestpayplugin.BCDebug;
import com.evlevio.bestpayplugin.CryptTool;
import com.evlevio.bestpayplugin.R;
import com.evlevio.bestpayplugin.model.RechargeItem;
import com.evlevio.bestpayplugin.ThreeDes;
import com.evlevio.bestpayplugin.Util;
import com.evlevio.bestpayplugin.ui.PhoneNumEditView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 收集免证卡信息界面
 */
public class NoIdentificationCardInfo extends Activity {

	private PhoneNumEditView phone_et;   //手机号码
	private EditText name_et;            //姓名
	private EditText ident_no_et;        //身份证号
	
	
	private EditText verfiy_code_et;     //短信验证码
	private EditText pay_pwd_et;         //支付密码
	private EditText cvn_card_et;        //信用卡后三位
	private EditText date_limit_et;      //信用卡有效期
	private EditText pay_amount_et;      //支付金额
	
	
    private int    money;
    /**
     * Taken from the code input when the submit text is clicked; sent by verify() and again by
     * bind() as phoneValidCode.
     */
    private String verifyCode;
	private String productNo;
	private Thread       mCountThread;
	/**
	 * Number of one-second ticks in the resend countdown.
	 */
	public  static final  int    EXTRA_TIME  = 60;
	/**
	 * Ticks counted so far; reset by the counting thread and advanced only by mHandler on the main
	 * thread.
	 */
	private int          mCount;
	private ExecuteRunnable     mRunnable;
	/**
	 * msg.what used for every countdown tick sent to mHandler.
	 */
	private final static int  EXTRA_TIME_FLAG = 2;
	/**
	 * Encrypted card string built when the code is requested; verify() sends it again as
	 * cardEncryptInfo, so it keeps the value from the last code request.
	 */
	private String descardEncryptInfo = "";
	
	private String dateTime;
	private String cardIdentification;       //卡标识
	private String bankCode;
	private String dr_cr;                    //储蓄卡、信用卡
	private String card_no;                  //卡号
	private String bank_name;                //银行卡名称
	private String real_name;                //用户真实姓名
	private String phoneNum;
	private String id_card_no;               //身份证号
	private String cvn;                      //卡背面3位数字，安全码
	private String date_limit;               //有效期
	
	
	private String orderId;
	/**
	 * All Intent extras; later steps read KEY, MERCHANTID, MERCHANTPWD, ORDERREQTRANSEQ and
	 * ORDERSEQ from it.
	 */
	private Bundle mParamBundle;
	public final static String shortcutPayUrl="https://webpaywg.bestpay.com.cn/quickPay.mobile";             // 快捷支付
	public final static String checkCodeUrl="https://webpaywg.bestpay.com.cn/portalCheckVerifyCode";       //短信验证
	public final static String getVerifyCode="https://webpaywg.bestpay.com.cn/portalGetVerifyCode";        //获取短信验证码
	public final static String bindUrl="https://webpaywg.bestpay.com.cn/portalFastBindCard";               //绑卡
	public final static String pwdAuthUrl="https://webpaywg.bestpay.com.cn/payPwdAuth.do";                  //密码校验
	/**
	 * Set from the code reply when its tag is "02"; sent by verify(), put into bind()'s plain text
	 * as bindingFlag and into the RechargeItem.
	 */
	private String verifyCodeFlag = "";
	private Button getCode;
	/**
	 * Filled from the third parameter built for the code request, then sent by verify() as reqNo.
	 */
	private String verifyCodeReqTime = "";            //验证码发送时间
	/**
	 * 短信验证码
	 */
	private Boolean  isFlag= false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 Intent intent = getIntent();
         // The "productNo" extra seeds both phoneNum and productNo; phoneNum can later be replaced
         // by the typed phone when cardIdentification is "4". init() must run after these
         // assignments because it reads card_no, bank_name and the identity fields.
         cardIdentification =   intent.getStringExtra("cardIdentification");		
         dr_cr = intent.getStringExtra("dr_cr");
         card_no = intent.getStringExtra("cardNo");
         bank_name = intent.getStringExtra("bankName");
         phoneNum = intent.getStringExtra("productNo");
         productNo = intent.getStringExtra("productNo");
         real_name = intent.getStringExtra("realName");
         id_card_no = intent.getStringExtra("idCardNo");
         bankCode = intent.getStringExtra("bankCode");
         mParamBundle = intent.getExtras();
         init( cardIdentification, dr_cr);
         
	}
	/**
	 * 
	 * 初始化界面
	 */
	private void init(String cardIdentification, String dr_cr) {
		
		// For "4" the identity layout shows the known ID and name masked and asks for a phone;
		// otherwise the name is typed and the phone is shown. Only one of phone_et and name_et is
		// set, so every later use first checks cardIdentification.
		if (cardIdentification.equals("4")) {
			setContentView(R.layout.pay_identification_card_info_layout);
			TextView bank_info_tv=(TextView)findViewById(R.id.bank_info_tv);
	        TextView bank_card_tv=(TextView)findViewById(R.id.bank_card_tv);
	        TextView id_card = (TextView)findViewById(R.id.id_card);
		    TextView real_name_tv = (TextView)findViewById(R.id.real_name_tv);
        
			// Masks all but the first and last characters; an 18-character ID gives its first
			// character, 16 stars and its last character.
			int ll = id_card_no.length();
			char[] c = new char[ll-2];
			for (int i = 0; i < ll - 2; i++) {
				c[i] = '*';
			}
			
	        id_card.setText(id_card_no.substring(0, 1)+new String(c)+id_card_no.substring(ll-1,ll));
	        // Replaces only the first character of the name, so "ABC" is shown as "*BC".
	        real_name_tv.setText( "*"+real_name.substring(1));
	        bank_info_tv.setText(bank_name);
	        int l=card_no.length();
	        // Keeps all but the last eight digits, four stars, then the last four:
	        // "1234567812345678" shows as "12345678****5678".
	        bank_card_tv.setText(card_no.substring(0, l-8)+"****"+card_no.substring(l-4,l));
	        phone_et = (PhoneNumEditView)findViewById(R.id.phone_et);
	        ident_no_et = (EditText)findViewById(R.id.ident_no_et);
		}else {
			
		 setContentView(R.layout.pay_card_info_layout);
        TextView bank_info_tv=(TextView)findViewById(R.id.bank_info_tv);
        TextView bank_card_tv=(TextView)findViewById(R.id.bank_card_tv);
        TextView phone_tv = (TextView)findViewById(R.id.phone_tv);

        bank_info_tv.setText(bank_name);
        int l=card_no.length();
        bank_card_tv.setText(card_no.substring(0, l-8)+"****"+card_no.substring(l-4,l));	
        phone_tv.setText(phoneNum);
        
        name_et = (EditText)findViewById(R.id.name_et);
        ident_no_et = (EditText)findViewById(R.id.ident_no_et);
		}
        Button back=(Button)findViewById(R.id.top_bar_cancel_webbank_pay);
		back.setText(R.string.back);
		back.setOnClickListener(backOnClickListener);
		
        cvn_card_et = (EditText)findViewById(R.id.cvn_card_et);
        date_limit_et = (EditText)findViewById(R.id.date_limit_et);
        pay_pwd_et = (EditText)findViewById(R.id.pay_pwd_et);
        pay_amount_et = (EditText)findViewById(R.id.pay_amount_et);
        
        // For dr_cr "1" the CVN, validity and amount inputs are hidden and the password input
        // shown; other values keep the layout's defaults.
        if (dr_cr.equals("1")) {               //储蓄卡
	        cvn_card_et.setVisibility(View.GONE);
	        date_limit_et.setVisibility(View.GONE);
	        pay_pwd_et.setVisibility(View.VISIBLE);
	        pay_amount_et.setVisibility(View.GONE);
        }
        
        verfiy_code_et = (EditText)findViewById(R.id.verfiy_code_et);
		TextView tv=(TextView)findViewById(R.id.agree_and_pay_tv);
		// Checks inputs in order (name only when not "4", CVN and validity only for dr_cr "2",
		// then code, then password) and stops at the first empty one; only then is verify()
		// started.
		tv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				
				if (!"4".equals(cardIdentification)) {
					if (TextUtils.isEmpty(name_et.getText().toString())) {
						Util.showMsg(NoIdentificationCardInfo.this, "请输入姓名");
						return;
					}
				}
					
				if (TextUtils.isEmpty(ident_no_et.getText().toString())) {
					Util.showMsg(NoIdentificationCardInfo.this, "请输入身份证");
					return;
				}
				
				if (dr_cr.equals("2")) {
					if (TextUtils.isEmpty(cvn_card_et.getText().toString())) {
						Util.showMsg(NoIdentificationCardInfo.this, "请输入卡背面后三位数字");
						return;
					}
					
					if (TextUtils.isEmpty(date_limit_et.getText().toString())) {
						Util.showMsg(NoIdentificationCardInfo.this, "请输入信用卡有效期");
						return;
					}
				}
				
				if (verfiy_code_et.getText().toString().equals("")) {
					Util.showMsg(NoIdentificationCardInfo.this, "请输入验证码");
				}else {
					 if (TextUtils.isEmpty(pay_pwd_et.getText().toString())) {
						 Util.showMsg(NoIdentificationCardInfo.this, "请先输入翼支付密码");
						return;
					}
					 
					// Setting the stop flag makes the next tick in mHandler reset the code button.
					if (mCountThread != null && mCountThread.isAlive()) {
						mRunnable.stopCount(true);
					}
					
				   verifyCode=verfiy_code_et.getText().toString();     
                   verify();

				}
			}
		});
		
		TextView agree_pay_tv = (TextView) findViewById(R.id.agree_pay_tv);
		agree_pay_tv.getPaint().setAntiAlias(true);
		agree_pay_tv.getPaint().setUnderlineText(true);
		agree_pay_tv.setTextColor(Color.BLUE);
		agree_pay_tv.setOnClickListener(toProtolListenr);
		
		getCode = (Button) findViewById(R.id.get_code_button);
		getCode.setOnClickListener(getCodeBtnOnClickListener);
		
	}
	
	/**
	 * 监听返回
	 */
	private  final  View.OnClickListener backOnClickListener =new View.OnClickListener(){
		public void onClick(View arg0) {
			finish();
		}
	};
	
	/**
	 * 监听代扣协议
	 */
	private final View.OnClickListener toProtolListenr = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent i = new Intent(NoIdentificationCardInfo.this,
					Protocol.class);
			startActivity(i);
		}
	};
	
	/**
	 * 监听获取按钮
	 */
	private final View.OnClickListener getCodeBtnOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			// Requires a name when not "4", and an ID of at least 12 characters; for "4" the ID
			// must equal the known one ignoring case and a phone must be typed.
			if (!cardIdentification.equals("4")) {
				if (TextUtils.isEmpty(name_et.getText().toString())) {
					Util.showMsg(NoIdentificationCardInfo.this, "请先输入姓名");
					return;
				}
			}
				
			if (!TextUtils.isEmpty(ident_no_et.getText().toString()) && ident_no_et.getText().toString().length() >= 12) {
				
				if (cardIdentification.equals("4") && !(ident_no_et.getText().toString().equalsIgnoreCase(id_card_no))) {
					Util.showMsg(NoIdentificationCardInfo.this, "身份证不匹配");
					return;
				}
				
				if (cardIdentification.equals("4")) {
					 
					phoneNum = phone_et.getText().toString();
					if (TextUtils.isEmpty(phoneNum)) {
						Util.showMsg(NoIdentificationCardInfo.this, "请先输入手机号");
						return;
					}
				}
				
				// Upper-cases a lowercase x; this value is what goes into the encrypted card
				// string and, for "4" cards, what bind() and shortcutPay() send later.
				id_card_no = ident_no_et.getText().toString().replace("x", "X");
				
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				String cardEncryptInfo = "";
				
				// 3des加密cardEncryptInfo
				if ("1".equals(dr_cr)) {
					// Card data as a query string; for dr_cr "1" cvv2 and validate are empty, and
					// for any other dr_cr than "1" or "2" the string stays "".
					cardEncryptInfo = "cardNo=" + card_no + "&cvv2=&validate=&certNo="
							+ id_card_no + "&certType=01";
				} else if ("2".equals(dr_cr)) {
					
					if (TextUtils.isEmpty(cvn_card_et.getText().toString())) {
						Util.showMsg(NoIdentificationCardInfo.this, "请输入信用卡背面三位数字");
						return;
					}
					
					if (TextUtils.isEmpty(date_limit_et.getText().toString())) {
						Util.showMsg(NoIdentificationCardInfo.this, "请输入信用卡有效期");
						return;
					}
					
					cardEncryptInfo = "cardNo=" + card_no + "&cvv2=" + cvn_card_et.getText().toString()
							+ "&validate=" + date_limit_et.getText().toString()
							+ "&certNo=" + id_card_no + "&certType=01";
					
				}
				
				// Disabled until a reply comes back; it is re-enabled on an error reply or when
				// the countdown resets it.
				getCode.setEnabled(false);
				
				try {
					// Encrypted with the KEY from the extras; on failure the error is only printed
					// and descardEncryptInfo keeps its earlier value.
					descardEncryptInfo = ThreeDes.desEncrypt(cardEncryptInfo,
							mParamBundle.getString("KEY"));
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				try {
					params = FastPayment.getAgreeBtnData(mParamBundle, bankCode, phoneNum, descardEncryptInfo);
					// Reads index 2 of the list built by FastPayment.getAgreeBtnData, so it relies
					// on that list's order; any exception here is ignored and the request still
					// goes out.
					verifyCodeReqTime = params.get(2).getValue();
				} catch (Exception e) {
				}
			
				Util.httpRequest2(NoIdentificationCardInfo.this, getVerifyCode,
						agreeBtnHandler, params);	
			}else {
				Util.showMsg(NoIdentificationCardInfo.this, "身份证填写有误");
			}
			
		}
	};
	
	/**
	 * 获取短信验证码结果
	 */
	private final Handler agreeBtnHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A reply "000000|02:12345" splits into "000000" and "02:12345", then into tag "02"
			// and flag "12345". First fields other than the two checked change nothing.
			String[] values = (msg.obj.toString()).split("\\|"); // 000000|02:12345
			if (values[0].equals("000000")) { // 验证码发成功，启动定时器，重新获取
				String[] data = values[1].split("\\:");
				if(data[0].equals("02"))
				{
					isFlag = true;
					verifyCodeFlag = data[1];
				}
				
				Toast.makeText(
						NoIdentificationCardInfo.this,
						getResources().getString(
								R.string.verify_code), Toast.LENGTH_LONG)
						.show();
				// A new runnable and thread start on each successful request; mRunnable then
				// points to the newest one.
				mRunnable = new ExecuteRunnable();
				mCountThread = new Thread(mRunnable);
				mCountThread.start();
			} else if (values[0].equals("999999")) {
				getCode.setEnabled(true);
				// Shows the text after the colon in the second field.
				Util.showMsg(NoIdentificationCardInfo.this,
						values[1].split("\\:")[1]);
			}
		}
	};
	
	/**
	 *  验证码倒计时
	 */
	private final Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// Runs on the main thread for each tick: at EXTRA_TIME or after a stop it restores the
			// button, otherwise it counts one more and shows the seconds left, so the first tick
			// shows "59".
			switch (msg.what)
			{
			case EXTRA_TIME_FLAG:
				if(mCount == EXTRA_TIME)
				{
					getCode.setEnabled(true);
					getCode.setText(R.string.get_pwd);
				}
				else if(mRunnable.mStop)
				{
					mCount = 0;
					getCode.setEnabled(true);
					getCode.setText(R.string.get_pwd);
				}
				else
				{
					mCount++;
					getCode.setText((EXTRA_TIME - mCount) + "");
				}
				break;
			}
		}
	};
	
	/**
	 * 线程处理
	 */
	private class ExecuteRunnable implements Runnable
	{
		/**
		 * Written from the main thread by stopCount and read both by the counting loop and by
		 * mHandler.
		 */
		private  boolean mStop=false;

		public void stopCount(boolean stop)
		{
			mStop = stop;
		}
		public void run()
		{
			// Resets the count, then sleeps a second and posts a tick until mCount, which only
			// mHandler advances, reaches EXTRA_TIME or a stop is requested. An interrupt is only
			// printed and the loop goes on.
			mCount = 0;
			while((mCount < EXTRA_TIME) && !mStop)
			{
				try
				{
					Thread.sleep(1 * 1000);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				mHandler.sendEmptyMessage(EXTRA_TIME_FLAG);
			}
		}
	}
	
	/**
	 * 
	 * 校验验证码
	 */
	private void verify() {
		 String encodedString=""; 
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// For "4" the phone comes from the input and an empty one stops here.
		if (cardIdentification.equals("4")) {
			 
			phoneNum = phone_et.getText().toString();
			if ("".equals(phoneNum)) {
				Util.showMsg(NoIdentificationCardInfo.this, "请输入手机号");
				return;
			}
		}
		
		// Parameters are added only when a phone is known.
		if (!phoneNum.equals("")) {
		
		params.add(new BasicNameValuePair("merId", mParamBundle.getString("MERCHANTID")));
		params.add(new BasicNameValuePair("merPsw", mParamBundle.getString("MERCHANTPWD")));
		params.add(new BasicNameValuePair("reqNo", verifyCodeReqTime));
		params.add(new BasicNameValuePair("bankCode", bankCode));

		BCDebug.logd("bankCode2" + bankCode);
		params.add(new BasicNameValuePair("verifyCode", verifyCode));
		params.add(new BasicNameValuePair("verifyCodeFlag", verifyCodeFlag));	
		params.add(new BasicNameValuePair("phone", phoneNum));
		params.add(new BasicNameValuePair("key", mParamBundle.getString("KEY")));
			try {
				// The digest covers every parameter above, key included; mac and cardEncryptInfo
				// are added after it and so are not part of it.
				encodedString = CryptTool.md5Digest(Util
						.getMacString(params));
			} catch (Exception e) {
				e.printStackTrace();
			}

		params.add(new BasicNameValuePair("mac", encodedString));
		params.add(new BasicNameValuePair("cardEncryptInfo", descardEncryptInfo));
		
		}

		Util.httpRequest2(NoIdentificationCardInfo.this,
				checkCodeUrl, checkHandler, params);	
	}
	
	/**
	 * 短信验证结果
	 */
	Handler checkHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			String string = msg.obj.toString();
			BCDebug.logd("短信验证码验证结果：" + string);
			String[] str = string.split("\\|");
			// "000000" moves on to the password check; "999999" clears the code input and shows
			// the text after the colon.
			if (str[0].equals("000000")) {
				pwdauth();
			} else if (str[0].equals("999999")) {
				verfiy_code_et.setText("");
				Util.showMsg(NoIdentificationCardInfo.this,
						str[1].split("\\:")[1]);
			}
		}
	};
	
	/**
	 * 密码校验
	 */
	private void pwdauth() {

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Unlike the other steps this request uses upper-case parameter names.
		params.add(new BasicNameValuePair("MERCHANTID", mParamBundle.getString("MERCHANTID")));
		params.add(new BasicNameValuePair("PRODUCTNO", productNo));
		try {
			
			if (pay_pwd_et.getText().toString().equals("")) {
				Util.showMsg(NoIdentificationCardInfo.this, "请输入密码");
				return;
			}
			   	
			// The password is encrypted with KEY, then the MAC is taken over MERCHANTID,
			// PRODUCTNO, TXNPASSWD and KEY and added last. If anything throws, the request is
			// still sent with the parameters added so far.
			String encryptStr=ThreeDes.desEncrypt(pay_pwd_et.getText().toString(), mParamBundle.getString("KEY"));
			params.add(new BasicNameValuePair("TXNPASSWD", encryptStr));
			params.add(new BasicNameValuePair("KEY", mParamBundle.getString("KEY")));
			String encodedString = CryptTool.md5Digest(Util
					.getMacString(params));
			params.add(new BasicNameValuePair("MAC", encodedString));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Util.httpRequest2(NoIdentificationCardInfo.this, pwdAuthUrl, payPwdAuthHandler, params);

	}
	
	/**
	 * 密码校验结果
	 * */
	private final Handler payPwdAuthHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String str = msg.obj.toString();
			BCDebug.logd("密码验证结果：" + str);
			// This reply uses "&" instead of "|": a first field of "00" goes on to bind(), and a
			// reply like "01&msg" shows "msg".
			if (str.split("\\&")[0].equals("00")) {
				bind();
			} else if (!str.equals("")
					&& str.contains("&")) {
				Util.showMsg(NoIdentificationCardInfo.this, str.split("&")[1]);
			}
		}
	};
	
	/**
	 * 绑卡及绑定结果
	 */
	private void bind() {
		// For dr_cr "1" no CVN or validity is sent; otherwise both come from the inputs.
		if (dr_cr.equals("1")) {          
			cvn = "";
			date_limit = "";
		} else {
			cvn = cvn_card_et.getText().toString();
			date_limit = date_limit_et.getText().toString();
		}
		
		// When not "4" the name and ID are read again from the inputs, here without the x
		// normalization; for "4" the phone is read again.
		if (!cardIdentification.equals("4")) {
			real_name = name_et.getText().toString();
			id_card_no = ident_no_et.getText().toString();
		}else{
			 phoneNum = phone_et.getText().toString();	
		}
				
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		List<NameValuePair> params2 = new ArrayList<NameValuePair>();
		String encodedString = "";
		String des3 = "";
		
		if (!phoneNum.equals("")) {
			
		params.add(new BasicNameValuePair("merId", mParamBundle.getString("MERCHANTID")));
		params.add(new BasicNameValuePair("merPsw", mParamBundle.getString("MERCHANTPWD")));
		params.add(new BasicNameValuePair("phone", phoneNum));
		params.add(new BasicNameValuePair("phoneValidCode", verifyCode));
		params.add(new BasicNameValuePair("transNo", mParamBundle.getString("ORDERREQTRANSEQ")));
			try {
			
				// The plain text carries the key itself and is then encrypted with the same key
				// into deductBankInfo.
				String plainInfo="productNo="+productNo+"&cardName="+real_name+"&cardCode="+id_card_no+"&bankcardNo="+card_no+
				"&cvv2="+cvn+"&cardvalidity="+date_limit+"&transNo="+mParamBundle.getString("ORDERREQTRANSEQ")+
				"&bindingFlag="+verifyCodeFlag+"&key="+mParamBundle.getString("KEY");
				des3 = ThreeDes.desEncrypt(plainInfo, mParamBundle.getString("KEY"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				// The MAC is computed over this separate list (merId, merPsw, type, transNo,
				// phone, phoneValidCode, key), so deductBankInfo is not covered by it.
				params2.add(new BasicNameValuePair("merId", mParamBundle.getString("MERCHANTID")));
				params2.add(new BasicNameValuePair("merPsw", mParamBundle.getString("MERCHANTPWD")));
				params2.add(new BasicNameValuePair("type", "1"));
				params2.add(new BasicNameValuePair("transNo", mParamBundle.getString("ORDERREQTRANSEQ")));
				params2.add(new BasicNameValuePair("phone", phoneNum));
				params2.add(new BasicNameValuePair("phoneValidCode", verifyCode));
				params2.add(new BasicNameValuePair("key", mParamBundle.getString("KEY")));
				encodedString = CryptTool.md5Digest(Util
						.getMacString(params2));
			} catch (Exception e) {
				e.printStackTrace();
			}

		params.add(new BasicNameValuePair("deductBankInfo", des3));
		params.add(new BasicNameValuePair("type", "1"));
		params.add(new BasicNameValuePair("mac", encodedString));
		}
		
		Util.httpRequest2(NoIdentificationCardInfo.this, bindUrl, bindHandler, params);

	}	
	
	/**
	 * 绑卡结果
	 * */
	@SuppressLint("HandlerLeak")
	Handler bindHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			String string = msg.obj.toString();
			BCDebug.loge("绑卡结果：" + string);
			String[] str = string.split("\\|");
			// "000000" starts the quick payment, whose exceptions are only printed; "999999" shows
			// the text after the colon.
			if (str[0].equals("000000")) {
				try {
					shortcutPay();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if (str[0].equals("999999")) {
				Util.showMsg(NoIdentificationCardInfo.this,
						str[1].split("\\:")[1]);
			}
		}
	};	
	
	
	/**
	 * 快捷支付
	 */
    private void shortcutPay() throws Exception
    {
    	// Uses cvn and date_limit set by bind(), so this only makes sense after a bind reply.
    	RechargeItem rItem=new RechargeItem();        //> 银行卡相关属性设置
    	rItem.setbCard(card_no);
    	rItem.setbCode(bankCode);
    	rItem.setBindFag(verifyCodeFlag);
    	rItem.setbName(bank_name);
		rItem.setCvv(cvn);
		rItem.setUid(id_card_no);
		rItem.setuName(real_name);
		rItem.setValid(date_limit);
    	
		orderId=mParamBundle.getString("ORDERSEQ"); //> 设置订单号
		
		// The amount is money turned into a string; the reply is handled by shortcutPayHandler.
		FastPayment.sendshortcutPayRequest(NoIdentificationCardInfo.this, mParamBundle.getString("MERCHANTID"),
				mParamBundle.getString("MERCHANTPWD"), productNo, orderId, money+"", "1", rItem, shortcutPayHandler,mParamBundle);
    }
    
    /**
     * 快捷支付结果
     */
    private final Handler shortcutPayHandler = new Handler()
	{
		@SuppressWarnings("boxing")
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			String string = msg.obj.toString();
			BCDebug.loge("绑卡支付结果：" + string);
			String[] str = string.split("\\|");
			// Any reply whose first field is not "000000" counts as failure; either way the
			// activity finishes and hands the result to its caller.
			if (str[0].equals("000000"))
			{
				setResult(RESULT_OK, new Intent().putExtra("pay_state", "success"));
			} 
			else
			{
				setResult(RESULT_CANCELED, new Intent().putExtra("pay_state", "fail"));
			}
			finish();
		}
	};
    
}
