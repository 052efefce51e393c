// A small stand-in for AutoLayout's AutoLayoutInfo (not the library): the px sizes a layout gave a view, scaled on apply.
package com.zhy.autolayout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zhy.autolayout.utils.AutoUtils;

/**
 * Handles only text size, padding, width, height and margins, each scaled on a fixed axis; the
 * library also scales min and max sizes and lets a layout choose width or height as the base for
 * each view.
 */
public class AutoLayoutInfo {
    /** Index order of AutoLayoutHelper's attribute list; UNSET where the layout gave no px value. */
    public static final int TEXT_SIZE = 0, PADDING = 1, PADDING_LEFT = 2, PADDING_TOP = 3, PADDING_RIGHT = 4,
            PADDING_BOTTOM = 5, WIDTH = 6, HEIGHT = 7, MARGIN = 8, MARGIN_LEFT = 9, MARGIN_TOP = 10,
            MARGIN_RIGHT = 11, MARGIN_BOTTOM = 12, UNSET = Integer.MIN_VALUE;
    private final int[] values;

    public AutoLayoutInfo(int[] values) {
        this.values = values;
    }

    public void fillAttrs(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (values[WIDTH] != UNSET) {
            lp.width = AutoUtils.getPercentWidthSize(values[WIDTH]);
        }
        if (values[HEIGHT] != UNSET) {
            lp.height = AutoUtils.getPercentHeightSize(values[HEIGHT]);
        }
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            mlp.leftMargin = width(MARGIN_LEFT, MARGIN, mlp.leftMargin);
            mlp.topMargin = height(MARGIN_TOP, MARGIN, mlp.topMargin);
            mlp.rightMargin = width(MARGIN_RIGHT, MARGIN, mlp.rightMargin);
            mlp.bottomMargin = height(MARGIN_BOTTOM, MARGIN, mlp.bottomMargin);
        }
        if (values[PADDING] != UNSET || values[PADDING_LEFT] != UNSET || values[PADDING_TOP] != UNSET
                || values[PADDING_RIGHT] != UNSET || values[PADDING_BOTTOM] != UNSET) {
            view.setPadding(width(PADDING_LEFT, PADDING, view.getPaddingLeft()), height(PADDING_TOP, PADDING, view.getPaddingTop()),
                    width(PADDING_RIGHT, PADDING, view.getPaddingRight()), height(PADDING_BOTTOM, PADDING, view.getPaddingBottom()));
        }
        if (values[TEXT_SIZE] != UNSET && view instanceof TextView) {
            ((TextView) view).setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentHeightSize(values[TEXT_SIZE]));
        }
    }

    private int width(int side, int all, int current) {
        int v = values[side] != UNSET ? values[side] : values[all];
        return v == UNSET ? current : AutoUtils.getPercentWidthSize(v);
    }

    private int height(int side, int all, int current) {
        int v = values[side] != UNSET ? values[side] : values[all];
        return v == UNSET ? current : AutoUtils.getPercentHeightSize(v);
    }
}
