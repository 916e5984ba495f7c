/*
 * Shows a list of banks for one card type. When the host activity is ready, it asks the server for
 * the merchant's bank list, and bankHandler splits the reply into bank names and logo file names.
 * One thread per bank then downloads that bank's logo into bank_logo and reports to Handler, which
 * counts the reports in loaded. When the count equals the number of banks, load builds the
 * ListView rows from bank_names and bank_logo. All three fields are shared by these steps and are
 * reset on each reply.
 */
package com.evlevio.bestpayplugin.fasterpay;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.evlevio.bestpayplugin.R;
import com.evlevio.bestpayplugin.Util;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class PayDepositeFragment extends Fragment {
	public static String logoUrl = "http://webpaywg.bestpay.com.cn/images/banklogo/";
	public static String bankUrl = "https://webpaywg.bestpay.com.cn/achieveMerchantBankList";
	ListView lv;
	private String bank_names[];
	private Bitmap[] bank_logo;
	/**
	 * Number of logo threads that have reported back; it is compared with bank_logo.length to know
	 * when every row can be built.
	 */
	private int loaded;
	private final String cardType = "01";

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pay_carlist_layout, null);
		lv = (ListView) view.findViewById(R.id.listView);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The host activity must be a CardListActivity, because getDataList casts getActivity() to
		// read the merchant ID.
		getDataList(cardType);
		super.onActivityCreated(savedInstanceState);
	}

	Handler bankHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The reply holds records separated by '$', and each record's fields are separated by
			// '|'. Field 3 is the shown name and field 1 the logo file name, so a record "a|b|c|d"
			// yields the name "d" and the logo logoUrl + "b".
			String[] bank = msg.obj.toString().split("\\$");
			bank_names = new String[bank.length];
			String[] bank_logo_names = new String[bank.length];
			// Reset for this reply so that counts from an earlier batch cannot finish the new
			// batch early.
			loaded = 0;
			bank_logo = new Bitmap[bank.length];
			for (int i = 0; i < bank.length; i++) {
				bank_names[i] = bank[i].split("\\|")[3];
				bank_logo_names[i] = logoUrl + bank[i].split("\\|")[1];
				get(bank.length, i, bank_logo_names[i], Handler);
			}
		}
	};

	private void getDataList(String cardType) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		SimpleDateFormat dats = new SimpleDateFormat("yyyyMMddhhmmss");
		params.add(new BasicNameValuePair("merchantID",
				((CardListActivity) getActivity()).getMerchantId()));
		params.add(new BasicNameValuePair("serviceCode", "01"));
		params.add(new BasicNameValuePair("bankType", "0103"));
		params.add(new BasicNameValuePair("cardType", cardType));
		// bankHandler is handed along and parses the reply text it receives in msg.obj.
		Util.httpRequest2(getActivity(), bankUrl, bankHandler, params);
	}

	Handler Handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// A new Message has what 0, so every logo thread's report lands in case 0, whether its
			// download worked or not.
			switch (msg.what) {
			case 0:
				if (++loaded == bank_logo.length) {
					load();
				}
				break;
			}

		}
	};

	private void get(final int length, final int i, final String url,
			final Handler handler) {
		// Each bank gets its own thread and HTTP client, so logos download in parallel and can
		// finish in any order; index i keeps each bitmap in its own slot.
		Thread t = new Thread(new Runnable() {
			Bitmap bitmap;
			String str = "";
			Message msg = new Message();

			public void run() {
				try {
					HttpGet httpRequest = new HttpGet(url);
					// 取得HttpClient对象
					HttpClient httpclient = new DefaultHttpClient();
					try {
						// 请求HttpClient，取得HttpResponse

						HttpResponse httpResponse = httpclient
								.execute(httpRequest);
						// 请求成功
						if (httpResponse.getStatusLine().getStatusCode() == 200) {
							// 取得返回的图片
							HttpEntity httpEntity = httpResponse.getEntity();
							InputStream is = httpEntity.getContent();
							bitmap = BitmapFactory.decodeStream(is);
							is.close();
						}
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						// Releases this thread's client connections whether or not the request
						// succeeded.
						httpclient.getConnectionManager().shutdown();
					}
				} finally {
					// Runs on every outcome. It stores null when the status is not 200 or an
					// exception was thrown, and it always sends one message so that loaded can
					// reach the total.
					bank_logo[i] = bitmap;

					if (length == i + 1) {
						msg.what = 0;
					}
					handler.sendMessage(msg);

				}
			}
		});
		t.setName("content");
		t.start();
	}

	private void load() {

		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < bank_names.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemText", bank_names[i]);
			Drawable drawable = new BitmapDrawable(bank_logo[i]);
			map.put("ItemImage", drawable);
			listItem.add(map);
		}

		// The fragment may be detached by the time the last logo arrives, and then no adapter is
		// set.
		if (getActivity() != null) {
			SimpleAdapter listItemAdapter = new SimpleAdapter(getActivity(),
					listItem, R.layout.pay_bank_card_list_item, new String[] {
							"ItemText", "ItemImage" }, new int[] {
							R.id.card_name_detail, R.id.bank_logo });
			listItemAdapter
					.setViewBinder(new SimpleAdapter.ViewBinder() {
						@Override
						public boolean setViewValue(View view, Object data,
								String textRepresentation) {
							if (view instanceof ImageView && data instanceof Drawable) {
								ImageView iv = (ImageView) view;
								iv.setImageDrawable((Drawable) data);
								return true;
							} else {
								return false;
							}
						}
					});

			lv.setAdapter(listItemAdapter);
		}

	}

}
