// Stand-in for the Google Mobile Ads SDK (AdMob): the full-screen interstitial ad.
// Ads never load: isLoaded() and isLoading() are always false, loadAd and show do nothing,
// and the listener is never called (calling it from loadAd would loop, since the app's
// onAdFailedToLoad calls loadAd again).
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public boolean isLoading() {
        return false;
    }

    public void show() {
    }
}
