/*
 * Collects a new bank card to bind for the account in the ACCOUNTID extra. onCreate first queries
 * the account's real-name info; CardIdentifyHandler parses the reply into authentication,
 * id_card_no and real_name and only then calls initView, which creates the card field and the
 * buttons. "Next" runs getCardInfo, which checks the number against already bound card suffixes
 * and queries the card BIN. getDrCr then either rejects the card or starts
 * NoIdentificationCardInfo for a result, forwarding the identity fields and all original extras.
 * onActivityResult closes this screen only on an explicit success or fail state.
 */
package com.evlevio.bestpayplugin.fasterpay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evlevio.bestpayplugin.BCDebug;
import com.evlevio.bestpayplugin.CryptTool;
import com.evlevio.bestpayplugin.R;
import com.evlevio.bestpayplugin.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 输入卡界面
 *
 *
 */
public class InputCardActivity extends Activity {

    private Bundle mParamsBundle;
    /**
     * Taken from ACCOUNTID; shown in the title and forwarded as productNo.
     */
    private String phoneNum;
    private EditText et;

    /**
     * Handles the card BIN reply; msg.obj must be non-null because toString is called on it.
     */
    @SuppressLint("HandlerLeak")
	Handler cardInfohandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String response = msg.obj.toString();
            BCDebug.logd("获取用户信息：" + response);
            getDrCr(response);
        }
    };
    /**
     * Set by getCardInfo with spaces stripped, then read back by getDrCr when the BIN reply
     * arrives.
     */
    private String cardNo;
    // 无实名信息（"999999"）时为空：由用户填写姓名与身份证
    private String authentication = "";
    private String id_card_no;
    private String real_name;
    /**
     * Cards already bound, from the optional "bindCards" extra; may be null, and every use checks
     * for that.
     */
    private ArrayList<ContentValues> mBindCardsList;
    private String bankcode;

    public static final int REQUEST_BINDCARD_CODE = 10;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.pay_input_card_layout);
        mParamsBundle = getIntent().getExtras();
        phoneNum = mParamsBundle.getString("ACCOUNTID");
        mBindCardsList = getIntent().getParcelableArrayListExtra("bindCards");
        if(mBindCardsList!=null){
        	for (ContentValues values : mBindCardsList) {
        		BCDebug.logd("bind card:"+values.getAsString("BINDINGNAME"));
			}
        }
        // The card input UI is not wired until this query's reply reaches CardIdentifyHandler.
        getCardIdentify();
    }

    /**
     * 校验输入的卡号，未绑定过则查询卡BIN信息
     */
    private void getCardInfo() {
    	List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Removes the spaces shown in the field, e.g. "1234 5678" becomes "12345678", before any
        // length or suffix check.
        cardNo = et.getText().toString().replaceAll(" ", "");
        if (TextUtils.isEmpty(cardNo)) {
            Toast.makeText(this, "请输入银行卡", Toast.LENGTH_LONG).show();
        } else if(cardNo.length()<15){
        	Toast.makeText(this, "输入卡号有误,请重新输入", Toast.LENGTH_LONG).show();
        } else{
        	if(mBindCardsList!=null){
        		for (ContentValues mBindCard : mBindCardsList) {
        			BCDebug.logd("bind card suffix:"+mBindCard.getAsString("CARDNOSUFFIX"));
        			// A match on the stored tail alone counts as bound, e.g. suffix "5678" matches
        			// any entered number ending in 5678.
        			if (cardNo.endsWith(mBindCard.getAsString("CARDNOSUFFIX"))) {
        				Toast.makeText(this, "亲，该卡已经绑定过，请选择其他银行卡进行绑定", Toast.LENGTH_LONG).show();
        				return;
					}
        		}
        	}
        	// The BIN query sends only the card number, with no MAC.
        	params.add(new BasicNameValuePair("bankCardNo", cardNo));
            Util.httpRequest2(this, "https://gateway.payment.example/merchantQueryCardBin", cardInfohandler,
                    params);
        }
    }

    /**
     * 显示用户信息
     */
    Handler CardIdentifyHandler = new Handler() {
        // Success is any reply containing "000000"; "999999" anywhere means no real-name record,
        // so the identity fields keep their defaults ("" and null).
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            String info = msg.obj.toString();
            BCDebug.logd("用户信息：" + info);
            if (info.contains("000000")) {
                if (!info.contains("999999")) {
                    // Expected layout is "prefix|idNo,name,flag"; e.g. "000000|ID,NAME,4" gives
                    // id_card_no "ID", real_name "NAME" and authentication "4". Fewer than three
                    // comma fields, or no "|", throws.
                    String[] splitStr = info.split(",");
                    id_card_no = splitStr[0].split("\\|")[1]; // 身份证号
                    authentication = splitStr[2]; // 实名认证标识
                    real_name = splitStr[1];
                }

                // Runs for both success cases; in the "999999" case it receives the empty default.
                initView(authentication);
            } else {
                Toast.makeText(InputCardActivity.this,
                        getString(R.string.query_user_info_error), Toast.LENGTH_LONG).show();
                // Any failed identity query closes the screen, since the card UI cannot be set up
                // without it.
                finish();
            }
        }
    };

    private void getCardIdentify() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair("merId", mParamsBundle
                .getString("MERCHANTID")));
        params.add(new BasicNameValuePair("merPsw", mParamsBundle
                .getString("MERCHANTPWD")));
        params.add(new BasicNameValuePair("productNo", mParamsBundle
                .getString("ACCOUNTID")));
        params.add(new BasicNameValuePair("reqDate", mParamsBundle
                .getString("ORDERTIME")));
        // If the digest throws, the request is still sent, with an empty mac.
        String encodedString = "";
        try {
            // the MAC key signs the request but is not sent
            encodedString = CryptTool
                    .md5Digest(Util.getMacString(params) + "&key=" + mParamsBundle.getString("KEY"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // Added after the digest, so type is sent but not signed.
        params.add(new BasicNameValuePair("type","02"));
        params.add(new BasicNameValuePair("mac", encodedString));
        Util.httpRequest2(this, "https://gateway.payment.example/queryBindInfoByProductNo", CardIdentifyHandler,
                params);
    }

    private void initView(String authentication) {

        // Flag "4" hides the support panel; any other value, including the empty "no record" flag,
        // shows the panel, the title and the phone number.
        if (authentication.equals("4")) {
            LinearLayout ll = (LinearLayout) findViewById(R.id.card_support);
            ll.setVisibility(View.GONE);
        } else {
            LinearLayout ll = (LinearLayout) findViewById(R.id.card_support);
            ll.setVisibility(View.VISIBLE);
            View view = findViewById(R.id.title_layout);
            view.setVisibility(View.VISIBLE);

            TextView tv = (TextView) findViewById(R.id.phone_tv);
            tv.setText(phoneNum);
        }
        // et is first assigned here, and the "next" listener is attached only after it, so
        // getCardInfo never runs with a null field.
        et = (EditText) findViewById(R.id.card_no);
        Util.bankCardNumAddSpace(et);
        TextView next_tv = (TextView) findViewById(R.id.to_cardinfo);
        next_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                getCardInfo();
            }
        });
        Button to_card_list = (Button) findViewById(R.id.to_list);
        to_card_list.setText(Html.fromHtml("<u>查看银行支持列表</u>"));
        to_card_list.setTextColor(Color.BLUE);
        to_card_list.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                toCardList();
            }
        });
        Button back = (Button) findViewById(R.id.cancel);
        back.setOnClickListener(backOnClickListener);

    }

    /**
     * 返回按钮
     */
    private final View.OnClickListener backOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            System.out.println("inputccccc+");
            finish();
        }
    };
    /**
     * 根据response，获取对应信息
     */

    private void getDrCr(String response) {
        // A "9999" or empty reply means the BIN lookup failed; a non-empty reply without "&" gets
        // no feedback at all.
        if ("9999".equals(response.trim())
                || TextUtils.isEmpty(response)) {
            Toast.makeText(this,
                    getResources().getString(R.string.query_card_bin_error),
                    Toast.LENGTH_LONG).show();
        } else {
            if (response.contains("&")) {
                if (response.equals("9999")
                        || response.equals("")) {
                    Toast.makeText(
                            this,
                            getResources().getString(
                                    R.string.query_card_bin_error), Toast.LENGTH_LONG)
                            .show();
                } else {
                    // Fields are [0] card kind ("1" is debit, anything else credit), [1] bank
                    // code, [2] bank name, [3] "N" if quick pay is unsupported. For example,
                    // "1&B01&Name&Y" launches the next screen with dr_cr "1". Fewer than four
                    // fields throws.
                    String[] drCr = response.split("&");
                    if ("N".equals(drCr[3])) {
                        // 该银行卡不支持快捷支付
                        String drcrTmp;
                        if ("1".equals(drCr[0]))
                            drcrTmp = drCr[2]
                                    + getString(R.string.jiejika);
                        else
                            drcrTmp = drCr[2]
                                    + getString(R.string.creditcard);
                        Toast.makeText(
                                this,
                                getResources()
                                        .getString(
                                                R.string.not_support_card,
                                                drcrTmp), Toast.LENGTH_LONG).show();
                        // Clears the rejected number so the user can type another.
                        et.setText("");
                    } else {
                        Intent intent = new Intent(this,
                                NoIdentificationCardInfo.class);
                        intent.putExtra("cardIdentification",
                                authentication); // 实名认证标识
                        intent.putExtra("dr_cr", drCr[0]);

                        intent.putExtra("cardNo", cardNo);
                        intent.putExtra("bankCode", drCr[1]);
                        intent.putExtra("bankName", drCr[2]);
                        intent.putExtra("productNo", phoneNum);// 用户手机号
                        intent.putExtra("idCardNo", id_card_no);
                        intent.putExtra("realName", real_name);
                        // Appends the original extras so the next screen also receives the
                        // merchant, key and order data.
                        intent.putExtras(mParamsBundle);
                        // The outcome comes back through onActivityResult under
                        // REQUEST_BINDCARD_CODE.
                        startActivityForResult(intent, REQUEST_BINDCARD_CODE);
                    }
                }
            }
        }

    }

    /**
     * 点击“查看银行支持列表”事件 显示银行支持列表
     */
    private void toCardList() {
        Intent i = new Intent(this, CardListActivity.class);
        // Forwards the extras so CardListActivity.getMerchantId finds MERCHANTID.
        i.putExtras(mParamsBundle);
        startActivity(i);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Results that lack the expected pay_state, such as OK without "success", leave this
    	// screen open for another attempt.
    	if (requestCode == REQUEST_BINDCARD_CODE) {
    		if (resultCode == RESULT_OK) {
    			if (data != null) {
					String pay_state = data.getStringExtra("pay_state");
					if ("success".equals(pay_state)) {
						setResult(RESULT_OK, new Intent());
						finish();
					}
				}
			} else if (resultCode == RESULT_CANCELED) {
				if (data != null) {
					String pay_state = data.getStringExtra("pay_state");
					if ("fail".equals(pay_state)) {
						setResult(RESULT_CANCELED, new Intent());
						finish();
					}
				}
			}
    	}
    }

}
