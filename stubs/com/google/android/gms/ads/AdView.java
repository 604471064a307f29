package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the Mobile Ads SDK banner view: there is no ad network, so a loaded ad is a plain
 * grey placeholder reading "Ad" that shows where the banner would be.
 */
public class AdView extends FrameLayout {

    private TextView mPlaceholder;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        if (mPlaceholder == null) {
            mPlaceholder = new TextView(getContext());
            mPlaceholder.setText("Ad");
            mPlaceholder.setGravity(Gravity.CENTER);
            mPlaceholder.setTextColor(Color.parseColor("#333333"));
            mPlaceholder.setBackgroundColor(Color.parseColor("#DDDDDD"));
            addView(mPlaceholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }
}
