/*
 * Runs a small-amount bill payment screen that takes a phone number and either an SMS verification
 * code or an account password, then submits the order carried in the launching intent's extras.
 * onCreate registers an SMS receiver, binds the views, and then reads the extras bundle; that
 * bundle is shared state that every later step reads and fills in before it goes to BillPayment.
 * Requesting a code disables the button and starts a worker thread that posts one tick per second
 * to mHandler, which counts down on the main thread. A matching incoming SMS fills the code field,
 * and the pay task reports success or failure through setResult before finishing.
 */
package com.evlevio.bestpayplugin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.evlevio.bestpayplugin.ui.AlertDialog;
import com.evlevio.bestpayplugin.ui.BestpayProgressDialog;
import com.evlevio.bestpayplugin.ui.RandomKeyboardView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BillPayActivity extends Activity implements OnClickListener {

    /**
     * Length of the resend countdown in seconds; the handler resets secondsLeft to this once the
     * countdown runs out.
     */
    private static final int BALANCE_TIME = 60;

    private static final int MMS_PAY = 0;

    private static final int PWD_PAY = 1;

    /**
     * Orders strictly above this amount cannot be paid here: 50.0 is allowed, 50.01 is not.
     */
    private static final float ORDER_AMOUNT_LIMIT = 50.0F;

    private static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";

    /**
     * Compared with startsWith, so any originating address that begins with these digits is
     * accepted.
     */
    private static final String SENDER_NUM = "11888";

    /**
     * Both handlers use this value as their message code, and each one treats it in its own way.
     */
    private static final int MSG_BALANCE_SECONDS = 0;

    private LinearLayout mGetMmsLayout;

    private LinearLayout mGetPwdLayout;

    private LinearLayout mLimitLayout;

    private EditText mInputNumber;

    private EditText mInputMms;

    private EditText mInputPwd;

    private TextView mCheckPwd;

    private TextView mLookAgreement;

    private TextView mCommitBtn;

    private Button mBackBtn;

    private Button mGetMmsBtn;

    private Bundle mParamsBundle;

    private TextView mProductPrice;

    private TextView mOrderSeq;

    private RandomKeyboardView keyboardView;

    private PopupWindow keyboardPopupWindow;

    /**
     * Starts in SMS-code mode; the pwd_pay_check link toggles it between the two modes.
     */
    private int mPayMode = MMS_PAY;

    /**
     * Written and read only inside mHandler, so it changes only on the main thread.
     */
    private int secondsLeft = BALANCE_TIME;

    private float mOrderAmount = 0.0f;

    private boolean mSMSReceiverRegistered = false;

    private CalBalanceSeconds mCalBalanceSeconds;

    /**
     * Main-thread countdown driven by ticks from CalBalanceSeconds: each tick shows the current
     * value and then decrements it.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

            case MSG_BALANCE_SECONDS:
                if (secondsLeft >= 0) {
                    mGetMmsBtn.setText(new StringBuilder(String.valueOf(secondsLeft)).append("秒")
                            .toString());
                    // Trace: the tick that shows "0秒" drops secondsLeft to -1, stops the worker,
                    // and posts one extra message. That message takes the else branch, which
                    // re-enables the button, restores 60 and puts back the original label.
                    if (secondsLeft-- == 0) {
                        mCalBalanceSeconds.setState(false);
                        mHandler.sendEmptyMessage(MSG_BALANCE_SECONDS);
                    }
                } else {
                    mGetMmsBtn.setEnabled(true);
                    secondsLeft = BALANCE_TIME;
                    mGetMmsBtn.setText(R.string.get_pwd);
                }
                break;

            default:
                break;
            }
        };
    };

    /**
     * Writes the extracted code into the SMS input field on the main thread.
     */
    private Handler receivedHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_BALANCE_SECONDS) {
                mInputMms.setText(msg.obj.toString());
            }
        };
    };

    /**
     * Picks the six-character verification code out of an SMS from the expected sender, but only
     * when the bracketed order id in the message matches this activity's ORDERSEQ.
     */
    private BroadcastReceiver mSMSReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(SMS_RECEIVED_ACTION)) {
                // A long SMS can arrive split over several PDUs, so all bodies are joined in
                // order; the sender kept is the one from the last PDU.
                Object[] pdus = (Object[]) intent.getExtras().get("pdus");
                String sender = "";
                String message = "";
                StringBuilder smsBuilder = new StringBuilder();
                for (Object pdu : pdus)
                {
                    SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) pdu);
                    sender = smsMessage.getDisplayOriginatingAddress();
                    message = smsMessage.getDisplayMessageBody();
                    smsBuilder.append(message);
                }
                message = smsBuilder.toString();
                BCDebug.loge("Message length:" + message.length() + " sender:" + sender);
                if (sender.startsWith(SENDER_NUM)) {
                    if (!TextUtils.isEmpty(message))
                    {
                        // Collects the text of every bracketed segment; the message is used only
                        // when there are exactly three, and the second one is taken as the order
                        // id.
                        String regEx = "\\[([^\\]]+)\\]"; //匹配方括号内的信息
                        Pattern p = Pattern.compile(regEx);
                        Matcher m = p.matcher(message);

                        List<String> result = new ArrayList<String>();
                        while (m.find()) {
                            result.add(m.group(1));
                        }

                        String getOrderId = "";
                        if (result.size() == 3) {
                            getOrderId = result.get(1); // 获取订单ID
                        }
                        // The code is the six characters right after the first colon. With no
                        // colon, indexOf returns -1, so index is 0 and the first six characters
                        // are taken. A message shorter than that gives an empty code and is
                        // ignored.
                        int index = message.indexOf(":") + 1;
                        String mmsCode = index + 6 <= message.length()
                                ? message.substring(index, index + 6) : ""; //获取验证码
                        // mParamsBundle is set in onCreate, and broadcasts reach this receiver on
                        // the main thread after onCreate returns, so it is already filled when
                        // this runs.
                        if (mParamsBundle.getString("ORDERSEQ").equals(getOrderId) && !TextUtils
                                .isEmpty(mmsCode)) {
                            Message msg = new Message();
                            msg.what = MSG_BALANCE_SECONDS;
                            msg.obj = mmsCode;
                            receivedHandler.sendMessage(msg);
                        }
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_billpay);

        // Registered before initData so a code SMS that arrives soon after the screen opens is not
        // missed.
        registerSMSReceiver();

        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a network the payment cannot be made, so the screen shows a toast and closes on
        // every resume that finds no connection.
        if (!Util.getNetworkState(this)) {
            Toast.makeText(this, R.string.network_unlinked, Toast.LENGTH_LONG).show();
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the worker loop and drops queued ticks, so mHandler does not touch the views after
        // the activity is gone.
        unRegisterSMSReceiver();
        if (mCalBalanceSeconds != null) {
            mCalBalanceSeconds.setState(false);
        }
        mHandler.removeMessages(MSG_BALANCE_SECONDS);
        super.onDestroy();
    }

    /**
     * The flag keeps the receiver from being registered twice, and from being unregistered when it
     * was never registered, which would throw.
     */
    private void registerSMSReceiver() {
        if (!mSMSReceiverRegistered) {
            IntentFilter intentFilter = new IntentFilter(SMS_RECEIVED_ACTION);
            // Highest priority so this receiver is among the first to get SMS_RECEIVED.
            intentFilter.setPriority(Integer.MAX_VALUE);
            this.registerReceiver(mSMSReceiver, intentFilter);
            mSMSReceiverRegistered = true;
        }
    }

    private void unRegisterSMSReceiver() {
        if (mSMSReceiverRegistered) {
            this.unregisterReceiver(mSMSReceiver);
            mSMSReceiverRegistered = false;
        }
    }

    private void initData() {
        mParamsBundle = getIntent().getExtras();
        // ORDERAMOUNT must be a numeric string; a missing or non-numeric value throws here and the
        // screen fails to start.
        mOrderAmount = Float.parseFloat(mParamsBundle.getString("ORDERAMOUNT"));
        limitCheckUI(mOrderAmount);
        mProductPrice.setText(mParamsBundle.getString("ORDERAMOUNT"));
        mOrderSeq.setText(mParamsBundle.getString("ORDERSEQ"));
        BCDebug.logd("获取sim卡号：" + Util.getPhoneNumber(this));
        String phoneNum = Util.getPhoneNumber(this);

        if (!TextUtils.isEmpty(phoneNum)) {
            // Strips the country prefix: "+86123" becomes "123", because startsWith puts the
            // prefix at index 0, so substring(3) runs.
            if (phoneNum.startsWith("+86")) { // 去掉国家码前缀
                phoneNum = phoneNum.substring(phoneNum.indexOf("+86") + "+86"
                        .length());
            }
        } else { // 如果获取为空，手动输入
            phoneNum = "";
        }
        mInputNumber.setText(phoneNum);

    }

    /**
     * 支付限额检测,超出限额，隐藏支付界面
     *
     * @param orderAmount
     */
    private void limitCheckUI(float orderAmount) {
        // Over the limit, every input area is hidden and the commit button is relabeled; onClick
        // then makes that button close the screen instead of paying.
        if (limitCheck(orderAmount)) {
            mLimitLayout.setVisibility(View.VISIBLE);
            mGetPwdLayout.setVisibility(View.GONE);
            mGetMmsLayout.setVisibility(View.GONE);
            mCheckPwd.setVisibility(View.GONE);
            findViewById(R.id.deal_layout).setVisibility(View.GONE);
            findViewById(R.id.phone_layout).setVisibility(View.GONE);
            mCommitBtn.setText(R.string.other_pay_str);
        }
    }

    /**
     * 支付限额检测，大额、小额
     *
     * @param orderAmount
     * @return true:超过限额，false:未超过限额
     */
    private boolean limitCheck(float orderAmount) {
        return orderAmount > ORDER_AMOUNT_LIMIT;
    }

    private void initView() {
        mGetMmsLayout = (LinearLayout) findViewById(R.id.get_mms_layout);
        mGetPwdLayout = (LinearLayout) findViewById(R.id.get_pwd_layout);
        mLimitLayout = (LinearLayout) findViewById(R.id.pay_highest_layout);
        mInputNumber = (EditText) findViewById(R.id.phone_input);
        mInputPwd = (EditText) findViewById(R.id.account_pwd_input);
        mInputMms = (EditText) findViewById(R.id.mms_input);
        mCheckPwd = (TextView) findViewById(R.id.pwd_pay_check);
        TextPaint paint = mCheckPwd.getPaint();
        paint.setAntiAlias(true);
        paint.setUnderlineText(true);
        mCheckPwd.setOnClickListener(this);
        mLookAgreement = (TextView) findViewById(R.id.deal_content);
        mLookAgreement.setOnClickListener(this);
        TextPaint paint2 = mLookAgreement.getPaint();
        paint2.setAntiAlias(true);
        paint2.setUnderlineText(true);
        mProductPrice = (TextView) findViewById(R.id.product_price_text);
        mOrderSeq = (TextView) findViewById(R.id.order_id_text);
        mGetMmsBtn = (Button) findViewById(R.id.get_mms_btn);
        mGetMmsBtn.setOnClickListener(this);
        mCommitBtn = (TextView) findViewById(R.id.begin_to_pay);
        mCommitBtn.setOnClickListener(this);
        mBackBtn = (Button) findViewById(R.id.top_bar_cancel_webbank_pay);
        mBackBtn.setText(R.string.back);
        mBackBtn.setOnClickListener(this);
        // The back button is hidden, so leaving goes through the system back key or the over-limit
        // commit button.
        mBackBtn.setVisibility(View.GONE);

        // 获取键盘
        keyboardView = new RandomKeyboardView(this, mInputPwd);
        // 获取键盘布局对象
        keyboardPopupWindow = new PopupWindow(keyboardView, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // 设置pop的一些属性
        keyboardPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // A background drawable together with outside-touchable lets a tap outside the popup
        // dismiss it.
        keyboardPopupWindow.setOutsideTouchable(true);
        keyboardView.setPop(keyboardPopupWindow);
        keyboardView.setEditText(mInputPwd);
        // 设置下一个焦点对象
        keyboardView.setNextFocusView(findViewById(R.id.begin_to_pay));

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window may not be attached yet at this point, so the touch listener below hides the
        // system keyboard again on every touch.
        imm.hideSoftInputFromWindow(mInputPwd.getWindowToken(), 0);// 隐藏系统输入法
        // 输入框监听
        mInputPwd.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                mInputPwd.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mInputPwd.getWindowToken(), 0); // 隐藏系统输入法

                if (keyboardPopupWindow != null) { // 键盘已被实例化
                    if (!keyboardPopupWindow.isShowing()) { // 键盘不可见则显示

                        // 重新添加键盘
                        keyboardView.updateKeyBoard();
                        keyboardView.setEditText(mInputPwd); // 输入框

                        View mainFrameView = findViewById(R.id.bill_pay_layout);
                        keyboardPopupWindow.showAtLocation(mainFrameView, Gravity.BOTTOM, 0, 0);
                        keyboardPopupWindow.update();
                    }
                }
                return true;
            }
        });
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        boolean ret = true;
        // Back first closes the popup keyboard when it is showing; only a second back press
        // reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyboardPopupWindow != null
                && keyboardPopupWindow.isShowing()) {
            keyboardPopupWindow.dismiss();
        } else {
            ret = super.onKeyUp(keyCode, event);
        }
        return ret;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.pwd_pay_check:
            if (mPayMode == MMS_PAY) {
                mGetPwdLayout.setVisibility(View.VISIBLE);
                mGetMmsLayout.setVisibility(View.GONE);
                mPayMode = PWD_PAY;
            } else if (mPayMode == PWD_PAY) {
                mGetPwdLayout.setVisibility(View.GONE);
                mGetMmsLayout.setVisibility(View.VISIBLE);
                mPayMode = MMS_PAY;
            }
            break;

        case R.id.get_mms_btn:
            getMmsCheck();
            break;

        case R.id.begin_to_pay:
            // Finishing here sets no result, so the caller gets the activity's default canceled
            // result with no data.
            if (limitCheck(mOrderAmount)) { // 超过限额不可支付
                finish();
            } else { // 未超过限额可支付
                pay();
            }
            break;

        case R.id.top_bar_cancel_webbank_pay:
            setResult(Activity.RESULT_CANCELED);
            finish();
            break;
        }
    }

    private void pay() {
        // The phone number is required in both modes; the SMS code is required only in SMS mode.
        if (TextUtils.isEmpty(mInputNumber.getText().toString())) {
            Util.showMsg(this, getString(R.string.phone_null_text));
        } else if (mPayMode == MMS_PAY && TextUtils.isEmpty(mInputMms.getText().toString())) {
            Util.showMsg(this, getString(R.string.mms_null_text));
        } else {
            if (mPayMode == MMS_PAY) {
                // VERIFYTYPE 1 marks SMS-code payment and 2 marks password payment; VERIFYCODE
                // carries the code or the encrypted password.
                mParamsBundle.putString("VERIFYTYPE", String.valueOf(1)); // 动态码支付
                mParamsBundle.putString("VERIFYCODE", mInputMms.getText().toString());
            } else {
                mParamsBundle.putString("VERIFYTYPE", String.valueOf(2)); // 密码支付
                // 加密
                String pwd = mInputPwd.getText().toString();
                try {
                    // The password is encrypted with the KEY value from the launching extras
                    // before it is placed in the bundle.
                    mParamsBundle.putString("VERIFYCODE", ThreeDes
                            .desEncrypt(pwd, mParamsBundle.getString("KEY")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mParamsBundle.putString("PHONENUM", mInputNumber.getText().toString());
            // The same entered number is sent both as PHONENUM and as CUSTSVCPHONE.
            mParamsBundle.putString("CUSTSVCPHONE", mInputNumber.getText().toString());
            startPayTask();
        }
    }

    private void startPayTask() {
        final BestpayProgressDialog integralProgressDialog = new BestpayProgressDialog(
                this, R.style.dialog);
        integralProgressDialog.setCanceledOnTouchOutside(false);
        AsyncTask<String, Integer, String> queryInfoTask = new AsyncTask<String, Integer, String>() {

            @Override
            protected String doInBackground(String... params) {
                // Runs on a background thread, using the bundle that pay() has just filled in.
                String result = BillPayment.billPay(mParamsBundle, BillPayActivity.this);
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                integralProgressDialog.stopRotate();
                integralProgressDialog.cancel();
                integralProgressDialog.dismiss();
                Intent resultIntent = new Intent();
                // "00" counts as success. Results beginning with "-802" or "402" keep the screen
                // open with a code-failure dialog so the user can retry. For example, "-8021"
                // takes that branch, and anything else, including null, finishes with result
                // "fail".
                if (result != null && "00".equals(result)) {
                    resultIntent.putExtra("result", "success");
                    setResult(RESULT_OK, resultIntent);
                    finish();
                } else if (result != null && (result.startsWith("-802") || result
                        .startsWith("402"))) {
                    showCheckVerifyCodeFailDialog();
                } else {
                    resultIntent.putExtra("result", "fail");
                    setResult(RESULT_CANCELED, resultIntent);
                    finish();
                }
            }

        };
        integralProgressDialog.show();
        integralProgressDialog.setContentText(R.string.paying);
        queryInfoTask.execute();
    }

    private void showCheckVerifyCodeFailDialog() {
        AlertDialog dialog = new AlertDialog(this);
        dialog.setTitle(R.string.alert_title);
        dialog.setMessage(R.string.verify_code_failed);
        dialog.setNegativeButton(getResources().getString(android.R.string.ok),
                new OnClickListener() {
                    public void onClick(View view) {
                        // Clears the SMS code field so a new code can be entered or auto-filled.
                        mInputMms.setText("");
                        dialog.dismiss();
                    }
                });
    }

    private void getMmsCheck() {
        if (TextUtils.isEmpty(mInputNumber.getText().toString())) {
            Util.showMsg(this, getString(R.string.phone_null_text));
        } else {
            // 获取验证码
            mGetMmsBtn.setEnabled(false);
            final BestpayProgressDialog integralProgressDialog = new BestpayProgressDialog(this,
                    R.style.dialog);
            integralProgressDialog.setCanceledOnTouchOutside(false);
            AsyncTask<String, Integer, String> queryInfoTask = new AsyncTask<String, Integer, String>() {

                @Override
                protected String doInBackground(String... params) {
                    String result = "";
                    if (!TextUtils.isEmpty(mInputNumber.getText().toString())) {
                        // The entered number is stored under TELEPHONE in the shared bundle that
                        // sendMobiCode receives.
                        mParamsBundle.putString("TELEPHONE", mInputNumber.getText().toString());
                        result = BillPayment.sendMobiCode(mParamsBundle, BillPayActivity.this);
                        BCDebug.logd("send mms code:" + result);
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    integralProgressDialog.stopRotate();
                    integralProgressDialog.cancel();
                    integralProgressDialog.dismiss();
                    // On "00" a fresh counter thread starts the countdown; any other result,
                    // including the empty string from a blank number, shows an error and
                    // re-enables the button.
                    if (result != null && "00".equals(result)) {
                        mCalBalanceSeconds = new CalBalanceSeconds();
                        new Thread(mCalBalanceSeconds).start();
                    } else {
                        Util.showMsg(BillPayActivity.this,
                                getString(R.string.check_mobile_code_error));
                        mGetMmsBtn.setEnabled(true);
                    }
                }

            };
            integralProgressDialog.show();
            integralProgressDialog.setContentText(R.string.sending);
            queryInfoTask.execute();
        }
    }

    /**
     * Posts one tick per second to mHandler until stopped; the counting itself happens in the
     * handler.
     */
    private class CalBalanceSeconds implements Runnable {

        /**
         * volatile so that setState, called from the main thread in mHandler or onDestroy, is seen
         * by the worker thread's loop.
         */
        private volatile boolean mContinue = true;

        private void setState(boolean continues) {
            mContinue = continues;
        }

        @Override
        public void run() {
            // The flag is checked after each one-second sleep, so a stop takes effect within about
            // a second and no tick is posted after that check.
            while (mContinue) {
                try {
                    mHandler.sendEmptyMessage(MSG_BALANCE_SECONDS);
                    Thread.sleep(1000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

}
