/*
 * Shows cards in a ListView inside a full-width popup that is sized to its content, focusable and
 * animated with AnimBottom. The list stays empty until setAdapter supplies the card rows and wraps
 * them in a CardsAdapter bound to the hosting activity.
 */
package com.evlevio.bestpayplugin.ui;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.evlevio.bestpayplugin.CardsAdapter;
import com.evlevio.bestpayplugin.PaymentActivityWithAccountLogan;
import com.evlevio.bestpayplugin.R;

import java.util.ArrayList;

public class SelectCardPopupWindow extends PopupWindow {

	private PaymentActivityWithAccountLogan mContext;
	private RelativeLayout mMenuView;

	private ListView mCardsList;
	private ArrayList<ContentValues> mCardsInfoArrayList;

	public SelectCardPopupWindow(PaymentActivityWithAccountLogan context,
            View.OnClickListener itemsOnClick) {
        // Inflates band_cards_layout without a parent and keeps its cards_list ListView for
        // setAdapter.
        super(context);
    	mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = (RelativeLayout) inflater.inflate(
                R.layout.band_cards_layout, null);
        mCardsList = (ListView)mMenuView.findViewById(R.id.cards_list);

        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可获得焦点
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
	}

	/**
	 * Replaces any earlier adapter and keeps the given list as is. Row clicks reach a listener
	 * with an empty body, so selecting a row does nothing in this class.
	 */
	public void setAdapter(ArrayList<ContentValues> cardsInfo){
		CardsAdapter adapter = new CardsAdapter(cardsInfo, mContext);
		mCardsInfoArrayList = cardsInfo;
		mCardsList.setAdapter(adapter);
		mCardsList.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}
			
		});
	}
}
