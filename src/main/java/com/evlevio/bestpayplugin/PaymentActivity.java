/*
 * Entry activity for a payment request: it reads the order from the launching intent's extras,
 * rejects inconsistent split-payment amounts, and then sends asynchronous requests through the
 * shared BestpayApiClients singleton, starting with the merchant info query in onCreate. Each
 * response goes to one of the callback fields, each built with this activity. Every request
 * builder reads the extras bundle as shared state. When no account id is given,
 * checkAccountAndLogin hands off to the login activity. onActivityResult then turns the child's
 * result into this activity's own result and finishes, or relaunches a fresh PaymentActivity.
 */
package com.evlevio.bestpayplugin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.evlevio.bestpayplugin.activity._LoginActivity;
import com.evlevio.bestpayplugin.activity._LoginActivity_;
import com.evlevio.bestpayplugin.base.activity.Progress_Alert_Dialog_Activity;
import com.evlevio.bestpayplugin.client.BestpayApiClients;
import com.evlevio.bestpayplugin.model.AccountInfo;
import com.evlevio.bestpayplugin.model.BindCard;
import com.evlevio.bestpayplugin.model.MerchantBank;
import com.evlevio.bestpayplugin.model.MerchantInfo;
import com.evlevio.bestpayplugin.model.MerchantSupportBank;
import com.evlevio.bestpayplugin.model.YZFResponse;
import com.evlevio.bestpayplugin.params.PayParamBuilder2;
import com.evlevio.bestpayplugin.selection.PayChoiceStore;
import com.evlevio.bestpayplugin.widget.LoadingDialog;
import com.evlevio.common.homewatch.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;

public class PaymentActivity extends Progress_Alert_Dialog_Activity {
    public static final String ACCOUNT_INFO = "ACCOUNT_INFO";
    public static final int OTHER_PAY_REQUEST = 7;
    /**
     * Set from the intent in onCreate and changed there (the BUSITYPE default); every method that
     * builds request parameters reads this bundle, so none of them can run before onCreate.
     */
    Bundle extras;
    List<BindCard> bindCards;
    double amount;
    BestpayApiClients client = BestpayApiClients.getInstance();
    Map<String, MerchantSupportBank> supportBanksByCode = new HashMap();
    /**
     * Each callback is constructed with this activity as its argument when the instance is
     * created, before onCreate runs.
     */
    Callback<YZFResponse<List<MerchantSupportBank>>> supportBankCallback = new MerchantBankCallback(this);
    Callback<YZFResponse<List<BindCard>>> cardListCallback = new PaymentBindCardCallback(this);
    Callback<YZFResponse<AccountInfo>> accountInfoCallback = new AccountInfoCallback(this);
    private Callback<MerchantInfo> merchantInfoCallback = new MerchantInfoCallback(this);

    /**
     * An empty or missing ACCOUNTID sends the user to the login activity under request code 257,
     * whose result onActivityResult handles; otherwise the account info request is sent and its
     * response goes to accountInfoCallback.
     */
    void checkAccountAndLogin() {
        String string = this.extras.getString("ACCOUNTID");
        String string2 = this.extras.getString("ACCOUNTPWD");
        // The login screen gets a copy of all extras, so the order data travels with it; the two
        // put calls write back the same values just read.
        Bundle bundle = new Bundle(this.extras);
        if (TextUtils.isEmpty(string)) {
            hideLoading();
            Intent intent = new Intent(this, _LoginActivity_.class);
            bundle.putString("ACCOUNTID", string);
            bundle.putString("ACCOUNTPWD", string2);
            intent.putExtras(bundle);
            startActivityForResult(intent, 257);
            return;
        }
        getProgressDialog().setMessage(R.string.progress_message_get_user_info);
        this.client.getBestpayAccountClient().getBestpayAccountInfo(PayParamBuilder2.buildQueryUserParams(this.extras), this.accountInfoCallback);
    }

    /**
     * A card that equals an element of the merchant's bank list is marked supported when the
     * support code is "00" or equals the card's type, and unsupported otherwise; cards not in the
     * list keep their previous flag. A null merchantSupportBank leaves the list untouched, and the
     * same list instance is changed and returned. Example: support "01" gives true for a listed
     * card of type "01" and false for one of type "02".
     */
    static List<BindCard> applySupportFlags(List<BindCard> list, MerchantSupportBank merchantSupportBank) {
        if (merchantSupportBank != null) {
            List<MerchantBank> merchantBank = merchantSupportBank.getMerchantBank();
            for (BindCard bindCard : list) {
                // contains relies on equals between the MerchantBank elements and a BindCard, so
                // matching depends on how those classes define equality.
                if (merchantBank.contains(bindCard)) {
                    if (merchantSupportBank.getSupport().equals("00")) {
                        bindCard.setSupport(true);
                    } else if (merchantSupportBank.getSupport().equals(bindCard.getCardType())) {
                        bindCard.setSupport(true);
                    } else {
                        bindCard.setSupport(false);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Sends the same request as the non-login branch of checkAccountAndLogin, without the
     * ACCOUNTID check.
     */
    private void queryAccountInfo() {
        getProgressDialog().setMessage(R.string.progress_message_get_user_info);
        this.client.getBestpayAccountClient().getBestpayAccountInfo(PayParamBuilder2.buildQueryUserParams(this.extras), this.accountInfoCallback);
    }

    // Decrypts "key=value&..." merchant parameters; returns null if they cannot be read.
    static Map<String, String> parseMerchantParams(String str) {
        // Only COMMCODE, COMMNAME and COMMKEY are kept, matched case-insensitively and stored
        // under COMMCODE, MERCHANTNAME and KEY; other pairs are ignored. For example
        // "COMMCODE=123&COMMNAME=Shop&commkey=k" gives {COMMCODE=123, MERCHANTNAME=Shop, KEY=k}.
        Map<String, String> map = null;
        try {
            map = new HashMap();
            for (String pair : ThreeDes.desDecrypt(str, "YOUR_MERCHANT_PARAMS_KEY").split("&")) {
                // A pair such as "COMMKEY=" splits to a single element, so keyValue[1] throws and
                // the catch makes the whole result null; a value that itself contains '=' is cut
                // at that '='.
                String[] keyValue = pair.split("=");
                if ("COMMCODE".equalsIgnoreCase(keyValue[0])) {
                    map.put("COMMCODE", keyValue[1]);
                }
                if ("COMMNAME".equalsIgnoreCase(keyValue[0])) {
                    map.put("MERCHANTNAME", keyValue[1]);
                }
                if ("COMMKEY".equalsIgnoreCase(keyValue[0])) {
                    map.put("KEY", keyValue[1]);
                }
            }
        } catch (Exception e) {
            map = null;
        }
        return map;
    }

    /**
     * The parameters are built from the current extras, so changes made to the bundle in onCreate
     * reach this request.
     */
    void queryMerchantBanks() {
        this.client.getQueryBankListByBusitypeClient().query(PayParamBuilder2.buildMerchantQueryParams(this.extras), this.supportBankCallback);
    }

    /**
     * Repeats the request sent at the end of onCreate: it shows the loading dialog and asks for
     * merchant info, passing the MERCHANTID extra as COMMCODE.
     */
    private void queryMerchantInfo() {
        showLoadingDialog();
        Map hashMap = new HashMap();
        hashMap.put("COMMCODE", getIntent().getExtras().getString("MERCHANTID"));
        Logger.debug("merchantididid:" + getIntent().getExtras().getString("MERCHANTID"));
        this.client.getMerchantInfoClient().getMerchantInfo(hashMap, this.merchantInfoCallback);
    }

    void queryCardList() {
        getProgressDialog().setMessage(R.string.progress_message_get_user_info);
        this.client.getCardInfoClient().getCardInfoList(PayParamBuilder2.buildQueryCardStatusParams(this.extras), this.cardListCallback);
    }

    /**
     * Recomputes the request signature. It takes the MD5 digest of MERCHANTID, ORDERSEQ, the
     * ORDERREQTRANSEQ extra (labelled ORDERREQTRNSEQ in the signed text), ORDERTIME and KEY,
     * joined as key=value pairs with '&'. The digest must equal the MAC extra exactly, including
     * case. A missing extra is concatenated as the text "null", and an exception inside the digest
     * or a null digest gives false.
     */
    final boolean verifyMac() {
        String string = this.extras.getString("MAC");
        String str = "MERCHANTID=" + this.extras.getString("MERCHANTID") + "&ORDERSEQ=" + this.extras.getString("ORDERSEQ") + "&ORDERREQTRNSEQ=" + this.extras.getString("ORDERREQTRANSEQ") + "&ORDERTIME=" + this.extras.getString("ORDERTIME") + "&KEY=" + this.extras.getString("KEY");
        try {
            str = CryptTool.md5Digest(str);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        if (str != null && str.equals(string)) {
            return true;
        }
        return false;
    }

    /**
     * Only delegates; declaring it final stops subclasses from overriding it.
     */
    @Override
    public final void showLoadingDialog(LoadingDialog loadingDialog) {
        super.showLoadingDialog(loadingDialog);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Intent intent2;
        // A child may finish without result data, so an empty intent is created to carry the
        // result text.
        if (intent == null) {
            intent2 = new Intent();
        } else {
            intent2 = intent;
        }
        // RESULT_OK sets a success result only for request codes 257 (login) and 1234 (relaunched
        // payment); an OK with any other request code still finishes, but without setting a
        // result.
        if (resultCode == RESULT_OK) {
            if (requestCode == 257 || requestCode == 1234) {
                intent2.putExtra("result", getResources().getString(R.string.yzf_login_success));
                setResult(RESULT_OK, intent2);
            }
        } else if (resultCode == RESULT_CANCELED) {
            intent2.putExtra("result", getResources().getString(R.string.yzf_user_cancel));
            setResult(RESULT_CANCELED, intent2);
        } else if (resultCode == 512) {
            intent2.putExtra("result", getResources().getString(R.string.yzf_bestpay_login_failure));
            setResult(512, intent2);
        } else {
            Intent intent3 = new Intent(getApplicationContext(), PaymentActivity.class);
            intent3.putExtras(this.extras);
            startActivityForResult(intent3, 1234);
            return;
        }
        // getCallingPackage is null unless this activity was started for a result. In that case,
        // or when the caller's package name contains this app's package, the login counter is left
        // as is; otherwise it is reset to 0 before finishing.
        String callingPackage = getCallingPackage();
        String packageName = getPackageName();
        if (!(TextUtils.isEmpty(callingPackage) || TextUtils.isEmpty(packageName) || callingPackage.contains(packageName))) {
            _LoginActivity.loginCount = 0;
        }
        finish();
        super.onActivityResult(requestCode, resultCode, intent2);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.extras = getIntent().getExtras();
        // ORDERAMOUNT and DIVDETAILS must both be present, because Double.valueOf and split throw
        // on null. The amount is converted to whole cents with rounding, so "12.34" becomes 1234.
        String orderAmount = this.extras.getString("ORDERAMOUNT");
        String divDetails = this.extras.getString("DIVDETAILS");
        int amountInCents = (int) Math.round(Double.valueOf(orderAmount).doubleValue() * 100.0d);
        String[] split = divDetails.split("\\|");
        // sum of the amounts in the split details ("account:amount|account:amount")
        int divTotal = 0;
        // Only the odd-indexed parts after splitting on ':' are summed, and the running total is
        // truncated to int after each addition. So "a:1000|b:234" gives 1234, while "a:10.5" loses
        // its fraction. An empty DIVDETAILS splits to one empty part and sums to 0.
        for (int i2 = 0; i2 < split.length; i2++) {
            String[] split2 = split[i2].split(":");
            for (int i3 = 0; i3 < split2.length; i3++) {
                if (i3 % 2 != 0) {
                    divTotal = (int) (((double) divTotal) + Double.valueOf(split2[i3]).doubleValue());
                }
            }
        }
        // Rejects non-empty split details that sum to zero. When details are present, their sum in
        // cents must equal the order amount: 12.34 with "a:1000|b:234" passes, but with "a:1000"
        // it is rejected. A rejection shows a toast, sets RESULT_CANCELED and finishes before any
        // request is sent.
        if ((!divDetails.equals("") && divTotal == 0) || (divTotal > 0 && divDetails.equals(""))) {
            Toast.makeText(this, "分账参数输入有误", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        } else if (!divDetails.equals("") && divTotal != 0 && amountInCents != divTotal) {
            Toast.makeText(this, "分账金额有误", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        showLoadingDialog();
        Map hashMap = new HashMap();
        hashMap.put("COMMCODE", getIntent().getExtras().getString("MERCHANTID"));
        Logger.debug("merchantididid:" + getIntent().getExtras().getString("MERCHANTID"));
        this.client.getMerchantInfoClient().getMerchantInfo(hashMap, this.merchantInfoCallback);
        // BUSITYPE defaults to "04" only when SDKVERSIONCODE is absent or not positive and no
        // BUSITYPE was given. The default is written into extras after the merchant info request
        // has already been sent, so only later builders see it.
        int sdkVersionCode = this.extras.getInt("SDKVERSIONCODE", 0);
        String busiType = this.extras.getString("BUSITYPE");
        if (sdkVersionCode <= 0 && TextUtils.isEmpty(busiType)) {
            this.extras.putString("BUSITYPE", "04");
        }
        PayChoiceStore.setActivity(this);
    }
}
