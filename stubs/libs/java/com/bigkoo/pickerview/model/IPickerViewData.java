// Stand-in for Android-PickerView 3.2 (com.bigkoo.pickerview.model.IPickerViewData), written here: an item shows
// getPickerViewText() in the picker (other items show toString()).
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
