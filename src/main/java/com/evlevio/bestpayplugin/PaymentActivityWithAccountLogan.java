/*
 * Runs the payment screen for an already-known account, reached either with a password or, when no
 * password is passed, by trust login. onCreate starts a merchant-info task and an account task. On
 * success the account task shows the balance and calls getBindCardInfo, which calls
 * setUpMobileBankInfo and then balanceCheck. balanceCheck switches to another payment method when
 * the balance is below the order amount. The field choice picks what the pay button does: pay from
 * the balance, fast-pay with a bound card, bind a card, mobile bank, recharge or integral.
 * mParamsBundle carries the order and account values and is updated as the flow goes on. It is
 * passed whole to every child activity, and onActivityResult turns their outcomes into a result
 * screen or into this activity's own result.
 */
package com.evlevio.bestpayplugin;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evlevio.bestpayplugin.fasterpay.InputCardActivity;
import com.evlevio.bestpayplugin.ui.AlertDialog;
import com.evlevio.bestpayplugin.ui.BestpayProgressDialog;
import com.evlevio.bestpayplugin.ui.RandomKeyboardView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 该类用于处理两种情形：
 * 1.用户普通登陆付款；
 * 2.用户使用免密登陆付款。
 */
public class PaymentActivityWithAccountLogan extends Activity implements OnClickListener {
    /**
     * 请求账户支付
     */
    private static final int CHOICE_BESTPAY = 0;

    /**
     * 请求快捷支付
     */
    private static final int CHOICE_FAST = 1;

    /**
     * 绑定银行卡
     */
    private static final int CHOICE_BIND_CARD = 2;

    /**
     * 积分支付
     */
    private static final int CHOICE_INTEGRAL = 3;

    /**
     * 其他支付
     */
    private static final int CHOICE_MOBILE_BANK = 4;

    /**
     * 账单支付
     */
    private static final int CHOICE_BILL = 5;

    /**
     * 充值支付
     */
    private static final int CHOICE_RECHARGE = 6;

    /**
     * Message code that the fast-pay background task sends to handler when password validation
     * fails; handler then closes the progress dialog and builds the password-error dialog.
     */
    private static final int ENCODE_PWD_ERROR = 0x0;

    /**
     * Message code that getBindCardInfo2 posts with the card list in msg.obj. handler treats every
     * code other than ENCODE_PWD_ERROR this way, so this value is never compared directly.
     */
    private static final int BIND_CARD_INFO = 0x1;

    /**
     * 支付结果请求码
     */
    public static final int REQUEST_RESULT = 0X3;

    /**
     * 积分支付请求码
     */
    private static final int REQUEST_INTEGRAL = 0X2;

    /**
     * 账单请求码
     */
    public static final int REQUEST_BILL_CODE = 0X4;

    /**
     * 绑卡请求码
     */
    public static final int REQUEST_FASTPAY_CODE = 5;

    /**
     * 充值请求码
     */
    public static final int REQUEST_RECHARGE_CODE = 6;

    /**
     * The balance box and the other-payment box are kept opposite by their two listeners: checking
     * one unchecks the other, and unchecking one checks the other.
     */
    private CheckBox mPaidWithBestpayBox;

    private CheckBox mPaidWithOtherWayBox;

    /**
     * Only one of this label and mAmountOfOtherpay is visible at a time. The order amount is shown
     * under whichever payment method is selected.
     */
    private TextView mPaidWithBestpay;

    private TextView mAmountOfOtherpay;

    private TextView mAccountName;

    private TextView mOrderSeq;

    private TextView mOrderAmount;

    /**
     * Shows the account balance with two decimals, set once the account query succeeds.
     */
    private TextView mAmmountAvailableTextView;

    private TextView mMerchantName;

    /**
     * Password field filled by the random keyboard. It is hidden for the bind-card, mobile-bank
     * and recharge choices, and is cleared after a failed payment or a cancelled result screen.
     */
    private EditText mAccountPwdInput;

    private RandomKeyboardView keyboardView;

    /**
     * Popup that holds the random keyboard. It opens at the bottom of the screen when the password
     * field is touched, and the back key dismisses it before anything else except the card popup.
     */
    PopupWindow keyboardPopupWindow;

    private TextView mPayBtn;

    /**
     * Card used by fast pay. setUpMobileBankInfo sets it to the first bound card and a tap in the
     * card list sets it to the tapped card. The fast-pay branch copies its fields into
     * mParamsBundle.
     */
    private ContentValues mSelectedCardInfo = null;

    /**
     * Decides which branch of onClick the pay button runs. It starts as balance payment and is
     * changed by the checkbox listeners, setUpMobileBankInfo and taps in the card list.
     */
    private int choice = CHOICE_BESTPAY;

    private TextView mPayMethodView;

    /**
     * Bound cards shown in the card popup. The popup's adapter adds three fixed rows after the
     * cards, at ids size, size + 1 and size + 2. The list is replaced only when a non-empty list
     * arrives, so an empty reload keeps the previous cards.
     */
    private ArrayList<ContentValues> mCardInfoList = new ArrayList<ContentValues>();

    private boolean mHasBind = false;

    /**
     * Set once the user starts binding a card. onActivityResult uses it to decide whether to
     * reload the bound cards.
     */
    private boolean bindCard = false;

    /**
     * A new instance is created before most background tasks, and each task's callback closes
     * whatever this field holds at that moment. onDestroy dismisses it if it is still showing, so
     * no dialog window stays attached to a finished activity.
     */
    private BestpayProgressDialog mProgressDialog;

    /**
     * Intent extras, used as a shared, changing set of parameters. Background threads write KEY
     * and ACCOUNTPWD into it, pay outcomes write SUCCEED, and it is forwarded whole to every child
     * activity.
     */
    private Bundle mParamsBundle;

    /**
     * Built again on every tap of the payment-method row. The back key dismisses it before it
     * touches the keyboard popup or the activity.
     */
    private PopupWindow cardPopupWindow;

    private String balanceString = null;

    /**
     * Balance in yuan and order amount as floats. Both stay 0 until the account query succeeds, so
     * balanceCheck does nothing before that. For example, BALANCE "1250" gives 12.5 and
     * ORDERAMOUNT "20.00" gives 20.0, so a switch to other payment is forced.
     */
    private float earning = 0;

    private float pay = 0;

    /**
     * 标记用户免登陆登陆
     */
    private boolean mTrustLogin = false;

    /**
     * Runs when the balance-payment box changes. Checking it hides the method row, shows the
     * password field, sets choice to balance payment and then calls balanceCheck(true), which may
     * undo all of this at once if funds are short. Unchecking it moves the amount to the
     * other-payment label and calls setUpMobileBankInfo to restore a card or bind-card choice.
     */
    private final android.widget.CompoundButton.OnCheckedChangeListener mBestpayStateListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked && mPaidWithOtherWayBox != null) {
                findViewById(R.id.pay_method_layout).setVisibility(View.GONE);

                mPayBtn.setText(R.string.confirm_to_pay);
                mAccountPwdInput.setVisibility(View.VISIBLE);
                // This fires the other-payment listener's unchecked branch, which calls
                // setChecked(true) on this box. The box is already checked, so no second callback
                // follows and the two listeners do not loop.
                mPaidWithOtherWayBox.setChecked(false);
                choice = CHOICE_BESTPAY;

                String amount = mParamsBundle.getString("ORDERAMOUNT");
                mPaidWithBestpay.setText("¥ " + amount + getString(R.string.yuan));
                mPaidWithBestpay.setVisibility(View.VISIBLE);
                mAmountOfOtherpay.setVisibility(View.INVISIBLE);

                mPayMethodView.setTextColor(getResources().getColor(R.color.logo_text_color));
                ((TextView) findViewById(R.id.balance_text)).setTextColor(
                        getResources().getColor(R.color.title_text_color));
                // The tip flag is true, so a user who picks the balance with too little money sees
                // the alert and is switched back to other payment.
                balanceCheck(true);
            } else {
                findViewById(R.id.pay_method_layout).setVisibility(View.VISIBLE);
                mPaidWithOtherWayBox.setChecked(true);

                String amount = mParamsBundle.getString("ORDERAMOUNT");
                mPaidWithBestpay.setVisibility(View.INVISIBLE);
                mAmountOfOtherpay.setText("¥ " + amount + getString(R.string.yuan));
                mAmountOfOtherpay.setVisibility(View.VISIBLE);
                mPayMethodView.setTextColor(getResources().getColor(R.color.title_text_color));
                ((TextView) findViewById(R.id.balance_text)).setTextColor(
                        getResources().getColor(R.color.logo_text_color));
                // Because the balance box is unchecked here, setUpMobileBankInfo sets choice to
                // fast pay when cards exist and to bind-card when none do.
                setUpMobileBankInfo(mCardInfoList);
            }
        }
    };

    /**
     * Mirror of the balance listener. Checking this box unchecks the balance box, whose listener
     * then runs setUpMobileBankInfo and so sets choice. Unchecking it re-checks the balance box,
     * which runs the balance branch and its balance check.
     */
    private final android.widget.CompoundButton.OnCheckedChangeListener mOtherpayStateListener = new android.widget.CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked && mPaidWithBestpayBox != null) {
                findViewById(R.id.pay_method_layout).setVisibility(View.VISIBLE);
                // Both branches set the same label. Choosing which method to use happens through
                // the balance-box listener, not here.
                if (choice != CHOICE_FAST) {
                    mPayBtn.setText(R.string.confirm_to_pay);
                } else {
                    mPayBtn.setText(R.string.confirm_to_pay);
                }

                mPaidWithBestpay.setVisibility(View.INVISIBLE);
                mAmountOfOtherpay.setVisibility(View.VISIBLE);

                mPaidWithBestpayBox.setChecked(false);
                mPayMethodView.setTextColor(getResources().getColor(R.color.logo_text_color));
                ((TextView) findViewById(R.id.other_pay_balance_text))
                        .setTextColor(getResources().getColor(R.color.title_text_color));

            } else {
                mPaidWithBestpayBox.setChecked(true);

                mPayMethodView.setTextColor(getResources().getColor(R.color.title_text_color));
                ((TextView) findViewById(R.id.other_pay_balance_text))
                        .setTextColor(getResources().getColor(R.color.logo_text_color));

                // The balance box has just been re-checked, so setUpMobileBankInfo refreshes the
                // card label and the selected card but leaves choice as balance payment.
                setUpMobileBankInfo(mCardInfoList);

            }
        }
    };

    /**
     * 余额不足时提示并改用其他支付方式
     */
    private void balanceCheck(boolean isTip) {
        // Compares balance and amount in yuan. getBindCardInfo calls it with isTip false, so a
        // shortfall found at load time switches methods without an alert, while the balance box
        // listener passes true.
        if (earning < pay) {
            if (isTip) {
                showAlertDialog(R.string.alert_title, R.string.alert_balance_content);
            }

            // 如果可用余额不足，强制用其他支付
            mPaidWithOtherWayBox.setEnabled(false);
            // The other-payment box is disabled first so it cannot be unchecked again. Checking it
            // fires its listener, which unchecks the balance box and, through that box's listener,
            // reruns setUpMobileBankInfo with fast pay or bind-card as the choice.
            mPaidWithOtherWayBox.setChecked(true);

            String amount = mParamsBundle.getString("ORDERAMOUNT");
            mPaidWithBestpay.setVisibility(View.INVISIBLE);
            mAmountOfOtherpay.setText("¥ " + amount + getString(R.string.yuan));
            mAmountOfOtherpay.setVisibility(View.VISIBLE);
            mPayMethodView.setTextColor(getResources().getColor(R.color.title_text_color));
            ((TextView) findViewById(R.id.balance_text)).setTextColor(
                    getResources().getColor(R.color.logo_text_color));
            setUpMobileBankInfo(mCardInfoList);
        }
    }

    /**
     * Builds the shared alert with the given title and message resources and one OK button that
     * only dismisses it.
     */
    private void showAlertDialog(int titleId, int msgId) {

        final AlertDialog dialog = new AlertDialog(this);
        dialog.setTitle(titleId);
        dialog.setMessage(msgId);
        dialog.setNegativeButton(getResources().getString(android.R.string.ok),
                new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        dialog.dismiss();

                    }

                });
    }

    /**
     * Sets up views, the random keyboard and the progress dialog, then starts two tasks. First the
     * merchant info is fetched, then the account is validated and queried. The account task's
     * success path leads on to loading the bound cards.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_with_account_logan);

        mParamsBundle = getIntent().getExtras();

        try {
            BCDebug.logd("test md5:" + CryptTool.md5Digest(
                    "MERCHANTID=0018888888&ORDERSEQ=201311073565&ORDERREQSEQ=201311072545"
                            + "5&ORDERTIME=20131107164207&KEY=YOUR_MERCHANT_KEY"));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // A missing ACCOUNTPWD marks trust login. The back key and the cancel button then ask for
        // confirmation before leaving, and the account task skips password validation.
        if (mParamsBundle.getString("ACCOUNTPWD") == null) {
            mTrustLogin = true;
        }

        findViewById(R.id.top_bar_cancel_withlogan).setOnClickListener(this);
        findViewById(R.id.pay_method_layout).setOnClickListener(this);
        mAmmountAvailableTextView = (TextView) findViewById(R.id.bestpay_ammount_available);
        mPayMethodView = (TextView) findViewById(R.id.payment_method_string);
        mAccountPwdInput = (EditText) findViewById(R.id.account_pwd_input_logan);

        keyboardView = new RandomKeyboardView(this, mAccountPwdInput);

        keyboardPopupWindow = new PopupWindow(keyboardView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A PopupWindow needs a background drawable for outside touches and the back key to
        // dismiss it on older Android versions. That is why an empty BitmapDrawable is set
        // together with setOutsideTouchable.
        keyboardPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        keyboardPopupWindow.setOutsideTouchable(true);

        keyboardView.setPop(keyboardPopupWindow);
        keyboardView.setEditText(mAccountPwdInput);

        keyboardView.setNextFocusView(findViewById(R.id.begin_to_pay));

        InputMethodManager imm = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the system keyboard at start so it does not cover the screen before the random
        // keyboard is used.
        imm.hideSoftInputFromWindow(mAccountPwdInput.getWindowToken(), 0);

        // Outside integral mode the touch is consumed, so the system keyboard never opens and the
        // random keyboard popup appears instead. In integral mode it returns false and the field
        // behaves as a normal EditText.
        mAccountPwdInput.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (choice != CHOICE_INTEGRAL) {
                    InputMethodManager imm = (InputMethodManager) PaymentActivityWithAccountLogan.this
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mAccountPwdInput.getWindowToken(),
                            0); // 强制隐藏键盘

                    if (keyboardPopupWindow != null && !keyboardPopupWindow.isShowing()) {
                        // The keyboard is refreshed before each showing and bound to the field
                        // again. It is shown only when the popup is not already open, so repeated
                        // touches do not stack popups.
                        keyboardView.updateKeyBoard();
                        keyboardView.setEditText(mAccountPwdInput);

                        View view = findViewById(R.id.main_frame_logan);
                        keyboardPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                        keyboardPopupWindow.update();
                    }
                    return true;
                }

                return false;
            }
        });

        mMerchantName = (TextView) findViewById(R.id.product_name_text);
        mPayBtn = (TextView) findViewById(R.id.begin_to_pay);
        mPayBtn.setOnClickListener(this);

        mOrderSeq = (TextView) findViewById(R.id.order_id_text);
        mOrderSeq.setText(mParamsBundle.getString("ORDERSEQ"));

        mOrderAmount = (TextView) findViewById(R.id.product_price_text);
        mOrderAmount.setText(mParamsBundle.getString("ORDERAMOUNT"));

        mAccountName = (TextView) findViewById(R.id.bestpay_account_text);
        mAccountName.setText(mParamsBundle.getString("ACCOUNTID"));

        mPaidWithBestpay = (TextView) findViewById(R.id.amount_whether_enough);
        mAmountOfOtherpay = (TextView) findViewById(R.id.other_pay_amount);

        mPaidWithBestpayBox = (CheckBox) findViewById(R.id.whether_pay_with_bestpay);
        mPaidWithOtherWayBox = (CheckBox) findViewById(R.id.whether_pay_with_otherway);

        mPaidWithOtherWayBox.setOnCheckedChangeListener(mOtherpayStateListener);
        mPaidWithBestpayBox.setOnCheckedChangeListener(mBestpayStateListener);

        mProgressDialog = new BestpayProgressDialog(this, R.style.dialog);
        mProgressDialog.setCancelable(false);

        // Fetches merchant details. On RETNCODE "0000" the background step stores COMMKEY as KEY,
        // and the UI step stores COMMNAME as MERCHANTNAME and shows it. A null or failed response
        // leaves the merchant name empty without stopping the flow.
        AsyncTask<Bundle, Void, Bundle> merchantInfoTask = new AsyncTask<Bundle, Void, Bundle>() {

            @Override
            protected Bundle doInBackground(Bundle... arg0) {
                Bundle bundle = BestpayPayment.getMerchantInfo(arg0[0]);
                // The account task runs next on the same serial executor and needs KEY.
                if (bundle != null && "0000".equalsIgnoreCase(bundle.getString("RETNCODE"))
                        && !TextUtils.isEmpty(bundle.getString("COMMKEY"))) {
                    mParamsBundle.putString("KEY", bundle.getString("COMMKEY"));
                }
                return bundle;
            }

            @Override
            protected void onPostExecute(Bundle result) {
                super.onPostExecute(result);
                if (result != null &&
                        "0000".equalsIgnoreCase(result.getString("RETNCODE"))) {
                    if (!TextUtils.isEmpty(result.getString("COMMNAME"))) {
                        mParamsBundle.putString(
                                "MERCHANTNAME", result.getString("COMMNAME"));
                        mMerchantName.setText(result.getString("COMMNAME"));
                    }
                }

            }

        };
        merchantInfoTask.execute(mParamsBundle);

        // Trust login skips validation and puts the literal "1111" into ACCOUNTPWD. The failure
        // branches below compare against that literal to tell the two login kinds apart. With a
        // password, a response that is null or does not start with "00" ends the task with null.
        // Otherwise the account id and the password, 3DES-encrypted with KEY, are saved before the
        // account is queried.
        AsyncTask<String, Integer, ContentValues> queryInfoTask = new AsyncTask<String, Integer, ContentValues>() {
            @Override
            protected ContentValues doInBackground(String... arg0) {
                if (mParamsBundle.getString("ACCOUNTPWD") == null) {
                    mParamsBundle.putString("ACCOUNTPWD", "1111");
                } else {
                    String respCode = BestpayPayment.validate(
                            mParamsBundle, PaymentActivityWithAccountLogan.this);
                    if (respCode == null || !respCode.startsWith("00")) {
                        return null;
                    }
                    SharedPreferences acconutSharedPreferences = getSharedPreferences(
                            PaymentActivity.ACCOUNT_INFO, MODE_PRIVATE);
                    try {
                        // A failure to save is only printed, and the account query still runs.
                        acconutSharedPreferences.edit()
                                .putString("ACCOUNTID",
                                        mParamsBundle.getString("ACCOUNTID"))
                                .putString("ACCOUNTPWD", ThreeDes.desEncrypt(
                                        mParamsBundle.getString("ACCOUNTPWD"), mParamsBundle.getString("KEY"))).commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                ContentValues contentValues = AccountInfoQuery
                        .getBestpayAccountInfo(mParamsBundle, PaymentActivityWithAccountLogan.this);
                return contentValues;
            }

            @Override
            protected void onPostExecute(ContentValues result) {
                super.onPostExecute(result);

                if (result != null) {
                    String rtnCode = result.getAsString("RETURNCODE");
                    // A RETURNCODE of "0" means success. BALANCE is an integer divided by 100, so
                    // "12345" becomes "123.45" for display and 123.45 in earning.
                    if (rtnCode != null && rtnCode.equalsIgnoreCase("0")) {

                        int balance = Integer.valueOf(
                                result.getAsString("BALANCE"));
                        DecimalFormat df = new DecimalFormat("0.00");// 格式化小数
                        balanceString = df.format((float) balance / 100);
                        earning = ((float) balance) / 100;
                        // If ORDERAMOUNT does not parse, pay stays 0 and balanceCheck will never
                        // force other payment.
                        try {
                            pay = Float.parseFloat(mParamsBundle
                                    .getString("ORDERAMOUNT"));
                        } catch (NumberFormatException e) {

                            e.printStackTrace();
                        }
                        mAmmountAvailableTextView.setText("¥ " + balanceString
                                + getString(R.string.yuan));

                        String amount = mParamsBundle.getString("ORDERAMOUNT");
                        mPaidWithBestpay.setText("¥ " + amount + getString(R.string.yuan));
                        // The loading dialog is closed before getBindCardInfo opens its own.
                        // getBindCardInfo then calls setUpMobileBankInfo and balanceCheck(false)
                        // once the cards arrive.
                        mProgressDialog.stopRotate();
                        mProgressDialog.cancel();
                        getBindCardInfo();

                    } else if (mParamsBundle.getString("ACCOUNTPWD").equals("1111")) {
                        // 免密登陆过程中，登陆失败
                        Intent intent1 = new Intent();
                        intent1.putExtra("result", "trustLoginfail");
                        setResult(RESULT_CANCELED, intent1);
                        finish();
                    } else {
                        Intent intent1 = new Intent();
                        intent1.putExtra("result", "loginfail");
                        setResult(RESULT_CANCELED, intent1);
                        finish();
                    }
                } else {
                    if (mParamsBundle.getString("ACCOUNTPWD").equals("1111")) {
                        // 免密登陆过程中，登陆失败
                        Intent intent1 = new Intent();
                        intent1.putExtra("result", "fail");
                        setResult(RESULT_CANCELED, intent1);
                        finish();
                    } else {
                        Intent intent1 = new Intent();
                        intent1.putExtra("result", "loginfail");
                        setResult(RESULT_CANCELED, intent1);
                        finish();
                    }

                }

            }

        };

        // The dialog is shown before the task starts. The task runs after merchantInfoTask on the
        // shared serial executor, so KEY from that task is already in the bundle.
        mProgressDialog.show();
        mProgressDialog.setContentText(R.string.loading);
        queryInfoTask.execute();

    }

    /**
     * The back key is handled in layers: the card popup is dismissed first, then the keyboard
     * popup, and only then is the screen left. Trust login asks for confirmation before leaving,
     * and password login finishes with RESULT_CANCELED. Every back press returns true, and other
     * keys go to the superclass.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && cardPopupWindow != null
                && cardPopupWindow.isShowing()) {
            cardPopupWindow.dismiss();
        } else if (keyCode == KeyEvent.KEYCODE_BACK && keyboardPopupWindow != null &&
                keyboardPopupWindow.isShowing()) {
            keyboardPopupWindow.dismiss();
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mTrustLogin) {
                showExitDialog();
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }
        } else {
            result = super.onKeyUp(keyCode, event);
        }

        return result;
    }

    /**
     * 显示退出对话框
     */
    private void showExitDialog() {
        // OK returns RESULT_CANCELED with result "fail" and finishes, and cancel only closes the
        // dialog.
        final AlertDialog dialog = new AlertDialog(this);
        dialog.setTitle(R.string.alert_title_exit);
        dialog.setMessage(R.string.alert_title_exit_content);
        dialog.setPositiveButton(getResources().getString(android.R.string.ok), new OnClickListener()
        {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                // 退出按钮
                Intent intent1 = new Intent();
                intent1.putExtra("result", "fail");
                setResult(RESULT_CANCELED, intent1);
                finish();
            }
        });
        dialog.setNegativeButton(getResources().getString(android.R.string.cancel), new
                OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // The pay button acts according to choice. Balance payment and fast pay need a
            // password, and the other choices open a child activity that reports back through
            // onActivityResult.
            case R.id.begin_to_pay:

                if (choice == CHOICE_BESTPAY) {
                    if (TextUtils.isEmpty(mAccountPwdInput.getText().toString().trim())) {
                        Toast.makeText(this, R.string.pls_input_pwd, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    mProgressDialog = new BestpayProgressDialog(this, R.style.dialog);
                    mProgressDialog.setCanceledOnTouchOutside(false);

                    final String accountPwdString = mAccountPwdInput.getText().toString().trim();

                    AsyncTask<String, Integer, ContentValues> queryInfoTask = new AsyncTask<String,
                            Integer, ContentValues>() {
                        @Override
                        protected ContentValues doInBackground(String... arg0) {

                            // The bundle is copied, so the typed password goes only into this
                            // request and ACCOUNTPWD in mParamsBundle stays as it was.
                            Bundle bundle = new Bundle(mParamsBundle);

                            bundle.putString("ACCOUNTPWD",
                                    accountPwdString);

                            // 调用缴费接口
                            ContentValues payResult = BestpayPayment.pay(
                                    bundle, PaymentActivityWithAccountLogan.this);

                            return payResult;
                        }

                        @Override
                        protected void onPostExecute(ContentValues result) {
                            mProgressDialog.stopRotate();
                            mProgressDialog.cancel();
                            mProgressDialog.dismiss();

                            String rtnCode = "";
                            if (result != null) {
                                rtnCode = result.getAsString("RETNCODE");
                            }

                            // Only RETNCODE "000000" counts as success. A null result leaves
                            // rtnCode as "" and falls to failure. Both outcomes open
                            // PaymentResultActivity with SUCCEED set, and a failure also clears
                            // the password field.
                            if (rtnCode != null && rtnCode.equalsIgnoreCase("000000")) {
                                // 支付成功
                                mParamsBundle.putBoolean(
                                        "SUCCEED", true);

                                Log.i("paydebug", "Succeed");
                                Intent intent = new Intent(
                                        PaymentActivityWithAccountLogan.this,
                                        PaymentResultActivity.class);
                                intent.putExtras(mParamsBundle);
                                startActivityForResult(intent, REQUEST_RESULT);

                            } else {
                                // 支付失败
                                mParamsBundle.putBoolean("SUCCEED",
                                        false);
                                Intent intent = new Intent(
                                        PaymentActivityWithAccountLogan.this,
                                        PaymentResultActivity.class);
                                intent.putExtras(mParamsBundle);
                                startActivityForResult(intent, REQUEST_RESULT);

                                if (mAccountPwdInput != null) {
                                    mAccountPwdInput.setText("");
                                }

                            }

                            super.onPostExecute(result);
                        }
                    };
                    mProgressDialog.show();
                    mProgressDialog.setContentText(R.string.paying);
                    queryInfoTask.execute("");

                } else if (choice == CHOICE_BIND_CARD) {
                    bindCard = true;
                    // ORDERTIME is stamped with the current time as yyyyMMddHHmmss before binding.
                    // The current card list is passed as bindCards.
                    mParamsBundle.putString("ORDERTIME", new SimpleDateFormat(
                            "yyyyMMddHHmmss").format(new Date(System
                            .currentTimeMillis())));
                    Intent intent = new Intent(PaymentActivityWithAccountLogan.this,
                            InputCardActivity.class);
                    intent.putExtras(mParamsBundle);
                    intent.putParcelableArrayListExtra("bindCards", mCardInfoList);
                    startActivityForResult(intent, REQUEST_FASTPAY_CODE);

                } else if (choice == CHOICE_MOBILE_BANK) {
                    Intent intent = new Intent(PaymentActivityWithAccountLogan.this,
                            MobileBankSelectActivity.class);
                    intent.putExtras(mParamsBundle);
                    startActivityForResult(intent, PaymentActivity.OTHER_PAY_REQUEST);

                } else if (choice == CHOICE_FAST) {

                    if (TextUtils.isEmpty(mAccountPwdInput.getText().toString().trim())) {
                        Toast.makeText(this, R.string.pls_input_pwd, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    mProgressDialog = new BestpayProgressDialog(this, R.style.dialog);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    // Unlike the balance branch, fast pay writes the password into mParamsBundle
                    // itself, so the bundle forwarded afterwards carries it.
                    mParamsBundle.putString("ACCOUNTPWD",
                            mAccountPwdInput.getText().toString().trim());
                    AsyncTask<String, Integer, ContentValues> queryInfoTask = new AsyncTask<String,
                            Integer, ContentValues>() {
                        @Override
                        protected ContentValues doInBackground(String... arg0) {
                            String checkPwdResult = BestpayPayment.validate(
                                    mParamsBundle, PaymentActivityWithAccountLogan.this);
                            // Only the part before the first '&' is checked, so "00&..." passes.
                            // On success the selected card's fields are copied into mParamsBundle
                            // for fastPay. On failure handler closes the dialog and shows the
                            // password error, and null is returned.
                            if (checkPwdResult != null && "00".equals
                                    (checkPwdResult.split("\\&")[0])) {
                                mParamsBundle.putString(
                                        "REALNAME",
                                        mSelectedCardInfo
                                                .getAsString("REALNAME"));
                                mParamsBundle
                                        .putString(
                                                "IDENTITYID",
                                                mSelectedCardInfo
                                                        .getAsString("IDENTITYID"));
                                mParamsBundle
                                        .putString(
                                                "CARDBINDINGID",
                                                mSelectedCardInfo
                                                        .getAsString(
                                                                "CARDBINDINGID"));
                                mParamsBundle
                                        .putString(
                                                "CARDTYPE",
                                                mSelectedCardInfo
                                                        .getAsString("CARDTYPE"));
                                mParamsBundle
                                        .putString(
                                                "BINDINGNAME",
                                                mSelectedCardInfo
                                                        .getAsString(
                                                                "BINDINGNAME"));
                                mParamsBundle
                                        .putString(
                                                "CARDNOSUFFIX",
                                                mSelectedCardInfo
                                                        .getAsString(
                                                                "CARDNOSUFFIX"));
                                mParamsBundle.putString("CVV", mSelectedCardInfo
                                        .getAsString("CVV"));
                                mParamsBundle.putString(
                                        "VALIDATE", mSelectedCardInfo
                                                .getAsString("VALIDATE"));
                                mParamsBundle.putString(
                                        "USERIDENTIFIER",
                                        mSelectedCardInfo
                                                .getAsString("USERIDENTIFIER"));
                                return WappayPayment.fastPay(mParamsBundle, handler);
                            } else {
                                handler.sendEmptyMessage(ENCODE_PWD_ERROR);
                                return null;
                            }
                        }

                        @Override
                        protected void onPostExecute(ContentValues result) {
                            super.onPostExecute(result);

                            mProgressDialog.stopRotate();
                            mProgressDialog.cancel();
                            mProgressDialog.dismiss();

                            if (result != null) {
                                // This branch reads RTNCODE, while the balance branch reads
                                // RETNCODE. "000000" marks success. A null result, as after a
                                // password error, opens no result screen.
                                String rtnCode = result.getAsString("RTNCODE");
                                if (rtnCode != null && rtnCode.equalsIgnoreCase("000000")) {
                                    // 支付成功
                                    mParamsBundle.putBoolean(
                                            "SUCCEED", true);

                                    Intent intent = new Intent(
                                            PaymentActivityWithAccountLogan.this,
                                            PaymentResultActivity.class);
                                    intent.putExtras(mParamsBundle);
                                    startActivityForResult(intent, REQUEST_RESULT);

                                } else {
                                    // 支付失败
                                    mParamsBundle.putBoolean("SUCCEED",
                                            false);
                                    Intent intent = new Intent(
                                            PaymentActivityWithAccountLogan.this,
                                            PaymentResultActivity.class);
                                    intent.putExtras(mParamsBundle);
                                    startActivityForResult(intent, REQUEST_RESULT);

                                }

                                // A fresh dialog is made after the result screen is opened, so a
                                // later handler message has an instance to close.
                                mProgressDialog = new BestpayProgressDialog(
                                        PaymentActivityWithAccountLogan.this,
                                        R.style.dialog);
                            }

                        }
                    };
                    mProgressDialog.show();
                    mProgressDialog.setContentText(R.string.paying);
                    queryInfoTask.execute("");

                } else if (choice == CHOICE_RECHARGE) {
                    Intent intent = new Intent(PaymentActivityWithAccountLogan.this,
                            FlyingRechargeActivity.class);
                    intent.putExtra("flag", 1);
                    intent.putExtras(mParamsBundle);
                    startActivityForResult(intent, REQUEST_RECHARGE_CODE);
                } else {
                    mParamsBundle.putString("ACCOUNTPWD",
                            mAccountPwdInput.getText().toString().trim());
                    Intent intent = new Intent(PaymentActivityWithAccountLogan.this,
                            IntegralPayActivity.class);
                    intent.putExtras(mParamsBundle);
                    startActivityForResult(intent, REQUEST_INTEGRAL);
                }

                break;

            case R.id.top_bar_cancel_withlogan:
                // Clears the account id and encrypted password saved at login before leaving, then
                // exits the same way as the back key.
                SharedPreferences sp = getSharedPreferences(
                        PaymentActivity.ACCOUNT_INFO, MODE_PRIVATE);
                sp.edit().clear().commit();
                if (mTrustLogin) {
                    showExitDialog();
                } else {
                    setResult(RESULT_CANCELED);
                    finish();
                }

                break;
            // Opening the card list checks other payment and sets a default choice: bind-card when
            // there are no cards, fast pay otherwise. A tap on a row then overrides that choice.
            case R.id.pay_method_layout:
                mPayMethodView.setTextColor(getResources().getColor(R.color.title_text_color));
                mPaidWithOtherWayBox.setChecked(true);

                if (mCardInfoList == null || mCardInfoList.size() == 0) {
                    choice = CHOICE_BIND_CARD;
                } else {
                    choice = CHOICE_FAST;
                }

                RelativeLayout contentView = (RelativeLayout) LayoutInflater.from(this).inflate(
                        R.layout.band_cards_layout, null);
                contentView.findViewById(R.id.finish_choose).setOnClickListener(
                        new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (cardPopupWindow != null) {
                                    cardPopupWindow.dismiss();
                                }
                            }
                        });

                contentView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cardPopupWindow != null) {
                            cardPopupWindow.dismiss();
                        }
                    }
                });

                cardPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                cardPopupWindow.setBackgroundDrawable(new BitmapDrawable());
                cardPopupWindow.setOutsideTouchable(true);

                contentView.findViewById(R.id.finish_choose).setOnClickListener(
                        new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (cardPopupWindow != null) {
                                    cardPopupWindow.dismiss();
                                }
                            }
                        });

                ListView listView = (ListView) contentView.findViewById(R.id.cards_list);
                CardsAdapter adapter = new CardsAdapter(mCardInfoList, PaymentActivityWithAccountLogan.this);

                listView.setAdapter(adapter);

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long
                            id) {
                        // Row ids past the cards map to fixed actions. With two cards, ids 0 and 1
                        // are cards, 2 binds a new card, 3 is other payment and 4 is recharge.
                        // This relies on the adapter giving each row an id equal to its position.
                        if (id == mCardInfoList.size()) {
                            choice = CHOICE_BIND_CARD;
                            mPayBtn.setText(R.string.next_step);
                            mAccountPwdInput.setVisibility(View.GONE);
                            // With no cards the label reads as adding a card. Otherwise it reads
                            // as binding another card.
                            if (mCardInfoList.size() == 0) {
                                mPayMethodView.setText(R.string.add_card);
                            } else {
                                mPayMethodView.setText(R.string.bindcard);
                            }
                            cardPopupWindow.dismiss();

                        } else if (id == mCardInfoList.size() + 1) {
                            choice = CHOICE_MOBILE_BANK;
                            mPayBtn.setText(R.string.next_step);
                            mAccountPwdInput.setVisibility(View.GONE);
                            mPayMethodView.setText(R.string.the_other_payment);
                            cardPopupWindow.dismiss();
                        } else if (id == mCardInfoList.size() + 2) {
                            choice = CHOICE_RECHARGE;
                            mPayBtn.setText(R.string.next_step);
                            mAccountPwdInput.setVisibility(View.GONE);
                            mPayMethodView.setText(R.string.fly_recharge_text);
                            cardPopupWindow.dismiss();
                        } else {
                            choice = CHOICE_FAST;
                            mPayBtn.setText(R.string.confirm_to_pay);
                            ContentValues bindCardInfo = mCardInfoList.get(position);
                            mAccountPwdInput.setVisibility(View.VISIBLE);
                            String bindingName = bindCardInfo.getAsString(
                                    "BINDINGNAME");

                            // 银行卡类型
                            String bindCardType;
                            // CARDTYPE "01" uses R.string.chuxuka and anything else
                            // R.string.xinyongka. A card without CARDTYPE would throw here.
                            if (bindCardInfo.getAsString("CARDTYPE")
                                    .equals("01")) {
                                bindCardType = getString(R.string.chuxuka);
                            } else {
                                bindCardType = getString(R.string.xinyongka);
                            }
                            String cardNumSuffix = bindCardInfo.getAsString(
                                    "CARDNOSUFFIX");
                            // The label takes the first four characters of BINDINGNAME, the card
                            // type and the number suffix in parentheses. substring(0, 4) needs a
                            // BINDINGNAME at least four characters long.
                            String mBankSelectedString = bindingName
                                    .substring(0, 4)
                                    + bindCardType + "("
                                    + getString(R.string.suffix_num) + cardNumSuffix + ")";

                            mPayMethodView.setText(mBankSelectedString);

                            mHasBind = true;
                            mSelectedCardInfo = mCardInfoList.get(position);
                            cardPopupWindow.dismiss();
                        }

                    }
                });
                // A focusable popup receives key events, so the back key and taps outside reach
                // it.
                cardPopupWindow.setFocusable(true);
                cardPopupWindow.setOutsideTouchable(true);
                cardPopupWindow.showAtLocation((View) findViewById(R.id.scrollview_with_logan),
                        Gravity.BOTTOM, 0, 0);
                break;

            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Loads the bound cards in the background, then shows them through setUpMobileBankInfo and
     * only after that runs balanceCheck(false). That order means a forced switch to other payment
     * already has a card or bind-card choice to show. It runs after a successful account query and
     * after a binding flow returns.
     */
    public void getBindCardInfo() {

        mProgressDialog = new BestpayProgressDialog(this, R.style.dialog);
        mProgressDialog.setCanceledOnTouchOutside(false);
        if (mParamsBundle != null) {
            AsyncTask<String, Integer, ArrayList<ContentValues>> queryInfoTask = new AsyncTask<String,
                    Integer, ArrayList<ContentValues>>() {
                @Override
                protected ArrayList<ContentValues> doInBackground(String... arg0) {
                    ArrayList<ContentValues> contentValues = WappayPayment.getBindCardInfo(
                            mParamsBundle, PaymentActivityWithAccountLogan.this);

                    return contentValues;
                }

                @Override
                protected void onPostExecute(ArrayList<ContentValues> result) {

                    mProgressDialog.stopRotate();
                    mProgressDialog.cancel();
                    mProgressDialog.dismiss();
                    setUpMobileBankInfo(result);
                    balanceCheck(false);
                    super.onPostExecute(result);

                }

            };
            mProgressDialog.show();
            mProgressDialog.setContentText(R.string.search_card_info);
            queryInfoTask.execute("");

        }
    }

    /**
     * With a non-empty list, the first card becomes the selected card and its label is shown, and
     * the list replaces mCardInfoList. choice becomes fast pay only when the balance box is
     * unchecked. With a null or empty list, the label asks to add a card and, outside balance
     * mode, the password field is hidden and choice becomes bind-card. mCardInfoList itself is
     * left unchanged in that case.
     */
    private void setUpMobileBankInfo(ArrayList<ContentValues> result) {
        if (result != null && result.size() != 0) {
            mHasBind = true;
            if (!mPaidWithBestpayBox.isChecked()) {
                choice = CHOICE_FAST;
            }
            mAccountPwdInput.setVisibility(View.VISIBLE);
            ContentValues bindCardInfo = result.get(0);
            String bindingName = bindCardInfo.getAsString(
                    "BINDINGNAME");

            String cardBindingid = bindCardInfo.getAsString(
                    "CARDBINDINGID");
            String cardNumSuffix = bindCardInfo.getAsString(
                    "CARDNOSUFFIX");

            String bindCardType;
            // The same rule as in the card list: "01" uses R.string.chuxuka, anything else
            // R.string.xinyongka, and BINDINGNAME needs at least four characters.
            if (bindCardInfo.getAsString("CARDTYPE").equals("01")) {
                bindCardType = getString(R.string.chuxuka);
            } else {
                bindCardType = getString(R.string.xinyongka);
            }
            String mBankSelectedString = bindingName.substring(0, 4)
                    + bindCardType + "("
                    + getString(R.string.suffix_num) + cardNumSuffix + ")";

            mCardInfoList = result;
            mPayMethodView.setText(mBankSelectedString);

            mAccountPwdInput.setVisibility(View.VISIBLE);

            mSelectedCardInfo = result.get(0);
        } else {
            mPayMethodView.setText(R.string.add_card);

            if (!mPaidWithBestpayBox.isChecked()) {
                mAccountPwdInput.setVisibility(View.GONE);
                choice = CHOICE_BIND_CARD;
            }

        }
    }

    /**
     * Loads cards like getBindCardInfo but on a plain Thread, with a MAC built by Util. The list
     * goes to handler as a BIND_CARD_INFO message. handler stores the list and the first card but
     * does not refresh the labels or the choice.
     */
    public void getBindCardInfo2() {

        if (mParamsBundle != null) {
            mProgressDialog = new BestpayProgressDialog(this, R.style.dialog);
            mProgressDialog.setCanceledOnTouchOutside(false);

            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    String merchantId = mParamsBundle
                            .getString("MERCHANTID");
                    String userAccount = mParamsBundle
                            .getString("ACCOUNTID");
                    String mac = Util
                            .getWappayQueryMAC(mParamsBundle);
                    ArrayList<ContentValues> contentValues = WappayPayment
                            .getBindCardInfo(merchantId, userAccount, mac,
                                    PaymentActivityWithAccountLogan.this);

                    Message msg = handler.obtainMessage();
                    msg.what = BIND_CARD_INFO;
                    msg.obj = contentValues;
                    handler.sendMessage(msg);
                }
            });

            mProgressDialog.show();
            mProgressDialog.setContentText(R.string.search_card_info);

            thread.start();

        }
    }

    /**
     * Asks WappayPayment to register or bind with type "01" and a MAC from Util. On the main
     * thread it closes the dialog and passes the returned bundle, which may be null, to
     * registerOrBindWithWidget.
     */
    public void getRegisterAndBindInfo() {

        mProgressDialog = new BestpayProgressDialog(this, R.style.dialog);
        mProgressDialog.setCanceledOnTouchOutside(false);
        if (mParamsBundle != null) {
            AsyncTask<String, Integer, Bundle> queryInfoTask = new AsyncTask<String, Integer, Bundle>() {
                @Override
                protected Bundle doInBackground(String... arg0) {
                    String mac = Util
                            .getWappayRegisterMAC(
                                    mParamsBundle,
                                    "01");

                    Bundle bundle = WappayPayment.registerOrBindCard(
                            mParamsBundle, PaymentActivityWithAccountLogan.this,
                            "01", mac);

                    return bundle;
                }

                @Override
                protected void onPostExecute(Bundle result) {
                    mProgressDialog.stopRotate();
                    mProgressDialog.cancel();
                    mProgressDialog.dismiss();

                    WappayPayment.registerOrBindWithWidget(result, PaymentActivityWithAccountLogan.this);

                    super.onPostExecute(result);
                }

            };
            mProgressDialog.show();
            mProgressDialog.setContentText(R.string.search_card_info);
            queryInfoTask.execute("");
        }
    }

    /**
     * Lets code outside this class choose the card that fast pay will use.
     */
    public void setSelectedBank(ContentValues cardInfo) {
        mSelectedCardInfo = cardInfo;
    }

    /**
     * Sends each child activity's outcome on. Payment flows go to PaymentResultActivity with
     * SUCCEED set, and that screen's result decides whether this activity finishes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Intent intent = new Intent();
        // A successful result screen returns "success" to the caller and finishes. A cancelled one
        // clears the password and keeps this screen open for another try.
        if (requestCode == REQUEST_RESULT) {
            if (resultCode == RESULT_OK) {
                intent.putExtra("result", "success");
                setResult(resultCode, intent);
                finish();
            } else if (resultCode == RESULT_CANCELED) {
                mAccountPwdInput.setText(null);
            }
        } else if (requestCode == PaymentActivity.OTHER_PAY_REQUEST) {
            if (data != null) {
                if (data.getStringExtra("result").equals("success")) {
                    intent.putExtra("result", "success");
                    setResult(RESULT_OK, intent);
                } else if (data.getStringExtra("result").equals("fail")) {
                    intent.putExtra("result", "fail");
                    setResult(RESULT_CANCELED, intent);
                } else if (data.getStringExtra("result").equals("unknown")) {
                    intent.putExtra("result", "unknown");
                    setResult(RESULT_CANCELED, intent);
                }

                if (resultCode != RESULT_CANCELED) {
                    finish();
                }

            }
        } else if (requestCode == 2147483600 || requestCode == 2147483500) {
            if (bindCard) {
                getBindCardInfo();
            }
        } else if (requestCode == REQUEST_INTEGRAL) {
            // The integral outcome is decided by resultCode alone. A null data intent opens no
            // result screen.
            if (data != null) {
                if (resultCode == RESULT_OK) {
                    mParamsBundle.putBoolean("SUCCEED", true);
                    Intent i = new Intent(PaymentActivityWithAccountLogan.this,
                            PaymentResultActivity.class);
                    i.putExtras(mParamsBundle);
                    startActivityForResult(i, REQUEST_RESULT);
                } else {
                    mParamsBundle.putBoolean("SUCCEED", false);
                    Intent i = new Intent(PaymentActivityWithAccountLogan.this,
                            PaymentResultActivity.class);
                    i.putExtras(mParamsBundle);
                    startActivityForResult(i, REQUEST_RESULT);
                }
            }

            return;
        } else if (requestCode == REQUEST_RECHARGE_CODE || requestCode == REQUEST_FASTPAY_CODE) {

            if (data != null) {
                if (resultCode == RESULT_OK) {
                    mParamsBundle.putBoolean("SUCCEED", true);
                } else {
                    mParamsBundle.putBoolean("SUCCEED", false);
                }
                Intent i = new Intent(PaymentActivityWithAccountLogan.this,
                        PaymentResultActivity.class);
                i.putExtras(mParamsBundle);
                startActivityForResult(i, REQUEST_RESULT);

            }

        }

    }

    /**
     * Created as a field while the activity is built on the main thread, so handleMessage runs
     * there and background threads can post to it. Each message first closes the current progress
     * dialog, then shows the password error or takes in a card list.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            mProgressDialog.stopRotate();
            mProgressDialog.cancel();
            mProgressDialog.dismiss();

            if (msg.what == ENCODE_PWD_ERROR) {
                AlertDialog dialog = new AlertDialog(PaymentActivityWithAccountLogan.this);
                dialog.setTitle(R.string.alert_title);
                dialog.setMessage(R.string.alert_pwd_error);
                dialog.setNegativeButton(getResources().getString(android.R.string.ok),
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
            } else {

                ArrayList<ContentValues> contentValues = (ArrayList<ContentValues>) msg.obj;
                // A non-empty list replaces mCardInfoList and selects its first card. A null or
                // empty list only clears mHasBind and keeps the previous cards.
                if (contentValues != null && contentValues.size() != 0) {
                    // 成功获取第一张绑定的卡并显示
                    String bindingName = contentValues.get(0)
                            .getAsString("BINDINGNAME");
                    // 银行卡编号
                    String bindCardCode = bindingName.substring(0,
                            bindingName.length() - 6);
                    mCardInfoList = contentValues;
                    mHasBind = true;
                    mSelectedCardInfo = contentValues.get(0);

                } else {
                    mHasBind = false;
                }

            }
            super.handleMessage(msg);
        }
    };

}
