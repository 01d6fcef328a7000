/*
 * Stand-in for Google AdMob (com.google.android.gms.ads), which no registry reachable here serves.
 * It keeps the calls the app makes and never fills an ad: every load ends in onAdFailedToLoad.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
