/*
 * Stand-in for the ad service's SDK, which is not served here and is not rebuilt: only the members
 * that the app calls. There is no ad server, so no ad ever loads.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
