/*
 * Stand-in for the ad service's SDK, which is not served here and is not rebuilt: only the members
 * that the app calls. There is no ad server, so no ad ever loads.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    /** Nothing to start without an ad server: the listener is never called. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
    }
}
