/*
 * Extends PayActivity to bind its views and click handlers by resource ID and to delay
 * hideKeyboardIfShown, using the AndroidAnnotations view-change notifier. onCreate registers this
 * activity with its own notifier during super.onCreate and then sets the activity_pay layout. Each
 * setContentView overload fires the notifier, which calls onViewChanged. That method looks up
 * every view field, attaches the four click listeners and finally calls initViews. Because of
 * this, every later setContentView call binds the views again and runs initViews again.
 */
package com.evlevio.bestpayplugin.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlevio.bestpayplugin.R;
import com.evlevio.bestpayplugin.widget.YZFPasswordEditext;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PayActivity_ extends PayActivity implements HasViews,
	OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());

    private static PayActivityIntentBuilder intentBuilder(Context context) {
		return new PayActivityIntentBuilder(context);
	}

    private static PayActivityIntentBuilder intentBuilder(Fragment fragment) {
		return new PayActivityIntentBuilder(fragment);
	}

    @Override
    public final void hideKeyboardIfShown() {
	// Posts to the main looper with a 500 ms delay, which gives the delayed UI-thread behaviour
	// that PayActivity asks for.
	handler_.postDelayed(new Runnable() {
	    @Override
	    public void run() {
			PayActivity_.super.hideKeyboardIfShown();
	    }
	}, 500);
    }

    @Override
	public final void onCreate(Bundle savedInstanceState) {
		// This notifier is made current only while super.onCreate runs, so the registration goes
		// to this instance. The previous notifier is restored afterwards.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier
				.registerOnViewChangedListener(this);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// The layout is set after super.onCreate, so extras is already filled when onViewChanged
		// calls initViews.
		setContentView(R.layout.activity_pay);
	}

    @Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only on SDK levels below 5 does a first back press also call onBackPressed; the key is
		// then still passed to PayActivity.onKeyDown.
		if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

    private void registerViewListener() {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

    @Override
    public final void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Each layout change notifies the listener, so the fields are bound as soon as the views
		// exist.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

    @Override
    public final void setContentView(View view) {
		super.setContentView(view);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

    @Override
    public final void onViewChanged(HasViews hasViews) {
		// The resource IDs differ from the field names; for example, passwordInput is bound to
		// payPassword_input.
		orderSeqView = ((TextView) hasViews.findViewById(R.id.orderSeq_text));
		codeTimerText = ((TextView) hasViews.findViewById(R.id.codeTimer));
		balanceLayout = ((LinearLayout) hasViews
				.findViewById(R.id.balance_layout));
		backButton = ((ImageView) hasViews.findViewById(R.id.back_image));
		infoView = ((TextView) hasViews.findViewById(R.id.info_text));
		integralHintView = ((TextView) hasViews
				.findViewById(R.id.sms_hint_text));
		passwordInput = ((YZFPasswordEditext) hasViews
				.findViewById(R.id.payPassword_input));
		detailLayout = ((LinearLayout) hasViews
				.findViewById(R.id.detail_layout));
		orderAmountView = ((TextView) hasViews
				.findViewById(R.id.orderAmount_text));
		bottomNoteText = ((TextView) hasViews
				.findViewById(R.id.bottomnote_text));
		merchantNameView = ((TextView) hasViews
				.findViewById(R.id.merchantName_text));
		smsCodeInput = ((EditText) hasViews.findViewById(R.id.smsCode_input));
		getCodeButton = ((Button) hasViews.findViewById(R.id.getcode));
		submitLayout = ((RelativeLayout) hasViews
				.findViewById(R.id.submit_layout));
		smsLayout = ((LinearLayout) hasViews.findViewById(R.id.sms_layout));
		bankLogo = ((ImageView) hasViews.findViewById(R.id.bank_icon));
		balanceDetailView = ((TextView) hasViews
				.findViewById(R.id.balance_text));
		titleText = ((TextView) hasViews.findViewById(R.id.title_text));
		confirmButton = ((Button) hasViews.findViewById(R.id.confirm_button));
		payMethodNameView = ((TextView) hasViews
				.findViewById(R.id.methodName_text));
		{
			// Each listener is attached only if its view exists in the current layout.
			View view = hasViews.findViewById(R.id.confirm_button);
			if (view != null) {
				view.setOnClickListener(new PayActivityFirstClickListener(
						this));
			}
		}
		{
			View view = hasViews.findViewById(R.id.back_image);
			if (view != null) {
				view.setOnClickListener(new PayActivitySecondClickListener(
						this));
			}
		}
		{
			View view = hasViews.findViewById(R.id.getcode);
			if (view != null) {
				view.setOnClickListener(new PayActivityThirdClickListener(this));
			}
		}
		{
			View view = hasViews.findViewById(R.id.submit_layout);
			if (view != null) {
				view.setOnClickListener(new PayActivityFourthClickListener(
						this));
			}
		}
		// Runs last because initViews uses the fields that were bound above.
		initViews();
	}
}
