package com.evlevio.bestpayplugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.evlevio.bestpayplugin.client.BestpayApiClients;
import com.evlevio.bestpayplugin.request.BankRequestParams;

import java.util.Map;

/**
 * Login for top-up: the wallet account and its pay password are checked through the validate
 * client; on "00" RechargeLoginCallback opens RechargeMainActivity with the account as PHONENUM,
 * whose outcome this screen passes on.
 */
public class RechargeLoginActivity extends Activity {

	EditText phoneInput;
	private EditText passwordInput;
	private BestpayApiClients apiClient = BestpayApiClients.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge_login);
		phoneInput = (EditText) findViewById(R.id.recharge_login_phone);
		passwordInput = (EditText) findViewById(R.id.recharge_login_password);
		findViewById(R.id.recharge_login_button).setOnClickListener(new RechargeLoginClickListener(this));
	}

	final void doLogin() {
		Map<String, String> params = BankRequestParams.buildValidateParams(phoneInput.getText().toString(),
				passwordInput.getText().toString());
		apiClient.getValidateClient().getValidate(params, new RechargeLoginCallback(this));
	}

	/** The top-up's outcome goes on to whoever started the login. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		setResult(resultCode, data);
		finish();
	}

	final void showProgress(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
}
