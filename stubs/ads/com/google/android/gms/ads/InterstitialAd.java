// Stand-in for the Google Mobile Ads SDK, which the package registries here do not serve:
// only the members this app calls, and no ad is ever fetched or shown.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Never loads and never calls the listener; the SDK reports load results to it.
     */
    public void loadAd(AdRequest request) {
    }

    /** No ad network is reached, so an interstitial is never loaded. */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
