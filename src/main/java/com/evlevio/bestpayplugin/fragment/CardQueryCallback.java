/*
 * Handles the result of the card query. A successful response opens the card-input screen with the
 * bound cards and the returned customer infos, an unsuccessful one shows its error message, and a
 * network error closes the host activity.
 */
package com.evlevio.bestpayplugin.fragment;

import android.content.Intent;

import com.evlevio.bestpayplugin.activity.InputCardActivity_;
import com.evlevio.bestpayplugin.config.Constants;
import com.evlevio.bestpayplugin.model.QueryCusetomerInfos;
import com.evlevio.bestpayplugin.model.YZFResponse;
import com.evlevio.bestpayplugin.widget.MessageDialog;

import java.io.Serializable;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 
 * @Description: 查询卡类支持的业务回调函数
 */
final class CardQueryCallback implements Callback<YZFResponse<QueryCusetomerInfos>> {

	final PayListFragment fragment;

	CardQueryCallback(PayListFragment fragment) {
		this.fragment = fragment;
	}

	private void handleCardQuery(YZFResponse<QueryCusetomerInfos> cusetomerInfos) {
		// The loading dialog is dismissed before either branch, so it does not stay over the next
		// screen or message.
		fragment.loadingDialog.dismiss();
		if (cusetomerInfos.isSuccess()) {
			Intent intent = new Intent(fragment.getActivity(),
					InputCardActivity_.class);
			fragment.args.putSerializable("BANKCARDLIST",
					(Serializable) fragment.bindCards);
			fragment.args.putSerializable(Constants.CUSTOMER_INFOS,
					cusetomerInfos.getResult());
			// putExtras copies the bundle, so later changes to the shared args do not reach this
			// intent.
			intent.putExtras(fragment.args);
			fragment.startActivityForResult(intent, 1);
		} else {
			MessageDialog.show(fragment.getActivity(),
					cusetomerInfos.getErrorMsg());
		}
	}

	@Override
	public final void failure(RetrofitError error) {
		error.printStackTrace();
		fragment.loadingDialog.dismiss();
		fragment.getActivity().finish();
	}

	@Override
	public final void success(YZFResponse<QueryCusetomerInfos> cusetomerInfos, Response response) {
		handleCardQuery(cusetomerInfos);
	}

}
