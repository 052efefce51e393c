// A small stand-in for AutoLayout's DimenUtils (not the library).
package com.zhy.autolayout.utils;

import android.util.TypedValue;

public class DimenUtils {
    public static boolean isPxVal(TypedValue val) {
        return val != null && val.type == TypedValue.TYPE_DIMENSION
                && ((val.data >> TypedValue.COMPLEX_UNIT_SHIFT) & TypedValue.COMPLEX_UNIT_MASK) == TypedValue.COMPLEX_UNIT_PX;
    }
}
