// Stand-in for HBanner (com.huangbryant.hbanner.view.TagImageView), written here: an ImageView that can
// draw a tag drawable at its centre.
package com.huangbryant.hbanner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class TagImageView extends ImageView {
    private Drawable mTag;

    public TagImageView(Context context) {
        super(context);
    }

    public void setCenterImgShow(boolean show, int drawableRes) {
        mTag = show ? getResources().getDrawable(drawableRes) : null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mTag != null) {
            int w = mTag.getIntrinsicWidth() > 0 ? mTag.getIntrinsicWidth() : getWidth() / 4;
            int h = mTag.getIntrinsicHeight() > 0 ? mTag.getIntrinsicHeight() : getHeight() / 4;
            int l = (getWidth() - w) / 2, t = (getHeight() - h) / 2;
            mTag.setBounds(l, t, l + w, t + h);
            mTag.draw(canvas);
        }
    }
}
