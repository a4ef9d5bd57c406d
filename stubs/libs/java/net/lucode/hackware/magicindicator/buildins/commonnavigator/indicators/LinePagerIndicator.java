// Stand-in for MagicIndicator 1.5 (net.lucode.hackware.magicindicator...LinePagerIndicator), written here: a rounded line at the
// bottom under the current page's cell, moving with the pager's scroll (start/end interpolators move
// its left and right ends). MODE_EXACTLY uses the set line width, other modes the whole cell.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_EXACTLY = 2;

    private int mMode;
    private float mLineHeight, mLineWidth, mRoundRadius;
    private Interpolator mStartInterpolator = new LinearInterpolator(), mEndInterpolator = new LinearInterpolator();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mPosition, mCount;
    private float mOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        mLineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    public void setStartInterpolator(Interpolator interpolator) {
        mStartInterpolator = interpolator;
    }

    public void setEndInterpolator(Interpolator interpolator) {
        mEndInterpolator = interpolator;
    }

    /**
     * Only the first colour is used here; MagicIndicator blends the given colours from page to
     * page as the pager scrolls.
     */
    public void setColors(Integer... colors) {
        if (colors.length > 0) mPaint.setColor(colors[0]);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int count) {
        mPosition = position;
        mOffset = positionOffset;
        mCount = count;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCount <= 0) return;
        float cell = getWidth() / (float) mCount;
        // Any mode but MODE_EXACTLY spans the whole cell here; in MagicIndicator,
        // MODE_WRAP_CONTENT follows the title's content width instead.
        float width = mMode == MODE_EXACTLY ? mLineWidth : cell;
        float from = mPosition * cell + (cell - width) / 2;
        float to = mPosition + 1 < mCount ? from + cell : from;
        float left = from + (to - from) * mStartInterpolator.getInterpolation(mOffset);
        float right = from + (to - from) * mEndInterpolator.getInterpolation(mOffset) + width;
        canvas.drawRoundRect(new RectF(left, getHeight() - mLineHeight, right, getHeight()), mRoundRadius, mRoundRadius, mPaint);
    }
}
