// Stand-in for the ad service's SDK (not rebuilt here): plain, reaches no network, only what the app calls.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

/** A banner: once loaded, a plain grey band of the banner's height. */
public class AdView extends View {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setMinimumHeight(Math.round(adSize.heightDp * context.getResources().getDisplayMetrics().density));
    }

    public void loadAd() {
        setBackgroundColor(Color.LTGRAY);
    }

    /** Releases the banner: it leaves the screen. */
    public void destroy() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
