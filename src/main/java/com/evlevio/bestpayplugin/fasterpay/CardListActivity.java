/*
 * Shows supported banks split into two tabs, debit and credit, which are two TextViews that each
 * swap a fragment into the fragmentcont container. The tapped label is re-rendered underlined and
 * the other plain, so the underline marks the active tab. The launching intent's extras are kept
 * in mParamBundle, and the fragments read the merchant ID from them through getMerchantId. The
 * back button just finishes the activity.
 */
package com.evlevio.bestpayplugin.fasterpay;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

import com.evlevio.bestpayplugin.R;

/**
 * 浏览卡列表界面
 *
 */
public class CardListActivity extends FragmentActivity {

	FragmentManager fm;
	private TabHost th;

	public static String logoUrl = "http://test.payment.example/images/banklogo/"; // 银行图标url规则
	public static String bankUrl = "https://gateway.payment.example/achieveMerchantBankList";
	private String cardType = "01";
	private Bundle mParamBundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_card_list_layout);

		final TextView b1 = (TextView) findViewById(R.id.button1);
		final TextView b2 = (TextView) findViewById(R.id.button2);
		Button b = (Button) findViewById(R.id.top_bar_cancel_webbank_pay);
        b.setText(R.string.back);
		b.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		b1.setText(Html.fromHtml("<u>储蓄卡</u>"));
		b1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				cardType = "01";
				iniFragment(new PayDepositeFragment());
				b1.setText(Html.fromHtml("<u>储蓄卡</u>"));
				b2.setText("信用卡");
			}
		});
		b2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				cardType = "01";
				iniFragment(new PayCreditFragment());
				b2.setText(Html.fromHtml("<u>信用卡</u>"));
				b1.setText("储蓄卡");
			}
		});
		// The debit fragment is shown first; commit only schedules the transaction, so the
		// fragment's own lifecycle runs after onCreate has stored the extras below.
		iniFragment(new PayDepositeFragment());
		mParamBundle = getIntent().getExtras();

	}

	/**
	 * Reads the extras captured in onCreate, so it must not be called before onCreate has run;
	 * PayCreditFragment calls it from onActivityCreated.
	 */
	public String getMerchantId() {
		return mParamBundle.getString("MERCHANTID");
	}

	/**
	 * 初始化Fragment
	 */
	private void iniFragment(Fragment f) {
		// replace removes whatever fragment the container held, so only one tab's fragment exists
		// at a time.
		fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.fragmentcont, f);
		ft.commit();
	}

}
