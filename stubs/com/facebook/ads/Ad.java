// Stand-in for the ad service's SDK (not rebuilt here): plain, reaches no network, only what the app calls.
package com.facebook.ads;

/** An ad, as handed to a listener. */
public interface Ad {
}
