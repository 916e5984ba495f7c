/*
 * A numeric keypad view whose ten digit buttons get a freshly shuffled set of labels from
 * updateKeyBoard, so a digit's position on screen changes with each shuffle. A digit press appends
 * that button's current label to the attached EditText, the delete button drops the last
 * character, and the confirm button moves focus to a chosen view and dismisses the hosting
 * PopupWindow. The EditText, PopupWindow and next-focus view come in through the constructor and
 * setters. setEditText (or the EditText constructor), setPop and setNextFocusView must run before
 * the matching buttons are pressed, since the handlers use these fields without null checks.
 */
package com.evlevio.bestpayplugin.ui;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.evlevio.bestpayplugin.R;

import java.util.Random;

public class RandomKeyboardView extends LinearLayout {

	private EditText editText;
	private Editable editable;

	private PopupWindow popupWindow;

	private Button btn0;
	private Button btn1;
	private Button btn2;
	private Button btn3;
	private Button btn4;
	private Button btn5;
	private Button btn6;
	private Button btn7;
	private Button btn8;
	private Button btn9;
	private Button btn_del;
	private Button btn_conf;
	
	private View mNextView;

	/**
	 * Binds the target field at construction, for when the keyboard is built in code rather than
	 * inflated from XML.
	 */
	public RandomKeyboardView(Context context, EditText attchView) {
		super(context, null);
		LayoutInflater.from(context).inflate(R.layout.random_keyboard, this);
		editText = attchView;
		editable = attchView.getEditableText();
		init();
	}
	
	/**
	 * XML-inflation constructor: editText stays null, so setEditText must be called before any
	 * digit or delete button is pressed.
	 */
	public RandomKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.random_keyboard, this);
		init();
	}


	/**
	 * Looks up the twelve buttons in the inflated layout and wires their handlers; digit labels
	 * stay as the layout defines them until updateKeyBoard runs.
	 */
	private void init() {
		btn0 = (Button) this.findViewById(R.id.keyboard_btn0);
		btn1 = (Button) this.findViewById(R.id.keyboard_btn1);
		btn2 = (Button) this.findViewById(R.id.keyboard_btn2);
		btn3 = (Button) this.findViewById(R.id.keyboard_btn3);
		btn4 = (Button) this.findViewById(R.id.keyboard_btn4);
		btn5 = (Button) this.findViewById(R.id.keyboard_btn5);
		btn6 = (Button) this.findViewById(R.id.keyboard_btn6);
		btn7 = (Button) this.findViewById(R.id.keyboard_btn7);
		btn8 = (Button) this.findViewById(R.id.keyboard_btn8);
		btn9 = (Button) this.findViewById(R.id.keyboard_btn9);
		btn_del = (Button) this.findViewById(R.id.keyboard_btn_del);
		btn_conf = (Button) this.findViewById(R.id.keyboard_btn_conf);
		
		btn0.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int index = editText.getSelectionStart();
				// The typed digit is the button's current label, not a fixed value, so after a
				// shuffle the same button may enter a different digit. The whole text is rewritten
				// with the digit appended at the end, wherever the cursor is.
				String key = btn0.getText().toString();
				editText.setText(editText.getText().toString() + key);
			}
		});

		btn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int index = editText.getSelectionStart();
				String key = btn1.getText().toString();
				editText.setText(editText.getText().toString() + key);
			}
		});

		btn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int index = editText.getSelectionStart();
				String key = btn2.getText().toString();
				editText.setText(editText.getText().toString() + key);
			}
		});

		btn3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int index = editText.getSelectionStart();
				String key = btn3.getText().toString();
				editText.setText(editText.getText().toString() + key);
			}
		});

		btn4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int index = editText.getSelectionStart();
				String key = btn4.getText().toString();
				editText.setText(editText.getText().toString() + key);
			}
		});

		btn5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int index = editText.getSelectionStart();
				String key = btn5.getText().toString();
				editText.setText(editText.getText().toString() + key);
			}
		});

		btn6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int index = editText.getSelectionStart();
				String key = btn6.getText().toString();
				editText.setText(editText.getText().toString() + key);
			}
		});

		btn7.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int index = editText.getSelectionStart();
				String key = btn7.getText().toString();
				editText.setText(editText.getText().toString() + key);
			}
		});

		btn8.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int index = editText.getSelectionStart();
				String key = btn8.getText().toString();
				editText.setText(editText.getText().toString() + key);
			}
		});

		btn9.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int index = editText.getSelectionStart();
				String key = btn9.getText().toString();
				editText.setText(editText.getText().toString() + key);
			}
		});

		
		// 删除操作
		btn_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					String temp = editText.getText().toString();
					// On empty text, substring(0, -1) throws StringIndexOutOfBoundsException,
					// which the catch absorbs, so delete leaves an empty field empty; "123"
					// becomes "12".
					editText.setText(temp.substring(0, temp.length() - 1));
				}catch(Exception e){
					e.printStackTrace();
				}
				
			}
		});

		// 确定操作，隐藏整个键盘
		btn_conf.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Focus moves to the next view before the popup closes; a NullPointerException is
				// thrown if setNextFocusView or setPop was never called.
				mNextView.requestFocus();
				popupWindow.dismiss();
			}
		});

	}

	public void setPop(PopupWindow popWindow) {
		popupWindow = popWindow;
	}
	
	public void setEditText(EditText textView) {
		this.editText = textView;
		this.editable = this.editText.getEditableText();
	}
	
	public void setNextFocusView(View view){
		mNextView = view;
	}

	// 更新随机键盘
	public void updateKeyBoard() {
		// Button k gets randomNum[k]; since the array is a permutation of 0..9, every digit
		// appears on exactly one button.
		int[] randomNum = getRandomNum();
		btn0.setText(randomNum[0] + "");
		btn1.setText(randomNum[1] + "");
		btn2.setText(randomNum[2] + "");
		btn3.setText(randomNum[3] + "");
		btn4.setText(randomNum[4] + "");
		btn5.setText(randomNum[5] + "");
		btn6.setText(randomNum[6] + "");
		btn7.setText(randomNum[7] + "");
		btn8.setText(randomNum[8] + "");
		btn9.setText(randomNum[9] + "");
	}

	// 随机产生键盘上的数字
	private int[] getRandomNum() {
		Random random = new Random();
		int[] data = new int[10];
		boolean flag = true;
		boolean zeroAvilable = true;

		for (int m = 0; m < 10; m++) {
			boolean doublerndFlag = true;
			while (doublerndFlag) {
				// 生成随机数
				int rndNum = random.nextInt(10);
				// 数组初始值即为0，第一次抽到0时保留当前位置的0
				if(0==rndNum && zeroAvilable){
					// Leaves data[m] at its initial 0 and ends the while loop for this slot.
					zeroAvilable = false;
					doublerndFlag = false;
					continue;
				}
				// Scans the whole array, unfilled slots included; flag ends true only if no
				// element equals rndNum. Example: data = [3,0,0,...], m=1: a drawn 3 matches slot
				// 0 and is redrawn, a drawn 0 takes the zero branch and keeps data[1]=0, and later
				// draws of 0 match that slot.
				for (int i : data) {
					if (rndNum == i) {
						flag = false;
						break;
					} else {
						flag = true;
					}
				}
				if (flag) {
					data[m] = rndNum;
					break;
				}
			}

		}
		return data;
	}
}
