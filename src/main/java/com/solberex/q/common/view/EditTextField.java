/*
 * Adds a clear button to an EditText. A 20dp system clear drawable fills the right compound slot
 * only while the field has focus and holds text, and this is recomputed on every text change and
 * focus change. A touch released over the right-hand strip clears the text and calls a single
 * static listener, which is shared by every EditTextField instance.
 */
package com.solberex.q.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有内容且获得焦点时右侧显示清除按钮，点击清空内容
 */
public class EditTextField extends EditText {
    /**
     * Static, so setting it from one screen replaces the callback for every field, and it outlives
     * any single view.
     */
    private static OnCleanButtonClickListener listener;
    private Drawable cleanDrawable;

    public EditTextField(Context context) {
        this(context, null);
    }

    public EditTextField(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public EditTextField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cleanDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        // setCompoundDrawables uses the drawable's existing bounds, so the bounds must be set
        // before the drawable is attached.
        cleanDrawable.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateCleanButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Runs once at construction so the button state matches any initial text.
        updateCleanButton();
    }

    /**
     * 设置清除按钮的点击回调（全局一个）
     */
    public static void setOnCleanButtonClickListener(OnCleanButtonClickListener l) {
        listener = l;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateCleanButton();
    }

    private void updateCleanButton() {
        Drawable[] d = getCompoundDrawables();
        boolean show = hasFocus() && length() > 0;
        // Keeps the left, top and bottom drawables and swaps only the right one.
        setCompoundDrawables(d[0], d[1], show ? cleanDrawable : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Hits are checked only on ACTION_UP and only while the button is shown. The hit area runs
        // from the drawable's left edge to the view's right edge; for example, a width of 400,
        // right padding of 16 and a drawable width of 60 give x >= 324. Returning true consumes
        // the event, so the normal touch handling does not also run.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - cleanDrawable.getBounds().width()) {
            setText("");
            if (listener != null) {
                listener.onCleanClick();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnCleanButtonClickListener {
        void onCleanClick();
    }
}
