/*
 * Stand-in for Google AdMob (com.google.android.gms.ads), which no registry reachable here serves.
 * It keeps the calls the app makes and never fills an ad: every load ends in onAdFailedToLoad.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
