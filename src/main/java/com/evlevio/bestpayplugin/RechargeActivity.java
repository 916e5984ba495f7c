/*
 * Runs a recharge screen for the account whose ID arrives as the UID extra, in one of three modes
 * chosen by the pageType extra: a prepaid card paid by number and password, a saved shortcut card
 * paid with a six-digit password, or a WAP bank page for bankCode UPQP or PSBC_C. Each step sends
 * an asynchronous request, and a Handler reads the reply from msg.obj as text and starts the next
 * step. The chain runs from the next button through checkInput, an optional card or password
 * check, getOrder and orderHandler, then on to pay, shortcutPay, the UPQP task or wapPay. Fields
 * carry state between steps: orderId from getOrder feeds every later request, moneyLimit from the
 * limit replies caps the amount in checkInput, and orderMoney is set on click and read after the
 * password check. A successful step opens a result or web screen, and onActivityResult closes this
 * screen when that screen returns RESULT_OK.
 */
package com.evlevio.bestpayplugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlevio.bestpayplugin.activity.BankCardPaymentActivity_;
import com.evlevio.bestpayplugin.model.RechargeItem;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RechargeActivity extends Activity {

    /**
     * Mode taken from the pageType extra; only YICARDPAY, SHORTCUTPAY and WAPPAY are acted on. The
     * extra must be present, because init calls equals on it.
     */
    private String type = "";
    private EditText accountId;
    private EditText secondItem;
    private EditText thirdItem;
    /**
     * Account ID from the UID extra; it is shown read-only in accountId and sent as the account in
     * limit, order and payment requests.
     */
    private String id = "";
    /**
     * Card balance parsed from the AVAILBALANCE tag in checkHandler. orderHandler and
     * cardPayHandler divide it by 100 for the amount paid and shown, so 12345 becomes 123.45.
     */
    private double availBalance = 0;
    /**
     * Order number, taken from element 0 of what Util.getOrderValuePair returns. pay and wapPay
     * send its first 14 characters as the order time, so it must be at least 14 characters long.
     */
    private String orderId = "";
    /**
     * Saved card, read from the RechargeItem extra and used only in SHORTCUTPAY mode.
     */
    private RechargeItem rItem = null;
    /**
     * WAPPAY gateway code from the bankCode extra; only UPQP and PSBC_C change the title, the cap,
     * the order endpoint and the payment route.
     */
    private String bankCode = "";
    private TextView supplementTextView;
    /**
     * Amount in hundredths, rounded half up. It is set on click for the non-card modes and read
     * later by the WAPPAY getOrder call and by payPwdAuthHandler.
     */
    private String orderMoney = "";
    /**
     * Default caps, used when no limit text has arrived and moneyLimit is still empty.
     */
    private static final int shortCutMax = 500;
    private static final int yiCardMax = 1000;
    private static final int upqpMax = 49999;
    private static final int postMax = 50000;
    private TextView bankline;
    private TextView rechargeTitle;
    private RelativeLayout cardMoneyInputLayout;
    private EditText cardMoneyEtext;
    /**
     * Two-decimal formatter for amounts, e.g. 5 gives "5.00" and 1000 gives "1000.00".
     */
    private final DecimalFormat df1 = new DecimalFormat("#0.00");
    /**
     * Cap that checkInput sets just before it calls checkInputMoney; it has no meaning outside
     * that pair of calls.
     */
    private double temp = 0;
    private TextView showmomyannotion;
    /**
     * Set for every WAPPAY page, whatever bankCode is; onActivityResult uses it to return UPQPCODE
     * instead of RESULT_OK.
     */
    private Boolean isUPQP = false;
    private final int UPQPCODE = 99;
    private TextView showmomyannotion1;
    private Button nextBtn;
    /**
     * Per-transaction cap as text, filled by whichever limit handler replies last; empty means no
     * reply has supplied one.
     */
    private String moneyLimit = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge_activity);
        type = getIntent().getStringExtra("pageType");
        id = getIntent().getStringExtra("UID");
        Button cancelBtn = (Button) findViewById(R.id.quickpay_top_bar_cancel);
        cancelBtn.setOnClickListener(cancelBtnOnClickListener);
        // init needs type and id already read, because it branches on type and puts id into
        // accountId.
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        nextBtn = (Button) findViewById(R.id.next_btn);
        nextBtn.setOnClickListener(nextBtnOnClickListener);
        rechargeTitle = (TextView) findViewById(R.id.recharge_title);
        accountId = (EditText) findViewById(R.id.account_id_etext);
        bankline = (TextView) findViewById(R.id.card_shwo_line_bank);
        accountId.setText(id);
        accountId.setEnabled(false);
        secondItem = (EditText) findViewById(R.id.second_item_etext);
        thirdItem = (EditText) findViewById(R.id.third_item_etext);
        showmomyannotion = (TextView) findViewById(R.id.card_money_show_annation);
        showmomyannotion1 = (TextView) findViewById(R.id.card_money_show_annation1);
        TextView secondItemTextView = (TextView) findViewById(R.id.second_item);
        TextView thirdItemTextView = (TextView) findViewById(R.id.third_item);
        // Length caps: amount text up to 8 characters, password 6, card number 16. The password
        // cap goes on thirdItem in every mode.
        InputFilter[] moneyfilter = new InputFilter[] { new InputFilter.LengthFilter(8) };
        InputFilter[] pwdfilter = new InputFilter[] { new InputFilter.LengthFilter(6) };
        InputFilter[] cardIDfilter = new InputFilter[] { new InputFilter.LengthFilter(16) };
        thirdItem.setFilters(pwdfilter);
        supplementTextView = (TextView) findViewById(R.id.supplement_text);
        
        // Prepaid-card mode: the second field holds the card number and the third holds the masked
        // password. The radio group chooses between paying the whole balance and typing an amount.
        if (type.equals("YICARDPAY")) {// 翼支付卡
            secondItem.setInputType(InputType.TYPE_CLASS_NUMBER);
            thirdItem.setInputType(InputType.TYPE_CLASS_NUMBER);
            thirdItem.setTransformationMethod(PasswordTransformationMethod.getInstance());
            rechargeTitle.setText(getResources().getString(R.string.yi_recharge_title_text));
            RadioGroup rg = (RadioGroup) findViewById(R.id.card_money_rg);
            rg.setVisibility(View.VISIBLE);
            cardMoneyInputLayout = (RelativeLayout) findViewById(R.id.card_money_input_layout);
            cardMoneyEtext = (EditText) findViewById(R.id.card_money_etext);
            secondItem.setFilters(cardIDfilter);
            cardMoneyEtext.setFilters(moneyfilter);
            rg.setOnCheckedChangeListener(payMoneySelected);
            accountId.setPadding(20, 0, 0, 0);
            // Starts the limit request straight away; cardHandler fills the amount note from the
            // reply.
            Util.tipLimit(this, "01", id, "BESTCARD", cardHandler);
        } else if (type.equals("SHORTCUTPAY")) {// 快捷卡
            rItem = (RechargeItem) getIntent().getSerializableExtra("RechargeItem");
            TextView bankAndId=(TextView)findViewById(R.id.s_id_text);
            bankAndId.setVisibility(View.VISIBLE);
            // Builds the label from the bank name cut before 快捷 plus the last four card digits,
            // e.g. name "ABC快捷" and card "6222000011112222" give "ABC（尾号2222）". The name must
            // contain 快捷 and the card number must have at least four characters.
            String str=rItem.getbName().substring(0, rItem.getbName().indexOf("快捷"))+"（尾号"+rItem.getbCard().substring(rItem.getbCard().length()-4)+"）";
            bankAndId.setText(str);
            rechargeTitle.setText(getResources().getString(R.string.shortcut_title_value));
            secondItemTextView.setText(getResources().getString(R.string.recharge_money));
            secondItem.setHint(getResources().getString(R.string.recharge_mone_hint));
            secondItem.setFilters(moneyfilter);
            thirdItemTextView.setText(getResources().getString(R.string.pay_pwd));
            thirdItem.setHint(getResources().getString(R.string.pay_pwd_hint));
            thirdItem.setInputType(InputType.TYPE_CLASS_NUMBER);
            thirdItem.setTransformationMethod(PasswordTransformationMethod.getInstance());
            // The card query reply goes to cardInfohandler, which then asks for the limit that
            // fastHandler stores.
            getCardInfo(rItem.getbCard());
            showmomyannotion1.setVisibility(View.VISIBLE);
        } else if (type.equals("WAPPAY")) {// WAP（银联在线，POST）
            // WAP mode asks only for an amount. The password row is hidden, so checkInput skips
            // its password checks when type is WAPPAY.
            isUPQP = true;
            bankline.setVisibility(View.VISIBLE);
            bankline.setText("您将转入银联进行支付");
            RelativeLayout thirdrelativeLayout = (RelativeLayout) findViewById(R.id.third_item_layout);
            thirdrelativeLayout.setVisibility(View.GONE);
            bankCode = getIntent().getStringExtra("bankCode");
            secondItemTextView.setText(getResources().getString(R.string.recharge_money));
            secondItem.setHint(getResources().getString(R.string.recharge_mone_hint));
            secondItem.setFilters(moneyfilter);
            supplementTextView.setVisibility(View.VISIBLE);
            Util.tipLimit(this, "01", id, "UP", upHandler);
        }
    }

    private View.OnClickListener nextBtnOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // 关闭软键盘
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the soft keyboard before any message or new screen appears.
            im.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);

            try {
                // checkInput shows its own message and returns false on the first bad field, so
                // nothing is sent in that case.
                if (checkInput()) {
                    if (!type.equals("YICARDPAY")) {
                        // Empty text counts as "0". The amount is turned into hundredths, e.g.
                        // "12.345" becomes 1234.5, then 1235 after rounding half up.
                        String s = secondItem.getText().toString().equals("") ? "0" : secondItem
                                .getText().toString();
                        BigDecimal b = new BigDecimal(s);
                        orderMoney = b.multiply(new BigDecimal(100)).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
                    }
                    if (type.equals("YICARDPAY")) {
                        // GONE follows the rg_all choice: the card is queried first so that its
                        // whole balance can be ordered in checkHandler.
                        if (cardMoneyInputLayout.getVisibility() == View.GONE) {
                            List<NameValuePair> params = new ArrayList<NameValuePair>();
                            params.add(new BasicNameValuePair("CARDNO", secondItem.getText()
                                    .toString()));
                            params.add(new BasicNameValuePair("CARDPWD", thirdItem.getText()
                                    .toString()));
                            Util.httpRequest(
                                    RechargeActivity.this,
                                    "https://webpaywg.bestpay.com.cn/denselyqry.do", checkHandler,
                                    params);
                        } else if (cardMoneyInputLayout.getVisibility() == View.VISIBLE) {
                            // Typed-amount option: the amount is converted to hundredths, e.g.
                            // "12.5" becomes "1250", and ordered directly without a card query.
                            String s = cardMoneyEtext.getText().toString().equals("") ? "0"
                                    : cardMoneyEtext.getText().toString();
                            BigDecimal bd = new BigDecimal(s);
                            getOrder(bd.multiply(new BigDecimal(100)).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString());
                        }
                    } else if (type.equals("SHORTCUTPAY")) {
                        // Shortcut mode checks the payment password before any order is made;
                        // payPwdAuthHandler orders only on success.
                        List<NameValuePair> params = new ArrayList<NameValuePair>();
                        params.add(new BasicNameValuePair("MERCHANTID", "YOUR_MERCHANT_ID"));
                        params.add(new BasicNameValuePair("PRODUCTNO", accountId.getText()
                                .toString()));
                        // The password is 3DES-encrypted with the merchant key before it is sent.
                        String encryptStr = ThreeDes.desEncrypt(thirdItem.getText().toString(),
                                "YOUR_MERCHANT_KEY");
                        params.add(new BasicNameValuePair("TXNPASSWD", encryptStr));
                        params.add(new BasicNameValuePair("KEY", "YOUR_MERCHANT_KEY"));
                        // The MAC is an MD5 of the list as built up to this point, so adding a
                        // pair above this line changes the digest. MAC itself is appended
                        // afterwards and is not part of its own input.
                        String encodedString = CryptTool.md5Digest(Util.getMacString(params));
                        params.add(new BasicNameValuePair("MAC", encodedString));
                        Util.httpRequest(RechargeActivity.this,
                                "https://webpaywg.bestpay.com.cn/payPwdAuth.do", payPwdAuthHandler,
                                params);
                    } else if (type.equals("WAPPAY")) {
                        // WAP mode needs no pre-check and orders the amount computed above.
                        getOrder(orderMoney);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Util.showMsg(RechargeActivity.this,
                        getResources().getString(R.string.check_card_error));
            }
        }
    };

    /**
     * rg_all hides the amount input and both notes. rg_no_all shows the input with the fixed 1000
     * cap text, and shows the limit note only if cardHandler has filled it.
     */
    private RadioGroup.OnCheckedChangeListener payMoneySelected = new RadioGroup.OnCheckedChangeListener() {
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == R.id.rg_all) {
                cardMoneyInputLayout.setVisibility(View.GONE);
                supplementTextView.setVisibility(View.GONE);
                showmomyannotion.setVisibility(View.GONE);
            } else if (checkedId == R.id.rg_no_all) {
                cardMoneyInputLayout.setVisibility(View.VISIBLE);
                // df1.format(1000) gives "1000.00".
                supplementTextView.setText("单笔金额最高为" + df1.format(yiCardMax) + "元。");
                if (!showmomyannotion.getText().toString().equals("")) {
                    showmomyannotion.setVisibility(View.VISIBLE);
                }

            }
        }
    };
    
    /**
     * 获取快捷卡信息
     */
    private void getCardInfo(String cardNo) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("bankCardNo", cardNo));
        Util.httpRequest(this, "https://webpaywg.bestpay.com.cn/merchantQueryCardBin", cardInfohandler,
                params);
    }
    
    /**
     * A reply of "9999" shows the card-query error. A reply containing "&" passes its second field
     * to Util.tipLimit, with fastHandler receiving that reply. Any other reply is ignored.
     */
    Handler cardInfohandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String str = msg.obj.toString();
            if(str.equals("9999")){
                Util.showMsg(RechargeActivity.this,
                        getResources().getString(R.string.query_card_bin_error));
            }else if (str.contains("&")) {
                String[] drCr = str.split("&");
                Util.tipLimit(RechargeActivity.this, "01", RechargeActivity.this.id, drCr[1], fastHandler);
            }
        }
    };

    /**
     * 获取翼支付卡金额提示信息
     */
    Handler cardHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String str = msg.obj.toString();
            if (str.equals("9999")||str.contains("html")) {
                showmomyannotion.setText("");
                showmomyannotion.setVisibility(View.GONE);
            } else {
                showmomyannotion.setText(str);
                moneyLimit = str.split("每笔")[1].split("元")[0];
            }
        }
    };

    /**
     * 获取快捷卡金额提示信息
     */
    Handler fastHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String str = msg.obj.toString();
            if (str.equals("9999")||str.contains("html")) {
                showmomyannotion1.setVisibility(View.GONE);
            } else {
                showmomyannotion1.setText(str);
                moneyLimit = str.split("每笔")[1].split("元")[0];
            }
        }
    };

    /**
     * 获取翼ID银联附加提示信息
     */
    Handler upHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String str = msg.obj.toString();
            if (!(str.equals("9999")||str.contains("html"))) {
                moneyLimit = str.split("每笔")[1].split("元")[0];
                if (bankCode.equals("PSBC_C")) {
                    rechargeTitle.setText(getResources().getString(R.string.post_title_value));
                    supplementTextView.setText(str);
                } else if (bankCode.equals("UPQP")) {
                    rechargeTitle.setText(getResources().getString(R.string.upqp_title_value));
                    supplementTextView.setText(str);
                }
            } else {
                supplementTextView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * 获取订单
     */
    private void getOrder(String money) {
        try {
            List<Object> list = Util.getOrderValuePair(id, "YOUR_MERCHANT_ID", "",
                    "02", money);
            List<NameValuePair> params = (List<NameValuePair>) list.get(1);
            orderId = list.get(0).toString();
            String url = "https://webpaywg.bestpay.com.cn/order.action";
            if (type.equals("WAPPAY")) {
                if (bankCode.equals("UPQP")) {
                    url = "https://webpaywg.bestpay.com.cn/order.do";
                }
            }
            Util.httpRequest(RechargeActivity.this, url, orderHandler, params);
        } catch (Exception e) {
            Util.showMsg(RechargeActivity.this,
                    getResources().getString(R.string.check_card_error));
        }
    }

    Handler orderHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The reply is split on "&"; only the first field decides success, and either "00" or
            // "00000000" counts.
            String[] values = msg.obj.toString().split("\\&");
            if (values[0].equals("00") || values[0].equals("00000000")) {
                try {
                    if (type.equals("YICARDPAY")) {
                        if (cardMoneyInputLayout.getVisibility() == View.GONE) {
                            // Whole-balance payment: the balance is treated as hundredths, e.g.
                            // 12345 becomes "123.45". Dividing by 100 always terminates, so divide
                            // without a scale does not throw.
                            BigDecimal b = new BigDecimal(availBalance);
                            Double TRANSAMT = Double.parseDouble(b.divide(new BigDecimal(100))
                                    .toString());
                            pay(df1.format(TRANSAMT));
                        } else if (cardMoneyInputLayout.getVisibility() == View.VISIBLE) {
                            // Typed amount, formatted to two decimals, e.g. "12.5" becomes
                            // "12.50"; empty text becomes "0.00".
                            Double TRANSAMT = Double.parseDouble(cardMoneyEtext.getText()
                                    .toString().equals("") ? "0" : cardMoneyEtext.getText().toString());
                            pay(df1.format(TRANSAMT));
                        }
                    } else if (type.equals("SHORTCUTPAY")) {
                        shortcutPay();
                    } else if (type.equals("WAPPAY")) {
                        if (bankCode.equals("UPQP")) {
                            // UPQP sends the amount text as typed, without df1 formatting,
                            // together with the order number from getOrder.
                            Bundle bundle = new Bundle();
                            bundle.putString("MERCHANTID", "YOUR_MERCHANT_ID");
                            bundle.putString("SUBMERCHANTID", "");
                            bundle.putString("ORDERAMOUNT", secondItem.getText().toString());
                            bundle.putString("PRODUCTAMOUNT", secondItem.getText().toString());
                            bundle.putString("ATTACHAMOUNT", "0");
                            bundle.putString("KEY", "YOUR_MERCHANT_KEY");
                            bundle.putString("ORDERSEQ", orderId);
                            bundle.putString("CURTYPE", "RMB");
                            bundle.putString("BACKMERCHANTURL", "http://172.17.9.63:8030/wapBgNotice.action");
                            bundle.putString("ATTACH","");
                            bundle.putString("ACCOUNTID", accountId.getText().toString());
                            bundle.putString("PRODUCTID", "01");
                            bundle.putString("PRODUCTDESC", "");
                            bundle.putString("DIVDETAILS", "");
                            final Bundle fbundle = bundle;
                            // The UnionpayPayment call runs in doInBackground, off the main
                            // thread. Any non-null string it returns is shown as a message on the
                            // main thread.
                            AsyncTask<String, Integer, String> unionpayTask = new AsyncTask<String, Integer, String>() {
                                @Override
                                protected String doInBackground(String... params) {
                                    return UnionpayPayment.rechargeWithUnionpay(fbundle, RechargeActivity.this);
                                }

                                @Override
                                protected void onPostExecute(String result) {
                                    super.onPostExecute(result);
                                    if (result != null) {
                                        Util.showMsg(RechargeActivity.this, result);
                                    }
                                }
                            };
                            unionpayTask.execute();
                        } else if (bankCode.equals("PSBC_C")) {
                            RechargeActivity.this.wapPay();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Every reply code other than the two success codes is reported as a payment
                // timeout.
                Util.showMsg(RechargeActivity.this,
                        getResources().getString(R.string.msg_err_pay_timeout));
            }
        }
    };

    /**
     * 邮储WAP支付
     * 
     * @throws Exception
     */
    private void wapPay() throws Exception {
        // The amount is formatted to two decimals, e.g. "8" becomes "8.00". The same value is used
        // for the MAC and for both amount fields so that they agree.
        String s = secondItem.getText().toString().equals("") ? "0" : secondItem.getText().toString();
        String money = df1.format(Double.parseDouble(s));
        String time = orderId.substring(0, 14);// 订单时间
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("MERCHANTID", "YOUR_MERCHANT_ID"));
        params.add(new BasicNameValuePair("SUBCOMMCODE", ""));// 商户编码未传
        params.add(new BasicNameValuePair("ORDERSEQ", orderId));// 对账订单号
        params.add(new BasicNameValuePair("ORDERREQTRANSEQ", orderId));// 订单号
        params.add(new BasicNameValuePair("ORDERDATE", time));// 订单日期
        params.add(new BasicNameValuePair("ORDERAMOUNT", money));// 金额
        params.add(new BasicNameValuePair("PRODUCTAMOUNT", money));// 金额
        params.add(new BasicNameValuePair("ATTACHAMOUNT", "0.00"));
        params.add(new BasicNameValuePair("CURTYPE", "RMB"));
        params.add(new BasicNameValuePair("ENCODETYPE", "1"));
        params.add(new BasicNameValuePair("MERCHANTURL", "http://webpaynotice.bestpay.com.cn/wapPgNotice.action"));
        params.add(new BasicNameValuePair("BACKMERCHANTURL", "http://172.17.9.63:8030/wapBgNotice.action"));// 商户后台通知支付结果的
        params.add(new BasicNameValuePair("BANKID", bankCode));// 支付网关
        params.add(new BasicNameValuePair("ATTACH", ""));
        params.add(new BasicNameValuePair("BUSICODE", "0001"));
        params.add(new BasicNameValuePair("PRODUCTID", "01"));
        params.add(new BasicNameValuePair("TMNUM", accountId.getText().toString()));
        params.add(new BasicNameValuePair("CUSTOMERID", accountId.getText().toString()));
        params.add(new BasicNameValuePair("PRODUCTDESC", ""));
        params.add(new BasicNameValuePair("DIVDETAILS", ""));
        // The MAC hashes only these five fields in this order, plus the key. Changing the order or
        // a value changes the digest.
        String mac = String.format(
                "MERCHANTID=%s&ORDERSEQ=%s&ORDERDATE=%s&ORDERAMOUNT=%s&KEY=%s",
                "YOUR_MERCHANT_ID", orderId, time, money, "YOUR_MERCHANT_KEY");
        params.add(new BasicNameValuePair("MAC", CryptTool.md5Digest(mac)));
        // The whole parameter list, MAC included, becomes the query string of the page that the
        // web screen loads.
        String wapWebUrl = "https://webpaywg.bestpay.com.cn/payWapDirect.mobile?"
                + Util.getMacString(params);
        Intent webIntent = new Intent(this, BankCardPaymentActivity_.class);
        Uri uri = Uri.parse(wapWebUrl);
        webIntent.setData(uri);
        webIntent.putExtra("jump_url", "http://172.17.9.63:8030/wapBgNotice.action");
        // Request code 5. onActivityResult does not check the code, so a RESULT_OK from this
        // screen closes this one too.
        startActivityForResult(webIntent, 5);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK leaves this screen open so the user can try again.
        if (resultCode == RESULT_OK) {
            if (isUPQP) {
                // Every WAPPAY page sets isUPQP, so WAPPAY returns 99 and the other modes return
                // RESULT_OK.
                setResult(UPQPCODE);
            } else {
                setResult(RESULT_OK);
            }
            finish();
        }
    }

    /**
     * 快捷支付
     */
    private void shortcutPay() throws Exception {
        // The amount goes into hundredths and is truncated by intValue, e.g. "12.5" gives 1250.
        // checkMoney allows at most two decimals, so no fraction is left to drop.
        String s = secondItem.getText().toString().equals("") ? "0" : secondItem.getText().toString();
        BigDecimal b = new BigDecimal(s);
        int i = Double.valueOf(b.multiply(new BigDecimal(100)).toString()).intValue();
        Util.sendshortcutPayRequest(this, "YOUR_MERCHANT_ID", "YOUR_MERCHANT_PWD", accountId
                .getText().toString(), orderId, i + "", "1", rItem,shortcutPayHandler);
    }

    Handler shortcutPayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle mParamsBundle = new Bundle();
            String str = msg.obj.toString();
            // The reply is split on "|". Success needs "000000" in the first field and
            // Util.checkPayValue to accept the whole reply. On other codes the error text is the
            // second field, or the first if there is no second.
            String[] value = str.split("\\|");
            if (value[0].equals("000000")) {
                if (Util.checkPayValue(str)) {
                    mParamsBundle.putBoolean("SUCCEED", true);
                } else {
                    mParamsBundle.putBoolean("SUCCEED", false);
                }
            } else {
                mParamsBundle.putBoolean("SUCCEED", false);
                mParamsBundle.putString("ERRORMSG", value.length > 1 ? value[1] : value[0]);
            }
            mParamsBundle.putString("ORDERSEQ", orderId);
            // The amount is passed on as Double text, e.g. "12" becomes "12.0".
            Double d = Double.parseDouble(secondItem.getText().toString());
            mParamsBundle.putString("ORDERAMOUNT", d + "");
            if (mParamsBundle.getBoolean("SUCCEED")) {
                Intent mIntent = new Intent(RechargeActivity.this, PaymentResultActivity.class);
                mIntent.putExtras(mParamsBundle);
                // Request code 3 opens the result screen, and a RESULT_OK from it closes this
                // screen through onActivityResult.
                startActivityForResult(mIntent, 3);
            } else {
                Util.showMsg(RechargeActivity.this, mParamsBundle.getString("ERRORMSG"));
            }
        }

    };

    /**
     * 密码验证
     */
    Handler payPwdAuthHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String[] values = msg.obj.toString().split("\\&");
            // On "00" the password is accepted and the order is placed with the orderMoney set on
            // click. Otherwise the second field of the reply is shown, or the first if there is no
            // second.
            if (values[0].equals("00")) {
                // 获取订单
                getOrder(orderMoney);
            } else {
                Util.showMsg(RechargeActivity.this, values.length > 1 ? values[1] : values[0]);
            }
        }
    };

    private void pay(String money) throws Exception {
        // Card number and password are encrypted together as one string with the merchant key.
        String encryptStr = ThreeDes.desEncrypt("CARDNO=" + secondItem.getText().toString()
                + "&CARDPWD=" + thirdItem.getText().toString(), "YOUR_MERCHANT_KEY");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("COMMCODE", "YOUR_MERCHANT_ID"));
        params.add(new BasicNameValuePair("COMMPWD", "YOUR_MERCHANT_PWD"));
        params.add(new BasicNameValuePair("ORDERID", orderId));
        params.add(new BasicNameValuePair("ORDERREQID", orderId));
        // The first 14 characters of orderId act as the request time, both here and in the MAC
        // below.
        params.add(new BasicNameValuePair("ORDERREQDATETIME", orderId.substring(0, 14)));
        params.add(new BasicNameValuePair("TRANSAMT", money));
        params.add(new BasicNameValuePair("CARDTYPE", "0001"));
        params.add(new BasicNameValuePair("CARDINFOENC", encryptStr));
        params.add(new BasicNameValuePair("SUBCOMMCODE", ""));
        params.add(new BasicNameValuePair("BACKMERCHANTURL", "http://172.17.9.63:8030/wapBgNotice.action"));
        params.add(new BasicNameValuePair("INTERFACETYPE", ""));
        params.add(new BasicNameValuePair("ORDERVALIDITYTIME", ""));
        params.add(new BasicNameValuePair("PRODUCTDESC", "翼支付卡充值"));
        params.add(new BasicNameValuePair("ATTACH", ""));
        // The MAC covers seven fields in this order plus the key. The card data and the other
        // fields are not part of it.
        String mac = String
                .format("COMMCODE=%s&COMMPWD=%s&ORDERID=%s&ORDERREQID=%s&ORDERREQDATETIME=%s&TRANSAMT=%s&KEY=%s",
                        "YOUR_MERCHANT_ID", "YOUR_MERCHANT_PWD", orderId, orderId,
                        orderId.substring(0, 14), money, "YOUR_MERCHANT_KEY");
        String encodedString = CryptTool.md5Digest(mac);
        params.add(new BasicNameValuePair("MAC", encodedString));
        Util.httpRequest(RechargeActivity.this,
                "https://webpaywg.bestpay.com.cn/mobilecardpay.mobile", cardPayHandler, params);
    }

    Handler cardPayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle mParamsBundle = new Bundle();
            String str = msg.obj.toString();
            // The reply is tag text read with getStringValue. Only RETURNCODE "0" is treated as
            // accepted, and the sign is still checked before success is set.
            if (getStringValue(str, "RETURNCODE").equals("0")) {
                try {
                    String sign = getStringValue(str, "SIGN");
                    // Rebuilds the signed string from the reply's own values, the merchant ID and
                    // the key, in this fixed order. Its MD5 must equal SIGN.
                    String bankInfo = String
                            .format("UPTRANSEQ=%s&TRANDATE=%s&COMMCODE=%s&ORDERID=%s&ORDERREQID=%s&BALANCE=%s&TRANSAMT=%s&RETURNCODE=%s&KEY=%s",
                                    getStringValue(str, "UPTRANSEQ"),
                                    getStringValue(str, "TRANDATE"), "YOUR_MERCHANT_ID",
                                    getStringValue(str, "ORDERID"),
                                    getStringValue(str, "ORDERREQID"),
                                    getStringValue(str, "BALANCE"),
                                    getStringValue(str, "TRANSAMT"),
                                    getStringValue(str, "RETURNCODE"), "YOUR_MERCHANT_KEY");
                    String md5String = CryptTool.md5Digest(bankInfo);
                    if (sign.equals(md5String)) {
                        mParamsBundle.putBoolean("SUCCEED", true);
                    } else {
                        mParamsBundle.putBoolean("SUCCEED", false);
                    }
                } catch (Exception e) {
                    mParamsBundle.putBoolean("SUCCEED", false);
                }
            } else {
                mParamsBundle.putBoolean("SUCCEED", false);
                mParamsBundle.putString("ERRORMSG", getStringValue(str, "RETURNDESC"));
            }

            mParamsBundle.putString("ORDERSEQ", orderId);
            // The amount shown is the balance divided by 100 with two decimals for the
            // whole-balance option, or the typed text as a Double, e.g. "50" becomes "50.0".
            if (cardMoneyInputLayout.getVisibility() == View.GONE) {
                BigDecimal b = new BigDecimal(availBalance);
                Double d = Double.parseDouble(b.divide(new BigDecimal(100)).toString());
                mParamsBundle.putString("ORDERAMOUNT", df1.format(d));
            } else if (cardMoneyInputLayout.getVisibility() == View.VISIBLE) {
                Double d = Double.parseDouble(cardMoneyEtext.getText().toString());
                mParamsBundle.putString("ORDERAMOUNT", d + "");
            }
            if (mParamsBundle.getBoolean("SUCCEED")) {// 成功
                Intent mIntent = new Intent(RechargeActivity.this, PaymentResultActivity.class);
                mIntent.putExtras(mParamsBundle);
                startActivityForResult(mIntent, 3);
            } else {// 失败
                Util.showMsg(RechargeActivity.this, mParamsBundle.getString("ERRORMSG"));
            }
        }
    };

    /**
     * Returns the text between the first <name> and the first </name>, e.g.
     * "<RETURNCODE>0</RETURNCODE>" with RETURNCODE gives "0". It returns "" when the input is
     * empty, the open tag is missing, or the close tag comes before the open tag ends.
     */
    private String getStringValue(String oStr, String itemName) {
        if (oStr.equals("")) {
            return "";
        } else {
            String s = "<" + itemName + ">";
            int start = oStr.indexOf(s);
            int end = oStr.indexOf("</" + itemName + ">");
            if (start < 0 || end < start + s.length()) {
                return "";
            }
            return oStr.substring(start + s.length(), end);
        }

    }

    /**
     * Closes with RESULT_CANCELED and the extra errorMs set to "BACKKEY".
     */
    private View.OnClickListener cancelBtnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent realReslt = new Intent();
            realReslt.putExtra("errorMs", "BACKKEY");
            setResult(RESULT_CANCELED, realReslt);
            finish();
        }
    };

    Handler checkHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // On RETURNCODE "0" the balance is parsed and ordered as Double text, e.g. 12345 is
            // sent as "12345.0". A balance that cannot be parsed shows the card error; any other
            // code shows the card-info error.
            if (getStringValue(msg.obj.toString(), "RETURNCODE").equals("0")) {
                try {
                    availBalance = Double.parseDouble(getStringValue(msg.obj.toString(),
                            "AVAILBALANCE"));
                    getOrder(availBalance+"");
                } catch (Exception e) {
                    Util.showMsg(RechargeActivity.this,
                            getResources().getString(R.string.check_card_error));
                }
            } else {
                Util.showMsg(RechargeActivity.this,
                        getResources().getString(R.string.check_card_info_error));
            }
        }
    };

    /**
     * 校验输入
     */
    private Boolean checkInput() {
        // Checks fields in order and stops at the first failure, showing exactly one message for
        // it.
        Boolean isOk = true;
        if (type.equals("YICARDPAY")) {
            if (cardMoneyInputLayout.getVisibility() == View.VISIBLE) {
                if (cardMoneyEtext.getText().toString().equals("")) {
                    isOk = false;
                    Util.showMsg(this, "请输入金额。");
                    return isOk;
                }
                if (!checkMoney(cardMoneyEtext.getText().toString())) {
                    isOk = false;
                    Util.showMsg(this, "请输入正确的金额。");
                    return isOk;
                }
                // The prepaid typed amount uses a fixed cap of 1000, the same value as yiCardMax,
                // rather than moneyLimit.
                temp = 1000;
                double money = 0;
                money = Double.parseDouble(cardMoneyEtext.getText().toString());
                isOk = checkInputMoney(money);
                if (!isOk) {
                    return isOk;
                }
            }
            if (secondItem.getText().toString().equals("")) {
                isOk = false;
                Util.showMsg(this, "请输入翼支付卡卡号。");
            } else {
                String cardNo = secondItem.getText().toString();
                // A card number is accepted only if it starts with one of these three prefixes and
                // has 12 or 16 characters, e.g. "8211" followed by 8 digits.
                if ((cardNo.startsWith("8211") || cardNo.startsWith("8899") || cardNo
                        .startsWith("1600"))
                        && (cardNo.length() == 12 || cardNo.length() == 16)) {
                } else {
                    isOk = false;
                    Util.showMsg(this, getResources().getString(R.string.card_not_correct));
                    return isOk;
                }
                if (thirdItem.getText().toString().equals("") && !type.equals("WAPPAY")) {
                    isOk = false;
                    Util.showMsg(this, "请输入密码。");
                    return isOk;
                }
            }
        } else {
            // The other modes require an amount with at most two decimals before any cap is
            // applied.
            if (secondItem.getText().toString().equals("")) {
                isOk = false;// 充值项未填写时不能点下一步
                Util.showMsg(this, "请输入金额。");
                return isOk;
            } else if (!checkMoney(secondItem.getText().toString())) {
                isOk = false;
                Util.showMsg(this, "请输入正确的金额。");
                return isOk;
            }

            double money = 0;
            money = Double.parseDouble(secondItem.getText().toString());
            if (type.equals("SHORTCUTPAY")) {
                // The cap is the limit from the last reply if there was one, otherwise the mode's
                // default, e.g. moneyLimit "300" gives 300.0 and an empty value gives 500.
                temp = moneyLimit.equals("") ? shortCutMax : new BigDecimal(moneyLimit).doubleValue();
            } else if (type.equals("WAPPAY")) {
                if (bankCode.equals("UPQP")) {// UPQP
                    temp = moneyLimit.equals("") ? upqpMax : new BigDecimal(moneyLimit).doubleValue();
                } else if (bankCode.equals("PSBC_C")) {// PSBC_C
                    temp = moneyLimit.equals("") ? postMax : new BigDecimal(moneyLimit).doubleValue();
                }
            }
            // Shortcut mode needs exactly 6 password characters; WAP mode skips this check because
            // it has no password row.
            if ((thirdItem.getText().toString().length() != 6) && !type.equals("WAPPAY")) {
                isOk = false;// 支付密码为6位数字
                Util.showMsg(this, "支付密码为6位数字。");
                return isOk;
            }
            isOk = checkInputMoney(money);
        }
        return isOk;
    }

    /**
     * Rejects zero or negative amounts and amounts above temp. With temp 500, 500 passes, while
     * 500.01 fails with the text "500.00".
     */
    private Boolean checkInputMoney(Double money) {
        Boolean b = true;
        if (money <= 0) {
            Util.showMsg(RechargeActivity.this, "充值金额不能为0元。");
            b = false;
        } else if (money > temp) {
            Util.showMsg(RechargeActivity.this, "单笔金额最高为" + df1.format(temp) + "元。");
            b = false;
        }
        return b;

    }

    /**
     * Checks only the count of characters after the first ".", the dot included: "12.34" leaves
     * ".34", which has 3 and passes, while "12.345" fails. Non-numeric text passes here and is
     * caught later when it is parsed.
     */
    private Boolean checkMoney(String money) {
        int index = money.indexOf(".");
        if (index >= 0) {
            int len = money.substring(index).length();
            if (len > 3) {
                return false;
            }
        }
        return true;
    }
}
