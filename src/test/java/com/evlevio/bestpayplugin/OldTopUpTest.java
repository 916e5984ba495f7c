/*
 * Exercises the old top-up screens against the local Gateway. The tests cover a prepaid card
 * topping up part and then the rest of its balance, a points top-up, and the two bank-list
 * screens. Screens are started with the extras the wallet app would pass and chained with
 * PayFlowTest's next, waitFor and click. The local type focuses a field before setting its text,
 * and dialogMessage reads the newest dialog's message. cardBalance asks the gateway's card query
 * through PayFlowTest.http, so the amount spent is checked apart from the screens.
 */
package com.evlevio.bestpayplugin;

import static com.evlevio.bestpayplugin.PayFlowTest.click;
import static com.evlevio.bestpayplugin.PayFlowTest.http;
import static com.evlevio.bestpayplugin.PayFlowTest.next;
import static com.evlevio.bestpayplugin.PayFlowTest.text;
import static com.evlevio.bestpayplugin.PayFlowTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evlevio.bestpayplugin.activity.RechargeBankCardFastActivity_;
import com.evlevio.gateway.Gateway;

import java.util.ArrayList;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowDialog;

/** The old top-up client's jobs, each from the screen the wallet app starts. */
@RunWith(RobolectricTestRunner.class)
public class OldTopUpTest {
	/**
	 * Both top-ups and the balance query use this card with password 111111.
	 */
	private static final String CARD = "8211000000000001";

	@BeforeClass
	public static void startGateway() {
		Gateway.start();
	}

	@Test
	public void prepaidCardTopsUpPartThenAllOfItsBalance() throws Exception {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), InputCardActivity.class)
				.putExtra("phoneNum", "18900000001").putStringArrayListExtra("bindList", new ArrayList<String>())
				.putExtra("pageType", "YICARDPAY").putExtra("bankCode", "").putExtra("UID", "18900000001");
		InputCardActivity input = Robolectric.buildActivity(InputCardActivity.class, start).setup().get();
		ListView banks = (ListView) input.findViewById(R.id.listv_show_bank);
		// The list gets an adapter only once the bank list has loaded.
		waitFor("the banks", () -> banks.getAdapter() != null);
		// the holder lookup that the bank list waits for is signed with the MAC key, which is not sent
		assertFalse(Gateway.lastForm("/queryBindInfoByProductNo").containsKey("key"));
		// Kept in fen to compare after each top-up.
		long before = cardBalance();
		banks.performItemClick(null, 0, 0); // a bank's own row opens its quick top-up
		// The quick top-up screen only has to be started; the test carries on from the input
		// screen.
		next(input, RechargeBankCardFastActivity_.class);

		RechargeActivity recharge = prepaidScreen(input, banks);
		shadowOf(recharge).setCurrentFocus(recharge.findViewById(R.id.second_item_etext));
		click(recharge, R.id.next_btn);
		// With an empty card number, next_btn shows a dialog asking for it and starts no result
		// screen.
		assertEquals("请输入翼支付卡卡号。", dialogMessage());

		type(recharge, R.id.second_item_etext, CARD);
		type(recharge, R.id.third_item_etext, "111111");
		// rg_no_all picks a partial amount, so the typed 10.00 is used. The second round leaves it
		// unset and spends the whole balance.
		click(recharge, R.id.rg_no_all);
		type(recharge, R.id.card_money_etext, "10.00");
		click(recharge, R.id.next_btn);
		PaymentResultActivity result = next(recharge, PaymentResultActivity.class);
		assertEquals(result.getString(R.string.payment_succeed), text(result, R.id.result_text));
		assertEquals("10.00", text(result, R.id.result_product_price_text));
		// 10.00 yuan is 1000 fen off the card.
		assertEquals(before - 1000, cardBalance());

		Thread.sleep(1000); // order numbers are the time to the second
		recharge = prepaidScreen(input, banks);
		type(recharge, R.id.second_item_etext, CARD);
		type(recharge, R.id.third_item_etext, "111111");
		click(recharge, R.id.next_btn);
		result = next(recharge, PaymentResultActivity.class);
		// For example, with a starting balance of 2500 fen, 1500 are left and shown as 15.00.
		assertEquals(String.format("%.2f", (before - 1000) / 100.0), text(result, R.id.result_product_price_text));
		// Spending all of the balance leaves the card at zero.
		assertEquals(0, cardBalance());
	}

	@Test
	public void pointsTopUpSpendsThePoints() throws Exception {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), IntegralRechargeActivity.class)
				.putExtra("Phone", "18900000001");
		IntegralRechargeActivity points = Robolectric.buildActivity(IntegralRechargeActivity.class, start).setup().get();
		waitFor("the points", () -> text(points, R.id.account_credit).length() > 0);
		int before = Integer.parseInt(text(points, R.id.account_credit));
		type(points, R.id.account_pwd_input_et, "123456");
		// A lone dot is refused with a format dialog before any request.
		type(points, R.id.charge_amount_et, ".");
		click(points, R.id.next);
		assertEquals("输入格式不正确", dialogMessage());
		type(points, R.id.charge_amount_et, "5.00");
		click(points, R.id.next);
		PaymentResultActivity result = next(points, PaymentResultActivity.class);
		assertEquals(result.getString(R.string.payment_succeed), text(result, R.id.result_text));

		// A new screen queries the points again, so it shows the balance after the top-up.
		IntegralRechargeActivity again = Robolectric.buildActivity(IntegralRechargeActivity.class, start).setup().get();
		waitFor("the points", () -> text(again, R.id.account_credit).length() > 0);
		// 5.00 yuan spends 500 points, one point per fen.
		assertEquals(before - 500, Integer.parseInt(text(again, R.id.account_credit)));
	}

	/** Robolectric's TabActivity shadow hands out a bare TabHost; this one lets the framework's own run. */
	@Implements(TabActivity.class)
	public static class FrameworkTabActivity extends ShadowActivityGroup {
	}

	@Test
	@Config(shadows = FrameworkTabActivity.class)
	public void bankListLoadsBothTabs() throws Exception {
		CardListActivity list = Robolectric.buildActivity(CardListActivity.class).setup().get();
		ListView debit = (ListView) list.findViewById(R.id.listView1);
		// The wait ends only when every row's logo bitmap is present, not merely when the rows
		// exist.
		waitFor("the debit banks and their logos", () -> withLogos(debit));
		assertEquals(7, debit.getAdapter().getCount());
		// Tab 1 holds the credit list in listView2.
		list.getTabHost().setCurrentTab(1);
		ListView credit = (ListView) list.findViewById(R.id.listView2);
		waitFor("the credit banks and their logos", () -> withLogos(credit));
		assertEquals(5, credit.getAdapter().getCount());
		// Rows are maps, and ItemText holds the label.
		assertEquals("工商银行快捷支付", ((Map<?, ?>) credit.getAdapter().getItem(0)).get("ItemText"));
	}

	@Test
	public void supportedBankListOfTheTopUpScreen() throws Exception {
		CardsListActivity list = Robolectric.buildActivity(CardsListActivity.class).setup().get();
		waitFor("the debit banks", () -> {
			// The list is looked up again on each poll, and the wait ends only at 7 rows.
			ListView banks = (ListView) list.findViewById(R.id.listView1);
			return banks != null && banks.getAdapter() != null && banks.getAdapter().getCount() == 7;
		});
	}

	/** The last row of the bank list, "more banks", opens the top-up screen of the page type. */
	private static RechargeActivity prepaidScreen(Activity input, ListView banks) throws Exception {
		// The last row is count - 1.
		banks.performItemClick(null, banks.getCount() - 1, 0);
		RechargeActivity recharge = next(input, RechargeActivity.class);
		// Waiting for the limit tip makes sure the screen has loaded before fields are typed.
		waitFor("the limit tip", () -> text(recharge, R.id.card_money_show_annation).length() > 0);
		return recharge;
	}

	private static boolean withLogos(ListView list) {
		// Without an adapter the list has not loaded yet.
		if (list.getAdapter() == null) {
			return false;
		}
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object logo = ((Map<?, ?>) list.getAdapter().getItem(i)).get("ItemImage");
			// A row whose drawable has no bitmap yet counts as not loaded.
			if (((BitmapDrawable) logo).getBitmap() == null) {
				return false;
			}
		}
		return true;
	}

	private static void type(Activity activity, int id, String text) {
		EditText field = (EditText) activity.findViewById(id);
		// The field is focused before its text is set.
		shadowOf(activity).setCurrentFocus(field);
		field.setText(text);
	}

	private static String dialogMessage() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
	}

	/** The card's balance in fen, as the stand-in tells it. */
	private static long cardBalance() throws Exception {
		String reply = http("https://webpaywg.bestpay.com.cn/denselyqry.do", "CARDNO=" + CARD + "&CARDPWD=111111");
		// With (?s), the dot also matches line breaks, so the whole reply is replaced by the
		// AVAILBALANCE digits. Without that tag the reply stays as it is and parseLong throws.
		return Long.parseLong(reply.replaceAll("(?s).*<AVAILBALANCE>(\\d+)</AVAILBALANCE>.*", "$1"));
	}
}
