// A small stand-in for AutoLayout's AutoLayoutConifg (not the library): design size and screen size.
package com.zhy.autolayout.config;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class AutoLayoutConifg {
    private static final AutoLayoutConifg INSTANCE = new AutoLayoutConifg();
    private boolean inited;
    /**
     * Fixed in this stub; the library reads the design size from design_width and design_height
     * meta-data in the manifest.
     */
    private final int designWidth = 750, designHeight = 1334;
    private int screenWidth, screenHeight;

    public static AutoLayoutConifg getInstance() {
        return INSTANCE;
    }

    /**
     * Does nothing here, and init always measures the real display size.
     */
    public AutoLayoutConifg useDeviceSize() {
        return this;
    }

    public void init(Context context) {
        if (inited) {
            return;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        inited = true;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getDesignWidth() {
        return designWidth;
    }

    public int getDesignHeight() {
        return designHeight;
    }
}
