// Stand-in for the Google Mobile Ads SDK (AdMob): the banner ad view.
// A plain empty FrameLayout usable from layout XML; loadAd does nothing, so no ad is ever shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        // Ads never load; the banner simply stays empty.
    }
}
