// Stand-in for the ad service's SDK (not rebuilt here): plain, reaches no network, only what the app calls.
package com.facebook.ads;

import android.content.Context;

/** Starts the ad service: the stand-in has nothing to start. */
public class AudienceNetworkAds {

    public static void initialize(Context context) {
    }
}
