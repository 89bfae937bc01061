// Stand-in for the ad service's SDK (not rebuilt here): plain, reaches no network, only what the app calls.
package com.facebook.ads;

/** Why an ad failed. */
public class AdError {

    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
