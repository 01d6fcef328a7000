/*
 * Stand-in for Google AdMob (com.google.android.gms.ads), which no registry reachable here serves.
 * It keeps the calls the app makes and never fills an ad: every load ends in onAdFailedToLoad.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd implements NoFill.Target {

    private AdListener listener;
    private boolean loading;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loading = true;
        NoFill.report(this);
    }

    public boolean isLoaded() {
        return false;
    }

    public boolean isLoading() {
        return loading;
    }

    /** Nothing is ever loaded, so there is nothing to show. */
    public void show() {
    }

    @Override
    public AdListener listener() {
        return listener;
    }

    @Override
    public void loadEnded() {
        loading = false;
    }
}
