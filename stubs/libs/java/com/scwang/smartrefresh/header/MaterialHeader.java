// Stand-in for SmartRefreshHeader 1.1.0 (com.scwang.smartrefresh.header.MaterialHeader), written here:
// draws a plain ring in the first colour of the scheme.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class MaterialHeader extends View implements RefreshHeader {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MaterialHeader(Context context) {
        this(context, null);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (56 * d));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3 * d);
        mPaint.setColor(Color.GRAY);
    }

    public MaterialHeader setColorSchemeResources(int... colorIds) {
        if (colorIds.length > 0) {
            mPaint.setColor(getResources().getColor(colorIds[0]));
            invalidate();
        }
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), getSuggestedMinimumHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The library's header draws a spinning arc that cycles through the scheme colours; this
        // ring never moves.
        float r = getHeight() / 4f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, mPaint);
    }

    @Override
    public View getView() {
        return this;
    }
}
