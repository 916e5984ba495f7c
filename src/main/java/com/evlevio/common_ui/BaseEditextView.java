/*
 * EditText that shows a right-hand clear icon while it has text and enables a set of buttons when
 * it and its linked fields are all non-empty and valid. One EditTextWatcher is shared by this view
 * and its linked fields. setButtons and setLinkedEditTexts must be called before setupWatchers,
 * otherwise the buttons do not start disabled and the linked fields are not watched. Subclasses
 * supply only isInputValid.
 */
package com.evlevio.common_ui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.EditText;

/**
 * 带清除按钮的EditText基类。 此类已经完成了多个输入框与按钮之间联动的验证，子类只需要实现数据验证即可
 */
public abstract class BaseEditextView extends EditText {
    /** 此对象用于监听文字变化情况 */
    private TextWatcher textWatcher = new EditTextWatcher(this);

    /** 需要联动的控件，支持多个 */
    private BaseEditextView[] linkedEditTexts;

    /** 需要联动的按钮，支持多个 */
    private Button[] buttons;

    /** 清除按钮的图标 */
    private Drawable clearIcon;

    /** 清除按钮图标的边界 */
    private Rect clearIconBounds;

    public BaseEditextView(Context context) {
        super(context);
        updateClearIcon();
    }

    public BaseEditextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateClearIcon();
    }

    public BaseEditextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        updateClearIcon();
    }

    /**
     * 更新清除图标的显示状态
     */
    private void reset() {
        updateClearIcon();
    }

    /**
     * 设定需要联动的按钮
     */
    public final void setButtons(Button... buttons) {
        this.buttons = buttons;
    }

    /**
     * 是否输入有效
     * 
     * @return 输入是否有效
     */
    public abstract boolean isInputValid();

    /**
     * 设定联动的输入框
     */
    public final void setLinkedEditTexts(BaseEditextView... others) {
        linkedEditTexts = others;
    }

    /**
     * 设定联动按钮是否可用
     * 
     * @param enabled 是否可用
     */
    public final void setButtonsEnabled(boolean enabled) {
        if (buttons != null) {
            for (Button button : buttons) {
                button.setEnabled(enabled);
            }
        }
    }

    /**
     * 注册文本监听器
     */
    public void setupWatchers() {
        // Calling this again adds the same watcher a second time to every field.
        addTextChangedListener(textWatcher);
        if (buttons != null) {
            // Buttons stay disabled until the first text change re-evaluates them.
            setButtonsEnabled(false);
        }
        if (linkedEditTexts != null) {
            for (BaseEditextView other : linkedEditTexts) {
                other.addTextChangedListener(textWatcher);
            }
        }
    }

    /**
     * 判断连动输入框是否有效，（当前输入框也要判断）
     * 
     * @return 连动输入框全部有效返回true，无效返回false
     */
    public final boolean areLinkedValid() {
        if (linkedEditTexts != null) {
            // Returns false at the first invalid linked field; this field is checked last.
            for (BaseEditextView other : linkedEditTexts) {
                if (!other.isInputValid()) {
                    return false;
                }
            }
        }
        return isInputValid();
    }

    /**
     * 判断输入框中是否有没有文字的，（连动输入框和当前输入框均要判断）.
     * 
     * @return 只要有一个没有文字就返回true，全部有文字返回false
     */
    public final boolean areAllEmpty() {
        if (linkedEditTexts != null) {
            for (BaseEditextView other : linkedEditTexts) {
                // One empty field is enough: this field holding "a" with any linked field empty
                // gives true.
                if (!other.hasText()) {
                    return true;
                }
            }
        }
        return !hasText();
    }

    private boolean hasText() {
        return !TextUtils.isEmpty(getText());
    }

    /**
     * 更新清理按钮的隐藏与显示
     */
    public final void updateClearIcon() {
        // Empty text clears all four compound drawables and zeroes the bounds, which turns the
        // touch hit zone off; with text, the remembered icon is put back on the right.
        if (getText().toString().length() == 0) {
            clearIconBounds = new Rect();
            setCompoundDrawables(null, null, null, null);
        }
        else if (clearIcon != null) {
            clearIconBounds = clearIcon.getBounds();
            setCompoundDrawables(null, null, clearIcon, null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After detach the icon is dropped, so touches stop clearing text until a right drawable
        // is set again.
        clearIcon = null;
        clearIconBounds = new Rect();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clearIcon != null && event.getAction() == MotionEvent.ACTION_UP
                && (int)event.getX() > getWidth() - clearIconBounds.width() * 3) {
            setText("");
            // Cancelling the event keeps the superclass from treating the clearing release as an
            // ordinary tap.
            event.setAction(MotionEvent.ACTION_CANCEL);
        }
        requestFocus();
        return super.onTouchEvent(event);
    }

    @Override
    public void setCompoundDrawables(Drawable l, Drawable t, Drawable r, Drawable b) {
        if (r != null) {
            // Any non-null right drawable becomes the clear icon, which is how updateClearIcon can
            // restore it after hiding it for empty text.
            clearIcon = r;
        }
        super.setCompoundDrawables(l, t, r, b);
    }
}
