/*
 * Lists the mobile banks from MobileBank.getMobileBankList and starts MobileBankPayActivity_ for a
 * result when one is tapped. The payment intent carries every extra this screen was started with,
 * plus the chosen bank's name and code. The extras are read in setupViews once the views are
 * bound, and every payment intent reuses them. A non-cancelled result from the payment screen is
 * handed back to this screen's caller and closes this screen; a cancelled one leaves the user on
 * the list.
 */
package com.evlevio.bestpayplugin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evlevio.bestpayplugin.R;
import com.evlevio.bestpayplugin.adapter.MobileBankAdapter;
import com.evlevio.bestpayplugin.base.activity.Exit_Alert_Dialog_Activity;
import com.evlevio.bestpayplugin.constant.BundleKeys;
import com.evlevio.bestpayplugin.model.MobileBank;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.pay_two)
public class MobileBankSelectActivity extends Exit_Alert_Dialog_Activity {

    /**
     * Extras from the launching intent, copied into each payment intent. They are set in
     * setupViews, so every launch method depends on that having run first.
     */
    private Bundle extras;

    /**
     * Request codes for the payment screen. onActivityResult never reads the request code, so the
     * choice of code here does not change how a result is handled.
     */
    private static final int REQUEST_UNIONPAY = 0X106;
    private static final int REQUEST_CCB = 0X107;
    private static final int REQUEST_CMB = 0X108;
    private static final int REQUEST_ALIPAY = 0X109;

    @ViewById(R.id.layout_root)
    RelativeLayout layoutRoot;

    private List<MobileBank> bankList;

    @ViewById(R.id.list_bank)
    ListView bankListView;

    @SuppressWarnings("unchecked")
    private void payWithUnionpay() {
        Intent intent =  new Intent(MobileBankSelectActivity.this, MobileBankPayActivity_.class);
        // putExtras comes first, so the pay-mode and PAYTYPE values put after it replace any
        // entries with the same keys that came from the caller.
        intent.putExtras(extras);

        // 银联支付数据
        intent.putExtra(BundleKeys.PAY_MODE_KEY,
                "银联在线");
        intent.putExtra("PAYTYPE",
                BundleKeys.STATE_ELEVEN);
        startActivityForResult(intent, REQUEST_UNIONPAY);
    }

    private void startCcbPay() {
        Intent intent =  new Intent(MobileBankSelectActivity.this, MobileBankPayActivity_.class);
        intent.putExtras(extras);
        intent.putExtra(BundleKeys.PAY_MODE_KEY,
                "建设银行");
        intent.putExtra("PAYTYPE",
                BundleKeys.STATE_TWELVE);
        startActivityForResult(intent, REQUEST_CCB);
    }

    private void startCmbPay() {
        Intent intent =  new Intent(MobileBankSelectActivity.this, MobileBankPayActivity_.class);
        intent.putExtras(extras);
        intent.putExtra(BundleKeys.PAY_MODE_KEY,
                "招商银行");
        intent.putExtra("PAYTYPE",
                BundleKeys.STATE_THIRTEEN);
        startActivityForResult(intent, REQUEST_CMB);
    }

    private void startAlipay() {
        Intent intent =  new Intent(MobileBankSelectActivity.this, MobileBankPayActivity_.class);
        intent.putExtras(extras);
        intent.putExtra(BundleKeys.PAY_MODE_KEY,
                "支付宝");
        intent.putExtra("PAYTYPE",
                BundleKeys.STATE_FOURTEEN);
        startActivityForResult(intent, REQUEST_ALIPAY);
    }

    @AfterViews
    protected final void setupViews() {
        this.extras = getIntent().getExtras();
        bankList = MobileBank.getMobileBankList();
        bankListView.setAdapter(new MobileBankAdapter(bankList, this));
    }

    /**
     * 银行列表点击，打开所选银行的支付页面
     */
    @ItemClick(R.id.list_bank)
    public final void showAlertResId(int position) {
        // position is used directly as an index into bankList, the same list handed to the adapter
        // in setupViews.
        MobileBank bank = bankList.get(position);

        Intent intent = new Intent(MobileBankSelectActivity.this, MobileBankPayActivity_.class);
        intent.putExtras(extras);
        // This path sends the bank's code under BANK_CODE_KEY and puts no PAYTYPE extra, unlike
        // the fixed launch methods above.
        intent.putExtra(BundleKeys.PAY_MODE_KEY, bank.getName());
        intent.putExtra(BundleKeys.BANK_CODE_KEY, bank.getBankCode());
        startActivityForResult(intent, REQUEST_UNIONPAY);
    }

    /**
     * 移动网银返回按钮
     */
    @Click(R.id.backButton)
    public final void onBackButtonClick() {
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A cancelled payment keeps this list open for another choice. Any other result code, such
        // as RESULT_OK, becomes this screen's own result and the screen finishes, so the outcome
        // travels back to whoever opened the bank list.
        if (resultCode != RESULT_CANCELED) {
            setResult(resultCode);
            this.finish();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

}
