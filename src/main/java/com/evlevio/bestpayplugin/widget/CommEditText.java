/*
 * Text field that shows its right-side compound drawable as a clear button only while it holds
 * text. A watcher calls updateClearIcon on every change; the setCompoundDrawables override
 * remembers the last non-null right drawable, so it can be shown again after being hidden, and a
 * touch released near the right edge empties the field.
 */
package com.evlevio.bestpayplugin.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 通用输入框，内置删除键实现，用户无需自行添加
 */
public class CommEditText extends EditText{

	private Rect clearBounds;
	private Drawable clearDrawable;
	private final String tag = "CommEditText"; 
	public CommEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private CommEditText(Context context) {
		super(context);
		init();
	}

	public CommEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init(){
		updateClearIcon(); // 设置图标

		// 设置文本改变的监听
		addTextChangedListener(new CommEditTextWatcher(this));
	}

	public final void updateClearIcon() {
		// Passing null for the right drawable hides the icon without erasing the stored one,
		// because the override ignores a null right drawable.
		if (this.getText().toString().length() == 0) {
			// 无内容时隐藏删除图标
			setCompoundDrawables(null, null, null, null);
		} else{
			// 有内容时显示删除图标
			setCompoundDrawables(null, null, clearDrawable, null);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// After detach the stored icon is gone, so updateClearIcon shows nothing on the right
		// until a new right drawable is set.
		clearDrawable = null;
		clearBounds = null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only a finger lift is handled, and only while the icon is both stored and currently
		// shown.
		if ((clearDrawable != null) && (getCompoundDrawables()[2] != null) && (event.getAction() == MotionEvent.ACTION_UP)) {
			int eventX = (int) event.getX();
			clearBounds = clearDrawable.getBounds();				

			// 点击删除按钮区域时清空内容
			if (eventX > this.getWidth() - clearBounds.width() * 3) {
				this.setText(""); 
				// Turning the event into a cancel keeps the superclass from treating this touch as
				// an ordinary tap.
				event.setAction(MotionEvent.ACTION_CANCEL);// 取消本次点击事件
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void setCompoundDrawables(final Drawable left,final Drawable top,
			final Drawable right,final Drawable bottom) {
		if (right != null) {
			// 记录删除图标
			this.clearDrawable = right;
		}
		super.setCompoundDrawables(left, top, right, bottom);
	}
}
