// A small stand-in for AutoLayout's AutoLayoutActivity (not the library): inflates Frame/Linear/RelativeLayout as their Auto versions.
package com.zhy.autolayout;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.View;

public class AutoLayoutActivity extends AppCompatActivity {
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        if (name.equals("FrameLayout")) {
            return new AutoFrameLayout(context, attrs);
        }
        if (name.equals("LinearLayout")) {
            return new AutoLinearLayout(context, attrs);
        }
        if (name.equals("RelativeLayout")) {
            return new AutoRelativeLayout(context, attrs);
        }
        return super.onCreateView(name, context, attrs);
    }
}
