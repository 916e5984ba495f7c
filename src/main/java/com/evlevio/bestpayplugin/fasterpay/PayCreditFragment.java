/*
 * Lists the banks that accept credit cards, with their logos. Once attached, it asks the bank-list
 * service for cardType "02" using the merchant ID from the host CardListActivity. bankHandler
 * splits the reply into "$"-separated records and starts one download thread per record. Each
 * thread stores its bitmap in bank_logo and posts to the handler field named Handler, which counts
 * completions in loaded. When the count reaches the number of records, load builds the list.
 * bank_names and bank_logo are rebuilt on every reply, and the worker threads write only their own
 * index of bank_logo.
 */
package com.evlevio.bestpayplugin.fasterpay;

import android.annotation.SuppressLint;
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
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * 信用卡fragment
 *
 */
public class PayCreditFragment extends Fragment {

    ListView lv;
    public static String logoUrl = "http://gateway.payment.example/images/banklogo/"; // 银行图标url规则
    public static String bankUrl = "https://gateway.payment.example/achieveMerchantBankList";
    /**
     * Credit-card type sent to the bank list service; the debit fragment uses its own type.
     */
    private final String cardType = "02";
    private String[] bank_names;
    private Bitmap[] bank_logo;
    /**
     * Number of finished logo downloads for the current reply; reset to 0 before the downloads
     * start.
     */
    private int loaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pay_carlist_layout, null);

        lv = (ListView) view.findViewById(R.id.listView);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // getActivity() is available here, and the request casts it to CardListActivity to read
        // the merchant ID.
        getDataList(cardType);
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 发送请求bankcode，cardtype
     *
     * @param cardType
     */
    private void getDataList(String cardType) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddhhmmss");

        // The host activity must be a CardListActivity or this cast throws.
        params.add(new BasicNameValuePair("merchantID", ((CardListActivity) getActivity()).getMerchantId()));
        params.add(new BasicNameValuePair("serviceCode", "01"));
        params.add(new BasicNameValuePair("bankType", "0103"));
        params.add(new BasicNameValuePair("cardType", cardType));
        Util.httpRequest2(getActivity(), bankUrl, bankHandler,
                params);
    }

    /**
     * 获取到银行信息 处理
     */
    @SuppressLint("HandlerLeak")
	Handler bankHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String info = msg.obj.toString();
            // The "$" is escaped because split takes a regex. A record such as "a|LOGO.png|b|Bank
            // Name" yields the name "Bank Name" and the logo logoUrl + "LOGO.png". A record with
            // fewer than four "|" fields, including the single empty record from an empty reply,
            // throws.
            String[] data = info.split("\\$");
            bank_names = new String[data.length];
            String[] bank_logos = new String[data.length];
            loaded = 0;
            bank_logo = new Bitmap[data.length];
            for (int i = 0; i < data.length; i++) {
                bank_names[i] = data[i].split("\\|")[3];
                bank_logos[i] = logoUrl + data[i].split("\\|")[1];
                // Passes the completion handler field named Handler, not bankHandler, along with
                // the record count so the worker can tell the last index.
                PayCreditFragment.this.get(data.length, i, bank_logos[i],
                        Handler);
            }
        }
    };

    /**
     * 根据每个图标的url 获取每个logo
     *
     * @param count
     * @param num
     * @param Url
     * @param handler
     */

    private void get(final int count, final int num, final String Url,
                     final Handler handler) {
        // One thread per logo keeps network reads off the thread that handles messages.
        Thread thread = new Thread(new Runnable() {
            // Each Runnable owns its own Message, because a Message cannot be sent twice.
            Message msg = new Message();
            Bitmap bitmap;

            @Override
            public void run() {
                try {
                    HttpGet httpRequest = new HttpGet(Url);
                    HttpClient httpclient = new DefaultHttpClient();
                    try {
                        HttpResponse httpResponse = httpclient
                                .execute(httpRequest);
                        if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                            HttpEntity entity = httpResponse.getEntity();
                            InputStream is = entity.getContent();
                            bitmap = BitmapFactory.decodeStream(is);
                            is.close();
                        }
                    } catch (ClientProtocolException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // Each download uses its own client, which is shut down whether or not the
                        // request succeeded.
                        httpclient.getConnectionManager().shutdown();
                    }

                } finally {
                    // This runs even when the status is not 200 or an exception escapes, so the
                    // slot gets null and a message is still sent. The count therefore always
                    // reaches the total.
                    bank_logo[num] = bitmap;
                    if (count == num + 1) {
                        msg.what = 0;
                    }
                    handler.sendMessage(msg);
                }
            }
        });
        thread.setName("content");
        thread.start();

    }

    /**
     * 加载每个银行名称和图标
     */
    @SuppressLint("HandlerLeak")
	Handler Handler = new Handler() {
        // Runs on the looper of the thread that created the fragment, so loaded is only
        // incremented there.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // A new Message has what 0, so every finished download is counted here, not
                    // only the last index. load therefore runs once all of them have reported, in
                    // any order.
                    if (++loaded == bank_logo.length) {
                        load();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Pairs bank_names[i] with bank_logo[i] by index; a null bitmap from a failed download still
     * gets an entry.
     */
    private void load() {
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < bank_names.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("ItemText", bank_names[i]); // 按序号做ItemText
            Drawable dw = new BitmapDrawable(bank_logo[i]);
            map.put("ItemImage", dw);
            listItem.add(map);

        }

        // 生成适配器的ItemImage 与动态数组的元素相对应
        if (getActivity() != null) {
            // Built only while the fragment is still attached; otherwise the finished list is
            // discarded.
            SimpleAdapter listItemAdapter = new SimpleAdapter(
                    getActivity(),
                    listItem,// 数据源
                    R.layout.pay_bank_card_list_item,// ListItem的XML实现
                    // 动态数组与ImageItem对应的子项
                    new String[]{"ItemText", "ItemImage"},
                    // 列表项里的TextView与ImageView ID
                    new int[]{R.id.card_name_detail, R.id.bank_logo});
            // SimpleAdapter's own binding cannot put a Drawable into an ImageView. This binder
            // handles that case and returns false otherwise, so the default binding still fills
            // the TextView.
            listItemAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {

                @Override
                public boolean setViewValue(View view, Object data,
                                            String textRepresentation) {
                    boolean result = false;
                    if ((view instanceof ImageView) && (data instanceof Drawable)) {
                        ImageView iv = (ImageView) view;
                        iv.setImageDrawable((Drawable) data);
                        result = true;

                    }
                    return result;
                }
            });

            // 添加并且显示
            lv.setAdapter(listItemAdapter);
        }
    }
}
