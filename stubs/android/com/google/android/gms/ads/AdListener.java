// Stand-in for the Google Mobile Ads SDK (AdMob): ad event callbacks.
// The stand-in ads never load, so none of these methods is ever called by it.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
