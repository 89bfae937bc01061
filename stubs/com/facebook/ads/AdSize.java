// Stand-in for the ad service's SDK (not rebuilt here): plain, reaches no network, only what the app calls.
package com.facebook.ads;

/** A banner's size. */
public class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
