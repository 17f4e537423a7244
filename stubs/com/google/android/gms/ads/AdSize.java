/*
 * Stand-in for the ad service's SDK, which is not served here and is not rebuilt: only the members
 * that the app calls. There is no ad server, so no ad ever loads.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    /** An adaptive banner size for the given width in dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
