/*
 * Shows the account balance as a payment option inside the shared PayItem row. updateBalance
 * chooses which balance to compare against the order amount from the current bank's isAble flag,
 * then either shows both balances with green highlights or disables and unselects the row with a
 * shortfall message.
 */
package com.evlevio.bestpayplugin.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.evlevio.bestpayplugin.R;
import com.evlevio.bestpayplugin.model.AccountInfo;
import com.evlevio.bestpayplugin.model.MerchantSupportBank;
import com.evlevio.common.ui.InputUtils;

/**
 * 余额支付选项
 */
public final class BalancePayItem extends PayItem {

	/**
	 * The title passed here is shown later inside the brackets of the heading that updateBalance
	 * builds.
	 */
	public BalancePayItem(Context context, String title) {
		super(context, title);
	}

	/**
	 * 更新余额显示文字
	 * 
	 * @param accInfo
	 *            用户关联账户信息
	 * @param currBank
	 *            当前卡信息，显示支付方式与银行关联
	 */
	public final void updateBalance(double payAmount, AccountInfo accInfo,
			MerchantSupportBank currBank) {
		// With no account info the row is left exactly as it was, including its heading.
		if (accInfo != null) {
			String title = getTitle();
			getTitleView().setText(String.format("余额支付[%s]", title));
			// A null bank means balance payment is unavailable, so the row is greyed out and its
			// check mark hidden.
			if (currBank == null) {
				getDetailView().setText("当前业务不支持余额支付");
				setEnabled(false);
				setSelected(false);
			} else {
				// Only isAble "02" (withdraw balance) or "00" (available balance) picks a balance;
				// any other value keeps zero, so every positive amount then takes the shortfall
				// branch.
				double balance = 0;
				if("02".equals(currBank.getIsAble())){
					balance = accInfo.getWithdrawBalance();
				}else if("00".equals(currBank.getIsAble())){
					balance = accInfo.getAvailableBalance();
				}
				// 根据账户余额，判断当前付款金额是否支持
				if (payAmount <= balance) {
					// Balances are divided by 100 for display, so an amount of 1050 is formatted
					// from 10.5.
					String accBalance2 = InputUtils.formatAmount((float)(accInfo.getWithdrawBalance() / 100d));
					String accBalance = InputUtils.formatAmount((float)(accInfo.getAvailableBalance() / 100d));
					String format = String.format(this.getContext().getString(R.string.balanceDetailFormat2), accBalance,accBalance2);
					SpannableString spanString = new SpannableString(format);
					int color = getResources().getColor(
							R.color.common_green);
					ForegroundColorSpan textSpan = new ForegroundColorSpan(
							color);
					// indexOf finds the first place each formatted amount appears in the text, and
					// only that span is colored green.
					spanString.setSpan(textSpan, format.indexOf(accBalance),
							format.indexOf(accBalance) + accBalance.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					ForegroundColorSpan textSpan2 = new ForegroundColorSpan(
							color);
					spanString.setSpan(textSpan2, format.indexOf(accBalance2),
							format.indexOf(accBalance2) + accBalance2.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					getDetailView().setText(spanString);
				} else {
					setEnabled(false);
					setSelected(false);
					getDetailView().setText(
							String.format("余额不足（剩余%s元）", InputUtils.formatAmount(balance / 100d)));
				}
			}
		}
	}
}
