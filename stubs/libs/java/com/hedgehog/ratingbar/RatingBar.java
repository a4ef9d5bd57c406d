/*
 * Stand-in for hedgehog RatingBar 1.1 (com.hedgehog.ratingbar.RatingBar), written here: a row of five star
 * ImageViews (plain grey/orange dots until drawables are set). setStar(n) fills the first n stars (rounded)
 * without calling the listener; a tap on star i (when clickable) sets i+1 stars and calls
 * onRatingChange(i+1). The drawable setters only store the images; they show from the next setStar.
 */
package com.hedgehog.ratingbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class RatingBar extends LinearLayout {
    private static final int STAR_COUNT = 5;
    private Drawable mEmpty, mFill;
    private boolean mClickable = true;
    private OnRatingChangeListener mListener;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mEmpty = dot(0xFFCCCCCC);
        mFill = dot(0xFFFF9800);
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < STAR_COUNT; i++) {
            final int index = i;
            ImageView star = new ImageView(context);
            star.setImageDrawable(mEmpty);
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!mClickable) return;
                    setStar(index + 1);
                    if (mListener != null) mListener.onRatingChange(index + 1);
                }
            });
            LayoutParams lp = new LayoutParams(size, size);
            lp.rightMargin = size / 4;
            addView(star, lp);
        }
    }

    private static Drawable dot(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(color);
        return d;
    }

    public void setStar(float starCount) {
        int filled = Math.round(starCount);
        for (int i = 0; i < STAR_COUNT; i++) {
            ((ImageView) getChildAt(i)).setImageDrawable(i < filled ? mFill : mEmpty);
        }
    }

    public void setmClickable(boolean clickable) {
        mClickable = clickable;
    }

    public void setStarEmptyDrawable(Drawable starEmptyDrawable) {
        mEmpty = starEmptyDrawable;
    }

    public void setStarFillDrawable(Drawable starFillDrawable) {
        mFill = starFillDrawable;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        mListener = listener;
    }

    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }
}
