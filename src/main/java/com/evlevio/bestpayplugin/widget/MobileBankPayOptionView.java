/*
 * The fixed mobile banking option, built with no pay type. setAvailable switches it between
 * enabled, with the normal icon and no subtitle, and disabled, with a greyed icon and a "not
 * supported" subtitle.
 */
package com.evlevio.bestpayplugin.widget;

import android.content.Context;
import android.view.View;

import com.evlevio.bestpayplugin.R;

public final class MobileBankPayOptionView extends PayOptionView {

    public MobileBankPayOptionView(final Context context) {
	super(context, null);
	getIconView().setImageResource(R.drawable.ctpay_mobilebank_icon);
	getTitleView().setText("手机网银");
	getSubtitleView().setVisibility(View.GONE);
    }

    /**
     * Whatever the name suggests, the flag is simply the enabled state. Both branches set the
     * icon, so calls can switch back and forth.
     */
    public final void setAvailable(boolean holderCardID) {
	setEnabled(holderCardID);
	setSelected(false);
	if (!holderCardID) {
	    getSubtitleView().setVisibility(View.VISIBLE);
	    getIconView().setImageResource(R.drawable.ctpay_credit_disabled);
	    getSubtitleView().setText("当前业务不支持手机网银");
	} else {
	    getIconView().setImageResource(R.drawable.ctpay_mobilebank_icon);
	    getSubtitleView().setText("");
	    getSubtitleView().setVisibility(View.GONE);
	}
    }
}
