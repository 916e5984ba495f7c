/*
 * Collects a bank card number and submits it through the bind card client. setupViews starts the
 * confirm button disabled, attaches an InputCardTextWatcher to the number field and reads the
 * shared extras, including the supported bank map. onConfirmClick strips spaces and checks that
 * the number is present, has at least 15 characters and is not already in the bound card list from
 * extras. It then shows the loading dialog and calls bindCard with parameters built from extras
 * and the number, and the response goes to an InputCardQueryCallback. A non-cancelled result from
 * the card list screen is passed back, and this activity ends.
 */
package com.evlevio.bestpayplugin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evlevio.bestpayplugin.R;
import com.evlevio.bestpayplugin.base.activity.Exit_Progress_Alert_Dialog_Activity;
import com.evlevio.bestpayplugin.client.BestpayApiClients;
import com.evlevio.bestpayplugin.params.PayParamBuilder2;
import com.evlevio.bestpayplugin.constant.BundleKeys;
import com.evlevio.bestpayplugin.model.BindCard;
import com.evlevio.bestpayplugin.model.MerchantSupportBank;
import com.evlevio.bestpayplugin.model.QueryCardBinInfoResult;
import com.evlevio.bestpayplugin.model.YZFResponse;
import com.evlevio.common.image.InputUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;

@EActivity(R.layout.yzf_input_card_activity)
public class InputCardActivity extends
		Exit_Progress_Alert_Dialog_Activity {

	private static final String TAG = "InputCardActivity";

	@ViewById(R.id.headerView)
	View headerView;

	@ViewById(R.id.cardTipView)
	View cardTipView;

	@ViewById(R.id.bankListLink)
	TextView bankListLink;

	@ViewById(R.id.cardNumberInput)
	EditText cardNumberInput;

	@ViewById(R.id.confirmButton)
	Button confirmButton;

	/**
	 * Set by onConfirmClick with the spaces removed; it is read when the bind parameters are
	 * built.
	 */
	String cardNumber;

	Bundle extras;
	Map<String, MerchantSupportBank> supportBanks;
	MerchantSupportBank selectedBank;
	String bankSupport;

	private void watchInput(final EditText editText, final Button button) {
		editText.addTextChangedListener(new InputCardTextWatcher(this, editText, button));
	}

	private BestpayApiClients apiClient = BestpayApiClients.getInstance();

	@AfterViews
	private void setupViews() {
		confirmButton.setEnabled(false);
		confirmButton.setBackgroundResource(R.drawable.button1_off);
		watchInput(cardNumberInput, confirmButton);
		InputUtils.bindEditTextStyle(getApplicationContext(), cardNumberInput);
		getProgressDialog().showAlertResId(R.string.yzf_progress_dialog_title);
		getAlertDialog().setClickListener((View.OnClickListener) null);
		getAlertDialog().showAlertResId(R.string.yzf_alert_dialog_title);

		Intent intent = getIntent();
		extras = intent.getExtras();
		// extras must be non-null and hold a map under SUPPORT_BANK_CARD_KEY, and that map must
		// contain the key "0503", since getSupport is called on its value.
		supportBanks = (HashMap<String, MerchantSupportBank>) extras
				.get(BundleKeys.SUPPORT_BANK_CARD_KEY);
		selectedBank = supportBanks.get("0503");
		bankSupport = selectedBank.getSupport();
		InputUtils.addInputWatcher(cardNumberInput);
	}

	private void requestBindCard() {
		showLoadingDialog();
		Map<String, String> params = PayParamBuilder2.buildCardInfoParams(extras, cardNumber);
		apiClient.getBindCardClient().bindCard(params, bindCardCallback);
	}

	@Click(R.id.confirmButton)
	final void onConfirmClick() {
		// Example: "6222 0212 3456 789" becomes "622202123456789", which has 15 characters and
		// passes the length check; with 14 characters it would get the too-short alert.
		cardNumber = cardNumberInput.getText().toString().replaceAll(" ", "")
				.trim();
		List<BindCard> bankCardList = (List<BindCard>) extras.getSerializable("BANKCARDLIST");
		if (TextUtils.isEmpty(cardNumber)) {
			getAlertDialog().showAlertMessage(getResources().getString(R.string.card_no_empty));
			showAlert();
		} else if (cardNumber.length() < 15) {
			getAlertDialog().showAlertMessage(
					getResources().getString(R.string.card_no_too_short));
			showAlert();
		} else {
			// Without a BANKCARDLIST entry the duplicate check is skipped; each saved number is
			// trimmed before the exact comparison, and a match shows an alert and returns before
			// any request is made.
			if (bankCardList != null) {
				for (BindCard card : bankCardList) {
					if (cardNumber.equals(card.getCardNo().trim())) {
						getAlertDialog().showAlertMessage(getResources().getString(R.string.card_already_bound));
						showAlert();
						return;
					}
				}
			}
			showLoadingDialog();
			Map<String, String> params = PayParamBuilder2.buildCardInfoParams(extras, cardNumber);
			apiClient.getBindCardClient().bindCard(params, bindCardCallback);
		}
	}

	/**
	 * Built when the activity is constructed and handed to each bindCard call.
	 */
	private Callback<YZFResponse<QueryCardBinInfoResult>> bindCardCallback = new InputCardQueryCallback(this);


	@Click(R.id.bankListLink)
	final void onCardListClick() {
		Intent intent = new Intent();
		intent.setClass(this, CardListActivity_.class);
		// The card list gets a copy of extras, so changes that screen makes to its own bundle do
		// not reach this activity's bundle.
		intent.putExtras(new Bundle(extras));
		startActivityForResult(intent, 0x106);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked: any result other than RESULT_CANCELED is handed on to
		// the caller, and this screen closes.
		if (resultCode != RESULT_CANCELED) {
			this.setResult(resultCode);
			finish();
		}
	}

}
