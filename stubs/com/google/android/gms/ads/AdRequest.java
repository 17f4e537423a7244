/*
 * Stand-in for the ad service's SDK, which is not served here and is not rebuilt: only the members
 * that the app calls. There is no ad server, so no ad ever loads.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        /** Names a test device; nothing to do with it here. */
        public Builder addTestDevice(String testDeviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
