/*
 * The base pay option row. It shares one layout across all subclasses, since getLayoutId is final,
 * and finds the title, subtitle, icon and check-mark views once when it is built. Subclasses
 * change the row only through the getters and the two overrides. setEnabled greys out the text and
 * icon together, and setSelected shows or hides the check mark.
 */
package com.evlevio.bestpayplugin.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlevio.bestpayplugin.R;

public class PayOptionView extends PayItemView {
	private String payType;
	private TextView subtitleView, titleView;
	private ImageView iconView, checkView;

	/**
	 * getContentView() comes from PayItemView and must already be inflated from getLayoutId() when
	 * this constructor runs, or the lookups would fail.
	 */
	public PayOptionView(Context context, String payType) {
		super(context);
		this.payType = payType;
		titleView = (TextView) this.getContentView().findViewById(
				R.id.widget_payoptionview_text_01);
		subtitleView = (TextView) this.getContentView().findViewById(
				R.id.widget_payoptionview_text_02);
		iconView = (ImageView) this.getContentView().findViewById(
				R.id.widget_payoptionview_icon);
		checkView = (ImageView) this.getContentView().findViewById(
				R.id.widget_payoptionview_right_icon);
	}

	private void initViews() {
		titleView = (TextView) this.getContentView().findViewById(
				R.id.widget_payoptionview_text_01);
		subtitleView = (TextView) this.getContentView().findViewById(
				R.id.widget_payoptionview_text_02);
		iconView = (ImageView) this.getContentView().findViewById(
				R.id.widget_payoptionview_icon);
		checkView = (ImageView) this.getContentView().findViewById(
				R.id.widget_payoptionview_right_icon);
	}

	public final String getPayType() {
		return payType;
	}

	public final TextView getTitleView() {
		return titleView;
	}

	public final TextView getSubtitleView() {
		return subtitleView;
	}

	public final ImageView getIconView() {
		return iconView;
	}

	@Override
	public final int getLayoutId() {
		return R.layout.widget_payoptionview;
	}

	/**
	 * The child views are changed one by one so that state-based colours and drawables in the
	 * layout follow the option's enabled state.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		this.titleView.setEnabled(enabled);
		this.iconView.setEnabled(enabled);
		this.subtitleView.setEnabled(enabled);
		super.setEnabled(enabled);
	}

	/**
	 * Selection is shown only through the check mark's visibility, and the base view's selected
	 * state is left alone.
	 */
	@Override
	public void setSelected(boolean selected) {
		checkView.setVisibility((selected) ? View.VISIBLE : View.GONE);
	}


}
