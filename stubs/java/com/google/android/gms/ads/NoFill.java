/*
 * Stand-in for Google AdMob (com.google.android.gms.ads), which no registry reachable here serves.
 * It keeps the calls the app makes and never fills an ad: every load ends in onAdFailedToLoad.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** Ends a load: on the main thread, after the caller has had the chance to set its listener. */
class NoFill {

    interface Target {
        AdListener listener();

        void loadEnded();
    }

    static void report(final Target target) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.loadEnded();
                if (target.listener() != null) {
                    target.listener().onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
