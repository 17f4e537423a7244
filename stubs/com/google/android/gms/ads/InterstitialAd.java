/*
 * Stand-in for the ad service's SDK, which is not served here and is not rebuilt: only the members
 * that the app calls. There is no ad server, so no ad ever loads.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    /**
     * Drops the listener, so its callbacks never run, unlike the SDK.
     */
    public void setAdListener(AdListener adListener) {
    }

    /** Whether an ad is loaded and ready to show: never, without an ad server. */
    public boolean isLoaded() {
        return false;
    }

    /** Shows the loaded ad; there is none. */
    public void show() {
    }
}
