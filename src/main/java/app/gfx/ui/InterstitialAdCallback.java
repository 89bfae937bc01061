/*
 * Receives load and display events for the interstitial that ApplyConfigClickListener creates,
 * showing it as soon as it loads and only logging every other event. It depends on
 * MainActivity.interstitialAd already holding the ad being loaded.
 */
package app.gfx.ui;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.velvolin.gfxantilag.MainActivity;

public class InterstitialAdCallback implements InterstitialAdListener {

    public final MainActivity activity;

    public InterstitialAdCallback(MainActivity mainActivity){
        activity = mainActivity;

    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.d("INT", "Interstitial ad is loaded and ready to be displayed!");
        // Shows the ad stored on the activity, not the ad passed in, so this works only while that
        // field still refers to the ad that just loaded.
        activity.interstitialAd.show();
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d("INT", "Interstitial ad clicked!");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // Interstitial ad impression logged callback
        Log.d("INT", "Interstitial ad impression logged!");
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Interstitial dismissed callback
        Log.e("INT", "Interstitial ad dismissed.");
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Ad error callback
        Log.e("INT",
                "Interstitial ad failed to load: " + adError.getErrorMessage());
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        // Interstitial displayed callback
        Log.e("INT", "Interstitial ad displayed.");
    }
}
