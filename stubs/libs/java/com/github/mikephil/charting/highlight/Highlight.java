// Stand-in for MPAndroidChart 2.1.6 (com.github.mikephil.charting.highlight.Highlight), written here: the tapped entry's x index.
package com.github.mikephil.charting.highlight;

public class Highlight {
    private final int mXIndex;

    public Highlight(int xIndex) {
        mXIndex = xIndex;
    }

    public int getXIndex() {
        return mXIndex;
    }
}
