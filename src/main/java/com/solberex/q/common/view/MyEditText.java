/*
 * EditText that forwards each text change, together with the view itself, to an OnTextWatcher, so
 * one watcher can tell several fields apart.
 */
package com.solberex.q.common.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

/**
 * 把每次文字变化连同控件本身回调出去的输入框
 */
public class MyEditText extends EditText {
    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call registers a new TextWatcher without removing earlier ones, so every registered
     * watcher is called on each change.
     */
    public void addOnTextWatcher(final OnTextWatcher watcher) {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Called from onTextChanged, so the text passed on is already the new content.
                watcher.onTextChanged(MyEditText.this, s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public interface OnTextWatcher {
        void onTextChanged(View view, String text);
    }
}
