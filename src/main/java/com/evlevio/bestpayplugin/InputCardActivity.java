/*
 * Screen where a user types a bank card number to start a recharge. onCreate reads the phone
 * number and bound-card list from the launching intent, builds the view, then asks for the user's
 * bind info. cardIdentifyHandler stores the ID number, real name and authentication mode from that
 * reply, then requests the supported bank list, which bankHandler parses into the list adapter.
 * Tapping next checks the typed number against bound cards and sends it for a card-bin lookup,
 * which getDrCr turns into a jump to the card-info screen or a message. A child screen's
 * non-cancel result is passed back and this screen closes.
 */
package com.evlevio.bestpayplugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evlevio.bestpayplugin.activity.RechargeBankCardFastActivity_;
import com.evlevio.bestpayplugin.fasterpay.NoIdentificationCardInfo;
import com.evlevio.bestpayplugin.model.BankCardListItem;
import com.evlevio.bestpayplugin.ui.AlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InputCardActivity extends Activity {

	/**
	 * Read from the intent; sent as productNo in the bind-info request and forwarded to the
	 * card-info screen.
	 */
	private String phoneNum;
	/**
	 * realName and idCardNo stay null until cardIdentifyHandler parses a successful reply; getDrCr
	 * forwards them as they are.
	 */
	private String realName;
	private String idCardNo;

	/**
	 * Bound card numbers, compared against the typed number with its spaces removed; onCreate
	 * expects the intent to carry this list.
	 */
	private ArrayList<String> bindList;

	private TextView showfastco;

	/**
	 * Parallel lists indexed by row position: lvbankNames has one more entry than lvbankcode and
	 * lvbankspare, the trailing more-banks row, so only rows before the last may index the other
	 * two.
	 */
	private List<String> lvbankNames;
	private List<String> lvbankcode;
	private List<String> lvbankspare;
	private List<String> bankNamess;
	private String cardNo;
	private String[] bankNames;
	private EditText cardet;
	private ListView lvShowBankName;
	private Bundle paramsBundle;
	private Bundle putway;

	/**
	 * Stays empty until the bind-info reply is parsed; getDrCr needs it non-empty before it will
	 * parse a card-bin reply.
	 */
	private String authentication="";// 卡可用的鉴权方式（4:不支持）
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The launching intent must carry extras, and phoneNum must not be null, or the calls
		// below and getCardIdentify fail.
		paramsBundle = getIntent().getExtras();
		phoneNum = paramsBundle.getString("phoneNum");
		bindList = paramsBundle.getStringArrayList("bindList");
		lvbankNames = new ArrayList<String>();
		lvbankcode = new ArrayList<String>();
		lvbankspare = new ArrayList<String>();
		bankNamess = new ArrayList<String>();
		initView();
		// Starts the request chain; the bank list is requested only from cardIdentifyHandler once
		// that query succeeds.
		getCardIdentify();
	}

	//得到银行列表
	public static void getDataList(String cardType, Handler bankHandler, Context context) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		SimpleDateFormat dataFormat = new SimpleDateFormat("yyyyMMddhhmmss");
		String merchantID ="YOUR_MERCHANT_ID";
		String merchantPwd = "YOUR_MERCHANT_PASSWORD";
		String serviceCode ="05";
		String bankType ="0503";
		String urlStr = "https://webpaywg.bestpay.com.cn/merchantInfo/achieveMerchantBankList" ;

		params.add(new BasicNameValuePair("merchantID", merchantID));
		params.add(new BasicNameValuePair("merchantPwd", merchantPwd));
		params.add(new BasicNameValuePair("serviceCode", serviceCode));
		params.add(new BasicNameValuePair("bankType", bankType));
		params.add(new BasicNameValuePair("cardType", cardType));
		Util.httpRequest(context, urlStr, bankHandler, params);
	}

	/**
	 * Receives the card-bin reply from getCardInfo; an empty reply is shown as a network error and
	 * is not parsed.
	 */
	private Handler cardInfohandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String drCr = msg.obj.toString();
			if (!InputCardActivity.tipNetError(InputCardActivity.this, drCr)) {
				getDrCr(drCr);
			}
		}
	};

	/**
	 * Parses the bank-list JSON: each entry of the result array adds its code, a display name and
	 * its spare1 text at the same index.
	 */
	private Handler bankHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String bankList = msg.obj.toString();
			BCDebug.loge("bankHandler str -> " + bankList);
			if (tipNetError(InputCardActivity.this, bankList))
				return;
			try {
				JSONObject jo = new JSONObject(bankList);
				JSONArray ay = jo.getJSONArray("result");
				bankNames = new String[ay.length()];
				for (int i = 0; i < ay.length(); i++) {
					JSONObject job = ay.getJSONObject(i);
					String bkName = job.getString("bankName");
					String bankCode = job.getString("bankCode");
					lvbankcode.add(bankCode);
					// A name containing 快捷 is cut at that marker and gets 储蓄卡 appended, so 某银行快捷支付
					// becomes 某银行储蓄卡.
					if (bkName.indexOf("快捷") != -1)
						bankNames[i] = bkName.substring(0, bkName.indexOf("快捷")) + "储蓄卡";
					else
						bankNames[i] = bkName;
					BCDebug.loge(i + " -> " + bankNames[i]);
					BCDebug.loge(i + " -> " + bkName);
					lvbankNames.add(bankNames[i]);
					// A JSON null here comes back as the text "null", which the adapter checks
					// for.
					lvbankspare.add(job.getString("spare1"));
				}

				// Added after the loop so it is always the last row; onItemClick and getView pick
				// it out by position and by this exact text.
				lvbankNames.add("更多银行（银联支付）");// 最后一条加  更多银行（银联支付）
				BCDebug.loge("lvbankNames.size() -> " + lvbankNames.size());

				lvShowBankName.setAdapter(new ShowBankAdpter());             //显示全部银行
			} catch (JSONException e) {
				Log.e("RechargeMainActivity ", "bankHandler json error ");
				Util.showMsg(InputCardActivity.this, "服务器异常,请稍候再试。");
			}
		}
	};

	/**
	 * Parses the bind-info reply from getCardIdentify; a reply without 000000 shows a server error
	 * and loads no bank list.
	 */
	private Handler cardIdentifyHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String identify = msg.obj.toString();


			if (tipNetError(InputCardActivity.this, identify))
				return;

			if (identify.contains("000000")) {// 查询成功
				if (identify.contains("999999")) {// 用户无快捷卡信息
					// Returns before parsing, so authentication stays empty and a later card
					// lookup ends in getDrCr's server-error message.
					return;
				}
				// Comma-separated reply: the ID number follows the first | in field 0, field 1 is
				// the real name, field 2 the mode; e.g. k|v,w,3 gives idCardNo v, realName w,
				// authentication 3.
				String[] identifyArr = identify.split(",");

				idCardNo = identifyArr[0].split("\\|")[1];
				authentication = identifyArr[2];
				// Only when the mode is not 4 does the notice text show the phone number in blue.
				if (!authentication.equals("4")) {

					LinearLayout ll_cardSupport = (LinearLayout) findViewById(R.id.card_support);

					TextView tv = (TextView) findViewById(R.id.phone_tv);
					Spanned str = Html.fromHtml(getString(R.string.safe_notify) + "<font color = 'blue'>" + phoneNum + "</font>" + "的银行卡");
					tv.setText(str);
				}
				realName = identifyArr[1];
				getDataList("01", bankHandler, InputCardActivity.this);           //得到支持的银行列表
			} else {
				Util.showMsg(InputCardActivity.this, "服务器异常,请稍候再试。");
			}
		}
	};

	private View.OnClickListener backOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			finish();
		}
	};

	/**
	 * Only an empty reply counts as a network failure; it shows a message and returns true so
	 * callers stop processing.
	 */
	public static boolean tipNetError(Context context, String str) {
		if ("".equals(str)) {
			Util.showMsg(context, "网络异常,请稍后再试。");
			return true;
		}
		return false;
	}

	/**
	 * When phoneNum is empty the request goes out with no parameters at all.
	 */
	private void getCardIdentify() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String urlStr ="https://webpaywg.bestpay.com.cn/queryBindInfoByProductNo";
		String macString = "";
		if (!phoneNum.equals("")) {
			// HH gives a 24-hour request time.
			SimpleDateFormat dataFormat = new SimpleDateFormat("yyyyMMddHHmmss");
			String merchantID ="YOUR_MERCHANT_ID";
			String merchantPwd ="YOUR_MERCHANT_PASSWORD";
			
			params.add(new BasicNameValuePair("merId", merchantID));
			params.add(new BasicNameValuePair("merPsw", merchantPwd));
			params.add(new BasicNameValuePair("productNo", phoneNum));
			params.add(new BasicNameValuePair("reqDate", dataFormat.format(new Date())));

			// The MAC is the MD5 of Util.getMacString over the four parameters above plus the key
			// suffix; type and mac are added afterwards, so they are outside the signed string. If
			// hashing throws, mac is sent empty.
			try {
				// the MAC key signs the request but is not sent
				String s = Util.getMacString(params) + "&key=YOUR_MAC_KEY";
				macString = CryptTool.md5Digest(s);
			} catch (Exception e) {
				e.printStackTrace();
			}
			params.add(new BasicNameValuePair("type", "02"));
			params.add(new BasicNameValuePair("mac", macString));
		}
		Util.httpRequest(this, urlStr, cardIdentifyHandler, params);
	}

	private TextView listtv;

	private void initView() {
		setContentView(R.layout.input_card_layout);
		Button back = (Button) findViewById(R.id.shortcut_cancel);
		listtv = (TextView) findViewById(R.id.to_list_tv);
		// 支持银行文字加下划线
		listtv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		lvShowBankName = (ListView) findViewById(R.id.listv_show_bank); // 银行列表
		// Row positions map straight to the parallel bank lists built by bankHandler.
		lvShowBankName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// 点击item跳转到充值页面
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int itemid, long arg3) {
				// The last row is the more-banks entry; it opens the general recharge screen,
				// forwarding pageType, bankCode and UID.
				if (itemid == lvShowBankName.getCount() - 1) {
					Intent intent = new Intent(InputCardActivity.this,
							RechargeActivity.class);
					intent.putExtra("pageType",
							paramsBundle.getString("pageType"));
					intent.putExtra("bankCode",
							paramsBundle.getString("bankCode"));
					intent.putExtra("UID", paramsBundle.getString("UID"));
					
					startActivityForResult(intent, 0);
				} else {// 要跳转的充值界面（所选银行的快捷充值）
					// Other rows open fast recharge for the chosen bank, with UID as both phone
					// number and account ID.
					BankCardListItem bank = new BankCardListItem();
					bank.setBankCode(lvbankcode.get(itemid));
					bank.setBankName(lvbankNames.get(itemid));
					Intent in = new Intent(InputCardActivity.this,
							RechargeBankCardFastActivity_.class);
					in.putExtra("BANK_LIST_ITEM", bank);
					in.putExtra("PHONENUM", paramsBundle.getString("UID"));
					in.putExtra("ACCOUNTID", paramsBundle.getString("UID"));
					in.putExtra("MERCHANTID", "");// 商户信息同充值首页（RechargeMainActivity）
					in.putExtra("MERCHANTPWD", "");
					in.putExtra("KEY", "");
					in.putExtra("BIND_LIST", paramsBundle.getStringArrayList("bindList"));
					startActivityForResult(in, 0);
				}
			}
		});
		listtv.setTextColor(Color.BLUE);
		listtv.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toCardList();
			}
		});

		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		cardet = (EditText) findViewById(R.id.card_no);

		// Groups the digits in fours as the user types. onTextChanged stores how many characters
		// were inserted in length and sets flag whenever something was inserted.
		cardet.addTextChangedListener(new TextWatcher() {
			private boolean flag = false;
			private boolean flagPast = false;
			private int length;

			@Override
			public void afterTextChanged(Editable arg0) {
				// Single-character typing: once there are more than 4 digits and the last five
				// characters hold no space, the last character is moved behind a new space, so
				// typing 5 after 1234 gives 1234 5.
				if (arg0.toString().replace(" ", "").length() > 4
						&& !arg0.toString()
						.substring(arg0.toString().length() - 5,
								arg0.toString().length()).contains(" ") && flag) {
					if (length == 1 && !flagPast) {
						String tmp = arg0.toString().substring(
								arg0.toString().length() - 1,
								arg0.toString().length());

						arg0.delete(arg0.toString().length() - 1, arg0
								.toString().length());
						arg0.append(" ");
						arg0.append(tmp);
					}

				}

				// Paste or multi-character insert: strip every space, then add one after each
				// group of four, e.g. pasting 1234567890 gives 1234 5678 90.
				if (length >= 2) {
					// Each insert below fires the watcher again with one inserted character;
					// flagPast keeps that nested call out of the single-character branch.
					flagPast = true;
					// 去掉空格
					for (int i = 0; i < arg0.length(); i++) {
						if (arg0.toString().contains(" ")) {
							arg0.delete(arg0.toString().indexOf(" "), arg0
									.toString().indexOf(" ") + 1);
						}
					}
					// 每隔4位添加一空格
					for (int i = 0; i < arg0.toString().replace(" ", "")
							.length() / 4; i++) {
						// Caps the text at 22 characters before the next space is inserted.
						if ((arg0.length() + 1) >= 23)
							arg0.delete(22, arg0.length());
						arg0.insert(i * 5 + 4, " ");
					}
					flagPast = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
										  int arg2, int arg3) {

			}

			private boolean setBlank(String str) {
				if (str.replace(" ", "").length() == 0)
					return false;
				if ((str.replace(" ", "").length() % 4 == 0)
						&& (str.charAt(str.length() - 1) != ' ')) {
					return true;
				} else {
					return false;
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				length = count;
				if (count > 0) {
					flag = true;
				} else {
					flag = false;
				}
			}
		});
		TextView nexttv = (TextView) findViewById(R.id.to_cardinfo);
		nexttv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The typed number is compared without spaces because the field shows grouped
				// digits.
				if (bindList.size() != 0) {
					for (int i = 0; i < bindList.size(); i++) {
						if (bindList.get(i).equals(cardet.getText().toString().replace(" ", ""))) {
							Util.showMsg(InputCardActivity.this,"对不起,此卡已经绑定。");
							return;
						}
					}
				}


				getCardInfo();// 查询卡信息
			}
		});
	}

	/**
	 * 返回提示信息
	 *
	 * @param error_msg
	 */
	public void showMsg(Context mContext, String error_msg) {

		final AlertDialog aDiaLog = new AlertDialog(mContext);
        aDiaLog.setMessage(error_msg);
        aDiaLog.setTitle(mContext.getResources().getString(R.string.alert_title));

        aDiaLog.setPositiveButton("返回", new View.OnClickListener() {

        	@Override
        	public void onClick(View v){

        		aDiaLog.dismiss();
        	}
        });
        aDiaLog.setNegativeButton("支持银行", new View.OnClickListener() {

        	@Override
        	public void onClick(View v) {
        		toCardList();
        		aDiaLog.dismiss();
			}
		});
	}

	/**
	 * The number, spaces removed, must have at least 14 digits before the card-bin lookup is sent.
	 */
	private void getCardInfo() {
		cardNo = cardet.getText().toString().replace(" ", "");
		if ("".equals(cardNo) || cardNo.length() < 14) {
			Util.showMsg(this, "输入卡号有误。");
		}else {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("bankCardNo", cardNo));
			Util.httpRequest(this, "https://webpaywg.bestpay.com.cn/merchantQueryCardBin", cardInfohandler, params);

		}
	}

	/**
	 * A reply of 9999 is a lookup error. Otherwise it must hold & separated fields: 0 card kind, 1
	 * bank code, 2 bank name, 3 support flag; e.g. 1&B01&Name&Y opens the card-info screen with
	 * request code 3.
	 */
	private void getDrCr(String str) {
		if (str.equals("9999")) {
			Util.showMsg(this, getResources().getString(R.string.query_card_bin_error));
		} else if (!"".equals(authentication) && str.contains("&")) {
			String[] drCr = str.split("&");
			// Kind 2 is refused with the credit-card message, N in field 3 with the
			// unsupported-bank dialog.
			if (drCr[0].equals("2")) {
				Util.showMsg(this, "充值不支持信用卡哦。");
			}else if (drCr[3].equals("N")) {
					showMsg(this, "暂不支持"+drCr[2]);
			} else {
				Intent intent = new Intent(this,
				NoIdentificationCardInfo.class);
				
				intent.putExtra("cardIdentification", authentication);
				intent.putExtra("dr_cr", drCr[0]);
				intent.putExtra("cardNo", cardNo);
				intent.putExtra("bankCode", drCr[1]);
				intent.putExtra("bankName", drCr[2]);
		
				intent.putExtra("productNo", phoneNum);
				intent.putExtra("idCardNo", idCardNo);
				intent.putExtra("realName", realName);
				startActivityForResult(intent, 3);
			}
		} else {
			Util.showMsg(this, "服务器异常,请稍候再试。");
		}
	}

	/**
	 * Builds a new row view on every call, so each row is laid out from the current lists.
	 */
	class ShowBankAdpter extends BaseAdapter {

		@Override
		public int getCount() {
			return lvbankNames.size();
		}

		@Override
		public Object getItem(int it) {
			return it;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int item, View view, ViewGroup viewGroup) {
			ShowHolderView hview;
			{
				view = LayoutInflater.from(InputCardActivity.this).inflate(
						R.layout.car_show_top_bank, null);
				TextView txt = (TextView) view
						.findViewById(R.id.car_show_To_text);
				TextView showfast = (TextView) view
                        .findViewById(R.id.show_bank_fastcom);

				txt.setText(lvbankNames.get(item));
				// The synthetic last row shows a savings-card-only notice in place of spare text.
				if(lvbankNames.get(item).toString().equals("更多银行（银联支付）")){
					System.out.println(item+"  : "+lvbankNames.get(item).toString());
					TextView spare_one_text = (TextView) view.findViewById(R.id.show_bank_spare);
					spare_one_text.setVisibility(View.VISIBLE);
					spare_one_text.setText(  "充值不支持信用卡，仅支持储蓄卡！");
					spare_one_text.setTextSize(16);
					spare_one_text.setPadding(10, 20, 10, 0);
					spare_one_text.setTextColor(getResources().getColor(R.color.dark_gold));
					showfast.setText("");

				}else{
					String spare = lvbankspare.get(item).toString();
					if(!spare.equals("null")){
						TextView spare_one_text = (TextView) view.findViewById(R.id.show_bank_spare);
						spare_one_text.setVisibility(View.VISIBLE);
						// Spare text longer than 20 characters is split: the first 20 go on line
						// one and the rest on line two. From 40 characters on, a more view holding
						// the full text in its tag is shown too; e.g. 45 characters give 20, 25
						// and the more view.
						if(spare.length()>20 ){
							spare_one_text.setText(spare.substring(0, 20));
							TextView spare_tow_text = (TextView) view.findViewById(R.id.show_bank_spare_tow);
							spare_tow_text.setText(spare.substring(20));
							spare_tow_text.setVisibility(View.VISIBLE);
							if(spare.length()>=40){
								TextView spare_more_text = (TextView) view.findViewById(R.id.show_bank_spare_more);
								spare_more_text.setVisibility(View.VISIBLE);
								spare_more_text.setTag(spare);
								spare_more_text.setOnClickListener(bkMoreTextOnClickListener);
							}
						}else{
							spare_one_text.setText(spare);
						}
					}
				}

				hview = new ShowHolderView();
				hview.txt = txt;
				hview.fast = showfast;


				view.setTag(hview);
			}

			return view;
		}

		/**
		 * Shows the full spare text stored in the tapped view's tag as a message.
		 */
		private View.OnClickListener bkMoreTextOnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					TextView tv_spare = (TextView) v;
					String show = tv_spare.getTag().toString();
					Util.showMsg(InputCardActivity.this, show);
			}
		};

	}


	static class ShowHolderView {
		TextView fast;
		TextView txt;
	}

	/**
	 * Passes bankNames, which stays null until bankHandler has parsed a bank list.
	 */
	public void toCardList() {// 卡银行列表activity
		Intent intent = new Intent(this, CardsListActivity.class);
		intent.putExtra("bankNames", bankNames);
		startActivity(intent);
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any non-cancel result from a child screen is handed to this screen's caller and closes
		// it, so a completed recharge ends the whole flow.
		if (resultCode != RESULT_CANCELED){
			setResult(resultCode);
			finish();
		}
	}
}
