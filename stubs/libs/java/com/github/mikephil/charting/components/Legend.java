// Stand-in for MPAndroidChart 2.1.6 (com.github.mikephil.charting.components.Legend), written here: the plain renderer draws no legend.
package com.github.mikephil.charting.components;

public class Legend {

    public void setEnabled(boolean enabled) {
    }
}
