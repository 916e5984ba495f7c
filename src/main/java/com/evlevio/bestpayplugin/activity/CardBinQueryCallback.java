/*
 * Handles the reply to a card BIN query made from IndentificationActivity, checking it against the
 * card the user picked (activity.binInfo) and the number typed (activity.cardNo). A usable reply
 * must report success, carry a result, and give an account length equal to the typed number's
 * length. A matching card type and bank code lead to activity.requestSmsCode(); every other
 * outcome ends in an alert.
 */
package com.evlevio.bestpayplugin.activity;

import com.evlevio.bestpayplugin.R;
import com.evlevio.bestpayplugin.model.QueryCardBinInfoResult;
import com.evlevio.bestpayplugin.model.YZFResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class CardBinQueryCallback implements Callback {
	final IndentificationActivity activity;
    CardBinQueryCallback(IndentificationActivity activity){
    	this.activity = activity;
    }
	@Override
	public final void failure(RetrofitError error) {
		activity.hideLoading();
		// A transport failure never reaches the card checks, so no SMS code is requested.
		activity.showAlertMessage(activity.getResources().getString(R.string.network_error));
	}

	@Override
	public final void success(Object queryResult, Response response) {
		// Unchecked cast: a reply of any other type throws ClassCastException before the loading
		// indicator is hidden.
		@SuppressWarnings("unchecked")
		YZFResponse<QueryCardBinInfoResult> rResponse = (YZFResponse<QueryCardBinInfoResult>) queryResult;
		activity.hideLoading();
		// Example: a 19-digit typed number needs getAccountLength() == 19; a reported 16 goes to
		// the bin_failed alert at the end.
		if(rResponse.isSuccess() && rResponse.getResult() != null && rResponse.getResult().getAccountLength() == (activity.cardNo.length())){
			// contains is a substring test: binInfo type "01" with result "02" enters this branch
			// and shows the debit message, while binInfo "0102" accepts either. A mismatch whose
			// binInfo type holds none of 01, 02, 03 or 04 falls through to the bank check.
			if (!activity.binInfo.getCardType().contains(rResponse.getResult().getCardType())) {
				if(activity.binInfo.getCardType().contains("01")){
					activity.getAlertDialog().showMessage(activity.getResources().getString(R.string.debit_message));
					activity.showAlert();
					return;
				}
				if(activity.binInfo.getCardType().contains("02")){
					activity.getAlertDialog().showMessage(activity.getResources().getString(R.string.credit_message));
					activity.showAlert();
					return;
				}
				if (activity.binInfo.getCardType().equals("03")
						|| activity.binInfo.getCardType().equals("04")) {
					activity.getAlertDialog().showMessage("暂不支持此类型卡");
					activity.showAlert();
					return;
				}
			}
			if (activity.binInfo.getBankCode().contains(rResponse.getResult().getBankCode())) {
				activity.requestSmsCode();
			}else{
				// Takes the first four characters of the bank description, so it must be at least
				// four characters long.
				activity.getAlertDialog().showMessage(activity.getResources().getString(R.string.card_not_belongs_to) + activity.binInfo.getBankDescription().substring(0, 4) + activity.getResources().getString(R.string.this_bank));
				activity.showAlert();
			}
		}else{
			activity.getAlertDialog().showMessage(activity.getResources().getString(R.string.bin_failed));
			activity.showAlert();
		}
	}

	/**
	 * Runs the same checks as success on an already cast response.
	 */
	private final void handleCardBinResult(YZFResponse<QueryCardBinInfoResult> rResponse){
		activity.hideLoading();
		if(rResponse.isSuccess() && rResponse.getResult() != null && rResponse.getResult().getAccountLength() == (activity.cardNo.length())){
			if (!activity.binInfo.getCardType().contains(rResponse.getResult().getCardType())) {
				if(activity.binInfo.getCardType().contains("01")){
					activity.getAlertDialog().showMessage(activity.getResources().getString(R.string.debit_message));
					activity.showAlert();
					return;
				}
				if(activity.binInfo.getCardType().contains("02")){
					activity.getAlertDialog().showMessage(activity.getResources().getString(R.string.credit_message));
					activity.showAlert();
					return;
				}
				if (activity.binInfo.getCardType().equals("03")
						|| activity.binInfo.getCardType().equals("04")) {
					activity.getAlertDialog().showMessage("暂不支持此类型卡");
					activity.showAlert();
					return;
				}
			}
			if (activity.binInfo.getBankCode().contains(rResponse.getResult().getBankCode())) {
				activity.requestSmsCode();
			}else{
				activity.getAlertDialog().showMessage(activity.getResources().getString(R.string.card_not_belongs_to) + activity.binInfo.getBankDescription().substring(0, 4) + activity.getResources().getString(R.string.this_bank));
				activity.showAlert();
			}
		}else{
			activity.getAlertDialog().showMessage(activity.getResources().getString(R.string.bin_failed));
			activity.showAlert();
		}
	}
	
}
