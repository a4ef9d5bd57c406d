// Stand-in for MagicIndicator 1.5 (net.lucode.hackware.magicindicator.MagicIndicator), written here: a FrameLayout holding
// its navigator and passing the pager's page changes to it.
package net.lucode.hackware.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class MagicIndicator extends FrameLayout {
    private CommonNavigator mNavigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(CommonNavigator navigator) {
        removeAllViews();
        mNavigator = navigator;
        addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mNavigator != null) mNavigator.onPageScrolled(position, positionOffset);
    }

    /**
     * A selection reaches the navigator only as a zero-offset scroll, not through a separate
     * onPageSelected call as in MagicIndicator.
     */
    public void onPageSelected(int position) {
        onPageScrolled(position, 0, 0);
    }
}
