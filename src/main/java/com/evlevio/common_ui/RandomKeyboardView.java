/*
 * Shows a ten-key numeric pad whose digit labels can be shuffled into random order, plus delete
 * and finish keys. After inflation, bindButtons gives each button its own listener. The digit
 * listeners read a button's label and append it to editText, so the digit a key types depends on
 * the latest shuffleButtonLabels call. editText and popupWindow are package-visible so those
 * listeners can reach them, and each must be set before its buttons are tapped.
 */
package com.evlevio.common_ui;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.Random;

/*
 * 类/接口名：RandomKeyboardView 功能：自定义随机数字键盘view 构成键盘的基本元素
 */
public class RandomKeyboardView extends LinearLayout {

	/**
	 * 
	 * 名称：anchorView 功能：锚定view
	 */
	private View anchorView;
	/**
	 * 
	 * 名称：deleteButton 功能：删除button
	 */
	private Button deleteButton;
	/**
	 * 
	 * 名称：finishButton 功能：完成button
	 */
	private Button finishButton;
	/**
	 * 
	 * 
	 * 名称：digit0Button 功能：键盘上的0按键
	 */
	Button digit0Button;
	/**
	 * 
	 * 名称：digit1Button 功能：键盘上的1按键
	 */
	Button digit1Button;
	/**
	 * 
	 * 名称：digit2Button 功能：键盘上的2按键
	 */
	Button digit2Button;
	/**
	 * 
	 * 名称：digit3Button 功能：键盘上的3按键
	 */
	Button digit3Button;
	/**
	 * 
	 * 名称：digit4Button 功能：键盘上的4按键
	 */
	Button digit4Button;
	/**
	 * 
	 * 名称：digit5Button 功能：键盘上的5按键
	 */
	Button digit5Button;
	/**
	 * 
	 * 名称：digit6Button 功能：键盘上的6按键
	 */
	Button digit6Button;
	/**
	 * 
	 * 名称：digit7Button 功能：键盘上的7按键
	 */
	Button digit7Button;
	/**
	 * 
	 * 名称：digit8Button 功能：键盘上的8按键
	 */
	Button digit8Button;
	/**
	 * 
	 * 名称：digit9Button 功能：键盘上的9按键
	 */
	Button digit9Button;
	/**
	 * 
	 * 名称：editable 功能：可编辑的editable
	 */
	private Editable editable;
	/**
	 * 
	 * 
	 * 名称：editText 功能：键盘输入的editText
	 */
	EditText editText;
	/**
	 * 
	 * 
	 * 名称：popupWindow 功能：popwindows键盘
	 */
	PopupWindow popupWindow;

	/*
	 * 构造函数 参数说明：context:上下文 attrs:属性
	 */
	public RandomKeyboardView(Context context, AttributeSet attrs) {
		// With this constructor editText and editable stay null until setEditText runs, so digit
		// taps need that call first.
		super(context, attrs);
		// 创建键盘布局
		LayoutInflater.from(context).inflate(R$layout.random_keyboard, this);
		// Must come after inflation, because findViewById only finds views already added as
		// children.
		bindButtons();

	}

	/*
	 * 构造函数 参数说明：context:上下文 EditText:输入框
	 */
	public RandomKeyboardView(Context context, EditText editText) {
		super(context, null);
		// 创建键盘布局
		LayoutInflater.from(context).inflate(R$layout.random_keyboard, this);
		this.editText = editText;
		editable = editText.getEditableText();
		bindButtons();

	}

	/**
	 * 函数名：setAnchorView 功能：设置锚定view
	 * 参数：anchorView 返回值：无
	 */
	private void setAnchorView(View anchorView) {

		this.anchorView = anchorView;
	}

	/**
	 * 函数名：bindButtons 功能：绑定所有按钮
	 * 参数：无 返回值：无
	 */
	private void bindButtons() {
		// Each lookup expects a Button with this id in random_keyboard; a missing id leaves null
		// and the setOnClickListener call below throws.
		digit0Button = (Button) findViewById(R$id.payment_dial_num0_btn);
		digit1Button = (Button) findViewById(R$id.payment_dial_num1_btn);
		digit2Button = (Button) findViewById(R$id.payment_dial_num2_btn);
		digit3Button = (Button) findViewById(R$id.payment_dial_num3_btn);
		digit4Button = (Button) findViewById(R$id.payment_dial_num4_btn);
		digit5Button = (Button) findViewById(R$id.payment_dial_num5_btn);
		digit6Button = (Button) findViewById(R$id.payment_dial_num6_btn);
		digit7Button = (Button) findViewById(R$id.payment_dial_num7_btn);
		digit8Button = (Button) findViewById(R$id.payment_dial_num8_btn);
		digit9Button = (Button) findViewById(R$id.payment_dial_num9_btn);
		deleteButton = (Button) findViewById(R$id.payment_dial_num_delete_btn);
		finishButton = (Button) findViewById(R$id.payment_dial_num_finish_btn);

		// 设置点击监听
		digit0Button.setOnClickListener(new Digit0ClickListener(this));
		digit1Button.setOnClickListener(new Digit1ClickListener(this));
		digit2Button.setOnClickListener(new Digit2ClickListener(this));
		digit3Button.setOnClickListener(new Digit3ClickListener(this));
		digit4Button.setOnClickListener(new Digit4ClickListener(this));
		digit5Button.setOnClickListener(new Digit5ClickListener(this));
		digit6Button.setOnClickListener(new Digit6ClickListener(this));
		digit7Button.setOnClickListener(new Digit7ClickListener(this));
		digit8Button.setOnClickListener(new Digit8ClickListener(this));
		digit9Button.setOnClickListener(new Digit9ClickListener(this));
		deleteButton.setOnClickListener(new DeleteClickListener(this));
		finishButton.setOnClickListener(new DismissClickListener(this));
	}

	/**
	 * 函数名：generateShuffledDigits 功能：生成随机数字
	 * 返回值：int[]
	 * 
	 * @return 生成的数组
	 */
	private static int[] generateShuffledDigits() {
		// Fills ten slots with each digit 0 to 9 exactly once by rejection sampling: a draw is
		// retried until it matches no value already in the array.
		Random randomDigits = new Random();
		// 存显示键盘的数
		int displayDigts[] = new int[10];
		// 循环创建10位随机数
		boolean zeroUnplaced = true;
		// Holds the result of the duplicate scan and is true only if the drawn digit matched none
		// of the ten slots.
		boolean isSelect = false;
		boolean isNumber = false;
		for (int i = 0; i < 10; i++) {
			// 获取随机数字
			isNumber = true;
			// Repeats until a digit is stored. The last free slot accepts only one of ten values,
			// so it averages ten draws.
			while (isNumber) {
				int digit = randomDigits.nextInt(10);
				// 0 与数组的默认值相同，第一次抽到 0 时把当前位置留给它
				if (digit == 0 && zeroUnplaced) {
					// Clearing isNumber makes the continue below leave the while loop, because 0
					// always matches an unfilled slot; slot i simply keeps its default 0.
					isNumber = false;
					zeroUnplaced = false;
				}
				// 生成的数不与之前重复
				for (int j = 0; j < displayDigts.length; j++) {
					// 生成的数与之前存在则放弃生成
					if (digit == displayDigts[j]) {
						// Later draws of 0 also end here, since the placed 0 is in the array, so 0
						// is never stored twice.
						isSelect = false;
						break;
					} else {
						isSelect = true;
					}
				}
				if (!isSelect)
					continue;
				// Example: with slots holding 3 and 7 and the rest still 0, a draw of 5 matches
				// nothing and is stored here.
				displayDigts[i] = digit;
				break;
			}

		}
		return displayDigts;
	}

	/**
	 * 函数名：shuffleButtonLabels 功能：乱序数字键盘
	 * 返回值：空
	 */
	public final void shuffleButtonLabels() {
		// Button digitN shows displayDigits[N], so digit4Button may now read 9, and tapping it
		// appends 9.
		final int displayDigits[] = generateShuffledDigits();
		digit0Button.setText(displayDigits[0] + "");
		digit1Button.setText(displayDigits[1] + "");
		digit2Button.setText(displayDigits[2] + "");
		digit3Button.setText(displayDigits[3] + "");
		digit4Button.setText(displayDigits[4] + "");
		digit5Button.setText(displayDigits[5] + "");
		digit6Button.setText(displayDigits[6] + "");
		digit7Button.setText(displayDigits[7] + "");
		digit8Button.setText(displayDigits[8] + "");
		digit9Button.setText(displayDigits[9] + "");
	}

	/**
	 * 函数名：setEditText 功能：设置输入框 参数：传入editText 返回值：空
	 */
	public final void setEditText(EditText editText) {
		// Later digit taps append to this field.
		this.editText = editText;
		this.editable = editText.getEditableText();
	}

	/**
	 * 函数名：setPopupWindow 功能：设置键盘所在的popwindow 返回值：空
	 */
	public final void setPopupWindow(PopupWindow popupWindow) {
		// DismissClickListener closes whatever window is set here, so it must be set before finish
		// is tapped.
		this.popupWindow = popupWindow;
	}
}
