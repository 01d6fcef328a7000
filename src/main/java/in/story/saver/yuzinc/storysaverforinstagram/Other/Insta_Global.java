package in.story.saver.yuzinc.storysaverforinstagram.Other;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The app-wide object: made once with the application context, it sets up the shared preferences.
 */
public class Insta_Global {

    private static Insta_Global instance;

    private Insta_Global(Context context) {
        App_Sp_Pref.init(context);
    }

    public static synchronized Insta_Global getInstance(Context context) {
        if (instance == null) {
            instance = new Insta_Global(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * True when the active network is connected.
     */
    public static boolean CheckNet(Context context) {
        ConnectivityManager connec = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connec.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
