// Stand-in for Android-PickerView 2.x's TimePickerView; the code uses only its Type.
package com.bigkoo.pickerview;

public class TimePickerView {
    /** Which fields a WheelTime picks. */
    public enum Type {
        YEAR_MONTH_DAY
    }
}
