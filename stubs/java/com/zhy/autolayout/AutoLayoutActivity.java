// A small stand-in for AutoLayout's AutoLayoutActivity (not the library): the base of the app's screens, whose
// layouts give no px sizes to scale.
package com.zhy.autolayout;

import android.support.v7.app.AppCompatActivity;

public class AutoLayoutActivity extends AppCompatActivity {
}
