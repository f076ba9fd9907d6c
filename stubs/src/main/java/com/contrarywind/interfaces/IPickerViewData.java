// Stand-in for Android-PickerView's wheelview module (com.contrarywind), which no registry serves.
package com.contrarywind.interfaces;

/**
 * An item a picker wheel can list: the text it shows for the item.
 */
public interface IPickerViewData {

    String getPickerViewText();
}
