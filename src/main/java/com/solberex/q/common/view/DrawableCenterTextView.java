/*
 * Shifts the canvas before the normal TextView drawing, so that the left drawable, its padding and
 * the text are centered together as one block.
 */
package com.solberex.q.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView whose left drawable is drawn centred together with the text.
 */
public class DrawableCenterTextView extends TextView {

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            float width = getPaint().measureText(getText().toString()) + left.getIntrinsicWidth() + getCompoundDrawablePadding();
            // For example, a view width of 300, text of 100, an icon of 24 and padding of 8 give a
            // block of 132. The canvas then moves (300 - 132) / 2 - paddingLeft = 84 - paddingLeft
            // to the right.
            canvas.translate((getWidth() - width) / 2 - getPaddingLeft(), 0);
        }
        super.onDraw(canvas);
    }
}
