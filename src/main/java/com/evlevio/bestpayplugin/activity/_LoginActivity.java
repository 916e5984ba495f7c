/*
 * Runs the login step of the payment flow: it checks the account and password fields, stores both
 * in the shared args bundle and sends a validation request answered through loginCallback. From
 * this screen the user can also open bank selection or card payment, each started for a result
 * with the whole bundle, or registration. initForm hides each payment option that has nothing to
 * offer, and their container when both are hidden. The back key and the scan button both leave
 * through ActivityUtils.backToCaller.
 */
package com.evlevio.bestpayplugin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlevio.bestpayplugin.R;
import com.evlevio.bestpayplugin.base.activity.Exit_Progress_Alert_Dialog_Activity;
import com.evlevio.bestpayplugin.client.BestpayApiClients;
import com.evlevio.bestpayplugin.constant.BundleKeys;
import com.evlevio.bestpayplugin.model.MobileBank;
import com.evlevio.bestpayplugin.params.PayParamBuilder2;
import com.evlevio.bestpayplugin.util.ActivityUtils;
import com.evlevio.common_ui.BaseEditextView;

import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;

@EActivity(R.layout.bestpay_login_layout)
public class _LoginActivity extends Exit_Progress_Alert_Dialog_Activity
{
    /**
     * Static, so it counts initForm runs across all instances in the process, and nothing here
     * resets it. onActivityResult closes this screen on any result once the count is above 1.
     */
    public static int loginCount = 0;

    /**
     * Filled from the intent extras in onCreate and read by initForm, so it must be set before the
     * views are bound. Login and navigation code add to it and pass it on.
     */
    public Bundle args;

    @ViewById(R.id.loginButton)
    public Button loginButton;

    @ViewById(R.id.forgotPwdLink)
    TextView forgotPwdLink;

    @ViewById(R.id.accountEdit)
    BaseEditextView accountEdit;

    @ViewById(R.id.loginPwdEdit)
    BaseEditextView loginPwdEdit;

    @ViewById(R.id.registerLink)
    TextView registerLink;

    @ViewById(R.id.scanButton)
    public ImageView scanButton;

    @ViewById(R.id.bankSelectLayout)
    public LinearLayout bankSelectLayout;

    @ViewById
    View bankSelectHint;

    @ViewById(R.id.cardPayLayout)
    public LinearLayout cardPayLayout;

    @ViewById
    View cardPayHint;

    private BestpayApiClients apiClient = BestpayApiClients.getInstance();

    private TextWatcher textWatcher = new LoginTextWatcher(this);

    private Callback<String> loginCallback = new LoginCallback(this);


    @AfterViews
    private void initForm()
    {
        loginCount++;
        accountEdit.setLinkedEditTexts(new BaseEditextView[] { loginPwdEdit });
        accountEdit.setButtons(new Button[] { loginButton });
        accountEdit.setupWatchers();
        // An empty bank list hides the bank option. The list must not be null, because size() is
        // called on it directly.
        List<MobileBank> bankList = MobileBank.getMobileBankList();
        if (bankList.size() == 0)
        {
            bankSelectLayout.setVisibility(View.GONE);
        }
        // The extra under SUPPORT_BANK_CARD_KEY must be present, since a missing entry reads as
        // null before containsKey is called. A map without BESTCARD_PRE hides the card option.
        Map<String, String> cardsMap = (Map<String, String>) args.getSerializable(BundleKeys.SUPPORT_BANK_CARD_KEY);
        if (!cardsMap.containsKey("BESTCARD_PRE"))
        {
            cardPayLayout.setVisibility(View.GONE);
        }
        // For example, an empty bank list and no BESTCARD_PRE key hide both options and then their
        // shared parent. If either option is still shown, the parent stays.
        if (cardPayLayout.getVisibility() == View.GONE && bankSelectLayout.getVisibility() == View.GONE)
        {
            ((View) cardPayLayout.getParent()).setVisibility(View.GONE);
        }
    }

    //输入的校验，提示
    private boolean validateInput()
    {
        // Both checks always run. With both fields empty, showError is called twice and the
        // password message is the last one set.
        boolean inputValid = true;
        String accountStr = accountEdit.getText().toString();
        String pwdStr = loginPwdEdit.getText().toString();
        if (TextUtils.isEmpty(accountStr))
        {
            showError(getResources().getString(R.string.bestpay_empty_login_account));
            inputValid = false;
        }

        if (TextUtils.isEmpty(pwdStr))
        {
            showError(getResources().getString(R.string.bestpay_empty_password));
            inputValid = false;
        }

        return inputValid;
    }

    /**
     * 弹窗提示用户
     */
    private void showError(String showError)
    {
        getAlertDialog().resetContent();
        getAlertDialog().setTitleText(R.string.bestPay_tishiMsg);
        getAlertDialog().setMessageText(showError);
        getAlertDialog().setConfirmListener((View.OnClickListener) null);
        getAlertDialog().showAlert();
    }

    /**
     * 登录
     */
    private void login(String loginAccountId, String loginAccountPwd)
    {
        getProgressDialog().setLoadingText(R.string.bestpay_validate);
        showLoadingDialog();
        args.putString("ACCOUNTID", loginAccountId);
        args.putString("ACCOUNTPWD", loginAccountPwd);
        Map<String, String> loginMap = PayParamBuilder2.buildQueryAccountParams(args);
        apiClient.getValidateClient().getValidate(loginMap, loginCallback);
    }

    /**
     * 弹窗显示固定的提示信息
     */
    void handleError()
    {
        getAlertDialog().resetContent();
        getAlertDialog().setTitleText(R.string.bestPay_tishiMsg);
        getAlertDialog().setMessageText(R.string.pay_login_error);
        getAlertDialog().setConfirmListener((View.OnClickListener) null);
        getAlertDialog().showAlert();
    }

    @Click(R.id.scanButton)
    public final void onScanClick()
    {
        // The scan button leaves this screen the same way as the back key.
        ActivityUtils.backToCaller(this);
    }

    /**
     * 注册外部链接
     */
    @Click(R.id.registerLink)
    final void onRegisterClick()
    {
        // Started without a request code, so registration returns nothing to onActivityResult and
        // this screen stays below it.
        startActivity(new Intent(this, RegistActivity_.class));
    }

    /**
     * 登录验证
     */
    @Click(R.id.loginButton)
    final void onLoginClick()
    {
        boolean bothFilled = true;
        String accountStr = accountEdit.getText().toString();
        String pwdStr = loginPwdEdit.getText().toString();
        if (TextUtils.isEmpty(accountStr))
        {
            showError(getResources().getString(R.string.bestpay_empty_login_account));
            bothFilled = false;
        }
        if (TextUtils.isEmpty(pwdStr))
        {
            showError(getResources().getString(R.string.bestpay_empty_password));
            bothFilled = false;
        }
        // Length and format rules come from isInputValid, which is checked only once both fields
        // are non-empty. Only the first failing field gets an alert.
        if (bothFilled)
        {
            String loginAccountId = accountEdit.getText().toString();
            String loginAccountPwd = loginPwdEdit.getText().toString();
            if (!accountEdit.isInputValid())
            {
                showAlertMessage(getResources().getString(R.string.bestpay_account_length_short));
            }
            else if (!loginPwdEdit.isInputValid())
            {
                showAlertMessage(getResources().getString(R.string.bestpay_login_pwd_empty));
            }
            else
            {
                getProgressDialog().setLoadingText(R.string.bestpay_validate);
                // The loading dialog goes up before the request starts.
                showLoadingDialog();
                // The text is stored as typed, without trimming, and buildQueryAccountParams reads
                // it back from args.
                args.putString("ACCOUNTID", loginAccountId);
                args.putString("ACCOUNTPWD", loginAccountPwd);
                Map<String, String> loginMap = PayParamBuilder2.buildQueryAccountParams(args);
                apiClient.getValidateClient().getValidate(loginMap, loginCallback);
            }
        }
    }

    @Click(R.id.bankSelectLayout)
    final void onBankSelectClick()
    {
        Intent intent = new Intent(this, MobileBankSelectActivity_.class);
        intent.putExtras(args);
        // Request code 2 is shared with the card pay screen, and onActivityResult handles both the
        // same way.
        startActivityForResult(intent, 2);
    }

    @Click(R.id.cardPayLayout)
    final void onCardPayClick()
    {
        Intent intent = new Intent(this, YZFCardPayActivity_.class);
        intent.putExtras(args);
        startActivityForResult(intent, 2);
    }

    //意外返回和回调设置
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Code 258 is matched first. Any result for it, cancel included, is passed up with its
        // data and closes this screen.
        if (requestCode == 258)
        {
            setResult(resultCode, data);
            finish();
        }
        else if (requestCode == 2 && resultCode != Activity.RESULT_CANCELED)
        {
            // Reached for code 2 only with a non-cancel result. A cancel from bank selection or
            // card pay falls through so the user can choose again, unless loginCount is above 1.
            setResult(resultCode, data);
            finish();
        }
        else if (_LoginActivity.loginCount > 1)
        {
            // For example, after initForm has run twice in this process, loginCount is 2, and even
            // a cancel from a child screen closes this screen.
            setResult(resultCode, data);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        args = getIntent().getExtras();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // 登录界面按下后退键
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            ActivityUtils.backToCaller(this);
            // Returning true consumes the event, so the platform's own back handling,
            // onBackPressed included, does not run.
            return true;
        }
        // Only back is consumed and goes to backToCaller. Other keys reach the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
