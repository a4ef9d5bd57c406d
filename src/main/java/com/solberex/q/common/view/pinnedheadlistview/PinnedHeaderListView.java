/*
 * Draws the current section's header on top of the list, after the normal children, only when the
 * adapter is a SectionedBaseAdapter. The header view is fetched fresh from the adapter on each
 * frame and measured to the list width. It is shifted up when the next section's header scrolls
 * into its space.
 */
package com.solberex.q.common.view.pinnedheadlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组列表：当前组的组头固定在顶部，下一组的组头到来时把它顶上去
 */
public class PinnedHeaderListView extends ListView {

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        ListAdapter adapter = getAdapter();
        if (!(adapter instanceof SectionedBaseAdapter) || getChildCount() == 0) return;
        SectionedBaseAdapter sectioned = (SectionedBaseAdapter) adapter;
        int first = getFirstVisiblePosition();
        // Stops when the first visible position is not an adapter row.
        if (first >= sectioned.getCount()) return;
        View header = sectioned.getSectionHeaderView(sectioned.getSectionForPosition(first), null, this);
        // 仍在列表中显示的组头不另画
        if (header == null || header.getParent() != null) return;
        // Exact list width and unconstrained height, so the header takes its natural height.
        header.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        header.layout(0, 0, getWidth(), header.getMeasuredHeight());
        int offset = 0;
        for (int i = 1; i < getChildCount() && first + i < sectioned.getCount(); i++) {
            if (sectioned.isSectionHeader(first + i)) {
                // Push-up offset: with a 50px header and the next header's top at 30px the offset
                // is -20; at 50px or lower it stays 0.
                offset = Math.min(0, getChildAt(i).getTop() - header.getMeasuredHeight());
                break;
            }
        }
        canvas.save();
        canvas.translate(0, offset);
        header.draw(canvas);
        canvas.restore();
    }
}
