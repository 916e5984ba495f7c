/*
 * Field that also ties button enabling to a set of check boxes, all of which must be checked.
 */
package com.evlevio.bestpayplugin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class YZFEeitTextView extends BaseEditextView {


	private CheckBox[] checkBoxes;
	
	@SuppressWarnings("unused")
	private YZFEeitTextView(Context context) {
		super(context);
	}
	public YZFEeitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public YZFEeitTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * 需要知道协议的勾选框，
	 */
	@SuppressWarnings("unused")
	private void setCheckBoxes(CheckBox... checkBoxs){
		this.checkBoxes = checkBoxs;
	}
	
	/**
	 * When check boxes are set, buttons are enabled only if the request is true and every box is
	 * checked; for example, enabled=true with one unchecked box disables them. Without boxes it
	 * defers directly to the base method.
	 */
	@Override
	public final void setButtonsEnabled(boolean enabled) {
		if(checkBoxes != null){
			boolean needSetEnabled = true;
			for(CheckBox checkBox : checkBoxes){
				if(!checkBox.isChecked()) needSetEnabled = false;
			}
			super.setButtonsEnabled(needSetEnabled && enabled);
			return;
		}
		super.setButtonsEnabled(enabled);
	}
	
	@Override
	public final boolean isInputValid() {
		return false;
	}
}
