/*
 * RecyclerView item decoration that converts its dp values to pixels for each item, using the item
 * view's density, and applies them as offsets.
 */
package com.solberex.q.common.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 条目间距（dp）：左右各 leftRight，底部 topBottom
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int leftRight;
    private int topBottom;

    public SpaceItemDecoration(int leftRight, int topBottom) {
        this.leftRight = leftRight;
        this.topBottom = topBottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        float density = view.getResources().getDisplayMetrics().density;
        // Half of leftRight goes on each side, so neighboring items are separated by the full
        // value; for example, leftRight 10 at density 2 gives 10 px per side. No top offset is
        // added.
        int lr = (int) (leftRight * density / 2);
        outRect.set(lr, 0, lr, (int) (topBottom * density));
    }
}
