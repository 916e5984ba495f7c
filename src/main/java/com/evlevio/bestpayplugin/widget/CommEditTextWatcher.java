/*
 * Keeps the clear icon of a CommEditText in step with its content by calling updateClearIcon on
 * every text change; the other two TextWatcher hooks do nothing.
 */
package com.evlevio.bestpayplugin.widget;

import android.text.Editable;
import android.text.TextWatcher;

/** 文本变化时刷新删除图标 */
 final class CommEditTextWatcher implements TextWatcher {
	
	final CommEditText editText;
	CommEditTextWatcher(CommEditText editText){
		this.editText = editText;
	}

	@Override  
	public final void beforeTextChanged(CharSequence s, int start, int count,  
			int after) {  

	}  

	@Override  
	public final void onTextChanged(CharSequence s, int start, int before,  
			int count) {  
		// Runs after the characters have changed, so getText already holds the new content.
		editText.updateClearIcon();
	} 

	@Override  
	public final void afterTextChanged(Editable s) { 
	}  
}
