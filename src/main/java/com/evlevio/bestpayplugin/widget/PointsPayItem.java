/*
 * Points payment option row. The constructor sets a fixed label and icon, and updatePoints
 * compares the order amount with the usable points to either enable the row with the points shown
 * in green, or disable and unselect it.
 */
package com.evlevio.bestpayplugin.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.evlevio.bestpayplugin.R;
import com.evlevio.bestpayplugin.model.MerchantSupportBank;
import com.evlevio.common.ui.InputUtils;

/**
 * 积分支付选项
 */
public final class PointsPayItem extends PayItem {
	public PointsPayItem(Context context, String title) {
		super(context, title);
		// This fixed label takes the place of whatever text the title argument would have given.
		getTitleView().setText("天翼积分");
		getIconView().setImageResource(R.drawable.ic_integral);
	}

	public final void updatePoints(double payAmount, double usablePoints,
			MerchantSupportBank currBank) {
		// 根据当前选择银行信息，确定是否支持积分支付
		if (currBank == null) {
			getDetailView().setText("当前业务不支持积分支付");
			getTitleView().setText("积分支付");
			setSelected(false);
			setEnabled(false);
		} else {
			// Points are compared with the amount directly, without the division by 100 used for
			// balances, so 500 points cover an amount of 500.
			if (payAmount <=  usablePoints) {
				String value = InputUtils.formatAmount((float)usablePoints);
				String format = String.format("天翼积分:%s",
						value);
				SpannableString spanString = new SpannableString(format);
				int color = getResources()
						.getColor(R.color.common_green);
				ForegroundColorSpan textSpan = new ForegroundColorSpan(color);
				// Only the first occurrence of the formatted value is colored green.
				spanString.setSpan(textSpan, format.indexOf(value),
						format.indexOf(value) + value.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				setEnabled(true);
				getTitleView().setText("积分支付");
				getDetailView().setText(spanString);
			} else {
				// The detail text is left as it was; only the title changes to show the shortfall.
				setSelected(false);
				setEnabled(false);

				getTitleView().setText("积分不足");
			}
		}
	}
}
