package com.evlevio.common.ui;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public final class ClearIconTouchListener implements View.OnTouchListener {
	private final Drawable clearIcon;
	private final EditText editText;

	public ClearIconTouchListener(Drawable clearIcon, EditText editText) {
		this.clearIcon = clearIcon;
		this.editText = editText;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Acts only on ACTION_UP.
		if (event.getAction() == MotionEvent.ACTION_UP && clearIcon != null) {
			Rect clearIconRigion = clearIcon.getBounds();
			int eventX = (int) event.getX();
			int eventY = (int) event.getY();

			int rightMargin = editText.getWidth()
					- editText.getPaddingRight();
			int topMargin = editText.getPaddingTop();
			int bottomMargin = editText.getHeight()
					- editText.getPaddingBottom();

			// The hit area runs from twice the icon width left of getWidth() to the right padding
			// edge, and vertically within the top and bottom padding.
			if (eventX >= editText.getWidth() - clearIconRigion.width() * 2
					&& eventX <= rightMargin && eventY >= topMargin
					&& eventY <= bottomMargin) {
				editText.setText("");
				// The view then handles this up as a cancel rather than a tap.
				event.setAction(MotionEvent.ACTION_CANCEL);
			}
		}
		// Returns false so EditText still handles the touch for focus and cursor placement.
		return false;
	}
}
