/*
 * The points payment option. updatePoints compares the amount due with the available points. A
 * null bank record disables the option as unsupported, too few points disables it and changes the
 * title, and enough points enables it with the point count in orange in the subtitle.
 */
package com.evlevio.bestpayplugin.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.evlevio.bestpayplugin.model.MerchantSupportBank;
import com.evlevio.common.image.InputUtils;

import com.evlevio.bestpayplugin.R;

public final class PointsPayOptionView extends PayOptionView {

    public PointsPayOptionView(final Context context, final String paytype) {
        super(context, paytype);
        this.getTitleView().setText("天翼积分");
        this.getIconView().setImageResource(R.drawable.ctpay_integral_icon);
    }

    public final void updatePoints(final double money, double availPoints, final MerchantSupportBank bankInfo) {
        if (null == bankInfo) {
            getSubtitleView().setText("当前业务不支持积分支付");
            getTitleView().setText("积分支付");
            setSelected(false);
            setEnabled(false);
        } else {
            // The same as money > availPoints. For example, money 500 against 300 points disables
            // the option, while 300 against 300 passes.
            if (!(money <= availPoints)) {
                setSelected(false);
                setEnabled(false);
                // Only the title changes here, so the subtitle keeps whatever an earlier call set.
                getTitleView().setText("积分不足");
            } else {
                // The points are formatted as they are, not divided by 100 as the balance is. The
                // cast to float can lose precision on very large counts.
                String availPointsStr = InputUtils.formatAmount((float) availPoints);
                String messageStr = String.format("天翼积分:%s", availPointsStr);
                SpannableString spannableString = new SpannableString(messageStr);
                ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(this.getResources().getColor(
                        R.color.font_orange));
                spannableString.setSpan(foregroundColorSpan2, messageStr.indexOf(availPointsStr),
                        messageStr.indexOf(availPointsStr) + availPointsStr.length(), 33);
                // This is the only branch that enables the option again, so a row that an earlier
                // call disabled comes back when enough points are available.
                this.setEnabled(true);
                getTitleView().setText("积分支付");
                getSubtitleView().setText(spannableString);
            }
        }
    }

}
