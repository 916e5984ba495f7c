/*
 * Shows typed text in groups of four by appending a space when the length reaches 4, 9, 14, 19 or
 * 24, and by removing a separator that a deletion leaves trailing. onTextChanged stores the new
 * text in temp, and afterTextChanged compares its length with lastCount to choose an edit.
 * getEditText returns the text with the spaces stripped.
 */
package com.evlevio.bestpayplugin.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;

/**
 * 编辑框控件，直接文本输入后将以4位为一组显示
 * 
 */
@SuppressLint("NewApi")
public class BankEditView extends EditText implements TextWatcher {
	private String temp;
	public static final int PAST = 0;
	public static final int INSERT = 1;
	public static final int DELETE = -1;
	public static final String SPACE = " ";
	private int lastCount;// 上一次的长度
	private int tempCount;
	private int mDirection = INSERT;// 当前状态
	private ArrayList<Integer> insertList = new ArrayList<Integer>();// 需要插入空格的位数
	private ArrayList<Integer> deleteList = new ArrayList<Integer>();// 需要删除空格的位数
	private ArrayList<Integer> sepratorList = new ArrayList<Integer>();// 已有的空格

	public BankEditView(Context context) {
		super(context);
		init();
	}

	public BankEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		addTextChangedListener(this);
		insertList.add(4);
		insertList.add(9);
		insertList.add(14);
		insertList.add(19);
		insertList.add(24);

		sepratorList.add(5);
		sepratorList.add(10);
		sepratorList.add(15);
		sepratorList.add(20);
		sepratorList.add(25);

		deleteList.add(6);
		deleteList.add(11);
		deleteList.add(16);
		deleteList.add(21);
		deleteList.add(26);
	}

	@Override
	public void afterTextChanged(Editable s) {
		tempCount = temp.length();
		if (tempCount > lastCount && insertList.contains(tempCount)) {
			s.insert(tempCount, SPACE);
			mDirection = INSERT;
		} else if (tempCount < lastCount && deleteList.contains(tempCount + 1)) {
			// Reached when a deletion leaves the length one below a mark in deleteList, e.g. "1234
			// 5" shrinks to "1234 " (length 5, and 5+1=6), so the trailing space at index 4 is
			// removed, giving "1234".
			s.delete(tempCount-1, tempCount);
			mDirection = DELETE;
		} else if (tempCount > lastCount && sepratorList.contains(tempCount)
				&& mDirection == DELETE) {// 删除后再输入时补回空格
			// Example after a deletion: typing '5' onto "1234" gives "12345" (length 5), so a
			// space goes in at index 4 to give "1234 5"; nothing is inserted if that character is
			// already a space.
			if(!SPACE.equals(temp.subSequence(tempCount-1, tempCount))){
				s.insert(tempCount-1, SPACE);
			}
		}
		lastCount = tempCount;
	}

	public String getEditText() {
		String txt = getTrimStr(getText().toString());
		return txt;
	}

	/**
	 * Splits on single spaces and joins the pieces, so "1234 5678" becomes "12345678".
	 */
	public String getTrimStr(String str) {
		StringBuilder builder = new StringBuilder();
		String[] strs = str.split(" ");
		for (int i = 0; i < strs.length; i++) {
			builder.append(strs[i]);
		}
		return builder.toString();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// An empty old text, e.g. after setText(""), restarts length tracking from zero.
		if (s.toString().length() == 0) {
			lastCount = 0;
			tempCount = 0;
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		temp = s.toString();
	}

}
