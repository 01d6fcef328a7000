/*
 * Stand-in for Google AdMob (com.google.android.gms.ads), which no registry reachable here serves.
 * It keeps the calls the app makes and never fills an ad: every load ends in onAdFailedToLoad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements NoFill.Target {

    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        NoFill.report(this);
    }

    @Override
    public AdListener listener() {
        return listener;
    }

    @Override
    public void loadEnded() {
    }
}
