// Stand-in for MagicIndicator 1.5 (net.lucode.hackware.magicindicator...CommonNavigator), written here: a row of equal title cells
// (adjust mode) with the adapter's indicator drawn over them.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class CommonNavigator extends FrameLayout {
    private CommonNavigatorAdapter mAdapter;
    private IPagerIndicator mIndicator;
    private int mCount;

    public CommonNavigator(Context context) {
        super(context);
    }

    /**
     * Ignored in this stub, so the titles always share the width in equal cells, whereas
     * MagicIndicator without adjust mode lets them keep their own widths in a scrollable row.
     */
    public void setAdjustMode(boolean adjustMode) {
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
        removeAllViews();
        mCount = adapter.getCount();
        LinearLayout titles = new LinearLayout(getContext());
        for (int i = 0; i < mCount; i++) {
            titles.addView((View) adapter.getTitleView(getContext(), i),
                    new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        addView(titles, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = adapter.getIndicator(getContext());
        if (mIndicator != null) {
            addView((View) mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void onPageScrolled(int position, float positionOffset) {
        if (mIndicator != null) mIndicator.onPageScrolled(position, positionOffset, mCount);
    }
}
