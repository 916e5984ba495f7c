/*
 * Shows the screen of further payment options. After the views are bound, getProgressDialog reads
 * the supported-bank map from the launch extras to decide whether to show the hint line. It then
 * adds a PayListFragment_ carrying the same extras into grid_pay_mode. A non-cancelled result
 * delivered to this activity is passed on to its caller and closes it.
 */
package com.evlevio.bestpayplugin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.evlevio.bestpayplugin.R;
import com.evlevio.bestpayplugin.base.activity.ProgressDialogActivity;
import com.evlevio.bestpayplugin.constant.BundleKeys;
import com.evlevio.bestpayplugin.fragment.PayListFragment;
import com.evlevio.bestpayplugin.fragment.PayListFragment_;
import com.evlevio.bestpayplugin.model.MerchantSupportBank;

import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_wallet_payment)
public class MorePaymentProcedure extends ProgressDialogActivity {

    private PayListFragment payFragment;

    private Bundle extras;

    public static int maxSteps = 12;

    @SuppressWarnings({
            "unchecked"
    })
    @AfterViews
    public final void getProgressDialog() {

        // 比较一下工行支付是否可用
        merchantBanks = (Map<String, MerchantSupportBank>) extras.getSerializable(BundleKeys.SUPPORT_BANK_CARD_KEY);
        if (null != merchantBanks) {
            MerchantSupportBank merchantSupportBank = merchantBanks.get("EPAYACC_3AC");
            if (null != merchantSupportBank && merchantSupportBank.getIsAble().equals("02")) {
                hintView.setText("("+getResources().getString(R.string.icbc_pay_suggestion)+")");
                hintView.setVisibility(View.VISIBLE);
            }
        }

        // 设置"更多"支付方式
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        payFragment = new PayListFragment_();
        payFragment.setArgs(extras);

        ft.add(R.id.grid_pay_mode, payFragment).commit();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // extras is read before super.onCreate, and so before the views are bound, because
        // getProgressDialog uses it as soon as the layout is set.
        this.extras = getIntent().getExtras();
        super.onCreate(savedInstanceState);
    }

    /**
     * 返回按钮
     */
    @Click(R.id.backButton)
    public final void onBackClick() {
        this.finish();
    }

    @ViewById(R.id.item_name)
    TextView titleView;

    // 更多支付工行提示
    @ViewById
    TextView hintView;
    private Map<String, MerchantSupportBank> merchantBanks;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A cancelled result keeps this screen open. Any other result code becomes this screen's
        // result, and the screen finishes.
        if (resultCode != RESULT_CANCELED) {
            setResult(resultCode);
            this.finish();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }
}
