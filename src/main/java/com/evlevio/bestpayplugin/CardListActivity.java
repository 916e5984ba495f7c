/*
 * Shows the banks available for debit and credit cards in two tabs, each row with a logo. onCreate
 * requests the debit list and choosing the second tab requests the credit list. bankHandler splits
 * the reply into names and logo URLs and starts one download thread per logo through get. Each
 * thread stores its bitmap in the shared bank_logo array and messages Handler, which counts
 * replies in loaded. Once all logos of the current array are in, Handler calls load, which fills
 * the list view chosen by cardType.
 */
package com.evlevio.bestpayplugin;

import android.app.TabActivity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.SimpleAdapter.ViewBinder;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class CardListActivity extends TabActivity {
	private TabHost th;
	private Bitmap[] bank_logo;
	/**
	 * Count of logo replies received for the current bank_logo array; reset whenever a new bank
	 * list arrives.
	 */
	private int loaded;
	private String[] bank_names;
	private String logoUrl ="http://webtest.bestpay.com.cn/images/banklogo/";
	private String bankUrl = "https://webpaywg.bestpay.com.cn/achieveMerchantBankList";
	/**
	 * Chooses which list view load fills; set to "02" when the second tab is chosen and never set
	 * back.
	 */
	private String cardType = "01";
	private OnClickListener backOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			System.out.println("calis+");
			finish();
		}
	};
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//获取TAB资源
		th = this.getTabHost();
			LayoutInflater.from(this).inflate(R.layout.activity_card_list, th.getTabContentView(), true); 
			th.addTab(th.newTabSpec("1").setIndicator("储蓄卡").setContent(R.id.listView1));
			th.addTab(th.newTabSpec("2").setIndicator("信用卡").setContent(R.id.listView2));
			//加载当前显示的tab
			getDataList("01");
			th.setCurrentTab(0);  
			th.setOnTabChangedListener(new OnTabChangeListener(){  
				//选中标签的事件 
				@Override
				public void onTabChanged(String arg0) { 
					// Only tab "2" sends a request; the first tab's list is requested once in
					// onCreate, so returning to it shows what is already there.
					if(arg0.equals("2")){
						cardType = "02";
						getDataList("02");
					}
				}  
			});
	}

	private void getDataList(String cardType) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmss");
		param.add(new BasicNameValuePair("merchantID","YOUR_MERCHANT_ID"));
		param.add(new BasicNameValuePair("serviceCode","01"));
		param.add(new BasicNameValuePair("bankType","0103"));
		param.add(new BasicNameValuePair("cardType",cardType));
		// bankHandler is passed along, and its handleMessage treats msg.obj as the reply text.
		Util.httpRequest(this,bankUrl,bankHandler,param);
	}
	
	Handler bankHandler = new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			//处理服务器返回的结果
			String[] bank = msg.obj.toString().split("\\$");
			bank_names = new String[bank.length];
			String[] bank_logo_names = new String[bank.length];
			// loaded and bank_logo are replaced before any download starts, so threads still
			// running for an earlier list write into their old array.
			loaded = 0;
			bank_logo = new Bitmap[bank.length]; 
			for (int i = 0; i < bank.length; i++) {
				// Records are split on '$' and fields on '|'; field 3 is the bank name and field 1
				// the logo file. For "a|x.png|b|Bank" the name is "Bank" and the URL is logoUrl
				// plus "x.png". A record with fewer than four fields throws here.
				bank_names[i] = bank[i].split("\\|")[3];
				bank_logo_names[i] = logoUrl+bank[i].split("\\|")[1];
				get(bank.length,i,bank_logo_names[i],Handler);
			}
		}
	};
	
	Handler Handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// The identity check ignores replies for an array bankHandler has since replaced.
				// Message.what defaults to 0, so every reply reaches this case, and load runs when
				// the count reaches bank_logo.length.
				if (msg.obj == bank_logo && ++loaded == bank_logo.length) {
					load();
				}
				break;

			default:
				break;
			}
		}
	};
	
	private void get(final int len, final int pos, final String url, final Handler handler){
		Util.showProgress(this);
		// Captured at call time so the thread fills the array it was started for, even if
		// bank_logo is replaced meanwhile.
		final Bitmap[] logos = bank_logo;
		Thread mythread = new Thread(new Runnable(){
			Bitmap bitmap;
			String str="";
			Message msg = new Message();
			
			@Override
			public void run(){
				try {
					HttpGet httpRequest = new HttpGet(url);
					HttpClient httpclient = new DefaultHttpClient();
					try {
						HttpResponse httpResponse = httpclient.execute(httpRequest);
						if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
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
						httpclient.getConnectionManager().shutdown();
					}
				}finally{
					// Runs even after a non-200 status or a failed download, leaving that slot
					// null, so loaded can still reach the full count.
					logos[pos] = bitmap;
					msg.obj = logos;
					if (len == pos+1){
						msg.what = 0;
					}
					Util.cancelProgress();
					handler.sendMessage(msg);
				}
			}
		});
		mythread.setName("content");
		mythread.start();
	}
	
	private void load() {
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		ListView list;
		// Depends on cardType, so the list for the tab chosen last is filled.
		if(cardType.equals("02")){
			list = (ListView) findViewById(R.id.listView2);
		}else{
			list = (ListView) findViewById(R.id.listView1);
		}
		for (int i = 0; i < bank_names.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemText", bank_names[i]);
			Drawable drawable = new BitmapDrawable(bank_logo[i]); 
			map.put("ItemImage", drawable);
			listItem.add(map);

		}

		SimpleAdapter listItemAdapter = new SimpleAdapter(this, listItem,
				R.layout.bank_card_list_item, new String[] { "ItemText",
						"ItemImage" }, new int[] { R.id.card_name_detail,
						R.id.bank_logo });
		// SimpleAdapter cannot bind a Drawable to an ImageView by itself, so this binder sets the
		// logo; returning false leaves the text view to the default binding.
		listItemAdapter.setViewBinder(new ViewBinder() {
			public boolean setViewValue(View view, Object data,
					String textRepresentation) {
				if (view instanceof ImageView && data instanceof Drawable) {
					ImageView iv = (ImageView) view;
					iv.setImageDrawable((Drawable) data);
					return true;
				} else
					return false;
			}
		});
		list.setAdapter(listItemAdapter);
	}
}
