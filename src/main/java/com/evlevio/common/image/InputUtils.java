/*
 * Static helpers for input fields: attaching clear-icon, spacing and decimal watchers to an
 * EditText, checking phone and ID numbers by regex, reading a text stream, grouping digits in
 * fours and formatting amounts with two decimals.
 */
package com.evlevio.common.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.EditText;

import com.evlevio.bestpayplugin.R;
import com.evlevio.common.ui.ClearIconFocusListener;
import com.evlevio.common.ui.ClearIconTouchListener;
import com.evlevio.common.ui.ClearIconWatcher;
import com.evlevio.common.ui.DecimalInputWatcher;
import com.evlevio.common.ui.EmptyTextWatcher;
import com.evlevio.common.ui.GroupSpacingWatcher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;

/**
 * 主要定义一些关于输入的常用方法，包含的方法主要有增加文本框监听器
 */
public final class InputUtils {
	/**
	 * 为输入框绑定清除按钮样式，并增加相应的文本变化、焦点和触摸监听器
	 * @param editText
	 */
	public static void bindEditTextStyle(Context context,EditText editText){
		// 清除按钮图标
		final Drawable rBtnDrawable = context.getResources().getDrawable(R.drawable.input_delete);
		// One drawable instance is shared by the text, focus and touch listeners; the focus and
		// touch setters replace any listener already on the field, while text watchers accumulate.
		ClearIconWatcher textWatcher = new ClearIconWatcher(editText,rBtnDrawable);
		editText.addTextChangedListener(textWatcher);
		
		ClearIconFocusListener fListener=new ClearIconFocusListener(editText, rBtnDrawable);
		editText.setOnFocusChangeListener(fListener);
		ClearIconTouchListener touchListener=new ClearIconTouchListener(rBtnDrawable, editText);
		editText.setOnTouchListener(touchListener);
	}
	
	/**
	 * 增加文本框的输入变化监听器
	 * @param editText
	 */
	public static void addInputWatcher(EditText editText) {
		// 添加输入变化监听器
		GroupSpacingWatcher watcher=new GroupSpacingWatcher(editText);
		// 添加监听器到相应的输入框
		editText.addTextChangedListener(watcher);
	}
	
	public static void addGroupingWatcher(EditText editText){
		// Each call adds another watcher, so binding twice runs the logic twice per change.
		DecimalInputWatcher watcher=new DecimalInputWatcher(editText);
		editText.addTextChangedListener(watcher);
	}
	
	/**
	 * 增加文本框的输入验证监听器
	 * @param editText
	 */
	private void addValidationWatcher(EditText editText) {
		// 添加输入变化监听器
		EmptyTextWatcher watcher=new EmptyTextWatcher(this);
		// 添加监听器到相应的输入框
		editText.addTextChangedListener(watcher);
	}
	
	public static boolean isMobileNumber(final String regx) {
		if (TextUtils.isEmpty(regx)) {
			return false;
		} else {
			// Whole-string match of 11 digits starting 13, 15, 17 or 18: "13800000000" passes,
			// while "12800000000" and ten-digit input fail; null or empty gives false.
			return regx.matches("[1][3578]\\d{9}");
		}
	}
	
	private static boolean isIdCardNumber(final String id) {
		if (TextUtils.isEmpty(id)) {
			return false;
		} else {
			// Accepts 15 or 18 characters where all but the last are digits and the last may be a
			// digit or an ASCII letter, e.g. 17 digits plus "X".
			return id.matches("(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])");
		}
	}

	
	/**
	 * 通用的从流中读取资源的方法。
	 * @param inputStream
	 * @return
	 * @throws IOException
	 */
	public static String readStream(InputStream inputStream)
			throws IOException {
		// Uses the platform default charset and leaves closing the stream to the caller.
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				inputStream));
		StringBuilder result = new StringBuilder();
		String separator = System.getProperty("line.separator");
		String line;
		while (null != (line = reader.readLine())) {
			// Every line, including the last, gets the separator appended, so "a\nb" comes back as
			// "a" + sep + "b" + sep.
			result.append(line).append(separator);
		}
		return result.toString();
	}
	
	private static String formatGroupedNumber(String src){
		if (!TextUtils.isEmpty(src)){
			src = src.replaceAll(" ", "");		
		}else{
			return "";
		}
		int length = src.length();
		int position = 0;
		StringBuffer builder = new StringBuffer();
		// Strips spaces, then adds a space after each full four-character group that has more
		// after it: "1234567890" becomes "1234 5678 90" and "12345678" becomes "1234 5678" with no
		// trailing space; null or empty gives "".
		while(position + 4 < length){
			builder.append(src.substring(position, position + 4)).append(" ");
			position +=4;
		}
		if (position < length){
			builder.append(src.substring(position));
		}
		return  builder.toString();
	}
	
	private static String formatBankCardNumber(String src){
		if (!TextUtils.isEmpty(src)) {
			src = src.replaceAll(" ", "");
		}else {
			return "";
		}
		int length = src.length();
		int position = 0;
		StringBuffer stringBuffer = new StringBuffer();
		// Same four-character grouping as formatGroupedNumber, with the same empty-input and
		// trailing-space rules.
		while(position + 4 < length){
			stringBuffer.append(src.substring(position, position+4)).append(" ");
			position+=4;
		}
		if(position < length){
			stringBuffer.append(src.substring(position));
		}
		return stringBuffer.toString();
	}

	public static String formatAmount(double value){
		// Always at least one integer digit and exactly two decimals, rounded half-even: 5 gives
		// "5.00" and 0.125 gives "0.12"; the decimal separator follows the default locale.
		DecimalFormat df = new DecimalFormat("##0.00");
		return df.format(value);
	}
}
