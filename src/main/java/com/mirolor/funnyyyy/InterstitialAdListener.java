package com.mirolor.funnyyyy;

import com.google.android.gms.ads.AdListener;

/**
 * Listener of the main screen's interstitial ad.
 */
class InterstitialAdListener extends AdListener {
    final directorActivity activity;

    /**
     * Keeps a reference to the activity for as long as the listener lives.
     */
    InterstitialAdListener(directorActivity activity) {
        this.activity = activity;
    }
}
