/*
 * Static helpers for input fields and strings: binding watchers and listeners that group digits,
 * limit decimals or add a clear icon to an EditText, plus checks for phone and ID number formats,
 * amount formatting and reading a stream into text.
 */
package com.evlevio.common.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.EditText;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import com.evlevio.bestpayplugin.R;

/**
 * 輸入輔助類
 * 
 */
public final class InputUtils {

	/** 分组加空格 */
	private static String groupByFour(String data) {
		if (TextUtils.isEmpty(data)) {
			return "";
		}
		// Existing spaces are removed first, so regrouping already grouped text gives the same
		// result.
		data = data.replaceAll(" ", "");
		int length = data.length();
		int start = 0;
		StringBuffer sb = new StringBuffer();
		while (true) {
			// Groups of four are joined by single spaces with none at the end: "123456789" gives
			// "1234 5678 9".
			if (start + 4 < length) {
				sb.append(data.substring(start, start + 4)).append(" ");
				start += 4;
			} else {
				break;
			}
		}

		// 添加剩余字符
		if (start < length) {
			sb.append(data.substring(start));
		}

		return sb.toString();
	}
	
	/** 分组加空格 */
	private static String groupByFourAlt(String data) {
		if (TextUtils.isEmpty(data)) {
			return "";
		}
		// Same grouping as groupByFour.
		data = data.replaceAll(" ", "");
		int length = data.length();
		int start = 0;
		StringBuffer sb = new StringBuffer();
		while (true) {
			if (start + 4 < length) {
				sb.append(data.substring(start, start + 4)).append(" ");
				start += 4;
			} else {
				break;
			}
		}

		// 添加剩余字符
		if (start < length) {
			sb.append(data.substring(start));
		}

		return sb.toString();
	}

	/**
	 * 绑定的输入框默认每隔4个字符添加一个空格
	 * 
	 * @param editText
	 */
	public static void bindGroupedSpacing(EditText editText) {
		// Each call adds another watcher, so binding one field twice formats it twice.
		editText.addTextChangedListener(new GroupSpacingWatcher(editText));
	}

	/**
	 * 输入框小数点后最多两位
	 * 
	 * @param editText
	 *            编辑框
	 */
	public static void bindDecimalInput(EditText editText) {
		editText.addTextChangedListener(new DecimalInputWatcher(editText));
	}

	/**
	 * 为输入框绑定清空按钮
	 * 
	 * @param context
	 *            上下文
	 * @param editText
	 *            编辑框
	 */
	public static void bindClearIcon(Context context,
			final EditText editText) {
		// 清空按钮图片
		Drawable clearIcon = context.getResources().getDrawable(
				R.drawable.input_clear);
		editText.addTextChangedListener(new ClearIconWatcher(editText,
				clearIcon));
		// One drawable instance is shared by all three listeners; the focus and touch listeners
		// replace any listener already set on the field, while the text watcher is added alongside
		// others.
		editText.setOnFocusChangeListener(new ClearIconFocusListener(editText,
				clearIcon));
		editText.setOnTouchListener(new ClearIconTouchListener(clearIcon,
				editText));
	}

	private void bindEmptyWatcher(EditText editText) {
		// Instance method, so it needs an InputUtils object; the watcher receives that object.
		editText.addTextChangedListener(new EmptyTextWatcher(this));
	}

	/**
	 * 验证手机号格式
	 * 
	 * @param mobileNum
	 *            手机号码
	 * @return
	 */
	public static boolean isMobileNumber(String mobileNum) {
		if (TextUtils.isEmpty(mobileNum)) {
			return false;
		}
		// Must match the whole string: 11 digits, a leading 1, then 3, 5, 7 or 8, as in
		// "13812345678".
		String phoneNumberRegex = "[1][3578]\\d{9}";
		return mobileNum.matches(phoneNumberRegex);
	}

	/**
	 * 验证身份证号码
	 * 
	 * @param idNum
	 *            身份证号
	 * @return
	 */
	private static boolean isIdNumber(String idNum) {
		if (TextUtils.isEmpty(idNum)) {
			return false;
		}
		// Accepts 15 or 18 characters: 14 or 17 digits followed by one digit or letter.
		String idNumRegex = "(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])";
		return idNum.matches(idNumRegex);
	}

	/**
	 * 格式化金额，小数点后保留两位有效数字，不足两位则补0
	 * 
	 * @param amount
	 *            金额
	 * @return 格式化后的字符串
	 */
	public static String formatAmount(double amount) {
		// Always two decimals and at least one integer digit, without grouping: 3.5 gives "3.50",
		// 0.126 gives "0.13".
		DecimalFormat format = new DecimalFormat("##0.00");
		return format.format(amount);
	}

	/**
	 * 从输入流中读取所有字符串包括换行
	 * 
	 * @param is
	 * @return
	 * @throws IOException
	 */
	public static String readStream(InputStream is) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		// The separator is appended after every line including the last, so "a\nb" yields "a",
		// separator, "b", separator; the reader uses the platform default charset.
		String lineSeparator = System.getProperty("line.separator");
		while ((line = reader.readLine()) != null) {
			sb.append(line);
			sb.append(lineSeparator);
		}
		return sb.toString();
	}
}
