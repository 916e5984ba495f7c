/*
 * Lists the banks a merchant supports, split into debit and credit tabs. initViews reads a map of
 * MerchantSupportBank entries from the intent extras and takes the entry keyed "0503". Each
 * MerchantBank in that entry becomes a SupportCard. The card goes into debitCards (card type "01")
 * or creditCards ("02") when the entry's support value is "00" or equals that card type. The debit
 * tab is shown first, and the tab click handlers swap the list adapter. A result from a launched
 * child activity that is not a cancel becomes this activity's result and closes it.
 */
package com.evlevio.bestpayplugin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.CharacterStyle;
import android.text.style.UnderlineSpan;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evlevio.bestpayplugin.R;
import com.evlevio.bestpayplugin.base.activity.Progress_Alert_Dialog_Activity;
import com.evlevio.bestpayplugin.constant.BundleKeys;
import com.evlevio.bestpayplugin.model.MerchantBank;
import com.evlevio.bestpayplugin.model.MerchantSupportBank;
import com.evlevio.bestpayplugin.model.SupportCard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 支持银行列表
 */
@EActivity(R.layout.bank_list)
public class CardListActivity extends Progress_Alert_Dialog_Activity {

	/**
	 * Values stored in selectedTab by the two tab handlers.
	 */
	private static final int DEBIT_TAB = 1;
	private static final int CREDIT_TAB = 2;
	
	@ViewById(R.id.title)
	TextView title;
	
	@ViewById(R.id.bank_list_items)
	ListView listView;
	
	@ViewById(R.id.tab_layout)
	LinearLayout tabLayout;
	
	@ViewById(R.id.bank_deposit)
	TextView debitTab;

	@ViewById(R.id.bank_credit)
	TextView creditTab;

	Bundle extras;

	/**
	 * 下划线
	 */
	CharacterStyle underlineSpan = new UnderlineSpan();
	
	/**
	 * 商户可以支持的银行卡类型
	 */
	private Map<String, MerchantSupportBank> merchantSupportBanks = new HashMap<String, MerchantSupportBank>();

	/**
	 * 信用卡、储蓄卡的列表
	 */
	List<SupportCard> creditCards = new ArrayList<SupportCard>();
	List<SupportCard> debitCards = new ArrayList<SupportCard>();

	/**
	 * Starts on the debit tab, matching the showDebitCards call at the end of initViews.
	 */
	int selectedTab = DEBIT_TAB;

	/**
	 * 按卡类型把商户支持的银行卡分到两个列表
	 */
	private void fillSupportCards() {
		// Example of the filtering: with support "00" and banks of types "01", "02" and "03", the
		// first goes to debitCards, the second to creditCards, and the third is dropped. With
		// support "02", only "02" cards are kept.
		MerchantSupportBank msb = merchantSupportBanks.get("0503");
		if (msb != null) {
			for (MerchantBank mb : msb.getMerchantBank()) {
				SupportCard bankCard = new SupportCard();
				bankCard.setBankCode(mb.getBankCode());
				bankCard.setBankLogo(mb.getBankLogo());
				bankCard.setBankName(mb.getBankName());
				bankCard.setCardType(mb.getCardType());
				bankCard.setSpare1(mb.getSpare1());

				// The literal "00" is placed first, so a null support value fails the test instead
				// of throwing. A null card type on a bank would still throw on the equals calls
				// below.
				if ("00".equals(msb.getSupport())
						|| bankCard.getCardType()
								.equals(msb.getSupport())) {

					if (bankCard.getCardType().equals("01")) {
						// Duplicates are judged by SupportCard.equals, so a card is skipped only
						// when that method reports it equal to one already in the list.
						if (!this.debitCards.contains(bankCard)) {
							this.debitCards.add(bankCard);
						}
					} else if (bankCard.getCardType().equals("02")) {
						if (!this.creditCards.contains(bankCard)) {
							this.creditCards.add(bankCard);
						}
					}
				}
			}
		}
	}

	private void bindItemClickListener() {
		listView.setOnItemClickListener(new CardListItemClickListener(this));
	}

	@AfterViews
	public final void initViews() {
		
		getTitleBar().setBackListener(null);
		getTitleBar().setTitle(R.string.bank_list_title);
		
		extras = this.getIntent().getExtras();

		// This is an unchecked cast. If the extra is missing, the map is null and the get call
		// below throws NullPointerException.
		merchantSupportBanks = (Map<String, MerchantSupportBank>) extras
				.getSerializable(BundleKeys.SUPPORT_BANK_CARD_KEY);

		// The same filtering as fillSupportCards, written inline: "00" accepts every card type,
		// otherwise the type must equal the support value, and only types "01" and "02" are kept.
		MerchantSupportBank msb = merchantSupportBanks
				.get("0503");
		if (msb != null) {
			for (MerchantBank mb : msb.getMerchantBank()) {
				SupportCard bankCard = new SupportCard();
				bankCard.setBankCode(mb.getBankCode());
				bankCard.setBankLogo(mb.getBankLogo());
				bankCard.setBankName(mb.getBankName());
				bankCard.setCardType(mb.getCardType());
				bankCard.setSpare1(mb.getSpare1());

				if ("00".equals(msb.getSupport())
						|| bankCard.getCardType()
								.equals(msb.getSupport())) {
					
					if (bankCard.getCardType().equals("01")) {
						if (!this.debitCards.contains(bankCard)) {
							this.debitCards.add(bankCard);
						}
					} else if (bankCard.getCardType().equals(
							"02")) {
						if (!this.creditCards.contains(bankCard)) {
							this.creditCards.add(bankCard);
						}
					}
				}
			}
		}

		// Debit is the default tab; if no debit card qualified, the alert appears as soon as the
		// screen opens.
		showDebitCards();
		
		//绑定列表项点击事件
		listView.setOnItemClickListener(new CardListItemClickListener(this));
	}

	@Click(R.id.bank_deposit)
	final void showDebitCards() {
		selectedTab = DEBIT_TAB;
		tabLayout.setBackgroundResource(R.drawable.bg_bank_tab_left);
		// The tab text is wrapped in a new SpannableString, and that copy, with the span removed,
		// is set back on the tab.
		SpannableString spannable = new SpannableString(creditTab.getText());
		spannable.removeSpan(underlineSpan);
		creditTab.setText(spannable);
		if (debitCards.size() == 0) {
			// The adapter is cleared so rows from the other tab do not stay visible behind the
			// alert.
			listView.setAdapter(null);
			showAlertMessage(getResources().getString(R.string.bank_list_alert_message));
		} else {
			listView.setAdapter(new CardListAdapter(this, debitCards));
		}
	}

	@Click(R.id.bank_credit)
	final void showCreditCards() {
		selectedTab = CREDIT_TAB;
		tabLayout.setBackgroundResource(R.drawable.bg_bank_tab_right);
		SpannableString spannable = new SpannableString(debitTab.getText());
		spannable.removeSpan(underlineSpan);
		if (creditCards.size() == 0) {
			// An empty credit list clears the adapter and shows its own alert message.
			listView.setAdapter(null);
			showAlertMessage(getResources().getString(R.string.bank_list_alert_message_2));
		} else {
			listView.setAdapter(new CardListAdapter(this, creditCards));
		}
	}

	@Click(R.id.button_cancel)
	final void onCancelClicked() {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled child leaves the user on this list. Any other code is passed on without
		// data, and this screen closes.
		if (resultCode != RESULT_CANCELED) {
			setResult(resultCode);
			finish();
		}
	}
}
