/*
 * The fixed pay-card option, built with no pay type. setAvailable switches it between usable, with
 * no subtitle, and disabled, with a visible "not supported" line.
 */
package com.evlevio.bestpayplugin.widget;

import android.content.Context;
import android.view.View;

import com.evlevio.bestpayplugin.R;

public final class CardPayOptionView extends PayOptionView {

    public CardPayOptionView(final Context context) {
	super(context, null); // 调用子类构造方法会首先调用父类的构造方法

	getIconView().setImageResource(R.drawable.ctpay_card);
	getSubtitleView().setText("");
	getTitleView().setText("翼支付卡");
	getSubtitleView().setVisibility(View.GONE);
    }

    /**
     * The parameter is the enabled state: true enables the option and hides the subtitle, and
     * false disables it and shows why. Both cases clear the selection.
     */
    public final void setAvailable(boolean hide) {
	setEnabled(hide);
	setSelected(false);
	if (!hide) {
	    getSubtitleView().setVisibility(View.VISIBLE);
	    getSubtitleView().setText("当前业务不支持翼支付卡");
	} else {
	    getSubtitleView().setText("");
	    getSubtitleView().setVisibility(View.GONE);
	}
    }
}
