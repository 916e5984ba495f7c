/*
 * Base payment option row built on PayItemBase: it inflates the common chooser cell layout, keeps
 * references to its title, detail, icon and check-mark views, and keeps the title string.
 * Subclasses fill in these views and use setEnabled and setSelected to grey out the row or show
 * its check mark.
 */
package com.evlevio.bestpayplugin.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlevio.bestpayplugin.R;

/**
 * 用户支付选项
 */
public class PayItem extends PayItemBase {

	private String title;

	private TextView titleView;
	private TextView detailView;

	private ImageView iconView;
	private ImageView checkView;

	/**
	 * Needs the content view from PayItemBase, inflated from getLayoutId, so it must run after the
	 * super constructor.
	 */
	private void initViews() {
		titleView = ((TextView) getContentView().findViewById(
				R.id.friendNameTextView));
		detailView = ((TextView) getContentView().findViewById(
				R.id.mobileTextView));
		iconView = ((ImageView) getContentView().findViewById(
				R.id.iconImage));
		checkView = ((ImageView) getContentView().findViewById(
				R.id.chooseImage));
	}

	public PayItem(Context context, String title) {
		super(context);
		this.title = title;

		// Called after the title is stored; every getter and both overrides below depend on these
		// views being found in the layout.
		initViews();
	}
	
	/** 获取支付方式标题 */
	public final String getTitle() {
		return title;
	}
	/**
	 * 获取标题视图
	 */
	public final TextView getTitleView() {
		return titleView;
	}

	/**
	 * 获取详情视图
	 */
	public final TextView getDetailView() {
		return detailView;
	}

	/**
	 * 获取图标视图
	 */
	public final ImageView getIconView() {
		return iconView;
	}

	@Override
	public final int getLayoutId() {
		return R.layout.common_chooser_cell;
	}

	/**
	 * Disables the title, icon and detail views together with the row itself; the check mark keeps
	 * its state.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		titleView.setEnabled(enabled);
		iconView.setEnabled(enabled);
		detailView.setEnabled(enabled);
		super.setEnabled(enabled);
	}

	@Override
	public void setSelected(boolean selected) {
		// Selection is shown only through the check mark's visibility and is not passed on to the
		// superclass.
		int drawable = selected ? View.VISIBLE : View.GONE;
		checkView.setVisibility(drawable);
	}
}
