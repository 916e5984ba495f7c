package com.evlevio.bestpayplugin.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlevio.bestpayplugin.R;
import com.evlevio.bestpayplugin.base.activity.Exit_Progress_Alert_Dialog_Activity;
import com.evlevio.bestpayplugin.client.BestpayApiClients;
import com.evlevio.bestpayplugin.constant.BundleKeys;
import com.evlevio.bestpayplugin.model.UnionInfo;
import com.evlevio.bestpayplugin.BankCardPayment;
import com.evlevio.bestpayplugin.UnionpayPayment;

import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;

/**
 *  展示储蓄卡支付的页面
 * 
 */
@EActivity(R.layout.yzf_mobile_bank_pay_activity)
public class MobileBankPayActivity extends
		Exit_Progress_Alert_Dialog_Activity {
	
	@ViewById(R.id.rootLayout)
	RelativeLayout rootLayout;

	@ViewById(R.id.titleText)
	TextView titleText;

	@ViewById(R.id.amountText)
	TextView amountText;

	@ViewById(R.id.orderText)
	TextView orderText;

	@ViewById(R.id.payAmountText)
	TextView payAmountText;

	@ViewById(R.id.payButton)
	Button payButton;

	public Bundle extras;
	private String merchantOrderNo;

	private BestpayApiClients apiClient = BestpayApiClients.getInstance();

	/**
	 * 启动银联支付确定支付渠道后的回调
	 */
	private Callback<UnionInfo> unionPayCallback = new MobileBankPayUnionCallback(this);


	public static void startUnionPay2(Activity activity,String tn){
		String kk="00";
		// -1 means the UnionPay plugin is not installed
		if (com.unionpay.UPPayAssistEx.startPay(activity, null, null, tn, kk) == -1) {
			com.unionpay.UPPayAssistEx.installUPPayPlugin(activity);
		}
	}
	/**
	 * 启动银联支付
	 * 
	 * @param busiCode
	 *            支付渠道
	 */
	private void payWithChannel(String busiCode) {
		getProgressDialog().showAlertResId(R.string.wing_plugin_paying);
		showLoadingDialog();
		// BUSI_CODE_KEY is written into the shared extras, where it stays for the next screens.
		extras.putString(BundleKeys.BUSI_CODE_KEY, busiCode);
		String orderXml = UnionpayPayment.orderXml(extras, this, busiCode);
		// The reply arrives in unionPayCallback.
		apiClient.getUnionPayClient().startUnionPay(orderXml, unionPayCallback);
	}

	private void startWapPayment(String bankCode) {
		// The bank code stays in extras for the next screens.
		extras.putString(BundleKeys.BANK_CODE_KEY, bankCode);
		Map<String, String> params = BankCardPayment.orderParams(extras, bankCode);
		// Each parameter is appended as key=value& in the map's iteration order, with values
		// URL-encoded.
		StringBuilder sb = new StringBuilder(String.valueOf(BestpayApiClients.payUrl))
				.append("/payWapDirect.mobile?");
		for (String key : params.keySet()) {
			sb.append(key).append("=").append(Uri.encode(params.get(key))).append("&");
		}
		String url = sb.toString();
		// Drops the last character. For example, "…?a=1&b=2&" becomes "…?a=1&b=2". With no
		// parameters, the "?" is dropped instead.
		String uri = url.substring(0, url.length() - 1);
		Intent intent = new Intent();
		intent.setClass(MobileBankPayActivity.this, BankCardPaymentActivity_.class);
		intent.putExtras(extras);
		intent.setData(Uri.parse(uri.toString()));
		// jump_url is taken from BACKMERCHANTURL and is null if that key is absent.
		intent.putExtra("jump_url", extras.getString("BACKMERCHANTURL"));
		// Request code 5 is handled first in onActivityResult.
		MobileBankPayActivity.this.startActivityForResult(intent, 5);
	}

	@AfterViews
	public final void setupViews() {
		//获取传入的参数，并根据参数显示金额和支付方式
		extras = getIntent().getExtras();
		// This value chooses the flow in onPayClick. It must be present, because equals is
		// called on it.
		merchantOrderNo = extras.getString(BundleKeys.BANK_CODE_KEY);
		orderText.setText(extras.getString("ORDERAMOUNT"));
		amountText.setText(extras.getString(BundleKeys.PAY_MODE_KEY));
		payAmountText.setText(extras.getString(BundleKeys.PAY_MODE_KEY));
		// 初始化提示框
		getAlertDialog().setClickListener((View.OnClickListener) null);
	}

	@Click(R.id.payButton)
	public final void onPayClick() {
		// "UP_B2C_D" and "UP_B2C" go to UnionPay with channels "0002" and "0001". Any other code
		// opens the WAP page.
		if (merchantOrderNo.equals("UP_B2C_D")) {
			payWithChannel("0002");
		} else if (merchantOrderNo.equals("UP_B2C")) {
			payWithChannel("0001");
		} else {
			startWapPayment(merchantOrderNo);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 5){   //返回取消
			// Any result from the WAP page other than cancel is passed up and ends this screen.
			if (resultCode != RESULT_CANCELED) {
				this.setResult(resultCode);
				finish();
			}
		}else if(requestCode == 2){   //从结果页面返回
            // The result screen's code and data are passed up unchanged.
            this.setResult(resultCode,data);
            finish();
		}else{                 //从银联结果返回
			// Any other request code is treated as a UnionPay result. Without data (the user backed
			// out) the screen stays. A value other than success, fail or cancel leaves PAYRESULT as
			// it was in extras, and the result screen still opens.
			if (data == null || data.getExtras() == null) {
				return;
			}
			String str = data.getExtras().getString("pay_result");
			Intent intent = new Intent(MobileBankPayActivity.this,
			PaymentResultActivity_.class);
			if (str.equalsIgnoreCase("success")) {
				extras.putBoolean("PAYRESULT", true);
			} else if (str.equalsIgnoreCase("fail")) {
				extras.putBoolean("PAYRESULT", false);
				extras.putString("ERRORMSG", "支付失败");
			} else if (str.equalsIgnoreCase("cancel")) {
				extras.putBoolean("PAYRESULT", false);
				extras.putString("ERRORMSG", "用户取消");
			}
			intent.putExtras(extras);
			startActivityForResult(intent, 2);
		}
		// super runs after the handling above, even when finish was already called.
		super.onActivityResult(requestCode, resultCode, data);
	}

}
