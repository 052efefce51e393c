// A small stand-in for AutoLayout's AutoLayoutHelper (not the library): reads px sizes from layout XML and scales children.
package com.zhy.autolayout.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zhy.autolayout.AutoLayoutInfo;
import com.zhy.autolayout.config.AutoLayoutConifg;

import java.util.Arrays;

public class AutoLayoutHelper {
    /** In ascending id order, as obtainStyledAttributes wants; indices as in AutoLayoutInfo. */
    private static final int[] ATTRS = {android.R.attr.textSize, android.R.attr.padding, android.R.attr.paddingLeft,
            android.R.attr.paddingTop, android.R.attr.paddingRight, android.R.attr.paddingBottom,
            android.R.attr.layout_width, android.R.attr.layout_height, android.R.attr.layout_margin,
            android.R.attr.layout_marginLeft, android.R.attr.layout_marginTop, android.R.attr.layout_marginRight,
            android.R.attr.layout_marginBottom};
    private final ViewGroup host;

    public interface AutoLayoutParams {
        AutoLayoutInfo getAutoLayoutInfo();
    }

    public AutoLayoutHelper(ViewGroup host) {
        this.host = host;
        AutoLayoutConifg.getInstance().init(host.getContext());
    }

    public void adjustChildren() {
        for (int i = 0; i < host.getChildCount(); i++) {
            View child = host.getChildAt(i);
            Object params = child.getLayoutParams();
            if (params instanceof AutoLayoutParams && ((AutoLayoutParams) params).getAutoLayoutInfo() != null) {
                ((AutoLayoutParams) params).getAutoLayoutInfo().fillAttrs(child);
            }
        }
    }

    /**
     * Only the platform attributes are read here; the library also reads its own
     * layout_auto_basewidth and layout_auto_baseheight attributes to pick the axis that scales
     * each value.
     */
    public static AutoLayoutInfo getAutoLayoutInfo(Context context, AttributeSet attrs) {
        int[] values = new int[ATTRS.length];
        Arrays.fill(values, AutoLayoutInfo.UNSET);
        TypedArray array = context.obtainStyledAttributes(attrs, ATTRS);
        for (int i = 0; i < ATTRS.length; i++) {
            if (DimenUtils.isPxVal(array.peekValue(i))) {
                values[i] = array.getDimensionPixelOffset(i, 0);
            }
        }
        array.recycle();
        return new AutoLayoutInfo(values);
    }
}
