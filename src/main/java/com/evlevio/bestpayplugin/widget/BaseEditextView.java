/*
 * Abstract text field that enables or disables a group of buttons based on its own input and the
 * input of linked fields. Callers set the buttons and linked fields first, then call initWatchers.
 * Subclasses define validity through isInputValid, and isAllValid combines that check across all
 * linked fields and this one.
 */
package com.evlevio.bestpayplugin.widget;

import android.content.Context;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;

public abstract class BaseEditextView extends EditText {

	/** 按钮 */
	private Button[] buttons;
	/** 链接的输入框 */
	private BaseEditextView[] linkedEditTexts;
	/**输入内容监听器*/
	private TextWatcher textWatcher = new InputTextWatcher(this);
	
	public BaseEditextView(Context context) {
		super(context);
	}
	
	public BaseEditextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public BaseEditextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * 有内容
	 */
	private boolean hasText(){
		return !TextUtils.isEmpty(getText());
	}
	
	/**
	 * 判断输入内容是否合法
	 */
	public abstract boolean isInputValid();
	
	/**
	 * 重设 所有Button的enable状态
	 */
	public void setButtonsEnabled(boolean enabled){
		if(buttons!=null){
			for(Button btn : buttons ){
				btn.setEnabled(enabled);
			}
		}
	}
	
	/**
	 * 设置与这个输入框存在联系的输入框
	 */
	public final void setLinkedEditTexts(BaseEditextView... linkedEditTexts){
		this.linkedEditTexts = linkedEditTexts;
	}
	
	/**
	 * Reads both arrays, so call it after setButtons and setLinkedEditTexts; buttons or links set
	 * later are neither disabled nor watched by this call.
	 */
	public void initWatchers(){
		addTextChangedListener(textWatcher);
		if(buttons != null){
			for(Button btn : buttons){
				btn.setEnabled(false);
			}
		}
		if(linkedEditTexts != null){
			for(BaseEditextView editText : linkedEditTexts){
				editText.addTextChangedListener(textWatcher);
			}
		}
	}
	
	
	/**
	 * 设置 被 控制的 Button 组
	 */
	public final void setButtons(Button... buttons){
		this.buttons = buttons;
	}
	
	/**
	 * Stops at the first invalid linked field; with no links it reduces to this field's own check.
	 */
	public final boolean isAllValid(){
		if(linkedEditTexts != null){
			for(BaseEditextView editText : linkedEditTexts){
				if(!editText.isInputValid()) return false;
			}
		}
		return isInputValid();
	}
	
	// 任一链接的输入框为空时返回 true，否则看本输入框是否为空
	public final boolean isAllEmpty(){
		if(linkedEditTexts != null){
			for(BaseEditextView editText : linkedEditTexts){
				if(!editText.hasText()) return true;
			}
		}
		return !hasText();
	}
	
}
