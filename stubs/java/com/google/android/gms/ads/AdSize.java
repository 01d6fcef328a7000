/*
 * Stand-in for Google AdMob (com.google.android.gms.ads), which no registry reachable here serves.
 * It keeps the calls the app makes and never fills an ad: every load ends in onAdFailedToLoad.
 */
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);

    public AdSize(int width, int height) {
    }
}
