/*
 * Shows the balance payment option with its pay type in the title, and decides from the merchant's
 * bank record and the account balances whether the option can be used. updateBalance does all the
 * work and changes nothing when the account is null. A null bank record disables the option.
 * Otherwise the code picks which balance to compare against the amount due. A large enough balance
 * gets a subtitle with both amounts in orange, and too small a balance disables the option and
 * shows what is left.
 */
package com.evlevio.bestpayplugin.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.evlevio.bestpayplugin.model.AccountInfo;
import com.evlevio.bestpayplugin.model.MerchantSupportBank;
import com.evlevio.common.image.InputUtils;

import com.evlevio.bestpayplugin.R;

public final class BalancePayOptionView extends PayOptionView {
    public TextView messageView;

    public BalancePayOptionView(final Context context, final String payType) {
	super(context, payType);
    }

    private void bindMessage(int visibility, TextView messageView, String message) {
	messageView.setVisibility(visibility);
	messageView.setText(message);
	this.messageView = messageView;
    }

    private TextView getMessageView() {
	return this.messageView;
    }

    public final void updateBalance(double balance, AccountInfo accountInfo, MerchantSupportBank bankInfo) {
	if (accountInfo != null) {
	    String payType = getPayType();
	    getTitleView().setText(String.format("余额支付[%s]", payType));

	    if (null == bankInfo) {
		getSubtitleView().setText("当前业务不支持余额支付");
		setEnabled(false);
		setSelected(false);
	    } else {
		double availbalance = 0.0D; // 可用余额
		// The bank record's isAble code picks the balance: "02" uses the withdrawable balance and
		// "00" the available one. Any other code leaves the balance at 0, so a positive amount due
		// falls into the insufficient branch.
		if ("02".equals(bankInfo.getIsAble())) { // 提现余额
		    availbalance = accountInfo.getWithdrawBalance();
		} else if ("00".equals(bankInfo.getIsAble())) { // 可用余额
		    availbalance = accountInfo.getAvailableBalance();
		}
		// 可用余额大于等于应付金额
		if (balance <= availbalance) {
		    // Both amounts are divided by 100 before formatting, so a stored 12345 is formatted
		    // from 123.45. The subtitle always shows both the withdrawable and the available
		    // balance, whichever one was compared.
		    String usableStr = InputUtils.formatAmount((float) (accountInfo.getWithdrawBalance() / 100.0));
		    String availStr = InputUtils.formatAmount((float) (accountInfo.getAvailableBalance() / 100.0));
		    String messageStr = String.format(getContext().getString(R.string.ctpay_descrip), availStr, usableStr);
		    SpannableString spannableString = new SpannableString(messageStr);
		    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(
			    R.color.font_orange));
		    // Each span covers the first place its amount text appears in the final message, so
		    // only the number is coloured orange and not the text around it.
		    spannableString.setSpan(foregroundColorSpan, messageStr.indexOf(availStr),
			    messageStr.indexOf(availStr) + availStr.length(), 33);
		    ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(getResources().getColor(
			    R.color.font_orange));
		    spannableString.setSpan(foregroundColorSpan2, messageStr.indexOf(usableStr),
			    messageStr.indexOf(usableStr) + usableStr.length(), 33);
		    getSubtitleView().setText(spannableString);
		} else {
		    // Clearing the selection here hides the check mark, so a disabled option never looks
		    // chosen.
		    setEnabled(false);
		    setSelected(false);
		    getIconView().setImageResource(R.drawable.ctpay_icon_money);
		    getSubtitleView().setText(
			    String.format("余额不足（剩余%s元）", InputUtils.formatAmount(availbalance / 100.0)));
		}
	    }
	}
    }

}
