/*
 * Shows the order summary and hosts a PayListFragment that offers the payment methods. onCreate
 * stores the intent extras after super.onCreate returns. initViews reads those extras for the
 * merchant name, order number, amount and the merchant-support map, so it depends on onCreate
 * having set them. Cancel and back both end the payment through ActivityUtils.finishPayment. A
 * result from a child activity that is not a cancel becomes this activity's result and closes it.
 */
package com.evlevio.bestpayplugin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlevio.bestpayplugin.R;
import com.evlevio.bestpayplugin.base.activity.ProgressDialogActivity;
import com.evlevio.bestpayplugin.constant.BundleKeys;
import com.evlevio.bestpayplugin.fragment.PayListFragment;
import com.evlevio.bestpayplugin.fragment.PayListFragment_;
import com.evlevio.bestpayplugin.model.MerchantSupportBank;
import com.evlevio.bestpayplugin.util.ActivityUtils;

import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.pay_chooser_activity)
public class ChoosePaymentActivity extends ProgressDialogActivity {

	@ViewById
	ImageView logo;

	@ViewById
	TextView merchantName;

	@ViewById
	TextView orderSeq;

	@ViewById
	TextView orderAmount;

	@ViewById
	TextView accountHint;

	@ViewById
	LinearLayout payTypeContainer;

	@ViewById
	TextView noticeView;

	/**
	 * The map read from the extras under SUPPORT_BANK_CARD_KEY; it may be null, and the code
	 * checks for that.
	 */
	Map<String, MerchantSupportBank> merchantSupportBanks;

	private Bundle extras;

	private PayListFragment payListFragment;

	@AfterViews
	public final void initViews() {
		
		merchantSupportBanks = (Map<String, MerchantSupportBank>) extras.getSerializable(BundleKeys.SUPPORT_BANK_CARD_KEY);
		if (merchantSupportBanks != null) {
			// The account hint appears only when this entry exists and its getIsAble value is
			// "02". A null isAble value would throw on equals.
			MerchantSupportBank msb = merchantSupportBanks.get("EPAYACC_3AC");
			if (msb != null) {
				if (msb.getIsAble().equals("02")) {
					// The hint string is wrapped in parentheses before it is shown.
					accountHint.setText("(" + getResources().getString(R.string.bestpayment_account_hint)+")");
					accountHint.setVisibility(View.VISIBLE);
				}
			}
		}

		String merchantNameText = extras.getString("MERCHANTNAME");
		merchantName.setText(merchantNameText);

		// The extras are handed to ActivityUtils together with the container and notice views.
		ActivityUtils.setupMerchantHeader(extras, payTypeContainer, noticeView);
		
		String orderSeqText = extras.getString("ORDERSEQ");
		orderSeq.setText(orderSeqText);

		String orderAmountText = extras.getString("ORDERAMOUNT");
		orderAmount.setText(orderAmountText);

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

		payListFragment = new PayListFragment_();
		// The fragment receives the whole bundle. A missing NEEDFINISH key makes getBoolean return
		// false.
		payListFragment.setArgs(this.extras);
		payListFragment.setRefreshRequired(extras.getBoolean("NEEDFINISH"));

		// commit() only schedules the transaction, so the fragment is attached some time after
		// initViews returns.
		transaction.add(R.id.choose_pay_content, payListFragment).commit();
	}

	@Click(R.id.button_cancel)
	public final void onCancelClicked() {
		// Cancel and back (onBackPressed below) follow the same path through
		// ActivityUtils.finishPayment.
		ActivityUtils.finishPayment(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled child keeps this screen open; any other code is passed on without data, and
		// the activity finishes.
		if (resultCode != RESULT_CANCELED) {
			setResult(resultCode);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	
	@Override
	public void onBackPressed() {
		ActivityUtils.finishPayment(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set after super.onCreate; initViews reads this field, so it must run only after this
		// line.
		extras = this.getIntent().getExtras();
	}

}
