// Stand-in for Android-PickerView 3.2 (com.bigkoo.pickerview.lib.WheelView), written here: only the divider type the app names.
package com.bigkoo.pickerview.lib;

public class WheelView {
    public enum DividerType {
        FILL, WRAP
    }
}
