// Stand-in for MPAndroidChart 2.1.6 (com.github.mikephil.charting.animation.Easing), written here: only the option the app names.
package com.github.mikephil.charting.animation;

public class Easing {
    public enum EasingOption {
        Linear
    }
}
