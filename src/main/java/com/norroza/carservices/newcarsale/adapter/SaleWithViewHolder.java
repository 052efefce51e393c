/*
 * Holds the views of one sale row; SaleWithAdapter looks them up once at inflation and gets them
 * back from the view tag on recycled rows.
 */
package com.norroza.carservices.newcarsale.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norroza.carservices.widget.CustomDigitalClock;

class SaleWithViewHolder {
   CustomDigitalClock clockView;
    TextView takePartNumView;
    TextView minMaxPriceView;
    TextView moreView;
    TextView brandNameView;
    ImageView backgroundView;
    LinearLayout categoryLayout;
    ProgressBar progressBar;


}
