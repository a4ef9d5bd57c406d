/*
 * ImageView that clips its drawing to a circle when shapeType is 1, or to an 8dp rounded rectangle
 * for any other value. When a nonzero border color is set, it then strokes the same outline with a
 * 2dp border.
 */
package com.solberex.q.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形（shapeType 1）或圆角矩形（shapeType 2，默认）的图片，可带边框
 */
public class RoundCornerImageView extends ImageView {
    private int shapeType = 2;
    private int borderColor;
    private final Path path = new Path();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundCornerImageView(Context context) {
        this(context, null);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setShapeType(int shapeType) {
        this.shapeType = shapeType;
        invalidate();
    }

    /**
     * 设置头像边框颜色
     */
    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        float radius = 8 * getResources().getDisplayMetrics().density;
        path.reset();
        if (shapeType == 1) {
            // The circle uses the smaller side; for example, 100 by 80 gives a radius of 40
            // centered at (50, 40), so a non-square view shows blank areas beside the circle.
            path.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        } else {
            path.addRoundRect(new RectF(0, 0, w, h), radius, radius, Path.Direction.CW);
        }
        // The clip is saved and restored around the superclass drawing, so the border stroke drawn
        // afterwards is not limited by it.
        int save = canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        // A color value of 0 means no border, so fully transparent black cannot serve as a border
        // color.
        if (borderColor != 0) {
            borderPaint.setColor(borderColor);
            canvas.drawPath(path, borderPaint);
        }
    }
}
