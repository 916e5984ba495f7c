/*
 * Shows the bank list for card type "02" together with network-loaded logos. bankHandler parses
 * the list reply using Fragment1's record format and starts one Fragment1.get download per record,
 * building each logo URL from logoUrl plus field 1. Each finished download posts to the field
 * named Handler, which rebuilds the list through load. A custom ViewBinder places each Drawable
 * into its ImageView.
 */
package com.evlevio.bestpayplugin;

import android.graphics.Bitmap;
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

import java.util.ArrayList;
import java.util.HashMap;

public class Fragment2 extends Fragment {
	/**
	 * Base for logo URLs; field 1 of each record is appended to it directly.
	 */
	public static String logoUrl = "http://webtest.bestpay.com.cn/images/banklogo/";
	public static String bankUrl = "https://webpaywg.bestpay.com.cn/achieveMerchantBankList";

	private String[] bank_names;
	private Bitmap[] bank_logo;
	private String cardType = "02";
	ListView lv;
	
	Handler bankHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String data = msg.obj.toString();
			if (data.contains("$")) {
				String[] bank_details = data.split("\\$");
				bank_names = new String[bank_details.length];
				String[] bank_logo_names = new String[bank_details.length];
				bank_logo = new Bitmap[bank_details.length];
				// Starts one download thread per record, and each thread writes only its own index
				// of the shared bank_logo array.
				for (int i = 0; i < bank_details.length; i++) {
					bank_names[i] = bank_details[i].split("\\|")[3];
					bank_logo_names[i] = logoUrl
							+ bank_details[i].split("\\|")[1];
					// Handler here is the field declared below, not the android.os.Handler type.
					Fragment1.get(bank_details.length, i,
							bank_logo_names[i], Handler,getActivity(), bank_logo);
				}
			}
		}
	};
	
	/**
	 * Receives one message per finished logo download and rebuilds the list on code 0.
	 */
	Handler Handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				load();
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment2, null);
		lv = (ListView) view.findViewById(R.id.listView2);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Fragment1.getDataList(cardType, bankHandler,getActivity());
		super.onActivityCreated(savedInstanceState);
	}
	
	/*
	 * 列表数据加载（网络获得银行卡图片）
	 */
	private void load(){
		// 生成动态数组，加入数据  
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();  
        for(int i=0;i<bank_names.length;i++) {  
            HashMap<String, Object> map = new HashMap<String, Object>();  
            map.put("ItemText", bank_names[i]);
            // A failed download leaves the slot null, so this wraps a null bitmap.
            Drawable db = new BitmapDrawable(bank_logo[i]);
            map.put("ItemImage", db);//添加图像
            listItem.add(map);  
        }  
          
      // 生成适配器的Item和动态数组对应的元素  
       SimpleAdapter listItemAdapter = new SimpleAdapter(getActivity(),  
            listItem,// 数据源   
            R.layout.bank_card_list_item,// ListItem的XML实现  
            //动态数组与ImageItem对应的子项          
            new String[] {"ItemText", "ItemImage"},   
            new int[] {R.id.card_name_detail, R.id.bank_logo}  
        );  
       // SimpleAdapter's default binding does not accept a Drawable for an ImageView, so this
       // binder handles that pair itself. Returning false leaves the text field to the default
       // binding.
       listItemAdapter.setViewBinder(new SimpleAdapter.ViewBinder(){  
           public boolean setViewValue(View view, Object data,  
                     String textRepresentation) {  
               boolean processed=false;  
               if(view instanceof ImageView &&  
                       data instanceof Drawable){  
                   ImageView iv=(ImageView)view;  
                   iv.setImageDrawable((Drawable)data);  
                   processed=true;  
               }  
               return processed;  
          }  
       });  
      // 添加并且显示  
       lv.setAdapter(listItemAdapter);
	}
}
