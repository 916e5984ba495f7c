/*
 * Drives a recharge screen that offers the yiCard option or a bank card. On creation it fills
 * request keys into the intent's extras, asks for the recharge limit tips and wires listeners;
 * replies arrive through three callback objects built with this activity. The mode field records
 * which list is shown. The action bar, the back button and the back key branch on it to switch
 * lists, open RechargeActivity_ or confirm exit. Results from launched screens become a result
 * message for this activity's caller.
 */
package com.evlevio.bestpayplugin;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlevio.bestpayplugin.adapter.BankCardListAdapter;
import com.evlevio.bestpayplugin.adapter.CardAdapter;
import com.evlevio.bestpayplugin.activity.RechargeActivity_;
import com.evlevio.bestpayplugin.base.activity.Exit_Progress_Alert_Dialog_Activity;
import com.evlevio.bestpayplugin.client.BestpayApiClients;
import com.evlevio.bestpayplugin.util.AmountUtils;
import com.evlevio.bestpayplugin.model.BankCardListItem;
import com.evlevio.bestpayplugin.model.BindCard;
import com.evlevio.bestpayplugin.model.YZFResponse;
import com.evlevio.bestpayplugin.request.BankRequestParams;
import com.evlevio.bestpayplugin.widget.AlertDialogView;
import com.evlevio.bestpayplugin.widget.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;

public class RechargeMainActivity extends Exit_Progress_Alert_Dialog_Activity
		implements View.OnClickListener, PopupWindow.OnDismissListener {

	BestpayApiClients apiClient = BestpayApiClients.getInstance();

	/**
	 * Values for mode: set by showBindCards and showBankCards, read by onClick and handleBack.
	 */
	private static final int BIND_CARD_MODE = 11;
	private static final int BANK_CARD_MODE = 12;
	private RelativeLayout headerLayout;
	private ImageView backButton;
	private TextView titleText;
	private LinearLayout yiCardRechargeLayout;


	private LinearLayout loadingLayout;
	private TextView loadingText;


	ArrayList<String> pendingItems = new ArrayList<>();
	private String phoneNum;

	/**
	 * Starts at 0, matching neither constant, so until a list is shown the action bar click does
	 * nothing and back always asks to exit.
	 */
	int mode;
	ListView cardListView;
	List<BankCardListItem> bankCardItems;
	/**
	 * handleBack redraws the bound-card list from this field when leaving the bank list.
	 */
	List<BindCard> bindCards;
	List<BankCardListItem> supportedBankList;
	private CardAdapter bindCardAdapter;
	TextView statusText;
	TextView subtitleText;
	private TextView hintText;
	TextView actionText;
	LinearLayout actionLayout;
	ImageView iconImage;
	TextView tipText;
	String limitTips;
	/**
	 * The launching intent's bundle, changed in place and passed to every screen started here, so
	 * keys written once stay for later launches.
	 */
	Bundle extras;
	AlertDialogView progressDialog;

	/** 限额回调 */
	private Callback<String> limitTipsCallback = new RechargeMainTokenCallback(this);

	/**
	 * 指定查询银行卡请求回调
	 */
	Callback<YZFResponse<List<BindCard>>> bindCardsCallback = new RechargeMainCardListCallback(this);


	/**
	 * 支持的银行卡回调
	 */
	private Callback<YZFResponse<List<BankCardListItem>>> bankCardsCallback = new RechargeMainBankListCallback(this);


	/**
	 * Sets the recharge message and waiting mode before the base class prepares the dialog.
	 */
	@Override
	public final void prepareDialog(LoadingDialog dialog) {
		dialog.setMessage(R.string.yiCardRecharging);
		dialog.setWaitingMode();
		super.prepareDialog(dialog);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results equal to RESULT_CANCELED or 0x111 are ignored and the screen stays open; any
		// other result finishes it.
		if (RESULT_CANCELED != resultCode && 0x111 != resultCode) {
			Intent intent = data;
			// A null data intent is replaced so a message can still be attached.
			if (null == data) {
				intent = new Intent();
			}

			if (RESULT_OK == resultCode) {
				// 257 equals 0x101, the request code used for launches here; RESULT_OK for any
				// other request finishes without setting a result.
				if (257 == requestCode) {
					intent.putExtra("result", getResources().getString(R.string.rechargeOk));
					this.setResult(RESULT_OK, intent);
				}

			} else if (RESULT_CANCELED == resultCode) {
				intent.putExtra("result", getResources().getString(R.string.userCanceled));
				this.setResult(RESULT_CANCELED, intent);

			} else if (512 == resultCode) {
				// 512 is reported to the caller as RESULT_CANCELED with the processing text.
				intent.putExtra("result", getResources().getString(R.string.pocessing));
				this.setResult(RESULT_CANCELED, intent);

			} else {
				// Any other code is reported as 0x111 with the failure text.
				intent.putExtra("result", getResources().getString(R.string.rechargeFailed));
				this.setResult(0x111, intent);
			}

			this.finish();

		}
	}


	/**
	 * 查询支持的银行卡列表
	 */
	final void queryBindCards() {
		// Shows the loading row, then requests the list for serviceCode "05", bankType "0503" and
		// cardType "01" with the merchant and account keys onCreate put into extras; the reply
		// goes to bankCardsCallback.
		statusText.setText(getResources().getString(R.string.queryingCard));
		loadingText.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.VISIBLE);

		String format = "";
		String reqNo = String.format(format,
				new SimpleDateFormat("").format(new Date()),
				extras.get("ACCOUNTID"));
		Map<String, String> param = new HashMap<String, String>();
		param.put("merchantID", extras.getString("MERCHANTID"));
		param.put("reqNo", reqNo);
		param.put("merchantPwd", extras.getString("MERCHANTPWD"));
		param.put("serviceCode", "05");
		param.put("bankType", "0503");
		param.put("cardType", "01");

		apiClient.getGetBankCardListClient().setBankCardList(param, bankCardsCallback);

	}


	@Override
	public void onClick(View v) {

		Intent intent = new Intent();
		switch (v.getId()) {

			/*
			 * 返回
			 */
		case R.id.back_btn:
			this.handleBack();
			break;

			/*
			 * 翼支付充值，跳充值页面
			 */
		case R.id.yicardRechargeLayout:
			intent.setClass(this, RechargeActivity_.class);
			// Both keys are written into the shared extras, so they also reach later launches; the
			// bank-card branch overwrites RECHARGE_TYPE.
			extras.putString("LIMIT_TIPS", limitTips);
			extras.putString("RECHARGE_TYPE", "yiCardRecharge");
			intent.putExtras(extras);
			this.startActivityForResult(intent, 0x101);
			break;

			/*
			 * 1.返回弹出其他银行卡列表 2.关闭弹出其他银行卡列表
			 */
		case R.id.other_cards_actionbar:
			// In the bound-card list the action bar requests the bank list; in the bank list it
			// opens RechargeActivity_ with RECHARGE_TYPE "wapPay".
			switch (mode) {
			case BIND_CARD_MODE:
				this.showLoading();
				queryBindCards();
				// These run after queryBindCards, so loadingLayout, made visible there, is hidden
				// again at once, and the yiCard row disappears; handleBack checks that row's
				// visibility.
				yiCardRechargeLayout.setVisibility(View.GONE);
				loadingLayout.setVisibility(View.GONE);
				statusText.setText(getResources().getString(R.string.bindCardTip));
				titleText.setText(getResources().getString(R.string.yiCard));
				tipText.setVisibility(View.GONE);
				statusText.setTextColor(getResources().getColor(
						R.color.light_purple));
				break;
			case BANK_CARD_MODE:
				extras.putString("RECHARGE_TYPE", "wapPay");
				intent.putExtras(extras);
				intent.setClass(this, RechargeActivity_.class);
				this.startActivityForResult(intent, 0x101);
				break;
			default:
				break;
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onDismiss() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge_compatible);

		Intent intent = getIntent();
		extras = intent.getExtras();
		if (extras != null) {
			phoneNum = extras.getString("PHONENUM");
		}
		// These fill the keys queryBindCards reads: merchant id and password, and ACCOUNTID from
		// PHONENUM.
		extras.putString("MERCHANTID", "");
		extras.putString("MERCHANTPWD", "");
		extras.putString("ACCOUNTID", phoneNum);
		extras.putString("KEY", "");
		extras.putBoolean("isRecharge", true);

		// The dialog starts in waiting mode; showAlert later switches it to alert mode.
		progressDialog = this.getAlertDialog();
		progressDialog.setTitle(R.string.waitingTips);
		progressDialog.setWaitingMode();


		// 绑定控件
		cardListView = (ListView) this.findViewById(R.id.cardsListView);
		actionText = (TextView) this.findViewById(R.id.cards_action_text);
		loadingText = (TextView) this.findViewById(R.id.loading_text);
		loadingLayout = (LinearLayout) this.findViewById(R.id.loadingLayout);
		yiCardRechargeLayout = (LinearLayout) this
				.findViewById(R.id.yicardRechargeLayout);
		actionLayout = (LinearLayout) this
				.findViewById(R.id.other_cards_actionbar);
		iconImage = (ImageView) this.findViewById(R.id.icon_iv);
		backButton = (ImageView) this.findViewById(R.id.back_btn);
		titleText = (TextView) this.findViewById(R.id.title_tv);
		titleText.setText(getResources().getString(R.string.recharge));

		statusText = (TextView) this.findViewById(R.id.status_text);
		subtitleText = (TextView) this.findViewById(R.id.card_text);
		hintText = (TextView) this.findViewById(R.id.hint_text);
		tipText = (TextView) this.findViewById(R.id.tip_text);

		// 查询充值限额提示
		Bundle bundle = extras;
		// bundle is extras itself, so the BESTCARD item stays in extras after the limit-tips
		// request is built.
		BankCardListItem item = new BankCardListItem();
		item.setBankCode("BESTCARD");
		bundle.putSerializable("BANK_LIST_ITEM", item);
		Map<String, String> param = BankRequestParams
				.buildLimitTipsParams(bundle);
		apiClient.getLimitTipsClient().getLimitTips(param, limitTipsCallback);
		this.showLoading();

		// Listeners are attached last, after every view field they use has been found.
		this.bindListeners();

	}

	/**
	 * 绑定控件
	 */
	private void initViews() {
		cardListView = (ListView) this.findViewById(R.id.cardsListView);
		actionText = (TextView) this.findViewById(R.id.cards_action_text);
		loadingText = (TextView) this.findViewById(R.id.loading_text);
		loadingLayout = (LinearLayout) this.findViewById(R.id.loadingLayout);
		yiCardRechargeLayout = (LinearLayout) this
				.findViewById(R.id.yicardRechargeLayout);
		actionLayout = (LinearLayout) this
				.findViewById(R.id.other_cards_actionbar);
		iconImage = (ImageView) this.findViewById(R.id.icon_iv);
		backButton = (ImageView) this.findViewById(R.id.back_btn);
		titleText = (TextView) this.findViewById(R.id.title_tv);
		titleText.setText(getResources().getString(R.string.recharge));
		statusText = (TextView) this.findViewById(R.id.status_text);
		subtitleText = (TextView) this.findViewById(R.id.card_text);
		hintText = (TextView) this.findViewById(R.id.hint_text);
		tipText = (TextView) this.findViewById(R.id.tip_text);
	}

	/**
	 * 根据totalHeight设置listview高度
	 * @param listView
	 */
	private static void setListViewHeight(ListView listView) {
		// 获取cardsListview的适配器
		ListAdapter listAdapter = listView.getAdapter();
		// Without an adapter the height is left unchanged.
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// A spec of 0 is UNSPECIFIED, so each row reports the height it wants with no limit
			// from the parent.
			listItem.measure(0, 0); // 计算子项View的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Example: three rows of 100 px with 2 px dividers give 300 + 2 × 2 = 304 px, a fixed
		// height that fits every row.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	/**
	 * 显示错误信息
	 * @param msg
	 */
	void showAlert(String msg) {
		// The dialog is switched to alert mode and shown, then its confirm button gets a retry
		// listener bound to this activity.
		progressDialog.setAlertMode();
		progressDialog.setMessage(msg);
		this.showAlertDialog();
		progressDialog.setOnConfirmClickListener(new RechargeMainRetryClickListener(this));
	}

	/**
	 * 查询用户已绑定银行卡回调
	 * @param bindCards
	 */
	void showBindCards(List<BindCard> bindCards) {
		// Marks the bound-card list as shown, so the action bar and back key take the bound-card
		// branches.
		mode = BIND_CARD_MODE;
		this.bindCardAdapter = new CardAdapter(bindCards, supportedBankList, this);

		statusText.setVisibility(View.VISIBLE);
		statusText.setText(R.string.changCards);
		statusText.setTextColor(this.getResources().getColor(
				R.color.dark_gray));
		titleText.setText(getResources().getString(R.string.recharge));
		subtitleText.setText(getResources().getString(R.string.bankCard));
		actionText.setText(getResources().getString(R.string.yiCard));
		actionLayout.setVisibility(View.VISIBLE);
		iconImage.setImageResource(R.drawable.btn_topleft_back);
		yiCardRechargeLayout.setVisibility(View.VISIBLE);

		loadingLayout.setVisibility(View.VISIBLE);
		tipText.setVisibility(View.VISIBLE);
		this.tipText.setText(getResources().getString(R.string.bindCardTip));
		// The same adapter is set once per card with a non-null bank name, so the list changes
		// only if at least one card has a name; with none, the previous adapter stays.
		for (int i = 0; i < bindCards.size(); i++) {
			String bankName = bindCards.get(i).getBankName();
			if (bankName != null) {
				cardListView.setAdapter(bindCardAdapter);
			}
		}

		setListViewHeight(cardListView);
	}

	/**
	 * 查询充值限额提示
	 * @param bundle
	 */
	private void queryLimitTips(Bundle bundle) {
		// The BESTCARD item is written into the bundle passed in, so the caller's bundle is
		// changed.
		BankCardListItem item = new BankCardListItem();
		item.setBankCode("BESTCARD");
		bundle.putSerializable("BANK_LIST_ITEM", item);
		Map<String, String> param = BankRequestParams
				.buildLimitTipsParams(bundle);
		apiClient.getLimitTipsClient().getLimitTips(param, limitTipsCallback);
		this.showLoading();
	}

	/**
	 * 查询充值限额提示
	 */
	private void queryLimitTipsFromExtras() {
		Bundle bundle = extras;
		BankCardListItem item = new BankCardListItem();
		item.setBankCode("BESTCARD");
		bundle.putSerializable("BANK_LIST_ITEM", item);
		Map<String, String> param = BankRequestParams
				.buildLimitTipsParams(bundle);
		apiClient.getLimitTipsClient().getLimitTips(param, limitTipsCallback);
		this.showLoading();
	}

	/**
	 * 显示支持的银行卡列表
	 * @param banks
	 */
	void showBankCards(List<BankCardListItem> banks) {
		// Marks the bank list as shown; handleBack then returns to the bound cards unless the
		// yiCard row is visible.
		mode = BANK_CARD_MODE;
		BankCardListAdapter bankCardAdapter = new BankCardListAdapter(banks, this);
		this.cardListView.setAdapter(bankCardAdapter);
		this.statusText.setVisibility(View.VISIBLE);
		this.subtitleText.setText(getResources().getString(R.string.bankCard));
		this.actionText.setText(getResources().getString(R.string.useBestCard));
		this.iconImage.setImageResource(R.drawable.btn_pwddialog_close);
		this.actionLayout.setVisibility(View.VISIBLE);
		setListViewHeight(cardListView);
		this.tipText.setText("充值不支持信用卡，仅支持储蓄卡");
	}

	/**
	 * 监听器
	 */
	void bindListeners() {
		cardListView.setOnItemClickListener(new RechargeMainItemClickListener(this));
		yiCardRechargeLayout.setOnClickListener(this);
		actionLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	/**
	 * 返回
	 */
	private void handleBack() {
		// From the bank list reached through the action bar, where the yiCard row was hidden, back
		// redraws the bound cards from the bindCards field instead of exiting.
		switch (mode) {
		case BIND_CARD_MODE:
			AmountUtils.confirmExit(this);
			break;
		case BANK_CARD_MODE:
			if (yiCardRechargeLayout.getVisibility() == View.VISIBLE) {
				AmountUtils.confirmExit(this);
			} else {
				this.showBindCards(bindCards);
			}
			break;
		default:
			AmountUtils.confirmExit(this);
			break;
		}
	}

	private void finishWithError() {
		// Ends with RESULT_CANCELED and the request-error text under "errorMsg", a different key
		// from the "result" used in onActivityResult.
		Intent data = new Intent();
		data.putExtra("errorMsg", getResources().getString(R.string.reqError));
		this.setResult(RESULT_CANCELED, data);
		this.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Returning true consumes the back key, so handleBack decides instead of the default
		// handling.
		case KeyEvent.KEYCODE_BACK:
			this.handleBack();
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
