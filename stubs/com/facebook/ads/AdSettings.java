// Stand-in for the ad service's SDK (not rebuilt here): plain, reaches no network, only what the app calls.
package com.facebook.ads;

/** Ad settings: the stand-in keeps nothing. */
public class AdSettings {

    public static void addTestDevice(String deviceIdHash) {
    }
}
