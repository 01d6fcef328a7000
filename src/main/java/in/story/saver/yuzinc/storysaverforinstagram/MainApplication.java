/*
 * Application subclass that starts the Audience Network ads SDK when the process is created, and
 * installs MultiDex when the base context is attached, which happens before onCreate runs.
 */
package in.story.saver.yuzinc.storysaverforinstagram;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.facebook.ads.AudienceNetworkAds;

public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AudienceNetworkAds.initialize(this);
        if (AudienceNetworkAds.isInAdsProcess(this)) {

        }
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }


}
