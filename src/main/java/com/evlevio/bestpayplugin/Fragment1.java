/*
 * Shows the bank list for card type "01". onActivityCreated requests the list, and bankHandler
 * parses the reply into names displayed in a ListView through SimpleAdapter. The reply is a
 * "$"-separated list of records whose "|"-separated fields hold the bank name at index 3. The
 * class also provides two static helpers that Fragment2 reuses: getDataList, which builds the list
 * request, and get, which downloads a single logo on a worker thread into a shared array and then
 * posts a message.
 */
package com.evlevio.bestpayplugin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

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

public class Fragment1 extends Fragment {
	private String[] bank_names;
	private static Bitmap[] bankLogo;
	private String cardType = "01";
	ListView lv;
	
	Handler bankHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String data = msg.obj.toString();
			System.out.println("bankHandler" + data);
			// When InputCardActivity.tipNetError returns true, the reply is dropped without
			// parsing.
			if(InputCardActivity.tipNetError(getActivity(),data)){
				return ;
			}
			// A reply without "$" is ignored entirely, including one that holds a single record.
			if (data.contains("$")) {
				String[] bank_details = data.split("\\$");
				bank_names = new String[bank_details.length];
				String[] bank_logo_names = new String[bank_details.length];
				bankLogo = new Bitmap[bank_details.length];
				for(int i = 0; i < bank_details.length; i++){
					// Takes field 3 of each record, so "a|b|c|Name" gives "Name". A record with
					// fewer than four fields throws ArrayIndexOutOfBoundsException.
					bank_names[i] = bank_details[i].split("\\|")[3];
					System.out.println("bank_names[i]="+bank_names[i]);
					// The name is cut just before the first occurrence of the marker text.
					if(bank_names[i].indexOf("快捷")!=-1){
						bank_names[i] = bank_names[i].substring(0, 
								bank_names[i].indexOf("快捷"));
					}
					load();
				}
			}
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment1, null);
		lv = (ListView) view.findViewById(R.id.listView1);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		getDataList(cardType, bankHandler, getActivity());
		super.onActivityCreated(savedInstanceState);
	}
	
	/**
	 * Static so that both fragments share it. The merchant, service and bank codes are fixed, only
	 * cardType varies, and the reply goes to the given handler.
	 */
	public static void getDataList(String cardType,final Handler handler,Context context) {
		List<NameValuePair> args = new ArrayList<NameValuePair>();
		SimpleDateFormat ft = new SimpleDateFormat("yyyyMMddhhmmss");
		args.add(new BasicNameValuePair("merchantID",
				"013101180084000"));
		args.add(new BasicNameValuePair("serviceCode", "05"));
		args.add(new BasicNameValuePair("bankType", "0503"));
		args.add(new BasicNameValuePair("cardType", cardType));
		String url = "https://webpaywg.bestpay.com.cn/merchantInfo/achieveMerchantBankList";
		Util.httpRequest(context, url, handler, args);
	}
	
	/**
	 * i is the slot to fill in logos, and length is the total number of records. The progress
	 * dialog opens before the thread starts and is cancelled in the outer finally.
	 */
	public static void get(final int length, final int i, final String url,
			final Handler handler, Context context, final Bitmap[] logos) {
		Util.showProgress(context);
		Thread thread = new Thread(new Runnable() {

			Bitmap bitmap;
			String str = "";
			Message msg = new Message();

			@Override
			public void run() {
				try {
					HttpGet httprequest = new HttpGet(url);
					HttpClient httpclient = new DefaultHttpClient();
					try {
						HttpResponse httpresponse = httpclient.execute(httprequest);
						// Only a 200 status is decoded; any other status leaves bitmap null.
						if (httpresponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
							HttpEntity entity = httpresponse.getEntity();
							InputStream is = entity.getContent();
							try {
								bitmap = BitmapFactory.decodeStream(is);
							} finally {
								is.close();
							}
						}
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						// Each call creates its own client, so shutting down its connection
						// manager releases that call's connections.
						httpclient.getConnectionManager().shutdown();
					}
				} finally {
					// The slot is written even after a failure (as null), and the message is
					// posted in every case, so the handler hears about each download.
					logos[i] = bitmap;
					if (length == i + 1)
						msg.what = 0;
					Util.cancelProgress();
					handler.sendMessage(msg);
				}

			}
		});
		thread.setName("content");
		thread.start();
	}
	
	/*
	 * 列表数据加载
	 */
	private void load(){
		// 生成动态数组，加入数据  
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();  
        // Builds one map per name under ItemText, which the adapter binds to card_name_detail.
        for(int i=0;i<bank_names.length;i++) {  
            HashMap<String, Object> map = new HashMap<String, Object>();  
            map.put("ItemText", bank_names[i]);
            listItem.add(map);  
        }  
          
        // 生成适配器的Item和动态数组对应的元素  
        SimpleAdapter listItemAdapter = new SimpleAdapter(getActivity(),  
            listItem,// 数据源   
            R.layout.bank_card_list_item,// ListItem的XML实现  
            //动态数组与ImageItem对应的子项          
            new String[] {"ItemText"},   
            new int[] {R.id.card_name_detail}  
        );  
          
       // 添加并且显示  
       lv.setAdapter(listItemAdapter);
	}
}
