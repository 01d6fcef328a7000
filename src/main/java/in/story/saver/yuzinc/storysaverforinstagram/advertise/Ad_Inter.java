/*
 * Keeps one shared AdMob interstitial for the whole app, loads it, and shows it on request. The
 * caller's callback runs after the ad closes, or at once when no ad is ready to show. The single
 * instance, the ad, the request reused for reloads and the pending callback are shared between the
 * display method and the ad listener. It also has a static connectivity check over the mobile and
 * wifi networks and a dialog telling the user the connection is off.
 */
package in.story.saver.yuzinc.storysaverforinstagram.advertise;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import in.story.saver.yuzinc.storysaverforinstagram.R;

public class Ad_Inter {
    private static Ad_Inter instance;
    public InterstitialAd inter_Ad;
    AdRequest req_Ad;
    /**
     * Callback waiting for the current display. Each path that runs it sets it back to null, so it
     * runs at most once per display call.
     */
    MyCallback call_back;
    /**
     * Lazily creates the single instance on the first call and returns that same object
     * afterwards.
     */
    public static Ad_Inter getInstance() {
        if (instance == null)
            instance = new Ad_Inter();
        return instance;
    }

    public interface MyCallback {
        public void callbackCall();
    }
    /**
     * Has to run before interstitial_display, or that method sees a null ad and just runs the
     * callback.
     */
    public void load_ad_interstitial(Context cont) {
        MobileAds.initialize(cont, Constant.mobile_ad_app_id);
        inter_Ad = new InterstitialAd(cont);
        inter_Ad.setAdUnitId(Constant.interstitial);
        // Kept in a field so the close listener and interstitial_display can reload with the same
        // request.
        req_Ad = new AdRequest.Builder().build();
        inter_Ad.loadAd(req_Ad);
        inter_Ad.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (call_back != null) {
                    call_back.callbackCall();
                    call_back = null;
                }
                // An interstitial can be shown only once, so the next one is loaded right after
                // closing and is ready for a later display.
                inter_Ad.loadAd(req_Ad);
            }
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }
          
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }

    /**
     * There are three outcomes. A loaded ad is shown and the callback waits for onAdClosed. An ad
     * neither loaded nor loading starts a new load and the callback runs now. An ad still loading,
     * or no ad at all, runs the callback now without waiting.
     */
    public void interstitial_display(Context con, MyCallback call_back) {
        // Stored before branching so onAdClosed can find it. A second call before the ad closes
        // replaces a callback that has not run yet.
        this.call_back = call_back;

        if(inter_Ad!=null){
            if (inter_Ad.isLoaded()) {
                inter_Ad.show();
            } else if (!inter_Ad.isLoading()) {
                inter_Ad.loadAd(req_Ad);
                if (this.call_back != null) {
                    this.call_back.callbackCall();
                    this.call_back = null;
                }
            } else {
                if (this.call_back != null) {
                    this.call_back.callbackCall();
                    this.call_back = null;
                }
            }
        }else {
            if (this.call_back != null) {
                this.call_back.callbackCall();
                this.call_back = null;
            }
        }
    }


    /**
     * A connected or connecting state on either the mobile or the wifi network counts as online.
     */
    public static boolean isInternetOn(Context context) {
        ConnectivityManager connec = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A device without one of the two types (a wifi-only tablet) has no info for it.
        NetworkInfo info_mobile = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE), info_wifi = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo.State state_mobile = info_mobile != null ? info_mobile.getState() : NetworkInfo.State.DISCONNECTED;
        NetworkInfo.State state_wifi = info_wifi != null ? info_wifi.getState() : NetworkInfo.State.DISCONNECTED;
        if (state_mobile == NetworkInfo.State.CONNECTED ||
                state_mobile == NetworkInfo.State.CONNECTING ||
                state_wifi == NetworkInfo.State.CONNECTING ||
                state_wifi == NetworkInfo.State.CONNECTED) {
            return true;
        } else if (state_mobile == NetworkInfo.State.DISCONNECTED ||
                state_wifi == NetworkInfo.State.DISCONNECTED) {
            return false;
        }
        return false;
    }
    /**
     * Shows a dialog that back and outside touches cannot dismiss. Only OK closes it, and nothing
     * is retried.
     */
    public void alert(Context cont){
    AlertDialog.Builder alertDialog = new AlertDialog.Builder(cont);
        alertDialog.setTitle("No Internet Connection");
        alertDialog.setIcon(R.mipmap.ic_launcher);
        alertDialog.setCancelable(false);
        alertDialog.setMessage("It looks like your Internet connection is off. Please turn it on and try again");

        alertDialog.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();

                    }
                });
        alertDialog.show();
}

}
