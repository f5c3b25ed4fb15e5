// Stand-in for the Google Mobile Ads SDK, which the package registries here do not serve:
// only the members this app calls, and no ad is ever fetched or shown.
package com.google.android.gms.ads;

public class AdSize {
    /** Full width, 50dp high, as on a phone. */
    public static final AdSize SMART_BANNER = new AdSize(50);

    final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
