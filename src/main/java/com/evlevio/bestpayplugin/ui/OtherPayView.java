/*
 * Offers three alternative payment buttons. A click picks the bank code CCB, CMB or ALIPAY, and
 * payWithOtherWay builds a request Bundle from the merchant parameters given to setInputParams,
 * adds a MAC from Util.getBankcarPaymentMAC and passes the Bundle to
 * BankCardPayment.payWithBankcard. The context must be an Activity, since both constructors cast
 * it.
 */
package com.evlevio.bestpayplugin.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evlevio.bestpayplugin.BankCardPayment;
import com.evlevio.bestpayplugin.R;
import com.evlevio.bestpayplugin.Util;

public class OtherPayView extends LinearLayout implements View.OnClickListener {
	private Bundle mParamFromMerchant;
	private final Activity mContext;

	public OtherPayView(Context context) {
		super(context, null);
		LayoutInflater.from(context).inflate(R.layout.otherpay_layout, this);
		this.mContext = (Activity) context;
		init();
	}

	public OtherPayView(Context context, AttributeSet attr) {
		super(context, attr);
		LayoutInflater.from(context).inflate(R.layout.otherpay_layout, this);
		this.mContext = (Activity) context;
		init();
	}

	private void init() {
		// Each button is handled by onClick, which maps its id to a bank code.
		findViewById(R.id.jianshe_pay).setOnClickListener(this);
		findViewById(R.id.zhaoshang_pay).setOnClickListener(this);
		findViewById(R.id.ali_pay).setOnClickListener(this);
	}

	public void setInputParams(Bundle bundle) {
		this.mParamFromMerchant = bundle;
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		switch (id) {
		case R.id.jianshe_pay:
			payWithOtherWay(mContext, "CCB");
			break;
		case R.id.zhaoshang_pay:
			payWithOtherWay(mContext, "CMB");
			break;
		case R.id.ali_pay:
			payWithOtherWay(mContext, "ALIPAY");
			break;
		default:
			break;
		}

	}

	/**
	 * Copies and renames merchant fields: ORDERTIME becomes ORDERDATE, ACCOUNTID becomes TMNUM,
	 * and BACKMERCHANTURL fills both MERCHANTURL and BACKMERCHANTURL, while ENCODETYPE and
	 * BUSICODE are fixed values.
	 */
	public void payWithOtherWay(Activity context, String bankCodeString) {
		if (mParamFromMerchant != null) {
			Bundle param = new Bundle();
			param.putString("MERCHANTID",
					mParamFromMerchant.getString("MERCHANTID"));
			param.putString("SUBMERCHANTID",
					mParamFromMerchant.getString("SUBMERCHANTID"));
			param.putString("ORDERSEQ",
					mParamFromMerchant.getString("ORDERSEQ"));
			// A request sequence from the current time in milliseconds, so each click sends a new
			// value.
			param.putString("ORDERREQTRANSEQ",
					String.valueOf(System.currentTimeMillis()));
			param.putString("ORDERAMOUNT",
					mParamFromMerchant.getString("ORDERAMOUNT"));
			param.putString("PRODUCTAMOUNT",
					mParamFromMerchant.getString("PRODUCTAMOUNT"));
			param.putString("ATTACHAMOUNT",
					mParamFromMerchant.getString("ATTACHAMOUNT"));
			param.putString("ORDERDATE",
					mParamFromMerchant.getString("ORDERTIME"));
			param.putString("CURTYPE", mParamFromMerchant.getString("CURTYPE"));
			param.putString("ENCODETYPE", "1");
			param.putString("MERCHANTURL",
					mParamFromMerchant.getString("BACKMERCHANTURL"));
			param.putString("BACKMERCHANTURL",
					mParamFromMerchant.getString("BACKMERCHANTURL"));
			param.putString("BANKID", bankCodeString);
			param.putString("ATTACH", mParamFromMerchant.getString("ATTACH"));
			param.putString("BUSICODE", "0001");
			param.putString("PRODUCTID",
					mParamFromMerchant.getString("PRODUCTID"));
			param.putString("TMNUM", mParamFromMerchant.getString("ACCOUNTID"));
			param.putString("CUSTOMERID",
					mParamFromMerchant.getString("CUSTOMERID"));
			param.putString("PRODUCTDESC",
					mParamFromMerchant.getString("PRODUCTDESC"));
			param.putString("DIVDETAILS",
					mParamFromMerchant.getString("DIVDETAILS"));
			param.putString("KEY", mParamFromMerchant.getString("KEY"));
			// The MAC is computed once every other field, KEY included, has been set, and is added
			// last; a field put into the Bundle after this call would not be seen by it.
			String mac = Util.getBankcarPaymentMAC(param);
			param.putString("MAC", mac);
			BankCardPayment.payWithBankcard(param, context);
		} else {
			// Reached when setInputParams was never called or was given null.
			Toast.makeText(context, R.string.params_error, Toast.LENGTH_SHORT)
					.show();
		}
	}
}
