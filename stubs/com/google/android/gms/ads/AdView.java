// Stand-in for the ad service's banner (Google Mobile Ads is not served here and is not rebuilt):
// a plain View that shows a solid placeholder once an ad request is loaded. No network, no ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        setBackgroundColor(Color.LTGRAY);
    }
}
