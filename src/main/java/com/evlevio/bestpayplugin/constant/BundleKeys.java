/*
 * Gathers the plugin's constants in one class: result and request codes, channel and business
 * codes, request paths, order types, action names, fixed merchant settings, payment-type tags and
 * the keys screens use to pass values in Bundles. The final fields are constant expressions, fit
 * for annotations and switch labels. The non-final keys and codes are read at runtime, so
 * assigning one changes it for every later reader.
 */
package com.evlevio.bestpayplugin.constant;

/**
 * Holds shared keys, paths and codes. Only static final fields with constant values can be used
 * inside annotations.
 */
public final class BundleKeys {

    public final static String HID_LOGIN_MODE = "HID_LOGIN";//天翼托管登录

    public static final int RECHARGE_TYPE_ONE = 1;
    public static final int RECHARGE_TYPE_TWO = 2;
    public static final int RECHARGE_TYPE_THREE = 3;
    /**
     * Channel codes are strings, not numbers, so compare them with equals.
     */
    public static final String CHANNEL_CODE_FOUR = "4";
    public static final String CHANNEL_CODE_TWO = "2";
    public static final String ORDER_TYPE_01 = "01";
    public static final String EMPTY_PARAM_H = "";
    public static final String EMPTY_PARAM_I = "";
    public static final String EMPTY_PARAM_J = "";
    public static final String EMPTY_PARAM_K = "";
    public static final String RECHARGE_TITLE = "翼支付卡充值";
    public static final String EMPTY_PARAM_M = "";
    public static final String ORDER_TYPE_02 = "02";
    public static final String YI_CARD_RECHARGE_ACTION = "yiCardRecharge";
    public static final String SHORTCUT_RECHARGE_ACTION = "shortcutRecharge";
    public static final String WAP_PAY_ACTION = "wapPay";


    public static final String SECRET_KEY = "YOUR_SECRET_KEY";
    public static final String BG_NOTICE_URL = "http://172.17.9.63:8030/wapBgNotice.action";
    public static final String LOCAL_BG_NOTICE_URL = "http://127.0.0.1:8040/wapBgNotice.action";
    public static final String MERCHANT_ID = "YOUR_MERCHANT_ID";
    public static final String APP_ID = "YOUR_APP_ID";
    public static final String BRANCH_CODE = "0001";
    public static final int TIMEOUT_SECONDS = 60;
    public static final String NETWORK_ERROR_MESSAGE = "网络不给力哦…请再试一下~";

    public final static String CHANNEL_EPAY_ACC = "EPAYACC_3AC";//账户余额
    public final static String DENSELY_QUERY_PATH_MOBILE_ORDER = "/mobileorderaction.mobile";
    public final static String CHANNEL_BESTCARD_PRE = "BESTCARD_PRE";//翼支付卡
    public final static String CHANNEL_JFYH = "JFYH_3AC";//积分
    /**
     * Business codes are four-digit strings whose leading zero matters. OtherClickListener tests
     * supportBanks for the literal "0503", the same value as BUSI_CODE_0503.
     */
    public final static String BUSI_CODE_0503 = "0503";
    public final static String BUSI_CODE_0501 = "0501";
    public final static int RESULT_SUCCESS = 0;
    public final static String DENSELY_QUERY_PATH = "/denselyqry.do";
    /**
     * Shared by the recharge and card-pay clients, so changing it moves both requests.
     */
    public final static String MOBILE_CARD_PAY_PATH = "/mobilecardpay.mobile";
    public final static String REGIST_URL = "https://wap.bestpay.com.cn/regist";
    public final static String QUICK_PAY_AGREE_URL = "file:///android_asset/quickPayAgree.htm";
    public final static String CNCB_PAGE_URL = "file:///android_asset/CNCB.html";

    public final static String BANCARD_TYPE = "BANCARD";
    public final static String BALANCE_TYPE = "BALANCE";
    public final static String BALANCE_DOUBLE_TYPE = "BALANCE_DOUBLE";
    public final static String INTEGRAL_TYPE = "INTEGRAL";
    public final static String BANKCARD_LIST_TYPE = "BANKCARDLIST";

    /**
     * Only this key is final, so only it is a constant expression. The keys below can be
     * reassigned at runtime.
     */
    public static final String PAY_TYPE_KEY = "PAYTYPE";
    /**
     * Non-final: assigning a new value changes the key for every later put and get, so the writer
     * and the reader of a Bundle must see the same value.
     */
    public static String ACCOUNT_INFO_KEY = "ACCOUNT_INFO";
    public static String PAY_MODE_KEY = "PAYMODE";
    public static String BANK_CODE_KEY = "BANKCODE";
    /**
     * Constants.CUSTOMER_INFOS, BANK_MAP and BIND_CARD_LIST copy USER_INFO_KEY,
     * SUPPORT_BANK_CARD_KEY and BIND_CARD_LIST_KEY when Constants is first initialised.
     * Reassigning any of these after that leaves each pair with different values.
     */
    public static String USER_INFO_KEY = "USERINFO";
    public static String BUSI_CODE_KEY = "BUSICODE";
    public static String PROVINCE_ID_KEY = "STRPROVINCEID";
    public static String SUPPORT_BANK_CARD_KEY = "SUPPORTBANKCARD";
    public static String VERIFY_CODE_KEY = "VERIFYCODE";
    public static String BIND_CARD_LIST_KEY = "BINDCARDLIST";
    public static String IS_ACCEPTED_KEY = "ISACCEPED";
    public static String OPEN_TYB_KEY = "OPENTYB";

    /**
     * Request codes 11 to 14 are distinct so each returned result maps to one request.
     */
    public static int REQUEST_CODE_BIND_CARD = 11;
    public static int REQUEST_CODE_PAY = 12;
    public static int REQUEST_CODE_VERIFY = 13;
    public static int REQUEST_CODE_RESULT = 14;

    /**
     * PAYTYPE values of the mobile bank choices: UnionPay, CCB, CMB, Alipay.
     */
    public static int STATE_ELEVEN = 11;
    /**
     * These values match the request codes above; only the context in which a number is read tells
     * the two groups apart.
     */
    public static int STATE_TWELVE = 12;
    public static int STATE_THIRTEEN = 13;
    public static int STATE_FOURTEEN = 14;

}
